package android.app.wallpaper;

/**
 * For the test host only: Robolectric 4.18.1's ShadowWallpaperManager has fields of this Android 16
 * type, which SDK 35 lacks, so WallpaperManager can't load under it without this empty stand-in.
 */
public final class WallpaperDescription {
}
