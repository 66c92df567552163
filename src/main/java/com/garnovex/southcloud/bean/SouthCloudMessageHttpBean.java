package com.garnovex.southcloud.bean;

import java.util.Locale;

/**
 * Cloud message queries.
 */
public class SouthCloudMessageHttpBean {

    public enum MessageTypeEnum {
        SYSTEM, ACTIVITY, PERSONAL;

        /** The messageType query value. */
        public String toUrlParamName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
