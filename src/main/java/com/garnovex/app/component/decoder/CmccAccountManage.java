/*
 * Keeps one shared instance that registers the device online over a TCP socket and stores the
 * account fields the server sends back. OnlineRegister allows one request per ten seconds and
 * passes the work to the thread pool. There StartOnlineRegister reopens the socket, starts
 * runReceive on its own thread and sends the command built by getOnlineRegiCode. runReceive splits
 * the reply lines into the cmcc_* fields, has the GNSS decoder decrypt the code, and reports the
 * result to the listener and to HandbookOnlineRegister. The identity fields are read once in the
 * constructor and stay empty if HandbookOnlineRegister gives no instance.
 */
package com.garnovex.app.component.decoder;

import android.annotation.SuppressLint;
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

public class CmccAccountManage {
    public static String HOST = "register.example";
    public static int PORT = 2012;
    /**
     * Volatile so the double-checked locking in GetInstance never hands out a partly built
     * instance.
     */
    private static volatile CmccAccountManage codeManage;
    private InputStream mInputStream;
    /**
     * Gets the CMCC code, server error or I/O error callbacks; while it is null, results are only
     * stored in fields.
     */
    private HandbookOnlineRegister.RegisterCodeListener mRegisterCodeListener = null;
    private OutputStream mOutputStream;
    private String mstrMachineID = "";
    private String mstrProductID = "";
    /**
     * Replaced on every StartOnlineRegister and shared by the pool send tasks and the receive
     * thread.
     */
    private Socket msocketClient = null;
    private String oplSignature = "";
    private String pid0 = "";
    private String pid1 = "";
    private String pidWlan = "";
    private String pidBle = "";
    private String ANDROID_ID = "";
    /**
     * Time from elapsedRealtime of the last accepted OnlineRegister call; starting at 0 lets the
     * first call through.
     */
    private long time = 0;
    private String loginStatue = "";
    private String versionName = "";
    private String cmcc_date = "";
    private String cmcc_sn = "";
    private String cmcc_code = "";
    /**
     * -100 means no decrypt result yet, and clear() sets it back to that; 0 is the decrypt success
     * status.
     */
    private int cmcc_statue = -100;
    private String cmcc_sn2 = "";
    private String cmcc_date2 = "";
    private String cmcc_sn3 = "";
    private String cmcc_date3 = "";
    private String cmcc_tip = "";
    /**
     * Set by OnlineRegister only when deviceSn is non-empty, then passed to DecryptCMCC.
     */
    private String rtkSn = "";
    /**
     * This and trialCount come from reply fields 12 and 13 and are reset only by clearOther, not
     * by clear.
     */
    private boolean controlNtrip = false;
    private int trialCount = 0;


    private final HandbookOnlineRegister registerManage;

    /**
     * Copies the device identity from HandbookOnlineRegister once; later changes there are not
     * seen here.
     */
    private CmccAccountManage() {
        registerManage = HandbookOnlineRegister.getInstance();
        if (registerManage != null) {
            mstrMachineID = registerManage.getFunctionSN();
            mstrProductID = registerManage.getProductID();
            pidWlan = registerManage.getPidWlan();
            pidBle = registerManage.getPidBle();
            pid0 = registerManage.getPID0();
            pid1 = registerManage.getPID1();
            versionName = DecoderManage.getInstance().getModuleVersion();
            ANDROID_ID = registerManage.getANDROID_ID();
            if (TextUtils.isEmpty(ANDROID_ID)) {
                // With no Android ID, the product ID is sent in its place.
                ANDROID_ID = mstrProductID;
            }
            // The "C-" prefix keeps this non-empty, which runReceive requires before it decrypts.
            oplSignature = "C-" + registerManage.getSouthHandRNDID();
        }
    }

    /**
     * Does nothing when there is no socket or it is already closed; the streams are set to null
     * only after the socket closes without error.
     */
    private void Close() {
        if (msocketClient != null) {
            if (!msocketClient.isClosed()) {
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
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static CmccAccountManage GetInstance() {
        if (codeManage == null) {
            synchronized (CmccAccountManage.class) {
                if (codeManage == null) {
                    codeManage = new CmccAccountManage();
                }
            }
        }
        return codeManage;
    }

    /**
     * Encodes with the platform default charset and writes on a pool thread so the caller never
     * blocks; with no socket the text is dropped, and a failed write closes the connection.
     */
    private void SendString(final String strGPSInfo) {
        if (msocketClient == null) {
            return;
        }

        final byte[] sendBuffer = strGPSInfo.getBytes();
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

    /**
     * Reads up to 1024 bytes per call, decodes them as GB2312, then splits lines into comma
     * fields: index 3 holds the message type and index 4 the payload.
     */
    Runnable runReceive = new Runnable() {
        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            int remain = 0;

            try {
                while (msocketClient.isConnected() && mInputStream != null) {
                    // A read that hits end of stream or fills all 1024 bytes goes to Close. Close
                    // sets mInputStream to null, and that ends the loop, because isConnected stays
                    // true after a close.
                    if ((remain = mInputStream.read(buffer)) > 0 && remain < 1024) {
                        String revString = new String(buffer, 0, remain, "GB2312");
                        String[] vecStrings = revString.split("\\n");
                        for (String tmpStr : vecStrings) {
                            String[] strings = tmpStr.split(",");
                            if (strings.length < 5) {
                                // A line with fewer than five fields ends the whole receive
                                // thread, not just that line.
                                return;
                            }
                            if (strings[3].equalsIgnoreCase("CMCC")) {
                                CGnssDecoderJava gnssDecoderJava = HandbookOnlineRegister.getInstance().getGnssDecoderJava();
                                if (!TextUtils.isEmpty(strings[4]) &&
                                        !TextUtils.isEmpty(oplSignature)) {

                                    // Filled in by DecryptCMCC and kept only when the status is 0.
                                    _CorsData soulCorsData = new _CorsData();
                                    String tmp = "";
                                    if (strings.length > 6) {
                                        tmp = strings[6];
                                        // Drops everything from '*' on, e.g. the line
                                        // a,b,c,CMCC,K,D,S*7A gives cmcc_code K, cmcc_date D and
                                        // cmcc_sn S.
                                        if (strings[6].contains("*")) {
                                            tmp = strings[6].split("\\*")[0];
                                        }
                                    }

                                    // Later fields are set only when the line has them, so values
                                    // from an earlier reply stay in place; cmcc_sn becomes "" when
                                    // the line has at most six fields.
                                    cmcc_code = strings[4];
                                    if (strings.length > 5) {
                                        cmcc_date = strings[5];
                                    }
                                    cmcc_sn = tmp;

                                    if (strings.length > 7) {
                                        cmcc_date2 = strings[7];
                                    }
                                    if (strings.length > 8) {
                                        cmcc_sn2 = strings[8];
                                    }

                                    if (strings.length > 9) {
                                        cmcc_date3 = strings[9];
                                    }
                                    if (strings.length > 10) {
                                        cmcc_sn3 = strings[10];
                                    }


                                    // Fields 11 to 13 may end the line, so a '*' suffix is cut off
                                    // before use.
                                    if (strings.length > 11) {
                                        if (strings[11].contains("*")) {
                                            cmcc_tip = strings[11].split("\\*")[0];
                                        } else {
                                            cmcc_tip = strings[11];
                                        }
                                    }

                                    if (strings.length > 12) {
                                        if (strings[12].contains("*")) {
                                            controlNtrip = strings[12].split("\\*")[0].equalsIgnoreCase("1");
                                        } else {
                                            controlNtrip = strings[12].equalsIgnoreCase("1");
                                        }
                                    }

                                    if (strings.length > 13) {
                                        if (strings[13].contains("*")) {
                                            // toInt gives 0 for an empty or non-numeric count.
                                            trialCount = toInt(strings[13].split("\\*")[0]);
                                        } else {
                                            trialCount = toInt(strings[13]);
                                        }
                                    }

                                    // The decrypt uses the identity from the constructor, the last
                                    // rtkSn and the code in field 4.
                                    cmcc_statue = gnssDecoderJava.DecryptCMCC(mstrMachineID, rtkSn, "",
                                            oplSignature, mstrProductID, strings[4], soulCorsData);
                                    if (cmcc_statue == 0) {
                                        HandbookOnlineRegister.getInstance().setM_CorsData(soulCorsData);
                                        if (mRegisterCodeListener != null) {
                                            mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.CMCC, cmcc_code);
                                        }

                                        if (registerManage != null) {
                                            // Stored as permit time, overdue time, type and user
                                            // joined by '-'.
                                            String cmcc = soulCorsData.getAccount_permit_time() + "-"
                                                    + soulCorsData.getAccount_overdue_time() + "-"
                                                    + soulCorsData.getAccount_type() + "-"
                                                    + soulCorsData.getAccount_user();
                                            registerManage.setCmccAccount(cmcc);
                                        }
                                    } else if (registerManage != null) {
                                        // On failure the status number is stored as the account
                                        // text, e.g. status 5 becomes "5".
                                        registerManage.setCmccAccount(String.valueOf(cmcc_statue));
                                    }

                                }

                            } else if (strings[3].equalsIgnoreCase("ERROR")) {
                                // The server error text in field 4 goes to the listener.
                                if (mRegisterCodeListener != null) {
                                    mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.REGI_ERROR, strings[4]);
                                }
                            }
                        }
                    } else {
                        Close();
                    }
                }
            } catch (IOException e) {
                // Any read error closes the socket and reports ERROR with empty text.
                e.printStackTrace();
                Close();
                if (mRegisterCodeListener != null) {
                    mRegisterCodeListener.OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType.ERROR, "");
                }
            }
        }
    };

    /**
     * Runs on a pool thread because connect blocks for up to 10 seconds; Close first drops any
     * earlier connection.
     */
    private void StartOnlineRegister(String strID, String strLocation) {
        boolean isOk = false;
        try {
            Close();
            msocketClient = new Socket();
            msocketClient.connect(new InetSocketAddress(HOST, PORT), 10000);
            mInputStream = msocketClient.getInputStream();
            mOutputStream = msocketClient.getOutputStream();
            isOk = true;
        } catch (Exception e) {
            e.printStackTrace();
            Close();
        }
        if (isOk) {

            // The reader thread starts before the command is queued for sending.
            if (msocketClient.isConnected()) {
                Thread threadReceive = new Thread(runReceive);
                threadReceive.start();
            }
            SendString(getOnlineRegiCode(strID, strLocation));
        }
    }


    /**
     * Builds the registration command: 19 '|'-separated fields, Base64-encoded by the decoder
     * library, wrapped as "#sic,,online.regiutf8,<text>" and ended with an XOR checksum and CRLF.
     */
    private String getOnlineRegiCode(String strID, String strLocation) {
        String cmccAccount = "";
        String cmccDate = "";
        if (registerManage != null) {
            cmccAccount = registerManage.GetCmccAccount();
            cmccDate = registerManage.GetCMCCDate();
        }

        String tmpStr = String.format(Locale.ENGLISH, "%s|%s|%s|%s|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                mstrMachineID, versionName, strLocation, strID, loginStatue, mstrProductID, 0,
                oplSignature, "", "", HandbookOnlineRegister.CONVENT_0004, ANDROID_ID, pid0, pid1, pidWlan,
                pidBle, "", cmccAccount, cmccDate);

        // The encoder writes into this fixed 1024-byte buffer.
        byte[] grBytes = new byte[1024];
        int sgrBytes = 0;

        CGnssDecoderJava gnssDecoderJava = HandbookOnlineRegister.getInstance().getGnssDecoderJava();
        int[] encryptLen = new int[1];
        gnssDecoderJava.EncodeBase64MSG(tmpStr, tmpStr.getBytes().length, grBytes, encryptLen);
        // the encoded message is zero-terminated
        while (grBytes[sgrBytes] != 0) {
            sgrBytes++;
        }
        String encryStr = new String(grBytes, 0, sgrBytes);
        String strCMD = String.format("#sic,,online.regiutf8,%s", encryStr);

        // XOR checksum over the command, leaving out the leading '#'
        byte[] bCMD = strCMD.getBytes();
        // Example: for "#ab" the XOR of 'a' (0x61) and 'b' (0x62) is 0x03, so "*03\r\n" is
        // appended.
        byte byXOR = bCMD[1];
        for (int i = 2; i < bCMD.length; i++) {
            byXOR ^= bCMD[i];
        }
        // A negative byte still prints as two hex digits, e.g. -1 prints as FF.
        strCMD += String.format("*%02X\r\n", byXOR);

        return strCMD;

    }

    /**
     * Gives 0 for null, empty or unparseable input, so a missing value and a real 0 look the same.
     */
    public static Integer toInt(String number) {
        try {
            if (TextUtils.isEmpty(number)) {
                return 0;
            } else {
                return Integer.parseInt(number);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 1 when the machine or product ID is missing, 2 within ten seconds of the last
     * accepted call, and 0 when the request is queued. The location puts longitude before
     * latitude, e.g. dL 113.5 and dB 23.1 give "4:113.50000000:23.10000000".
     */
    @SuppressLint("DefaultLocale")
    public int OnlineRegister(final double dB, final double dL, final String deviceSn, final String devicePid) {
        if (TextUtils.isEmpty(mstrMachineID) || TextUtils.isEmpty(mstrProductID)) {
            return 1;
        }
        // The time is stored before the task runs, so a failed connect still blocks retries for
        // ten seconds.
        if (SystemClock.elapsedRealtime() - time > 10000) {
            time = SystemClock.elapsedRealtime();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    String strLocation = String.format("%d:%.8f:%.8f", 4, dL, dB);
                    String strID = "";
                    // An empty deviceSn leaves strID empty and rtkSn unchanged.
                    if (!TextUtils.isEmpty(deviceSn)) {
                        rtkSn = deviceSn;
                        strID = String.format("%s:%s", deviceSn, devicePid);
                    }
                    StartOnlineRegister(strID, strLocation);
                }
            });

            return 0;
        }
        return 2;
    }

    /**
     * Resets the parsed reply fields and loginStatue; controlNtrip and trialCount are kept until
     * clearOther.
     */
    public void clear() {
        cmcc_code = "";
        cmcc_date = "";
        cmcc_sn = "";
        cmcc_sn2 = "";
        cmcc_date2 = "";
        cmcc_statue = -100;
        cmcc_tip = "";
        cmcc_sn3 = "";
        cmcc_date3 = "";
        loginStatue = "";
    }

    public void clearOther() {
        controlNtrip = false;
        trialCount = 0;
    }

    public String getCmcc_code() {
        return cmcc_code;
    }

    public String getCmcc_date() {
        return cmcc_date;
    }

    public String getCmcc_date2() {
        return cmcc_date2;
    }

    public String getCmcc_date3() {
        return cmcc_date3;
    }

    public String getCmcc_sn() {
        return cmcc_sn;
    }

    public String getCmcc_sn2() {
        return cmcc_sn2;
    }

    public String getCmcc_sn3() {
        return cmcc_sn3;
    }

    public int getCmcc_statue() {
        return cmcc_statue;
    }

    public String getCmcc_tip() {
        return cmcc_tip;
    }

    public String getMachineID() {
        return mstrMachineID;
    }

    public String getProductID() {
        return mstrProductID;
    }

    public int getTrialCount() {
        return trialCount;
    }

    public boolean isControlNtrip() {
        return controlNtrip;
    }

    /**
     * Replaces any earlier listener; passing null turns callbacks off.
     */
    public void segRegisterCodeListener(HandbookOnlineRegister.RegisterCodeListener l) {
        this.mRegisterCodeListener = l;
    }

    public void setCmcc_date(String cmcc_date) {
        this.cmcc_date = cmcc_date;
    }

    public void setCmcc_sn(String cmcc_sn) {
        this.cmcc_sn = cmcc_sn;
    }

    /**
     * Sent as the fifth field of the next registration command.
     */
    public void setLoginStatue(String loginStatue) {
        this.loginStatue = loginStatue;
    }
}
