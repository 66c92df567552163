/*
 * Describes the coordinate system component to the module framework: the constructor fills a
 * ModuleInfo whose name is the class's simple name, and init and unInit do nothing.
 */
package com.garnovex.app.component.coordinatesystem;

import android.app.Application;

import com.garnovex.component.Module;
import com.garnovex.component.ModuleInfo;

public class CoordinateSystemManagerModule implements Module {

    ModuleInfo moduleInfo;

    public CoordinateSystemManagerModule() {
        moduleInfo = new ModuleInfo();
        moduleInfo.name = CoordinateSystemManagerModule.class.getSimpleName();
        // Display labels reading "coordinate system management module" and "base library
        // coordinate system management module".
        moduleInfo.aliasName = "坐标系管理模块";
        moduleInfo.description = "基础库坐标系管理模块";
    }

    @Override
    public ModuleInfo info() {
        return moduleInfo;
    }

    @Override
    public String name() {
        return moduleInfo.name;
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public void unInit(Application context) {
    }


}
