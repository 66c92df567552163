/*
 * Receives byte buffers pushed over binder from another process: the stub registers its interface
 * descriptor when constructed, answers interface queries with that descriptor, and unpacks
 * transaction 1 into a call to onData.
 */
package app.leica.wire;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackListener extends IInterface {
    void onData(byte[] data, int length);

    public static abstract class CallbackListenerStub extends Binder implements CallbackListener {
        public IBinder asBinder() {
            return this;
        }

        public CallbackListenerStub() {
            attachInterface(this, "com.garnovex.totalStationServer.CallbackListener");
        }

        /**
         * Transaction 1 carries a byte array followed by an int, and they are read in that order
         * because the buffer is taken before the int argument is evaluated. The buffer is written
         * back after onData returns, so any changes the listener makes to it reach the caller.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.garnovex.totalStationServer.CallbackListener");
                return true;
            }
            data.enforceInterface("com.garnovex.totalStationServer.CallbackListener");
            byte[] buffer = data.createByteArray();
            onData(buffer, data.readInt());
            reply.writeNoException();
            reply.writeByteArray(buffer);
            return true;
        }
    }
}
