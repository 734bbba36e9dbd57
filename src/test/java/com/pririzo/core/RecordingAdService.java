/*
 * A test ad service that reads its name and an availability flag from its config entry. Each show,
 * hide, lifecycle and SDK call appends "name:call" to one static list, so a test can check which
 * services were reached and in what order. Availability queries return the flag without recording
 * anything. The list is shared by every instance and only tests clear it.
 */
package com.pririzo.core;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.pririzo.baseservice.YHBaseAdService;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad service named in a test's config: it answers availability with its config's "available"
 * and records each call as name:call.
 */
public class RecordingAdService extends YHBaseAdService {
    /**
     * Package-private and static, so tests in this package read and clear it; it grows across all
     * instances until they do.
     */
    static final List<String> calls = new ArrayList<>();
    private String name;
    private boolean available;

    @Override
    public void onCreate(Activity activity, Bundle bundle, JsonElement info) {
        super.onCreate(activity, bundle, info);
        // The config must be an object with a string "name" and a boolean "available"; an entry
        // missing either one fails here.
        name = info.getAsJsonObject().get("name").getAsString();
        available = info.getAsJsonObject().get("available").getAsBoolean();
    }

    /**
     * Appends before returning the flag; every void override ignores the result.
     */
    private boolean record(String call) {
        calls.add(name + ":" + call);
        return available;
    }

    @Override
    public void showBanner(boolean isTop, String tag, Activity activity) {
        record("banner");
    }

    @Override
    public void hideBanner(Activity activity) {
        record("hideBanner");
    }

    @Override
    public void hideNativeAd(Activity activity) {
        record("hideNative");
    }

    /**
     * The three availability checks do not record, so only shows and lifecycle calls appear in the
     * list.
     */
    @Override
    public boolean isIncentivizedAdAvailableForTag(String tag, Activity activity) {
        return available;
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String tag, Activity activity) {
        return available;
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        return available;
    }

    @Override
    public void showIncentivizedAdForTag(String tag, Activity activity) {
        record("rewarded");
    }

    @Override
    public void showInterstitialAdForTag(String tag, Activity activity) {
        record("interstitial");
    }

    @Override
    public void showNativeAd(String tag, int pixelY, Activity activity) {
        record("native");
    }

    @Override
    public void ShowAdDebugger() {
        record("debugger");
    }

    @Override
    public void doDealRealNameVerified(Activity activity) {
        record("realName");
    }

    @Override
    public void onSDKInit(Activity activity) {
        record("sdkInit");
    }

    @Override
    public void onLogin(Activity activity) {
        record("login");
    }

    @Override
    public void onStart(Activity activity) {
        record("start");
    }

    @Override
    public void onRestart(Activity activity) {
        record("restart");
    }

    @Override
    public void onResume(Activity activity) {
        record("resume");
    }

    @Override
    public void onPause(Activity activity) {
        record("pause");
    }

    @Override
    public void onStop(Activity activity) {
        record("stop");
    }

    @Override
    public void onDestroy(Activity activity) {
        record("destroy");
    }
}
