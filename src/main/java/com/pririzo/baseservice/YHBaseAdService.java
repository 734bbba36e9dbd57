/*
 * Base class for ad services. initServiceConfig loads a BaseAdConfig for the named service, and
 * the isOpen methods report which ad formats that config enables. The on methods relay ad events
 * to the NotifyAdCallback singleton, so a subclass can report its ad events through one place. The
 * FrameLayout set by setFrameLayout is kept for subclasses.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.interfaces.YHAdInterface;
import com.pririzo.interfaces.YHCommonInterface;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.util.YHConfigManager;

import java.util.List;

public abstract class YHBaseAdService extends YHBaseService implements YHAdInterface {
    /**
     * Stays null until initServiceConfig runs, so every isOpen method throws a
     * NullPointerException if it is called earlier.
     */
    protected BaseAdConfig baseAdConfig;
    /**
     * Only stored here, for subclasses to use.
     */
    protected FrameLayout frameLayout;

    @Override
    public void initServiceConfig(String serviceName, JsonElement info) {
        super.initServiceConfig(serviceName,info);
        Log.d("YHBaseAdService","initServiceConfig: "+serviceName);
        // loadServiceConfig is given BaseAdConfig.class, and its result is cast to that type.
        baseAdConfig = (BaseAdConfig) YHConfigManager.getInstance().loadServiceConfig(serviceName,info, BaseAdConfig.class);
    }

    public boolean isOpenBannerAd(){
        return baseAdConfig.isOpenBannerAd();
    }

    public boolean isOpenInterstitialAd() {
        return baseAdConfig.isOpenInterstitialAd();
    }

    public boolean isOpenNativeAd() {
        return baseAdConfig.isOpenNativeAd();
    }

    public boolean isOpenRewardAd() {
        return baseAdConfig.isOpenRewardAd();
    }

    public boolean isOpenSplashAd() {
        return baseAdConfig.isOpenSplashAd();
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle, JsonElement info) {
        super.onCreate(activity, bundle, info);
    }

    /**
     * Each of these event methods does nothing but forward one event to NotifyAdCallback.
     */
    public void onBannerWasClicked() {
        NotifyAdCallback.getInstance().bannerWasClicked();
    }

    public void onBannerWasShowed() {
        NotifyAdCallback.getInstance().bannerWasShowed();
    }

    public void onInterstitialWasClicked() {
        NotifyAdCallback.getInstance().interstitialWasClicked();
    }

    public void onInterstitialWasClosed() {
        NotifyAdCallback.getInstance().interstitialWasClosed();
    }

    public void onInterstitialWasShowed() {
        NotifyAdCallback.getInstance().interstitialWasShowed();
    }

    public void onRewardedVideoWasClicked() {
        NotifyAdCallback.getInstance().rewardedVideoWasClicked();
    }

    public void onRewardedVideoWasClosed() {
        NotifyAdCallback.getInstance().rewardedVideoWasClosed();
    }

    public void onRewardedVideoWasCompleted() {
        NotifyAdCallback.getInstance().rewardedVideoWasCompleted();
    }

    public void onRewardedVideoWasShowed() {
        NotifyAdCallback.getInstance().rewardedVideoWasShowed();
    }

    @Override
    public void setFrameLayout(FrameLayout frame) {
        frameLayout = frame;
    }

    /**
     * A null list makes every lifecycle method in YHBaseService return at once, so this base
     * forwards no lifecycle events.
     */
    @Override
    protected List<YHCommonInterface> commonInterfaces() {
        return null;
    }
}
