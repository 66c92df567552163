/*
 * String helpers for random codes, padded AES encryption of passwords, a phone number format check
 * and an emptiness test.
 */
package com.garnovex.southcloud.network.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.spec.IvParameterSpec;

public class StringUtils {
    /**
     * Letters come first, then digits: length 7 gives 3 lowercase letters then 4 digits, 0 gives
     * an empty string, and a negative length throws from the StringBuilder constructor.
     */
    public static String getRandomString( int length){
        String base = "qwertyuiopasdfghjklzxcvbnm";
        String numberBase = "0123456789";
        Random random = new Random();
        int letterCount = length / 2;
        int numberCount = length - letterCount;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < letterCount; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        for (int i = 0; i < numberCount; i++) {
            int number = random.nextInt(numberBase.length());
            sb.append(numberBase.charAt(number));
        }
        return sb.toString();
    }
    private static String padString(String source){
        // The NoPadding cipher needs whole 16-byte blocks, so spaces are added until the byte
        // count is a multiple of 16. "abc" gets 13, and a 16-byte input gets a full extra 16.
        int paddingLen = 16 - source.getBytes().length % 16;
        for(int i=0;i<paddingLen;i++){
            source+=" ";
        }
        return source;
    }

    public static String aesEncryption(String password) {
        password = padString(password);
        IvParameterSpec iv = new IvParameterSpec("AES_KEY_16_BYTES".getBytes());
        byte[] encryption = EncryptUtils.encryptAES(password.getBytes(), "AES_KEY_16_BYTES".getBytes(), "AES/CBC/NoPadding", iv.getIV());
        return EncodeUtils.base64Encode2String(encryption);
    }

    /**
     * Requires 11 characters: a leading 1, one from the bracketed class, then nine digits, e.g.
     * "13812345678". Null or empty is false.
     */
    public static boolean isChinaPhoneLegal(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern p = Pattern.compile("^[1][3,4,5,7,8,9,6][0-9]{9}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isEmpty(String str){
        if(str==null){
            return true;
        }
        if(str.trim().isEmpty()){
            return true;
        }
        // The literal check is case-sensitive and untrimmed, so "null" and "NULL" count as empty
        // but "Null" and " null " do not.
        if("null".equals(str) || "NULL".equals(str)){
            return true;
        }
        return false;
    }
}
