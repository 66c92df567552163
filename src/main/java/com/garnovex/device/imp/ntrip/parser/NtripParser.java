/*
 * Classifies the first chunk of an NTRIP server reply by the status markers it contains. The
 * result is kept in static flags shared by every parser instance and subclass. parse() records
 * them only once; later calls return at once until reset() clears everything, so a new reply is
 * classified only after reset().
 */
package com.garnovex.device.imp.ntrip.parser;

import androidx.annotation.CallSuper;

import com.garnovex.device.base.data.Parser;

/**
 * <pre>
 *     Ntrip解析父类
 * </pre>
 *
 */
public abstract class NtripParser extends Parser {
    /**
     * Holds the classified chunk as text. Like the flags below, it is static, so one value serves
     * all parsers.
     */
    public static String receiveDataStr = "";
    public static boolean hasFormatData = false;
    public static boolean startWithICY200 = false;
    public static boolean has401UnAuthor = false;
    public static boolean hasBadUser = false;
    public static boolean hasSourceTable = false;
    public static boolean hasICY200 = false;

    /**
     * 解析挂载点从缓存中
     *
     * @param data  字节数组
     * @param length 长度
     */
    @CallSuper
    @Override
    public void parse(byte[] data, int length) {
        // Example: a first chunk "ICY 200 OK ..." sets startWithICY200 and hasICY200 to true and
        // the other markers to false. Every later chunk leaves them unchanged.
        if (hasFormatData) {
            return;
        }

        receiveDataStr = new String(data, 0, length);
        startWithICY200 = receiveDataStr.startsWith("ICY 200 OK");
        hasICY200 = receiveDataStr.contains("ICY 200 OK");
        has401UnAuthor = receiveDataStr.contains("401 Unauthorized");
        hasBadUser = receiveDataStr.contains("ERROR - Bad User");
        hasSourceTable = receiveDataStr.contains("SOURCETABLE 200 OK");
        hasFormatData = true;
    }

    public static void reset() {
        receiveDataStr = "";
        hasFormatData = false;
        startWithICY200 = false;
        has401UnAuthor = false;
        hasBadUser = false;
        hasSourceTable = false;
        hasICY200 = false;
    }
}
