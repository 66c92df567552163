/*
 * Enumerates six data-link channels, for phone or receiver connections and radio, each with a
 * fixed integer code from 0 to 5 read through getValue.
 */
package com.garnovex.app.component.device;

public enum NetWorkType {

    PhoneNtrip(0),//手机NTRIP
    PhoneTCP(1),//手机TCP
    PhoneCMCC(2),//手机CMCC
    RTKCMCC(3),//主机CMCC
    PhoneWiseLink(4),//手机WiseLink
    RADIO(5),//电台
    ;private int value  = 0;

    private  NetWorkType(int value) {    //    必须是private的，否则编译错误
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
