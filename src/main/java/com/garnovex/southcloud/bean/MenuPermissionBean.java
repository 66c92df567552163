package com.garnovex.southcloud.bean;

import java.util.List;

/**
 * Reply of the menu permission query: the permitted menu codes.
 */
public class MenuPermissionBean {
    private int code;
    private String msg;
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
