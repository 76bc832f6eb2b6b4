package com.huawei.openalliance.ad.inter;

import android.content.Context;

/**
 * Stand-in for the Huawei Ads SDK's splash settings (the ad service is not part of this app).
 */
public class HiAdSplash {
    private static HiAdSplash instance;
    private int sloganDefTime;

    public static synchronized HiAdSplash getInstance(Context context) {
        if (instance == null) {
            instance = new HiAdSplash();
        }
        return instance;
    }

    /**
     * Unlike the SDK, this stored time changes nothing.
     */
    public void setSloganDefTime(int time) {
        sloganDefTime = time;
    }
}
