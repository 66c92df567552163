package com.melvilor.device.command;

/**
 * Puts a plain command (e.g. "laser,2") into the receiver's sentence form: "$" + command + "*" and
 * the two-digit hexadecimal XOR of the command's characters, as NMEA sentences are checked.
 */
public class CommandWrapper {
    public static String wrap(String command) {
        int checksum = 0;
        for (int i = 0; i < command.length(); i++)
            checksum ^= command.charAt(i);
        return String.format("$%s*%02X", command, checksum & 0xFF);
    }
}
