package com.garnovex.device.imp.serialport.base;

/**
 * Power switch of a device on a serial port.
 */
public interface SerialPortPower {
    void powerOn();

    void powerOff();
}
