// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): banner events.
package com.quaveza.gcenter.sdk.interfaces;

public interface IAdBannerCallBack extends IAdCallBack {
}
