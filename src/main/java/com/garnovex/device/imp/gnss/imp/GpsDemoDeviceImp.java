/*
 * Simulates a GNSS receiver by replaying a fixed set of proprietary sentences through the
 * registered Nmea0183DataParser. The constructor copies the builder's content and reads the demo
 * position, heading and speed from it. connect starts a DataThread that, on each pass, rewrites
 * the date, time, position and height fields with a jittered or moving position, feeds every line
 * to parseData, then sleeps for the sync interval. initDevice reloads the settings and raises
 * isRefresh so the running thread re-seeds its position. disconnect interrupts the thread before
 * the base class disconnects.
 */
package com.garnovex.device.imp.gnss.imp;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.utils.content.MapContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * 演示 GNSS 扩展模块实现类。
 *
 */

class GpsDemoDeviceImp extends BaseGnssDevice {
    /**
     * Background producer; it is replaced on each connect, and interrupted and cleared on
     * disconnect.
     */
    DataThread dataThread = null;
    /**
     * Width of the random jitter in degrees, so jittered positions land within ±0.0000025 of the
     * base point.
     */
    double changeRange = 0.000005;
    /**
     * Base latitude, longitude and height; initData overwrites them from content inside the
     * constructor.
     */
    private double dB= 23.000000000000;
    private double dL = 113.000000000000;
    private double dH= 45.000000000000;
    private double dAzimuth=0;//方位角与速度均为0，原地随机抖动；均为-1，固定不动；其余按方位角和速度运动
    private double dSpeed=1;
    /**
     * Set by initDevice on the caller's thread and cleared by DataThread once it has re-seeded,
     * hence volatile.
     */
    private volatile boolean isRefresh =false;
    private Random random=new Random();
    /**
     * Pause between full passes over datas, in milliseconds.
     */
    private long intervalMilli = 1000;
    /**
     * Each element holds one or more sentences joined by newlines; DataThread splits them and
     * handles each line separately.
     */
    private String[] datas = {
            "$PSIC,PST,20201103,014617.00,2310.89248596,N,11325.01738689,E,40,21,1.20,0.75,0.94,-0.0001,0.02,0.01,0.02,47.6135,0.0000,1.80,0001*55\n" +
                    "$PSIC,TCM,0.00,23.18128510,113.41739355,17.16110000,-5.30,6.41,351.27,-6.41,5.30,1.91,4,2,0,0,2,1,0*63",
            "$PSIC,BSI,021322.00,2301.5538531,N,11300.1089989,E,25.9866,4,0,0001*68",
            "$PSIC,GSI,10,1,40,G02,59,058,02,41,29,00,G05,53,360,00,37,00,00,G06,21,102,02,33,00,00,G12,14,226,02,37,33,00*6F\n" +
                    "$PSIC,GSI,10,2,40,G13,64,160,02,46,34,00,G15,38,210,02,46,45,00,G25,10,260,02,38,40,43,G29,00,000,00,00,00,00*6D",
            "$PSIC,GSI,10,3,40,G30,10,084,02,34,00,00,R05,00,000,00,00,00,00,R06,00,000,00,00,00,00,R07,00,000,00,00,00,00*78",
            "$PSIC,GSI,10,4,40,R20,00,000,00,00,00,00,R21,00,000,00,00,00,00,C01,45,124,02,42,00,38,C02,48,236,02,44,41,45*63",
            "$PSIC,GSI,10,5,40,C03,65,188,02,44,38,42,C04,32,110,02,39,28,00,C05,25,256,02,42,00,38,C06,63,162,02,43,40,41*63",
            "$PSIC,GSI,10,6,40,C08,54,029,02,38,35,35,C10,20,210,02,36,00,38,C12,81,136,02,42,40,45,C13,00,000,00,00,00,00*6D",
            "$PSIC,GSI,10,7,40,C14,26,246,02,46,40,44,C16,58,174,02,48,35,42,C21,59,006,02,39,00,38,C22,14,042,02,39,00,44*64",
            "$PSIC,GSI,10,8,40,C34,70,318,02,40,00,39,C38,58,018,02,39,00,36,C39,54,188,02,49,00,46,C40,17,202,02,37,00,36*6B",
            "$PSIC,GSI,10,9,40,C42,49,260,02,53,00,47,C44,52,144,02,46,00,44,C59,49,130,02,45,00,41,C60,43,239,02,47,00,47*68",
            "$PSIC,GSI,10,10,40,E03,77,216,02,47,00,00,E05,47,040,02,43,00,00,E08,23,217,02,38,00,00,E36,28,116,02,41,00,00*5A"
    };

    /**
     * @param builder GNSS 扩展模块构造者。
     */
    public GpsDemoDeviceImp(GpsDemoDeviceBuilder builder) {
        mDeviceInfo = new GnssDeviceInfo();
        mDeviceInfo.device = this;

        // Start from an empty map-backed content and copy in everything the builder collected, so
        // DEMO_* keys set there reach initData.
        mContent = new GpsDefaultContent(new MapContentProvider());
        mContent.putAll(builder.baseProviderDeviceContent.getAll());

        // The parser is registered for parseData and also kept for getGnssData and
        // setNmeaParseType.
        mNmea0183DataParser = new Nmea0183DataParser(this);
        registerParser(mNmea0183DataParser);

        mConnectionStatus = Device.ConnectionStatus.UNCONNECTED;

        initData();
    }

    /**
     * Converts decimal degrees to whole degrees plus zero-padded decimal minutes and drops the
     * sign, because the hemisphere letter is written separately. Example: 23.1 gives 23 degrees
     * and 6 minutes, so the padding adds a 0 and the result is 2306.00000000.
     */
    private String getStrLat(double dB)
    {
        double fabsB=Math.abs(dB);
        int difdegB=(int)fabsB;
        double difminB=(fabsB-difdegB)*60.0;
        return String.format(Locale.ENGLISH, "%02d%s%.8f",difdegB,difminB<10?"0":"",difminB);
    }
    /**
     * Same conversion as getStrLat but with three degree digits, e.g. 113.5 gives 11330.00000000.
     */
    private String getStrLon(double dL)
    {
        double fabsL=Math.abs(dL);
        int difdegL=(int)fabsL;
        double difminL=(fabsL-difdegL)*60.0;
        return String.format(Locale.ENGLISH,"%03d%s%.8f",difdegL,difminL<10?"0":"",difminL);
    }

    /**
     * The defaults here differ from the field initializers. Without DEMO_A and DEMO_S the device
     * uses azimuth 1 and speed 0, which DataThread treats as a fixed 0.00003 degree step along
     * that azimuth on each position update.
     */
    private void initData(){
        dB = mContent.get("DEMO_B", 23.000000000000);
        dL = mContent.get("DEMO_L", 113.000000000000);
        dH = mContent.get("DEMO_H", 45.000000000000);
        dAzimuth = mContent.get("DEMO_A", 1.000000000000);
        dSpeed = mContent.get("DEMO_S", 0.000000000000);
    }


    /**
     * Time of day in GMT with milliseconds, e.g. 014617.123; a new formatter is made on each call,
     * so no formatter is shared between threads.
     */
    private String local2UTC() {
        SimpleDateFormat utcFormat = new SimpleDateFormat("HHmmss.SSS");
        utcFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        return utcFormat.format(new Date());
    }

    /**
     * @return 返回本地日期（如：20160307）
     */
    private String local2UTCDate() {
        // No time zone is set, so unlike local2UTC this uses the default zone and can be a day off
        // from the GMT time written beside it.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyyMMdd");
        return utcFormat.format(new Date());
    }

    @Override
    public void connect() {

        super.connect();

        // A fresh thread is started only when the base connect left the device unconnected; any
        // old live thread is interrupted first so it is told to stop before the new producer
        // starts.
        if (!isConnected()) {

            if (dataThread != null && dataThread.isAlive()) {
                dataThread.interrupt();
                dataThread = null;
            }

            dataThread = new DataThread();
            dataThread.start();

            mConnectionStatus = Device.ConnectionStatus.CONNECT_PREPARED;
        }
    }

    @Override
    public void disconnect() {

        // Interrupting before super.disconnect wakes the thread from its sleep so its loop exits.
        if (dataThread != null && dataThread.isAlive()) {
            dataThread.interrupt();
            dataThread = null;
        }

        super.disconnect();
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }


    @Override
    public DeviceType getDataLinkType() {
        return DeviceType.Demo;
    }

    @Override
    public GnssData getGnssData() {
        return (GnssData) mNmea0183DataParser.getData();
    }

    @Override
    public void initDevice() {
        // Reloads the DEMO_* values and asks DataThread to re-centre its position on the next line
        // it handles.
        initData();
        isRefresh=true;
    }

    @Override
    public void setDataSyncInterval(int intervalMilli) {
        this.intervalMilli = intervalMilli;
    }

    @Override
    public void setNmeaParseType(int nmeaParseType) {
        GnssContent content = mContent;
        if (content != null) {
            // Only 10 and 94 to 99 are accepted. Any other value, e.g. 50, is replaced by the type
            // already stored in content, so the content and the parser stay in step.
            if(!(nmeaParseType==10 || (nmeaParseType >= 94 && nmeaParseType <= 99)))
                nmeaParseType =content.getNmeaParseType();

            content.setNmeaParseType(nmeaParseType);

            if (mNmea0183DataParser != null)
                mNmea0183DataParser.setParseType(nmeaParseType);

        }
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        // Reports the device type as Gnss here, while getDataLinkType reports Demo.
        mDeviceInfo.deviceType = DeviceType.Gnss;
        mDeviceInfo.deviceName = "GNSS:Demo";
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    public void sendDifferentialData(byte[] datas) {
    }

    class DataThread extends Thread {

        @Override
        public void run() {
            double lastB;
            double lastL;
            // With azimuth and speed both 0 the start is 0,0. That mode re-jitters around the base
            // on the first PST or TCM line, so this start is not written into any position field.
            if (dAzimuth==0&&dSpeed==0) {
                lastB = lastL = 0;
            } else {
                // Otherwise start at a random point within ±changeRange/2 of the base.
                lastB = dB + (-changeRange / 2.0) + random.nextDouble() * changeRange;
                lastL = dL + (-changeRange / 2.0) + random.nextDouble() * changeRange;
            }

            float lastMidRate = 30.5f;
            try {
                // One-second delay before the first pass; if it is interrupted, the flag is
                // restored so the while condition below ends the thread at once.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                Thread.currentThread().interrupt();
            }
            while (isConnected() && !isInterrupted()) {

                for (String data : datas) {

                    String[] realData = data.split("\\n");
                    for (String rData : realData) {
                        // Re-seeding here rather than in initDevice keeps this thread the only
                        // writer of lastB and lastL.
                        if(isRefresh) {
                            lastB = dB + (-changeRange / 2.0) + random.nextDouble() * changeRange;
                            lastL = dL + ( -changeRange / 2.0) + random.nextDouble() * changeRange;
                            isRefresh=false;
                        }
                        // The position moves on every PST line and on every TCM line, and the
                        // first datas element holds both, so it advances twice per pass.
                        if((rData.contains("$PSIC,PST")||rData.contains("$PSIC,TCM"))){
                            // Mode selection: both -1 pins the output to the base. Azimuth nonzero
                            // with speed 0 steps 0.00003 degrees along the azimuth. Both 0 jitters
                            // around the base. Azimuth 0 with nonzero speed steps dSpeed/100000
                            // degrees in a random direction. Anything else steps dSpeed/100000
                            // along the azimuth.
                            if(dAzimuth==-1 && dSpeed==-1 ) {
                                lastB = dB;
                                lastL = dL;
                            }else if(dAzimuth==0.0 || dSpeed==0.0){
                                if (dAzimuth != 0.0) {
                                    lastB += Math.cos(Math.toRadians(dAzimuth)) * 0.00003;
                                    lastL += Math.sin(Math.toRadians(dAzimuth)) * 0.00003;
                                }else if(dSpeed==0.0) {
                                    lastB = dB + (-changeRange / 2.0) + random.nextDouble() * changeRange;
                                    lastL = dL + (-changeRange / 2.0) + random.nextDouble() *changeRange;
                                }else {
                                    double angle = random.nextDouble() * 360.0;
                                    lastB += (dSpeed / 100000) * Math.cos(Math.toRadians(angle));
                                    lastL += (dSpeed / 100000) * Math.sin(Math.toRadians(angle));
                                }
                            }else{
                                // Example: speed 1 and azimuth 90 add about 0.00001 to longitude
                                // and almost nothing to latitude on each update.
                                lastB += (dSpeed / 100000) * Math.cos(Math.toRadians(dAzimuth));
                                lastL += (dSpeed / 100000) * Math.sin(Math.toRadians(dAzimuth));
                            }
                            // Height lies in [dH-0.3, dH-0.22), e.g. 44.70 up to 44.78 for the
                            // default 45.
                            double lastH=dH- 0.300 + random.nextDouble() * 0.08;
                            String[] rDataSplit = rData.split(",");
                            // PST needs at least 18 fields. Date, time, both coordinates and their
                            // hemisphere letters are replaced, and field 17 gets the height,
                            // formatted like 44.7 or 05.2.
                            if(rData.contains("$PSIC,PST") && rDataSplit.length>17)
                            {
                                rDataSplit[2] = local2UTCDate();
                                rDataSplit[3] = local2UTC();
                                rDataSplit[4] = getStrLat(lastB);
                                rDataSplit[5] = (lastB > 0.0 ? "N" : "S");
                                rDataSplit[6] = getStrLon(lastL);
                                rDataSplit[7] = (lastL > 0.0 ? "E" : "W");
                                rDataSplit[17] = String.format(Locale.ENGLISH, "%04.1f",lastH);
                            }
                            else if(rData.contains("$PSIC,TCM")&&rDataSplit.length>5)
                            {
                                // TCM takes plain decimal degrees rather than degree-minute text.
                                rDataSplit[3] = String.valueOf(lastB);
                                rDataSplit[4] = String.valueOf(lastL);
                                rDataSplit[5] = String.format(Locale.ENGLISH, "%04.1f",lastH);
                            }

                            // Rejoin with commas; fields that were not replaced keep their
                            // original text.
                            rData=rDataSplit[0];
                            for (int i = 1;i<rDataSplit.length;i++) {
                                rData+=","+rDataSplit[i];
                            }
                        }else if(rData.contains("$PSIC,BSI")){
                            String[] rDataSplit = rData.split(",");
                            rDataSplit[2] = local2UTC();
                            // BSI uses the fixed base shifted by -0.0005 degrees on each axis, not
                            // the moving point, while its hemisphere letters still follow lastB
                            // and lastL. Field 7 is always 30.5.
                            rDataSplit[3] = getStrLat(dB - 0.0005);
                            rDataSplit[4] = (lastB > 0.0 ? "N" : "S");
                            rDataSplit[5] = getStrLon(dL - 0.0005);
                            rDataSplit[6] = (lastL > 0.0 ? "E" : "W");
                            rDataSplit[7] = String.format(Locale.ENGLISH, "%04.1f", lastMidRate);
                            rData=rDataSplit[0];
                            for (int i = 1;i<rDataSplit.length;i++) {
                                rData+=","+rDataSplit[i];
                            }
                        }else if(rData.contains("$GNRMC")){
                            String[] rDataSplit = rData.split(",");
                            if(rDataSplit.length>9)
                            {
                                // Field 9 gets the yyyyMMdd date.
                                rDataSplit[9] = local2UTCDate();
                            }
                            rData=rDataSplit[0];
                            for (int i = 1;i<rDataSplit.length;i++) {
                                rData+=","+rDataSplit[i];
                            }
                        }

                        // Each line gets CRLF and goes to parseData on its own. A failure is
                        // printed and the loop moves on to the next line.
                        rData = rData + "\r\n";
                        byte[] buffer = rData.getBytes();

                        try {
                            parseData(buffer, buffer.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // Sleep once per full pass; an interrupt here ends the thread.
                    Thread.sleep(intervalMilli);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
