/*
 * Keeps one process-wide CGnssDecoderJava and sends its output callbacks on to the listeners that
 * callers register. initGnssDecoderJava builds the decoder once, using a working directory picked
 * by getExternalPath. It attaches two output listeners: one forwards each callback to the GNSS
 * list, and the other forwards each callback to the RTCM list. Listeners can be added or removed
 * at any time. Each dispatch loop catches and prints the exception from each listener, so a
 * throwing listener does not stop delivery to the rest. getDecoderJava returns null until
 * initGnssDecoderJava has run.
 */
package com.garnovex.southdecodegnss;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GarnoVexDecodeConfig {

    /**
     * Assigned only inside initGnssDecoderJava while the class lock is held, and never reset in
     * this class.
     */
    private static CGnssDecoderJava mDecoderJava;

    /**
     * Not synchronized; it reads the static field directly and gives null if initialization has
     * not happened yet.
     */
    public static CGnssDecoderJava getDecoderJava(){
        return mDecoderJava;
    }

    /**
     * Copy-on-write lists, so the dispatch loops below iterate over a snapshot while listeners
     * are added or removed.
     */
    private static List<GarnoVexDecodeListener> gnssListeners = new CopyOnWriteArrayList<>();
    private static List<SouthRTCMDecodeListener> rtcmListeners = new CopyOnWriteArrayList<>();

    /**
     * Both are assigned only in initGnssDecoderJava, together with the decoder, and stay held in
     * these static fields afterward.
     */
    private static GnssOutputListener gnssOutputListener, rtcmOutputListener;

    //判断当前路径是否存在且可写
    private static boolean directoryExistAndWrite(String filePath) {
        // A null or empty path is rejected at once; this covers an unset SECONDARY_STORAGE
        // variable.
        if (null == filePath || filePath.length() <= 0)
            return false;//path为空
        File f = new File(filePath);
        // listFiles returns null when the path is missing, is not a directory or cannot be read,
        // so all three cases fail here.
        if (null == f.listFiles())
            return false;//路径不存在
        // Write access is tested by creating a probe subdirectory and deleting it right away; if
        // the probe directory already exists, the path is accepted without a new test.
        File temp = new File(f, "com_garnovex_testDir");
        //可以创建表示可写
        if (!temp.exists()) {
            boolean mkdir = temp.mkdir();
            if (mkdir)
                temp.delete();
            else
                return false;//不可写
        }
        return true;
    }

    /**
     * The last chosen base directory, overwritten by each call to getExternalPath.
     */
    private static String directory;

    public static String getExternalPath(Application mApp) {
        // Candidates are tried in order: the SECONDARY_STORAGE variable, the primary external
        // storage, and then the app's external files directory. If the app's external files
        // directory is null, the internal files directory is used; neither of these last two is
        // probed. For example, with the variable unset and external storage not writable, the
        // app's own external files path is chosen.
        directory = System.getenv().get("SECONDARY_STORAGE");
        if (!directoryExistAndWrite(directory)) {
            directory = Environment.getExternalStorageDirectory().getPath();//表示SD卡目录
            if (!directoryExistAndWrite(directory)) {
                File extDir = mApp.getExternalFilesDir(null);
                directory = extDir != null ? extDir.getPath() : mApp.getFilesDir().getPath();//应用的外部文件目录
            }
        }

        // A "system" subdirectory under the chosen base is the decoder path; if mkdir fails this
        // is only logged, and the path is returned anyway.
        File file = new File(directory, "system");
        if (!file.exists()) {
            boolean mkdir = file.mkdir();
            Log.e("GarnoVexDecodeConfig", "创建decoder路径: " + (mkdir ? "成功" + file.getPath() : "失败"));
        }
        Log.e("GarnoVexDecodeConfig", "获取decoder路径:" + file.getPath());
        return file.getPath();
    }

    /**
     * The static synchronized lock means concurrent first calls create only one decoder. Later
     * calls return that instance and ignore their mApp argument, so the directory is fixed by the
     * first call.
     */
    public synchronized static CGnssDecoderJava initGnssDecoderJava(Application mApp) {
        if (mDecoderJava == null) {
            mDecoderJava = new CGnssDecoderJava(getExternalPath(mApp));
            gnssOutputListener = new GnssDecodeOutputListener();
            mDecoderJava.setOutputListenerGNSS(gnssOutputListener);
            rtcmOutputListener = new RTCMDecodeOutputListener();
            mDecoderJava.setOutputListenerRTCM(rtcmOutputListener);
        }
        return mDecoderJava;
    }

    /**
     * Null is ignored, and the contains check keeps a listener from being added twice, so it gets
     * each event once. The argument is returned as given.
     */
    public static GarnoVexDecodeListener registerGnssListener(GarnoVexDecodeListener listener) {
        if (listener != null && !gnssListeners.contains(listener))
            gnssListeners.add(listener);
        return listener;
    }

    public static SouthRTCMDecodeListener registerRTCMListener(SouthRTCMDecodeListener listener) {
        if (listener != null && !rtcmListeners.contains(listener))
            rtcmListeners.add(listener);
        return listener;
    }

    /**
     * Removing a null or unregistered listener does nothing.
     */
    public static void unRegisterGnssListener(GarnoVexDecodeListener listener) {
        if (listener != null && gnssListeners.contains(listener))
            gnssListeners.remove(listener);
    }

    public static void unRegisterRTCMListener(SouthRTCMDecodeListener listener) {
        if (listener != null && rtcmListeners.contains(listener))
            rtcmListeners.remove(listener);
    }

    /**
     * Each override passes its arguments unchanged to every GNSS listener in registration order.
     */
    private static class GnssDecodeOutputListener extends GnssOutputListener {

        public GnssDecodeOutputListener() {
        }

        @Override
        public void OnGnssLocationCallBack(_NMEA0183Data rmc) {
            // The loop iterates over a snapshot of the list, so a listener added during this
            // dispatch first receives the next event.
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnGnssLocationCallBack(rmc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssEnhancedSolCallBack(zGPST tstamp, _EnhancedSolPosition p) {
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnGnssEnhancedSolCallBack(tstamp, p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssAntennaCallBack(_Rtcm30Antenna rtcm30Antenna) {
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnGnssAntennaCallBack(rtcm30Antenna);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssDiffCallBack(_GnssDiffData gnssDiffData) {
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnGnssDiffCallBack(gnssDiffData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssStationCallBack(_Rtcm30Station rtcm30Station) {
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnGnssStationCallBack(rtcm30Station);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void OnGnssRtcmProjectionCallBack(int i, _Rtcm_Projection rtcm_projection) {
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnGnssRtcmProjectionCallBack(i, rtcm_projection);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void OnRegisterCallBack(_RegisterNetCode inRegister) {
            for (GarnoVexDecodeListener listener : gnssListeners) {
                try {
                    listener.OnRegisterCallBack(inRegister);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Mirrors the GNSS forwarder method by method, but delivers to the RTCM list, so both listener
     * types receive the same set of callbacks.
     */
    private static class RTCMDecodeOutputListener extends GnssOutputListener {

        public RTCMDecodeOutputListener() {
        }

        @Override
        public void OnGnssLocationCallBack(_NMEA0183Data rmc) {
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnGnssLocationCallBack(rmc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssEnhancedSolCallBack(zGPST tstamp, _EnhancedSolPosition p) {
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnGnssEnhancedSolCallBack(tstamp, p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssAntennaCallBack(_Rtcm30Antenna rtcm30Antenna) {
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnGnssAntennaCallBack(rtcm30Antenna);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssDiffCallBack(_GnssDiffData gnssDiffData) {
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnGnssDiffCallBack(gnssDiffData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssStationCallBack(_Rtcm30Station rtcm30Station) {
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnGnssStationCallBack(rtcm30Station);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnGnssRtcmProjectionCallBack(int i, _Rtcm_Projection rtcm_projection) {
            // Same pass-through as the GNSS forwarder, including the uninterpreted integer
            // argument.
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnGnssRtcmProjectionCallBack(i, rtcm_projection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void OnRegisterCallBack(_RegisterNetCode inRegister) {
            // A listener removed during this loop may still get this event, because the loop
            // iterates over the snapshot taken when it started.
            for (SouthRTCMDecodeListener listener : rtcmListeners) {
                try {
                    listener.OnRegisterCallBack(inRegister);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
