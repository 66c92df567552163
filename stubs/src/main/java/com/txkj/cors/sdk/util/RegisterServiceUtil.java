package com.txkj.cors.sdk.util;

/**
 * Stand-in for the vendor CORS registration SDK (no registry serves it). The real SDK sends the
 * receiver's identity to the vendor's registration service and passes back the registration code
 * it grants. This stand-in is a licence server that always refuses: the callback gets an empty
 * result, on a worker thread as the SDK's network reply would come.
 */
public class RegisterServiceUtil {

    public interface RegisterCallBack {
        void onCallBack(String result);
    }

    public static void sendRegisterRequest(String permissionCode, String serialNumber, String firmwareVersion,
                                           String hardwareVersion, double latitude, double longitude, String registerCode,
                                           String brand, String terminalModel, String osVersion, String appVersion,
                                           final RegisterCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null)
                    callBack.onCallBack("");
            }
        }).start();
    }
}
