// Stand-in for the GCenter ad SDK (an ad service, not rebuilt). It answers as a network with a
// filled ad would: banner and feed put a placeholder view into the container, interstitial and
// rewarded video report their events at once. An empty slot index fails to load.
package com.quaveza.gcenter.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveza.gcenter.sdk.ads.options.BannerAdOption;
import com.quaveza.gcenter.sdk.ads.options.FeedAdOption;
import com.quaveza.gcenter.sdk.ads.options.InterActionAdOption;
import com.quaveza.gcenter.sdk.ads.options.RewardVideoOption;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.quaveza.gcenter.sdk.impl.AdRewardVideoCallBackAdapter;
import com.quaveza.gcenter.sdk.interfaces.IAdBannerCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdDefaultCallBack;
import com.quaveza.gcenter.sdk.interfaces.IAdInterActionCallBack;

public class GCenterSDK {
    private static final GCenterSDK INSTANCE = new GCenterSDK();
    private static final String NO_FILL = "no ad for an empty slot";

    public static GCenterSDK getInstance() {
        return INSTANCE;
    }

    public void showBannerAd(ViewGroup container, BannerAdOption option, IAdBannerCallBack callBack) {
        showInView(container, option.index, "Ad banner", Color.rgb(0, 90, 160), callBack);
    }

    public void showFeedAd(ViewGroup container, FeedAdOption option, IAdDefaultCallBack callBack) {
        showInView(container, option.index, "Ad feed", Color.rgb(0, 120, 60), callBack);
    }

    public void showInteractionAd(Activity activity, InterActionAdOption option, IAdInterActionCallBack callBack) {
        callBack.onAdLoadStart();
        if (isEmpty(option.index)) {
            callBack.onAdLoadFailure(NO_FILL);
            return;
        }
        callBack.onAdLoadSuccess();
        callBack.onADExposed();
    }

    public void showRewardVideoAd(Activity activity, RewardVideoOption option, AdRewardVideoCallBackAdapter callBack) {
        callBack.onAdLoadStart();
        if (isEmpty(option.index)) {
            callBack.onAdLoadFailure(NO_FILL);
            return;
        }
        callBack.onAdLoadSuccess();
        callBack.onAdLoadSuccess(1.5);
        callBack.onAdShow();
        callBack.onAdComplete();
        callBack.onReward();
        callBack.onAdClose(true);
    }

    public void reportInfo(GCReportInfo info) {
        System.out.println("reportInfo " + info.getInfoType() + " " + info.getExtension());
    }

    private void showInView(ViewGroup container, String index, String text, int color, IAdCallBack callBack) {
        callBack.onAdLoadStart();
        if (isEmpty(index)) {
            callBack.onAdLoadFailure(NO_FILL);
            return;
        }
        TextView ad = new TextView(container.getContext());
        ad.setText(text);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(color);
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(150);
        ad.setOnClickListener(v -> callBack.onAdClick());
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callBack.onAdLoadSuccess();
        callBack.onADExposed();
    }

    private static boolean isEmpty(String index) {
        return index == null || index.isEmpty();
    }
}
