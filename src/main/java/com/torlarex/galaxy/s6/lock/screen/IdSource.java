package com.torlarex.galaxy.s6.lock.screen;

/**
 * A source of one device id, registered under its name.
 */
public abstract class IdSource {
    public final String name;

    public IdSource(String name) {
        this.name = name;
    }

    public String getAndroidId() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }
}
