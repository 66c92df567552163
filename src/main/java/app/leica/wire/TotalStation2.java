/*
 * Client side of a binder interface to a remote service that takes heights, angles, points, modes,
 * options and command strings, and returns doubles, double arrays, a boolean and strings.
 * asInterface turns an IBinder into either a same-process implementation or a proxy that packs
 * each call into a Parcel. Every proxy method writes the interface descriptor and then its
 * arguments, sends a fixed transaction code, rethrows any exception carried in the reply, and then
 * reads the result. If the remote reports that it did not handle a call and a static default
 * implementation is set, the proxy forwards the call to that object instead. CallbackListener
 * binders passed to registerCallback carry data back the other way.
 */
package app.leica.wire;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method maps to one fixed transaction code in the proxy below. The codes are not taken from
 * declaration order: registerCallback uses 21 and unregisterCallback uses 20. So when methods are
 * added or reordered, the codes must be kept in step with the receiving side's dispatch.
 */
public interface TotalStation2 extends IInterface {
    boolean executeCommand(int i, String str) throws RemoteException;

    double getAzimuth() throws RemoteException;

    double[] getAngles() throws RemoteException;

    double[] getCoordinates() throws RemoteException;

    double getDistance() throws RemoteException;

    double[] getPointData() throws RemoteException;

    double[] getStationPoint() throws RemoteException;

    String getSN() throws RemoteException;

    void gotoCoor(double x, double y, double z) throws RemoteException;

    void gotoHaAndVa(double ha, double va) throws RemoteException;

    void registerCallback(CallbackListener callbackListener) throws RemoteException;

    void sendLeicaCommand(String command) throws RemoteException;

    void setAzimuth(double value) throws RemoteException;

    void setDeviceHeight(double value) throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setOption(int optionId, String value) throws RemoteException;

    void setStationPoint(double[] point) throws RemoteException;

    void setTargetHeight(double value) throws RemoteException;

    void setTargetPoint(double[] point) throws RemoteException;

    void startMeasurement() throws RemoteException;

    void switchFace() throws RemoteException;

    void unregisterCallback(CallbackListener callbackListener) throws RemoteException;

    /**
     * Holds the static entry points asInterface and getDefaultImpl. As an abstract Binder it
     * leaves the interface methods themselves to a subclass.
     */
    public static abstract class TotalStationStub extends Binder implements TotalStation2 {
        /**
         * A null binder gives null. A binder that lives in this process answers
         * queryLocalInterface with its own object, which is returned directly so calls skip
         * parceling. A binder from another process gives null there, and is wrapped in a new proxy
         * on every call.
         */
        public static TotalStation2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.garnovex.totalStationServer.TotalStationAIDL");
            if (queryLocalInterface != null && (queryLocalInterface instanceof TotalStation2)) {
                return (TotalStation2) queryLocalInterface;
            }
            return new TotalStationProxy(iBinder);
        }

        /**
         * Reads the static slot that every proxy checks when a transaction is not handled. It
         * stays null until some code assigns TotalStationProxy.defaultImpl. While it is null, the
         * proxies read the reply as usual.
         */
        public static TotalStation2 getDefaultImpl() {
            return TotalStationProxy.defaultImpl;
        }

        public static class TotalStationProxy implements TotalStation2 {
            /**
             * Static, so one fallback object is shared by all proxies in the process. It is used
             * only when transact returns false.
             */
            public static TotalStation2 defaultImpl;
            /**
             * The binder that every transaction goes to. asBinder returns it, so the proxy itself
             * can be passed across binder calls.
             */
            public IBinder remote;

            public TotalStationProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Every proxy method follows this pattern. Both parcels come from the Parcel pool. The
             * descriptor token goes first so the receiver's enforceInterface can check it.
             * Arguments follow in the order the receiver reads them. The finally block recycles
             * both parcels on every exit, including the early fallback return and thrown
             * exceptions.
             */
            public void setDeviceHeight(double value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    data.writeDouble(value);
                    // transact returns false when the call was not handled. If a default
                    // implementation is set, the call is replayed on it with the same arguments
                    // and the reply is ignored. Otherwise execution falls through to
                    // readException.
                    if (!this.remote.transact(1, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setDeviceHeight(value);
                        return;
                    }
                    // Rethrows an exception that the server wrote into the reply. A void call
                    // reads nothing after this.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same layout as setDeviceHeight but with transaction code 2. The code, not the method
             * name, decides which operation the receiver runs.
             */
            public void setTargetHeight(double value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    data.writeDouble(value);
                    if (!this.remote.transact(2, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setTargetHeight(value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setStationPoint(double[] point) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // A null array is written as length -1, which the reading side's
                    // createDoubleArray turns back into null. The length of a non-null array is
                    // not checked here, so an array of any size reaches the server.
                    data.writeDoubleArray(point);
                    if (!this.remote.transact(3, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setStationPoint(point);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors setStationPoint with code 4, so the same null and length rules apply to the
             * target array.
             */
            public void setTargetPoint(double[] point) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    data.writeDoubleArray(point);
                    if (!this.remote.transact(4, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setTargetPoint(point);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one double under code 5. getAzimuth reads the matching value back under a
             * different code, 7.
             */
            public void setAzimuth(double value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    data.writeDouble(value);
                    if (!this.remote.transact(5, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setAzimuth(value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Getters send only the token. After readException they read the result from the
             * reply, so for code 6 the server must write exactly one double after its no-exception
             * marker.
             */
            public double getDistance() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(6, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        // The fallback result is returned as is, without touching the reply
                        // parcel.
                        return TotalStationStub.getDefaultImpl().getDistance();
                    }
                    reply.readException();
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public double getAzimuth() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(7, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getAzimuth();
                    }
                    reply.readException();
                    return reply.readDouble();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public double[] getCoordinates() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(8, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getCoordinates();
                    }
                    reply.readException();
                    // createDoubleArray reads a length and then that many doubles, and gives null
                    // if the server wrote a null array. No element count is enforced here, so
                    // callers cannot rely on a fixed size.
                    return reply.createDoubleArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public double[] getPointData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(9, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getPointData();
                    }
                    reply.readException();
                    // Same array reading as getCoordinates but under code 9. The two calls differ
                    // only by the code sent.
                    return reply.createDoubleArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void registerCallback(CallbackListener callbackListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // A listener is sent as its binder. A CallbackListenerStub returns itself from
                    // asBinder, so the server receives a reference it can call back into with
                    // transaction 1. A null listener is written as a null binder rather than
                    // failing here.
                    data.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    if (!this.remote.transact(21, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().registerCallback(callbackListener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(CallbackListener callbackListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Sends the listener's binder exactly as registerCallback does, but with code
                    // 20. Passing the same instance that was registered sends the same binder
                    // object.
                    data.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    if (!this.remote.transact(20, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().unregisterCallback(callbackListener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getSN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(19, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getSN();
                    }
                    reply.readException();
                    // readString gives null if the server wrote a null string, so callers should
                    // expect either.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean executeCommand(int i, String str) throws RemoteException {
                // Starts false, so only a non-zero int in the reply can change it.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // The int is written before the string, matching the order the receiver must
                    // read them.
                    data.writeInt(i);
                    data.writeString(str);
                    if (!this.remote.transact(18, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        // In the fallback branch the default implementation's own boolean is
                        // returned unchanged.
                        return TotalStationStub.getDefaultImpl().executeCommand(i, str);
                    }
                    reply.readException();
                    // The boolean travels as an int: any non-zero value reads as true. A reply of
                    // 1 gives true, 0 gives false, and 5 also gives true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public double[] getAngles() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(11, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getAngles();
                    }
                    reply.readException();
                    // Angles arrive as a double array under code 11, with the same null and length
                    // rules as the other array getters.
                    return reply.createDoubleArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startMeasurement() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Takes no arguments and returns nothing, so only an exception rethrown by
                    // readException can signal failure to the caller.
                    if (!this.remote.transact(13, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().startMeasurement();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setOption(int optionId, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Parcel data carries no field names, so the int must go before the string.
                    // Writing them in the other order would misread both values on the server.
                    data.writeInt(optionId);
                    data.writeString(value);
                    if (!this.remote.transact(14, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setOption(optionId, value);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // The mode int is passed on without any range check.
                    data.writeInt(mode);
                    if (!this.remote.transact(16, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setMode(mode);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public double[] getStationPoint() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Reads the station point back under code 17, separate from code 3 used by
                    // setStationPoint.
                    if (!this.remote.transact(17, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getStationPoint();
                    }
                    reply.readException();
                    return reply.createDoubleArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void gotoCoor(double x, double y, double z) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Coordinates go out as three doubles in x, y, z order. Swapping any two
                    // writes would reach the server as a different point with no error, because
                    // only position identifies each value.
                    data.writeDouble(x);
                    data.writeDouble(y);
                    data.writeDouble(z);
                    if (!this.remote.transact(26, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().gotoCoor(x, y, z);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void gotoHaAndVa(double ha, double va) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // ha is written before va, and the receiver relies on that order in the same
                    // way.
                    data.writeDouble(ha);
                    data.writeDouble(va);
                    if (!this.remote.transact(25, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().gotoHaAndVa(ha, va);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void switchFace() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Sends the token alone under code 24. The call has no arguments to order.
                    if (!this.remote.transact(24, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().switchFace();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendLeicaCommand(String command) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Sends the command string unchanged under code 31, with no validation or
                    // splitting here. A null string is written as a null marker.
                    data.writeString(command);
                    if (!this.remote.transact(31, data, reply, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().sendLeicaCommand(command);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
