package com.garnovex.southcloud.bean;

/**
 * Reply envelope whose data is a plain string.
 */
public class HttpStringDataBean {
    private int code;
    private String msg;
    private String data;

    public String getData() {
        return data;
    }
}
