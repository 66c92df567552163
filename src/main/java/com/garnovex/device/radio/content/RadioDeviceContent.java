/*
 * Typed settings for a radio device, kept in a key-value content provider inherited as
 * mContentProvider. Each getter and setter pair shares one string key. Enum settings go through
 * get/putObject and text settings through getString/putString. Every getter passes its own default
 * value along with the key.
 */
package com.garnovex.device.radio.content;

import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioCompatibility;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;
import com.garnovex.device.radio.command.RadioType;
import com.garnovex.device.radio.command.RadioWorkMode;
import com.garnovex.utils.content.BaseContentProvider;

/**
 * The settings object that the device classes copy their configuration into. It adds no fields of
 * its own, so all of its state lives in the provider passed to the constructor.
 */
public class RadioDeviceContent extends BaseDeviceContent {

    public RadioDeviceContent(BaseContentProvider provider) {
        super(provider);
    }

    /**
     * Passes RATE_4800 as the default. The key string must stay identical to the one used in
     * setAirRate, or values written there are never read back here.
     */
    public RadioAirBaudRate getAirRate() {
        return mContentProvider.get("radio_device_air_rate", RadioAirBaudRate.RATE_4800);
    }

    public RadioProtocol getCommunicationProtocol() {
        return mContentProvider.get("radio_device_communication_protocol", RadioProtocol.SOUTH);
    }

    /**
     * Passes NONE as the default compatibility mode, so callers get a constant rather than null to
     * compare against.
     */
    public RadioCompatibility getCompatibility() {
        return mContentProvider.get("radio_device_compatibility", RadioCompatibility.NONE);
    }

    public RadioOutPutPower getOutputPower() {
        return mContentProvider.get("radio_device_output_power", RadioOutPutPower.LOW);
    }

    /**
     * The serial number is kept under the key "radio_device_info", not under a key named after SN.
     * setRadioDeviceSN must keep using the same key.
     */
    public String getRadioDeviceSN() {
        return mContentProvider.getString("radio_device_info", "");
    }

    /**
     * Passes RadioType.HXDU2029DNB400 as the default. The device classes pick their parser and
     * command creator from this value, so changing the default changes which protocol they build.
     */
    public RadioType getRadioType() {
        return mContentProvider.get("radio_device_type", RadioType.HXDU2029DNB400);
    }

    /**
     * Channel and rate settings are plain strings with "" as the default, unlike the enum-typed
     * settings above.
     */
    public String getReceiveChannel() {
        return mContentProvider.getString("radio_device_receive_channel", "");
    }

    public String getReceiveRate() {
        return mContentProvider.getString("radio_device_receive_rate", "");
    }

    public String getTransmitChannel() {
        return mContentProvider.getString("radio_device_transmit_channel", "");
    }

    public String getTransmitRate() {
        return mContentProvider.getString("radio_device_transmit_rate", "");
    }

    /**
     * Passes RXONLY as the default work mode.
     */
    public RadioWorkMode getWorkMode() {
        return mContentProvider.get("radio_device_work_mode", RadioWorkMode.RXONLY);
    }

    /**
     * Enum values are stored as objects, so getAirRate reads back the same enum type under this
     * key.
     */
    public void setAirRate(RadioAirBaudRate rate) {
        mContentProvider.putObject("radio_device_air_rate", rate);
    }

    public void setCommunicationProtocol(RadioProtocol protocol) {
        mContentProvider.putObject("radio_device_communication_protocol", protocol);
    }

    public void setCompatibility(RadioCompatibility compatibility) {
        mContentProvider.putObject("radio_device_compatibility", compatibility);
    }

    public void setOutputPower(RadioOutPutPower power) {
        mContentProvider.putObject("radio_device_output_power", power);
    }

    /**
     * Writes to the same "radio_device_info" key that getRadioDeviceSN reads.
     */
    public void setRadioDeviceSN(String sn) {
        mContentProvider.putString("radio_device_info", sn);
    }

    public void setRadioType(RadioType type) {
        mContentProvider.putObject("radio_device_type", type);
    }

    public void setReceiveChannel(String channel) {
        mContentProvider.putString("radio_device_receive_channel", channel);
    }

    public void setReceiveRate(String rate) {
        mContentProvider.putString("radio_device_receive_rate", rate);
    }

    public void setTransmitChannel(String channel) {
        mContentProvider.putString("radio_device_transmit_channel", channel);
    }

    public void setTransmitRate(String rate) {
        mContentProvider.putString("radio_device_transmit_rate", rate);
    }

    public void setWorkMode(RadioWorkMode mode) {
        mContentProvider.putObject("radio_device_work_mode", mode);
    }
}
