// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): a rewarded video request.
package com.quaveza.gcenter.sdk.ads.options;

public class RewardVideoOption {
    public String index;
    public int orientation;
}
