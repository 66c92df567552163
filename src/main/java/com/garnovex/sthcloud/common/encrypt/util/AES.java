/*
 * Encrypts and decrypts UTF-8 text, using the UTF-8 bytes of the key string directly as the AES
 * key, so the key must encode to 16, 24 or 32 bytes. Text from encryptToBase64 comes back
 * unchanged through decryptFromBase64 with the same key.
 */
package com.garnovex.sthcloud.common.encrypt.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the cloud server's data text and of stored values (ECB, PKCS#5 padding, base64).
 */
public class AES {
    public static String decryptFromBase64(String base64Data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // The MIME decoder ignores line breaks, so wrapped base64 still decodes.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64Data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            // A key of the wrong length, or data that does not unpad with this key, reaches
            // callers as this unchecked wrapper.
            throw new IllegalStateException(e);
        }
    }

    public static String encryptToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
