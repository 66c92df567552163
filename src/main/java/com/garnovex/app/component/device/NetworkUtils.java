/*
 * Moves the whole app process's network traffic onto cellular data and back again, and recognizes
 * a handheld by its serial number so that it is left alone. forceChangeMobileNetWork requests a
 * cellular network with internet capability on a pool thread and binds the process to it once it
 * is available; resetNetWork clears that binding. Both share one static callback, which
 * releaseCallback unregisters before a new request or a reset, so each new request first drops the
 * previous one.
 */
package com.garnovex.app.component.device;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.utils.ThreadPoolManager;

public class NetworkUtils {

    /**
     * The outstanding cellular request callback; volatile so that the assignment made on the pool
     * thread is visible to resetNetWork on other threads.
     */
    private static volatile ConnectivityManager.NetworkCallback sNetworkCallback;

    /**
     * Synchronized with a null check, so a stored callback is unregistered at most once before the
     * field is cleared.
     */
    private static synchronized void releaseCallback(ConnectivityManager connectivityManager) {
        if (sNetworkCallback != null) {
            connectivityManager.unregisterNetworkCallback(sNetworkCallback);
            sNetworkCallback = null;
        }
    }

    public static void forceChangeMobileNetWork(Context context){
        // Handhelds identified by isSouthHand keep their default routing untouched.
        if(isSouthHand()){
            return;
        }
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("Test=","进入强制使用移动网络方法");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkRequest.Builder builder = new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                    NetworkRequest build = builder.build();
                    // Drops any earlier request first, so repeated calls do not stack callbacks.
                    releaseCallback(connectivityManager);
                    connectivityManager.requestNetwork(build,
                            sNetworkCallback = new ConnectivityManager.NetworkCallback() {
                                @Override
                                public void onAvailable(@NonNull Network network) {
                                    super.onAvailable(network);
                                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                                        // Binding routes every socket of this process through the
                                        // cellular network until resetNetWork binds null. API 23
                                        // replaced setProcessDefaultNetwork with
                                        // bindProcessToNetwork, hence the version split.
                                        if(connectivityManager.bindProcessToNetwork(network)){
                                            LogUtils.d("Test=","已完成强制使用移动网络");
                                        }else{
                                            LogUtils.d("Test=","切换失败，未完成强制使用移动网络");
                                        }
                                    }else{
                                        if( ConnectivityManager.setProcessDefaultNetwork(network)){
                                            LogUtils.d("Test=","已完成强制使用移动网络");
                                        }else{
                                            LogUtils.d("Test=","切换失败，未完成强制使用移动网络");
                                        }
                                    }
                                }
                            });
                } else {
                    // Below API 21 there is no network request API, so the user is sent to the
                    // data roaming settings screen instead.
                    Intent intent  = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                    ActivityUtils.startActivity(intent);
                }
            }
        });
    }

    /**
     * Prefers the handheld serial. If it is empty or only whitespace, the other serial is used,
     * and if both are empty the result is empty. Example: a handSN of three spaces with sn X1
     * returns X1.
     */
    public static String getMachineID(){
        String handSN = DecoderManage.getInstance().getSouthHand().getHandSN();
        String sn = DecoderManage.getInstance().getSouthHand().getSN();
        if(TextUtils.isEmpty(handSN)&&TextUtils.isEmpty(sn)){
            return "";
        }
        return StringUtils.isTrimEmpty(handSN) ? sn : handSN;
    }

    public static boolean isSouthHand(){
        String machineID = getMachineID();
        // True only for a 15-character ID starting with SN or NN; for example, SN1234567890123
        // matches and SN123 does not.
        return !TextUtils.isEmpty(machineID)&&(machineID.startsWith("SN")||machineID.startsWith("NN"))&&machineID.length()==15;
    }

    public static void resetNetWork(Context context){
        if(isSouthHand()){
            return;
        }
        // Only undoes the binding when the receiver's data link is a socket connection; other link
        // types leave the process binding as it is.
        if(DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
            ConnectivityManager connectivityManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            releaseCallback(connectivityManager);
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                // Passing null clears the binding, so traffic returns to the system default
                // network; the log text is shared with the forcing path.
                if(connectivityManager.bindProcessToNetwork(null)){
                    LogUtils.d("Test=", "已完成强制使用移动网络");
                }else{
                    LogUtils.d("Test=","切换失败，未完成强制使用移动网络");
                }
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if( ConnectivityManager.setProcessDefaultNetwork(null)){
                    LogUtils.d("Test=","已完成强制使用移动网络");
                }else{
                    LogUtils.d("Test=","切换失败，未完成强制使用移动网络");
                }
            }else {
                // As in forceChangeMobileNetWork, devices below API 21 are sent to the settings
                // screen.
                Intent intent  = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                ActivityUtils.startActivity(intent);
            }

        }
    }
}
