/*
 * Keeps one decoder manager per module name and ties it to the shared GNSS decoder: it registers
 * the module's authorization and version, reads the handset SN/PID and the CORS data, and relays
 * the decoder's registration events to listeners. The class initializer builds a default instance
 * from the configuration or from manifest metadata, and other modules add their own through
 * register(). Upgrade checking runs in steps: checkUpgrade() arms a flag, and decoder events 9,
 * 10, 13 and 17 fill the shared UpgradeInfo. Event 0 then queries an FTP server for file sizes and
 * notifies upgrade listeners once. Decoder errors are appended to a size-capped log file in the
 * decoder's external directory.
 */
package com.garnovex.app.component.decoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.garnovex.component.AppInfo;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.southdecodegnss.GarnoVexDecodeListener;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.southdecodegnss._EnhancedSolPosition;
import com.garnovex.southdecodegnss._GnssDiffData;
import com.garnovex.southdecodegnss._NMEA0183Data;
import com.garnovex.southdecodegnss._RegisterCode;
import com.garnovex.southdecodegnss._RegisterNetCode;
import com.garnovex.southdecodegnss._RegisterSet;
import com.garnovex.southdecodegnss._Rtcm30Antenna;
import com.garnovex.southdecodegnss._Rtcm30Station;
import com.garnovex.southdecodegnss._Rtcm_Projection;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.southdecodegnss.zGPST;
import com.garnovex.utils.android.PackageUtils;
import com.garnovex.utils.object.ObjectConverter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"JavaDoc", "WeakerAccess", "unused"})
public class DecoderManage {
    // Default instance built by getInstance(); it is also stored in mManageMap under its software
    // name.
    static private volatile DecoderManage mManage;                                                      //单列实例
    // Maps a module name to its manager; register() replaces any earlier entry with the same name.
    static private volatile Map<String, DecoderManage> mManageMap = new ConcurrentHashMap<>();                          //单列管理类实例
    public static final String GNSS_DECODER_AUTHORIZATION_PATH = "com.garnovex.gnss.key";                              //注册码路径
    public static final String GNSS_DECODER_SOFTWARE_NAME_PATH = "com.garnovex.gnss.software.name";                              //软件名称路径
    public static final String GNSS_DECODER_SOFTWARE_FUNCTION_PATH = "com.garnovex.gnss.software.function";                              //软件功能路径

    static {
        // Runs once at class load, so the default manager, and through it the shared decoder and
        // its listener, exist before any static method returns.
        getInstance();
    }

    private final String mModuleName;                                                                   //模块名称
    private final String mModuleAuth;                                                                   //模块授权码
    private final String mModuleVersion;                                                                //模块内部版本

    private final CGnssDecoderJava mDecoderJava;                                                        //GNSS解码器JavaExtend类
    private final SharedPreferences mPreferences;                                                       //本地保存

    // When registration uses the online register path, this is replaced from
    // HandbookOnlineRegister; otherwise the decoder decrypts it in place.
    private _CorsData mCorsData= null;                                                                         //厂商连续运行数据
    private _RegisterCode mRegisterCode;                                                         //解码器注册码
    private final _SouthHand mSouthHand = new _SouthHand();                                             //SN+PID
    private final List<CallBackListener> mCallBackListeners = new LinkedList<>();                       //回调列表
    // Armed by checkUpgrade() and cleared by notifyUpgradeCallBack(), so event 0 runs the
    // file-size check and notifies at most once per checkUpgrade() call.
    private boolean mNeedNotifyUpgrade = false;                                                         //是否需要触发检查更新回调
    // Filled piece by piece by decoder events 9, 10, 13 and 17; checkUpgrade() swaps in a fresh
    // object, so listeners holding an earlier one keep the old values.
    private UpgradeInfo mUpgradeInfo = new UpgradeInfo();                                           //升级信息数据
    private boolean mUseCMCC;                                                                            //是否使用CMCC解码

    // Set by getInstance() when no authorization code is available; it makes CORS data come from
    // HandbookOnlineRegister and makes events 6 and 7 return early.
    public boolean isUseRegisterCode = false;                                                           //是否使用离线注册码方式注册
    // Stays -1 unless getInstance() reads a function number from the configuration or from the
    // manifest metadata.
    private int mFunction = -1;                                                           //功能号

    private static String directory;

    /**
     * 创建模块管理实例
     *
     * @param moduleName    模块名称
     * @param moduleAuth    模块授权码
     * @param moduleVersion 模块版本
     */
    public DecoderManage(String moduleName, String moduleAuth, String moduleVersion) {
        mModuleName = moduleName;
        mModuleAuth = moduleAuth;
        mModuleVersion = moduleVersion;
        // Every instance calls into the same shared decoder through GarnoVexDecodeConfig, so every
        // manager gets the same decoder object and registers its own listener with it.
        GarnoVexDecodeConfig.initGnssDecoderJava(AppInfo.app);
        mDecoderJava = GarnoVexDecodeConfig.getDecoderJava();
        // Instance field initializers run before the constructor body, so gnssOutputListener is
        // already set when it is registered here.
        GarnoVexDecodeConfig.registerGnssListener(gnssOutputListener);
        mDecoderJava.SetDecoderNmea0183GNSS(1, 0x62);

        // Registration and CMCC dates are stored per module, in preferences named
        // "RegisterManage-" followed by the module name.
        String keyName = "RegisterManage-" + moduleName;
        mPreferences = AppInfo.app.getSharedPreferences(keyName, Context.MODE_PRIVATE);

        // Runs registration and the SN/PID and CORS reads on the constructing thread; an empty
        // authorization code makes registerDecode return without registering.
        getSouthHandAsync();
    }

    // Logs in to the upgrade host over plain FTP commands, downloads a listing named
    // "INC<lastVersionDate>.MD5" from the module path, and copies the sizes of the diff file and
    // the module file into upgradeInfo. Any failure is printed and swallowed, leaving those fields
    // as they were, and both sockets are closed in the finally block.
    private void checkMd5File(UpgradeInfo upgradeInfo) {
        Socket dataSocket = null;
        Socket controlSocket = null;
        try {
            String mhost = upgradeInfo.host;
            // Port 21 is used unless the host string carries ":port"; for "h:2121" the host
            // becomes "h" and the port 2121, and 21 is passed to ObjectConverter as the fallback.
            int mport = 21;
            if (upgradeInfo.host.contains(":")) {
                mhost = upgradeInfo.host.split(":")[0];
                mport = ObjectConverter.toInt(upgradeInfo.host.split(":")[1], 21);
            }
            controlSocket = new Socket(mhost, mport);

            BufferedReader br = new BufferedReader(new InputStreamReader(controlSocket.getInputStream()));
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(controlSocket.getOutputStream()), true);
            String line;
            // Skips greeting lines until the final "220 " line; the space marks the last line of a
            // multi-line reply.
            while (true) {
                line = br.readLine();
                System.out.println(line);
                if (line.startsWith("220 ")) {
                    break;
                }
            }

            pw.println("USER SDKDOWN");

            line = br.readLine();
            System.out.println(line);

            if (!line.startsWith("331 ")) {
                throw new IOException("SimpleFTP received an unknown response after sending the user: " + line);
            }

            // The password is the JSH value, a dot and the raw module version; when JSH is null an
            // empty password is sent.
            pw.println("PASS " + (upgradeInfo.JSH == null ? "" : upgradeInfo.JSH + "." + mModuleVersion));

            line = br.readLine();
            System.out.println(line);
            if (!line.startsWith("230 ")) {
                throw new IOException("SimpleFTP was unable to log in with the supplied password: " + line);
            }

            pw.println("PASV mode");

            line = br.readLine();
            System.out.println(line);
            if (!line.startsWith("227")) {
                throw new IOException("FTPClient could not request passive mode: " + line);
            }

            // The reply carries six numbers; the first four joined with dots form the server
            // address, and the last two form the port.
            Matcher m = __PARMS_PAT.matcher(line);
            if (!m.find()) {
                throw new Exception("");
            }
            String server = m.group(1).replace(',', '.');
            // Port is high byte times 256 plus low byte: with 19 and 137 this is 19 << 8 | 137 =
            // 4864 + 137 = 5001.
            int port = (Integer.parseInt(m.group(2)) << 8) | Integer.parseInt(m.group(3));
            dataSocket = new Socket(server, port); // 新建数据Socket通道

            // The file name is built from the latest version date that event 9 stored, not from
            // the installed version.
            pw.println("RETR /" + upgradeInfo.modulePath + "/" + "INC" + upgradeInfo.lastVersionDate + ".MD5\r\n");
            line = br.readLine();
            System.out.println(line);

            StringBuilder output = new StringBuilder();
            byte[] buffer = new byte[4096];

            // Reads the data channel until the server closes it, so the whole listing is held in
            // memory before parsing.
            BufferedInputStream bi = new BufferedInputStream(dataSocket.getInputStream());
            int len;
            while ((len = bi.read(buffer)) != -1) {
                output.append(new String(buffer, 0, len));
            }
            String listing = output.toString();
            String[] lines = listing.split("\r\n");
            // Looks for the diff named by the installed version date; for installed version date
            // 123456 it matches "123456.diff", and the saved name becomes "<module>.123456.diff".
            String lastFileName = getModuleVersionDate() + ".diff";
            for (String item : lines) {
                // A listing line is split on single spaces and its fourth field is taken as the
                // size; for "a b c 2048" the size is "2048".
                if (item.contains(lastFileName)) {
                    upgradeInfo.diffFileName = lastFileName;
                    upgradeInfo.diffSaveFileName = mModuleName + "." + lastFileName;
                    upgradeInfo.diffFileUrl = "ftp://" + mUpgradeInfo.host + "/" + mUpgradeInfo.modulePath + "/" + mUpgradeInfo.lastVersionDate + "/" + lastFileName;
                    String[] fields = item.split(" ");
                    if (fields.length > 3) {
                        upgradeInfo.diffFileSize = fields[3];
                    }
                }
                // The module file match ignores case, so a listing entry "MOD.APK" still matches
                // the module file name "Mod.apk".
                if (item.toUpperCase().contains(upgradeInfo.moduleFileName.toUpperCase())) {
                    String[] fields = item.split(" ");
                    if (fields.length > 3) {
                        upgradeInfo.moduleFileSize = fields[3];
                    }
                }
            }
            // Sizes that do not parse, or that are not positive, are left as the raw text from the
            // listing; only positive byte counts are reformatted.
            long size = ObjectConverter.toLong(upgradeInfo.diffFileSize, -1L);
            if (size > 0) {
                upgradeInfo.diffFileSize = getPrintSize(size);
            }
            size = ObjectConverter.toLong(upgradeInfo.moduleFileSize, -1L);
            if (size > 0) {
                upgradeInfo.moduleFileSize = getPrintSize(size);
            }
            bi.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dataSocket != null) {
                    dataSocket.close();
                }
                if (controlSocket != null) {
                    controlSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 字节转换为KB，MB，GB
     *
     * @param size size
     * @return String
     */
    public static String getPrintSize(long size) {
        // Each step divides by 1024 and drops the remainder: 5000 bytes gives 5000 / 1024 = 4, so
        // "4K".
        if (size < 1024) {
            return String.valueOf(size) + "B";
        }
        size = size / 1024;
        if (size < 1024) {
            return String.valueOf(size) + "K";
        }
        size = size / 1024;
        if (size < 1024) {
            size = size * 100;
            return (String.valueOf(size / 100)) + "." + (String.valueOf(size % 100)) + "M";
        }
        // Here size is in whole megabytes, at least 1024; 1100 gives 110000 / 1024 = 107, printed
        // "1.07G", and the zero padding turns a remainder of 7 into ".07" instead of ".7".
        size = (size * 100) / 1024;
        return (String.valueOf(size / 100)) + "." + (size % 100 < 10 ? "0" : "") + (String.valueOf(size % 100)) + "G";

    }

    /**
     * 获取单例
     *
     * @return DecoderManage                单例管理类实例
     */
    public static DecoderManage getInstance() {
        // Double-checked locking on the volatile field, so the default instance is built only once
        // even if several threads race here.
        if (mManage == null) {
            synchronized (DecoderManage.class) {
                if (mManage == null) {
                    // Values from DecoderManageConfig take priority; manifest metadata is read
                    // only when the app name or app version there is empty.
                    if (!TextUtils.isEmpty(DecoderManageConfig.getAppName()) && !TextUtils.isEmpty(DecoderManageConfig.getAppVersion())) {
                        if (!TextUtils.isEmpty(DecoderManageConfig.getRegisterCode())) {
                            String softwareName = DecoderManageConfig.getAppName();
                            String softwareVersion = DecoderManageConfig.getAppVersion();
                            String registerCode = DecoderManageConfig.getRegisterCode();
                            mManage = new DecoderManage(softwareName, registerCode, softwareVersion);
                            mManageMap.put(softwareName, mManage);
                        } else {
                            String softwareName = DecoderManageConfig.getAppName();
                            String softwareVersion = DecoderManageConfig.getAppVersion();
                            int function = DecoderManageConfig.getFunctionNum();
                            mManage = new DecoderManage(softwareName, "", softwareVersion);
                            mManage.isUseRegisterCode = true;
                            HandbookOnlineRegister.getInstance().setUseCMCC(true);
                            HandbookOnlineRegister.getInstance().setConfigPath(mManage.getExternalPath());
                            mManage.mFunction = function;
                            HandbookOnlineRegister.getInstance().setFunction(function, softwareVersion, softwareName);
                            mManageMap.put(softwareName, mManage);
                        }
                    } else {
                        // Fallback source: manifest metadata for name and authorization code, with
                        // "1.00.000000" as the version when none is found.
                        String softwareName = PackageUtils.getMetaDataString(AppInfo.app, GNSS_DECODER_SOFTWARE_NAME_PATH, "");
                        String registerCode = PackageUtils.getMetaDataString(AppInfo.app, GNSS_DECODER_AUTHORIZATION_PATH, "");
                        String softwareVersion = PackageUtils.getAppVersion(AppInfo.app, "1.00.000000");
                        if (!TextUtils.isEmpty(softwareName) && !TextUtils.isEmpty(registerCode)) {
                            mManage = new DecoderManage(softwareName, registerCode, softwareVersion);
                            mManageMap.put(softwareName, mManage);
                        } else {
                            // The instance is created and stored even when the metadata software
                            // name is empty, so it may be keyed by "".
                            mManage = new DecoderManage(softwareName, "", softwareVersion);
                            mManage.isUseRegisterCode = true;
                            String function = PackageUtils.getMetaDataString(AppInfo.app, GNSS_DECODER_SOFTWARE_FUNCTION_PATH, "");
                            // The online register is configured only when a function number is
                            // present; a non-numeric value makes Integer.parseInt throw inside the
                            // class initializer.
                            if (!function.isEmpty()) {
                                HandbookOnlineRegister.getInstance().setUseCMCC(true);
                                HandbookOnlineRegister.getInstance().setConfigPath(mManage.getExternalPath());
                                mManage.mFunction = Integer.parseInt(function);
                                HandbookOnlineRegister.getInstance().setFunction(Integer.parseInt(function), softwareVersion, softwareName);

                            }
                            mManageMap.put(softwareName, mManage);
                        }
                    }
                }
            }
        }
        return mManage;
    }

    /**
     * 注册模块实例
     *
     * @return DecoderManage                单例管理类实例
     */
    public static DecoderManage register(String moduleName, String moduleAuth, String moduleVersion) {
        // Builds a fresh manager each call, which also registers one more listener with the shared
        // decoder.
        DecoderManage manage = new DecoderManage(moduleName, moduleAuth, moduleVersion);
        // Keyed by the module name, the key getInstance(String) looks up.
        mManageMap.put(moduleName, manage);
        return manage;
    }

    /**
     * 根据模块名称获取单例
     *
     * @param moduleName 模块名称
     * @return DecoderManage                              单例管理类实例
     */
    public static DecoderManage getInstance(String moduleName) {
        // Throws NullPointerException carrying the module name when that name was never
        // registered.
        DecoderManage mManage = mManageMap.get(moduleName);
        Objects.requireNonNull(mManage, "模块未注册：" + moduleName);
        return mManage;
    }

    /**
     * 检查更新
     */
    public void checkUpgrade() {
        // Only arms the check and clears old state; the results arrive later as decoder events
        // handled by gnssOutputListener.
        mNeedNotifyUpgrade = true;
        mUpgradeInfo = new UpgradeInfo();
        mRegisterCode = new _RegisterCode();
        // Reads the decoder's last registration record into a new object; the second argument is
        // passed through unchanged.
        mDecoderJava.GetRegisterLastCode(mRegisterCode, 1);
        String msg = "Mode: " + mRegisterCode.getMode()
                + " JSH: " + mRegisterCode.getJSH()                                //加密狗序列号
                + " PID: " + mRegisterCode.getPID()                                //加密狗ID
                + " HandJSH: " + mRegisterCode.getHandJSH()                            //手簿板卡号
                + " HandPID: " + mRegisterCode.getHandPID()                            //手簿板卡ID
                + " licDate: " + mRegisterCode.getM_Lic_Date()                        //授权日期
                + " lastDate: " + mRegisterCode.getM_Last_Date();                      //到期日期
        Log.i(getModuleName(), msg);
    }

    /**
     * 注册解码
     */
    public void registerDecode() {
        registerDecode(getModuleVersion(), getModuleAuth());
    }

    /**
     * 获取连续运行数据
     *
     * @return 连续运行数据
     */
    public _CorsData getM_CorsData() {
        // With online registration, each call refreshes the CORS data from HandbookOnlineRegister;
        // otherwise it returns the copy decrypted at construction or by events 6 and 7.
        if (isUseRegisterCode) {
            mCorsData = HandbookOnlineRegister.getInstance().getM_CorsData();
        }
        return mCorsData;
    }

    /**
     * 获取解码器JAVA扩展类
     *
     * @return CGnssDecoderJava[JAVA扩展类]
     */
    public CGnssDecoderJava getCGnssDecoderJava() {
        return mDecoderJava;
    }

    /**
     * 获取手簿信息
     *
     * @return _SouthHand[SN+PID]
     */
    public _SouthHand getSouthHand() {
        return mSouthHand;
    }

    /**
     * 异步获取手簿信息
     *
     * @return _SouthHand[SN+PID]
     */
    public _SouthHand getSouthHandAsync() {
        // Runs fully on the calling thread: register, read SN/PID into the shared mSouthHand, then
        // load the CORS data.
        registerDecode();
        mDecoderJava.GetSouthSNPID(mSouthHand);
        if (isUseRegisterCode) {
            mCorsData = HandbookOnlineRegister.getInstance().getM_CorsData();
        } else {
            mCorsData = new _CorsData();
            mDecoderJava.DecryptSDKCMCC(mCorsData);
        }
        // Set on every path, and the constructor calls this method, so isUseCMCC() is true for
        // every constructed instance.
        mUseCMCC = true;
        return mSouthHand;
    }

    /**
     * 获取模块名称
     *
     * @return String[模块名称]
     */
    public int getFunction() {
        return mFunction;
    }

    public String getModuleName() {
        return mModuleName;
    }

    /**
     * 获取模块授权码
     *
     * @return String[模块授权码]
     */
    public String getModuleAuth() {
        return mModuleAuth;
    }

    /**
     * 获取模块内部版本
     *
     * @return String[模块内部版本]
     */
    public String getModuleVersion() {
        // The version must have at least three dot parts to get the name suffix: "1.00.123456"
        // with module "Mod" gives "1.00.123456.Mod"; shorter versions are returned unchanged.
        Objects.requireNonNull(mModuleName, "必须设置GNSS解码器的模块名称.");
        String result = mModuleVersion;
        String[] strVersion = result.split("\\.");
        if (strVersion.length >= 3) {
            result = strVersion[0] + "." + strVersion[1] + "." + strVersion[2] + "." + mModuleName;
        }
        return result;
    }

    /**
     * 获取模块软件版本日期
     *
     * @return int[版本日期]
     */
    public int getModuleVersionDate() {
        // Takes the third dot part of getModuleVersion(); "1.00.123456.Mod" gives 123456, fewer
        // than three parts give 0, and a non-numeric part throws NumberFormatException.
        String result = getModuleVersion();
        if (result != null) {
            String[] strVersion = result.split("\\.");
            if (strVersion.length >= 3) {
                if (strVersion[2] != null) {
                    return Integer.parseInt(strVersion[2]);
                }
            }
        }
        return 0;
    }

    /**
     * 获取授权信息
     *
     * @return _RegisterCode[授权信息]
     */
    public _RegisterCode getRegisterCode() {
        return mRegisterCode;
    }

    /**
     * 获取上一次升级信息
     *
     * @return UpgradeInfo[上一次升级信息]
     */
    public UpgradeInfo getLastUpgradeInfo() {
        return mUpgradeInfo;
    }

    /**
     * 获取加密芯片SN
     *
     * @return String[加密芯片SN]
     */
    public String getSN() {
        // Prefers the handset SN and falls back to the chip SN when the handset SN is null or
        // empty.
        if (!TextUtils.isEmpty(mSouthHand.getHandSN())) {
            return mSouthHand.getHandSN();
        } else {
            return mSouthHand.getSN();
        }
    }

    /**
     * 保存错误日志
     *
     * @param sn      SN
     * @param version 内部版本
     * @param name    错误名称
     * @param msg     扩展消息
     * @param data    扩展数据
     */
    public synchronized void saveErrorLog(String sn, String version, String name, String msg, String data) {
        // Synchronized so that concurrent callers append whole entries to the one shared log file.
        File f = new File(getExternalPath() + "/gnssdecoder.log");
        // Once the log reaches 100 MiB (104,857,600 bytes) it is deleted and started again,
        // instead of being trimmed.
        if (f.exists() && f.length() >= 100 * 1024 * 1024) {
            f.delete();
        }

        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

                return;
            }
        }

        if (f.canWrite()) {
            try (FileOutputStream fs = new FileOutputStream(f, true)) {

                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String time = dateFormat.format(new Date(System.currentTimeMillis()));
                // Each entry is a header "[sn-version-time]" followed by "name:msg,data" and a
                // blank line; concatenating with "" turns a null msg or data into "null".
                String info = String.format("[%s-%s-%s]\r\n", sn, version, time);
                String error = String.format("%s:%s,%s\r\n\r\n", name, "" + msg, "" + data);

                fs.write(info.getBytes());
                fs.write(error.getBytes());

                fs.close();
                fs.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否使用CMCC
     *
     * @return 是否使用CMCC
     */
    public boolean isUseCMCC() {
        return mUseCMCC;
    }

    /**
     * 获取授权日期
     *
     * @return 授权日期
     */
    public String getAuthorizationDate() {
        // Returns "" when nothing has been saved yet; the setters below write asynchronously
        // through apply().
        if (mPreferences != null) {
            return mPreferences.getString("Config_AuthorizationDate", "");
        }

        return "";
    }

    /**
     * 获取CMCC日期
     *
     * @return CMCC日期
     */
    public String getCMCCDate() {
        if (mPreferences != null) {
            return mPreferences.getString("Config_CMCCDate", "");
        }

        return "";
    }

    /**
     * 设置授权日期
     *
     * @param date 授权日期
     */
    public void setAuthorizationDate(String date) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("Config_AuthorizationDate", date);
            editor.apply();
        }
    }

    /**
     * 设置CMCC日期信息
     *
     * @param date 授权日期
     */
    public void setCMCCDate(String date) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString("Config_CMCCDate", date);
            editor.apply();
        }
    }

    public String getExternalPath() {
        return GarnoVexDecodeConfig.getExternalPath(AppInfo.app);
    }

    private void registerDecode(String inversion, String register) {
        // Registration is skipped when the authorization code or version is empty, which leaves
        // mRegisterCode unchanged.
        if (TextUtils.isEmpty(register) || TextUtils.isEmpty(inversion)) {
            return;
        }
        _RegisterSet registerSet = new _RegisterSet();
        mRegisterCode = new _RegisterCode();
        registerSet.setAuthorization(register);
        registerSet.setSoftawreVer(inversion);
        registerSet.setLanguage(0);
        // The decoder fills mRegisterCode in place, so the logged mode and license date come from
        // this call.
        this.mDecoderJava.SetRegisterSet(registerSet, mRegisterCode);
        // 显示当前注册模式
        Log.i("Show", "_RegisterCode.getMode() " + mRegisterCode.getMode());
        Log.i("Show", "SDK time " + mRegisterCode.getM_Lic_Date());
    }

    /**
     * 注册回调方法
     *
     * @param mode   模式
     * @param msg    消息
     * @param data   数据
     * @param custom 自定义数据
     */
    public void notifyRegisterCallBack(int mode, String msg, String data, Object... custom) {
        // Iterates over a copy so a listener can register or unregister during its callback
        // without disturbing the loop.
        List<CallBackListener> list = new LinkedList<>(mCallBackListeners);
        for (CallBackListener listener : list) {
            if (listener instanceof RegisterCallBackListener) {
                ((RegisterCallBackListener) listener).onRegisterCallBack(mode, msg, data, custom);
            }
        }
    }

    /**
     * 升级回调方法
     *
     * @param mode         模式
     * @param msg          消息
     * @param data         数据
     * @param upgradeInfo 升级信息
     */
    public void notifyUpgradeCallBack(int mode, String msg, String data, UpgradeInfo upgradeInfo) {
        // Clearing the flag first means a later event 0 will not run the upgrade check again until
        // checkUpgrade() is called.
        mNeedNotifyUpgrade = false;
        List<CallBackListener> list = new LinkedList<>(mCallBackListeners);
        for (CallBackListener listener : list) {
            if (listener instanceof UpgradeCallBackListener) {
                ((UpgradeCallBackListener) listener).onUpgradeCallBack(mode, msg, data, upgradeInfo);
            }
        }
    }

    /**
     * 注册一个回调
     *
     * @param listener 回调
     * @param <T>      回调类型
     * @return 回调
     */
    public <T extends CallBackListener> T registerListener(T listener) {
        // Ignores null and duplicates, where a duplicate is any listener equal to one already in
        // the list.
        if (!mCallBackListeners.contains(listener) && listener != null) {
            mCallBackListeners.add(listener);
        }
        return listener;
    }

    /**
     * 注销一个回调
     *
     * @param listener 回调
     * @param <T>      回调类型
     * @return 回调
     */
    public <T extends CallBackListener> T unRegisterListener(T listener) {
        // Removes a single matching entry; the listener is returned either way, so callers can
        // chain the call.
        if (mCallBackListeners.contains(listener)) {
            mCallBackListeners.remove(listener);
        }
        return listener;
    }

    /**
     * 获取GNSS解码器状态名称
     *
     * @param code 状态Code
     * @return 状态名称
     */

    public static String getDecoderErrorName(int code) {
        // Only six negative codes have names; any other code, including non-negative ones, maps to
        // "DecoderCODE_ERROR".
        switch (code) {
            case -11:
                return "DecoderCODE_DATE_ERROR";
            case -8:
                return "DecoderCODE_OFF_ERROR";
            case -5:
                return "DecoderNetworkSendingError";
            case -4:
                return "DecoderNetworkConnectionError";
            case -3:
                return "DecoderPermission_ERROR";
            case -1:
                return "DecoderLICENSE_ERROR";
            default:
                return "DecoderCODE_ERROR";
        }
    }

    // Matches the six comma-separated numbers of a passive-mode reply: four address parts, then
    // the two port bytes.
    private static final Pattern __PARMS_PAT = Pattern.compile(
            "(\\d{1,3},\\d{1,3},\\d{1,3},\\d{1,3}),(\\d{1,3}),(\\d{1,3})");

    /**
     * 回调类型, 所有回调的基类
     */
    public interface CallBackListener {
    }

    /**
     * 注册回调
     */
    public interface RegisterCallBackListener extends CallBackListener {
        void onRegisterCallBack(int mode, String msg, String data, Object... custom);
    }

    /**
     * 升级回调
     */
    public interface UpgradeCallBackListener extends CallBackListener {
        void onUpgradeCallBack(int mode, String msg, String data, UpgradeInfo upgradeInfo);
    }

    /**
     * 升级信息
     */
    public static class UpgradeInfo implements Serializable {
        /**
         * Set from the decoder's last registration record just before the FTP check, and sent as
         * part of the FTP password.
         */
        public String JSH;                                        // 加密芯片Id
        /**
         * Taken from the text between the first two "//" of the event 10 URL, and may include
         * ":port".
         */
        public String host;                                       // 主机
        /**
         * Third dot part of the version from event 9; it is compared with getModuleVersionDate()
         * to set needUpgrade.
         */
        public int lastVersionDate;                               // 最新软件版本日期
        public String lastVersion;                                // 最新软件版本
        public Boolean needUpgrade;                               // 是否需要升级
        public String upgradeInfo;                                // 更新日志
        /**
         * Derived from moduleFileUrl at event 0, and used both in the FTP RETR path and in
         * diffFileUrl.
         */
        public String modulePath;                                 // 模块路径
        public String diffSaveFileName;                           // 差分保存文件名称
        public String moduleSaveFileName;                         // 模块保存文件名称
        public String moduleFileName;                             // 模块文件名称
        /**
         * After the check, holds a text such as "2K" when the listing gave a positive size,
         * otherwise the raw field or null.
         */
        public String moduleFileSize;                             // 模块文件大小
        public String moduleFileUrl;                              // 模块文件URL
        public String diffFileName;                               // 差分文件名称
        public String diffFileSize;                               // 差分文件大小
        public String diffFileUrl;                                // 差分文件URL
    }

    // Only registration events are handled; the location, station, diff, antenna and projection
    // callbacks are empty.
    GarnoVexDecodeListener gnssOutputListener = new GarnoVexDecodeListener() {

        @Override
        public void OnGnssLocationCallBack(_NMEA0183Data nmea0183Data) {
        }

        @Override
        public void OnGnssEnhancedSolCallBack(zGPST gpst, _EnhancedSolPosition enhancedSolPosition) {

        }

        @Override
        public void OnGnssStationCallBack(_Rtcm30Station rtcm30Station) {

        }

        @Override
        public void OnGnssDiffCallBack(_GnssDiffData _GnssDiffData) {
        }

        @Override
        public void OnGnssAntennaCallBack(_Rtcm30Antenna _GnssDiffData) {

        }

        @Override
        public void OnGnssRtcmProjectionCallBack(int n, _Rtcm_Projection _Rtcm_projection) {

        }


        @Override
        public void OnRegisterCallBack(_RegisterNetCode data) {
            int mode = data.getMode();
            String msg = data.getPrompt();
            String strData = data.getDOC();
            Log.e(getModuleName(), "mode: " + mode + " prompt: " + msg + " doc: " + strData);

            // 失败的情况
            if (mode < 0) {
                notifyRegisterCallBack(mode, msg, strData);
                notifyUpgradeCallBack(mode, msg, strData, null);
                saveErrorLog(getSN(), getModuleVersion(), getDecoderErrorName(mode), msg, strData);
                return;
            }

            switch (mode) {
                case 0:
                    if (strData != null) {
                        // Event 0 ends the upgrade sequence, so modulePath is derived here from
                        // the URL that events 10 or 17 stored earlier.
                        String urlString = mUpgradeInfo.moduleFileUrl;
                        if (urlString != null) {
                            if (urlString.startsWith("ftp")) {
                                String[] urlParts = urlString.split("//");
                                if (urlParts.length > 2) {
                                    mUpgradeInfo.modulePath = urlParts[2];
                                }
                            } else if (urlString.startsWith("http")) {
                                String[] urlParts = urlString.split("/");
                                if (urlParts.length > 4) {
                                    mUpgradeInfo.modulePath = urlParts[4];
                                }
                            }
                        }

                        // The check runs only when checkUpgrade() armed it and events 9 and 10
                        // supplied the version and host.
                        if (mNeedNotifyUpgrade
                                && !TextUtils.isEmpty(mUpgradeInfo.host)
                                && !TextUtils.isEmpty(mUpgradeInfo.modulePath)
                                && !TextUtils.isEmpty(mUpgradeInfo.lastVersion)) {
                            _RegisterCode _RegisterCode = new _RegisterCode();
                            mDecoderJava.GetRegisterLastCode(_RegisterCode, 1);
                            mUpgradeInfo.JSH = _RegisterCode.getJSH();
                            // A listed date of 123457 against an installed 123456 gives
                            // needUpgrade true; equal or older dates give false.
                            mUpgradeInfo.needUpgrade = mUpgradeInfo.lastVersionDate > getModuleVersionDate();
                            mUpgradeInfo.moduleFileName = mModuleName + ".apk";
                            mUpgradeInfo.moduleSaveFileName = mModuleName + "." + mUpgradeInfo.lastVersion + ".apk";
                            // Runs the blocking socket exchange on the thread that delivered this
                            // event, before upgrade listeners are notified.
                            checkMd5File(mUpgradeInfo);
                            notifyUpgradeCallBack(mode, msg, strData, mUpgradeInfo);
                        }
                    }
                    break;
                case 1:
                case 2:
                case 8:
                    // Registration state changed, so the record is read again; getRegisterCode()
                    // returns this new object.
                    mRegisterCode = new _RegisterCode();
                    mDecoderJava.GetRegisterLastCode(mRegisterCode, 1);
                    String devmsg = "Mode: " + mRegisterCode.getMode()
                            + " JSH: " + mRegisterCode.getJSH()                                //加密狗序列号
                            + " PID: " + mRegisterCode.getPID()                                //加密狗ID
                            + " HandJSH: " + mRegisterCode.getHandJSH()                            //手簿板卡号
                            + " HandPID: " + mRegisterCode.getHandPID()                            //手簿板卡ID
                            + " licDate: " + mRegisterCode.getM_Lic_Date()                        //授权日期
                            + " lastDate: " + mRegisterCode.getM_Last_Date();                      //到期日期
                    Log.i(getModuleName(), devmsg);
                    notifyRegisterCallBack(mode, msg, strData);
                    break;
                case 5:
                    saveErrorLog(getSN(), getModuleVersion(), "DecoderCODE_MSG_ERROR", msg, strData);
                    break;
                case 6:
                case 7:
                    // With online registration the CORS data belongs to HandbookOnlineRegister, so
                    // the decoder copy is not decrypted and no listener is told.
                    if (isUseRegisterCode){
                        return;
                    }
                    mCorsData = new _CorsData();
                    String corsMsg = "Ret: " + mDecoderJava.DecryptSDKCMCC(mCorsData)//解密后的内容
                            + " RetText: " + mCorsData.getRet_text()//返回Message信息
                            + " AccountType: " + mCorsData.getAccount_type()//账户类型
                            + " MountPoint: " + mCorsData.getMount()//挂载点
                            + " OverudeTime: " + mCorsData.getAccount_overdue_time();//过期时间
                    Log.i(getModuleName(), corsMsg);
                    notifyRegisterCallBack(mode, msg, strData);
                    break;
                case 9:
                    // The raw string is kept unless it has exactly four parts; "1.00.123456.Mod"
                    // is stored as "1.00.123456" with date 123456.
                    mUpgradeInfo.lastVersion = strData;
                    if (strData != null) {
                        String[] versionParts = strData.split("\\.");
                        if (versionParts.length >= 3) {
                            if (versionParts[2] != null) {
                                mUpgradeInfo.lastVersionDate = Integer.parseInt(versionParts[2]);
                            }
                            // A third part that is not numeric throws NumberFormatException here,
                            // leaving lastVersion as the raw string.
                            if (versionParts.length == 4) {
                                mUpgradeInfo.lastVersion = versionParts[0] + "." + versionParts[1] + "." + versionParts[2];
                            }
                        }
                    }
                    break;
                case 10:
                    // A URL already set, for example by event 17, is kept; only the host is
                    // updated from this event.
                    if (mUpgradeInfo.moduleFileUrl == null) {
                        mUpgradeInfo.moduleFileUrl = strData.replace("SDKDOWN:123@", "");
                    }
                    String downloadUrl = strData.replace("SDKDOWN:123@", "");
                    // The host is the text between the first and second "//", so a URL with only
                    // one "//" leaves host unchanged.
                    String[] urlParts = downloadUrl.split("//");
                    if (urlParts.length > 2) {
                        mUpgradeInfo.host = urlParts[1];
                    }
                    break;
                case 13:
                    // Several event 13 messages build a multi-line upgrade log, joined with
                    // newlines.
                    if (mUpgradeInfo.upgradeInfo != null) {
                        mUpgradeInfo.upgradeInfo = mUpgradeInfo.upgradeInfo + "\n" + strData;
                    } else {
                        mUpgradeInfo.upgradeInfo = strData;
                    }
                    break;
                case 17:
                    // URLs are sorted by extension; anything other than ".apk" or ".diff" is
                    // ignored, and a null strData throws.
                    if (strData.endsWith(".apk")) {
                        mUpgradeInfo.moduleFileUrl = strData;
                    } else if (strData.endsWith(".diff")) {
                        mUpgradeInfo.diffFileUrl = strData;
                    }
                    break;
                case 14:
                    // The prompt goes to register listeners and is also written to the error log
                    // under "DecoderMSG_PROMPT".
                    notifyRegisterCallBack(mode, msg, strData);
                    saveErrorLog(getSN(), getModuleVersion(), "DecoderMSG_PROMPT", msg, strData);
                    break;
                default:
            }
        }
    };
}
