/*
 * Keeps modules with unique names in registration order and remembers the Application between init
 * and unInit, so any module registered in that window starts at once.
 */
package com.garnovex.component;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered modules in order. A module registered after init runs is started at once.
 */
public class ModuleManager {
    public static final ModuleManager instance = new ModuleManager();

    private final List<Module> modules = new ArrayList<>();
    private Application application;

    private ModuleManager() {
    }

    public synchronized void register(Module module) {
        if (module == null) return;
        for (Module m : modules) {
            // A later module with an already registered name is ignored, and the first one stays.
            if (m.name().equals(module.name())) return;
        }
        modules.add(module);
        if (application != null) {
            module.init(application);
        }
    }

    public synchronized void init(Application application) {
        this.application = application;
        // Iterating a copy lets a module register others from its init; register starts those
        // itself, so they are not started twice here.
        for (Module m : new ArrayList<>(modules)) {
            m.init(application);
        }
    }

    public synchronized void unInit(Application application) {
        for (Module m : new ArrayList<>(modules)) {
            m.unInit(application);
        }
        this.application = null;
    }
}
