/*
 * Holds two constant endpoint lists, one for uploading app logs and one for checking configuration
 * updates, each naming two hosts.
 */
package com.torlarex.galaxy.s6.lock.screen;

public final class UmengUrls {
    public static final String[] logUrls = new String[]{
            "a" + "http://alog.umeng.com/app_logs", "a" + "http://alog.umeng.co/app_logs"
    };

    public static final String[] configUrls = new String[]{
            "a" + "http://oc.umeng.com/check_config_update",
            "a" + "http://oc.umeng.co/check_config_update"
    };
}
