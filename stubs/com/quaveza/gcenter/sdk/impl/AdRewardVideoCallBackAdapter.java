// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): rewarded video events, each a
// no-op until overridden.
package com.quaveza.gcenter.sdk.impl;

public class AdRewardVideoCallBackAdapter {
    public void onAdLoadStart() {
    }

    public void onAdLoadSuccess() {
    }

    public void onAdLoadSuccess(double rate) {
    }

    public void onAdLoadFailure(String msg) {
    }

    public void onAdError(String msg) {
    }

    public void onAdShow() {
    }

    public void onAdComplete() {
    }

    public void onReward() {
    }

    public void onAdClose(boolean rewardSuccess) {
    }
}
