/*
 * Ad calls that a service implements for the game. Banner, native, interstitial and rewarded ads
 * are shown, hidden or checked by placement tag with the running activity, and setFrameLayout
 * hands the service a FrameLayout.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

public interface YHAdInterface {
    void hideBanner(Activity activity);

    void hideNativeAd(Activity activity);

    boolean isIncentivizedAdAvailableForTag(String tag, Activity activity);

    boolean isInterstitialAdAvailableForTag(String tag, Activity activity);

    boolean isNativeAdReady(Activity activity);

    void setFrameLayout(FrameLayout layout);

    void showBanner(boolean isTop, String tag, Activity activity);

    void showIncentivizedAdForTag(String tag, Activity activity);

    void showInterstitialAdForTag(String tag, Activity activity);

    void showNativeAd(String tag, int pixelY, Activity activity);

    void ShowAdDebugger();
}
