package com.south.survx;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The library's availability check pings and resolves public hosts; under test the network is
 * the loopback stand-ins, so "available" is the device's connectivity as Robolectric reports it.
 */
@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {

    @Implementation
    protected static Utils.Task<Boolean> isAvailableAsync(Utils.Consumer<Boolean> consumer) {
        consumer.accept(NetworkUtils.isConnected());
        return null;
    }
}
