/*
 * Lists the air baud rates a radio can use, each carrying its numeric rate.
 */
package com.garnovex.device.radio.command;

/**
 * 电台空中波特率
 */
public enum RadioAirBaudRate {
    RATE_4800(4800),
    RATE_9600(9600),
    RATE_19200(19200),

    RATE_11000(11000),
    RATE_12000(12000),
    RATE_15000(15000),
    RATE_18000(18000);

    private int value;

    RadioAirBaudRate(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear scan over the constants; a value with no constant, such as 14400, throws
     * IllegalArgumentException instead of returning null.
     */
    public static RadioAirBaudRate fromValue(int value) {
        for (RadioAirBaudRate item: RadioAirBaudRate.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }

        throw new IllegalArgumentException("Unexpected value: " + value);
    }
}
