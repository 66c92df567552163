/*
 * Result codes of a module licence check: the two available results are 0 and 1, and each refusal
 * reason has its own negative code.
 */
package com.garnovex.southcloud.vip;

/**
 * Result of a module licence check (IAccountInterface.checkProductNumAvailable).
 */
public enum VIPAuthResult {
    AVAILABLE(0),
    PERMANENT_AVAILABLE(1),
    NO_AUTH_INFO(-1),
    NO_THIS_MODULE(-2),
    EXPIRED(-3),
    OFFLINE_EXPIRED(-4),
    LOCAL_TIME_EXCEPTION(-5);

    /**
     * A stable integer form of each result, for callers that pass results as numbers.
     */
    private final int code;

    VIPAuthResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
