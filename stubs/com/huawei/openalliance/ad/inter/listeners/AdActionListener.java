package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the Huawei Ads SDK's ad action listener (the ad service is not part of this app).
 */
public interface AdActionListener {

    void onAdShowed();

    void onAdClick();
}
