package app.leica.wire;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback the total station service calls into. The descriptor in the stub must match the one the
 * calling side writes, or enforceInterface rejects the call.
 */
public interface CallbackListener extends IInterface {
    void onData(byte[] bArr, int i);

    public static abstract class CallbackListenerStub extends Binder implements CallbackListener {
        public IBinder asBinder() {
            return this;
        }

        public CallbackListenerStub() {
            attachInterface(this, "com.garnovex.totalStationServer.CallbackListener");
        }

        /**
         * Code 1 is onData. 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered with
         * the descriptor string.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.garnovex.totalStationServer.CallbackListener");
                return true;
            }
            parcel.enforceInterface("com.garnovex.totalStationServer.CallbackListener");
            byte[] createByteArray = parcel.createByteArray();
            onData(createByteArray, parcel.readInt());
            parcel2.writeNoException();
            // The array is written back after onData, so any changes onData makes to it reach the
            // caller in the reply.
            parcel2.writeByteArray(createByteArray);
            return true;
        }
    }
}
