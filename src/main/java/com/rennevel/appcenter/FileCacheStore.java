/*
 * Implements ImageStore over plain files in a single directory on external storage, built once in
 * the constructor; each name passed in is appended directly to that path.
 */
package com.rennevel.appcenter;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Stores cached images as files in a directory named after AdIdConstants.cacheDirName on external
 * storage.
 */
public final class FileCacheStore implements ImageStore {
    private String cacheDir = "";

    public FileCacheStore() {
        String root = Environment.getExternalStorageDirectory().getPath();
        // The trailing separator lets every method form a file path by plain concatenation with
        // the name.
        this.cacheDir = (root + File.separator + AdIdConstants.cacheDirName + File.separator);
        File dir = new File(this.cacheDir);
        // The directory is created when absent, including any missing parents.
        if (!dir.exists())
            dir.mkdirs();
    }

    @Override
    public final byte[] loadImageBytes(String name) {
        try (FileInputStream in = new FileInputStream(this.cacheDir + name)) {
            // The buffer is sized from available(), then filled by a single read call.
            byte[] data = new byte[in.available()];
            in.read(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the file is missing or reading throws, so callers get null rather than an
        // exception.
        return null;
    }

    @Override
    public final boolean hasCachedImage(String name) {
        File file = new File(this.cacheDir + name);
        return file.exists();
    }

    @Override
    public final void saveImageBytes(String name, byte[] data) {
        // Opening the stream replaces any existing file with the same name.
        try (FileOutputStream out = new FileOutputStream(this.cacheDir + name)) {
            out.write(data);
        } catch (Exception e) {
            // A partial file is deleted, so hasCachedImage does not report a corrupt entry.
            new File(this.cacheDir + name).delete();
            e.printStackTrace();
        }
    }
}
