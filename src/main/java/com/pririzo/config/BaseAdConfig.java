package com.pririzo.config;

/**
 * The ad kinds a service has switched on; a switch missing from the config is off.
 */
public class BaseAdConfig extends BaseConfig {
    private boolean openBannerAd;
    private boolean openInterstitialAd;
    private boolean openNativeAd;
    private boolean openRewardAd;
    private boolean openSplashAd;

    public boolean isOpenBannerAd() {
        return openBannerAd;
    }

    public boolean isOpenInterstitialAd() {
        return openInterstitialAd;
    }

    public boolean isOpenNativeAd() {
        return openNativeAd;
    }

    public boolean isOpenRewardAd() {
        return openRewardAd;
    }

    public boolean isOpenSplashAd() {
        return openSplashAd;
    }
}
