/*
 * Contract for storing and reading image bytes under a string cache key.
 */
package com.rennevel.appcenter;

public interface ImageStore {

    boolean hasCachedImage(String cacheKey);

    void saveImageBytes(String cacheKey, byte[] imgbytes);

    byte[] loadImageBytes(String cacheKey);
}
