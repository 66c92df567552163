/*
 * Decrypts a base64 RSA ciphertext with a base64 PKCS#8 private key and reads the result as UTF-8
 * text. Failures in key parsing or decryption are thrown unchanged to the caller.
 */
package com.garnovex.sthcloud.common.encrypt.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA decryption of the cloud server's data keys (PKCS#8 private key, PKCS#1 padding, base64).
 */
public class RSA {
    public static String decrypt(String base64Data, String base64PrivateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(base64PrivateKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The ciphertext must be a single RSA block, no longer than the key's modulus.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64Data)), StandardCharsets.UTF_8);
    }
}
