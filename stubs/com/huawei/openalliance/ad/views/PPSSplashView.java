package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

import java.util.List;

/**
 * Stand-in for the Huawei Ads SDK's splash view (the ad service is not part of this app). Without
 * a usable ad slot id the load fails: onAdFailedToLoad, then onAdDismissed. Otherwise it shows a
 * plain placeholder ad with the app's logo and media name: onAdLoaded, onAdShowed, a tap reports
 * onAdClick, and onAdDismissed follows after a short display time.
 */
public class PPSSplashView extends RelativeLayout {
    public static final int ERROR_CODE_NO_AD_ID = 1001;
    private static final long DISPLAY_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdSlotParam adSlotParam;
    private int sloganResId;
    private View logo;
    private int logoResId;
    private int mediaNameResId;
    private AdListener adListener;
    private AdActionListener adActionListener;
    private final Runnable dismiss = () -> adListener.onAdDismissed();

    public PPSSplashView(Context context) {
        super(context);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setSloganResId(int sloganResId) {
        this.sloganResId = sloganResId;
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public void setMediaNameResId(int mediaNameResId) {
        this.mediaNameResId = mediaNameResId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdActionListener(AdActionListener adActionListener) {
        this.adActionListener = adActionListener;
    }

    public void loadAd() {
        // the slogan shows while the ad loads
        setBackgroundResource(sloganResId);
        handler.post(() -> {
            // Unlike the SDK, no ad is requested from a server here: only the first ad id is
            // checked, and it is shown as text.
            List<String> ids = adSlotParam == null ? null : adSlotParam.getAdIds();
            if (ids == null || ids.isEmpty() || TextUtils.isEmpty(ids.get(0))) {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_AD_ID);
                adListener.onAdDismissed();
                return;
            }
            adListener.onAdLoaded();
            showPlaceholder(ids.get(0));
            adActionListener.onAdShowed();
            handler.postDelayed(dismiss, DISPLAY_TIME_MS);
        });
    }

    private void showPlaceholder(String adId) {
        TextView ad = new TextView(getContext());
        ad.setText((adSlotParam.isTest() ? "Test ad " : "Ad ") + adId);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF2E7D32);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> adActionListener.onAdClick());
        if (logo instanceof ViewGroup) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(logoResId);
            TextView mediaName = new TextView(getContext());
            mediaName.setText(mediaNameResId);
            mediaName.setTextColor(Color.BLACK);
            ((ViewGroup) logo).addView(icon);
            ((ViewGroup) logo).addView(mediaName);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // a removed ad stops counting down
        handler.removeCallbacks(dismiss);
    }
}
