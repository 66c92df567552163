/*
 * Adds the radio's serial number, power, channels, rates, protocol, air rate and compatibility
 * mode to the serial-port path and baud. The parcel methods are inherited, so a parcel carries
 * only path, baud and the base fields.
 */
package com.garnovex.device.radio;

import com.garnovex.device.imp.serialport.SerialPortDeviceInfo;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioCompatibility;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;

/**
 * Radio on a serial port, with the settings read back from it.
 */
public class RadioDeviceInfo extends SerialPortDeviceInfo {
    public String SN;
    public RadioOutPutPower outputPower;
    public String transmitChannel;
    public String receiveChannel;
    public String transmitRate;
    public String receiveRate;
    public RadioProtocol communicationProtocol;
    public RadioAirBaudRate airRate;
    public RadioCompatibility compatibilityMode;
}
