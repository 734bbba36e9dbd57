/*
 * Builds a YHAdManager from a hand-written array and installs it in the YHSdkManager instance by
 * reflection, so UBridge calls reach it. The array has two usable RecordingAdService entries: A,
 * never available and with banners off, and B, available and with banners on. It also has a closed
 * entry, one without className, and a non-object. Tests read the shared call list to see which
 * service each call was routed to and in what order.
 */
package com.pririzo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.pririzo.AppTestBase;
import com.pririzo.UBridge;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/**
 * YHAdManager's stored indices, with services A and B put in place of the configured ones.
 */
public class YHAdManagerTest extends AppTestBase {
    private YHAdManager ads;

    /**
     * Each entry's config sets the name, availability and banner switch; native ads are switched
     * on for all of them.
     */
    private static String service(String name, boolean available, boolean banner) {
        return "{type:'" + name + "',className:'com.pririzo.core.RecordingAdService',open:true,"
                + "config:{name:'" + name + "',available:" + available + ",openBannerAd:" + banner + ",openNativeAd:true}}";
    }

    private static final String TWO = "[" + service("A", false, false) + "," + service("B", true, true)
            + ",{type:'C',className:'com.pririzo.core.RecordingAdService',open:false,config:{}},"
            + "{type:'D',open:true,config:{}},'not an object']";

    @Before
    public void twoServices() throws Exception {
        ads = new YHAdManager();
        ads.onCreate(activity, null, JsonParser.parseString(TWO));
        Field field = YHSdkManager.class.getDeclaredField("yhAdManager");
        field.setAccessible(true);
        field.set(YHSdkManager.getInstance(), ads);
        RecordingAdService.calls.clear();
    }

    @Test
    public void showsGoToTheFirstServiceThatAnswered() {
        // A answers false and B answers true, so every query returns true and every show goes to B
        // alone.
        assertTrue(UBridge.IsIncentivizedAdAvailableForTag("t"));
        assertTrue(UBridge.IsInterstitialAdAvailableForTag("t"));
        assertTrue(UBridge.IsNativeAdReady());
        UBridge.ShowIncentivizedAdForTag("t");
        UBridge.ShowInterstitialAdForTag("t");
        UBridge.ShowNativeAd("t", 0);
        UBridge.ShowAdDebugger();
        UBridge.DealRealNameVerified();
        // Draining the main looper runs any UBridge work posted there before the list is read.
        idle();
        assertEquals(Arrays.asList("B:rewarded", "B:interstitial", "B:native", "B:debugger", "B:realName"),
                RecordingAdService.calls);
    }

    @Test
    public void sdkInitLoginAndLifecycleReachEveryService() {
        activity.notifySdkInit();
        UBridge.Login();
        idle();
        // Every lifecycle step reaches A and then B, in config order. A restart is followed by
        // start and then resume, as Android drives it.
        app.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("A:sdkInit", "B:sdkInit", "A:login", "B:login", "A:pause", "B:pause",
                "A:stop", "B:stop", "A:restart", "B:restart", "A:start", "B:start", "A:resume", "B:resume",
                "A:pause", "B:pause", "A:stop", "B:stop", "A:destroy", "B:destroy"), RecordingAdService.calls);

        // A second onCreate on the same manager still yields one resume per service, not two.
        ads.onCreate(activity, null, JsonParser.parseString(TWO));
        RecordingAdService.calls.clear();
        ads.onResume(activity);
        assertEquals(Arrays.asList("A:resume", "B:resume"), RecordingAdService.calls);
    }

    @Test
    public void noAnswerSkipsTheShow() {
        // With A as the only service and never available, every query is false and no show reaches
        // it, the debugger included.
        ads = new YHAdManager();
        ads.onCreate(activity, null, JsonParser.parseString("[" + service("A", false, true) + "]"));
        assertFalse(ads.isIncentivizedAdAvailableForTag("t", activity));
        assertFalse(ads.isInterstitialAdAvailableForTag("t", activity));
        assertFalse(ads.isNativeAdReady(activity));
        ads.showIncentivizedAdForTag("t", activity);
        ads.showInterstitialAdForTag("t", activity);
        ads.showNativeAd("t", 0, activity);
        ads.ShowAdDebugger();
        assertEquals(Collections.emptyList(), RecordingAdService.calls);
    }

    @Test
    public void bannerMovesPastAServiceWithBannersOff() {
        // The first ShowBanner reaches no service, because A has banners off; the next one goes to
        // B, so the stored banner position has moved on.
        UBridge.ShowBanner(false, "t");
        idle();
        assertEquals(Collections.emptyList(), RecordingAdService.calls);
        UBridge.ShowBanner(false, "t");
        UBridge.HideBanner();
        // Hiding native ads reaches both services, while hiding the banner reaches only B.
        UBridge.HideNativeAd();
        idle();
        assertEquals(Arrays.asList("B:banner", "B:hideBanner", "A:hideNative", "B:hideNative"), RecordingAdService.calls);
    }
}
