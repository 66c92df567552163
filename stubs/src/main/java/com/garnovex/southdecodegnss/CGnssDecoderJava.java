// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss.CGnssDecoderJava, a
// SWIG wrapper of a .so that cannot be had here). A small Java decoder doing the same work for what
// the receivers send: NMEA 0183 (GGA, GSA, GSV, GST, RMC, VTG, ZDA), the proprietary $PSIC lines
// (PST, TCM, BSI, GSI, TVM, REC, CPOS, ARH decoded; DAL, STA, DEV, AAT, ... handed on as words)
// and @SIC replies (words), plus RTCM 3 framing (1005/1006 station, 1007/1008/1033 antenna).
// Registration has no key here: every registration check answers "not registered" (mode -1).
// SIC encryption is not available: SOUTH_Encrypt_SIC copies the text unchanged.
package com.garnovex.southdecodegnss;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Decodes receiver output in Java. Bytes given to AppendDataGNSS are cut into lines at CR or LF.
 * Each line, from its first $ or @, is split at commas into an _NMEA0183Data whose mNDataType
 * names the sentence, and the record goes to the GNSS listener's OnGnssLocationCallBack, so that
 * listener must be set before DeGpsDataGNSS or the records are dropped and not counted. GSV and
 * $PSIC,GSI groups are gathered across calls in mGsvSats and mGsiSats and give a record only when
 * the group's last sentence arrives; the DOP values last read from GSA or PST are kept and copied
 * into the GSI result. AppendDataRTCM and DeGpsDataRTCM do the same for RTCM 3 frames checked with
 * CRC-24Q: 1005/1006 station coordinates go to both listeners, 1007/1008/1033 antenna names go to
 * the RTCM listener, nothing is reported unless the RTCM listener is set, and an unfinished frame
 * waits in the buffer for the next call. MakeGGA builds a checksummed $GPGGA sentence from a GGA
 * or PST record.
 */
public class CGnssDecoderJava {
    /** Satellite systems, numbered as the callers switch on them. */
    private static final int GPS = 1, GLO = 2, GAL = 3, BDS = 4, QZS = 7, SBS = 13;

    private final String mPath;
    private GnssOutputListener mGnssListener;
    private GnssOutputListener mRtcmListener;
    private final StringBuilder mGnssBuffer = new StringBuilder();
    private final java.io.ByteArrayOutputStream mRtcmBuffer = new java.io.ByteArrayOutputStream();
    private int mGnssParseType = 98;
    private int mRtcmParseType = 98;

    /** Satellites of the GSV groups being collected, by system. */
    private final Map<Integer, List<_SatInfo>> mGsvSats = new LinkedHashMap<>();
    /** Satellites of the $PSIC,GSI group being collected. */
    private final List<_SatInfo> mGsiSats = new ArrayList<>();
    private double mPdop, mHdop, mVdop;

    public CGnssDecoderJava(String path) {
        mPath = path;
    }

    public void setOutputListenerGNSS(GnssOutputListener listener) {
        mGnssListener = listener;
    }

    public void setOutputListenerRTCM(GnssOutputListener listener) {
        mRtcmListener = listener;
    }

    public void SetDecoderNmea0183GNSS(int enable, int parseType) {
        mGnssParseType = parseType;
    }

    public void SetDecoderNmea0183RTCM(int enable, int parseType) {
        mRtcmParseType = parseType;
    }

    /**
     * No key can be checked here, so the answer is always "not registered".
     */
    public int SetRegisterSet(_RegisterSet registerSet, _RegisterCode registerCode) {
        if (registerCode != null) {
            registerCode.setMode(-1);
            registerCode.setPrompt("not registered");
        }
        if (mGnssListener != null) {
            _RegisterNetCode code = new _RegisterNetCode();
            code.setMode(-1);
            code.setPrompt("not registered");
            mGnssListener.OnRegisterCallBack(code);
        }
        return -1;
    }

    public synchronized void AppendDataGNSS(byte[] data, int length) {
        mGnssBuffer.append(new String(data, 0, length, StandardCharsets.ISO_8859_1));
    }

    /**
     * Decodes every complete line in the buffer; the rest waits for the next append.
     */
    public synchronized int DeGpsDataGNSS() {
        int count = 0;
        int end;
        while ((end = indexOfLineEnd(mGnssBuffer)) >= 0) {
            String line = mGnssBuffer.substring(0, end).trim();
            mGnssBuffer.delete(0, end + 1);
            int start = firstStart(line);
            if (start < 0) {
                continue;
            }
            _NMEA0183Data data = decodeLine(line.substring(start));
            if (data != null && mGnssListener != null) {
                mGnssListener.OnGnssLocationCallBack(data);
                count++;
            }
        }
        // Binary data without line ends must not grow without bound.
        if (mGnssBuffer.length() > 8192) {
            mGnssBuffer.setLength(0);
        }
        return count;
    }

    public synchronized void AppendDataRTCM(byte[] data, int length) {
        mRtcmBuffer.write(data, 0, length);
    }

    /**
     * Takes the RTCM 3 frames (0xD3, 10-bit length, CRC-24Q) out of the buffer and reports the
     * station and antenna messages.
     */
    public synchronized int DeGpsDataRTCM() {
        byte[] buf = mRtcmBuffer.toByteArray();
        int pos = 0;
        int count = 0;
        while (pos < buf.length) {
            if ((buf[pos] & 0xFF) != 0xD3) {
                pos++;
                continue;
            }
            if (pos + 3 > buf.length) {
                break;
            }
            int len = ((buf[pos + 1] & 0x03) << 8) | (buf[pos + 2] & 0xFF);
            if (pos + 3 + len + 3 > buf.length) {
                break;
            }
            int crc = crc24q(buf, pos, 3 + len);
            int frameCrc = ((buf[pos + 3 + len] & 0xFF) << 16) | ((buf[pos + 4 + len] & 0xFF) << 8) | (buf[pos + 5 + len] & 0xFF);
            if (crc != frameCrc) {
                pos++;
                continue;
            }
            decodeRtcm(buf, pos + 3, len);
            count++;
            pos += 6 + len;
        }
        mRtcmBuffer.reset();
        mRtcmBuffer.write(buf, pos, buf.length - pos);
        return count;
    }

    /**
     * Writes a $GPGGA sentence with checksum and CRLF; returns its length, 0 if it does not fit.
     */
    public int MakeGGA(_GGA gga, byte[] out) {
        return writeGGA(gga.getUTCTime(), gga.getDLat(), gga.getDLon(), gga.getDAlt() - gga.getDUndulation(),
                gga.getDUndulation(), gga.getNSolution(), gga.getNSatNum(), gga.getDHdop(), gga.getDAge(), gga.getStrBaseID(), out);
    }

    public int MakeGGA(_PST pst, byte[] out) {
        int quality;
        switch (pst.getNSolution() / 10) {
            case 4:
                quality = 4;
                break;
            case 5:
                quality = 5;
                break;
            case 2:
            case 6:
                quality = 2;
                break;
            case 0:
                quality = 0;
                break;
            default:
                quality = 1;
                break;
        }
        return writeGGA(pst.getUTCTime(), pst.getDLat(), pst.getDLon(), pst.getDAlt(), 0, quality,
                pst.getNSatNumSlove(), pst.getDHdop(), pst.getDAge(), pst.getStrBaseID(), out);
    }

    /**
     * The RTCM 1021-1027 projection is not decoded here, so there is never a transform: status 1.
     */
    public int JavaTransform(_Rtcm_Projection projection, double[] input, double[] output) {
        return 1;
    }

    /**
     * Splits the decoder's satellite number (system * 100 + number in the system) into the system
     * and its name, e.g. 402 gives BeiDou and "C02".
     */
    public void SVConvertTOm_SV(int prn, _SatelliteSV satelliteSV) {
        int system = prn / 100;
        String letter;
        switch (system) {
            case GPS:
                letter = "G";
                break;
            case GLO:
                letter = "R";
                break;
            case GAL:
                letter = "E";
                break;
            case BDS:
                letter = "C";
                break;
            case QZS:
                letter = "J";
                break;
            case SBS:
                letter = "S";
                break;
            default:
                letter = "?";
                break;
        }
        satelliteSV.setM_SatelliteSystem(system);
        satelliteSV.setM_SystemSV(String.format(Locale.ENGLISH, "%s%02d", letter, prn % 100));
    }

    /**
     * No SIC encryption is available here: the text is copied unchanged.
     */
    public void SOUTH_Encrypt_SIC(String text, byte[] cipherText, int[] length) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(bytes.length, cipherText.length);
        System.arraycopy(bytes, 0, cipherText, 0, n);
        length[0] = bytes.length;
    }

    // ---------------------------------------------------------------- lines

    private static int indexOfLineEnd(StringBuilder sb) {
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c == '\n' || c == '\r') {
                return i;
            }
        }
        return -1;
    }

    private static int firstStart(String line) {
        int best = -1;
        for (char c : new char[]{'$', '@'}) {
            int i = line.indexOf(c);
            if (i >= 0 && (best < 0 || i < best)) {
                best = i;
            }
        }
        return best;
    }

    _NMEA0183Data decodeLine(String line) {
        String[] w = line.split(",", -1);
        if (w.length < 2) {
            return null;
        }
        _NMEA0183Data d = new _NMEA0183Data();
        for (String s : w) {
            d.mWord.add(s);
        }
        String last = w[w.length - 1];
        int star = last.indexOf('*');
        if (star >= 0) {
            w[w.length - 1] = last.substring(0, star);
        }
        String head = w[0].toUpperCase(Locale.ENGLISH);
        try {
            if (head.startsWith("@SIC")) {
                d.mNDataType = 100;
                return d;
            }
            if (head.equals("$PSIC")) {
                return decodePsic(d, w);
            }
            if (head.length() != 6) {
                return null;
            }
            String talker = head.substring(1, 3);
            switch (head.substring(3)) {
                case "GGA":
                    return decodeGGA(d, w);
                case "GSA":
                    d.mNDataType = 2;
                    mPdop = num(w, 15);
                    mHdop = num(w, 16);
                    mVdop = num(w, 17);
                    d.mGSA.setDPdop(mPdop);
                    d.mGSA.setDHdop(mHdop);
                    d.mGSA.setDVdop(mVdop);
                    return d;
                case "GSV":
                    return decodeGSV(d, w, talker);
                case "GST":
                    d.mNDataType = 5;
                    d.mGST.setDRms(num(w, 2));
                    d.mGST.setDLatStd(num(w, 6));
                    d.mGST.setDLonStd(num(w, 7));
                    d.mGST.setDAltStd(num(w, 8));
                    return d;
                case "RMC":
                    d.mNDataType = 7;
                    d.mRMC.setUTCTime(time(w[1]));
                    d.mRMC.setDLat(lat(w, 3));
                    d.mRMC.setDLon(lon(w, 5));
                    d.mRMC.setDSpeed(num(w, 7));
                    d.mRMC.setDCourse(num(w, 8));
                    if (w.length > 9 && w[9].length() >= 6) {
                        _UTCDate date = new _UTCDate();
                        date.setNDay(Integer.parseInt(w[9].substring(0, 2)));
                        date.setNMonth(Integer.parseInt(w[9].substring(2, 4)));
                        int year = Integer.parseInt(w[9].substring(4));
                        date.setNYear(w[9].length() == 6 ? 2000 + year : year);
                        d.mRMC.setUTCDate(date);
                    }
                    return d;
                case "VTG":
                    d.mNDataType = 6;
                    d.mVTG.setDTracktrue(num(w, 1));
                    d.mVTG.setDSpeedkm(num(w, 7));
                    return d;
                case "ZDA":
                    d.mNDataType = 4;
                    d.mZDA.setUTCTime(time(w[1]));
                    _UTCDate date = new _UTCDate();
                    date.setNDay((int) num(w, 2));
                    date.setNMonth((int) num(w, 3));
                    date.setNYear((int) num(w, 4));
                    d.mZDA.setUTCDate(date);
                    return d;
                case "ARH":
                    return decodeARH(d, w, 1);
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            // a damaged line is dropped, as a receiver's garbage would be
            return null;
        }
    }

    private _NMEA0183Data decodeGGA(_NMEA0183Data d, String[] w) {
        d.mNDataType = 1;
        _GGA g = d.mGGA;
        g.setUTCTime(time(w[1]));
        g.setDLat(lat(w, 2));
        g.setDLon(lon(w, 4));
        g.setNSolution((int) num(w, 6));
        g.setNSatNum((int) num(w, 7));
        g.setDHdop(num(w, 8));
        g.setDUndulation(num(w, 11));
        g.setDAlt(num(w, 9) + num(w, 11));
        g.setDAge(num(w, 13));
        g.setStrBaseID(w.length > 14 ? w[14] : "");
        return d;
    }

    private _NMEA0183Data decodeGSV(_NMEA0183Data d, String[] w, String talker) {
        int total = (int) num(w, 1);
        int index = (int) num(w, 2);
        int talkerSystem = talkerSystem(talker);
        if (index == 1) {
            mGsvSats.remove(talkerSystem);
        }
        List<_SatInfo> list = mGsvSats.get(talkerSystem);
        if (list == null) {
            list = new ArrayList<>();
            mGsvSats.put(talkerSystem, list);
        }
        for (int i = 4; i + 3 < w.length; i += 4) {
            if (w[i].isEmpty()) {
                continue;
            }
            int prn = Integer.parseInt(w[i]);
            int system = talkerSystem;
            int sv = prn;
            if (talkerSystem == GPS && prn >= 33 && prn <= 64) {
                system = SBS;
                sv = prn + 87 - 100;
            } else if (talkerSystem == GPS && prn >= 193) {
                system = QZS;
                sv = prn - 192;
            } else if (talkerSystem == GLO && prn > 64) {
                sv = prn - 64;
            }
            double snr = num(w, i + 3);
            list.add(sat(system * 100 + sv, (int) num(w, i + 1), (int) num(w, i + 2), snr > 0 ? 6 : 0, snr, 0, 0));
        }
        if (index < total) {
            return null;
        }
        d.mNDataType = 121;
        _GSV gsv = d.mGSV;
        VectorSatInfo all = new VectorSatInfo();
        int[] lock = new int[32];
        int locked = 0;
        for (List<_SatInfo> sats : mGsvSats.values()) {
            for (_SatInfo s : sats) {
                all.add(s);
                if ((s.getNStatus() & 2) != 0) {
                    lock[s.getNPRN() / 100]++;
                    locked++;
                }
            }
        }
        gsv.setM_SatInfoArray(all);
        gsv.setNViewSatNum(all.size());
        gsv.setNLockSatNum(locked);
        gsv.setNSloveSat(lock);
        return d;
    }

    private _NMEA0183Data decodePsic(_NMEA0183Data d, String[] w) {
        switch (w[1].toUpperCase(Locale.ENGLISH)) {
            case "PST": {
                d.mNDataType = 123;
                _PST p = d.mPST;
                p.setUTCDate(dateYmd(w[2]));
                p.setUTCTime(time(w[3]));
                p.setDLat(lat(w, 4));
                p.setDLon(lon(w, 6));
                p.setNSolution((int) num(w, 8));
                p.setNSatNum((int) num(w, 9));
                p.setNSatNumSlove((int) num(w, 9));
                p.setDPdop(num(w, 10));
                p.setDHdop(num(w, 11));
                p.setDVdop(num(w, 12));
                p.setDRms(num(w, 13));
                p.setDLatStd(num(w, 14));
                p.setDLonStd(num(w, 15));
                p.setDAltStd(num(w, 16));
                p.setDAlt(num(w, 17));
                p.setDAge(num(w, 19));
                p.setStrBaseID(w.length > 20 ? w[20] : "");
                p.setNEngine((int) num(w, 21));
                p.setStrEngine(w.length > 22 ? w[22] : "");
                p.setDCGCS2000Lat(p.getDLat());
                p.setDCGCS2000Lon(p.getDLon());
                p.setDCGCS2000Alt(p.getDAlt());
                mPdop = p.getDPdop();
                mHdop = p.getDHdop();
                mVdop = p.getDVdop();
                return d;
            }
            case "TCM": {
                d.mNDataType = 127;
                _TCM t = d.mTCM;
                t.setDLat(Math.toRadians(num(w, 3)));
                t.setDLon(Math.toRadians(num(w, 4)));
                t.setDAlt(num(w, 5));
                t.setDRoll(num(w, 6));
                t.setDPitch(num(w, 7));
                t.setDHeading(num(w, 8));
                t.setDBubbleX(num(w, 9));
                t.setDBubbleY(num(w, 10));
                t.setDAntennaHeight(num(w, 11));
                t.setCACALIProgress((int) num(w, 15));
                t.setCAttitudeInitFlag((int) num(w, 16));
                t.setCTiltMeasureFlag((int) num(w, 17));
                return d;
            }
            case "BSI": {
                d.mNDataType = 125;
                _BSI b = d.mBSI;
                b.setDLat(lat(w, 3));
                b.setDLon(lon(w, 5));
                b.setDAlt(num(w, 7));
                b.setStrBaseID(w.length > 10 ? w[10] : "");
                return d;
            }
            case "GSI":
                return decodeGSI(d, w);
            case "TVM": {
                d.mNDataType = 133;
                _TVMData t = d.mTVM;
                t.setDLat(Math.toRadians(num(w, 2)));
                t.setDLon(Math.toRadians(num(w, 3)));
                t.setDAlt(num(w, 4));
                t.setDX(num(w, 5));
                t.setDY(num(w, 6));
                t.setDZ(num(w, 7));
                t.setDW(num(w, 8));
                return d;
            }
            case "REC":
                d.mNDataType = 134;
                d.mREC.setSFileName(w.length > 2 ? w[2] : "");
                return d;
            case "CPOS": {
                d.mNDataType = 135;
                _CPOSData c = d.mCPOS;
                c.setImageName(w.length > 2 ? w[2] : "");
                c.setDLat(num(w, 3));
                c.setDLon(num(w, 4));
                c.setDAlt(num(w, 5));
                c.setDroll(num(w, 6));
                c.setDPitch(num(w, 7));
                c.setDYaw(num(w, 8));
                return d;
            }
            case "ARH":
                return decodeARH(d, w, 2);
            case "DAL":
                d.mNDataType = 102;
                return d;
            case "STA":
                d.mNDataType = 103;
                return d;
            case "ALR":
                d.mNDataType = 104;
                return d;
            case "DEV":
            case "DEW":
                d.mNDataType = 105;
                return d;
            case "AAT":
                d.mNDataType = 106;
                return d;
            case "UPG":
                d.mNDataType = 107;
                return d;
            case "ACT":
                d.mNDataType = 108;
                return d;
            case "LASER":
                d.mNDataType = 109;
                return d;
            case "IMUCAL":
                d.mNDataType = 110;
                return d;
            case "MRK":
                d.mNDataType = 126;
                return d;
            case "CMC":
                d.mNDataType = 129;
                return d;
            case "BD3":
                d.mNDataType = 299;
                return d;
            default:
                d.mNDataType = 300;
                return d;
        }
    }

    /**
     * $PSIC,GSI,total,index,count, then per satellite: id (G02, R05, E03, C01, J.., S..), elevation,
     * azimuth, status, and three signal strengths.
     */
    private _NMEA0183Data decodeGSI(_NMEA0183Data d, String[] w) {
        int total = (int) num(w, 2);
        int index = (int) num(w, 3);
        if (index == 1) {
            mGsiSats.clear();
        }
        for (int i = 5; i + 6 < w.length; i += 7) {
            String id = w[i];
            if (id.length() < 2) {
                continue;
            }
            int system;
            switch (id.charAt(0)) {
                case 'G':
                    system = GPS;
                    break;
                case 'R':
                    system = GLO;
                    break;
                case 'E':
                    system = GAL;
                    break;
                case 'C':
                    system = BDS;
                    break;
                case 'J':
                    system = QZS;
                    break;
                case 'S':
                    system = SBS;
                    break;
                default:
                    continue;
            }
            int sv = Integer.parseInt(id.substring(1));
            int status = (int) num(w, i + 3);
            double s1 = num(w, i + 4);
            mGsiSats.add(sat(system * 100 + sv, (int) num(w, i + 1), (int) num(w, i + 2),
                    status | (s1 > 0 ? 4 : 0), s1, num(w, i + 5), num(w, i + 6)));
        }
        if (index < total) {
            return null;
        }
        d.mNDataType = 13;
        _GSVAdv adv = d.mGSVAdv;
        VectorSatInfo all = new VectorSatInfo();
        int[] view = new int[32];
        int[] lock = new int[32];
        for (_SatInfo s : mGsiSats) {
            all.add(s);
            int system = s.getNPRN() / 100;
            view[system]++;
            if ((s.getNStatus() & 2) != 0) {
                lock[system]++;
            }
        }
        adv.setM_SatInfoArray(all);
        adv.setNViewSat(view);
        adv.setNSloveSat(lock);
        adv.setDPdop(mPdop);
        adv.setDHdop(mHdop);
        adv.setDVdop(mVdop);
        return d;
    }

    private _NMEA0183Data decodeARH(_NMEA0183Data d, String[] w, int first) {
        d.mNDataType = 14;
        d.mARH.setDCourse(num(w, first));
        d.mARH.setDPitch(num(w, first + 1));
        d.mARH.setDRoll(num(w, first + 2));
        d.mARH.setNAge((int) num(w, first + 3));
        return d;
    }

    private static _SatInfo sat(int prn, int elev, int azimuth, int status, double snr1, double snr2, double snr3) {
        _SatInfo s = new _SatInfo();
        s.setNPRN(prn);
        s.setNElev(elev);
        s.setNAzimuth(azimuth);
        s.setNStatus(status);
        s.setDSNR(new double[]{snr1, snr2, snr3, 0, snr3, 0, 0, 0});
        return s;
    }

    private static int talkerSystem(String talker) {
        switch (talker) {
            case "GL":
                return GLO;
            case "GA":
                return GAL;
            case "GB":
            case "BD":
                return BDS;
            case "GQ":
                return QZS;
            default:
                return GPS;
        }
    }

    private static double num(String[] w, int i) {
        if (i >= w.length || w[i].trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(w[i].trim());
    }

    /** ddmm.mmmm plus hemisphere, in radians. */
    private static double lat(String[] w, int i) {
        return dm(w, i, 2, "S");
    }

    /** dddmm.mmmm plus hemisphere, in radians. */
    private static double lon(String[] w, int i) {
        return dm(w, i, 3, "W");
    }

    private static double dm(String[] w, int i, int degDigits, String negative) {
        if (i >= w.length || w[i].isEmpty()) {
            return 0;
        }
        String s = w[i];
        double deg = Double.parseDouble(s.substring(0, degDigits)) + Double.parseDouble(s.substring(degDigits)) / 60.0;
        if (i + 1 < w.length && negative.equalsIgnoreCase(w[i + 1])) {
            deg = -deg;
        }
        return Math.toRadians(deg);
    }

    private static _UTCTime time(String s) {
        _UTCTime t = new _UTCTime();
        if (s != null && s.length() >= 6) {
            t.setNHour(Integer.parseInt(s.substring(0, 2)));
            t.setNMinute(Integer.parseInt(s.substring(2, 4)));
            t.setDSecond(Double.parseDouble(s.substring(4)));
        }
        return t;
    }

    private static _UTCDate dateYmd(String s) {
        _UTCDate d = new _UTCDate();
        if (s != null && s.length() >= 8) {
            d.setNYear(Integer.parseInt(s.substring(0, 4)));
            d.setNMonth(Integer.parseInt(s.substring(4, 6)));
            d.setNDay(Integer.parseInt(s.substring(6, 8)));
        }
        return d;
    }

    private static int writeGGA(_UTCTime t, double latRad, double lonRad, double mslAlt, double undulation,
                                int quality, int sats, double hdop, double age, String baseId, byte[] out) {
        double lat = Math.toDegrees(latRad);
        double lon = Math.toDegrees(lonRad);
        double aLat = Math.abs(lat), aLon = Math.abs(lon);
        int dLat = (int) aLat, dLon = (int) aLon;
        String body = String.format(Locale.ENGLISH,
                "GPGGA,%02d%02d%05.2f,%02d%011.8f,%s,%03d%011.8f,%s,%d,%02d,%.1f,%.4f,M,%.4f,M,%s,%s",
                t.getNHour(), t.getNMinute(), t.getDSecond(),
                dLat, (aLat - dLat) * 60.0, lat < 0 ? "S" : "N",
                dLon, (aLon - dLon) * 60.0, lon < 0 ? "W" : "E",
                quality, sats, hdop, mslAlt, undulation,
                age > 0 ? String.format(Locale.ENGLISH, "%.1f", age) : "", baseId == null ? "" : baseId);
        int cs = 0;
        for (int i = 0; i < body.length(); i++) {
            cs ^= body.charAt(i);
        }
        byte[] bytes = String.format(Locale.ENGLISH, "$%s*%02X\r\n", body, cs).getBytes(StandardCharsets.US_ASCII);
        if (bytes.length > out.length) {
            return 0;
        }
        System.arraycopy(bytes, 0, out, 0, bytes.length);
        return bytes.length;
    }

    // ---------------------------------------------------------------- RTCM 3

    private void decodeRtcm(byte[] b, int start, int len) {
        if (len < 2 || mRtcmListener == null) {
            return;
        }
        int type = (int) bits(b, start, 0, 12);
        if (type == 1005 || type == 1006) {
            _Rtcm30Station st = new _Rtcm30Station();
            st.setID((int) bits(b, start, 12, 12));
            st.setX(sbits(b, start, 34, 38) * 0.0001);
            st.setY(sbits(b, start, 74, 38) * 0.0001);
            st.setZ(sbits(b, start, 114, 38) * 0.0001);
            st.setHeight(type == 1006 && len >= 21 ? bits(b, start, 152, 16) * 0.0001 : 0);
            mRtcmListener.OnGnssStationCallBack(st);
            if (mGnssListener != null) {
                mGnssListener.OnGnssStationCallBack(st);
            }
        } else if (type == 1007 || type == 1008 || type == 1033) {
            _Rtcm30Antenna antenna = new _Rtcm30Antenna();
            antenna.setID((int) bits(b, start, 12, 12));
            int n = (int) bits(b, start, 24, 8);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n && 4 + i < len; i++) {
                sb.append((char) bits(b, start, 32 + 8 * i, 8));
            }
            antenna.setAntennaDescriptor(sb.toString());
            mRtcmListener.OnGnssAntennaCallBack(antenna);
        }
    }

    private static long bits(byte[] b, int start, int pos, int len) {
        long v = 0;
        for (int i = pos; i < pos + len; i++) {
            v = (v << 1) | ((b[start + i / 8] >> (7 - i % 8)) & 1);
        }
        return v;
    }

    private static long sbits(byte[] b, int start, int pos, int len) {
        long v = bits(b, start, pos, len);
        if ((v & (1L << (len - 1))) != 0) {
            v -= (1L << len);
        }
        return v;
    }

    static int crc24q(byte[] b, int start, int len) {
        int crc = 0;
        for (int i = start; i < start + len; i++) {
            crc ^= (b[i] & 0xFF) << 16;
            for (int j = 0; j < 8; j++) {
                crc <<= 1;
                if ((crc & 0x1000000) != 0) {
                    crc ^= 0x1864CFB;
                }
            }
        }
        return crc & 0xFFFFFF;
    }

    // Licence and registration: the native library checks keys that cannot be had here, so
    // every check answers "not registered" and no account is decrypted.

    /** The last registration state: none. */
    public void GetRegisterLastCode(_RegisterCode registerCode, int type) {
        registerCode.setMode(-1);
        registerCode.setPrompt("not registered");
    }

    /** Serial numbers of the dongle and handheld: none is read here. */
    public void GetSouthSNPID(_SouthHand southHand) {
    }

    public int SetActiveCode(String activeCode) {
        return -1;
    }

    public int DecryptAuthSoftSN151720(String machineId, String randomId, String productId, String registerCode,
                                       _RegisterCode result) {
        return -1;
    }

    public int DecryptCMCC(String machineId, String rtkSn, String extra, String signature, String productId,
                           String message, _CorsData corsData) {
        return -1;
    }

    public int DecryptSDKCMCC(_CorsData corsData) {
        return -1;
    }

    /** The registration messages' transfer encoding: base64 of the text, NUL-terminated in out. */
    public void EncodeBase64MSG(String message, int length, byte[] out, int[] outLength) {
        byte[] encoded = java.util.Base64.getEncoder().encode(java.util.Arrays.copyOf(message.getBytes(), length));
        int n = Math.min(encoded.length, out.length - 1);
        System.arraycopy(encoded, 0, out, 0, n);
        out[n] = 0;
        outLength[0] = n;
    }

    /** Rebuilding an APK from a binary diff is not done here; no new file is written. */
    public int ProcBspatch(String oldFile, String newFile, String patchFile) {
        return -1;
    }
}
