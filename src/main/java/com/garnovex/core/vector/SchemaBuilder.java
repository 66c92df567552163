package com.garnovex.core.vector;

/** Starts a schema of the given name (Schema.build). */
public class SchemaBuilder {
    String name;

    public SchemaBuilder(String name) {
        this.name = name;
    }
}
