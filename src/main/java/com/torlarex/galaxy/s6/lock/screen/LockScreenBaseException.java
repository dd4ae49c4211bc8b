/*
 * Checked exception with the usual constructors: none, a message or a cause.
 */
package com.torlarex.galaxy.s6.lock.screen;

public class LockScreenBaseException extends Exception {

    public LockScreenBaseException() {
    }

    public LockScreenBaseException(String message) {
        super(message);
    }

    public LockScreenBaseException(Throwable cause) {
        super(cause);
    }
}
