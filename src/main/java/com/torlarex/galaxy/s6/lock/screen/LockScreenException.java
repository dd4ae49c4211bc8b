package com.torlarex.galaxy.s6.lock.screen;

public final class LockScreenException extends LockScreenBaseException {
    /**
     * Set by each constructor: 1 for a message alone, 4 for the byte-only form, otherwise left at
     * 0.
     */
    protected int errorKind = 0;

    public LockScreenException() {
    }

    public LockScreenException(byte paramByte) {
        this.errorKind = 4;
    }

    public LockScreenException(String paramString) {
        super(paramString);
        this.errorKind = 1;
    }

    public LockScreenException(String paramString, byte paramByte) {
        super(paramString);
    }

    public LockScreenException(Throwable paramThrowable) {
        super(paramThrowable);
        this.errorKind = 0;
    }
}
