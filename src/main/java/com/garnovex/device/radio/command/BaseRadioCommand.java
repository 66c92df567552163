/*
 * Wraps one command string and turns it into bytes in build(). Text laid out as space-separated
 * two-digit hex pairs is parsed into raw bytes, and any other text is returned as its own bytes. A
 * null or malformed string gives an empty array.
 */
package com.garnovex.device.radio.command;

import com.garnovex.device.base.command.Command;

public class BaseRadioCommand extends Command {
    String cmdStr;

    public BaseRadioCommand(String cmdStr) {
        this.cmdStr = cmdStr;
    }

    /**
     * Returns null for malformed hex text. Input such as "01 0A FF 10" yields the four bytes 0x01,
     * 0x0A, 0xFF, 0x10, while "ATA\r\n" fails the length and spacing test and comes back
     * unchanged.
     */
    private byte[] HexCommandtoByte(byte[] command) {

        if (command == null) {
            return null;
        }

        byte[] returnByte;
        int count = command.length;

        // 形如 "AA BB CC DD ..." 的十六进制文本命令
        if (count >= 10 && command[2] == ' ' && command[5] == ' ' && command[8] == ' ') {

            while (command[count - 1] == '\n' || command[count - 1] == '\r' || command[count - 1] == ' ') {
                count--;
                // Trailing CR, LF and spaces are dropped, and the text is rejected as soon as
                // fewer than 8 characters are left.
                if (count < 8) {
                    return null;
                }
            }

            String commandText = new String(command, 0, count);

            String[] byteArrays = commandText.split(" ");
            count = byteArrays.length;
            {
                returnByte = new byte[count];
                for (int i = 0; i < count; i++) {

                    // Each token must be exactly two characters, so a double space, which splits
                    // into an empty token, rejects the whole command.
                    if (byteArrays[i].length() != 2) {
                        return null;
                    } else {
                        try {
                            int idata = Integer.parseInt(byteArrays[i], 16);
                            returnByte[i] = (byte) idata;

                        } catch (Exception e) {
                            return null;
                        }
                    }
                }
            }
            return returnByte;
        }
        return command;
    }

    @Override
    public byte[] build() {
        if(cmdStr == null)return new byte[0];

        //将cmdStr的有hex类型的转换为正常bytes类型
        byte[] cmdByte = HexCommandtoByte(cmdStr.getBytes());

        if (cmdByte != null) {
            return cmdByte;
        } else {
            return new byte[0];
        }
    }
}
