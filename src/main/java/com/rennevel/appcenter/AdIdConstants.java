/*
 * Holds static settings shared by the ad code; the static initializer assembles appId once, and
 * InterstitialAdLoader joins it with a slot ID to form ad unit IDs.
 */
package com.rennevel.appcenter;

public final class AdIdConstants {

    public static String cacheDirName = "";
    public static String configToken = "";

    /**
     * When true, the config token is not checked and CloudConfig logs what it loads.
     */
    public static boolean debug = false;

    public static String appId = "";

    public static String exitAdId = "";

    public static String enterAdId = "";

    /**
     * AppCenterConfig checks feed package names against this list to use a bundled drawable; while
     * it is empty, icons always come from the cache or a download.
     */
    public static final String[] packageNames = {};

    private static String adIdPrefix = "ca-app-pub-";
    private static String adIdSegment1 = "0";
    private static String adIdSegment2 = "0";
    private static String adIdSegment3 = "0";
    private static String adIdSegment4 = "0";
    private static String adIdSegment5 = "0";
    private static String adIdSegment6 = "0";
    private static String adIdSegment7 = "0";
    private static String adIdSegment8 = "0";
    private static String adIdSegment9 = "0";
    private static String adIdSegment10 = "0";
    private static String adIdSegment11 = "0";
    private static String adIdSegment12 = "0";
    private static String adIdSegment13 = "0";
    private static String adIdSegment14 = "0";
    private static String adIdSegment15 = "0";
    private static String adIdSegment16 = "0";
    static {

        // Runs once at class initialization and joins the prefix and the sixteen segments in
        // order; later changes to these private fields would not update appId.
        appId = adIdPrefix + adIdSegment1 + adIdSegment2 + adIdSegment3 + adIdSegment4
                + adIdSegment5 + adIdSegment6 + adIdSegment7 + adIdSegment8 + adIdSegment9
                + adIdSegment10 + adIdSegment11 + adIdSegment12 + adIdSegment13 + adIdSegment14
                + adIdSegment15 + adIdSegment16;
    }
}
