/*
 * Builds hexadecimal text from strings and bytes, a multiplicative hash over space-separated hex
 * tokens, an XOR checksum and a character-code pair; most output goes through toHex and toHexUtil,
 * which never pad with zeros.
 */
package com.garnovex.device.utils;

public class AsciiStringUtil {

    //字符串HASH值
    public static int bkdr_hash(String str) {
        // Each token is parsed as hex and folded in with multiplier 131, a zero byte counting as
        // 48; int overflow wraps and the final mask keeps the result non-negative, e.g. "31 00"
        // gives 49*131+48 = 6467.
        int seed = 131;
        int hash = 0;
        String strInput[] = str.split(" ");
        for (int i = 0; i < strInput.length; i++) {
            if (Integer.parseInt(strInput[i], 16) == 0) {
                hash = hash * seed + 48;
            } else {
                hash = hash * seed + Integer.parseInt(strInput[i], 16);
            }
        }
        return hash & 0x7FFFFFFF;
    }

    //AES_Key
    public static String getAesRtkKey(String text, String key) {
        char keyArray[] = key.toCharArray();
        char valueArray[] = text.toCharArray();
        // For each key character an odd slot of the text copy is overwritten, an uppercase c
        // becoming 155 - c ('A' to 'Z'); text needs at least 2 * key.length characters.
        for (int i = 0; i < keyArray.length; i++) {
            if (keyArray[i] >= 'A' && keyArray[i] <= 'Z') {
                valueArray[2 * i + 1] = (char) (155 - keyArray[i]);
            } else {
                valueArray[2 * i + 1] = keyArray[i];
            }
        }
        return new String(valueArray);
    }

    //异或校验
    public static String getXor(byte[] data) {
        // An empty array throws here; Byte formatting prints the XOR as two unsigned digits, e.g.
        // {0x12, 0x34} gives "26".
        byte temp = data[0];        //首字节

        for (int i = 1; i < data.length; i++) {
            temp ^= data[i];
        }

        return String.format("%02x", temp).toUpperCase();
    }

    //每字节转为两位十六进制(以空格分隔)
    public static String littleParseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            String hexString = toHex(bs[i] & 0xFF);
            // toHex does not pad, so bytes below 0x10 get a leading zero here; every byte, the
            // last included, is followed by a space.
            if (hexString.length() < 2) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
            sb.append(" ");
        }
        return sb.toString();
    }

    //每字节转为十六进制(以空格分隔，末尾无空格)
    public static String parseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            // No padding and no trailing space here, so a newline byte gives "A".
            if (i != (bs.length - 1)) {
                sb.append(toHex(bs[i] & 0xFF));
                sb.append(" ");
            } else {
                sb.append(toHex(bs[i] & 0xFF));
            }
        }
        return sb.toString();
    }

    public static String sokkiaJiaoyan(int c) {
        StringBuffer buffer = new StringBuffer();
        // Each nibble of c becomes the ASCII code of its hex digit, and that code is then printed
        // in hex, e.g. 0x3A gives "33 41".
        int temp = c / 16;
        int a[] = new int[3];
        if (temp > 9) {
            a[0] = temp + 0x37;
        } else {
            a[0] = temp + 0x30;
        }
        temp = c % 16;
        if (temp > 9) {
            a[1] = temp + 0x37;
        } else {
            a[1] = temp + 0x30;
        }
        a[2] = 0;
        buffer.append(toHex(a[0]))
                .append(" ")
                .append(toHex(a[1]));
        return buffer.toString();
    }

    //转换成十六进制字符串
    public static String toHex(int num) {
        StringBuilder sb = new StringBuilder();
        String hex = "";
        int remainder = 0;
        // Recurses on num / 16, then appends the remainder digit, e.g. 255 gives "F" then "FF".
        int quotient = num / 16;
        if (quotient == 0) {
            return toHexUtil(num);
        }
        hex = toHex(quotient);
        remainder = num % 16;
        sb.append(hex).append(toHexUtil(remainder));
        return sb.toString();
    }

    public static String toHexUtil(int num) {
        String hex = "";
        switch (num) {
            case 10:
                hex += "A";
                break;
            case 11:
                hex += "B";
                break;
            case 12:
                hex += "C";
                break;
            case 13:
                hex += "D";
                break;
            case 14:
                hex += "E";
                break;
            case 15:
                hex += "F";
                break;
            default:
                hex += num;
                break;
        }
        return hex;
    }
}
