/*
 * Defines a binder callback interface in the standard AIDL shape, with three notifications: data
 * changed carrying a Bundle, device connected and device disconnected. Stub is the receiving side:
 * onTransact checks the interface token and dispatches transaction codes 1 to 3 to the abstract
 * methods. Proxy is the calling side: it writes the token and arguments into a Parcel and sends
 * them through the remote binder. When the remote does not handle a transaction, Proxy falls back
 * to a shared default implementation. Default implements all three notifications as empty methods.
 */
package com.garnovex.gnssservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGnssDeviceListener extends android.os.IInterface
{
    void onDataChanged(Bundle bundle) throws android.os.RemoteException;
    void onDeviceConnected() throws android.os.RemoteException;
    void onDeviceDisconnected() throws android.os.RemoteException;

    abstract class Stub extends Binder implements IGnssDeviceListener {
        /**
         * Interface token that Proxy writes and Stub checks; both ends must use the same string or
         * enforceInterface throws.
         */
        private static final String DESCRIPTOR = "com.garnovex.gnssservice.IGnssDeviceListener";
        /**
         * Transaction codes shared by Proxy and onTransact; changing only one side breaks
         * dispatch.
         */
        static final int TRANSACTION_onDataChanged = 1;
        static final int TRANSACTION_onDeviceConnected = 2;
        static final int TRANSACTION_onDeviceDisconnected = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it when the
            // caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when it lives in the same process.
         * Otherwise it returns a Proxy that marshals each call across processes.
         */
        public static IGnssDeviceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (IGnssDeviceListener) (((iin != null) && (iin instanceof IGnssDeviceListener)) ? iin : new Proxy(obj));
            }
        }

        public static IGnssDeviceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(IGnssDeviceListener impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case TRANSACTION_onDataChanged:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = null;
                    // A leading int of 0 means the Bundle was null, matching how Proxy writes it.
                    if (0 != data.readInt()) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    }

                    onDataChanged(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDeviceConnected:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceConnected();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDeviceDisconnected:
                    data.enforceInterface(DESCRIPTOR);
                    onDeviceDisconnected();
                    reply.writeNoException();
                    return true;
                // Answers the platform's interface-descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }

            // Codes not listed above fall through to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IGnssDeviceListener {
            private IBinder mRemote;

            /**
             * Shared fallback, set once through Stub.setDefaultImpl and used when transact returns
             * false.
             */
            public static IGnssDeviceListener sDefaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDataChanged(Bundle arg0) throws android.os.RemoteException {
                // Parcels come from the pool and are recycled in finally, which also covers the
                // early return and any exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((arg0 != null)) {
                        _data.writeInt(1);
                        arg0.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // Flags 0 make the call wait for the reply. If the remote did not handle the
                    // code and a default is set, the call is forwarded to the default instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDataChanged, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDataChanged(arg0);
                        return;
                    }

                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceConnected() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceConnected, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceConnected();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceDisconnected() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceDisconnected, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onDeviceDisconnected();
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }

    /**
     * No-op implementation; asBinder returns null, so it has no binder to pass across processes.
     */
    class Default implements IGnssDeviceListener {
        @Override
        public void onDataChanged(Bundle arg0) throws android.os.RemoteException {
        }

        @Override
        public void onDeviceConnected() throws android.os.RemoteException {
        }

        @Override
        public void onDeviceDisconnected() throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
