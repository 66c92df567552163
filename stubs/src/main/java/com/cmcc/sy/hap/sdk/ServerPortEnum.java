// Stand-in for the CMCC network-RTK SDK (com.cmcc.sy.hap, a vendor library no registry serves).
package com.cmcc.sy.hap.sdk;

/** Service port of the differential service (coordinate frame). */
public enum ServerPortEnum {
    CMCC_PORT_A,
    CMCC_PORT_B,
    CMCC_PORT_C
}
