package com.garnovex.component;

/**
 * Name, display name and description of a Module.
 */
public class ModuleInfo {
    public String name;
    public String aliasName;
    public String description;
}
