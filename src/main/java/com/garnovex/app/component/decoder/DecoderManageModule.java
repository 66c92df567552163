/*
 * Plugs the decoder into the app module system. The constructor fills a ModuleInfo with the
 * class's simple name and fixed labels, and name() and info() return it. init sets up the utility
 * library with the Application, then creates the DecoderManage singleton.
 */
package com.garnovex.app.component.decoder;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.garnovex.component.Module;
import com.garnovex.component.ModuleInfo;

public class DecoderManageModule implements Module {

    ModuleInfo moduleInfo;

    public DecoderManageModule() {
        moduleInfo = new ModuleInfo();
        moduleInfo.name = DecoderManageModule.class.getSimpleName();
        moduleInfo.aliasName = "DecoderManage模块";
        moduleInfo.description = "基础库DecoderManage模块";
    }

    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    @Override
    public void init(final Application application) {
        Utils.init(application);
        /* 初始化解码模块 */
        DecoderManage.getInstance();
    }

    @Override
    public String name() {
        return moduleInfo.name;
    }

    /**
     * Nothing is released here, so state made in init stays after unInit.
     */
    @Override
    public void unInit(final Application application) {

    }
}
