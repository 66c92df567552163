/*
 * Holds the baud rate of an external serial radio and turns it to and from its settings text, a
 * single decimal number.
 */
package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;

/** External radio on the receiver's serial port: its baud rate. */
public class ExtRadioParam {
    public int baudRate = 9600;

    public void parse(String text) {
        if (text == null || text.isEmpty())
            return;
        DelimitedText dt = new DelimitedText();
        dt.split(text, ",");
        // Only the first comma-separated field is read; any later fields are ignored.
        baudRate = dt.getInt(0);
    }

    public void copyFrom(ExtRadioParam other) {
        baudRate = other.baudRate;
    }

    @Override
    public String toString() {
        return StringUtils2.format("%d", baudRate);
    }
}
