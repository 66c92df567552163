package com.garnovex.southcloud.bean;

/**
 * Encrypted reply data: an RSA-encrypted AES key and the AES-encrypted text (base64).
 */
public class HttpEncryptDataBean {
    private String encryptKey;
    private String encryptText;

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptText() {
        return encryptText;
    }
}
