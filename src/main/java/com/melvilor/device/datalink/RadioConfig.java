package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.DeviceConnectManager;

import java.util.ArrayList;

/**
 * Internal UHF radio of the receiver: channel and its frequency (MHz), protocol id, air baud-rate
 * id, power, FEC (-1 when the radio has none) and radio id. One comma-separated text in toString
 * and parse.
 */
public class RadioConfig {
    /** Channel frequencies (MHz) of a receiver that sends no list of its own: channel 1 is index 1, index 0 the custom entry. */
    private static final double[] DEFAULT_FREQUENCIES = {
            463.125, 455.050, 456.050, 457.050, 458.050, 459.050, 460.050, 461.050, 462.050,
            463.050, 464.050, 465.050, 466.050, 467.050, 468.050, 469.050, 470.050 };

    /** Channel frequencies (MHz) the receiver reported, channel 1 first; null until it has. */
    private double[] frequencies = null;
    public int channel = 1;
    public double frequency = DEFAULT_FREQUENCIES[1];
    public int protocol = 0;
    public int baudRate = 0;
    public RadioPower power = RadioPower.High;
    public int fec = -1;
    public String radioId = "";

    public static double[] getDefaultFrequencies() {
        return DEFAULT_FREQUENCIES.clone();
    }

    /** Whether the frequency field is kept from the user; the default list shows it. */
    public static boolean isFrequencyHidden() {
        return false;
    }

    public double getFrequency() {
        return frequency;
    }

    /** Frequency of the set channel in the default list; 0 for a channel outside it. */
    public double getChannelFrequency() {
        return channel >= 0 && channel < DEFAULT_FREQUENCIES.length ? DEFAULT_FREQUENCIES[channel] : 0;
    }

    public RadioPower getPower() {
        return power;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** The frequency the receiver reports for the set channel. */
    public void setChannelFrequency(double frequency) {
        this.frequency = frequency;
    }

    /** The receiver's channel list, "463.125|464.125|..." (channel 1 first). */
    public void setFrequencies(String text) {
        DelimitedText dt = new DelimitedText();
        int count = dt.split(text, "\\|");
        double[] list = new double[count];
        for (int i = 0; i < count; i++)
            list[i] = dt.getDouble(i);
        frequencies = list;
    }

    /** Frequency of the set channel in the receiver's list (the default list before it sent one). */
    public double getBand() {
        if (frequencies == null)
            return getChannelFrequency();
        return channel >= 1 && channel <= frequencies.length ? frequencies[channel - 1] : frequency;
    }

    /** Puts a frequency in the receiver's list at the set channel. */
    public void setBand(double band) {
        if (frequencies == null || channel < 1)
            return;
        if (channel > frequencies.length) {
            double[] list = new double[channel];
            System.arraycopy(frequencies, 0, list, 0, frequencies.length);
            frequencies = list;
        }
        frequencies[channel - 1] = band;
    }

    /** The channel list as the receiver takes it, or the set frequency when there is no list. */
    public String getFrequencyText() {
        if (frequencies == null)
            return StringUtils2.formatDouble(frequency, 5, true);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < frequencies.length; i++) {
            if (i > 0)
                text.append('|');
            text.append(StringUtils2.formatDouble(frequencies[i], 5, true));
        }
        return text.toString();
    }

    /** The set protocol among those the connected receiver offers (an unnamed one when it offers none with this id). */
    public RadioProtocol2 getProtocol(ReceiverType receiverType) {
        RadioProtocol2 found = DeviceConnectManager.getInstance().getRadioProtocol(protocol, receiverType);
        return found != null ? found : new RadioProtocol2("", protocol, new ArrayList<Integer>());
    }

    public RadioProtocol2 getProtocol() {
        return getProtocol(ReceiverType.Rover);
    }

    public int getBaudRate(ReceiverType receiverType) {
        return baudRate;
    }

    public int getBaudRate() {
        return baudRate;
    }

    /** Starts from the receiver's own radio settings. */
    public void init(RadioConfig radio) {
        copyFrom(radio);
    }

    public void parse(String text) {
        if (text == null || text.isEmpty())
            return;
        DelimitedText dt = new DelimitedText();
        if (dt.split(text, ",") < 7)
            return;
        channel = dt.getInt(0);
        frequency = dt.getDouble(1);
        protocol = dt.getInt(2);
        baudRate = dt.getInt(3);
        power = RadioPower.fromId(dt.getInt(4));
        fec = dt.getInt(5);
        radioId = dt.getString(6);
    }

    public void copyFrom(RadioConfig other) {
        frequencies = other.frequencies == null ? null : other.frequencies.clone();
        channel = other.channel;
        frequency = other.frequency;
        protocol = other.protocol;
        baudRate = other.baudRate;
        power = other.power;
        fec = other.fec;
        radioId = other.radioId;
    }

    @Override
    public String toString() {
        return StringUtils2.format("%d,%.5f,%d,%d,%d,%d,%s", channel, frequency, protocol, baudRate, power.getId(), fec, radioId);
    }
}
