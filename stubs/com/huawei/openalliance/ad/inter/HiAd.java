package com.huawei.openalliance.ad.inter;

import android.content.Context;

/**
 * Stand-in for the Huawei Ads SDK's entry object (the ad service is not part of this app): it
 * only keeps the settings the app makes.
 */
public class HiAd {
    private static HiAd instance;
    private boolean initialized;
    private boolean userInfoEnabled;

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }
}
