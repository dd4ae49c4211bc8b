/*
 * Records in errorKind which constructor built it: 0 for none, a cause, or a message with a code;
 * 1 for a message alone; and 4 for a code alone, whose byte is not kept.
 */
package com.torlarex.galaxy.s6.lock.screen;

public final class LockScreenException extends LockScreenBaseException {
    protected int errorKind = 0;

    public LockScreenException() {
    }

    public LockScreenException(byte code) {
        this.errorKind = 4;
    }

    public LockScreenException(String message) {
        super(message);
        this.errorKind = 1;
    }

    public LockScreenException(String message, byte code) {
        super(message);
    }

    public LockScreenException(Throwable cause) {
        super(cause);
        this.errorKind = 0;
    }
}
