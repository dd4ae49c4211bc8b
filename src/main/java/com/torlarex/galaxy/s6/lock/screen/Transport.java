package com.torlarex.galaxy.s6.lock.screen;

/**
 * Moves bytes in and out; StreamBridge does it over streams.
 */
public abstract class Transport {

	/**
	 * Reads up to len bytes into buf at off and returns how many were read.
	 */
	public abstract int read(byte[] buf, int off, int len) throws LockScreenException;

	/**
	 * Counterpart of read: sends len bytes of buf starting at off.
	 */
	public abstract void write(byte[] buf, int off, int len) throws LockScreenException;
}
