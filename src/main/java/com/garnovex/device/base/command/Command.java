package com.garnovex.device.base.command;

/**
 * A command to a device; build() gives the bytes written to its link.
 */
public abstract class Command {
    public abstract byte[] build();
}
