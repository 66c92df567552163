/*
 * Registers this device with a fixed server over a plain TCP socket and hands the server's reply
 * to a listener. A caller gets the single shared instance, can set a CorsDataCallback, then calls
 * sendDeviceInfo. That stores the identifiers and runs the connect on a pool thread, where
 * StartOnlineRegister opens the socket, starts a reader thread and queues a checksummed request
 * line. The reader parses comma-separated reply lines and passes field 4 through DecryptCMCC to
 * the callback. The socket, its streams and the identifier fields are shared between pool threads
 * and the reader, and the instance lock decides which socket is current.
 */
package com.garnovex.app.component.device.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.component.AppInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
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

public class RTKCMCCHelper {
    private final String IP = "regserver.example";
    private final String IP2 = "203.0.113.25";
    private final int PORT = 2012;
    /**
     * Connect timeout in milliseconds for each registration attempt.
     */
    private static int connectTime = 10000;

    private Socket msocketClient = null;
    private Socket mReceiveSocket = null;

    private InputStream mInputStream;
    private OutputStream mOutputStream;

    private String  pid0 = "", pid1 = "", pidWlan = "", pidBle = "", ANDROID_ID = "";
    private String mstrMachineID = "";
    private String oplSignature = "";
    private String mstrProductID = "";
    private String versionName = "";
    /**
     * Appends mnFunction as two digits only when it is positive, e.g. machine ID "ABC" with
     * mnFunction 5 gives "ABC05"; otherwise the machine ID is returned unchanged.
     */
    public String getFunctionSN() {
        if (mnFunction > 0) {
            return String.format(Locale.ENGLISH, "%s%02d", mstrMachineID, mnFunction);
        }
        return mstrMachineID;
    }

    private int mnFunction = -2;
    private String RTKExpireDate = "";
    /**
     * True means the next connect goes to IP, false means IP2; each failed connect flips it, so
     * attempts alternate between the two addresses.
     */
    private boolean isChangeIp = true;
    private static volatile RTKCMCCHelper instance;
    public static String CONVENT_0004  =  "0004";
    /**
     * Gathers the device identifiers once, since the instance is a singleton: the subscriber ID,
     * the upper-cased Android ID (empty when absent), the colon-free wlan MAC and a
     * "model,SDK,release" string such as "X1,29,10".
     */
    private  RTKCMCCHelper()
    {
        pid0 = getImSI(AppInfo.app);
        try
        {
            ANDROID_ID = Settings.System.getString(AppInfo.app.getContentResolver(), Settings.Secure.ANDROID_ID);
            if(TextUtils.isEmpty(ANDROID_ID)==true)
            {
                ANDROID_ID = "";
            }else
            {
                ANDROID_ID = ANDROID_ID.toUpperCase();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        pidWlan = getAndroidHighVersionMac();

        pidBle = "";
        String Model   =   Build.MODEL;
        if (!TextUtils.isEmpty(Model))
        {
            pidBle = Model;
        }
        String SDK   =   Build.VERSION.SDK;
        if (!TextUtils.isEmpty(SDK))
        {
            pidBle +=","+SDK;
        }
        String Release   =   Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(Release))
        {
            pidBle +=","+Release;
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure a thread seeing a non-null instance
     * also sees its constructor's writes.
     */
    public static RTKCMCCHelper GetInstance()
    {
        if(instance==null)
        {
            synchronized (RTKCMCCHelper.class)
            {
                if(instance==null)
                {
                    instance = new RTKCMCCHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Fields are captured on the calling thread, and the socket work runs on a pool thread so the
     * caller never blocks on the network.
     */
    public void sendDeviceInfo(double dLat, double dLon, String machineId, String productId) {
        mstrMachineID = machineId;
        // mstrMachineID was just reset to the raw ID, so the function suffix is added once per
        // call rather than piling up across calls.
        mstrMachineID = getFunctionSN();
        mstrProductID = productId;
        versionName = DecoderManage.getInstance().getModuleVersion();
        oplSignature = "C-" + DecoderManage.getInstance().getSouthHand().getRNDID();
        RTKExpireDate = DeviceManager.rtkDevice.getContent().getRTKExpireDate();
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String strLat = String.valueOf(dLat);
                String strLon = String.valueOf(dLon);
                StartOnlineRegister(strLat, strLon);
            }
        });
    }

    /**
     * Does nothing when there is no socket or it is already closed; the streams are nulled so
     * later writers see them as gone.
     */
    private void Close()
    {
        if(msocketClient!=null && !msocketClient.isClosed())
        {
            try {
                msocketClient.close();
                if(mInputStream!=null)
                {
                    mInputStream.close();
                    mInputStream = null;
                }
                if (mOutputStream!=null)
                {
                    mOutputStream.close();
                    mOutputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bytes are built now but written on a pool thread; a write failure closes the connection.
     */
    private void SendString(String strSend)
    {
        if(msocketClient!=null)
        {
            final byte[] sendBuffer = strSend.getBytes();
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(!msocketClient.isClosed())
                        {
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
     * Synchronized so two registrations cannot interleave; Close first drops any earlier
     * connection before a new socket replaces it.
     */
    private synchronized void StartOnlineRegister(String strLat, String strLon)
    {
        boolean  bConnectRet = false;
        try
        {
            Close();
            msocketClient = new Socket();
            if(isChangeIp)
            {
                msocketClient.connect(new InetSocketAddress(IP,PORT),connectTime);
            }
            else
            {
                msocketClient.connect(new InetSocketAddress(IP2,PORT),connectTime);
            }

            mInputStream = msocketClient.getInputStream();
            mOutputStream = msocketClient.getOutputStream();
            bConnectRet = true;
        }
        catch (Exception ex)
        {
            isChangeIp = !isChangeIp;
            ex.printStackTrace();
            Close();
        }
        // The request is queued only after the reader thread is started, so a fast reply is not
        // missed.
        if(bConnectRet)
        {
            if(msocketClient.isConnected())
            {
                new Thread(runReceive).start();
            }
            SendString(getOnlineRegiCode(strLat, strLon));
        }
    }

    /**
     * Reads replies for one socket until it closes or a read fails.
     */
    Runnable runReceive = new Runnable()
    {
        /** {@inheritDoc} */
        @Override
        public void run()
        {
            Socket socket;
            InputStream inputStream;
            // Under the lock it takes the current socket and stream into locals and records the
            // socket in mReceiveSocket; a second start on the same socket returns at once, and a
            // later reconnect cannot swap the stream out from under this loop.
            synchronized (RTKCMCCHelper.this)
            {
                if (msocketClient == null || msocketClient == mReceiveSocket)
                {
                    return;
                }
                socket = mReceiveSocket = msocketClient;
                inputStream = mInputStream;
            }
            while(socket.isConnected() && !socket.isClosed())
            {
                try {
                    byte[] Res = new byte[1024];
                    int  nReciveCount = 0;
                    if(inputStream != null)
                    {
                        nReciveCount = inputStream.read(Res);
                    }
                    // A negative count is end of stream from the server.
                    if(nReciveCount < 0)
                    {
                        closeIfCurrent(socket);
                        break;
                    }
                    if(nReciveCount > 0)
                    {
                        String strMsg = new String(Res,0,nReciveCount,"GB2312");
                        // A reply chunk may hold several lines. Example "a,b,c,cmcc,XYZ": field 3
                        // matches the tag ignoring case, field 4 "XYZ" is non-empty, so it is
                        // decrypted.
                        String[] strMsgLine = strMsg.split("\\n"); // getline
                        if (strMsgLine.length > 0) {
                            for (String strMsgLineS : strMsgLine) {
                                String[] strMsgSplit = strMsgLineS.split(",");
                                if (strMsgSplit.length < 4) {
                                    continue;
                                }

                                if (strMsgSplit[3].equalsIgnoreCase("CMCC")) {
                                    CGnssDecoderJava cGnssDecoderJava = DecoderManage.getInstance().getCGnssDecoderJava();
                                    if (strMsgSplit.length > 4 && !TextUtils.isEmpty(strMsgSplit[4])) {
                                        if (!TextUtils.isEmpty(oplSignature)) {
                                            _CorsData corsData = new _CorsData();
                                            // The decrypt result code goes to the callback
                                            // unchanged, on this reader thread rather than the
                                            // main thread.
                                            int nIsRead = cGnssDecoderJava.DecryptCMCC(mstrMachineID, "", "", oplSignature, mstrProductID, strMsgSplit[4], corsData);
                                            if(corsDataCallback != null) {
                                                corsDataCallback.onGetCorsData(nIsRead, corsData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                    closeIfCurrent(socket);
                    break;
                }
            }
        }
    };

    /**
     * Closes only when the given socket is still the current one, so an ending old reader cannot
     * close a newer connection.
     */
    private synchronized void closeIfCurrent(Socket socket)
    {
        if (socket == msocketClient)
        {
            Close();
        }
    }

    /**
     * 优先获取 wlan0 的 Mac address，失败时读取 eth0 的地址文件，返回去掉冒号的结果
     */
    public static String getAndroidHighVersionMac() {
        // Falls back in order: wlan0 via NetworkInterface, then the eth0 address file, then
        // running cat on the wlan0 address file.
        String strMac = getAndroidVersion7MAC();
        String str = "";
        if (TextUtils.isEmpty(strMac)) {
            try {
                // The first 17 characters are one MAC in "AA:BB:CC:DD:EE:FF" form; a missing or
                // shorter file throws and moves on to the cat fallback.
                strMac = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Process pp = Runtime
                            .getRuntime()
                            .exec("cat /sys/class/net/wlan0/address");
                    InputStreamReader ir = new InputStreamReader(pp
                            .getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);
                    // Takes the first line the command prints, trimmed, and stops.
                    while (str != null) {
                        str = input.readLine();
                        if (str != null) {
                            strMac = str.trim();
                            break;
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Colons are removed, so "0A:1B:2C:3D:4E:5F" becomes "0A1B2C3D4E5F"; any failure gives an
        // empty string.
        return TextUtils.isEmpty(strMac) ? "" : strMac.replaceAll(":", "");
    }

    /**
     * Returns an empty string when no wlan0 interface exists, when it has no hardware address, or
     * on any exception.
     */
    private static String getAndroidVersion7MAC() {
        String macSerial = "";
        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] arr = nif.getHardwareAddress();
                    if (arr == null) {
                        return "";
                    } else {
                        final StringBuilder builder = new StringBuilder();
                        for (byte anArr : arr) {
                            // Each byte becomes two upper-case hex digits plus a colon, and the
                            // last colon is trimmed, e.g. {0x0A, 0xFF} gives "0A:FF".
                            builder.append(String.format("%02X:",
                                    anArr));
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        return builder.toString();
                    }
                }
            }
        } catch (final Exception ex) {
        }
        return macSerial;
    }
    /**
     * Returns an empty string for a null context, a failed lookup such as a missing permission, or
     * a null subscriber ID, so callers never get null.
     */
    public static String getImSI(Context cxt)
    {
        if (cxt == null)
            return "";

        String imsi = "";
        try
        {
            TelephonyManager tm = (TelephonyManager) cxt
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return "";
        }

        if (null == imsi) {
            return "";
        } else {
            return imsi;
        }
    }

    // region 在线注册
    private String getOnlineRegiCode(String strLat, String strLon)
    {
        String strOutMsg = "";
        // Nineteen pipe-terminated fields; longitude comes before latitude, and the product ID
        // appears both as field 6 and field 12.
        String strMsg = String.format(Locale.ENGLISH,"%s|%s|%s|%s|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|",
                mstrMachineID, versionName, strLon,
                strLat,
                "CMCC",
                mstrProductID,
                0,
                oplSignature, //Signature
                "",
                RTKExpireDate,
                CONVENT_0004,
                mstrProductID,
                pid0,
                pid1,
                pidWlan,
                pidBle,
                "",
                "CMCC",
                "");
        byte[]  Result = new byte[1024];
        CGnssDecoderJava cGnssDecoderJava = DecoderManage.getInstance().getCGnssDecoderJava();
        int out[] = new int[1];
        cGnssDecoderJava.EncodeBase64MSG(strMsg, strMsg.getBytes().length, Result, out);

        int iLen = 0;
        // Result is scanned up to its first zero byte to find the encoded length, so the encoded
        // text must fit within the 1024 bytes with a zero after it.
        while (Result[iLen] != 0)
            iLen++;
        strMsg = String.format("#sic,,online.regiutf8,%s", new String(Result,0,iLen));

        byte[] bData = strMsg.getBytes();
        // The checksum XORs every byte after the leading '#', e.g. a body "#ab" gives 0x61 ^ 0x62
        // = 0x03 and the suffix "*03\r\n".
        byte chk = bData[1];
        for(int i = 2;i < bData.length;i++)
            chk ^= bData[i];
        strMsg += String.format("*%02X\r\n", chk);

        strOutMsg = strMsg;

        return strOutMsg;
    }

    /**
     * Reads the whole file through loadReaderAsString; an exception while reading skips the close.
     */
    private static String loadFileAsString(String fileName) throws java.io.IOException {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Appends 4096-char chunks until read returns -1; an empty file gives an empty string.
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
     * Called from the reader thread for each decrypted reply line; null means replies are parsed
     * and discarded.
     */
    CorsDataCallback corsDataCallback;
    public interface CorsDataCallback {
        public void onGetCorsData(int result, _CorsData corsData);
    }
    public void setCorsDataCallback(CorsDataCallback corsDataCallback){
        this.corsDataCallback = corsDataCallback;
    }
}
