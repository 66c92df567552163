/*
 * Collects a device content and an Android Context, then builds a GpsLocalDeviceImp from itself;
 * validate rejects the builder while no Context has been set.
 */
package com.garnovex.device.imp.gnss.imp;

import android.content.Context;

import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

/**
 * 本地 GNSS 扩展模块构造者。
 *
 */

public class GpsLocalDeviceBuilder extends DeviceBuilder {

    GpsDefaultContent baseProviderDeviceContent;
    Context context;

    /**
     * GNSS 扩展模块构造者构造函数。
     */
    public GpsLocalDeviceBuilder() {
        super();
        // A default empty content lets build run even if content() is never called.
        baseProviderDeviceContent = new GpsDefaultContent(new MapContentProvider());
    }

    @Override
    public DeviceBuilder content(BaseDeviceContent deviceContent) {

        // Wraps the supplied content's provider and reads the Context from its "context" key; a
        // missing key leaves context null.
        baseProviderDeviceContent = new GpsDefaultContent(deviceContent.getContentProvider());
        context = deviceContent.get("context", null);
        return this;
    }

    /**
     * 检查模块构造者参数的合法性。
     *
     * @return 返回检查结果。
     */
    @Override
    public boolean validate() {
        // A missing Context is the only case that fails validation.
        if (context == null) {
            return false;
        }

        return true;
    }

    /**
     * 返回 GNSS 扩展模块实例。
     *
     * @return 返回 GNSS 扩展模块实例。
     */
    @Override
    public GpsLocalDeviceImp build() {
        return new GpsLocalDeviceImp(this);
    }

}
