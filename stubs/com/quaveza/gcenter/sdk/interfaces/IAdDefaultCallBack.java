// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): feed ad events.
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdDefaultCallBack extends IAdCallBack {
    void onAdEvent(int event);
}
