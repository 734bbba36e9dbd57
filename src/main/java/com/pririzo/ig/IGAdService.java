/*
 * Bridges the game's ad requests from the YHBaseAdService base class to GCenterSDK. Each public
 * show method passes its slot to a private helper, which fills an option object, hands it to the
 * SDK, and turns SDK callbacks into the base class's banner, interstitial and rewarded-video
 * notifications. onCreate must run first: it stores the AppActivity and looks up the banner and
 * native containers that the show and hide methods write into. Banner and feed ads render inside
 * those containers, while interstitial and rewarded ads are shown on the stored activity. The
 * three availability checks return true, so show requests go straight to the SDK.
 */
package com.pririzo.ig;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.ads.options.BannerAdOption;
import com.quaveza.gcenter.sdk.ads.options.FeedAdOption;
import com.quaveza.gcenter.sdk.ads.options.InterActionAdOption;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdDefaultCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdInterActionCallBack;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.YHBaseAdService;

public class IGAdService extends YHBaseAdService {
    private static String TAG = "YH-IGAdService";
    /**
     * Set in onCreate. The interstitial and rewarded helpers pass it to the SDK, and the rewarded
     * helper also sends a value to native code through it.
     */
    AppActivity mThisActivity;
    /**
     * Host for banner views, found by id in the activity's ad view. It stays null until onCreate,
     * so calling hideBanner before then throws NullPointerException.
     */
    private ViewGroup bannerContainer;
    private ViewGroup nativeContainer;

    @Override
    public void showBanner(boolean isShow, String slot, Activity activity) {
        // isShow and activity are ignored, so every call reloads a banner into the container found
        // in onCreate.
        showBannerAd(slot);
    }

    @Override
    public void hideBanner(Activity activity) {
        // Removing the views as well as hiding the container drops the SDK's banner, so the next
        // showBannerAd starts from an empty container.
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void showNativeAd(String slot, int adheight, Activity activity) {
        showFeedAd(slot,adheight);
    }

    @Override
    public void hideNativeAd(Activity activity) {
        nativeContainer.removeAllViews();
        nativeContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        // Always true, so callers never wait for a native ad to load before calling showNativeAd.
        return true;
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String s, Activity activity) {
        return true;
    }

    @Override
    public void showInterstitialAdForTag(String slot, Activity activity) {
        // This check always passes, since the method above returns true for any slot.
        if (isInterstitialAdAvailableForTag(slot, activity)) {
            showInteractionAd(slot);
        }
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String s, Activity activity) {
        return true;
    }

    @Override
    public void showIncentivizedAdForTag(String s, Activity activity) {
        if (isIncentivizedAdAvailableForTag(s, activity)){
            showRewardAd(s);
        }
    }

    @Override
    public void ShowAdDebugger() {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, JsonElement extra) {
        super.onCreate(activity, savedInstanceState, extra);
        // The cast requires the hosting activity to be an AppActivity, whose getAdView supplies
        // the layout holding both containers. Any other activity type throws ClassCastException
        // here.
        mThisActivity = (AppActivity) activity;
        bannerContainer = mThisActivity.getAdView().findViewById(R.id.bannerContainer);
        nativeContainer = mThisActivity.getAdView().findViewById(R.id.nativeContainer);
    }

    /**
     * 展示 banner 广告
     */
    private void showBannerAd(String slot) {
        Log.d(TAG, "showBannerAd: ");
        // Old banner views are removed before the SDK adds a new one, so repeated calls do not
        // stack banners.
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.VISIBLE);
        BannerAdOption option = new BannerAdOption();
        option.index = slot;
        GCenterSDK.getInstance().showBannerAd(bannerContainer, option, new IAdBannerCallBack() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "banner onADExposed");
                // The base class is told a banner was shown on exposure, not on load success.
                onBannerWasShowed();
            }

            @Override
            public void onAdLoadStart() {
                Log.d(TAG, "banner onAdLoadStart");
            }

            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "banner onAdLoadSuccess");
            }

            @Override
            public void onAdLoadFailure(String s) {
                Log.d(TAG, "banner onAdLoadFailure, msg = " + s);
            }

            @Override
            public void onAdFailed(String s) {
                Log.d(TAG, "banner onAdFailed, msg = " + s);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "banner onAdClick");
                onBannerWasClicked();
            }
        });
    }

    /**
     * 展示 信息流广告
     */
    private void showFeedAd(String slot, int adheight) {
        // Moves the container up by adheight pixels from its layout position; for example, an
        // adheight of 200 gives a translationY of -200. The offset is set on every call, so it
        // follows the latest height.
        nativeContainer.setTranslationY(-adheight);
        nativeContainer.removeAllViews();
        nativeContainer.setVisibility(View.VISIBLE);
        FeedAdOption option = new FeedAdOption();
        option.index = slot;
        // Feed callbacks only log, so the base class gets no notice of feed exposure, clicks or
        // failures.
        GCenterSDK.getInstance().showFeedAd(nativeContainer, option, new IAdDefaultCallBack() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "feed onADExposed");
            }

            @Override
            public void onAdLoadStart() {
                Log.d(TAG, "feed onAdLoadStart");
            }

            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "feed onAdLoadSuccess");
            }

            @Override
            public void onAdLoadFailure(String s) {
                Log.d(TAG, "feed onAdLoadFailure, msg = " + s);
            }

            @Override
            public void onAdFailed(String s) {
                Log.d(TAG, "feed onAdFailed, msg = " + s);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "feed onAdClick");
            }

            @Override
            public void onAdEvent(int i) {
                Log.d(TAG, "feed onAdEvent = " + i);
            }
        });
    }

    /**
     * 激励视频广告
     */
    private void showRewardAd(String slot) {
        RewardVideoOption option = new RewardVideoOption();
        option.index = slot;
        option.orientation = 1;
        GCenterSDK.getInstance().showRewardVideoAd(mThisActivity, option, new AdRewardVideoCallBackAdapter() {
            @Override
            public void onAdLoadStart() {
                super.onAdLoadStart();
                Log.d(TAG, "广告开始加载");
            }

            @Override
            public void onAdLoadSuccess() {
                super.onAdLoadSuccess();
                Log.d(TAG, "广告加载成功");
            }

            @Override
            public void onAdLoadFailure(String s) {
                super.onAdLoadFailure(s);
                Log.d(TAG, "广告加载失败：" + s);
                // A failed load reports a close with no show, so the base class's rewarded-video
                // flow ends even though nothing played.
                onRewardedVideoWasClosed();
            }

            @Override
            public void onAdError(String s) {
                super.onAdError(s);
                Log.d(TAG, "广告播放出错， msg = " + s);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                Log.d(TAG, "广告开始显示");
                onRewardedVideoWasShowed();
            }

            @Override
            public void onAdComplete() {
                super.onAdComplete();
                Log.d(TAG, "广告播放完成");
            }

            @Override
            public void onAdClose(boolean b) {
                super.onAdClose(b);
                Log.d(TAG, "广告关闭， rewardSuccess = " + b);
                // The onAdClose flag decides the reward. With true the base class hears completed
                // and then closed; with false it hears only closed. onReward itself only logs.
                if (b) {
                    onRewardedVideoWasCompleted();
                }
                onRewardedVideoWasClosed();
            }

            @Override
            public void onReward() {
                super.onReward();
                Log.d(TAG, "广告激励成功");
            }

            @Override
            public void onAdLoadSuccess(double rate) {
                super.onAdLoadSuccess(rate);

                // Forwards the rate to native code under the key rewardAdRate as its %s text; for
                // example, 1.5 becomes "1.5".
                mThisActivity.SetKeyValue2NativeCode("rewardAdRate", String.format("%s", rate));
                Log.d(TAG, "onAdLoadSuccess: " + rate);
            }
        });
    }

    /**
     * 插屏广告
     */
    private void showInteractionAd(String slot) {
        InterActionAdOption option = new InterActionAdOption();
        option.index = slot;
        GCenterSDK.getInstance().showInteractionAd(mThisActivity, option, new IAdInterActionCallBack() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");
                // Shown and closed are reported back to back at exposure, so the base class treats
                // the interstitial as closed as soon as it appears. onAdFailed reports nothing.
                onInterstitialWasShowed();
                onInterstitialWasClosed();
            }

            @Override
            public void onAdLoadStart() {
                Log.d(TAG, "插屏广告开始加载");
            }

            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "插屏广告加载成功");
            }

            @Override
            public void onAdLoadFailure(String s) {
                Log.d(TAG, "onAdLoadFailure: " + s);
                // A load failure reports only a close, which ends the interstitial flow with no
                // shown event.
                onInterstitialWasClosed();
            }

            @Override
            public void onAdFailed(String s) {
                Log.d(TAG, "onAdFailed: " + s);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick: ");
                onInterstitialWasClicked();
            }
        });
    }
}
