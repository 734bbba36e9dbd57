/*
 * Concrete Unity host activity that hands each game-facing operation (tracking, login, purchases,
 * ad display and availability, banners, real-name handling) to the YHSdkManager singleton, passing
 * itself wherever the manager needs an activity. In onCreate it publishes itself through a static
 * field, pushes itself onto ActivityStackManager and fetches the manager. Each lifecycle callback
 * then calls the manager method of the same name, after the superclass call except in onDestroy,
 * where the manager goes first.
 */
package com.pririzo;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pririzo.core.YHSdkManager;
import com.pririzo.util.ActivityStackManager;

import java.util.HashMap;

public class AppActivity extends BaseActivity{

    private static String TAG = "YH-AppActivity";

    /**
     * Set to the newest instance in onCreate; YHRealNameActivity reads it through appActivity() to
     * finish the game activity before exiting.
     */
    protected static AppActivity appActivity;
    /**
     * Assigned only in onCreate, and every method below dereferences it, so none of them can be
     * used before onCreate has run.
     */
    private YHSdkManager yhSdkManager;

    public static AppActivity appActivity(){
        return appActivity;
    }


    @Override
    protected void Init() {

    }

    @Override
    public void Track(String event) {
        yhSdkManager.Track(event);
    }

    @Override
    public void Track(String eventName, String value) {
        yhSdkManager.Track(eventName, value);
    }

    @Override
    public void Track(String eventName, HashMap<String, String> attribute) {
        yhSdkManager.Track(eventName, attribute);
    }

    @Override
    public void TrackWithEventToken(String eventName, String eventToken) {
        yhSdkManager.TrackWithEventToken(eventName, eventToken);
    }

    @Override
    public void Login() {
        // The manager receives this activity, which it needs to drive the login flow.
        yhSdkManager.onLogin(this);
    }

    @Override
    public void RequestBuy(String productId){
        yhSdkManager.RequestBuy(productId);
    }

    @Override
    public void ShowAdDebugger() {
        yhSdkManager.ShowAdDebugger();
    }

    /**
     * Availability queries also pass the activity, so the answer is bound to this instance.
     */
    @Override
    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        return yhSdkManager.isIncentivizedAdAvailableForTag(tag, this);
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String tag) {
        return yhSdkManager.isInterstitialAdAvailableForTag(tag, this);
    }

    @Override
    public boolean IsNativeAdReady() {
        return yhSdkManager.isNativeAdReady(this);
    }

    @Override
    public void ShowBanner(boolean top, String tag) {
        yhSdkManager.showBanner(top, tag, this);
    }

    @Override
    public void ShowIncentivizedAdForTag(String tag) {
        yhSdkManager.showIncentivizedAdForTag(tag, this);
    }

    @Override
    public void ShowInterstitialAdForTag(String tag) {
        yhSdkManager.showInterstitialAdForTag(tag, this);
    }

    @Override
    public void ShowNativeAd(String tag, int pos) {
        yhSdkManager.showNativeAd(tag, pos, this);
    }

    @Override
    public void HideNativeAd() {
        yhSdkManager.hideNativeAd(this);
    }

    @Override
    public void DealRealNameVerified() {
        yhSdkManager.doDealRealNameVerified(this);
    }

    @Override
    public void HideBanner() {
        yhSdkManager.hideBanner(this);
    }

    @Override
    public void AddProgressionEvent(int index,String tag, String score, String duration) {
        yhSdkManager.AddProgressionEvent(index, tag, score, duration);
    }

    @Override
    public void SyncNetIapProducts(String value) {
        // Super runs first, so mIabSkus is already rebuilt from the same '#%#'-separated string
        // and getIabSkus() reflects it when the manager is told.
        super.SyncNetIapProducts(value);
        yhSdkManager.SyncNetIapProducts(value);
    }

    /**
     * Public hook that hands the activity to the manager's onSDKInit; like the rest, it is only
     * valid after onCreate.
     */
    public void notifySdkInit(){
        yhSdkManager.onSDKInit(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appActivity = this;
        ActivityStackManager.getInstance().pushActivity(this);
        // The manager is fetched only after super.onCreate, so the base class's Init() and
        // UBridge.Start have already run; it receives the saved state and a null third argument.
        yhSdkManager = YHSdkManager.getInstance();

        yhSdkManager.onCreate(this, savedInstanceState, null);


    }

    @Override
    protected void onDestroy() {
        // Popping and notifying the manager happen before super.onDestroy, the reverse of
        // onCreate's order, so the manager sees the activity while it is still intact.
        ActivityStackManager.getInstance().popActivity(this);
        yhSdkManager.onDestroy(this);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        yhSdkManager.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        yhSdkManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        yhSdkManager.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        yhSdkManager.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        yhSdkManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        yhSdkManager.onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        yhSdkManager.onActivityResult(this, requestCode, resultCode, data);
    }
}
