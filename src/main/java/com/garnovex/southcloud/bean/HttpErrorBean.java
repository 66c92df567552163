package com.garnovex.southcloud.bean;

/**
 * Body of an HTTP error reply, or a mapped SouthCloudException.
 */
public class HttpErrorBean {
    private Integer code = 0;
    private String msg;
    private int errorCode;

    /** The reply envelope's code (0 = success). */
    public Integer getCode() {
        return code;
    }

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
