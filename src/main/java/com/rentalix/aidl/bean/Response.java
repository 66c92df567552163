package com.rentalix.aidl.bean;

/**
 * The service's reply: an error code and message, and the data on success.
 */
public class Response {

    public int errorCode;

    public String errorMsg;

    public Object data;
}
