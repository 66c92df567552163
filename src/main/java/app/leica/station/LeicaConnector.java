/*
 * Binds to a remote Android service, keeps its proxy, and turns the text messages the service
 * sends back into listener calls. bindServer starts an asynchronous bind. The ServiceConnection
 * stores the proxy, registers a callback, starts the server app if the service reports no
 * connection, and notifies the connect listener. The getters and commands call the proxy only
 * while it is held, log and swallow exceptions, and fall back to null, NaN, an empty string or
 * false. Because the service field is cleared on disconnect or unbindServer, calls made before a
 * connection arrives do nothing.
 */
package app.leica.station;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.garnovex.station.TotalStation;

import app.leica.wire.CallbackListener;
import app.leica.wire.TotalStation2;

public class LeicaConnector {

    /**
     * Non-null means bound, and isBound tests exactly this. It is written by onServiceConnected,
     * onServiceDisconnected and unbindServer without synchronization.
     */
    public TotalStation2 service;
    public Context context;
    /**
     * Created by bindServer and kept so stopServiceIntent can stop the same service; while it is
     * still null, stopServiceIntent does nothing.
     */
    public Intent serviceIntent;
    /**
     * The same stub object must be passed to unregisterCallback that was passed to
     * registerCallback, so it is kept here and replaced on each new connection.
     */
    public CallbackListener callback;
    /**
     * Listeners are read at the moment each message or connection event arrives, so setting one to
     * null silences it from then on.
     */
    public TotalStation.OnLeicaCallbackListener leicaListener;
    public TotalStation.OnRotateCallbackListener rotateListener;
    public TotalStation.OnTotalStationConnectListener connectListener;

    public LeicaConnector(Context context) {
        this.context = context;
    }

    public void stopServiceIntent() {
        if (this.serviceIntent != null && this.context != null) {
            this.context.stopService(this.serviceIntent);
        }
    }

    /**
     * A single instance is used for both bindService and unbindService, as the platform requires
     * the same connection object for both.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        // The proxy is stored first because registerCallback and isConnected below both go through
        // it. The connect listener is notified in every case, even when registerCallback threw,
        // because the catch falls through.
        @Override
        public synchronized void onServiceConnected(ComponentName componentName, IBinder rawBinder) {
            service = TotalStation2.TotalStationStub.asInterface(rawBinder);
            try {
                // If the remote process dies, bindServer is called again; it binds only if service
                // is null at that moment.
                rawBinder.linkToDeath(new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        bindServer();
                    }
                }, 0);
                // onData on this stub is invoked on a binder thread, so the rotate and prefix
                // listeners run on that thread, not on the main thread.
                callback = new CallbackListener.CallbackListenerStub() {
                    @Override
                    public void onData(byte[] data, int length) {
                        // Decodes with the platform default charset. A length that is negative or
                        // larger than data.length throws here.
                        String stringData = new String(data, 0, length);
                        Log.e("leicaSDK", "receive:" + stringData);
                        // Only the first match in this chain is dispatched. A message starting
                        // with motor is passed whole; otherwise atrSuccess gives ATR status 1 and
                        // atrFail gives 2, while atrUnLocking, atrMoving, atrLocked and
                        // atrPredication give lock status 0, 1, 3 and 4. A message containing both
                        // atrSuccess and atrLocked therefore reports only ATR status 1.
                        if (stringData.startsWith("motor")) {
                            //旋转回调
                            if (rotateListener != null) {
                                rotateListener.OnRotateCallback(stringData);
                            }
                        } else if (stringData.contains("atrSuccess")) {
                            //ATR状态
                            if (rotateListener != null) {
                                rotateListener.onATRStatueCallback(1);
                            }
                        } else if (stringData.contains("atrFail")) {
                            if (rotateListener != null) {
                                rotateListener.onATRStatueCallback(2);
                            }
                        } else if (stringData.contains("atrUnLocking")) {
                            if (rotateListener != null) {
                                rotateListener.onLockStatueCallback(0);
                            }
                        } else if (stringData.contains("atrMoving")) {
                            if (rotateListener != null) {
                                rotateListener.onLockStatueCallback(1);
                            }
                        } else if (stringData.contains("atrLocked")) {
                            if (rotateListener != null) {
                                rotateListener.onLockStatueCallback(3);
                            }
                        } else if (stringData.contains("atrPredication")) {
                            if (rotateListener != null) {
                                rotateListener.onLockStatueCallback(4);
                            }
                        }
                        // This check is separate from the chain above, so a message that starts
                        // with %R1P and also contains an atr word reaches both listeners.
                        if (leicaListener != null) {
                            if (stringData.startsWith("%R1P")) {
                                leicaListener.onLeicaCallback(stringData);
                            }
                        }
                    }
                };
                //注册回调
                service.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // A false answer from the service, or a failed call, opens the server app's activity.
            if (!isConnected()) {
                launchServer();
            }

            if (connectListener != null) {
                connectListener.onConnect();
            }
        }

        // The platform calls this when the bound service's process goes away. An explicit unbind
        // does not trigger it, which is why unbindServer clears service itself.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Cleared after the unregister attempt, so isBound turns false and later calls become
            // no-ops until the next connection.
            service = null;
            if (connectListener != null) {
                connectListener.onDisconnect();
            }
        }
    };

    public void setSurveyBackPoint(double[] point) {
        if (isBound()) {
            try {
                service.setTargetPoint(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceHeight(double height) {
        if (isBound()) {
            try {
                service.setDeviceHeight(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTargetHeight(double height) {
        if (isBound()) {
            try {
                service.setTargetHeight(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public TotalStation2 getService() {
        return service;
    }

    /**
     * Not the same as isBound, which only checks that a proxy is held. This asks the service
     * itself and gives false when unbound or when the call throws.
     */
    public boolean isConnected() {

        boolean ret = false;
        if (isBound()) {
            try {
                ret = service.executeCommand(11, "");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public void setConnectListener(TotalStation.OnTotalStationConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /**
     * Returns the service's array as received, or null when unbound or on any exception.
     */
    public double[] getStationData() {
        double stationData[] = null;
        if (isBound()) {
            try {
                stationData = service.getCoordinates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stationData;
    }

    /**
     * Gives an empty string, not null, when unbound or failing.
     */
    public String getSN() {
        String SN = "";
        if (service != null) {
            try {
                SN = service.getSN();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return SN;
    }

    //获取全站仪器高,返回double
    public double getStationHeight() {
        // NaN marks both the unbound case and a failed call, so callers must test with
        // Double.isNaN, not compare to zero.
        if (isBound()) {
            try {
                return service.getDistance();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return Double.NaN;
    }

    //获取后视高
    public double getBacksightHeight() {
        if (isBound()) {
            try {
                return service.getAzimuth();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return Double.NaN;
    }

    /**
     * Null when unbound or failing; AngleTask posts nothing to its listener for a null result.
     */
    public double[] getAngles() {
        if (isBound()) {
            double pv[] = null;
            try {
                pv = service.getAngles();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pv;
        }
        return null;
    }

    public double[] getBacksignPoint() {
        if (isBound()) {
            double pv[] = null;
            try {
                pv = service.getPointData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pv;
        }
        return null;
    }

    public void setAzimuth(double azimuth) {
        if (isBound()) {
            try {
                service.setAzimuth(azimuth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLeicaListener(TotalStation.OnLeicaCallbackListener leicaListener) {
        this.leicaListener = leicaListener;
    }

    public void setRotateListener(TotalStation.OnRotateCallbackListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /**
     * Every named text command goes through setOption with the fixed first argument 1.
     */
    public void sendCommand(String command) {
        if (isBound()) {
            try {
                service.setOption(1, command);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds only when no proxy is held, so repeated calls while connected do nothing.
     * BIND_AUTO_CREATE creates the service if needed, and the proxy arrives later in
     * serviceConnection, so service is still null when this returns.
     */
    public void bindServer() {
        if (!isBound()) {
            serviceIntent = new Intent("com.garnovex.totalStationServer");
            // setAction replaces the action given to the constructor, so the upper-case string is
            // the one used.
            serviceIntent.setAction("COM.GARNOVEX.TOTALSTATION.SERVER");
            // Setting the package makes the intent explicit, which bindService requires on current
            // Android releases.
            serviceIntent.setPackage("com.garnovex.totalStationServer");
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Opens a named activity of the server app by explicit component. Any failure, for example
     * ActivityNotFoundException when the app is absent, is logged and ignored.
     */
    public void launchServer() {
        //跳转第三方程序
        String strAppClassName = "com.garnovex.totalStationServer.TotalStationServerActivity";
        String ACTION_PULL_GPSSVRAPP = "android.intent.action.MAIN";
        String strAppName = "com.garnovex.totalStationServer";
        ComponentName cn = new ComponentName(strAppName, strAppClassName);
        Intent intent = new Intent(ACTION_PULL_GPSSVRAPP);
        intent.putExtra("Tserver", true);
        intent.putExtra("moveToBack", true);
        intent.putExtra("uri", strAppName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setComponent(cn);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isBound() {
        return service != null;
    }

    //解绑服务
    public void unbindServer() {
        if (isBound()) {
            // Unregisters while the proxy is still valid, then unbinds, then clears service, since
            // no disconnect callback follows an explicit unbind.
            unregisterCallback();
            context.unbindService(serviceConnection);
            service = null;
        }
    }

    /**
     * Leaves the binding and the callback field in place; only the service stops sending to this
     * stub.
     */
    public void unregisterCallback() {
        if (isBound()) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendLeicaCommand(String cmd) {
        if (isBound()) {
            try {
                service.sendLeicaCommand(cmd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void prepareSurvey() {
        if (isBound()) {
            try {
                service.startMeasurement();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void gotoCoor(double dx, double dy, double dz) {
        if (isBound()) {
            try {
                service.gotoCoor(dx, dy, dz);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void gotoHaAndVa(double dha, double dva) {
        if (isBound()) {
            try {
                service.gotoHaAndVa(dha, dva);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception is swallowed without logging and yields null, which SurveyTask treats as no
     * reading and does not count.
     */
    public double[] getDistances() {
        double pv[] = null;
        if (isBound()) {
            try {
                pv = service.getStationPoint();
            } catch (Exception e) {
            }
        }
        return pv;
    }

    public void setStationPoint(double[] point) {
        if (isBound()) {
            try {
                service.setStationPoint(point);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //切换盘位
    public void switchFace() {
        if (isBound()) {
            try {
                service.switchFace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
