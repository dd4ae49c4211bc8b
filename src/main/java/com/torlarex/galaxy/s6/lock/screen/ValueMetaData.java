package com.torlarex.galaxy.s6.lock.screen;

/**
 * Describes a value by its type code.
 */
public class ValueMetaData {
    /**
     * Set only by the constructor, so a value's type code never changes.
     */
    public final byte type;

    public ValueMetaData(byte type) {
        this.type = type;
    }
}
