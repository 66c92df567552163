package com.garnovex.component;

import android.app.Application;

/**
 * A library component that the ModuleManager starts with the app and stops with it.
 */
public interface Module {
    ModuleInfo info();

    String name();

    void init(Application application);

    void unInit(Application application);
}
