/*
 * Runs an online activation exchange with a remote server over a plain TCP socket and reports each
 * outcome to a single registered listener. A caller sets the machine parameters first, then calls
 * OnlineRegister, which allows one attempt per ten seconds and hands StartOnlineRegister to a
 * thread pool. That method connects, starts the runReceive thread and queues one framed request
 * built by getOnlineRegiCode. The request joins device identifiers gathered in the constructor
 * (subscriber ID, Android ID, Wi-Fi MAC, model and OS versions) with pipes, Base64-encodes them
 * through the native decoder and appends an XOR checksum. Replies are split into lines and fields
 * and mapped to CodeType callbacks, with the branch chosen by the request code kept in the shared
 * code field.
 */
package com.garnovex.app.component.device.network;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.component.AppInfo;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.utils.ThreadPoolManager;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RTKOnlineRegister {

    /**
     * Request codes compared against the code field: the receive loop handles replies to "0099"
     * and SUGGEST as raw text and parses the others into fields.
     */
    public static final String SOFTWARE_UPGRADE_0099 = "0099";
    public static final String CONVENT_0001 = "0000";
    public static final String SUGGEST = "SUGGEST";
    // 网络连接服务端地址
    public static final String IP = "activation.example";
    public static final int PORT = 2012;
    public static final String IP2 = "203.0.113.25";
    /**
     * Static, so it is shared by every instance: once any connect fails it turns false, and every
     * later attempt in the process uses IP2 instead of IP.
     */
    public static boolean isChangeIp = true;
    /**
     * Connect timeout in milliseconds, passed to Socket.connect only; reads have no timeout set
     * here.
     */
    public static int connectTime = 10000;

    /**
     * Receives every result of a registration attempt; it is called from pool or receive threads,
     * never from the caller's thread.
     */
    public interface RegisterCodeListener {
        void OnRegisterCodeCallBack(CodeType codeType, String string);
    }

    public enum CodeType { // 激活码，机器码，...
        COMPLETE(10),
        REGISTRATION_CODE(0), // 激活码
        MACHINE_ID(1), // 机身号
        ACTIVATION_TIP(3), // 授权提示
        CMCC(4), // CMCC证书
        CONNECT_ERROR(7),   // 连接服务器异常
        CALLBACK_ERROR(8), // 服务器未返回激活码
        ERROR(9), // 连接断开或读取异常
        FORMAT_ERROR(11), // 解析异常
        SERVICE_TIPS(12),
        UPDATE_MSG(13),
        INFO_OK(14),
        REGI_ERROR(15);

        /**
         * Stored per constant but not read by any code shown here; the callbacks pass the enum
         * itself.
         */
        private int value = 0;

        CodeType(int value) {
            this.value = value;
        }

    }

    private RegisterCodeListener mRegisterCodeListener = null;

    /**
     * Holds only one listener; a second call replaces the first, and null silences all callbacks,
     * since every call site checks for null.
     */
    public void RegRegisterCodeListener(RegisterCodeListener petWeightCodeListener) {
        mRegisterCodeListener = petWeightCodeListener;
    }

    /**
     * 机身号mstrMachineID:
     */
    private String mstrMachineID = "";

    /**
     * 功能号，大于0时以两位数字附加在机身号后
     */
    private int mnFunction = -1;

    /**
     * 产品ID
     */
    private String mstrProductID = "";

    private Socket msocketClient = null;

    private InputStream mInputStream;
    private OutputStream mOutputStream;

    /**
     * Request code of the attempt in progress; StartOnlineRegister sets it and runReceive reads it
     * to decide how a reply is handled.
     */
    private String code = "";

    /**
     * Set by SetMachineParameter to "C-" or "E-" plus a random ID; the prefix also picks the
     * language of the connect-error text.
     */
    private String oplSignature = "";
    private String pid0 = "";
    private String pid1 = "", pidWlan = "", pidBle = "";
    // Android系统标识符（大写）
    private String ANDROID_ID = "";
    private long time = 0;
    private String mHid = "";
    private Context mContext = null;
    private String OAID_OEM = "";
    private boolean isSoftwareBeta = false;

    /**
     * Collects the identifiers once, so values that change later (SIM, Wi-Fi state) are not picked
     * up by an existing instance. Each lookup falls back to an empty string instead of failing,
     * for example pidBle becomes "H6,28,9" for model H6, SDK 28, release 9, or ",28,9" if the
     * model is empty.
     */
    public RTKOnlineRegister() {
        decoderJava = GarnoVexDecodeConfig.getDecoderJava();
        pid0 = getImSI(AppInfo.app);
        try {
            ANDROID_ID = Settings.System.getString(AppInfo.app.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(ANDROID_ID)) {
                ANDROID_ID = "";
            } else {
                ANDROID_ID = ANDROID_ID.toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PID2:WLAN的MAC
        pidWlan = getAndroidHighVersionMac();
        pidBle = "";

        // pidBle: 机型,SDK版本,系统版本
        String MODEL = Build.MODEL;
        if (!TextUtils.isEmpty(MODEL)) {
            pidBle = MODEL;
        }
        String SDK = Build.VERSION.SDK;
        if (!TextUtils.isEmpty(SDK)) {
            pidBle = pidBle + "," + SDK;
        }
        String RELEASE = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(RELEASE)) {
            pidBle = pidBle + "," + RELEASE;
        }
    }

    /**
     * Does nothing if the socket is null or already closed, so calling it twice is harmless; the
     * streams are nulled so runReceive stops reading from them.
     */
    private void Close() {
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

    // 发送协议
    private void SendString(String string) {
        // The bytes use the platform default charset, while replies are decoded as GB2312. The
        // write runs on the pool, so it can happen after the caller returns. A failed write closes
        // the socket, and runReceive then reports ERROR.
        if (msocketClient != null) {
            final byte[] sendBuffer = string.getBytes();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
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

    Runnable runReceive = new Runnable() {
        @Override
        public void run() {
            // while循环接受数据，当服务端关闭时或报错时关闭连接后直接跳出循环
            while (msocketClient.isConnected()) { // 如果socket在已连接状态
                try {
                    byte[] buffer = new byte[1024];
                    int n = 0;
                    if (mInputStream != null) {
                        n = mInputStream.read(buffer); // 将接收到的信息保存到字符串并判断大小，以监听对方是否有传送
                    }
                    // A read of 0, -1 or a full 1024 bytes goes to the else branch and is handled
                    // as a closed connection.
                    if (n > 0 && n < 1024) {
                        String string = new String(buffer, 0, n, "GB2312");
                        // 终端升级
                        if (mRegisterCodeListener != null && !TextUtils.isEmpty(string)
                                && code.equalsIgnoreCase(SOFTWARE_UPGRADE_0099)) {
                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.COMPLETE, string);
                        }
                        // For SUGGEST the first chunk is the whole answer; returning ends the
                        // thread without closing the socket.
                        if (mRegisterCodeListener != null && !TextUtils.isEmpty(string)
                                && code.equalsIgnoreCase(SUGGEST)) {
                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.COMPLETE, string);
                            return;
                        }
                        String[] split = string.split("\\n");
                        if (split.length > 0) {
                            for (String sub : split) {
                                // "$" + "," + mstrMachineID + "," +"0000," + "OK" + "," +mstrMachineID + "|" + mstrRegistrationCode;
                                String[] split1 = sub.split(",");
                                if (split1.length > 4 && split1[3].equalsIgnoreCase("OK")) {
                                    String[] split2 = split1[4].split("\\|");// 将$ ,,0000,OK,部分去掉
                                    // 老字段激活码, 机身号
                                    if (code.equalsIgnoreCase("0000")
                                            || code.equalsIgnoreCase("0098")) {
                                        if (mRegisterCodeListener != null && split2.length >= 2) {
                                            if (code.equalsIgnoreCase("0098")
                                                    && !TextUtils.isEmpty(split2[0])
                                                    && split2[0].length() >= 17) {
                                                // If the returned ID does not contain the current
                                                // one, the last two characters are dropped and the
                                                // rest is stored, matching the two-digit function
                                                // suffix added elsewhere. For example, a
                                                // 17-character ID becomes 15 characters.
                                                if (!split2[0].contains(mstrMachineID)) {
                                                    mstrMachineID
                                                            = split2[0].substring(0, split2[0].length() - 2);
                                                }
                                            }
                                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.REGISTRATION_CODE,
                                                    split2[1]);
                                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.MACHINE_ID,
                                                    split2[0]);
                                        }
                                    }
                                } else if (split1.length > 4 && split1[3].equalsIgnoreCase("CMCC")) {
                                    // Handled only for "0098" with a non-empty payload and a
                                    // signature already set by SetMachineParameter; otherwise the
                                    // line is ignored.
                                    if (code.equalsIgnoreCase("0098")
                                            && !TextUtils.isEmpty(split1[4])
                                            && !TextUtils.isEmpty(oplSignature)) {
                                        _CorsData aCorsData = new _CorsData();

                                        // Here the function number is always added as two digits,
                                        // whatever its sign.
                                        String strMachineID = String.format(
                                                Locale.ENGLISH,
                                                "%s%02d", mstrMachineID, mnFunction);
                                        // 解密CMCC证书
                                        int eError = decoderJava.DecryptCMCC(strMachineID, "", "", oplSignature,
                                                mstrProductID, split1[4], aCorsData);

                                        // Only a zero result from the decoder is reported; any
                                        // other result gives no callback at all.
                                        if (eError == 0 && mRegisterCodeListener != null) {
                                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.CMCC, "CMCC");
                                        }
                                    }
                                } else if (mRegisterCodeListener != null && split1.length > 4) {
                                    String[] split2 = split1[4].split("\\|");// 将 $,0000,CMCC],部分去掉
                                    if (code.equalsIgnoreCase("0098")) {
                                        // Joins payload parts 3 to 5, each followed by a newline
                                        // when present and non-empty. Parts 0 to 2 are never
                                        // shown.
                                        if (split1[3].equalsIgnoreCase("AUTHORIZATION")) { // 弹提示
                                            String string2 = "";
                                            if (split2.length > 3 && !TextUtils.isEmpty(split2[3])) {
                                                string2 += split2[3] + "\n";
                                            }
                                            if (split2.length > 4 && !TextUtils.isEmpty(split2[4])) {
                                                string2 += split2[4];
                                                string2 += "\n";
                                            }
                                            if (split2.length > 5 && !TextUtils.isEmpty(split2[5])) {
                                                string2 += split2[5];
                                                string2 += "\n";
                                            }
                                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.ACTIVATION_TIP, string2);
                                        } else if (split1[3].equalsIgnoreCase("FORMAT")) {
                                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.FORMAT_ERROR, code);
                                        }
                                    } else if (code.equalsIgnoreCase(CONVENT_0001)) {
                                        mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.CALLBACK_ERROR, "NoCode");
                                    }

                                }
                            }
                        }
                    } else {
                        //否则说明对方已经断开连接了
                        if (!msocketClient.isClosed()) {
                            msocketClient.close();
                            if (mInputStream != null) {
                                mInputStream.close();
                                mInputStream = null;
                            }
                            if (mOutputStream != null) {
                                mOutputStream.close();
                                mOutputStream = null;
                            }
                        }
                        if (mRegisterCodeListener != null) {
                            mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.ERROR, "");
                        }
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Close();
                    if (mRegisterCodeListener != null) {
                        mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.ERROR, "");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Synchronized on the instance, so a second attempt waits until the first has connected and
     * queued its request. It does not wait for the reply.
     */
    private void StartOnlineRegister(String code,
                                     String strEdition,
                                     double fLatitude,
                                     double flightude,
                                     String strOEM,
                                     String strPastTime) {
        synchronized (RTKOnlineRegister.this) {
            this.code = code;
            boolean bSucess = false;
            try {
                // Drops any previous connection first; its receive thread then fails its read and
                // reports ERROR.
                Close();

                msocketClient = new Socket();
                if (isChangeIp) {//连接网络地址
                    msocketClient.connect(new InetSocketAddress(IP, PORT), connectTime);
                } else {
                    msocketClient.connect(new InetSocketAddress(IP2, PORT), connectTime);
                }

                mInputStream = msocketClient.getInputStream();
                mOutputStream = msocketClient.getOutputStream();

                bSucess = true;
            } catch (Exception e) {
                // After this, every later connect in the process goes to IP2 (see isChangeIp).
                isChangeIp = false;
                e.printStackTrace();
                if (mRegisterCodeListener != null) {
                    if (oplSignature.startsWith("E-")) {
                        mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.CONNECT_ERROR, "Server exception, please activate later");
                    } else {
                        mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.CONNECT_ERROR, "服务器异常，请稍后再激活");
                    }
                }
                Close();
            }

            if (bSucess) {
                if (msocketClient.isConnected()) {
                    // The receive thread is started before the request is queued, so no early
                    // reply is missed.
                    new Thread(runReceive).start();
                }
                String string = getOnlineRegiCode(code, strEdition, fLatitude, flightude, strOEM, strPastTime);
                SendString(string);
            }
        }
    }

    /**
     * Tries three sources in order: the wlan0 interface, the eth0 address file, then a shell cat
     * of the wlan0 address file. The third source is used only when the file read throws, for
     * example when the file is missing or shorter than 17 characters. Colons are removed at the
     * end, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". The result may be empty.
     */
    public static String getAndroidHighVersionMac() {
        String MAC = getAndroidVersion7MAC();
        if (TextUtils.isEmpty(MAC)) {
            try {
                MAC = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                String str = "";
                try {
                    Process pp = Runtime.getRuntime().exec(
                            "cat /sys/class/net/wlan0/address");
                    InputStreamReader ir = new InputStreamReader(
                            pp.getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);
                    // Takes the first line of the command output, trimmed; null from readLine ends
                    // the loop.
                    for (; null != str; ) {
                        str = input.readLine();
                        if (null != str) {
                            MAC = str.trim();
                            break;
                        }
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(MAC)) {
            MAC = MAC.replaceAll(":", "");
        }
        return MAC;
    }

    private static String loadFileAsString(String fileName) throws java.io.IOException {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Reads 4096 characters at a time until read returns -1; an empty reader gives "".
     */
    private static String loadReaderAsString(Reader reader) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }



    /**
     * Formats each byte of the wlan0 hardware address as two uppercase hex digits followed by a
     * colon, then removes the last colon. Six bytes give 17 characters. It returns "" if there is
     * no wlan0, no address, or any exception.
     */
    private static String getAndroidVersion7MAC() {
        String macSerial = "";
        try {
            List<NetworkInterface> intfList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : intfList) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] byMac = intf.getHardwareAddress();
                    if (byMac == null)
                        return "";
                    StringBuilder buider = new StringBuilder();
                    for (byte b : byMac) {
                        buider.append(String.format("%02X:", b));
                    }
                    if (buider.length() > 0) {
                        buider.deleteCharAt(buider.length() - 1);
                    }
                    macSerial = buider.toString();
                    break;
                }
            }
        } catch (Exception e) {
        }
        return macSerial;
    }

    /**
     * Returns "" for a null context, a null subscriber ID, or any exception, including the
     * SecurityException thrown when phone-state permission is missing.
     */
    public static String getImSI(Context context) {
        if (context == null) {
            return "";
        }
        String subscriberId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (subscriberId == null) {
            return "";
        }
        return subscriberId;
    }

    // 10秒内只允许发起一次注册
    public boolean OnlineRegister(String code,
                                  String strEdition,
                                  double fLatitude,
                                  double flightude,
                                  String strOEM,
                                  String strPastTime) {
        // time starts at 0, so the first call passes once the device has been up for more than ten
        // seconds. For example, with a call at 50000 ms, another call at 58000 ms returns false
        // and one at 60001 ms starts a new attempt. Returning true means only that the attempt was
        // queued, not that it succeeded.
        if (SystemClock.elapsedRealtime() - time > 10000) {
            time = SystemClock.elapsedRealtime();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    StartOnlineRegister(code, strEdition, fLatitude, flightude, strOEM, strPastTime);
                }
            });
            return true;
        }
        return false;
    }


    CGnssDecoderJava decoderJava = null;

    /**
     * 组包 + Base64编码 + 校验 ---> #sic,...
     */
    private String getOnlineRegiCode(String code,
                                     String strEdition,
                                     double dLatitude,
                                     double dLongitude,
                                     String strOEM,
                                     String strPastTime) {
        strEdition = getEdition(strEdition);
        String strMsg = "";
        // With a function number above 0 it is appended as two digits, so "ABC" with 3 becomes
        // "ABC03". For 0 or below, only "0098" keeps the formatted value; other codes send the
        // bare machine ID.
        String machineID = String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);
        if (mnFunction <= 0) {
            if (code.equalsIgnoreCase("0098")) {
                machineID = String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);
            } else {
                machineID = mstrMachineID;
            }
        }
        // SUGGEST sends seven fields, the last being the beta flag as "1" or "0". Longitude comes
        // before latitude in every variant, and Locale.ENGLISH keeps '.' as the decimal separator.
        if (code.equalsIgnoreCase(SUGGEST)) {
            strMsg = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%s",
                    machineID, strEdition,
                    dLongitude, dLatitude, strOEM,
                    strPastTime, isSoftwareBeta ? "1" : "0");
        } else if (!TextUtils.isEmpty(strOEM) && strOEM.equalsIgnoreCase("CMCC")) {
            if (!TextUtils.isEmpty(mHid)) {
                strMsg = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                        machineID, strEdition,
                        dLongitude, dLatitude, strOEM,
                        mstrProductID, 0, mHid,
                        "", strPastTime, code, mstrProductID, pid0, pid1, pidWlan,
                        pidBle, "", "CMCC", "");
            } else {
                strMsg = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                        machineID, strEdition,
                        dLongitude, dLatitude, OAID_OEM,
                        mstrProductID, 0, oplSignature,
                        "", strPastTime, code, ANDROID_ID, pid0, pid1, pidWlan,
                        pidBle, "", "CMCC", "");
            }
        } else {
            // The default variant has sixteen filled fields followed by three empty ones, which
            // make the trailing "|||".
            strMsg = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|||",
                    machineID, strEdition,
                    dLongitude, dLatitude, strOEM,
                    mstrProductID, 0, oplSignature,
                    "", strPastTime, code, ANDROID_ID, pid0, pid1, pidWlan,
                    pidBle);
        }

        // Base64编码
        byte m_workMatKey[] = new byte[1024];
        int m_workMatKeyLenth[] = new int[1];

        // The decoder writes a '\0'-terminated result into the 1024-byte buffer. The scan below
        // takes the length up to that terminator.
        decoderJava.EncodeBase64MSG(strMsg, strMsg.getBytes().length, m_workMatKey, m_workMatKeyLenth);

        // 结果以'\0'结尾
        int usedByteLength = 0;
        while (m_workMatKey[usedByteLength] != '\0') {
            ++usedByteLength;
        }


        String mark_encrypt_msg = new String(m_workMatKey, 0, usedByteLength);


        String strMarkTemp = "";
        if (code.equalsIgnoreCase(SUGGEST)) {
            strMarkTemp = String.format("#sic,,online.suggest,%s", mark_encrypt_msg);
        } else {
            strMarkTemp = String.format("#sic,,online.regiutf8,%s", mark_encrypt_msg);
        }

        byte pszBytes[] = strMarkTemp.getBytes();                                        //字符串转换为字符数组
        // The XOR starts at index 1, so the leading '#' is left out. For example, for "#ab", 0x61
        // XOR 0x62 gives 0x03, which appends "*03\r\n".
        byte checkCode = pszBytes[1];                                                    //从第二个字节起逐字节进行异或运算
        for (int i = 2; i < pszBytes.length; i++) {
            checkCode ^= pszBytes[i];
        }

        //校验即为异或运算结果转换为16进制 *FF， *87， *02
        String dest = String.format("*%02X\r\n", checkCode);
        strMarkTemp += dest;

        return strMarkTemp;
    }

    /**
     * Appends the model suffix only if the edition does not contain ".cus" and ends with the fixed
     * suffix checked below, both tested case-insensitively. A null edition throws a
     * NullPointerException.
     */
    public static String getEdition(String pszEdition) {
        if (!pszEdition.toLowerCase().contains(".cus")) {
            if (pszEdition.toLowerCase().endsWith("android_egstar")) { // 追加机型后缀
                String mobileModel = getMobileModel();
                pszEdition += mobileModel;
            }
        }
        return pszEdition;
    }

    /**
     * 获取手机型号后缀
     */
    public static String getMobileModel() {
        String strMobileModel = "";
        String MODEL = Build.MODEL;
        if (TextUtils.isEmpty(MODEL)) {
            return strMobileModel;
        }
        // Only the listed models produce a suffix, for example "H6" gives "_H6"; any other model
        // gives "".
        switch (MODEL) {
            case "H5":
            case "H6":
            case "H6QU":
            case "H6LM":
            case "H6BM":
            case "H5_35":
            case "H5T":
            case "H7":
            case "H8":
            case "C10":
            case "H10":
                strMobileModel = "_" + MODEL;
                break;
        }
        return strMobileModel;
    }

    /**
     * Must be called before OnlineRegister, since the machine ID, function number, product ID and
     * signature all go into the request. With language 0 and a "zh" system language, language
     * becomes 1; 0 or 1 then gives a "C-" signature, and any other value gives "E-". If no Android
     * ID was read, the product ID takes its place.
     */
    public void SetMachineParameter(Context context,
                                    String machineID,
                                    int function,
                                    String productID,
                                    int language,
                                    String rnEcode) {
        mstrMachineID = machineID;
        mnFunction = function;
        mstrProductID = productID;
        if (context != null && language == 0) {
            Configuration config = context.getResources().getConfiguration();
            String regionCountry = config.locale.getLanguage();
            if (regionCountry.endsWith("zh")) {
                language = 1;
            }
        }
        pid1 = rnEcode;
        if (TextUtils.isEmpty(ANDROID_ID)) {// 无android_id时使用产品ID
            ANDROID_ID = this.mstrProductID;
        }
        if (language == 0 || language == 1) {
            oplSignature = "C-" + DecoderManage.getInstance().getSouthHand().getRNDID();
        } else {
            oplSignature = "E-" + DecoderManage.getInstance().getSouthHand().getRNDID();
        }
    }

    /**
     * 获取带功能号的机身号
     */
    public String getFunctionSN() {
        String strMachineID = mstrMachineID;
        if (mnFunction > 0) {
            strMachineID = String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);
        }
        return strMachineID;
    }
}
