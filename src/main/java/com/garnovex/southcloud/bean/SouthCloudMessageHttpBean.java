package com.garnovex.southcloud.bean;

/**
 * Cloud message queries.
 */
public class SouthCloudMessageHttpBean {

    public enum MessageTypeEnum {
        SYSTEM, ACTIVITY, PERSONAL;

        /** The messageType query value. */
        public String toUrlParamName() {
            return name().toLowerCase();
        }
    }
}
