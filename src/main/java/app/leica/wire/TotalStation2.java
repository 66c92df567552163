package app.leica.wire;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client view of the total station service. Each method sends a fixed transaction code, and the
 * codes are not in declaration order: unregisterCallback is 20 and registerCallback is 21. The
 * codes and the order of arguments in each parcel must match what the service reads.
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

    void sendLeicaCommand(String str) throws RemoteException;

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

    public static abstract class TotalStationStub extends Binder implements TotalStation2 {
        /**
         * Returns null for a null binder. When the binder lives in the same process,
         * queryLocalInterface returns the service object itself, so calls skip parceling. Any
         * other binder is wrapped in a proxy.
         */
        public static TotalStation2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor differs from CallbackListener's. It must equal the one the service
            // attaches, or the local lookup fails and every token check on the service side
            // rejects the call.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.garnovex.totalStationServer.TotalStationAIDL");
            if (queryLocalInterface != null && (queryLocalInterface instanceof TotalStation2)) {
                return (TotalStation2) queryLocalInterface;
            }
            return new TotalStationProxy(iBinder);
        }

        /**
         * Fallback used by every proxy method, but only when transact returns false.
         */
        public static TotalStation2 getDefaultImpl() {
            return TotalStationProxy.defaultImpl;
        }

        public static class TotalStationProxy implements TotalStation2 {
            /**
             * Shared by all proxies in the process. It is consulted only when the remote reports
             * the transaction code as unhandled. While it is null, that case falls through to
             * readException on the reply.
             */
            public static TotalStation2 defaultImpl;
            public IBinder remote;

            /**
             * The proxy wraps a binder and never checks it here. A null or dead binder surfaces
             * only when a method calls transact.
             */
            public TotalStationProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Returns the wrapped remote binder, not the proxy. Comparisons and registrations
             * therefore see the service's binder identity.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * All proxy methods follow this pattern. The interface token goes first because the
             * service checks it before reading arguments. Flags 0 make the call synchronous, so it
             * blocks until the reply arrives. Both parcels are recycled in finally, even on
             * exception, and must not be touched afterwards.
             */
            public void setDeviceHeight(double d) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    obtain.writeDouble(d);
                    // The && means the default is used only when transact returns false. When it
                    // does, the reply parcel is ignored.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setDeviceHeight(d);
                        return;
                    }
                    // Rethrows an exception raised by the service. For calls that return data,
                    // this has to come before the result is read, because the exception header
                    // precedes the result.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setTargetHeight(double d) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    obtain.writeDouble(d);
                    if (!this.remote.transact(2, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setTargetHeight(d);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setStationPoint(double[] dArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // A null array is allowed. Parcel encodes it as length -1, and no length is
                    // enforced here.
                    obtain.writeDoubleArray(dArr);
                    if (!this.remote.transact(3, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setStationPoint(dArr);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setTargetPoint(double[] dArr) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    obtain.writeDoubleArray(dArr);
                    if (!this.remote.transact(4, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setTargetPoint(dArr);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setAzimuth(double d) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    obtain.writeDouble(d);
                    if (!this.remote.transact(5, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setAzimuth(d);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public double getDistance() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(6, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        // The fallback's result is returned directly. The unused reply parcel is
                        // still recycled by finally.
                        return TotalStationStub.getDefaultImpl().getDistance();
                    }
                    obtain2.readException();
                    return obtain2.readDouble();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public double getAzimuth() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(7, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getAzimuth();
                    }
                    obtain2.readException();
                    return obtain2.readDouble();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public double[] getCoordinates() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(8, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getCoordinates();
                    }
                    obtain2.readException();
                    // createDoubleArray yields null if the service wrote a null array. The array
                    // length depends only on what the service sent, so callers should check for
                    // null and for the number of elements.
                    return obtain2.createDoubleArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public double[] getPointData() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(9, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getPointData();
                    }
                    obtain2.readException();
                    return obtain2.createDoubleArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void registerCallback(CallbackListener callbackListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // The listener goes as a binder so the service can later call onData back into
                    // this process. A null listener is sent as a null binder.
                    obtain.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    if (!this.remote.transact(21, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().registerCallback(callbackListener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void unregisterCallback(CallbackListener callbackListener) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // The service receives a binder again here. Passing the same listener object
                    // as in registerCallback sends the same binder.
                    obtain.writeStrongBinder(callbackListener != null ? callbackListener.asBinder() : null);
                    if (!this.remote.transact(20, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().unregisterCallback(callbackListener);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getSN() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(19, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getSN();
                    }
                    obtain2.readException();
                    // May return null if the service wrote a null string.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean executeCommand(int i, String str) throws RemoteException {
                // Stays false only on the path that reads the reply. The fallback path returns its
                // own result instead.
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    obtain.writeInt(i);
                    // The int is written before the string, and the service must read them in this
                    // order.
                    obtain.writeString(str);
                    if (!this.remote.transact(18, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().executeCommand(i, str);
                    }
                    obtain2.readException();
                    // The boolean travels as an int, and any nonzero value reads as true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public double[] getAngles() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(11, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getAngles();
                    }
                    obtain2.readException();
                    return obtain2.createDoubleArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void startMeasurement() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(13, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().startMeasurement();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setOption(int optionId, String value) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    obtain.writeInt(optionId);
                    // optionId comes before value, matching the order in which the service reads
                    // them.
                    obtain.writeString(value);
                    if (!this.remote.transact(14, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setOption(optionId, value);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setMode(int mode) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // The mode goes as a plain int, and no range is checked on this side.
                    obtain.writeInt(mode);
                    if (!this.remote.transact(16, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().setMode(mode);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public double[] getStationPoint() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(17, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        return TotalStationStub.getDefaultImpl().getStationPoint();
                    }
                    obtain2.readException();
                    return obtain2.createDoubleArray();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void gotoCoor(double d, double d2, double d3) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Written in parameter order x, y, z. Swapping these writes would silently
                    // move the target.
                    obtain.writeDouble(d);
                    obtain.writeDouble(d2);
                    obtain.writeDouble(d3);
                    if (!this.remote.transact(26, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().gotoCoor(d, d2, d3);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void gotoHaAndVa(double d, double d2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // Horizontal angle first, then vertical. Both go unchanged, with no unit
                    // conversion on this side.
                    obtain.writeDouble(d);
                    obtain.writeDouble(d2);
                    if (!this.remote.transact(25, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().gotoHaAndVa(d, d2);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void switchFace() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    if (!this.remote.transact(24, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().switchFace();
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void sendLeicaCommand(String str) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.garnovex.totalStationServer.TotalStationAIDL");
                    // The string is passed through as is, and a null string is allowed by
                    // Parcel.writeString.
                    obtain.writeString(str);
                    if (!this.remote.transact(31, obtain, obtain2, 0) && TotalStationStub.getDefaultImpl() != null) {
                        TotalStationStub.getDefaultImpl().sendLeicaCommand(str);
                        return;
                    }
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
