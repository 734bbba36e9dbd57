/*
 * Robolectric tests that drive the game's bridge calls against a running AppActivity. They check
 * the views, started intents, dialogs, stored values and printed output that the calls produce.
 * The fields activity and app and the helpers idle, printed and toGame are inherited from
 * AppTestBase. A test calls UBridge, then searches printed() for the callback markers the game
 * would receive. Some tests call the activity's own result methods directly.
 */
package com.pririzo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.pririzo.activity.R;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.ig.IGApplication;
import com.pririzo.util.YHConfigManager;
import com.pririzo.util.YHRUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The game's calls as it makes them: UBridge's static calls on the running AppActivity.
 */
public class AppActivityTest extends AppTestBase {

    /**
     * The startup facts come from the loaded config: IGAdService is looked up by its class name
     * and has reward ads on, the channel is ig, the tag is default, and isAppDebug is false.
     */
    @Test
    public void startLoadsTheConfiguredServicesAndHandsThemTheAdView() {
        assertTrue(activity.getApplication() instanceof IGApplication);
        assertNotNull(activity.findViewById(R.id.bannerContainer));
        assertNotNull(activity.findViewById(R.id.nativeContainer));
        assertTrue(((BaseAdConfig) YHConfigManager.getInstance().getConfig("com.pririzo.ig.IGAdService")).isOpenRewardAd());
        assertEquals("ig", UBridge.GetChannel());
        assertEquals("default", UBridge.GetTag());
        assertFalse(activity.isAppDebug());
    }

    @Test
    public void bannerShowsInItsStripReportsClicksAndHides() {
        ViewGroup banner = activity.findViewById(R.id.bannerContainer);
        // The container is checked after idle(), once the show has run; a click on its one child
        // must reach the game as a second marker.
        UBridge.ShowBanner(true, "home");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        String printed = printed();
        assertTrue(printed.contains(toGame("callback_bannerWasShowed")));
        assertTrue(printed.contains(toGame("callback_bannerWasClicked")));

        UBridge.HideBanner();
        idle();
        // Hiding both hides the strip and removes the banner view, so a later show starts from an
        // empty strip.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void adsReachTheGameAfterTheScreenTurns() {
        // A copied configuration set to landscape is applied through the controller, and activity
        // is read again since it may be a new instance; ads must still reach the game through it.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.configurationChange(landscape);
        activity = app.get();
        UBridge.ShowBanner(true, "home");
        assertTrue(UBridge.IsIncentivizedAdAvailableForTag("revive"));
        UBridge.ShowIncentivizedAdForTag("revive");
        String printed = printed();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerContainer)).getChildCount());
        assertTrue(printed.contains(toGame("callback_bannerWasShowed")));
        assertTrue(printed.contains(toGame("callback_didCompleteAdWithTag")));
    }

    @Test
    public void adsReachTheGameWhenTheActivityIsMadeAgain() {
        // The old activity is torn down fully before a new controller builds one, so the banner
        // must attach to the new activity's strip.
        app.pause().stop().destroy();
        app = Robolectric.buildActivity(AppActivity.class).setup();
        activity = app.get();
        UBridge.ShowBanner(true, "home");
        String printed = printed();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.bannerContainer)).getChildCount());
        assertTrue(printed.contains(toGame("callback_bannerWasShowed")));
    }

    @Test
    public void interstitialReportsShowAndHide() {
        assertTrue(UBridge.IsInterstitialAdAvailableForTag("level_end"));
        UBridge.ShowInterstitialAdForTag("level_end");
        String printed = printed();
        assertTrue(printed.contains(toGame("callback_didShowAdWithTag")));
        assertTrue(printed.contains(toGame("callback_didHideAdWithTag")));
    }

    @Test
    public void rewardedVideoCompletesBeforeItHidesAndKeepsTheRate() {
        assertTrue(UBridge.IsIncentivizedAdAvailableForTag("revive"));
        UBridge.ShowIncentivizedAdForTag("revive");
        String printed = printed();
        // completed must be found and the hide marker must come after it, so completion is
        // reported before the hide; the rate is then read back as a key value.
        int completed = printed.indexOf(toGame("callback_didCompleteAdWithTag"));
        assertTrue(printed.contains(toGame("callback_didShowAdWithTag")));
        assertTrue(completed >= 0);
        assertTrue(printed.indexOf(toGame("callback_didHideAdWithTag")) > completed);
        assertEquals("1.5", UBridge.GetKeyValueFromNativeCode("rewardAdRate"));
    }

    @Test
    public void rewardedLoadFailureHidesWithoutCompletion() {
        // An empty tag makes the load fail: the game is told the ad hid, but never that it showed
        // or completed.
        UBridge.ShowIncentivizedAdForTag("");
        String printed = printed();
        assertTrue(printed.contains(toGame("callback_didHideAdWithTag")));
        assertFalse(printed.contains(toGame("callback_didCompleteAdWithTag")));
        assertFalse(printed.contains(toGame("callback_didShowAdWithTag")));
    }

    @Test
    public void nativeAdShowsAboveItsPlaceAndHides() {
        ViewGroup feed = activity.findViewById(R.id.nativeContainer);
        assertTrue(UBridge.IsNativeAdReady());
        // pixelY 300 moves the native strip up by 300 pixels, as translationY -300, compared
        // exactly.
        UBridge.ShowNativeAd("feed", 300);
        idle();
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(-300f, feed.getTranslationY(), 0f);
        assertEquals(1, feed.getChildCount());
        UBridge.HideNativeAd();
        idle();
        assertEquals(View.GONE, feed.getVisibility());
    }

    @Test
    public void analyticsReachTheSdkReports() throws Exception {
        // Params alternate key and value, split by #%#: level=3, mode=hard, level=4 gives two
        // keys, with the later level 4 kept. Each event is reported as game_ plus its name.
        UBridge.AnalyticsCustom("level_up", "level#%#3#%#mode#%#hard#%#level#%#4");
        // An empty param text reports the event name under eventId, and a single param is reported
        // under param.
        UBridge.AnalyticsCustom("start", "");
        UBridge.AnalyticsCustomSingleParam("shop", "open");
        // A trailing separator keeps its key with an empty value, so stars is "".
        UBridge.AnalyticsCustom("win", "stars#%#");
        String printed = printed();
        JSONObject levelUp = new JSONObject(reported(printed, "game_level_up"));
        assertEquals("4", levelUp.getString("level"));
        assertEquals("hard", levelUp.getString("mode"));
        assertEquals(2, levelUp.length());
        assertEquals("start", new JSONObject(reported(printed, "game_start")).getString("eventId"));
        assertEquals("open", new JSONObject(reported(printed, "game_shop")).getString("param"));
        assertEquals("", new JSONObject(reported(printed, "game_win")).getString("stars"));
    }

    static String reported(String printed, String infoType) {
        // Returns the rest of the first printed line that starts with reportInfo, the info type
        // and a space, which the test parses as JSON; with no such line it fails with the whole
        // output.
        for (String line : printed.split("\n")) {
            if (line.startsWith("reportInfo " + infoType + " ")) {
                return line.substring(("reportInfo " + infoType + " ").length());
            }
        }
        throw new AssertionError("no report " + infoType + " in " + printed);
    }

    @Test
    public void purchasesSplitTheProductList() {
        // The expected lists show that trailing empty items are dropped, so gold#%#gem#%# gives
        // two SKUs, while an empty text gives one empty SKU rather than none.
        UBridge.SyncNetIapProducts("gold#%#gem#%#");
        assertEquals(Arrays.asList("gold", "gem"), activity.getIabSkus());
        UBridge.SyncNetIapProducts("");
        assertEquals(Arrays.asList(""), activity.getIabSkus());
        UBridge.RequestBuy("gold");
        UBridge.RequestRestore();
    }

    @Test
    public void loginAndWithdrawResultsReachTheGame() {
        UBridge.Login();
        // Results are fed to the activity's handlers directly; each marker is followed by its
        // argument, such as user1.
        activity.onLoginSucceed("user1");
        activity.onLoginFailed("denied");
        activity.onWithdrawSucceed();
        activity.onWithdrawFailed("limit");
        String printed = printed();
        assertTrue(printed.contains(toGame("callback_loginSucceed") + "user1"));
        assertTrue(printed.contains(toGame("callback_loginFailed") + "denied"));
        assertTrue(printed.contains(toGame("callback_withdrawSucceed")));
        assertTrue(printed.contains(toGame("callback_withdrawFailed") + "limit"));
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        // With no android_id stored, the UDID is empty.
        assertEquals("", UBridge.GetUDID());
        // A device answers System's android_id from Secure; Robolectric keeps it where it is put.
        Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "a1b2");
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a1b2".getBytes("UTF-8"));
        // The UDID is the MD5 of the android_id's UTF-8 bytes as 32 lowercase hex digits; the
        // signum-1 BigInteger and %032x keep leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), UBridge.GetUDID());

        JSONObject info = new JSONObject(UBridge.GetDeviceInformation());
        assertEquals("com.pririzo.activity", info.getString("package"));
        assertEquals("1.0", info.getString("app_version_name"));
        assertTrue(UBridge.GetRemianMemory() >= 0);
        // A meta-data key absent from the manifest reads as not found!.
        assertEquals("not found!", activity.GetMetaString("missing"));
        assertFalse(UBridge.IsLeaderboardSupported());
    }

    @Test
    public void keyValuesAndSavedData() {
        UBridge.SetKeyValue2NativeCode("coins", "10");
        assertEquals("10", UBridge.GetKeyValueFromNativeCode("coins"));
        // A key that was never set reads as null, not as an empty text.
        assertNull(UBridge.GetKeyValueFromNativeCode("never"));

        activity.setUserLocalData("f", 1.5f);
        activity.setUserLocalData("i", 7);
        activity.setUserLocalData("s", "x");
        activity.setUserLocalData("b", true);
        activity.setUserLocalData("l", 9L);
        assertEquals(1.5f, activity.getUserLocalData("f", 0f), 0f);
        assertEquals(7, (int) activity.getUserLocalData("i", 0));
        // A store name of "null" or "" reads the same values that the two-argument setters wrote.
        assertEquals("x", activity.getUserLocalData("null", "s", ""));
        assertTrue(activity.getUserLocalData("", "b", false));
        // A long set through the two-argument setter reads back as the default 0, as asserted
        // here.
        assertEquals(0L, (long) activity.getUserLocalData("l", 0L));
        // A named store keeps its own s, apart from the default store.
        activity.setUserLocalData("other", "s", "y");
        assertEquals("y", activity.getUserLocalData("other", "s", ""));

        YHUserData.getInstance().setNoAds(true);
        YHUserData.getInstance().writeData();
        // Clearing noAds after writing, then loading, proves that true came back from storage and
        // not from memory.
        YHUserData.getInstance().setNoAds(false);
        YHUserData.loadData();
        assertTrue(YHUserData.getInstance().isNoAds());
    }

    @Test
    public void clipboardKeepsWhatTheGameWrote() {
        assertEquals("", activity.GetClipBoardStr());
        UBridge.WritePasteboard("invite-42");
        assertEquals("invite-42", activity.GetClipBoardStr());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip holding only a URI reads as an empty text, so a clip without text gives nothing.
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com")));
        assertEquals("", activity.GetClipBoardStr());
    }

    @Test
    public void mailShareAndRateOpenTheirScreens() throws Exception {
        // Arguments go subject, recipient, body; the recipient arrives as a one-element
        // EXTRA_EMAIL array.
        UBridge.SendEmail("Hi", "dev@example.com", "body");
        Intent mail = chosen("发送邮件");
        assertArrayEquals(new String[]{"dev@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // A real file in the cache dir is shared, so the stream is a content URI from the
        // package's fileprovider authority.
        File picture = new File(activity.getCacheDir(), "shot.png");
        try (FileWriter w = new FileWriter(picture)) {
            w.write("png");
        }
        UBridge.Share("look", picture.getPath());
        Intent share = chosen("分享");
        assertEquals("image/*", share.getType());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pririzo.activity.fileprovider", stream.getAuthority());

        UBridge.Share("text only", "");
        assertEquals("text/plain", chosen("分享").getType());

        UBridge.RateByUrl();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the market details page for the package directly, not through a chooser.
        assertEquals("market://details?id=com.pririzo.activity", rate.getDataString());
    }

    private Intent chosen(String title) {
        // Each call takes the next started intent, so the checks must follow the order in which
        // the screens were opened; it returns the intent the chooser wraps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void quitAsksFirstAndOffersDebugOnlyOnDebugBuilds() {
        UBridge.QuitApp();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(quit).getMessage().toString());
        // Off debug, the neutral button is hidden, and the positive button finishes the activity.
        assertEquals(View.GONE, quit.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // With app_debug set, the neutral button opens the Debug dialog, whose message holds the
        // package line.
        activity.app_debug = true;
        UBridge.QuitApp();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog debug = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Debug", shadowOf(debug).getTitle().toString());
        assertTrue(shadowOf(debug).getMessage().toString().contains("package: com.pririzo.activity\n"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void screenUnitsFollowTheDensity() {
        YHRUtil units = YHRUtil.getInstance(activity);
        // xxhdpi is density 3: 10 dp is 30 px, and 31 px is 10.33 dp, which the expected 11 shows
        // is rounded up rather than to nearest.
        assertEquals(30, units.dpToPx(10));
        assertEquals(11, units.pxToDp(31));
    }

    @Test
    public void hapticsVibrateOnce() {
        UBridge.TapticImpactHeavy();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Heavy impact is one 30 ms pulse with no delay; repeat -1 means the pattern plays once.
        assertArrayEquals(new long[]{0, 30}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }
}
