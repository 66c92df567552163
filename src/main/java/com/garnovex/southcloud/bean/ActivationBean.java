package com.garnovex.southcloud.bean;

/**
 * Replies of the activation endpoints; the decrypted data is an {@link Activation}.
 */
public class ActivationBean {

    /**
     * One device's activation: the end of the authorization (ms, as text), the bound mail, the
     * free tries left and the authorized modules (a JSON array of {id, name, authTime, endTime}).
     */
    public static class Activation {
        private String endTime;
        private String mail;
        private Integer limitTimes;
        private String productModules;

        public String getEndTime() {
            return endTime;
        }

        public String getMail() {
            return mail;
        }

        public Integer getLimitTimes() {
            return limitTimes;
        }

        public String getProductModules() {
            return productModules;
        }
    }
}
