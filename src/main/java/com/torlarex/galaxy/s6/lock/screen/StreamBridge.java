/*
 * Adapts Java I/O streams to the Transport read and write calls, wrapping each IOException in a
 * LockScreenException. The public constructor sets only the output side, so reads fail until an
 * inputStream is assigned.
 */
package com.torlarex.galaxy.s6.lock.screen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamBridge extends Transport {

	/**
	 * Stream data in from.
	 */
	protected InputStream inputStream = null;

	/**
	 * Stream data out in to.
	 */
	protected OutputStream outputStream = null;

	protected StreamBridge() {
	}

	public StreamBridge(OutputStream os) {
		outputStream = os;
	}

	@Override
	public final int read(byte[] buf, int off, int len) throws LockScreenException {
		if (inputStream == null) {
			throw new LockScreenException("Cannot read from null inputStream");
		}
		int bytes_read;
		try {
			bytes_read = inputStream.read(buf, off, len);
		} catch (IOException e) {
			throw new LockScreenException(e);
		}
		// A negative count means end of stream; it is reported as an exception, so callers never
		// receive -1.
		if (bytes_read < 0) {
			throw new LockScreenException((byte) 0);
		}
		return bytes_read;
	}

	@Override
	public final void write(byte[] buf, int off, int len) throws LockScreenException {
		if (outputStream == null) {
			throw new LockScreenException("Cannot write to null outputStream");
		}
		try {
			outputStream.write(buf, off, len);
		} catch (IOException e) {
			throw new LockScreenException(e);
		}
	}
}
