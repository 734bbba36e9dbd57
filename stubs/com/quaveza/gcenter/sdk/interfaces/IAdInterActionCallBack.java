// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): interstitial events.
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdInterActionCallBack extends IAdCallBack {
}
