/*
 * Defines the cross-process contract of the GNSS service together with both of its ends. Stub is
 * extended by the service and turns each incoming Binder transaction back into a call on its own
 * methods. Proxy, handed to clients by Stub.asInterface, packs each call into a Parcel, sends it
 * as a blocking transaction and unpacks the reply. Both sides must write and read every argument
 * and result in the same order under the same transaction code. Default does nothing and can be
 * installed once through Stub.setDefaultImpl as the object a proxy calls when the remote end does
 * not handle a code.
 */
package com.garnovex.gnssservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of GnssService (action com.garnovex.gnssservice.GnssService): connection state,
 * the component screens, the BDS-PPP and TCM switches, and the data listeners. Kept in Java in
 * the standard AIDL layout, like IGnssDeviceListener which it takes as an argument (the aidl tool
 * cannot import a Java-only interface).
 */
public interface IGnssDevice extends android.os.IInterface
{
    boolean isConnected() throws android.os.RemoteException;
    void startConnectedActivity() throws android.os.RemoteException;
    String getActivityCls(int arg0) throws android.os.RemoteException;
    void startDeviceInfoActivity() throws android.os.RemoteException;
    void startDeviceSettingsActivity() throws android.os.RemoteException;
    boolean isUseBDSPPP() throws android.os.RemoteException;
    void setUseBDSPPP(boolean arg0) throws android.os.RemoteException;
    boolean isUseTcm() throws android.os.RemoteException;
    void setUseTcm(boolean arg0) throws android.os.RemoteException;
    void startTransformParamActivity() throws android.os.RemoteException;
    void startCoordinateSystemActivity() throws android.os.RemoteException;
    void startAdvancedSettingsActivity() throws android.os.RemoteException;
    void startAboutActivity() throws android.os.RemoteException;
    void registerListener(IGnssDeviceListener arg0) throws android.os.RemoteException;
    void unRegisterListener(IGnssDeviceListener arg0) throws android.os.RemoteException;
    /** Project plane coordinates of a WGS84 position; e, n and h1 are out values (index 0). */
    void blh2neh(double lat, double lon, double h, double[] e, double[] n, double[] h1) throws android.os.RemoteException;
    /** WGS84 position of project plane coordinates; lat, lon and h are out values (index 0). */
    void neh2blh(double n, double e, double h1, double[] lat, double[] lon, double[] h) throws android.os.RemoteException;
    void enableBroadcastAndMockLocation(boolean enable) throws android.os.RemoteException;

    /**
     * The base the service extends. It is itself the Binder that clients hold, and it dispatches
     * each transaction code to the abstract method of the same name.
     */
    abstract class Stub extends Binder implements IGnssDevice {
        /**
         * Every proxy call writes this string as its interface token, enforceInterface checks it
         * on every call, and queryLocalInterface looks it up. Client and service must use the
         * identical string, or every call fails the check.
         */
        private static final String DESCRIPTOR = "com.garnovex.gnssservice.IGnssDevice";
        /**
         * These are the wire codes, numbered from 1, which is IBinder.FIRST_CALL_TRANSACTION, in
         * declaration order. Client and service must agree on every number, so inserting or
         * renumbering one makes calls from a build with the old numbers reach the wrong method. A
         * new method needs a new code, a case in onTransact, a Proxy method and a Default method.
         */
        static final int TRANSACTION_isConnected = 1;
        static final int TRANSACTION_startConnectedActivity = 2;
        static final int TRANSACTION_getActivityCls = 3;
        static final int TRANSACTION_startDeviceInfoActivity = 4;
        static final int TRANSACTION_startDeviceSettingsActivity = 5;
        static final int TRANSACTION_isUseBDSPPP = 6;
        static final int TRANSACTION_setUseBDSPPP = 7;
        static final int TRANSACTION_isUseTcm = 8;
        static final int TRANSACTION_setUseTcm = 9;
        static final int TRANSACTION_startTransformParamActivity = 10;
        static final int TRANSACTION_startCoordinateSystemActivity = 11;
        static final int TRANSACTION_startAdvancedSettingsActivity = 12;
        static final int TRANSACTION_startAboutActivity = 13;
        static final int TRANSACTION_registerListener = 14;
        static final int TRANSACTION_unRegisterListener = 15;
        /**
         * blh2neh and neh2blh share one onTransact case and one Proxy helper, and only these two
         * codes tell them apart.
         */
        static final int TRANSACTION_blh2neh = 16;
        static final int TRANSACTION_neh2blh = 17;
        static final int TRANSACTION_enableBroadcastAndMockLocation = 18;

        /**
         * Registers this object under the descriptor, so that asInterface in the same process gets
         * it back from queryLocalInterface and calls it directly, with no parceling at all.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into an IGnssDevice. A null binder gives null, a binder living in
         * this process gives the local Stub itself, and any other binder is wrapped in a Proxy.
         */
        public static IGnssDevice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object registered by attachInterface only when the
            // binder belongs to this process, and null otherwise.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A new Proxy is built on each call, so two asInterface calls on the same remote
            // binder return different objects that share one mRemote.
            return (IGnssDevice) (((iin != null) && (iin instanceof IGnssDevice)) ? iin : new Proxy(obj));
        }

        /**
         * This is the fallback shared by all proxies in the process, and it stays null until
         * setDefaultImpl succeeds.
         */
        public static IGnssDevice getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback only once. A second call, or a call with null, changes nothing and
         * returns false, so the first non-null implementation is never replaced through this
         * method.
         */
        public static boolean setDefaultImpl(IGnssDevice impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is the Binder itself, so it is the object other processes end up holding a
            // reference to.
            return this;
        }

        /**
         * Runs on a Binder thread of the service process for each incoming call. Each case first
         * checks the token, then reads the arguments in the exact order the matching Proxy method
         * wrote them, calls the implementation, writes writeNoException and finally writes the
         * result. The proxy reads the reply in that same order, so changing one side alone garbles
         * the data. Returning true tells the caller's transact that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isConnected: {
                    // Throws if the parcel's token is not this descriptor, so a parcel built for
                    // another interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isConnected();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and the proxy reads
                    // any nonzero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startConnectedActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startConnectedActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getActivityCls: {
                    data.enforceInterface(DESCRIPTOR);
                    // This is the int that the proxy wrote right after the token.
                    int _arg0 = data.readInt();
                    String _result = getActivityCls(_arg0);
                    reply.writeNoException();
                    // A null class name survives the trip, because writeString and readString both
                    // carry null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_startDeviceInfoActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startDeviceInfoActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startDeviceSettingsActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startDeviceSettingsActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isUseBDSPPP: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isUseBDSPPP();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setUseBDSPPP: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int becomes true, which matches the 1 that the proxy writes for
                    // true.
                    boolean _arg0 = (0 != data.readInt());
                    setUseBDSPPP(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isUseTcm: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isUseTcm();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setUseTcm: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    setUseTcm(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTransformParamActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startTransformParamActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startCoordinateSystemActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startCoordinateSystemActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startAdvancedSettingsActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startAdvancedSettingsActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startAboutActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    startAboutActivity();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is rebuilt here through
                    // IGnssDeviceListener.Stub.asInterface. The object the service receives
                    // therefore need not be the same object the client passed in.
                    IGnssDeviceListener _arg0 = IGnssDeviceListener.Stub.asInterface(data.readStrongBinder());
                    registerListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IGnssDeviceListener _arg0 = IGnssDeviceListener.Stub.asInterface(data.readStrongBinder());
                    unRegisterListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Both conversions share this body: three doubles come in, then three array
                // lengths, then the call selected by the code. For example, a client passing new
                // double[1] for each out array sends lengths 1, 1 and 1. The service then fills
                // element 0 of three fresh one-element arrays and writes all three back.
                case TRANSACTION_blh2neh:
                case TRANSACTION_neh2blh: {
                    data.enforceInterface(DESCRIPTOR);
                    double _a0 = data.readDouble();
                    double _a1 = data.readDouble();
                    double _a2 = data.readDouble();
                    // out arrays: only their length crosses in
                    double[] _o0 = new double[data.readInt()];
                    double[] _o1 = new double[data.readInt()];
                    double[] _o2 = new double[data.readInt()];
                    if (code == TRANSACTION_blh2neh)
                        blh2neh(_a0, _a1, _a2, _o0, _o1, _o2);
                    else
                        neh2blh(_a0, _a1, _a2, _o0, _o1, _o2);
                    reply.writeNoException();
                    // Written in the same order o0, o1, o2 that convert reads them back into the
                    // caller's arrays.
                    reply.writeDoubleArray(_o0);
                    reply.writeDoubleArray(_o1);
                    reply.writeDoubleArray(_o2);
                    return true;
                }
                case TRANSACTION_enableBroadcastAndMockLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    enableBroadcastAndMockLocation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Answers the framework's descriptor query without a token check;
                // getInterfaceDescriptor on a remote binder arrives here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Codes not listed here fall to Binder's own handling, which returns false for a code
            // it does not know. The proxy then sees a false status and uses the default
            // implementation if one is installed.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IGnssDevice {
            /**
             * This is the binder of the remote service. Once the service process has died,
             * transact on it throws DeadObjectException, which is a RemoteException.
             */
            private IBinder mRemote;

            /**
             * It is static, so a single fallback serves every proxy of this interface in the
             * process.
             */
            public static IGnssDevice sDefaultImpl;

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

            /**
             * The proxy methods below all share one pattern. If transact reports the code as
             * unhandled and a default implementation is installed, the answer comes from that
             * local object and the reply is skipped. Otherwise readException rethrows any
             * exception the service method reported, and only then is the result read.
             */
            @Override
            public boolean isConnected() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call: the calling thread waits until the
                    // service has run the method and replied.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isConnected();
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A void call still waits for the reply and reads it, so an exception thrown by the
             * service method still reaches the caller.
             */
            @Override
            public void startConnectedActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startConnectedActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startConnectedActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getActivityCls(int arg0) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, where onTransact reads it back with readInt.
                    _data.writeInt(arg0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getActivityCls, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getActivityCls(arg0);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startDeviceInfoActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startDeviceInfoActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startDeviceInfoActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startDeviceSettingsActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startDeviceSettingsActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startDeviceSettingsActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isUseBDSPPP() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isUseBDSPPP, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isUseBDSPPP();
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setUseBDSPPP(boolean arg0) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true is sent as 1 and false as 0, and the Stub treats any nonzero int as
                    // true.
                    _data.writeInt(arg0 ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setUseBDSPPP, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setUseBDSPPP(arg0);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isUseTcm() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isUseTcm, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isUseTcm();
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setUseTcm(boolean arg0) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(arg0 ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setUseTcm, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setUseTcm(arg0);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startTransformParamActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startTransformParamActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startTransformParamActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startCoordinateSystemActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startCoordinateSystemActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startCoordinateSystemActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startAdvancedSettingsActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startAdvancedSettingsActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startAdvancedSettingsActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startAboutActivity() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startAboutActivity, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startAboutActivity();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(IGnssDeviceListener arg0) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder rather than failing with a
                    // NullPointerException here.
                    _data.writeStrongBinder(arg0 != null ? arg0.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerListener(arg0);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unRegisterListener(IGnssDeviceListener arg0) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(arg0 != null ? arg0.asBinder() : null);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_unRegisterListener, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unRegisterListener(arg0);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This is the shared body of blh2neh and neh2blh, and code selects which service
             * method runs. Only the lengths of the arrays leave this process, never their
             * contents. The service's three results are copied into o0, o1 and o2 in place, so
             * callers read them after the call returns. If any of the arrays is null, reading its
             * length throws NullPointerException before anything is sent, and finally still
             * recycles both parcels.
             */
            private void convert(int code, double a0, double a1, double a2, double[] o0, double[] o1, double[] o2) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeDouble(a0);
                    _data.writeDouble(a1);
                    _data.writeDouble(a2);
                    _data.writeInt(o0.length);
                    _data.writeInt(o1.length);
                    _data.writeInt(o2.length);
                    boolean _status = mRemote.transact(code, _data, _reply, 0);
                    // When the service does not handle the code, the fallback writes straight into
                    // the caller's arrays; Default leaves them as they were.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        if (code == Stub.TRANSACTION_blh2neh)
                            Stub.getDefaultImpl().blh2neh(a0, a1, a2, o0, o1, o2);
                        else
                            Stub.getDefaultImpl().neh2blh(a0, a1, a2, o0, o1, o2);
                        return;
                    }
                    _reply.readException();
                    // readDoubleArray copies into the existing array and throws if the reply's
                    // length differs from it. The service side builds its arrays from exactly the
                    // lengths sent here, so the two lengths match.
                    _reply.readDoubleArray(o0);
                    _reply.readDoubleArray(o1);
                    _reply.readDoubleArray(o2);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void blh2neh(double lat, double lon, double h, double[] e, double[] n, double[] h1) throws android.os.RemoteException {
                // Argument order is kept on the wire: lat, lon and h go as a0 to a2, and e, n and
                // h1 come back as o0 to o2.
                convert(Stub.TRANSACTION_blh2neh, lat, lon, h, e, n, h1);
            }

            @Override
            public void neh2blh(double n, double e, double h1, double[] lat, double[] lon, double[] h) throws android.os.RemoteException {
                // Here the inputs go northing first, then easting and height, and the outputs come
                // back in the order lat, lon, h.
                convert(Stub.TRANSACTION_neh2blh, n, e, h1, lat, lon, h);
            }

            @Override
            public void enableBroadcastAndMockLocation(boolean enable) throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enable ? 1 : 0);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_enableBroadcastAndMockLocation, _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().enableBroadcastAndMockLocation(enable);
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
     * An implementation that does nothing. Queries return false or null, setters, screen launches
     * and listener calls are ignored, and the conversions leave the out arrays untouched. It can
     * be passed to Stub.setDefaultImpl so that calls the remote service leaves unhandled get these
     * answers.
     */
    class Default implements IGnssDevice {
        @Override
        public boolean isConnected() throws android.os.RemoteException {
            // Reports not connected, so a client falling back to this object sees the service as
            // disconnected.
            return false;
        }

        @Override
        public void startConnectedActivity() throws android.os.RemoteException {
        }

        @Override
        public String getActivityCls(int arg0) throws android.os.RemoteException {
            return null;
        }

        @Override
        public void startDeviceInfoActivity() throws android.os.RemoteException {
        }

        @Override
        public void startDeviceSettingsActivity() throws android.os.RemoteException {
        }

        @Override
        public boolean isUseBDSPPP() throws android.os.RemoteException {
            return false;
        }

        @Override
        public void setUseBDSPPP(boolean arg0) throws android.os.RemoteException {
        }

        @Override
        public boolean isUseTcm() throws android.os.RemoteException {
            return false;
        }

        @Override
        public void setUseTcm(boolean arg0) throws android.os.RemoteException {
        }

        @Override
        public void startTransformParamActivity() throws android.os.RemoteException {
        }

        @Override
        public void startCoordinateSystemActivity() throws android.os.RemoteException {
        }

        @Override
        public void startAdvancedSettingsActivity() throws android.os.RemoteException {
        }

        @Override
        public void startAboutActivity() throws android.os.RemoteException {
        }

        @Override
        public void registerListener(IGnssDeviceListener arg0) throws android.os.RemoteException {
        }

        @Override
        public void unRegisterListener(IGnssDeviceListener arg0) throws android.os.RemoteException {
        }

        @Override
        public void blh2neh(double lat, double lon, double h, double[] e, double[] n, double[] h1) throws android.os.RemoteException {
        }

        @Override
        public void neh2blh(double n, double e, double h1, double[] lat, double[] lon, double[] h) throws android.os.RemoteException {
        }

        @Override
        public void enableBroadcastAndMockLocation(boolean enable) throws android.os.RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder stands behind this object, so sending it where a binder is expected would
            // send null.
            return null;
        }
    }
}
