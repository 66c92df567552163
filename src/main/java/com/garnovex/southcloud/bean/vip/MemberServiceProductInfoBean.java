package com.garnovex.southcloud.bean.vip;

import com.google.gson.JsonElement;

/**
 * Reply of the membership service query; its data is stored as JSON.
 */
public class MemberServiceProductInfoBean {
    private int code;
    private String msg;
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
