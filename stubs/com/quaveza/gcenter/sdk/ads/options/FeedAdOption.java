// Stand-in for the GCenter ad SDK (an ad service, not rebuilt): a feed (native) ad request.
package com.quaveza.gcenter.sdk.ads.options;

public class FeedAdOption {
    public String index;
}
