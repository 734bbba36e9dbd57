// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): a banner request.
package com.quaveza.gcenter.sdk.ads.options;

public class BannerAdOption {
    public String index;
}
