/*
 * Connects a CORS differential data link through the OooO0O0 SDK and presents it as a Device.
 * connect() starts the SDK with a status callback, sets the server port and source node, and marks
 * the device CONNECT_PREPARED. When a DEVICE_CONNECTED event is dispatched, login() hands the
 * account credentials to the SDK. The callback tracks status codes in mConnectStatue and mIsLogin,
 * publishes received payloads through DifferentialData and reports changes as DEVICE_DEFINED_EVENT
 * messages. disconnect(), or any event that finds the device unconnected while the SDK runs, stops
 * the SDK and, for account types 0 to 4, resets the login state.
 */
package com.garnovex.device.corscmcc.imp;

import android.text.TextUtils;
import android.util.Log;

import com.cmcc.sy.hap.nav.OooO0O0;
import com.cmcc.sy.hap.sdk.ICallback;
import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.imp.cors.CorsDeviceInfo;
import com.garnovex.device.imp.cors.base.BaseCorsDevice;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CorsCMCCDeviceImp extends BaseCorsDevice {

    private CorsCMCCDeviceBuilder mBuilder;

    /**
     * Static, so a single started flag covers all instances; startSdk stops a running SDK before
     * starting it again, and stopSDK, sendGGA and notifyDeviceEvent all read this flag.
     */
    private static boolean CMCC_SDK_STATED = false;
    private int account_type;
    private String account_user;
    private String account_password;
    private String account_id;
    private String mMountPoint;

    private ServerPortEnum mServerPortEnum;
    private String mSourceNode;

    private DifferentialData mData;

    private MountPointsData mMountPointsData;

    private boolean mIsLogin = false;
    /**
     * Last SDK status seen; -1 means none since construction or clear(), and setDeviceBuilder and
     * stopSDK both test for that value.
     */
    private int mConnectStatue = -1;

    public CorsCMCCDeviceImp(CorsCMCCDeviceBuilder builder)
    {
        mDeviceInfo = new CorsDeviceInfo();
        mData = new DifferentialData();
        mMountPointsData = new MountPointsData();

        mBuilder = builder;
        account_type = builder.getAccount_type();
        account_user = builder.getAccount_user();
        account_password = builder.getAccount_password();
        account_id = builder.getAccount_id();

        mMountPoint = builder.getMountPoint();
        mServerPortEnum = getServerPort(builder.getCoordinateSystemType());

        // Fixed list offered as mount points; each of these names maps to itself in getSourceNode.
        List<String> mountPointsList = new ArrayList<>();
        mountPointsList.add("NODE1");
        mountPointsList.add("NODE4");
        mountPointsList.add("NODE8");
        mountPointsList.add("NODE11");

        mMountPointsData.setMountPoints(mountPointsList);

        // Login is driven by this listener, but login() returns early until setMountPoint has set
        // mSourceNode, which startSdk does during connect().
        this.registerEventListener(new DeviceEventListener() {
            @Override
            public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String msg, int func, Object... params) {
                if(deviceEvent == DeviceEvent.DEVICE_CONNECTED)
                    login();
            }
        });

    }

    public void setDeviceBuilder(CorsCMCCDeviceBuilder builder)
    {
        // New settings are refused while connected, while logged in, or once any status has been
        // recorded; clear() in stopSDK puts mConnectStatue back to -1 so a builder can be applied
        // after disconnect. The mount point list is not rebuilt.
        if(isConnected() || mIsLogin || mConnectStatue != -1)
            return;

        mBuilder = builder;
        account_type = builder.getAccount_type();
        account_user = builder.getAccount_user();
        account_password = builder.getAccount_password();
        account_id = builder.getAccount_id();

        mMountPoint = builder.getMountPoint();
        mServerPortEnum = getServerPort(builder.getCoordinateSystemType());
    }

    @Override
    public int getCmccRtcmStatus() {
        return OooO0O0.getRtcmStatus();
    }

    private void clear()
    {
        mConnectStatue = -1;
        mIsLogin = false;
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public DeviceType getDataLinkType() {
        return DeviceType.CMCC;
    }

    @Override
    public CorsDeviceInfo getDeviceInfo() {
        // The fields are rewritten on every call, so the name follows the current mMountPoint,
        // e.g. "Cors:CMCC:(NODE4)"; deviceType is Cors while getDataLinkType reports CMCC.
        mDeviceInfo.device = this;
        mDeviceInfo.deviceType = DeviceType.Cors;
        mDeviceInfo.deviceName = "Cors:CMCC:(" + mMountPoint + ")";
        return mDeviceInfo;
    }

    @Override
    public DifferentialData getDifferentialData() {
        return mData;
    }

    @Override
    public MountPointsData getMountPointsData()
    {
        return mMountPointsData;
    }

    public ServerPortEnum getServerPort(String CMCC_SystemType)
    {
        // Only the exact strings CGCS2000 and WGS84 select ports A and B; anything else, including
        // the builder's empty fallback, gets port C, and a null argument makes the String switch
        // throw NullPointerException.
        switch (CMCC_SystemType)
        {
            case "CGCS2000":
                return ServerPortEnum.CMCC_PORT_A;
            case "WGS84":
                return ServerPortEnum.CMCC_PORT_B;
            default:
                return ServerPortEnum.CMCC_PORT_C;
        }
    }

    public String getSourceNode(String mountPoint)
    {

        String sourceNode = "NODE8";
        // Accepts either a node name or an RTCM stream name, e.g. RTCM30_GR gives NODE8 and
        // RTCM33_GRCEJ gives NODE11, while any unrecognised name falls through to NODE4; a null
        // mount point throws NullPointerException at the switch.
        switch (mountPoint)
        {
            case "NODE1":
            case "RTCM33_GRC":
                sourceNode = "NODE1";
                break;
            case "RTCM30_GR":
            case "NODE8":
                sourceNode = "NODE8";
                break;
            case "NODE11":
            case "RTCM33_GRCEJ":
                sourceNode = "NODE11";
                break;
            case "NODE4":
            case "RTCM33_GRCEpro":
            default:
                sourceNode = "NODE4";
                break;

        }

        return sourceNode;
    }

    @Override
    public String getMountPoint()
    {
        return mMountPoint;
    }

    @Override
    public boolean isLogin()
    {
        return mIsLogin;
    }

    @Override
    public void login(String mountPoint)
    {
        // Ignored when the name is empty or a login is active; setMountPoint changes only the
        // source node, so getMountPoint keeps returning the builder's mount point.
        if(TextUtils.isEmpty(mountPoint) || isLogin())
            return;

        setMountPoint(mountPoint);
        login();
    }

    @Override
    public void login() {
        // A source node from setMountPoint is required first, and only account types 0 to 4 are
        // handled, although validateConnectParameters rejects only -1.
        if((TextUtils.isEmpty(mSourceNode)))
            return;

        if(isLogin())
            return;

        if(account_type < 0 || account_type > 4)
            return;

        // mIsLogin turns true here if the status is already 2000, before credentials are sent;
        // otherwise the SDK callback sets it when status 2000 arrives.
        mConnectStatue = OooO0O0.getRtcmStatus();
        if (mConnectStatue == 2000)
        {
            mIsLogin = true;
        }

        // An account id of CMCC in any letter case stops here with status 100 and sends no
        // credentials; mIsLogin may already have been set true by the check above.
        if (account_id.equalsIgnoreCase("CMCC"))
        {
            notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, mDeviceInfo, "DEVICE.CMCC.CHANGE", 100);
            return;
        }

        // Types 1 and 2 make the same call, and types 3 and 4 also pass account_id.
        switch (account_type) {
            case 0: //获取设备ID登录
                OooO0O0.setDeviceID(account_id);
                break;

            case 1:
            case 2:
            {
                OooO0O0.setRtcmUserInfo(account_user, account_password);
                break;
            }
            case 3:
                OooO0O0.setTimeUserInfo(account_user, account_password, account_id);
                break;
            case 4:
                OooO0O0.setEtprUserInfo(account_user, account_password, account_id);
                break;
        }

        Log.e("CMCCDevice", "login type:" + account_type + " source node:" + mSourceNode);
        // Read again after the credentials are set, so sendGGA and the callback compare against
        // the newest status.
        mConnectStatue = OooO0O0.getRtcmStatus();

    }

    @Override
    public void setMountPoint(String mountPoint) {

        // The source node cannot change while logged in.
        if(isLogin())
            return;

        String sourceNode = getSourceNode(mountPoint);

        // The SDK is told only when the node changes; e.g. calling with NODE1 after RTCM33_GRC
        // sends nothing, because both map to NODE1.
        if(TextUtils.isEmpty(mSourceNode) || !mSourceNode.equals(sourceNode))
        {
            mSourceNode = sourceNode;
            OooO0O0.setSourceNode(SourceNodeEnum.valueOf(sourceNode));
        }
    }

    private void startSdk()
    {
        // A previous session, possibly started by another instance, is stopped, and the calling
        // thread then blocks for one second before the restart.
        if (CMCC_SDK_STATED) {
            OooO0O0.stopSdk();
            CMCC_SDK_STATED = false;
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // CMCC_SDK_STATED is false at this point, so the notifyDeviceEvent override cannot call
        // stopSDK.
        notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, mDeviceInfo, "DEVICE.CMCC.CHANGE", OooO0O0.getRtcmStatus());
        //参数（数据接收回调）
        OooO0O0.startSdk(new ICallback() {
            @Override
            public void rtcmConsumer(byte[] value, Integer v, Integer status) {
                // Status 2000 marks login; status 2001 carries data, which is copied into mData
                // before its listeners and the RESULT event are notified.
                if (status == 2000)
                    mIsLogin = true;
                if (status == 2001) {
                    mData.differentialData = Arrays.copyOf(value, value.length);
                    mData.notifyDataChanged();
                    notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, mDeviceInfo, "DEVICE.CMCC.RESULT", status);
                }

                // The SDK's own status is polled here rather than the callback argument; 3001 to
                // 3005, 3007 to 3048, 3099 and 5001 clear mIsLogin, but 3006 does not.
                int statusJniRtcm = OooO0O0.getRtcmStatus();
                if(statusJniRtcm >= 3001 && statusJniRtcm <= 3004 || statusJniRtcm == 3005 || statusJniRtcm >= 3007 && statusJniRtcm <= 3048 || statusJniRtcm == 3099 || statusJniRtcm == 5001)
                {
                    mIsLogin = false;
                }
                // Changes are reported only while mConnectStatue is neither 3007 nor 3099, and
                // once it holds either it stays there until clear(); e.g. a stored 2000 and an
                // incoming 2001 update the field to 2001 and notify.
                if(mConnectStatue != status && mConnectStatue != 3007 && mConnectStatue != 3099)
                {//Notify Message
                    mConnectStatue = status;
                    Log.i("CMCCDevice", "CMCCStatus:"+mConnectStatue + " JniLibRtcmStatus:" + OooO0O0.getRtcmStatus());
                    notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, mDeviceInfo, "DEVICE.CMCC.RESULT", status);
                }
            }
        });

        //设置服务链接端口
        OooO0O0.setServerPort(mServerPortEnum);

        //设置服务模式和源_节点
        setMountPoint(mMountPoint);

        // Marked prepared only after the callback, the port and the source node are in place.
        setConnectionStatus(Device.ConnectionStatus.CONNECT_PREPARED);

        CMCC_SDK_STATED = true;
    }

    private void stopSDK()
    {

        // The flag is cleared before any notification below, so the notifyDeviceEvent override
        // does not call stopSDK again.
        if (CMCC_SDK_STATED) {
            OooO0O0.stopSdk();
            CMCC_SDK_STATED = false;
        }

        // Out-of-range account types return without notifying or calling clear(), leaving
        // mConnectStatue and mIsLogin unchanged.
        if(account_type < 0 || account_type > 4)
            return;

        // 101 reports a stop from a logged-in connection; otherwise 102 is sent only if the SDK or
        // this device saw a status, e.g. SDK status 2000 or a stored mConnectStatue of 3007.
        if(isConnected() && isLogin())
            notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, new DeviceInfo(), "DEVICE.CMCC.RESULT", 101);
        else
        {
            if(OooO0O0.getRtcmStatus() > 1000 || mConnectStatue != -1)
                notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, new DeviceInfo(), "DEVICE.CMCC.RESULT", 102);
        }

        clear();
    }

    @Override
    public void sendGGA(String ggaStr) {
        if(!CMCC_SDK_STATED)
            return;
        // GGA is sent only when the SDK is started and the stored status is 2000, or is 2001 while
        // logged in.
        if(mConnectStatue != 2000 && (!isLogin() || mConnectStatue != 2001))
            return;
        OooO0O0.sendGGA(ggaStr);
    }

    @Override
    public void connect()
    {
        super.connect();
        // If super.connect() already left the device connected, the SDK is not restarted.
        if(isConnected())
            return;
        startSdk();

    }

    @Override
    public void disconnect()
    {
        // Stopped before the base disconnect, so stopSDK still sees isConnected() when choosing
        // between 101 and 102.
        stopSDK();
        super.disconnect();
    }

    @Override
    public void notifyDeviceEvent(DeviceEvent event, DeviceInfo deviceInfo, String errorId, int status, Object... obs) {
        super.notifyDeviceEvent(event, deviceInfo, errorId, status, obs);
        // Any event that finds the SDK running and the device unconnected shuts the SDK down.
        if(CMCC_SDK_STATED && this.isUnConnected())
            stopSDK();
    }

    @Override
    public DeviceAPI getAPI() {
       return this;
    }
}
