/*
 * Supplies the AT-style command text and option tables for one radio model. The constructor fills
 * fixed maps from enum options to the values the commands carry, plus a 64-channel default
 * frequency table. Each create method formats a single command line ending in CR LF, except the
 * bare "+++" enter-config string. Map getters hand out copies, so callers cannot change the
 * internal tables, but the default WorkRateData is returned as the shared instance. Channel
 * validation failures are rethrown unchecked through sneakyThrow.
 */
package com.garnovex.device.radio.command;

import com.garnovex.device.radio.data.WorkRateData;

import java.util.HashMap;
import java.util.Map;

public class HXDU2029DNB400Command implements IRadioCommand {

    /**
     * Option-to-value tables used both to format the set commands and, through the getters, to
     * offer choices to callers.
     */
    private final Map<RadioAirBaudRate, String> mAirRateMap = new HashMap<>();
    private final Map<RadioOutPutPower, String> mOutputPowerMap = new HashMap<>();
    private final Map<String, String> mTransmitChannelMap = new HashMap<>();
    private final Map<String, String> mReceiveChannelMap = new HashMap<>();
    private final Map<RadioProtocol, String> mCommunicationProtocolMap = new HashMap<>();
    private final Map<RadioCompatibility, String> mCompatibilityMap = new HashMap<>();
    private final Map<RadioWorkMode, String> mWorkModeMap = new HashMap<>();

    /**
     * Air-rate values split by protocol group: getAirRateMap picks group 1 for TRIMTALK through
     * SATEL and group 2 for LIANSHI and CSS, while mAirRateMap holds both groups for a null
     * protocol.
     */
    private final Map<RadioAirBaudRate, String> mAirRateMapWithProtocol1 = new HashMap<>();
    private final Map<RadioAirBaudRate, String> mAirRateMapWithProtocol2 = new HashMap<>();

    /**
     * Filled once in the constructor with 64 channels and returned as is by
     * getDefaultWorkRateData.
     */
    private final WorkRateData mDefaultWorkRateData = new WorkRateData();

    public HXDU2029DNB400Command() {
        initCommandMap();
    }

    private void initCommandMap() {
        //设置空速率  (波特率与通讯协议有关，分两组)
        //通讯协议：1、2、4、5、9、13
        mAirRateMapWithProtocol1.put(RadioAirBaudRate.RATE_4800, "0");
        mAirRateMapWithProtocol1.put(RadioAirBaudRate.RATE_9600, "2");
        mAirRateMapWithProtocol1.put(RadioAirBaudRate.RATE_19200, "4");

        //通讯协议：25、26
        mAirRateMapWithProtocol2.put(RadioAirBaudRate.RATE_11000, "5");
        mAirRateMapWithProtocol2.put(RadioAirBaudRate.RATE_12000, "6");
        mAirRateMapWithProtocol2.put(RadioAirBaudRate.RATE_15000, "7");
        mAirRateMapWithProtocol2.put(RadioAirBaudRate.RATE_18000, "8");

        // The combined table used by createSetAirRateCommand, so any of the seven rates is
        // accepted there whatever protocol is set.
        mAirRateMap.put(RadioAirBaudRate.RATE_4800, "0");
        mAirRateMap.put(RadioAirBaudRate.RATE_9600, "2");
        mAirRateMap.put(RadioAirBaudRate.RATE_19200, "4");

        mAirRateMap.put(RadioAirBaudRate.RATE_11000,"5");
        mAirRateMap.put(RadioAirBaudRate.RATE_12000,"6");
        mAirRateMap.put(RadioAirBaudRate.RATE_15000,"7");
        mAirRateMap.put(RadioAirBaudRate.RATE_18000,"8");

        mOutputPowerMap.put(RadioOutPutPower.LOW, "L");
        mOutputPowerMap.put(RadioOutPutPower.HIGH, "H");

        // 通道号 1..64 对应命令值 0..63
        for (int i = 0; i < 64; i++) {
            // Channel names "1" to "64" map to values "0" to "63"; the transmit and receive create
            // methods do not apply these maps themselves.
            mTransmitChannelMap.put(String.valueOf(i + 1), String.valueOf(i));
        }

        for (int i = 0; i < 64; i++) {
            mReceiveChannelMap.put(String.valueOf(i + 1), String.valueOf(i));
        }

        mCommunicationProtocolMap.put(RadioProtocol.TRIMTALK,"1");
        mCommunicationProtocolMap.put(RadioProtocol.TRIMMK3,"2");
        mCommunicationProtocolMap.put(RadioProtocol.TT450S,"4");
        mCommunicationProtocolMap.put(RadioProtocol.TRANSEOT,"5");
        mCommunicationProtocolMap.put(RadioProtocol.SOUTH,"9");
        mCommunicationProtocolMap.put(RadioProtocol.SATEL,"13");
        mCommunicationProtocolMap.put(RadioProtocol.LIANSHI,"25");
        mCommunicationProtocolMap.put(RadioProtocol.CSS,"26");

        mCompatibilityMap.put(RadioCompatibility.HARXON,"0");
        mCompatibilityMap.put(RadioCompatibility.SATEL,"2");
        mCompatibilityMap.put(RadioCompatibility.ADL,"3");
        mCompatibilityMap.put(RadioCompatibility.SINO,"4");

        mWorkModeMap.put(RadioWorkMode.DUPLEX,"0");
        mWorkModeMap.put(RadioWorkMode.TXONLY,"1");
        mWorkModeMap.put(RadioWorkMode.RXONLY,"2");

        // 64 frequencies, all between 430.125 and 469.625, which lies inside the 410 to 470 range
        // that createSetWorkChannelCommand enforces, so the default channel commands pass
        // validation.
        String[] channelData = new String[] {
            "463.125", "464.125","465.125", "466.125",
            "463.625", "464.625","465.625", "466.625",
            "460.125", "460.625","461.125", "461.625",
            "462.125", "462.625","467.125", "467.625",
            "468.125", "469.125","468.625", "469.625",
            "450.125", "451.125","452.125", "453.125",
            "454.125", "455.125","456.125", "457.125",
            "458.125", "459.125",
            "450.625", "451.625","452.625", "453.625",
            "454.625", "455.625","456.625", "457.625",
            "458.625", "459.625",
            "440.125", "441.125","442.125", "443.125",
            "444.125", "445.125","446.125", "447.125",
            "448.125", "449.125",
            "440.625", "441.625","442.625", "443.625",
            "444.625", "445.625","446.625", "447.625",
            "448.625", "449.625",
            "430.125", "431.125","432.125", "433.125",
        };
        for (int i = 0; i < 64; i++) {
            // Channel i+1 gets value i and the same frequency text for both of its last two
            // arguments; for example, i = 0 gives first argument "1", value "0" and 463.125 twice.
            WorkRateData.Channel channel = new WorkRateData.Channel(String.valueOf(i + 1), String.valueOf(i), channelData[i],channelData[i]);
            mDefaultWorkRateData.channelList.add(channel);
        }
    }

    /**
     * Any constant not listed falls through to true and gets the group-1 rates; a null protocol
     * would throw NullPointerException at the switch, which getAirRateMap avoids by checking for
     * null first.
     */
    private boolean isProtocolType1(RadioProtocol protocol) {
        switch (protocol) {
            case TRIMTALK:
            case TRIMMK3:
            case TT450S:
            case TRANSEOT:
            case SOUTH:
            case SATEL:
                return true;
            case LIANSHI:
            case CSS:
                return false;

        }
        return true;
    }

    @Override
    public String createEnableFECCommand(boolean isEnable) {
        return String.format("FEC %s\r\n", isEnable ? "ON" : "OFF");
    }

    @Override
    public String createEnterConfigCommand() {
        // Sent without CR LF, unlike every other command here.
        return "+++";
    }

    @Override
    public String createExitConfigCommand() {
        return "ATA\r\n";
    }

    @Override
    public String createGetRadioDeviceInfoCommand() {
        return "AT&V\r\n";
    }

    @Override
    public String createGetWorkRateCommand() {
        return "ATP0?\r\n";
    }

    @Override
    public String createSaveConfigCommand() {
        return "AT&W\r\n";
    }

    @Override
    public String createSetAirRateCommand(RadioAirBaudRate item) {
        String value = mAirRateMap.get(item);
        // An unmapped or null rate yields "ATS103=\r\n" with an empty value rather than an
        // exception; RATE_9600 yields "ATS103=2\r\n".
        return String.format("ATS103=%s\r\n", value == null ? "" : value);
    }

    @Override
    public String createSetCommunicationProtocolCommand(RadioProtocol item) {
        String value = mCommunicationProtocolMap.get(item);
        return String.format("ATS186=%s\r\n", value == null ? "" : value);
    }

    @Override
    public String createSetCompatibilityCommand(RadioCompatibility item) {
        String value = mCompatibilityMap.get(item);
        return String.format("ATS226=%s\r\n", value == null ? "" : value);
    }

    @Override
    public String createSetOutputPowerCommand(RadioOutPutPower item) {
        String value = mOutputPowerMap.get(item);
        return String.format("ATS108=%s\r\n", value == null ? "" : value);
    }

    @Override
    public String createSetReceiveChannelCommand(String receiveChannel) {
        // The channel text is inserted as given, and null becomes the text "null".
        return String.format("ATS132=%s\r\n", receiveChannel);
    }

    @Override
    public String createSetTransmitChannelCommand(String transmitChannel) {
        return String.format("ATS131=%s\r\n", transmitChannel);
    }

    @Override
    public String createSetWorkChannelCommand(WorkRateData.Channel channel) {
        // A null channel, a non-numeric rate (NumberFormatException from parseDouble) or a rate
        // outside 410 to 470 inclusive is thrown to the caller unchanged. Channel value "0" with
        // both rates "463.125" gives "ATP0=0 463.125 463.125\r\n", in the order value, transmit,
        // receive.
        try {
            if (channel == null) {
                throw new Exception("channel is null !");
            }

            double receiveRate = Double.parseDouble(channel.getReceiveRate());
            double transmitRate = Double.parseDouble(channel.getTransmitRate());

            //收发频率判断, 超出收发频段
            if (receiveRate < 410 || receiveRate > 470 || transmitRate < 410 || transmitRate > 470) {
                throw new Exception("channel rate data not validate!");
            }

            return String.format("ATP0=%s %s %s\r\n", channel.getValue(), channel.getTransmitRate(), channel.getReceiveRate());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String createSetWorkModeCommand(RadioWorkMode item) {
        String value = mWorkModeMap.get(item);
        return String.format("ATS300=%s\r\n", value == null ? "" : value);
    }

    @Override
    public Map<RadioAirBaudRate, String> getAirRateMap(RadioProtocol protocol) {
        if (protocol == null) {
            return new HashMap<>(mAirRateMap);
        } else {
            if (isProtocolType1(protocol)) {
                return new HashMap<>(mAirRateMapWithProtocol1);
            } else {
                return new HashMap<>(mAirRateMapWithProtocol2);
            }
        }
    }

    @Override
    public Map<RadioProtocol, String> getCommunicationProtocolMap() {
        return new HashMap<>(mCommunicationProtocolMap);
    }

    @Override
    public Map<RadioCompatibility, String> getCompatibilityMap() {
        return new HashMap<>(mCompatibilityMap);
    }

    @Override
    public WorkRateData getDefaultWorkRateData() {
        // Returns the shared instance, so changes to its channelList alter the default channel
        // commands built from it later.
        return mDefaultWorkRateData;
    }

    @Override
    public Map<RadioOutPutPower, String> getOutputPowerMap() {
        return new HashMap<>(mOutputPowerMap);
    }

    @Override
    public Map<String, String> getReceiveChannelMap() {
        return new HashMap<>(mReceiveChannelMap);
    }

    @Override
    public Map<String, String> getTransmitChannelMap() {
        return new HashMap<>(mTransmitChannelMap);
    }

    @Override
    public Map<RadioWorkMode, String> getWorkModeMap() {
        return new HashMap<>(mWorkModeMap);
    }

    /**
     * Both power methods have empty bodies for this model.
     */
    @Override
    public void powerOff() {
    }

    @Override
    public void powerOn() {
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets a checked
        // exception escape undeclared. The RuntimeException return type lets callers write throw
        // sneakyThrow(e) so the compiler sees that branch end.
        throw (T) thrown;
    }
}
