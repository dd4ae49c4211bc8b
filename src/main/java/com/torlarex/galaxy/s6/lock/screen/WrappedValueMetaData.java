package com.torlarex.galaxy.s6.lock.screen;

public final class WrappedValueMetaData extends ValueMetaData {
    public final ValueMetaData wrapped;

    /**
     * The wrapped metadata is stored as given and is not checked for null.
     */
    public WrappedValueMetaData(ValueMetaData wrapped) {
        // fixed type code for this kind of value
        super((byte) 15);
        this.wrapped = wrapped;
    }
}
