/*
 * Requests a registration code from a remote activation server over a plain TCP socket and reports
 * each outcome through a RegisterCodeListener. A caller fills the machine, product and id fields
 * through a constructor or the setters, then calls OnlineRegister, which rate-limits calls and
 * hands StartOnlineRegister to a thread pool. That method opens the socket, starts the runReceive
 * thread and queues the request built by getOnlineRegiCode. The request is a pipe-delimited
 * record, encoded by the native decoder's EncodeBase64MSG and wrapped in a "#sic" sentence with an
 * XOR checksum. The receiver splits reply lines on commas and reads the shared field code, set per
 * request, to decide which callbacks fire.
 */
package com.garnovex.app.component.decoder;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.utils.ThreadPoolManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * 【在线注册获取注册码】
 */
public class OnlineRegisterCode {
    // The activation server; settings, so that a run or test can point them at a stand-in.
    public static String HOST = "code.registry.example";
    public static int PORT = 2012;
    //回调
    private HandbookOnlineRegister.RegisterCodeListener mRegisterCodeListener = null;
    /**
     * Set only by the Context constructor; when it is null, the 0098 refresh of mnFunction, the
     * machine-ID write and the WLAN id lookup in setRTKParameter are all skipped.
     */
    private HandbookOnlineRegister registerManage;
    private String mstrMachineID = ""; // 机器序列号
    /**
     * Two-digit suffix appended to the machine ID in requests; -1 means send the bare ID, for
     * example "ABC" with 3 becomes "ABC03" and with -1 stays "ABC".
     */
    private int mnFunction = 0;
    private String mstrProductID = ""; // 机型ID
    private Socket msocketClient = null;
    private InputStream mInputStream;
    private OutputStream mOutputStream;
    /**
     * Request code of the most recent StartOnlineRegister call, read by the receiver thread to
     * interpret replies; "0000", "0098", "0099" and "SUGGEST" each select different reply
     * handling.
     */
    private String code = ""; // 在线注册代码
    /**
     * Prefix "C-" or "E-" plus a random id; the prefix picks the language of the connect-error
     * text, and an empty value disables the decrypt branch in runReceive.
     */
    private String oplSignature = "";
    private String pid0 = "";
    private String pid1 = "";
    private String pidWlan = "";
    private String pidBle = "";
    private String ANDROID_ID = "";
    /**
     * elapsedRealtime of the last request accepted by OnlineRegister, used for its ten-second
     * gate.
     */
    private long time = 0;

    /**
     * When non-empty, it replaces oplSignature in the "CMCC" OEM request record.
     */
    private String mHid = "";
    private Context mContext = null;

    public OnlineRegisterCode() {
    }

    /**
     * Returns Build.MODEL, or an empty string when the model is null or empty.
     */
    public static String getMobileModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    //Oaid
    private String OAID_OEM = "";
    /**
     * Sent only in SUGGEST records, as "1" for true and "0" for false.
     */
    private boolean isSoftwareBeta = false;

    public void segRegisterCodeListener(HandbookOnlineRegister.RegisterCodeListener registerCodeListener) {
        mRegisterCodeListener = registerCodeListener;
    }

    public void setSoftwareBeta(boolean isB){
        isSoftwareBeta = isB;
    }



    /**
     * pid0 and pid1 go into positions 13 and 14 of the registration record built by
     * getOnlineRegiCode.
     */
    public void setPid(String _pid0, String _pid1) {
        pid0 = _pid0;
        pid1 = _pid1;
    }

    public void setPid0(String pid) {
        pid0 = pid;
    }

    public void setPid1(String pid) {
        pid1 = pid;
    }

    /**
     * Runs on its own thread for one connection and reads until the socket disconnects, a read
     * returns no usable data or an IOException occurs.
     */
    Runnable runReceive = new Runnable() {
        public void run() {
            byte[] receiveBuffer = new byte[1024];
            int nread = 0;
            try {
                while (msocketClient.isConnected() && mInputStream != null) {
                    nread = mInputStream.read(receiveBuffer);
                    // Only reads of 1 to 1023 bytes are handled; a count of -1, 0 or exactly 1024
                    // goes to the else branch, which closes the socket and ends the thread.
                    if (nread < 1024 && nread > 0) {
                        String receive = new String(receiveBuffer, 0, nread, "GB2312");
                        // For a 0099 request any non-empty chunk is passed on as COMPLETE, and
                        // parsing of the same chunk still continues below.
                        if (mRegisterCodeListener != null && !TextUtils.isEmpty(receive) && code.equalsIgnoreCase("0099")) {
                            mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.COMPLETE, receive);
                        }
                        // A SUGGEST reply is passed on whole and ends the thread, so no line
                        // parsing takes place.
                        if (mRegisterCodeListener != null && !TextUtils.isEmpty(receive) && code.equalsIgnoreCase("SUGGEST")) {
                            mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.COMPLETE, receive);
                            return;
                        }
                        // Each reply line is comma-separated: field 3 holds the status word and
                        // field 4 a pipe-separated payload, so lines with five or fewer fields
                        // match no branch.
                        String[] log = receive.split("\\n");
                        for (String item : log) {
                            String[] strCode = item.split(",");
                            if (strCode.length > 4 && strCode[3].equalsIgnoreCase("OK")) {
                                String[] strMachineAndID = strCode[4].split("\\|");
                                // An OK payload is "machineID|registrationCode"; it produces
                                // callbacks only for 0000 or 0098 requests with at least two
                                // parts.
                                if ((code.equalsIgnoreCase("0000") || code.equalsIgnoreCase("0098")) && mRegisterCodeListener != null && strMachineAndID.length >= 2) {
                                    if (code.equalsIgnoreCase("0098") && !TextUtils.isEmpty(strMachineAndID[0]))
                                        if (registerManage != null && strMachineAndID[0].length() >= 17 && !strMachineAndID[0].contains(mstrMachineID)) {
                                            if (!strMachineAndID[0].contains(registerManage.getMachineID())) {
                                                if (!TextUtils.isEmpty(registerManage.getMstrConfigPath())) {
                                                    registerManage.EEPWrite(registerManage.getMstrConfigPath(), strMachineAndID[0], strMachineAndID[1]);
                                                }
                                            }
                                            // Drops the last two characters, the function suffix,
                                            // so later requests that append %02d do not double it;
                                            // for example a 19-character reply ID keeps its first
                                            // 17.
                                            mstrMachineID = strMachineAndID[0].substring(0, strMachineAndID[0].length() - 2);
                                        }
                                    // The registration code is reported before the machine ID, so
                                    // a listener sees both in that order.
                                    mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.REGISTRATION_CODE, strMachineAndID[1]);
                                    mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.MACHINE_ID, strMachineAndID[0]);
                                }
                            } else if (strCode.length > 4 && strCode[3].equalsIgnoreCase("CMCC")) {
                                // The payload is decrypted only for 0098 requests and only when
                                // both the payload and oplSignature are non-empty.
                                if (code.equalsIgnoreCase("0098")) {
                                    CGnssDecoderJava gnssDecoderJava = HandbookOnlineRegister.getInstance().getGnssDecoderJava();
                                    if (!TextUtils.isEmpty(strCode[4]) && !TextUtils.isEmpty(oplSignature)) {
                                        _CorsData testCorsData = new _CorsData();
                                        // Uses the same machine-ID form the request used: the bare
                                        // ID when mnFunction is -1, otherwise the ID with a
                                        // two-digit suffix.
                                        int result = gnssDecoderJava.DecryptCMCC(mnFunction == -1 ? mstrMachineID : String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction), "", "",
                                                oplSignature, mstrProductID, strCode[4], testCorsData);
                                        // A result of 0 means success; only then is the old
                                        // account list cleared and the decoded data stored in the
                                        // manager.
                                        if (0 == result) {
                                            // 保存CMCC
                                            CmccAccountManage.GetInstance().clear();
                                            HandbookOnlineRegister.getInstance().setM_CorsData(testCorsData);
                                            if (mRegisterCodeListener != null){
                                                mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.CMCC, "CMCC");
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Any other status word is handled only when the line has a
                                // payload field, which is split on pipes the same way.
                                if (mRegisterCodeListener != null && strCode.length > 4) {
                                    String[] strMachineAndID = strCode[4].split("\\|");
                                    if (code.equalsIgnoreCase("0098")) {
                                        // Payload parts 3 to 5, when present and non-empty, are
                                        // each followed by a newline; for example "a|b|c|x||z"
                                        // gives "x\nz\n".
                                        if (strCode[3].equalsIgnoreCase("AUTHORIZATION")) { //授权失败提示
                                            String strTips = "";
                                            if (strMachineAndID.length > 3 && !TextUtils.isEmpty(strMachineAndID[3]))
                                                strTips = strMachineAndID[3] + "\n";
                                            if (strMachineAndID.length > 4 && !TextUtils.isEmpty(strMachineAndID[4]))
                                                strTips += strMachineAndID[4] + "\n";
                                            if (strMachineAndID.length > 5 && !TextUtils.isEmpty(strMachineAndID[5]))
                                                strTips += strMachineAndID[5] + "\n";
                                            mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.ACTIVATION_TIP, strTips);
                                        } else if (strCode[3].equalsIgnoreCase("FORMAT")) {
                                            mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.FORMAT_ERROR, code);
                                        }
                                    } else if (code.equalsIgnoreCase("0000")) {
                                        // For a 0000 request every line whose status is not OK or
                                        // CMCC reports CALLBACK_ERROR "NoCode", so several such
                                        // lines give several callbacks.
                                        mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.CALLBACK_ERROR, "NoCode");
                                    }
                                }
                            }
                        }
                    } else {
                        // This also catches end of stream, which is how a server-side close ends
                        // the receiver.
                        Close();
                        return;
                    }
                }
            } catch (IOException e) {
                // After a read failure the socket is closed before the listener gets ERROR, so a
                // retry from the callback starts from a closed connection.
                e.printStackTrace();
                Close();
                if (mRegisterCodeListener != null)
                    mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.ERROR, "");
            }
        }
    };

    /**
     * 关闭套接字
     */
    private void Close() {
        // Does nothing when no socket exists or it is already closed; the streams are set to null
        // so the receive loop sees mInputStream as absent.
        if (msocketClient != null && !msocketClient.isClosed()) {
            try {
                msocketClient.close();
                if (mInputStream != null) {
                    mInputStream.close();
                    mInputStream = null;
                }
                if (mOutputStream != null) {
                    mOutputStream.close();
                    mOutputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The string is turned into bytes with the platform default charset before the write is queued
     * on the thread pool, so the calling thread never blocks on the socket.
     */
    private void SendString(String strSend) {
        if (msocketClient != null) {
            final byte[] sendBuffer = strSend.getBytes();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The closed check runs on the pool thread at write time, since Close may
                        // run between queuing and writing.
                        if (!msocketClient.isClosed()) {
                            mOutputStream.write(sendBuffer);
                            mOutputStream.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Close();
                    }
                }
            });
        }
    }

    /**
     * Synchronized so two queued requests cannot open sockets over each other; each call first
     * closes any earlier connection and replaces code, which changes how its receiver reads
     * replies.
     */
    private void StartOnlineRegister(String strCode, String strEdition, double dLat, double dLng, String strOEM, String strPastTime) {
        synchronized (this) {
            code = strCode;
            boolean isSuccess = true;
            try {
                Close();
                msocketClient = new Socket();
                InetSocketAddress socketAddress = new InetSocketAddress(HOST, PORT);
                // Fails after 10 seconds if the server does not accept the connection, which
                // reports CONNECT_ERROR.
                msocketClient.connect(socketAddress, 10000);// 10秒超时
                mInputStream = msocketClient.getInputStream();
                mOutputStream = msocketClient.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
                if (mRegisterCodeListener != null) {
                    // An "E-" signature selects the English message; any other value, including an
                    // empty one, selects the Chinese message.
                    if (oplSignature.startsWith("E-")) {
                        mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.CONNECT_ERROR, "Server exception, please activate later");
                    } else {
                        mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.CONNECT_ERROR, "服务器异常，请稍后再激活");
                    }
                }
                Close();
            }
            if (isSuccess) {
                if (msocketClient.isConnected()) {
                    // The receiver is started before the request is queued, so it is already
                    // reading when the reply comes back.
                    new Thread(runReceive).start();
                }

                SendString(getOnlineRegiCode(strCode, strEdition, dLat, dLng, strOEM, strPastTime)); //请求注册码
            }
        }
    }

    /**
     * Builds the request sentence: a pipe-delimited record, Base64-encoded by the native decoder,
     * prefixed with the message type and followed by a checksum.
     */
    private String getOnlineRegiCode(String strCode, String strEdition, double dLat, double dLng, String strOEM, String strPastTime) {
        String name = getEdition(strEdition);
        String strMachineID = String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);

        // A positive mnFunction keeps the suffixed ID, and -1 sends the bare ID; 0 is refreshed
        // from the manager for 0098 requests and otherwise sends the bare ID.
        if (mnFunction <= 0) {
            if (mnFunction == -1)
                strMachineID = mstrMachineID;
            else if (strCode.equalsIgnoreCase("0098")) {
                if (registerManage != null)
                    mnFunction = registerManage.getFunction();
                strMachineID = String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);
            } else
                strMachineID = mstrMachineID;
        }

        String codeSource = "";
        // A SUGGEST record has seven fields, ending with the beta flag, while registration records
        // carry nineteen pipe-terminated fields.
        if (strCode.equalsIgnoreCase("SUGGEST")) {
            // 留言要多传一个标志
            codeSource = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%s", strMachineID, name, dLng, dLat, strOEM, strPastTime, isSoftwareBeta?"1":"0");
        } else {
            // The CMCC variant ends with the tag "CMCC" in field 18, and with an HID it sends
            // strOEM, mHid and the product ID where the other form sends OAID_OEM, oplSignature
            // and ANDROID_ID.
            if (!TextUtils.isEmpty(strOEM) && strOEM.equalsIgnoreCase("CMCC")) {
                if (!TextUtils.isEmpty(mHid)) { // 传hid
                    codeSource = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                            strMachineID, name, dLng, dLat, strOEM, mstrProductID, 0, mHid, "",
                            strPastTime, strCode, mstrProductID,
                            pid0, pid1,
                            pidWlan, pidBle, "",
                            "CMCC", "");
                } else {
                    codeSource = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                            strMachineID, name, dLng, dLat, OAID_OEM, mstrProductID, 0, oplSignature, "",
                            strPastTime, strCode, ANDROID_ID,
                            pid0, pid1,
                            pidWlan, pidBle, "",
                            "CMCC", "");
                }

            } else {
                codeSource = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|||",
                        strMachineID, name, dLng, dLat, strOEM, mstrProductID, 0, oplSignature, "",
                        strPastTime, strCode, ANDROID_ID,
                        pid0, pid1,
                        pidWlan, pidBle);
            }
        }
        CGnssDecoderJava gnssDecoderJava;

        byte[] msgbody = new byte[1024];
        // Prefers the manager's decoder and falls back to the singleton's, which gives the same
        // object when registerManage came from getInstance.
        if (registerManage != null)
            gnssDecoderJava = registerManage.getGnssDecoderJava();
        else
            gnssDecoderJava = HandbookOnlineRegister.getInstance().getGnssDecoderJava();

        int msgbodyLen[] = new int[1];
        // The length passed is the byte count in the default charset, not the character count, so
        // non-ASCII text is measured correctly.
        gnssDecoderJava.EncodeBase64MSG(codeSource, codeSource.getBytes().length, msgbody, msgbodyLen);
        int length = 0;
        // The encoded text is taken as running up to the first zero byte, or all 1024 bytes if
        // none is zero.
        for (int i = 0; i < 1024; i++) {
            if (msgbody[i] == 0)
                break;
            length++;
        }
        String strMsgbody = new String(msgbody, 0, length);

        String info = "";
        // SUGGEST requests go to online.suggest and all others to online.regiutf8.
        if (strCode.equalsIgnoreCase("SUGGEST")) { //留言
            info = String.format("#sic,,online.suggest,%s", strMsgbody);
        } else { //申请注册码
            info = String.format("#sic,,online.regiutf8,%s", strMsgbody);
        }
        byte[] infobody = info.getBytes();
        int size = infobody.length;
        byte checkCode = 0;
        // The checksum XORs every byte after the leading '#'; for "#ab" it is 0x61 ^ 0x62 = 0x03,
        // so "*03\r\n" is appended.
        checkCode = infobody[1];
        for (int i = 2; i < size; i++) {
            checkCode = (byte) (checkCode ^ infobody[i]);
        }
        info += String.format("*%02X\r\n", checkCode);
        return info;
    }

    /**
     * Returns true when the request is queued and false when the last accepted request was 10
     * seconds ago or less; for example, accepted at 50000 ms, a call at 55000 ms returns false.
     */
    public boolean OnlineRegister(final String strCode, final String strEdition, final double dLat, final double dLng, final String strOEM, final String strPastTime) {
        long lTime = SystemClock.elapsedRealtime();
        if (lTime - time > 10 * 1000) {
            time = SystemClock.elapsedRealtime();
            ThreadPoolManager.getInstance().addTask(new Runnable() {

                public void run() {
                    StartOnlineRegister(strCode, strEdition, dLat, dLng, strOEM, strPastTime);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Replaces the machine parameters used by later requests; the "C-"/"E-" signature prefix is
     * worked out again from isTest.
     */
    public void SetMachineParameter(Context context, String strMachineID, int function, String strProductID, int isTest, String ipid1) {
        mstrMachineID = strMachineID;
        mnFunction = function;
        mstrProductID = strProductID;
        // With a context, an isTest of 0 becomes 1 for a Chinese locale and stays 0 otherwise, and
        // both values lead to the "C-" prefix.
        if (context != null && isTest == 0) {
            isTest = context.getResources().getConfiguration().locale.getLanguage().endsWith("zh") ? 1 : 0;
        }
        pid1 = ipid1;
        ANDROID_ID = HandbookOnlineRegister.getInstance().getANDROID_ID();
        // ANDROID_ID falls back to the product ID so the record field is never empty when a
        // product ID is set.
        if (TextUtils.isEmpty(ANDROID_ID)) {//防止为null
            ANDROID_ID = mstrProductID;
        }
        if (isTest == 0 || isTest == 1) {
            oplSignature = "C-" + HandbookOnlineRegister.getInstance().getSouthHandRNDID();
        } else {
            oplSignature = "E-" + HandbookOnlineRegister.getInstance().getSouthHandRNDID();
        }
    }

    /**
     * Reloads mstrMachineID from the manager and does nothing when the object was built without a
     * context.
     */
    @Deprecated
    public void refreshMachineID() {
        if(registerManage != null) {
            mstrMachineID = registerManage.getMachineID();
        }
    }

    /**
     * 适用于RTK的参数设置,需要PID
     *
     * @param hid 传进来的HID
     */
    public void setRTKParameter(String strMachineID, String strProductID, String hid, String ipid1) {
        // pidWlan is set from the manager's machine ID, not from a WLAN lookup, and only when a
        // manager exists.
        if(registerManage != null) {
            pidWlan = registerManage.getMachineID();
        }
        mstrMachineID = strMachineID;
        mstrProductID = strProductID;

        // A non-empty hid selects the HID form of the CMCC record in getOnlineRegiCode.
        mHid = hid;
        pid1 = ipid1;
    }

    public OnlineRegisterCode(Context context, int isTest) {
        // With a null context every field keeps its empty default, including oplSignature, so the
        // decrypt branch in runReceive never runs.
        if (context == null) {
            return;
        }

        mContext = context;
        registerManage = HandbookOnlineRegister.getInstance();
        if (registerManage != null) {
            mstrMachineID = registerManage.getMachineID();
            mnFunction = registerManage.getFunction();
            mstrProductID = registerManage.getProductID();

            pidWlan = registerManage.getPidWlan();
            pidBle = registerManage.getPidBle();
            pid0 = registerManage.getPID0();
            pid1 = registerManage.getPID1();

            ANDROID_ID = HandbookOnlineRegister.getInstance().getANDROID_ID();
            if (TextUtils.isEmpty(ANDROID_ID)) {
                ANDROID_ID = mstrProductID;
            }

            OAID_OEM = HandbookOnlineRegister.getInstance().getOAID_OEM();
        }
        // The same prefix rule as SetMachineParameter, but without the locale check.
        if (isTest == 0 || isTest == 1) {
            oplSignature = "C-" + HandbookOnlineRegister.getInstance().getSouthHandRNDID();
        } else {
            oplSignature = "E-" + HandbookOnlineRegister.getInstance().getSouthHandRNDID();
        }

    }

    /**
     * Returns its argument unchanged; the result becomes the second field of every request record.
     */
    public static String getEdition(String edition) {
        return edition;
    }



}
