/*
 * Implements the Ntrip API on top of a socket device. The constructor builds the socket from the
 * builder's SocketDefaultDeviceBuilder, sets it as the data link with keep-alive on, and registers
 * three parsers on it. An anonymous NtripParser turns server replies into login and fetch events
 * and updates mLogin and mCmccRtcmStatue. The DifferentialDataParser and MountPointsDataParser
 * take data only when their filters pass, and those filters depend on mLogin and on the class set
 * through setParserType. login() writes an HTTP GET request with Basic authorization to the
 * socket, and the replies it triggers flow through these parsers.
 */
package com.garnovex.device.imp.ntrip.imp;

import android.text.TextUtils;
import android.util.Base64;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.DeviceAPI;
import com.garnovex.device.api.Ntrip;
import com.garnovex.device.api.Socket;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.ntrip.NtripDeviceInfo;
import com.garnovex.device.imp.ntrip.base.BaseNtripDevice;
import com.garnovex.device.imp.ntrip.data.DifferentialData;
import com.garnovex.device.imp.ntrip.data.MountPointsData;
import com.garnovex.device.imp.ntrip.parser.DifferentialDataParser;
import com.garnovex.device.imp.ntrip.parser.MountPointsDataParser;
import com.garnovex.device.imp.ntrip.parser.NtripParser;

import java.net.URLDecoder;
import java.util.Locale;

class NtripSocketDeviceImp extends BaseNtripDevice implements Ntrip {

    public NtripSocketDeviceImp(NtripSocketDeviceBuilder builder) {
        super();

        mBuilder = builder;

        this.mDeviceInfo = new NtripDeviceInfo();

        mSocketDevice = builder.builder.build();
        this.mClientName = mBuilder.mClientName;

        setDataLink(mSocketDevice);
        Socket socket = (Socket) mSocketDevice.getAPI();
        socket.setKeepALive(true);
        mSocketDevice.registerParser(new NtripParser() {
            @Override
            public void parse(byte[] data, int length) {
                super.parse(data, length);

                // Each parse starts from 3099, and each later matching check overwrites it, so the
                // last match in a chunk wins. For example, a reply with both ICY 200 and a source
                // table ends at 3016, and that final value is stored in mCmccRtcmStatue.
                int cmccRtcmStatus = 3099;
                // Success sets mLogin, which opens the differential data filter; the
                // "DEVICE.CMCC.RESULT" event with 2001 is sent only when the builder's mIsCmcc is
                // set.
                if (NtripParser.hasICY200) {
                    notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "NTRIP MOUNTPOINT LOGIN SUCCESS", 1);
                    cmccRtcmStatus = 2001;
                    mLogin = true;
                    if (mBuilder.mIsCmcc) {
                        notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "DEVICE.CMCC.RESULT", cmccRtcmStatus);
                    }
                }
                // A 401, bad-user or bad-password reply clears mLogin and reports code -1.
                if (NtripParser.has401UnAuthor || NtripParser.hasBadUser || (NtripParser.receiveDataStr.contains("ERROR - Bad Password"))) {
                    mLogin = false;
                    notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "NTRIP MOUNTPOINT LOGIN FAILED", -1);
                    cmccRtcmStatus = 3009;
                    if (mBuilder.mIsCmcc) {
                        notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "DEVICE.CMCC.RESULT", cmccRtcmStatus);
                    }
                }
                // A badly formatted login command is reported with code -4 rather than -1, so
                // listeners can tell it apart from a credential failure.
                if (NtripParser.receiveDataStr.contains("The login command is incorrectly formatted")) {
                    cmccRtcmStatus = 3009;
                    mLogin = false;
                    notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "NTRIP MOUNTPOINT LOGIN FAILED", -4);
                    if (mBuilder.mIsCmcc) {
                        notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "DEVICE.CMCC.RESULT", cmccRtcmStatus);
                    }
                }
                // A source table reply only raises the fetch event and sets 3016; mLogin is left
                // unchanged.
                if(NtripParser.hasSourceTable)
                {
                    cmccRtcmStatus = 3016;
                    notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "NTRIP MOUNTPOINTS FETCH SUCCESS", 2);
                }
                mCmccRtcmStatue = cmccRtcmStatus;
            }

            @Override
            public Data getData() {
                return null;
            }
        });
        mDifferentialDataParser = new DifferentialDataParser(this);
        mSocketDevice.registerParser(mDifferentialDataParser);
        mDifferentialDataParser.registerFilter(new Parser.Filter() {
            @Override
            public boolean isPassed() {
                // Differential data passes only after a successful login, and only when no parser
                // type is set or DifferentialDataParser is the one chosen.
                return mLogin && (mParserType == null || (mParserType != null && mParserType == DifferentialDataParser.class));
            }
        });

        mMountPointsDataParser = new MountPointsDataParser(this);
        mSocketDevice.registerParser(mMountPointsDataParser);

        mMountPointsDataParser.registerFilter(new Parser.Filter() {
            @Override
            public boolean isPassed() {
                // Mount point data needs no login and is blocked only when a different parser type
                // is chosen.
                return mParserType == null || (mParserType != null && mParserType == MountPointsDataParser.class);
            }
        });
    }

    @Override
    public DeviceAPI getAPI() {
        return this;
    }

    @Override
    public boolean validateConnectParameters() {
        return mBuilder.validate();
    }

    @Override
    public NtripDeviceInfo getDeviceInfo() {
        mDeviceInfo.device = this;
        mDeviceInfo.deviceType = DeviceType.Ntrip;
        // Rebuilt on each call. For example, host "h" and port 2101 with no parser type gives
        // "Ntrip:(h:2101)"; when a type is set, the Class toString is appended before the closing
        // parenthesis.
        mDeviceInfo.deviceName = "Ntrip:(" + mBuilder.mHost + ":" + mBuilder.mPort;
        if (mParserType != null) {
            mDeviceInfo.deviceName += ":" + mParserType.toString();
        }
        mDeviceInfo.deviceName += ")";
        return mDeviceInfo;
    }

    @Override
    public void disconnect() {
        // Cleared before the base disconnect, so the differential filter is already closed when
        // the link goes down.
        mLogin = false;
        super.disconnect();
    }

    @Override
    public void login(String point) {
        // Username and password are used only when mAuthorization is empty; otherwise the
        // URL-decoded authorization string is sent as is.
        String userpass = mBuilder.mUserName + ":" + mBuilder.mPassword;

        String userAgent = "";
        // If decoding throws, the login is reported as failed and nothing is sent.
        try {
            if (!TextUtils.isEmpty(mBuilder.mAuthorization)) {
                userAgent = URLDecoder.decode(mBuilder.mAuthorization, "UTF-8");
            } else {
                userAgent = Base64.encodeToString(userpass.getBytes(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLogin = false;
            notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, getDeviceInfo(), "NTRIP MOUNTPOINT LOGIN FAILED", -1);
            return;
        }

        String msg = "";
        // An empty point requests "/" and a named point requests "/point"; both get the same
        // headers.
        if(TextUtils.isEmpty(point)){
            msg = "GET / HTTP/1.1\r\n";
        }
        else{

            msg =  "GET /" + point + " HTTP/1.1\r\n";
        }
        msg += String.format(Locale.ENGLISH, "User-Agent: NTRIP %s\r\n", mClientName);
        msg += "Accept: */*\r\n";
        msg += "Connection: close\r\n";
        msg += "Authorization: Basic ";
        if(TextUtils.isEmpty(point)){
            if(TextUtils.isEmpty(userAgent)){
                // An empty credential string falls back to a fixed Basic token.
                msg += "MDE5MzowNzEw";
            }
            else{
                msg = msg + userAgent;
            }
            msg = msg + "\r\n\r\n";
        }
        else {
            String temp = userAgent;

            if(temp.isEmpty())
            {
                temp = "MDE5MzowNzEw";
            }

            msg = msg + temp;
            msg = msg + "\r\n\r\n";
        }

        // Encoded with the platform default charset and sent over the data link; replies come back
        // through the parsers registered in the constructor.
        sendData(msg.getBytes());
    }

    @Override
    public void notifyDeviceEvent(DeviceEvent event, DeviceInfo info, String reason, int code, Object... parametres) {
        super.notifyDeviceEvent(event, info, reason, code, parametres);

        // Any event that leaves the device unconnected resets mLogin, which keeps the differential
        // filter closed after a drop.
        if (isUnConnected()) {
            mLogin = false;
        }
    }

    @Override
    public boolean isLogin() {
        return mLogin;
    }

    @Override
    public DifferentialData getDifferentialData() {
        return mDifferentialDataParser.getData();
    }

    @Override
    public MountPointsData getMountPointsData() {
        return mMountPointsDataParser.getData();
    }

    @Override
    public void setClientName(String client) {
        mClientName = client;
    }

    @Override
    public void setParserType(Class<? extends Parser> parser) {
        // A null value lets both data parsers through, while a class value admits only the parser
        // of that class.
        this.mParserType = parser;
    }

    @Override
    public int getCmccRtcmStatus()
    {
        return mCmccRtcmStatue;
    }

    private NtripSocketDeviceBuilder mBuilder;

    private Device mSocketDevice;
    private DifferentialDataParser mDifferentialDataParser;
    private MountPointsDataParser mMountPointsDataParser;

    private boolean mLogin = false;
    /**
     * Starts as the builder's client name; setClientName changes only this copy, which the next
     * login writes into the User-Agent header.
     */
    private String mClientName = "Garnovex/1.0.0";

    private Class<? extends Parser> mParserType;
    private int mCmccRtcmStatue = 3099;
}
