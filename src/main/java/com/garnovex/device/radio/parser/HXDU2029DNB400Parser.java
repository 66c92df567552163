/*
 * Turns reply chunks from a radio modem's AT command interface into stored radio settings, channel
 * tables and device events. parse decodes each chunk as text and picks a branch by the first
 * marker the text contains. The AT&V dump goes to parseDeviceInfo, the ATP0? channel table goes to
 * parseWorkRate, and ATP0= and ATSnnn= readbacks go to parseATP0 and parseATS. Raw register values
 * are turned back into enum or channel keys by reverse lookup in the IRadioCommand maps. Channel
 * replies index into mWorkRateData.channelList, so the ATP0? table must be parsed before ATP0=,
 * ATS131= or ATS132= replies arrive; chunks with no known marker are stored as raw bytes in
 * mRadioDifferentialData.
 */
package com.garnovex.device.radio.parser;

import android.text.TextUtils;
import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.radio.RadioDeviceInfo;
import com.garnovex.device.radio.api.UHF;
import com.garnovex.device.radio.command.IRadioCommand;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioCompatibility;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;
import com.garnovex.device.radio.data.WorkRateData;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the device and the lazily fetched UHF API, plus a buffer that is non-null only while a
 * multi-chunk ATP0? reply is being collected.
 */
public class HXDU2029DNB400Parser extends RadioDeviceParser {

    private Device mDevice;
    /**
     * Null means no channel table is pending. While it is set, parse appends every later chunk
     * here, whatever it contains, until the whole text ends in "OK\r\n".
     */
    private StringBuffer mBuffer;
    private final String TAG = "HXDU2029DNB400Parser";
    private UHF mUHF;

    public HXDU2029DNB400Parser(Device device) {
        this.mDevice = device;
    }

    /**
     * Reverse lookup by linear scan, so when several keys share a value the first one in the map's
     * iteration order wins. Returns null when nothing matches, so an unrecognised raw value sets
     * the matching setting to null. A null value stored in the map would throw here.
     */
    public static <K, V> K getKeyByValue(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Reads the second CRLF-separated line and splits its right-hand side on single spaces. For
     * example, "ATP0=03 457.0500 467.0500" gives channel 3, name "4" and value "3". The name is
     * one-based for display, while the value is the zero-based index that parse uses into
     * channelList. Too few lines or fields throws ArrayIndexOutOfBoundsException.
     */
    private WorkRateData.Channel parseATP0(String message) {
        if (message == null) {
            return null;
        }

        // second line holds "ATP0=<channel> <tx rate> <rx rate>"
        String tmp = message.split("\r\n")[1].trim();
        tmp = tmp.split("=")[1].trim();
        int channel = Integer.parseInt(tmp.split(" ")[0].trim());
        String txBaseRate = tmp.split(" ")[1].trim();
        String rxBaseRate = tmp.split(" ")[2].trim();
        return new WorkRateData.Channel(String.valueOf(channel + 1), String.valueOf(channel), txBaseRate, rxBaseRate);
    }

    /**
     * Returns the text after '=' on the second CRLF-separated line, so "ATS108=2" on that line
     * yields "2". A null message returns an empty string instead of throwing.
     */
    private String parseATS(String message) {
        if (message == null) {
            return "";
        }

        // second line holds "ATSxxx=<value>"
        String tmp = message.split("\r\n")[1].trim();
        return tmp.split("=")[1].trim();
    }

    /**
     * Splits on "\n" alone, so each line keeps its trailing "\r" until it is trimmed. The prefix
     * checks still work because each key sits at the start of a line. Each value is the first
     * space-separated token after '='.
     */
    private void parseDeviceInfo(String message) {
        String aliasName = "";
        String SN = "";
        String txPower = "";
        int txChannel = 0;
        int rxChannel = 0;
        String txBaseRate = "";
        String rxBaseRate = "";
        int communicationProtocol = 0;
        int airRate = 0;
        String compatible = "";
        String[] msgs = message.split("\n");
        for (String msg : msgs) {
            if (msg.startsWith("HX-DU2029D")) {
                aliasName = msg.trim();
            } else if (msg.startsWith("Soft ver:")) {
                String softVer = msg.split(":")[1].trim();
            } else if (msg.startsWith("S/N:")) {
                SN = msg.split(":")[1].trim();
            } else if (msg.startsWith("S102=")) {
                int network = Integer.parseInt(msg.split("=")[1].trim().split(" ")[0].trim());
            } else if (msg.startsWith("S103=")) {
                airRate = Integer.parseInt(msg.split("=")[1].trim().split(" ")[0].trim());
            } else if (msg.startsWith("S108=")) {
                txPower = msg.split("=")[1].trim().split(" ")[0].trim();
            } else if (msg.startsWith("S131=")) {
                String tmp = msg.split("=")[1].trim().split(" ")[0].trim();
                txChannel = Integer.parseInt(tmp.split("-")[0].trim());
                // The S131 and S132 values have the form "<channel>-<rate>". For example,
                // "03-457.050000" gives channel 3 and rate "457.050". substring(0, 7) throws if
                // the rate text is shorter than seven characters.
                txBaseRate = tmp.split("-")[1].trim().substring(0, 7);
            } else if (msg.startsWith("S132=")) {
                String tmp = msg.split("=")[1].trim().split(" ")[0].trim();
                rxChannel = Integer.parseInt(tmp.split("-")[0].trim());
                rxBaseRate = tmp.split("-")[1].trim().substring(0, 7);
            } else if (msg.startsWith("S186=")) {
                communicationProtocol = Integer.parseInt(msg.split("=")[1].trim().split(" ")[0].trim());
            } else if (msg.startsWith("S226=")) {
                compatible = msg.split("=")[1].trim().split(" ")[0].trim();
            } else if (msg.startsWith("S104=")) {
                long batteryVoltage = Long.parseLong(msg.split("=")[1].trim().split(" ")[0].trim());
            }
        }


        // The parsed fields are written only when both the device and its IRadioCommand are
        // present; otherwise the parsed values are dropped.
        Device device = mDevice;
        if (device != null) {
            UHF uhf = (UHF) device.getDeviceAPI();
            IRadioCommand command = uhf.getIRadioCommand();
            if (command != null) {
                RadioDeviceInfo radioDeviceInfo = uhf.getDeviceInfo();

                radioDeviceInfo.aliasName = aliasName;
                radioDeviceInfo.SN = SN;

                Map<RadioOutPutPower, String> mapOutputPower = command.getOutputPowerMap();
                radioDeviceInfo.outputPower = getKeyByValue(mapOutputPower, txPower);

                // Channels are looked up by String.valueOf of the parsed int, so a raw "03"
                // becomes "3" before the lookup. This only finds a key if the map stores values
                // without leading zeros.
                radioDeviceInfo.transmitChannel = getKeyByValue(command.getTransmitChannelMap(), String.valueOf(txChannel));

                radioDeviceInfo.receiveChannel = getKeyByValue(command.getReceiveChannelMap(), String.valueOf(rxChannel));

                radioDeviceInfo.transmitRate = txBaseRate;
                radioDeviceInfo.receiveRate = rxBaseRate;

                Map<RadioProtocol, String> mapProtocol = command.getCommunicationProtocolMap();
                radioDeviceInfo.communicationProtocol = getKeyByValue(mapProtocol, String.valueOf(communicationProtocol));

                // This lookup must come after the protocol is resolved, because the air-rate map
                // is chosen by protocol. If the protocol lookup returned null, null is passed
                // here.
                Map<RadioAirBaudRate, String> mapAirRate = command.getAirRateMap(radioDeviceInfo.communicationProtocol);
                radioDeviceInfo.airRate = getKeyByValue(mapAirRate, String.valueOf(airRate));

                Map<RadioCompatibility, String> mapCompatibility = command.getCompatibilityMap();
                radioDeviceInfo.compatibilityMode = getKeyByValue(mapCompatibility, compatible);

                // Copies the same resolved values into the UHF content object, so both views stay
                // in step.
                uhf.getContent().setRadioDeviceSN(SN);
                uhf.getContent().setAirRate(radioDeviceInfo.airRate);
                uhf.getContent().setOutputPower(radioDeviceInfo.outputPower);
                uhf.getContent().setTransmitChannel(radioDeviceInfo.transmitChannel);
                uhf.getContent().setReceiveChannel(radioDeviceInfo.receiveChannel);
                uhf.getContent().setTransmitRate(txBaseRate);
                uhf.getContent().setReceiveRate(rxBaseRate);
                uhf.getContent().setCommunicationProtocol(radioDeviceInfo.communicationProtocol);
                uhf.getContent().setCompatibility(radioDeviceInfo.compatibilityMode);
            }
        }
    }

    /**
     * Clears the list first, so a re-read replaces the table instead of appending to it. The first
     * three lines are skipped as echo and header lines.
     */
    private void parseWorkRate(String message) {
        if (message == null) {
            return;
        }
        mWorkRateData.clearChannels();
        // channel rows start after the header lines
        String[] msgs = message.split("\n");
        for (int i = 3; i < msgs.length; i++) {
            String msg = msgs[i].trim();
            if (msg.isEmpty()) {
                continue;
            }

            // 匹配每个字段的正则表达式
            Pattern pattern = Pattern.compile("(\\d{2})\\s+(\\d+\\.\\d+)\\s+(\\d+\\.\\d+)\\s+(\\S+)");

            // 创建 Matcher 对象
            Matcher matcher = pattern.matcher(msg);

            // 如果匹配到，则提取字段
            if (matcher.matches()) {
                int channel = Integer.parseInt(Objects.requireNonNull(matcher.group(1)));
                String txFreq = matcher.group(2);
                String rxFreq = matcher.group(3);
                String current = matcher.group(4);

                // Rows are appended in the order they arrive. The list index equals the channel
                // number only when the rows start at 00 and have no gaps, and the ATP0= and
                // ATS131/132 branches rely on that. substring(0, 7) throws on a frequency shorter
                // than seven characters.
                WorkRateData.Channel channelItem = new WorkRateData.Channel(String.valueOf(channel + 1), String.valueOf(channel), txFreq.substring(0, 7), rxFreq.substring(0, 7));
                mWorkRateData.channelList.add(channelItem);
            }
        }
    }

    @Override
    public Data getData() {
        // Returns only the raw pass-through data; parsed settings go to the UHF content and
        // mWorkRateData instead.
        return getRadioDifferentialData();
    }

    @Override
    public void parse(byte[] data, int size) {
        Device device = this.mDevice;
        if (device != null) {
            if (mUHF == null) {
                mUHF = (UHF) device.getDeviceAPI();
            }
            // 500 is the code for a completed ATP0? table. It stays in effect for the buffered
            // completion and for the single-chunk ATP0? branch, which sets no code of its own.
            int event = 500;
            // Decodes the bytes with the platform default charset. Only the first size bytes are
            // used.
            String message = new String(data, 0, size);
            if (TextUtils.isEmpty(message)) {
                return;
            }
            // While buffering, every chunk goes to the buffer and skips the marker checks below.
            // So an ERROR arriving mid-table is appended rather than reported.
            if (mBuffer != null) {
                mBuffer.append(message);
                // Completion is detected when the buffered reply as a whole ends with "OK\r\n",
                // so a final line split across chunks is still recognised.
                if (mBuffer.toString().endsWith("OK\r\n")) {
                    parseWorkRate(mBuffer.toString());
                    mWorkRateData.notifyDataChanged();
                    device.notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, device.deviceInfo(), "radio_device_event", event);
                    Log.e(TAG, "ATP0?" + "\r\n" + mBuffer.toString());
                    // Resets the buffer, so the next chunk is classified from scratch.
                    mBuffer = null;
                }
            } else {
                // Buffering starts only when a chunk opens with the CRLF-prefixed ATP0? echo and
                // is not already complete. A table that arrives whole in one chunk falls through
                // to the ATP0? branch below.
                if (message.startsWith("\r\n" + "ATP0?") && !message.endsWith("OK\r\n")) {
                    // channel table arrives in several chunks; collect until "OK"
                    mBuffer = new StringBuffer();
                    mBuffer.append(message);
                    return;
                } else if (message.contains("ERROR")) {
                    event = -1;
                    Log.e(TAG, "ERROR");
                } else if (message.contains("NO CARRIER")) {
                    event = 100;
                    Log.e(TAG, "NO CARRIER");
                } else if (message.contains("CONNECT 38400")) {
                    event = 200;
                    Log.e(TAG, "CONNECT 38400");
                } else if (message.contains("AT&W")) {
                    event = 300;
                    Log.e(TAG, "AT&W");
                } else if (message.contains("AT&V")) {
                    event = 400;
                    parseDeviceInfo(message);
                    Log.e(TAG, "AT&V");
                } else if (message.contains("ATP0?")) {
                    parseWorkRate(message);
                    mWorkRateData.notifyDataChanged();
                    Log.e(TAG, "ATP0?");
                } else if (message.contains("ATP0=")) {
                    event = 501;
                    WorkRateData.Channel channel = parseATP0(message);
                    // The zero-based channel value indexes the existing list. This throws if the
                    // table has not been loaded or is shorter than the channel number, and a null
                    // from parseATP0 throws here too.
                    mWorkRateData.channelList.get(Integer.parseInt(channel.getValue())).setTransmitRate(channel.getTransmitRate());
                    mWorkRateData.channelList.get(Integer.parseInt(channel.getValue())).setReceiveRate(channel.getReceiveRate());
                    Log.e(TAG, "ATP0=" + channel.getName() + "," + channel.getValue() + "," + channel.getTransmitRate() + "," + channel.getReceiveRate());
                } else if (message.contains("ATS103=")) {
                    event = 600;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        // Passes null as the protocol, unlike parseDeviceInfo, which passes the
                        // protocol it resolved from the AT&V reply.
                        Map<RadioAirBaudRate, String> maps = command.getAirRateMap(null);
                        RadioAirBaudRate airRate = getKeyByValue(maps, value);
                        mUHF.getContent().setAirRate(airRate);
                        Log.e(TAG, "ATS103=" + value);
                    }
                } else if (message.contains("ATS108=")) {
                    event = 700;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        Map<RadioOutPutPower, String> maps = command.getOutputPowerMap();
                        RadioOutPutPower power = getKeyByValue(maps, value);
                        mUHF.getContent().setOutputPower(power);
                        Log.e(TAG, "ATS108=" + value);
                    }
                } else if (message.contains("ATS131=")) {
                    event = 800;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        // The register value is used both as the map lookup and as the channelList
                        // index. For example, "07" becomes 7, which looks up "7" and reads the
                        // transmit rate from channelList element 7.
                        int valueInt = Integer.parseInt(value);
                        String channel = getKeyByValue(command.getTransmitChannelMap(), String.valueOf(valueInt));
                        mUHF.getContent().setTransmitChannel(channel);
                        mUHF.getContent().setTransmitRate(mWorkRateData.channelList.get(valueInt).getTransmitRate());
                        Log.e(TAG, "ATS131=" + value);
                    }
                } else if (message.contains("ATS132=")) {
                    event = 900;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        // Same index rule as the transmit branch, but it reads the receive rate
                        // from the loaded table.
                        int valueInt = Integer.parseInt(value);
                        String channel = getKeyByValue(command.getReceiveChannelMap(), String.valueOf(valueInt));
                        mUHF.getContent().setReceiveChannel(channel);
                        mUHF.getContent().setReceiveRate(mWorkRateData.channelList.get(valueInt).getReceiveRate());
                        Log.e(TAG, "ATS132=" + value);
                    }
                } else if (message.contains("ATS186=")) {
                    event = 1000;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        Map<RadioProtocol, String> maps = command.getCommunicationProtocolMap();
                        RadioProtocol protocol = getKeyByValue(maps, value);
                        mUHF.getContent().setCommunicationProtocol(protocol);
                        Log.e(TAG, "ATS186=" + value);
                    }
                } else if (message.contains("ATS226=")) {
                    event = 1100;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        Map<RadioCompatibility, String> maps = command.getCompatibilityMap();
                        RadioCompatibility compatibility = getKeyByValue(maps, value);
                        mUHF.getContent().setCompatibility(compatibility);
                        Log.e(TAG, "ATS226=" + value);
                    }
                } else if (message.contains("ATS300=")) {
                    event = 1200;
                    String value = parseATS(message);
                    IRadioCommand command = mUHF.getIRadioCommand();
                    if (command != null) {
                        // Work mode is set only by this readback; parseDeviceInfo does not read it
                        // from the AT&V dump.
                        mUHF.getContent().setWorkMode(getKeyByValue(command.getWorkModeMap(), value));
                        Log.e(TAG, "ATS300=" + value);
                    }
                } else if (message.contains("FEC")) {
                    event = 1300;
                    Log.e(TAG, "FEC");
                } else {
                    event = 1400;
                    // This is the fallback for any chunk with no known marker. It copies exactly
                    // size bytes, so the caller can reuse its array without changing the stored
                    // data.
                    mRadioDifferentialData.radioDifferData = Arrays.copyOf(data, size);
                    mRadioDifferentialData.notifyDataChanged();
                    Log.e(TAG, "radioDifferData");
                }

                // A single notification covers every non-buffering branch. The only path out of
                // that branch without an event is a chunk that starts buffering.
                device.notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, device.deviceInfo(), "radio_device_event", event);
            }
        }
    }
}
