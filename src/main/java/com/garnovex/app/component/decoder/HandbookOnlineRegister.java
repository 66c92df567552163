/*
 * Keeps this app's registration state. It gathers device identifiers, uploads a checksummed
 * registration sentence over a TCP socket, and turns the server's replies into a stored
 * registration code, an expiry date and side data. getInstance creates the single instance and
 * runs init, which collects the identifiers. setConfigPath must be called before setFunction,
 * because setFunction reads the stored code from that folder and passes it to Register, which
 * checks it through the decoder and saves it to RegConfig.xml and a preference mirror.
 * setOnlineRegister queues StartOnlineRegister on a pool thread; that opens the socket, starts
 * runReceive on its own thread and queues the request, and replies may call Register or EEPWrite
 * again and notify a RegisterCodeListener. The machine ID, product ID, IP3, the register date and
 * the socket streams are fields shared by the caller's thread, pool threads and the receive
 * thread.
 */
package com.garnovex.app.component.decoder;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garnovex.component.AppInfo;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.southdecodegnss._RegisterCode;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.SyncFailedException;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Reached through getInstance, since the constructor is private. Every public method works on the
 * one instance's fields.
 */
public class HandbookOnlineRegister {

    // The registration server; settings, so that a run or test can point them at a stand-in.
    public static int PORT = 2012;
    /**
     * Host used while isChangeIp is still true. StartOnlineRegister connects to it with a 10
     * second timeout passed directly.
     */
    public static String IP = "code.register.example";
    /**
     * Host used for every attempt after a connection to IP has failed once, with connectTime as
     * the timeout.
     */
    public static String IP2 = "203.0.113.10";
    /**
     * Update address. It is filled from RegConfig.xml, from the preference mirror or from an OK
     * reply, and both EEPWrite methods write it back out.
     */
    public static String IP3 = "";

    /**
     * Connect timeout in milliseconds, used only for the IP2 connection.
     */
    private static int connectTime = 10000;
    /**
     * Placed as a fixed field in every upload that getOnlineRegiCode builds.
     */
    public static final String CONVENT_0000 = "0000";
    public static String CONVENT_0004 = "0004";
    public static final String CONVENT_0001 = CONVENT_0000;
    /**
     * Volatile so that the unlocked first check in getInstance reads the latest assigned
     * reference.
     */
    private static volatile HandbookOnlineRegister mHandbookOnlineRegister;

    private ContextWrapper mWrapper = null;
    private SharedPreferences mPreferences = null;
    /**
     * The last registration code that Register accepted. registerCGnssDecoderJava re-checks this
     * code, and the three-argument EEPWrite writes it when no code is passed in.
     */
    private String mstrLastSN = "";
    /**
     * Outcome of the last Register call. It holds the decoder's result, 3 for a product ID under 8
     * characters, 4 for a bad machine ID length or a failed decrypt, or 6 when saving failed.
     */
    private int mnLastErrorCode = 0;
    /**
     * Cleared whenever Register changes the register date, so JudgeDate has to run again before
     * the flag means anything.
     */
    private boolean mbJudged = false;
    private boolean mbIsOverDate = false;
    private boolean mbIsRegister = false;
    /**
     * Expiry date parts, defaulting to year 2012, month 1, day 1. Register replaces them from the
     * decoded last date, EEPWrite stores them as regTime, and JudgeDate compares against them.
     */
    private int mRegisterYear = 2012;
    private int mRegisterMonth = 1;
    private int mRegisterDay = 1;
    /**
     * A machine ID equal to this value, ignoring case, is treated as replaceable by the stored MID
     * in EEPRead and tryMoreRead.
     */
    private static String machineID = "A91000000000000000";
    private String mstrMachineID = "";
    /**
     * Holds -2 until setFunction sets it. Values above 0 are appended as two digits to the machine
     * ID, and JudgeDate only evaluates when this is above -2.
     */
    private int mnFunction = -2;
    private String mAppName = "";
    private String mstrProductID = "0000000000000000";
    private String mstrConfigPath = "";
    private String mBackupExtPath = "";
    /**
     * Starts true and is cleared once the receive thread has handled a chunk of reply text.
     */
    private boolean mbOnlineReg = true;
    private boolean reReadID = true;
    /**
     * Message decoded from the last accepted code. It is echoed back to the server in the tenth
     * field of each upload.
     */
    private String mDecodePostString = "";
    private String trialCode = "";
    /**
     * Licence date value from the last accepted code, stored as the decoder returned it.
     */
    private int lastDay = 0;

    private InputStream mInputStream;
    private OutputStream mOutputStream = null;

    private String updateMsg = "";
    private String registerMsg = "";
    private String pidWlan = "";
    private String pidBle = "";

    /**
     * Written by the connect outcome, set by an OK reply, and cleared when a queued write fails.
     * It is read through getSuccedStatue.
     */
    private boolean bSucced = false;

    /**
     * Stays -1 until an OK reply carries at least twelve payload fields.
     */
    private int authType = -1;
    private String ANDROID_ID = "";
    private String PID0 = "";
    private String PID1 = "";

    private Context mContext;
    private CGnssDecoderJava mGnssDecoderJava = null;
    /**
     * Built by setOnlineRegister as a C- or E- prefix followed by the SouthHand RNDID. It is sent
     * in uploads and used as a key in DecryptCMCC.
     */
    private String oplSignature = "";
    private String versionName = "";

    private _CorsData m_CorsData = new _CorsData();
    /**
     * Set only after a CMCC reply decrypts successfully. While true, uploads carry the account
     * fields.
     */
    private boolean useCMCC = false;
    private String serviceTip = "";
    private RegisterCodeListener mRegisterCodeListener = null;
    private _SouthHand m_SouthHand = null;
    private String OAID_OEM = "";

    private String softInfo = "";
    /**
     * Elapsed-realtime mark of the last accepted setOnlineRegister call, used to throttle calls.
     */
    private long timeInterval = 0;

    /**
     * The only assignment in this class sets this to false. After the first failed connect, every
     * attempt goes to IP2.
     */
    private boolean isChangeIp = true;

    /**
     * Kinds of event passed to RegisterCodeListener. runReceive sends INFO_OK, REGISTRATION_CODE,
     * CMCC, SERVICE_TIPS, UPDATE_MSG and ERROR.
     */
    public enum CodeType {
        COMPLETE(10),
        REGISTRATION_CODE(0),
        MACHINE_ID(1),
        ACTIVATION_TIP(3),
        CMCC(4),
        CONNECT_ERROR(7),
        CALLBACK_ERROR(8),
        ERROR(9),
        FORMAT_ERROR(11),
        SERVICE_TIPS(12),
        UPDATE_MSG(13),
        INFO_OK(14),
        REGI_ERROR(15);

        private int value = 0;

        private CodeType(int value) {
            this.value = value;
        }
    }

    /**
     * Invoked from the receive thread started by StartOnlineRegister, not from the thread that set
     * the listener.
     */
    public interface RegisterCodeListener {
        void OnRegisterCodeCallBack(CodeType nCodeType, String strCode);
    }

    public void setRegisterCodeListener(RegisterCodeListener registerCodeListener) {
        this.mRegisterCodeListener = registerCodeListener;
    }

    /**
     * Takes its context from AppInfo.app and builds the decoder from it, casting that context to
     * Application. Without a context, mPreferences stays null; the preference getters then return
     * empty strings and the setters do nothing.
     */
    private HandbookOnlineRegister() {
        mContext = AppInfo.app;
        mGnssDecoderJava = GarnoVexDecodeConfig.initGnssDecoderJava((Application) mContext);

        if (mContext != null) {
            mWrapper = new ContextWrapper(mContext);
            mPreferences = mWrapper.getSharedPreferences("HandbookOnlineRegister", mWrapper.MODE_PRIVATE);
        }
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and init runs once
     * for the instance created inside it.
     */
    public static HandbookOnlineRegister getInstance() {
        if (mHandbookOnlineRegister == null) {
            synchronized (HandbookOnlineRegister.class) {
                if (mHandbookOnlineRegister == null) {
                    mHandbookOnlineRegister = new HandbookOnlineRegister();
                    mHandbookOnlineRegister.init();
                }
            }
        }

        return mHandbookOnlineRegister;
    }

    /**
     * Collects the identifiers. ANDROID_ID becomes upper-cased or empty, and pidWlan gets a MAC
     * address with its colons removed. pidBle gets model, SDK and release joined by commas, PID0
     * gets the subscriber ID, and the machine and product IDs come from the decoder's SouthHand
     * record. Returns true in every case.
     */
    public boolean init() {

        if (mContext != null) {
            try {
                // Read through Settings.System using the Secure key name. Any exception leaves
                // ANDROID_ID at its previous value.
                ANDROID_ID = Settings.System.getString(mContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                if (TextUtils.isEmpty(ANDROID_ID)) {
                    ANDROID_ID = "";
                } else {
                    ANDROID_ID = ANDROID_ID.toUpperCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        pidWlan = getAndroidHighVersionMac();
        pidBle = "";
        String mtype = android.os.Build.MODEL;    // 获取手机型号
        // When the model is empty but the SDK is not, pidBle starts with a comma. For example, SDK
        // 29 and release 10 give ,29,10.
        if (!TextUtils.isEmpty(mtype))
            pidBle = mtype;
        String mtyb = android.os.Build.VERSION.SDK;
        // 获取版本号
        if (!TextUtils.isEmpty(mtyb))
            pidBle = pidBle + "," + mtyb;
        String maa = android.os.Build.VERSION.RELEASE;
        // 获取版本号
        if (!TextUtils.isEmpty(maa))
            pidBle = pidBle + "," + maa;
        // getImSI returns an empty string instead of null when no subscriber ID is available.
        PID0 = getImSI(mContext);
        m_SouthHand = new _SouthHand();
        // The decoder fills m_SouthHand here. getSouthHandRNDID reads the record later, so
        // signatures and decrypt attempts depend on this call having run.
        mGnssDecoderJava.GetSouthSNPID(m_SouthHand);
        // The hand PID is preferred and the plain PID is used only when the hand value is empty.
        // The machine ID on the next line follows the same rule.
        mstrProductID = TextUtils.isEmpty(m_SouthHand.getHandPID()) ? m_SouthHand.getPID() : m_SouthHand.getHandPID();
        mstrMachineID = TextUtils.isEmpty(m_SouthHand.getHandSN()) ? m_SouthHand.getSN() : m_SouthHand.getHandSN();
        return true;
    }

    public String getBackupExtPath() {
        return mBackupExtPath;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean IsOverRegisterDate() {
        return mbIsOverDate;
    }

    public boolean IsJudged() {
        return mbJudged;
    }

    public boolean IsRegister() {
        return mbIsRegister;
    }

    public String getANDROID_ID() {
        return ANDROID_ID;
    }

    public String getOplSignature() {
        return oplSignature;
    }

    public String getPID0() {
        return PID0;
    }

    public String getPID1() {
        return PID1;
    }

    public String getPidBle() {
        return pidBle;
    }

    public String getPidWlan() {
        return pidWlan;
    }

    public void setConfigPath(String strPath) {
        mstrConfigPath = strPath;
    }

    public int getFunction() {
        return mnFunction;
    }

    public CGnssDecoderJava getGnssDecoderJava() {
        return mGnssDecoderJava;
    }

    public String getMachineID() {
        return mstrMachineID;
    }

    /**
     * With a 15-character machine ID and function 3, the result is those 15 characters followed by
     * 03, 17 in all. A function of 0 or below returns the ID unchanged.
     */
    public String getFunctionSN() {
        String strID = mstrMachineID;
        if (mnFunction > 0) {
            strID = String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);
        }
        return strID;
    }

    public String getRegisterSN() {
        return mstrLastSN;
    }

    public int getLastDay() {
        return lastDay;
    }

    public int getAuthType() {
        return authType;
    }

    /**
     * Prepares the shared fields on the caller's thread, then queues the network work. An empty
     * ANDROID_ID is replaced by the product ID, which later uploads and the third decrypt attempt
     * in Register then use. pointType 0 or 1 gives a C- signature; any other value gives E-.
     */
    public void setOnlineRegister(double dB, double dL, String strOEM, String date, int pointType, String connFile) {
        if (TextUtils.isEmpty(ANDROID_ID)) {
            ANDROID_ID = mstrProductID;

        }
        if (!TextUtils.isEmpty(strOEM)) {
            OAID_OEM = strOEM;
        }
        if (pointType == 0 || pointType == 1) {
            oplSignature = "C-" + getSouthHandRNDID();
        } else {
            oplSignature = "E-" + getSouthHandRNDID();
        }
        // Calls within 500 ms of the last accepted one are dropped. With calls at 1000 ms and 1300
        // ms of elapsed realtime, only the first queues a task.
        if (SystemClock.elapsedRealtime() - timeInterval > 500) {
            timeInterval = SystemClock.elapsedRealtime();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    // The extra argument is always empty from here. connFile arrives in
                    // getOnlineRegiCode as deviceId and is stored in PID1.
                    StartOnlineRegister(dB, dL, strOEM, date, "", connFile);
                }
            });
        }
    }

    /**
     * The current connection. Each StartOnlineRegister replaces it, and runReceive, SendString and
     * Close all read it.
     */
    private Socket msocketClient = null;
    /**
     * Runs on a pool thread. Any exception while connecting or fetching the streams clears bSucced
     * and sets isChangeIp to false, so nothing is sent on this attempt.
     */
    private void StartOnlineRegister(double dB, double dL, String strOEM, String date, String extra, String connFile) {

        try {
            msocketClient = new Socket();
            if(isChangeIp){
                msocketClient.connect(new InetSocketAddress(IP, PORT), 10000);
            }else{
                msocketClient.connect(new InetSocketAddress(IP2, PORT),connectTime);
            }
            bSucced = true;

            mInputStream = msocketClient.getInputStream();
            mOutputStream = msocketClient.getOutputStream();
        } catch (Exception e) {
            isChangeIp = false;
            e.printStackTrace();
            bSucced = false;
        }
        // The receive thread starts before the request is queued, so it is already reading this
        // socket when the reply arrives. The write itself runs as a separate pool task.
        if (bSucced) {
            if (msocketClient.isConnected()) {
                new Thread(runReceive).start();
            }

            SendString(getOnlineRegiCode(dB, dL, strOEM, date, extra, connFile));
        }
    }

    /**
     * Tries wlan0 through NetworkInterface first, then the first 17 characters of eth0's address
     * file, upper-cased. If reading that file throws, it uses the first line printed by cat on
     * wlan0's address file. Colons are removed, so a 17-character colon form becomes 12
     * characters, and finding nothing gives an empty string.
     */
    public static String getAndroidHighVersionMac() {
        String mac = getAndroidVersion7MAC();
        if (TextUtils.isEmpty(mac)) {
            try {
                // substring(0, 17) throws on shorter content, which sends this case to the cat
                // path as well.
                mac = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                Process pp = null;
                try {
                    pp = Runtime.getRuntime().exec(
                            "cat /sys/class/net/wlan0/address");
                    InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);
                    // Stops at the first line read. A process with no output leaves mac empty.
                    for (String str = ""; str != null; ) {
                        str = input.readLine();
                        if (str != null) {
                            mac = str.trim();// 去空格
                            break;
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return !TextUtils.isEmpty(mac)?mac.replaceAll(":",""):"";
    }

    /**
     * Reads the whole file through loadReaderAsString. An IOException from opening or reading
     * reaches the caller.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends chunks of up to 4096 characters until read returns -1.
     */
    private static String loadReaderAsString(Reader reader) throws IOException {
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
     * Looks only at the interface named wlan0. Each byte becomes two upper-case hex digits, joined
     * by colons, and the trailing colon is cut. Returns empty when wlan0 is absent, has no
     * hardware address, or listing the interfaces throws.
     */
    private static String getAndroidVersion7MAC() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public String GetCMCCDate() {
        if (mPreferences != null) {
            return mPreferences.getString("Config_CMCCDate", "");
        } else {
            return "";
        }
    }

    /**
     * commit writes synchronously. A context-less instance stores nothing.
     */
    public void setCMCCDate(String strDate) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("Config_CMCCDate", strDate);
            editor.commit();
        }
    }

    /**
     * Stores the code in preferences and also in CMCCConfig.xml under the config path. cmccWrite
     * skips the file when the path or the code is empty.
     */
    public void setCMCC_CODE(String strCode) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("Config_CMCC_CODE", strCode);
            editor.commit();
        }
        cmccWrite(mstrConfigPath, strCode);
    }

    public String GetCmccAccount() {
        if (mPreferences != null) {
            return mPreferences.getString("Config_CmccAccount", "");
        } else {
            return "";
        }
    }

    public void setCmccAccount(String strAccount) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("Config_CmccAccount", strAccount);
            editor.commit();
        }
    }

    public String getMstrConfigPath() {
        return mstrConfigPath;
    }

    public boolean isUseCMCC() {
        return useCMCC;
    }

    public void setUseCMCC(boolean useCMCC) {
        this.useCMCC = useCMCC;
    }

    public _CorsData getM_CorsData() {
        return m_CorsData;
    }

    public void setM_CorsData(_CorsData m_CorsData) {
        this.m_CorsData = m_CorsData;
    }

    /**
     * Returns ANDROID_ID in place of mstrProductID only when all of these hold: the machine ID is
     * longer than 15 characters, it does not start with A81, the device runs API level Q (29) or
     * later, and ANDROID_ID is non-empty.
     */
    public String getProductID() {
        if (!TextUtils.isEmpty(mstrMachineID) && mstrMachineID.length() > 15) {
            if (!mstrMachineID.startsWith("A81")&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
                if (!TextUtils.isEmpty(ANDROID_ID))
                    return ANDROID_ID;
            }
        }
        return mstrProductID;
    }

    /**
     * Returns an empty string for a null context, for a null result, and when getSubscriberId
     * throws, for example a SecurityException without the phone permission.
     */
    private static String getImSI(Context context) {

        if (context == null)
            return "";
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId(); // 获取SI卡的唯一编号
        } catch (Exception e) {
            e.printStackTrace();
            imsi = "";
        }
        if(imsi == null){
            imsi = "";
        }
        return imsi;
    }

    public String getServiceTip() {
        return serviceTip;
    }

    public String getSoftInfo() {
        return softInfo;
    }

    /**
     * Empty until init has created m_SouthHand.
     */
    public String getSouthHandRNDID() {
        if(m_SouthHand != null) {
            return m_SouthHand.getRNDID();
        }
        return "";
    }

    public int getLastErrorCode() {
        return mnLastErrorCode;
    }

    /**
     * Builds the pipe-separated upload, Base64-encodes it through the decoder, and wraps it in a
     * #sic sentence with an XOR checksum and CRLF. Longitude is written before latitude, each with
     * eight decimals. Locale.ENGLISH keeps the decimal separator a dot whatever the device locale
     * is.
     */
    private String getOnlineRegiCode(double latitude, double longitude, String strOEM, String date,
                                    String extra, String deviceId) {
        PID1 = deviceId;
        String strCode;
        // All three formats give twenty pipe-separated fields: the same sixteen leading fields, an
        // empty one, then three more. Those last three carry the CMCC account, permit time and
        // stored CMCC date only when a function is set and useCMCC is true. With a function set,
        // the first field also gets the two-digit function.
        if (mnFunction > 0) {
            if (useCMCC) {
                String strAccount = "";
                // Account types 1 and 2 send the account user name; every other type sends the
                // account id.
                if (m_CorsData.getAccount_type() == 1 || m_CorsData.getAccount_type() == 2) {
                    strAccount = m_CorsData.getAccount_user();
                } else {
                    strAccount = m_CorsData.getAccount_id();
                }
                strCode = String.format(Locale.ENGLISH, "%s%02d|%s|%.8f|%.8f|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s||%s|%s|%s", getMachineID(), getFunction(),
                        versionName + "." + mAppName,
                        longitude, latitude, strOEM, getProductID(),
                        date, oplSignature, extra, mDecodePostString, CONVENT_0000, ANDROID_ID, PID0, PID1, pidWlan, pidBle, strAccount,
                        m_CorsData.getAccount_permit_time(), GetCMCCDate());
                // Logs the upload in plain text, before encoding.
                Log.i("HandbookOnlineRegister", strCode);
            } else {
                strCode = String.format(Locale.ENGLISH, "%s%02d|%s|%.8f|%.8f|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s||%s|%s|%s", getMachineID(), getFunction(),
                        versionName + "." + mAppName,
                        longitude, latitude, strOEM, getProductID(),
                        date, oplSignature, extra, mDecodePostString, CONVENT_0000, ANDROID_ID, PID0, PID1, pidWlan, pidBle,"","","");
            }
        } else {
            strCode = String.format(Locale.ENGLISH, "%s|%s|%.8f|%.8f|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s||||", getMachineID(),
                    versionName + "." + mAppName,
                    longitude, latitude, strOEM, getProductID(),
                    date, oplSignature, extra, mDecodePostString, CONVENT_0000, ANDROID_ID, PID0, PID1, pidWlan, pidBle);
        }
        // The encoder fills a 1024-byte buffer. The text length is found by counting bytes up to
        // the first zero.
        byte[] pbDestBin = new byte[1024];
        int[] pnDestBinLen = new int[1];
        mGnssDecoderJava.EncodeBase64MSG(strCode, strCode.getBytes().length, pbDestBin, pnDestBinLen);

        int nLen = 0;
        while (pbDestBin[nLen] != 0) {
            nLen++;
        }
        strCode = String.format("#sic,,online.regiutf8,%s", new String(pbDestBin, 0, nLen));
        byte[] buffer = strCode.getBytes();
        // XOR checksum over the sentence, starting after the leading '#'
        int nCheckSum = buffer[1];
        // For a sentence #ab, the checksum is 0x61 XOR 0x62 = 0x03, appended as *03.
        for (int i = 2; i < buffer.length; ++i) {
            nCheckSum ^= buffer[i];
        }

        // Masking with 0xFF keeps two hex digits when the XOR of sign-extended bytes is negative.
        return strCode + String.format("*%02X\r\n", nCheckSum & 0xFF);
    }

    /**
     * Returns the text of the single code element in CMCCConfig.xml. It returns empty when the
     * folder is missing, parsing fails, or there is not exactly one code element. createNewFile
     * makes an empty file when none exists, and parsing an empty file throws, which also yields
     * empty.
     */
    public static String cmccRead(String strConfigPath) {

        if (!new File(strConfigPath).exists()) {
            return "";
        }

        String strRegisterCode = "";
        int nStartIndex = -1;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Text value;
        try {
            builder = factory.newDocumentBuilder();
        } catch (Exception ex) {
            return strRegisterCode;
        }
        File file = new File(strConfigPath, "CMCCConfig.xml");
        Document dom;

        try {
            file.createNewFile();
            dom = builder.parse(file);
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            return strRegisterCode;
        }

        Element root = dom.getDocumentElement();
        NodeList items = root.getElementsByTagName("code");
        if (items.getLength() == 1) {
            // nStartIndex + 1 is 0, the first and only item.
            value = (Text) items.item(nStartIndex + 1).getFirstChild();
            strRegisterCode = value.getNodeValue();
            if (TextUtils.isEmpty(strRegisterCode)) {
                strRegisterCode = "";
            }
        }

        return strRegisterCode;
    }

    /**
     * Preferences come first; the XML file is read only when the preference value is empty or
     * there are no preferences.
     */
    public String getCMCC_CODE() {
        String strCode = "";

        if (mPreferences != null) {
            strCode = mPreferences.getString("Config_CMCC_CODE", "");
            if (TextUtils.isEmpty(strCode))
                strCode = "";
        }
        if (TextUtils.isEmpty(strCode)) {
            strCode = cmccRead(mstrConfigPath);
        }
        return strCode;
    }

    /**
     * Rewrites CMCCConfig.xml with a RegIngo root holding one code element. mkdir creates only the
     * last folder level. The stream is flushed and synced to storage before closing, and any
     * failure returns false.
     */
    public static boolean cmccWrite(String strConfigPath, String strCode) {
        if (TextUtils.isEmpty(strConfigPath) || TextUtils.isEmpty(strCode))
            return false;
        File file = new File(strConfigPath);
        if (strConfigPath.length() <= 0 || !file.exists()) {
            if (!file.exists())
                file.mkdir();
            if (!file.exists())
                return false;
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Element pid;
        Element root;

        try {
            builder = factory.newDocumentBuilder();
        } catch (Exception ex) {
            return false;
        }
        Document doc = builder.newDocument();
        root = doc.createElement("RegIngo");
        doc.appendChild(root);
        pid = doc.createElement("code");
        root.appendChild(pid);
        pid.appendChild(doc.createTextNode(strCode));

        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            FileOutputStream fos = new FileOutputStream(strConfigPath + "/CMCCConfig.xml");
            transformer.transform(new DOMSource(doc), new StreamResult(fos));
            fos.flush();
            fos.getFD().sync();
            fos.close();

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            return false;
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (TransformerException e) {
            e.printStackTrace();
            return false;
        } catch (SyncFailedException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads RegConfig.xml in the config folder and returns its RegCode. As side effects it may
     * replace the machine ID, fill an empty product ID and set IP3. A missing folder, a parse
     * failure (including the empty file that createNewFile leaves) or an empty RegCode all fall
     * back to tryMoreRead.
     */
    public String EEPRead(String strConfigPath) {
        if (!new File(strConfigPath).exists()) {
            return tryMoreRead();
        }
        String strRegisterCode = "";
        int nStartIndex = -1;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        NodeList items;
        Text value;
        try {
            builder = factory.newDocumentBuilder();
        } catch (Exception ex) {
            return tryMoreRead();
        }
        File file = new File(strConfigPath, "RegConfig.xml");
        Document dom;

        try {
            file.createNewFile();
            dom = builder.parse(file);
        } catch (SAXException | IOException e1) {
            e1.printStackTrace();
            return tryMoreRead();
        }

        Element root = dom.getDocumentElement();
        items = root.getElementsByTagName("MID");
        if (items.getLength() == 1) {
            value = (Text) items.item(nStartIndex + 1).getFirstChild();

            String strMID = value.getNodeValue();

            // The stored MID wins when the current machine ID is empty, equals the machineID
            // reference, or differs from the machine ID concatenated with mnFunction as plain
            // decimal digits.
            if (TextUtils.isEmpty(mstrMachineID) || !(mstrMachineID + mnFunction).equals(strMID) || mstrMachineID.equalsIgnoreCase(machineID)) {
                if (!TextUtils.isEmpty(strMID)) {
                    mstrMachineID = strMID;
                    // A stored MID is a machine ID plus two digits, so keeping the first 18
                    // characters of a 20-character value recovers the 18-character ID.
                    if (!TextUtils.isEmpty(mstrMachineID) && mstrMachineID.length() >= 18) {
                        mstrMachineID = mstrMachineID.substring(0, 18);
                    }
                    Log.i("HandbookOnlineRegister", "EEPRead mstrMachineID :" + mstrMachineID);
                }
            }
        }
        items = root.getElementsByTagName("PID");
        if (items.getLength() == 1) {
            value = (Text) items.item(nStartIndex + 1).getFirstChild();
            // The file's PID only fills an empty product ID; a non-empty one is kept.
            if (TextUtils.isEmpty(mstrProductID)) {
                mstrProductID = value.getNodeValue();
                Log.i("HandbookOnlineRegister", "PID :" + mstrProductID);
            }
        }
        items = root.getElementsByTagName("RegCode");
        if (items.getLength() == 1) {
            value = (Text) items.item(nStartIndex + 1).getFirstChild();
            if (value != null)
                strRegisterCode = value.getNodeValue();
        }
        // The text becomes IP3 as stored, and an element with no text leaves IP3 unchanged.
        items = root.getElementsByTagName("UpdateAddress");
        if (items != null && items.getLength() == 1) {
            value = (Text) items.item(nStartIndex + 1).getFirstChild();
            if (value != null)
                IP3 = value.getNodeValue();
        }
        if (TextUtils.isEmpty(strRegisterCode)) {
            strRegisterCode = tryMoreRead();
        }
        return strRegisterCode;
    }

    /**
     * Reads the preference mirror written by both EEPWrite methods, with the same MID and PID
     * rules as EEPRead but without the comparison against mnFunction. A non-empty UpdateAddress
     * replaces IP3. With no context or an empty RegCode, the result is empty.
     */
    private String tryMoreRead() {
        String strRegisterCode = "";
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences("HandbookOnlineRegister_RegConfig", Context.MODE_PRIVATE);

            if (TextUtils.isEmpty(mstrMachineID) || mstrMachineID.equalsIgnoreCase(machineID)) {
                String strMID = sp.getString("MID", "");
                if (!TextUtils.isEmpty(strMID)) {
                    mstrMachineID = strMID;
                    if (!TextUtils.isEmpty(mstrMachineID) && mstrMachineID.length() >= 18) {
                        mstrMachineID = mstrMachineID.substring(0, 18);
                    }
                    Log.i("HandbookOnlineRegister", "EEPRead mstrMachineID :" + mstrMachineID);
                }
            }

            String strPID = sp.getString("PID", "");
            if (TextUtils.isEmpty(mstrProductID) && !TextUtils.isEmpty(strPID)) {
                mstrProductID = strPID;
                Log.i("HandbookOnlineRegister", "PID :" + mstrProductID);
            }
            String strReg = sp.getString("UpdateAddress", "");
            if (!TextUtils.isEmpty(strReg)) {
                IP3 = strReg;
            }
            String strCode = sp.getString("RegCode", "");
            if (!TextUtils.isEmpty(strCode)) {
                strRegisterCode = strCode;
            }
        }
        return strRegisterCode;
    }

    /**
     * Writes RegConfig.xml with MID (the machine ID plus the two-digit function), PID, RegCode,
     * UpdateAddress and regTime in yyyyMMdd form, and mirrors the first four into preferences. The
     * mirror is applied before the file write and regardless of its outcome, so a false return can
     * still leave the preferences updated.
     */
    public boolean EEPWrite(String strConfigPath, String strRegisterCode) {
        File file = new File(strConfigPath);
        // Creates a missing folder. An empty path, or a folder that mkdir cannot create, returns
        // false before anything is written.
        if (strConfigPath.length() <= 0 || !file.exists()) {
            if (!file.exists())
                file.mkdir();
            if (!file.exists())
                return false;
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Element pid;
        Element mid;
        Element root;
        Element pRegCode;

        try {
            builder = factory.newDocumentBuilder();
        } catch (Exception ex) {
            return false;
        }
        Document doc = builder.newDocument();
        root = doc.createElement("RegIngo");
        doc.appendChild(root);
        mid = doc.createElement("MID");
        root.appendChild(mid);
        mid.appendChild(doc.createTextNode(String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, getFunction())));
        pid = doc.createElement("PID");
        root.appendChild(pid);
        pid.appendChild(doc.createTextNode(mstrProductID));
        pRegCode = doc.createElement("RegCode");
        root.appendChild(pRegCode);
        pRegCode.appendChild(doc.createTextNode(strRegisterCode));
        pRegCode = doc.createElement("UpdateAddress");
        root.appendChild(pRegCode);
        pRegCode.appendChild(doc.createTextNode(IP3));
        pRegCode = doc.createElement("regTime");
        if (pRegCode != null) {
            String strTime = String.format(Locale.ENGLISH, "%04d%02d%02d", mRegisterYear,
                    mRegisterMonth, mRegisterDay);
            root.appendChild(pRegCode);
            pRegCode.appendChild(doc.createTextNode(strTime));
        }
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences("HandbookOnlineRegister_RegConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("MID", String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, getFunction()));
            editor.putString("PID", mstrProductID);
            editor.putString("RegCode", strRegisterCode);
            editor.putString("UpdateAddress", IP3);
            // apply returns at once and writes to disk in the background.
            editor.apply();
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            FileOutputStream fos = new FileOutputStream(strConfigPath + "/RegConfig.xml");
            transformer.transform(new DOMSource(doc), new StreamResult(fos));
            fos.flush();
            fos.getFD().sync();
            fos.close();

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            return false;
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (TransformerException e) {
            e.printStackTrace();
            return false;
        } catch (SyncFailedException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public int GetRegisterDay() {
        return mRegisterDay;
    }

    public int GetRegisterMonth() {
        return mRegisterMonth;
    }

    public int GetRegisterYear() {
        return mRegisterYear;
    }

    /**
     * Same layout as regTime. For example, year 7, month 3, day 9 gives 00070309.
     */
    public String getPermitTime() {
        return String.format(Locale.ENGLISH, "%04d%02d%02d", mRegisterYear,
                mRegisterMonth, mRegisterDay);
    }

    /**
     * Evaluates only when a function above -2 is set and the year is between 2009 and 2099;
     * otherwise it clears both flags and returns -2. A day after the register date sets
     * mbIsOverDate and returns -1. Otherwise it returns the whole days left: register day 10
     * against current day 1 in the same month gives 9.
     */
    public int JudgeDate(int year, int month, int day) {
        if (mnFunction > -2 && year > 2008 && year < 2100) {
            mbJudged = true;
            // Both dates go through the same Date constructor, so only their difference affects
            // the result.
            Date dateCurr = new Date(year, month - 1, day);
            Date dateReg = new Date(mRegisterYear, mRegisterMonth - 1,
                    mRegisterDay);
            if (dateCurr.getTime() > dateReg.getTime()) {
                mbIsOverDate = true;
                return -1;
            }

            mbIsOverDate = false;
            // Milliseconds are divided down to days with integer division, dropping any part of a
            // day.
            long day2 = (dateReg.getTime() - dateCurr.getTime()) / 1000 / 3600 / 24;
            return (int) day2;
        } else {
            mbJudged = false;
            mbIsOverDate = false;
            return -2;
        }
    }

    public String getTrialCode() {
        return trialCode;
    }

    /**
     * Null or empty text gives 0, and so does text that fails to parse, such as 12a.
     */
    public static Integer toInt(String str) {
        try {
            return TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
        } catch (Exception ex) {

        }
        return 0;
    }

    /**
     * Checks a registration code and, when it is accepted, takes the expiry date and decoded
     * message from it and persists it. The machine ID must be 15 or 18 characters long (error 4)
     * and the product ID at least 8 (error 3). An empty code returns false without touching
     * mnLastErrorCode.
     */
    public boolean Register(String strRegisterCode) {
        if (mstrMachineID.length() != 15 && mstrMachineID.length() != 18) {
            mnLastErrorCode = 4;
            return false;
        }
        if (mstrProductID.length() < 8) {
            mnLastErrorCode = 3;
            return false;
        }
        if (TextUtils.isEmpty(strRegisterCode)) {
            return false;
        }
        String strID = getFunctionSN();
        mnLastErrorCode = 0;
        String strIDRNDTemp = getProductID();
        _RegisterCode register_code = new _RegisterCode();
        // Up to three decrypt attempts, keyed by the RNDID, then the product ID, then ANDROID_ID
        // with the raw product ID. The second runs only for a non-empty product ID after a
        // negative result, and the third only after a negative result. Each retry uses a fresh
        // _RegisterCode, so a failed attempt's output is not read.
        if (!TextUtils.isEmpty(getSouthHandRNDID()))
            mnLastErrorCode = mGnssDecoderJava.DecryptAuthSoftSN151720(strID, getSouthHandRNDID(), strIDRNDTemp, strRegisterCode, register_code);
        if (!TextUtils.isEmpty(strIDRNDTemp) && mnLastErrorCode < 0)
        {
            register_code = new _RegisterCode();
            mnLastErrorCode = mGnssDecoderJava.DecryptAuthSoftSN151720(strID, strIDRNDTemp, strIDRNDTemp, strRegisterCode, register_code);
        }
        if(mnLastErrorCode<0)
        {
            register_code = new _RegisterCode();
            mnLastErrorCode = mGnssDecoderJava.DecryptAuthSoftSN151720(strID, ANDROID_ID, mstrProductID, strRegisterCode, register_code);
        }

        if (mnLastErrorCode >= 0) {
            // Kept so the next upload echoes it back to the server.
            mDecodePostString = register_code.getDecode_MSG();
            trialCode = String.valueOf(register_code.getM_Last_Date());
            // The last date is read as digits: four for the year, two for the month, two for the
            // day. With fewer than eight digits, the register date and mbIsRegister stay
            // untouched.
            if(trialCode.length()>=8) {
                int nYears = toInt(trialCode.substring(0, 4));
                int nMonths = toInt(trialCode.substring(4, 6));
                int nDays = toInt(trialCode.substring(6, 8));

                // A changed date clears mbJudged and mbIsOverDate so JudgeDate must run again.
                if (mRegisterYear != nYears || mRegisterMonth != nMonths || mRegisterDay != nDays) {
                    mRegisterYear = nYears;
                    mRegisterMonth = nMonths;
                    mRegisterDay = nDays;
                    mbJudged = false;
                    mbIsOverDate = false;
                }
                mbIsRegister = true;
            }
            lastDay = register_code.getM_Lic_Date();


            mstrLastSN = strRegisterCode;
            // Saves to the config path. If saving fails, error 6 is returned even though the
            // in-memory date, code and message have already been updated.
            if (!EEPWrite(mstrConfigPath, strRegisterCode)) {
                mnLastErrorCode = 6;
                return false;
            }
            return true;
        } else {
            mnLastErrorCode = 4;
        }
        return false;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The config path must be set before this call, because EEPRead reads RegConfig.xml from
     * mstrConfigPath and may replace the machine and product IDs before Register checks the stored
     * code. strAppName is reused to hold the code that was read.
     */
    public void setFunction(int nFunction, String versionName, String strAppName) {
        mnFunction = nFunction;
        this.versionName = versionName;
        mAppName = strAppName;
        strAppName = EEPRead(mstrConfigPath);
        Register(strAppName);
    }

    /**
     * The socket is closed first, then each stream, and the stream fields are nulled. The receive
     * loop checks mInputStream, so it stops on its next pass.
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

    /**
     * Encodes with the platform default charset and writes on a pool thread, so this returns
     * before the bytes are sent. A write failure only clears bSucced, and a closed socket is
     * skipped silently.
     */
    private void SendString(String strCmd) {
        if (msocketClient != null) {
            final byte[] buffer = strCmd.getBytes();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!msocketClient.isClosed()) {
                            mOutputStream.write(buffer);
                            mOutputStream.flush();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bSucced = false;
                    }
                }
            });
        }
    }

    public boolean getSuccedStatue(){
        return bSucced;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getRegisterMsg() {
        return registerMsg;
    }

    public String getVersionName(){
        return versionName;
    }

    /**
     * The code that registerCGnssDecoderJava checked last; it starts empty.
     */
    private String tempLastSN = "";

    public int registerCGnssDecoderJava(CGnssDecoderJava mGnssDecoderJava) {
        return registerCGnssDecoderJava(mGnssDecoderJava, true);
    }

    /**
     * Runs the same three-step decrypt as Register against the given decoder and mstrLastSN, and
     * returns the decoder's result. No state changes apart from tempLastSN. With bJudge true, a
     * code equal (ignoring case) to the one checked last time returns 0 at once, and because
     * tempLastSN starts empty, an empty mstrLastSN also returns 0 on the first call.
     */
    public int registerCGnssDecoderJava(CGnssDecoderJava mGnssDecoderJava, boolean bJudge) {
        if (mGnssDecoderJava == null) {
            return -1;
        }
        if (tempLastSN.equalsIgnoreCase(mstrLastSN) && bJudge) {
            return 0;
        }
        tempLastSN = mstrLastSN;
        String strID = getFunctionSN();
        _RegisterCode register_code = new _RegisterCode();
        String strIDRNDTemp = getProductID();
        int nResult = -1;
        if (!TextUtils.isEmpty(getSouthHandRNDID()))
            nResult = mGnssDecoderJava.DecryptAuthSoftSN151720(strID, getSouthHandRNDID(), strIDRNDTemp, mstrLastSN, register_code);
        if (!TextUtils.isEmpty(strIDRNDTemp) && nResult < 0) {
            register_code = new _RegisterCode();
            nResult = mGnssDecoderJava.DecryptAuthSoftSN151720(strID, strIDRNDTemp, strIDRNDTemp, mstrLastSN, register_code);
        }
        if (nResult < 0) {
            register_code = new _RegisterCode();
            nResult = mGnssDecoderJava.DecryptAuthSoftSN151720(strID, ANDROID_ID, mstrProductID, mstrLastSN, register_code);
        }
        return nResult;
    }

    /**
     * Synchronized variant taking a 20-character healthNumber. It sets the machine ID to the first
     * 18 characters and stores the full value as MID, so EEPRead later trims it back to the same
     * 18. An empty regCode falls back to mstrLastSN. Unlike the two-argument form, it writes
     * getProductID(), which may be ANDROID_ID.
     */
    public synchronized boolean EEPWrite(String strConfigPath, String healthNumber, String regCode) {
        File file = new File(strConfigPath);
        if (strConfigPath.length() <= 0 || !file.exists()) {
            if (!file.exists())
                file.mkdir();
            if (!file.exists())
                return false;
        }

        // An empty or non-20-character value returns false before the machine ID changes, although
        // a missing folder may already have been created.
        if (TextUtils.isEmpty(healthNumber))
            return false;
        if (healthNumber.length() != 20)
            return false;
        mstrMachineID = healthNumber.substring(0, healthNumber.length() - 2);
        if (TextUtils.isEmpty(regCode))
            regCode = mstrLastSN;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Element pid;
        Element mid;
        Element root;
        Element pRegCode;

        try {
            builder = factory.newDocumentBuilder();
        } catch (Exception ex) {
            return false;
        }
        Document doc = builder.newDocument();
        root = doc.createElement("RegIngo");
        doc.appendChild(root);
        mid = doc.createElement("MID");
        root.appendChild(mid);
        mid.appendChild(doc.createTextNode(String.format(Locale.ENGLISH, "%s", healthNumber)));
        pid = doc.createElement("PID");
        root.appendChild(pid);
        pid.appendChild(doc.createTextNode(getProductID()));
        pRegCode = doc.createElement("RegCode");
        root.appendChild(pRegCode);
        pRegCode.appendChild(doc.createTextNode(regCode));
        pRegCode = doc.createElement("UpdateAddress");
        root.appendChild(pRegCode);
        pRegCode.appendChild(doc.createTextNode(IP3));
        pRegCode = doc.createElement("regTime");
        if (pRegCode != null) {
            String strTime = String.format(Locale.ENGLISH, "%04d%02d%02d", mRegisterYear,
                    mRegisterMonth, mRegisterDay);
            root.appendChild(pRegCode);
            pRegCode.appendChild(doc.createTextNode(strTime));
        }
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences("HandbookOnlineRegister_RegConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("MID", healthNumber);
            editor.putString("PID", getProductID());
            editor.putString("RegCode", regCode);
            editor.putString("UpdateAddress", IP3);
            editor.apply();
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            FileOutputStream fos = new FileOutputStream(strConfigPath + "/RegConfig.xml");
            transformer.transform(new DOMSource(doc), new StreamResult(fos));
            fos.flush();
            fos.getFD().sync();
            fos.close();
            return true;
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (SyncFailedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isHandbooks() {
        return false;
    }

    Runnable runReceive = new Runnable() {
        @Override
        public void run() {
            byte[] bufRead = new byte[1024];
            try {
                while (msocketClient.isConnected() && mInputStream != null) {
                    int nRead = mInputStream.read(bufRead);
                    // A read of 0 or -1 bytes, or one that fills the whole buffer, closes the
                    // connection instead of being parsed.
                    if (nRead > 0 && nRead < bufRead.length) {
                        String strRes = new String(bufRead, 0, nRead, "GB2312");
                        Log.i("HandbookOnlineRegister", strRes);
                        String [] codes = strRes.split("\\n");
                        for (String code : codes) {
                            String[] strResCode = code.split(",");
                            if (strResCode.length > 4) {
                                if (strResCode[0].compareToIgnoreCase("@SIC") == 0)  {
                                    if (strResCode[2].compareToIgnoreCase("ONLINE.REGI") == 0) {
                                        if (strResCode[3].compareToIgnoreCase("OK") == 0) {
                                            softInfo = strResCode[4];

                                            if (mRegisterCodeListener != null) {
                                                mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.INFO_OK, softInfo);
                                            }

                                            // The OK payload is split on the pipe character: field
                                            // 0 may carry a machine ID, field 1 the registration
                                            // code, field 3 the update address and field 11 the
                                            // auth type. Fewer than two fields ends the thread
                                            // here.
                                            String[] strResult = strResCode[4].split("\\|");
                                            bSucced = true;
                                            if (strResult.length < 2) {
                                                return;
                                            }

                                            // A value longer than 18 characters that does not
                                            // contain the current machine ID replaces it with its
                                            // first 18 characters.
                                            if(!TextUtils.isEmpty(strResult[0]) && strResult[0].length() > 18 && !strResult[0].contains(mstrMachineID)) {
                                                mstrMachineID = strResult[0].substring(0, 18);
                                            }

                                            boolean bOk = false;
                                            // Register runs only when the code differs, ignoring
                                            // case, from the one EEPRead returns. A matching
                                            // stored code counts as success without calling
                                            // Register. EEPRead also refreshes the identifiers and
                                            // IP3 as it reads.
                                            if (EEPRead(mstrConfigPath).compareToIgnoreCase(strResult[1]) != 0) {
                                                if (Register(strResult[1])) {
                                                    bOk = true;
                                                    if (mRegisterCodeListener != null) {
                                                        mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.REGISTRATION_CODE, strResult[1]);
                                                    }
                                                }
                                            } else {
                                                bOk = true;
                                                if (mRegisterCodeListener != null) {
                                                    mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.REGISTRATION_CODE, strResult[1]);
                                                }
                                            }

                                            // An address containing a colon replaces IP3 in lower
                                            // case, and any other differing value clears IP3. In
                                            // both cases the file is rewritten only after a
                                            // successful code.
                                            if (!TextUtils.isEmpty(strResult[3]) && strResult[3].contains(":")) {
                                                if (!IP3.equalsIgnoreCase(strResult[3]) && bOk) {
                                                    IP3 = strResult[3].toLowerCase();
                                                    EEPWrite(mstrConfigPath, strResult[1]);
                                                }
                                            } else if (!IP3.equalsIgnoreCase(strResult[3]) && bOk) {
                                                IP3 = "";
                                                EEPWrite(mstrConfigPath, strResult[1]);
                                            }
                                            // Everything from the last asterisk on is dropped, so
                                            // 2*5A gives 2. Text that does not parse sets authType
                                            // to 0 through toInt.
                                            if(strResult.length >= 12){
                                                String type = strResult[11];
                                                if(type.contains("*")){
                                                    type = type.substring(0,type.lastIndexOf("*"));
                                                }
                                                if(!TextUtils.isEmpty(type))
                                                    authType = toInt(type);
                                            }
                                        } else if (strResCode[3].compareToIgnoreCase("CMCC") == 0) {
                                            // Cleared first and set again only when DecryptCMCC
                                            // returns 0 for a non-empty payload and signature, so
                                            // a failed check turns CMCC use off.
                                            useCMCC = false;
                                            if (!TextUtils.isEmpty(strResCode[4]) && !TextUtils.isEmpty(oplSignature)) {
                                                _CorsData corsData = new _CorsData();
                                                int nRes = mGnssDecoderJava.DecryptCMCC(getFunctionSN(), "", "", oplSignature,
                                                        getProductID(), strResCode[4], corsData);
                                                if (nRes == 0) {
                                                    String strCMCC = getCMCC_CODE();
                                                    if (!TextUtils.isEmpty(strCMCC)) {
                                                        // A new code that differs from the stored one clears
                                                        // the stored CMCC date before the new code is saved.
                                                        if (!strCMCC.equalsIgnoreCase(strResCode[4])) {
                                                            setCMCCDate("");
                                                        }
                                                    }
                                                    if (!strCMCC.equalsIgnoreCase(strResCode[4])) {
                                                        setCMCC_CODE(strResCode[4]);
                                                    }

                                                    m_CorsData = corsData;
                                                    useCMCC = true;
                                                    if (mRegisterCodeListener != null) {
                                                        mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.CMCC, strResCode[4]);
                                                    }
                                                }
                                            }

                                        } else if (strResCode[3].compareToIgnoreCase("SERVICE") == 0) {

                                            // 收到服务器端发送的消息
                                            serviceTip = strResCode[4];
                                            if (mRegisterCodeListener != null) {
                                                mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.SERVICE_TIPS, serviceTip);
                                            }
                                        } else if (strResCode[3].compareToIgnoreCase("MSG") == 0) {

                                            // Each non-empty piece ends with a newline, so a||b
                                            // gives a, a newline, b and a newline.
                                            String[] messages = strResCode[4].split("\\|");
                                            StringBuilder updateStr = new StringBuilder();
                                            for (String l : messages) {
                                                if (!TextUtils.isEmpty(l)) {
                                                    updateStr.append(l);
                                                    updateStr.append("\n");
                                                }
                                            }
                                            updateMsg = updateStr.toString();

                                            if (mRegisterCodeListener != null) {
                                                mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.UPDATE_MSG, updateMsg);
                                            }
                                        } else if (strResCode[3].compareToIgnoreCase("AUTHORIZATION") == 0) {
                                            // Nothing happens unless field 0 is non-empty. Field
                                            // 3, when present, replaces registerMsg; fields 4 and
                                            // 5 are appended, so without field 3 they add onto
                                            // earlier text.
                                            String[] result = strResCode[4].split("\\|");
                                            if (result.length > 0 && !TextUtils.isEmpty(result[0])) {
                                                if (result.length > 3 && !TextUtils.isEmpty(result[3])) {
                                                    registerMsg = result[3];
                                                    registerMsg = registerMsg + "\n";
                                                }
                                                if (result.length > 4 && !TextUtils.isEmpty(result[4])) {
                                                    registerMsg = registerMsg + result[4];
                                                    registerMsg = registerMsg + "\n";
                                                }
                                                if (result.length > 5 && !TextUtils.isEmpty(result[5])) {
                                                    registerMsg = registerMsg + result[5];
                                                    registerMsg = registerMsg + "\n";
                                                }
                                            }
                                        } else if (strResCode[3].compareToIgnoreCase("ERROR") == 0) {

                                            if (mRegisterCodeListener != null) {
                                                mRegisterCodeListener.OnRegisterCodeCallBack(CodeType.ERROR, "");
                                            }

                                        }
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                        // Cleared after each parsed chunk, whether or not any line matched.
                        mbOnlineReg = false;
                    } else {
                        Close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure while reading or handling a reply closes the connection and ends the
                // thread.
                Close();
            } catch (Exception e) {
                e.printStackTrace();
                Close();
            }
        }
    };


    public boolean isOnlineReg() {
        return mbOnlineReg;
    }

    public String getOAID_OEM() {
        return OAID_OEM;
    }

}
