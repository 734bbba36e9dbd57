// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): an interstitial request.
package com.quaveza.gcenter.sdk.ads.options;

public class InterActionAdOption {
    public String index;
}
