/*
 * ImageStore backed by the app's private internal files through the Context file API, with each
 * name used directly as a file name.
 */
package com.rennevel.appcenter;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class InternalFileCache implements ImageStore {

	private Context context = null;

	public InternalFileCache(Context context) {
		this.context = context;
	}

	@Override
	public final byte[] loadImageBytes(String imageName) {
		// A missing file returns null without opening any stream.
		if (hasCachedImage(imageName)) {
			try (FileInputStream fin = context.openFileInput(imageName)) {
				byte[] rawData = new byte[fin.available()];
				fin.read(rawData);
				return rawData;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public final boolean hasCachedImage(String imageName) {
		File f = context.getFileStreamPath(imageName);
		return f.exists();
	}

	@Override
	public final void saveImageBytes(String imageName, byte[] data) {
		// MODE_PRIVATE replaces any existing file of that name and keeps it readable only by this
		// app.
		try (FileOutputStream fos = context.openFileOutput(imageName,
					Context.MODE_PRIVATE)) {
			fos.write(data);
			fos.flush();
		} catch (Exception e) {
			// After a failed write any partial file is deleted, so hasCachedImage reports false;
			// errors from the delete are printed and ignored.
			try {
				if (hasCachedImage(imageName)) {
					context.deleteFile(imageName);
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}

			e.printStackTrace();
		}
	}
}
