/*
 * IMInvoker that hands each request back unchanged as the reply; InvokeHelper holds one until a
 * bound service installs a real invoker.
 */
package com.rentalix.lib;

import com.rentalix.aidl.AIDLData;
import com.rentalix.aidl.IMInvoker;

public class DefaultIMInvoker implements IMInvoker {

    public AIDLData defaultData;

    public DefaultIMInvoker() {
        defaultData = new AIDLData();
        defaultData.success = false;
    }

    @Override
    public AIDLData invokeMethod(AIDLData data) {
        return data;
    }
}
