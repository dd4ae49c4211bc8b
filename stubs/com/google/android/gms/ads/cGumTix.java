// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it lets the app run and shows no ads.
package com.google.android.gms.ads;

public final class cGumTix {
    private final int width;
    private final int height;

    public cGumTix(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int SdyfpfK() {
        return width;
    }

    public int LofQjLP() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof cGumTix && ((cGumTix) other).width == width && ((cGumTix) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
