// Stand-in for the CMCC network-RTK SDK (com.cmcc.sy.hap, a vendor library no registry serves).
package com.cmcc.sy.hap.sdk;

/** Source node (correction stream) of the differential service. */
public enum SourceNodeEnum {
    NODE1,
    NODE4,
    NODE8,
    NODE11
}
