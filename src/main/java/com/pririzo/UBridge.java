/*
 * Routes static calls from the Unity side to native code through two static fields that Start
 * fills, the host activity and the system vibrator. BaseActivity.onCreate calls Start before its
 * subclass Init runs, so Start has to run before anything else here. Most methods pass their
 * arguments straight to the stored activity and return its result unchanged. The haptic methods
 * use only the vibrator, and the rating methods and GetRealNameVerifiedInfo touch neither field.
 * AnalyticsCustom is the one method that reshapes its input: it turns a separator-joined string
 * into a map before tracking.
 */
package com.pririzo;

import android.app.Service;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

/**
 * Static entry points for the Unity side; each call forwards to the activity stored by Start.
 */
public class UBridge {
    /**
     * Null until Start runs from BaseActivity.onCreate; any forwarding call before that throws a
     * NullPointerException.
     */
    static BaseActivity sBaseActivity;
    private static String TAG = "YH-UBridge";
    /**
     * Obtained in Start. The taptic methods check it for null, so they quietly do nothing before
     * Start instead of throwing.
     */
    static Vibrator sVibrator;

    /**
     * Each call overwrites both fields, so later calls reach whichever activity ran Start most
     * recently.
     */
    public static void Start(BaseActivity activity){
        sBaseActivity = activity;
        sVibrator = (Vibrator)sBaseActivity.getSystemService(Service.VIBRATOR_SERVICE);
        Log.d(TAG, "Start: " + sBaseActivity.getLocalClassName());
        Log.d(TAG, "Start: " + sBaseActivity.getPackageName());
    }

    /**
     * Answers false without reading any state, so it works even before Start. RateInGame does the
     * same.
     */
    public static boolean CanRateInGame(){
        return false;
    }

    public static boolean RateInGame(){
        return false;
    }

    /**
     * Pattern {0, n} waits 0 ms, then vibrates n ms; repeat index -1 plays it once. Heavy, medium
     * and light differ only in length: 30, 20 and 10 ms.
     */
    public static void TapticImpactHeavy(){
        if(sVibrator != null)
            sVibrator.vibrate(new long[]{0, 30}, -1);
    }

    public static void TapticImpactMedium(){
        if(sVibrator != null)
            sVibrator.vibrate(new long[]{0, 20}, -1);
    }

    public static void TapticImpactLight(){
        if(sVibrator != null)
            sVibrator.vibrate(new long[]{0, 10}, -1);
    }


    /**
     * Yields the 32-character hex hash, or "" when hashing fails inside the activity.
     */
    public static String GetUDID(){
        return sBaseActivity.GetUDID();
    }

    public static String GetTag(){
        return sBaseActivity.GetTag();
    }

    public static String GetDeviceInformation(){
        return sBaseActivity.GetDeviceInformation();
    }

    public static void QuitApp(){
        // Both branches reach QuitAppByDebug unless a subclass overrides QuitApp; the Debug button
        // itself still depends on app_debug.
        if(sBaseActivity.app_debug){
            sBaseActivity.QuitAppByDebug();
        }else{
            sBaseActivity.QuitApp();
        }

    }

    public static void SendEmail(String title, String address, String content){
        sBaseActivity.SendEmail(title, address, content);
    }

    public static void RateByUrl(){
        sBaseActivity.RateByUrl();
    }

    /**
     * The Unity-side name maps to SetClipBoardStr, which stores the text as a plain-text clip with
     * no label.
     */
    public static void WritePasteboard(String str){
        sBaseActivity.SetClipBoardStr(str);
    }

    /**
     * Whole megabytes, truncated. For example, 1,572,864,000 available bytes gives 1500.
     */
    public static int GetRemianMemory(){
        return sBaseActivity.GetRemianMemory();
    }

    public static boolean IsLeaderboardSupported(){
        return sBaseActivity.IsLeaderboardSupported();
    }

    public static void RegisterAntiAddictionService(){
        sBaseActivity.RegisterAntiAddictionService();
    }

    /**
     * The base activity ignores the call; only a subclass override acts on the score.
     */
    public static void ReportScoreToLeaderboard(long score, String leaderboardId){
        sBaseActivity.ReportScoreToLeaderboard(score, leaderboardId);
    }

    public static void ShowLeaderboard(){
        sBaseActivity.ShowLeaderboard();
    }

    public static void AddProgressionEvent(int index, String tag, String score, String duration){
        sBaseActivity.AddProgressionEvent(index, tag, score, duration);
    }

    public static void HideNativeAd(){
        sBaseActivity.HideNativeAd();
    }

    public static boolean IsNativeAdReady(){
        return sBaseActivity.IsNativeAdReady();
    }

    public static boolean IsInterstitialAdAvailableForTag(String tag){
        return sBaseActivity.IsInterstitialAdAvailableForTag(tag);
    }

    public static boolean IsIncentivizedAdAvailableForTag(String tag){
        return sBaseActivity.IsIncentivizedAdAvailableForTag(tag);
    }

    public static void ShowNativeAd(String tag, int pos){
        sBaseActivity.ShowNativeAd(tag, pos);
    }

    public static void HideBanner(){
        sBaseActivity.HideBanner();
    }

    public static void ShowBanner(boolean top, String tag){
        sBaseActivity.ShowBanner(top, tag);
    }

    /**
     * Uses the same "#%#" separator as SyncNetIapProducts.
     */
    public static void AnalyticsCustom(String eventName, String attributes){

        // Null or empty attributes send a plain event with no parameters.
        if (attributes == null || attributes.isEmpty()) {
            sBaseActivity.Track(eventName);
        }
        // attributes come as key#%#value#%#key#%#value...
        else {
            HashMap<String, String> map = new HashMap<>();
            // split drops trailing empty tokens, so "level#%#" yields ["level"]. The loop below
            // then maps level to "".
            String[] data =  attributes.split("#%#");
            // Tokens are read as key/value pairs, e.g. "level#%#3#%#mode#%#hard" gives {level=3,
            // mode=hard}; a key with no value after it gets "". A repeated key keeps its last value.
            for (int i = 0; i < data.length; i+=2) {
                map.put(data[i], i + 1 < data.length ? data[i+1] : "");
            }
            // Reaches the HashMap overload of Track, which each subclass must implement.
            sBaseActivity.Track(eventName, map);
        }
    }

    public static void AnalyticsCustomSingleParam(String eventName, String attribute){
        sBaseActivity.Track(eventName, attribute);
    }

    public static void AnalyticsCustomWithEventToken(String eventName, String eventToken){
        sBaseActivity.TrackWithEventToken(eventName, eventToken);
    }

    public static void ShowIncentivizedAdForTag(String tag){
        sBaseActivity.ShowIncentivizedAdForTag(tag);
    }

    public static void ShowInterstitialAdForTag(String tag){
        sBaseActivity.ShowInterstitialAdForTag(tag);
    }

    public static void ShowAdDebugger(){
        sBaseActivity.ShowAdDebugger();
    }

    public static void RequestRestore(){
        sBaseActivity.RequestRestore();
    }

    public static void RequestBuy(){
        // Passes a null product id to the activity.
        sBaseActivity.RequestBuy(null);
    }

    public static void RequestBuy(String str){
        sBaseActivity.RequestBuy(str);
    }

    /**
     * The activity clears its stored list before refilling it, so every call replaces the earlier
     * products rather than adding to them.
     */
    public static void SyncNetIapProducts(String products){
        sBaseActivity.SyncNetIapProducts(products);
    }

    public static void Withdraw(int type, int tag){
        sBaseActivity.Withdraw(type, tag);
    }

    public static void Login(){
        sBaseActivity.Login();
    }

    public static void DealRealNameVerified(){
        sBaseActivity.DealRealNameVerified();
    }

    /**
     * Returns without touching sBaseActivity, so it does nothing and cannot throw even before
     * Start.
     */
    public static void GetRealNameVerifiedInfo(){
    }

    public static String GetKeyValueFromNativeCode(String key){
        // Reads the in-memory map that SetKeyValue2NativeCode fills, and returns null for a key
        // never set.
        return sBaseActivity.GetKeyValueFromNativeCode(key);
    }

    public static void SetKeyValue2NativeCode(String key, String value){
        sBaseActivity.SetKeyValue2NativeCode(key, value);
    }

    public static String GetChannel(){
        return sBaseActivity.GetChannel();
    }

    public static void Share(String message, String file) {
        // Returns early only when both arguments are null. A file path that is not an existing
        // file falls back to sharing as text/plain.
        sBaseActivity.Share(message, file);
    }
}
