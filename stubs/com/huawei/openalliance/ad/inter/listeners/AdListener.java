package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the Huawei Ads SDK's ad load listener (the ad service is not part of this app).
 */
public interface AdListener {

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdDismissed();
}
