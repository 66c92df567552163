package com.garnovex.southcloud.bean;

/**
 * Body of an HTTP error reply, or a mapped SouthCloudException.
 */
public class HttpErrorBean {
    private String msg;
    private int errorCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
