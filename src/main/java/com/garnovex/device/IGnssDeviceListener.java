/*
 * Carries GNSS listener callbacks across Android Binder. A caller holding an IBinder gets a Proxy
 * from Stub.asInterface. Each Proxy method packs its arguments into a Parcel and sends one of
 * three transaction codes. On the receiving side, Stub.onTransact unpacks the arguments in the
 * same order and calls the local onDataChanged, onEvent or onRawData. The three callbacks deliver
 * parsed NMEA 0183 data, device events with a message, code and parameter list, and raw byte
 * buffers. One static fallback implementation, shared by every Proxy, takes a call when the remote
 * end does not handle its transaction code.
 */
package com.garnovex.device;

import android.os.IInterface;

import com.garnovex.device.imp.gnss.data.Nmea0183Data;

public interface IGnssDeviceListener extends IInterface
{
    /** Default implementation for IGnssDeviceListener. */
    public static class Default implements IGnssDeviceListener {
        @Override public void onDataChanged(Nmea0183Data data) {
        }

        @Override public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, java.lang.String msg, int code, java.util.List params) {
        }

        @Override public void onRawData(byte[] buffer, int length) {
        }

        @Override public android.os.IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements IGnssDeviceListener {
        /**
         * Interface token that every Proxy call writes first and enforceInterface checks on
         * receipt, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.garnovex.device.IGnssDeviceListener";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Proxy and onTransact must
         * agree on them, so renumbering one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_onDataChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION+0);
        static final int TRANSACTION_onEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION+1);
        static final int TRANSACTION_onRawData = (android.os.IBinder.FIRST_CALL_TRANSACTION+2);

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when caller and stub share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.garnovex.device.IGnssDeviceListener interface,
         * generating a proxy if needed.
         */
        public static IGnssDeviceListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGnssDeviceListener))) {
                return ((IGnssDeviceListener)iin);
            }
            return new Proxy(obj);
        }

        @Override public android.os.IBinder asBinder() {
            return this;
        }

        public static IGnssDeviceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Returns true only when impl was installed; a null impl, or any call once a fallback is
         * set, returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IGnssDeviceListener impl) {
            // Only the first non-null implementation is kept.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Unpacks arguments in exactly the order the matching Proxy method wrote them; any code
         * not listed here goes to Binder.onTransact, which handles the platform's reserved codes.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
            // Lets a remote caller ask which interface this binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_onDataChanged: {
                data.enforceInterface(DESCRIPTOR);
                Nmea0183Data _arg0;
                // A leading int tells whether a parcelable follows: 0 means the caller passed
                // null, and anything else means the object was written right after it.
                if (0 != data.readInt()) {
                    _arg0 = Nmea0183Data.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onDataChanged(_arg0);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onEvent: {
                data.enforceInterface(DESCRIPTOR);
                DeviceEvent _arg0;
                if (0 != data.readInt()) {
                    _arg0 = DeviceEvent.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                DeviceInfo _arg1;
                if (0 != data.readInt()) {
                    _arg1 = DeviceInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                java.lang.String _arg2;
                _arg2 = data.readString();
                int _arg3;
                _arg3 = data.readInt();
                java.util.List _arg4;
                // List elements are read with the class loader of the concrete stub subclass,
                // which must be able to load any parcelable types placed in params.
                ClassLoader cl = this.getClass().getClassLoader();
                _arg4 = data.readArrayList(cl);
                this.onEvent(_arg0, _arg1, _arg2, _arg3, _arg4);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onRawData: {
                data.enforceInterface(DESCRIPTOR);
                byte[] _arg0;
                // createByteArray rebuilds the array that writeByteArray wrote, length included;
                // the separate length int is passed through unchanged as a second argument.
                _arg0 = data.createByteArray();
                int _arg1;
                _arg1 = data.readInt();
                this.onRawData(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }

            default: {
                return super.onTransact(code, data, reply, flags);
            }
            }
        }

        /**
         * Caller-side forwarder: each method sends one transaction to mRemote and waits for the
         * reply before returning.
         */
        private static class Proxy implements IGnssDeviceListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes the token, then either a flag of 1 followed by the object or a lone 0 for
             * null, matching the reads in onTransact.
             */
            @Override public void onDataChanged(Nmea0183Data data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that blocks for the reply. transact
                    // returns false when the remote did not handle the code, and in that case the
                    // call is replayed on the static default implementation, if one is set.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onDataChanged, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onDataChanged(data);
                        return;
                    }
                    // Rethrows on this side any exception the remote end wrote into the reply.
                    _reply.readException();
                }
                finally {
                    // Both parcels came from Parcel.obtain and are returned to its pool in
                    // finally, on the early return and on exceptions as well.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, java.lang.String msg, int code, java.util.List params) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((deviceEvent != null)) {
                        _data.writeInt(1);
                        deviceEvent.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    if ((deviceInfo != null)) {
                        _data.writeInt(1);
                        deviceInfo.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // msg, code and params follow the two flagged parcelables in this order.
                    // writeList accepts only values that Parcel knows how to write, so params must
                    // hold such values.
                    _data.writeString(msg);
                    _data.writeInt(code);
                    _data.writeList(params);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEvent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(deviceEvent, deviceInfo, msg, code, params);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onRawData(byte[] buffer, int length) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Records the full array with its length, or a null marker for a null buffer,
                    // regardless of the length argument that follows.
                    _data.writeByteArray(buffer);
                    _data.writeInt(length);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onRawData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRawData(buffer, length);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * One fallback shared by every Proxy in the process, set through Stub.setDefaultImpl
             * and read through getDefaultImpl.
             */
            public static IGnssDeviceListener sDefaultImpl;
        }
    }

    /**
     * Each callback can throw RemoteException when it is invoked through a Proxy and the
     * transaction fails.
     */
    void onDataChanged(Nmea0183Data data) throws android.os.RemoteException;
    void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, java.lang.String msg, int code, java.util.List params) throws android.os.RemoteException;
    void onRawData(byte[] buffer, int length) throws android.os.RemoteException;
}
