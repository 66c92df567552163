package com.rentalix.aidl;

import com.rentalix.aidl.AIDLData;

// The companion service's entry: one JSON request in, one JSON reply out.
interface IMRegister {
    AIDLData invokeMethod(in AIDLData data);
}
