/*
 * Gson record of one product's authorization inside UserAuthorizationInfoBean's list: its product
 * number, offline allowance and expiry in ms, and its authorized modules.
 */
package com.garnovex.southcloud.bean.vip;

import java.util.List;

/**
 * One product's module authorization: times in ms.
 */
public class MemberAuthorizationInfoListBean {
    private int productNumber;
    private long offlineDuration;
    private long expireTime;
    private List<ProductModuleBean> productModules;

    public int getProductNumber() {
        return productNumber;
    }

    public long getOfflineDuration() {
        return offlineDuration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public List<ProductModuleBean> getProductModules() {
        return productModules;
    }

    /**
     * Only the module id is read from each module entry.
     */
    public static class ProductModuleBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
