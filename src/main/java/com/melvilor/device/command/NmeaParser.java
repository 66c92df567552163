package com.melvilor.device.command;

import com.melvilor.base.DelimitedText;

/** The one splitter the protocols reuse for a receiver line and its fields (not thread-safe). */
public class NmeaParser extends DelimitedText {
    public static final NmeaParser shared = new NmeaParser();
}
