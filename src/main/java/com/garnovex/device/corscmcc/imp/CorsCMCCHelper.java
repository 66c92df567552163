/*
 * Static pass-throughs that return the OooO0O0 SDK's version and expiry strings to callers.
 */
package com.garnovex.device.corscmcc.imp;

import com.cmcc.sy.hap.nav.OooO0O0;

public class CorsCMCCHelper {

    public static String getCmccSdkVersion()
    {
        return OooO0O0.getSdkVersion();
    }

    public static String getCmccExpireDate()
    {
        return OooO0O0.getExpireDate();
    }
}
