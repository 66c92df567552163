/*
 * A GNSS radio device that sends configuration commands over a stream device built from a nested
 * builder. The constructor copies the builder's settings into a fresh map-backed
 * RadioDeviceContent. It then picks the parser and command creator for the stored radio type and
 * registers the parser on the stream. Most API methods build one Command from mRadioCommandCreator
 * and pass it to sendCMD. Reads of work-rate and differential data return whatever the parser
 * currently holds.
 */
package com.garnovex.device.radio.imp;

import android.os.SystemClock;

import com.garnovex.device.DeviceType;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.radio.RadioDeviceInfo;
import com.garnovex.device.radio.api.UHF;
import com.garnovex.device.radio.command.IRadioCommand;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioCommandCreator;
import com.garnovex.device.radio.command.RadioCompatibility;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;
import com.garnovex.device.radio.command.RadioWorkMode;
import com.garnovex.device.radio.content.RadioDeviceContent;
import com.garnovex.device.radio.data.RadioDifferentialData;
import com.garnovex.device.radio.data.WorkRateData;
import com.garnovex.device.radio.parser.RadioParserCreator;
import com.garnovex.utils.content.MapContentProvider;

public class GnssRadioDeviceImp extends BaseGnssRadioDevice {

    private GnssRadioDeviceBuilder mBuilder;

    /**
     * The order of steps matters here. mContent must be filled from the builder before
     * getRadioType is called; otherwise the parser and command creator are chosen from the
     * getter's default type. The parser is registered last, once it exists.
     */
    public GnssRadioDeviceImp(GnssRadioDeviceBuilder builder) {
        super();
        mBuilder = builder;
        mDeviceInfo = new RadioDeviceInfo();
        mStreamDevice = mBuilder.mRadioDeviceBuilder.build();
        // Makes the stream device the link that sendCMD writes through.
        setDataLink(mStreamDevice);

        // A separate content object holds a copy of the builder's settings. Changes made later to
        // the builder's content do not reach this device.
        mContent = new RadioDeviceContent(new MapContentProvider());
        mContent.putAll(builder.mContent.getAll());

        // Parser and command creator are both chosen from the same radio type, so the replies they
        // expect and the commands they build match. The parser gets this device as its owner.
        mRadioDeviceParser = RadioParserCreator.createParser(mContent.getRadioType(), this);
        mRadioCommandCreator = new RadioCommandCreator(mContent.getRadioType());

        mStreamDevice.registerParser(mRadioDeviceParser);
    }

    @Override
    public void enableFEC(boolean enable) {

        Command cmd = mRadioCommandCreator.createEnableFECCommand(enable);
        sendCMD(cmd);
    }

    @Override
    public void enterConfig() {

        Command cmd = mRadioCommandCreator.createEnterConfigCommand();
        sendCMD(cmd);
    }

    @Override
    public void exitConfig() {

        Command cmd = mRadioCommandCreator.createExitConfigCommand();
        sendCMD(cmd);
    }

    @Override
    public RadioDeviceContent getContent() {
        return mContent;
    }

    @Override
    public void getDeviceInfoCMD() {

        Command cmd = mRadioCommandCreator.createGetRadioDeviceInfoCommand();
        sendCMD(cmd);
    }

    @Override
    public IRadioCommand getIRadioCommand() {
        return mRadioCommandCreator.getIRadioCommand();
    }

    /**
     * Returns the parser's current result and sends no command.
     */
    @Override
    public RadioDifferentialData getRadioDifferentialData() {
        return mRadioDeviceParser.getRadioDifferentialData();
    }

    /**
     * getWorkRateDataCMD only sends the query. This method reads whatever the parser holds at the
     * time of the call, so the two are separate steps.
     */
    @Override
    public WorkRateData getWorkRateData() {
        return mRadioDeviceParser.getWorkRateData();
    }

    @Override
    public void getWorkRateDataCMD() {

        Command cmd = mRadioCommandCreator.createGetWorkRateCommand();
        sendCMD(cmd);
    }

    /**
     * Calls the command creator directly. Unlike the other methods, no Command goes through
     * sendCMD.
     */
    @Override
    public void powerOff() {
        mRadioCommandCreator.powerOff();
    }

    @Override
    public void powerOn() {
        mRadioCommandCreator.powerOn();
    }

    @Override
    public void saveConfig() {

        Command cmd = mRadioCommandCreator.createSaveConfigCommand();
        sendCMD(cmd);
    }

    /**
     * Sends the command only. This method does not write the new rate into mContent.
     */
    @Override
    public void setAirRate(RadioAirBaudRate rate) {

        Command cmd = mRadioCommandCreator.createSetAirRateCommand(rate);
        sendCMD(cmd);
    }

    @Override
    public void setCommunicatProtocol(RadioProtocol protocol) {

        Command cmd = mRadioCommandCreator.createSetCommunicationProtocolCommand(protocol);
        sendCMD(cmd);
    }

    @Override
    public void setCompatibilityMode(RadioCompatibility compatibility) {

        Command cmd = mRadioCommandCreator.createSetCompatibilityCommand(compatibility);
        sendCMD(cmd);
    }

    @Override
    public void setDefaultWorkRateData() {

        // Sleeps 50 ms before every command, including the first. Four commands therefore block
        // the calling thread for at least 200 ms.
        for (Command command : mRadioCommandCreator.createSetDefaultWorkRateCommands()) {

            SystemClock.sleep(50);
            sendCMD(command);
        }
    }

    @Override
    public void setOutputPower(RadioOutPutPower power) {

        Command cmd = mRadioCommandCreator.createSetOutputPowerCommand(power);
        sendCMD(cmd);
    }

    @Override
    public void setReceiveChannel(String channel) {

        Command cmd = mRadioCommandCreator.createSetReceiveChannelCommand(channel);
        sendCMD(cmd);
    }

    @Override
    public void setTransmitChannel(String channel) {

        Command cmd = mRadioCommandCreator.createSetTransmitChannelCommand(channel);
        sendCMD(cmd);
    }

    @Override
    public void setWorkChannel(WorkRateData.Channel channel) {

        Command cmd = mRadioCommandCreator.createSetWorkChannelCommand(channel);
        sendCMD(cmd);
    }

    @Override
    public void setWorkMode(RadioWorkMode mode) {

        Command cmd = mRadioCommandCreator.createSetWorkModeCommand(mode);
        sendCMD(cmd);
    }

    /**
     * Rebuilds the name from the builder's path and baud on each call. For example, a path of
     * /dev/ttyS1 at 115200 gives "GNSSRadio:SerialPort:(/dev/ttyS1:115200)".
     */
    @Override
    public RadioDeviceInfo getDeviceInfo() {
        mDeviceInfo.device = this;
        mDeviceInfo.deviceName = "GNSSRadio:SerialPort:" + "(" + mBuilder.mPath + ":" + mBuilder.mBaud + ")";
        mDeviceInfo.deviceType = DeviceType.Gnss;


        return mDeviceInfo;
    }

    /**
     * This class itself serves as the UHF API object.
     */
    @Override
    public UHF getAPI() {
        return this;
    }
}
