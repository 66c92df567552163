package com.rentalix.aidl.bean;

/**
 * Thrown by a client proxy when a remote call fails.
 */
public class RentalixInvokeFailException extends RuntimeException {

    public RentalixInvokeFailException(String message, Throwable cause) {
        super(message, cause);
    }
}
