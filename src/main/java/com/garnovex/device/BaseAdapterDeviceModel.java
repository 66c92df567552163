/*
 * Holds a model's name, second name and content, with init and unInit as empty hooks; the
 * no-argument constructor lets the registry create instances reflectively and leaves every field
 * null.
 */
package com.garnovex.device;

import com.garnovex.device.base.content.BaseDeviceContent;

public class BaseAdapterDeviceModel {
    protected String name;
    protected String secondName;
    protected BaseDeviceContent content;

    public BaseAdapterDeviceModel(String name, BaseDeviceContent content) {
        this.name = name;
        this.content = content;
    }

    public BaseDeviceContent getContent() {
        return content;
    }

    public BaseAdapterDeviceModel() {
    }

    public String getName() {
        return name;
    }

    public String getSecondName() {
        return secondName;
    }

    public void init() {
    }

    public void unInit() {
    }
}
