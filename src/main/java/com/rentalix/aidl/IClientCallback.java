package com.rentalix.aidl;

/**
 * A callback that the service calls back on; InvokeHelper keeps the registered ones.
 */
public interface IClientCallback {
}
