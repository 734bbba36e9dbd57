// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): the events that banner, feed and
// interstitial ads share.
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdCallBack {
    void onADExposed();

    void onAdLoadStart();

    void onAdLoadSuccess();

    void onAdLoadFailure(String msg);

    void onAdFailed(String msg);

    void onAdClick();
}
