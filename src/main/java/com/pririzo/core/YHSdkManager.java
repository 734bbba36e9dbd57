/*
 * Fans SDK calls out to an ad manager, a track manager and a payment manager, all held by one
 * lazily created instance. Lifecycle callbacks go to all three, always in ad, track, payment
 * order. Ad show and hide calls go to the ad manager, events to the track manager and purchases to
 * the payment manager. onCreate must run first: it registers the Unity ad callback and gives each
 * manager its own section of the config from YHConfigJson. onDestroy removes that registration.
 * Init, login and ad show and hide calls are posted to the activity's UI thread; the other calls
 * run on the caller's thread.
 */
package com.pririzo.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.pririzo.config.YHConfigJson;
import com.pririzo.interfaces.YHAdInterface;
import com.pririzo.interfaces.YHAppTrackInterface;
import com.pririzo.interfaces.YHCommonInterface;
import com.pririzo.interfaces.YHPaymentInterface;
import com.pririzo.interfaces.callback.YHAdCallbackInterface;
import com.pririzo.notify.NotifyAdCallback;

import java.util.HashMap;
import java.util.List;

public class YHSdkManager implements YHCommonInterface,
		YHAdInterface, YHAppTrackInterface, YHPaymentInterface {
	static String TAG = "YH-YHSdkManager";
	private static YHSdkManager yhSdkManager;
	@SuppressWarnings("unused")
	private List<YHAdCallbackInterface> adCallbackInterfaces;
	private YHAdManager yhAdManager;
	private YHTrackManager yhTrackManager;
	private YHPaymentManager yhPaymentManager;
	
	/**
	 * Lazily creates the one instance on first call. The constructor builds all three managers, so
	 * that work runs only on this first call.
	 */
	public static YHSdkManager getInstance() {
		if (yhSdkManager == null) {
			yhSdkManager = new YHSdkManager();
		}
		return yhSdkManager;
	}
	
	/**
	 * Private, so getInstance is the only way to build one. The three managers are created once
	 * and reused by every later onCreate.
	 */
	private YHSdkManager() {
		yhAdManager = new YHAdManager();
		yhTrackManager = new YHTrackManager();
		yhPaymentManager = new YHPaymentManager();
	}
	
	
	@Override
	public void onCreate(final Activity activity, Bundle savedInstanceState, JsonElement config) {
		// Registered on each create, as onDestroy removes it. The key "unity" must match the one
		// passed to unRegister in onDestroy, or the callback stays registered.
		NotifyAdCallback.getInstance().register("unity", new YHUnityAdCallback());
		YHConfigJson.getInstance(activity);
		
		// The config argument is not read here. Each manager instead receives its own section
		// fetched from YHConfigJson for this activity.
		JsonElement adJson = YHConfigJson.getInstance(activity).getAdJson();
		yhAdManager.onCreate(activity, savedInstanceState, adJson);
		
		JsonElement trackJson =  YHConfigJson.getInstance(activity).getTrackJson();
		yhTrackManager.onCreate(activity, savedInstanceState, trackJson);
		
		JsonElement paymentJson = YHConfigJson.getInstance(activity).getPaymentJson();
		yhPaymentManager.onCreate(activity, savedInstanceState, paymentJson);
	}
	
	@Override
	public void onSDKInit(final Activity activity) {
		// Posted with runOnUiThread, so when called off the UI thread this returns before any
		// manager has run its init.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				yhAdManager.onSDKInit(activity);
				yhTrackManager.onSDKInit(activity);
				yhPaymentManager.onSDKInit(activity);
			}
		});
		
	}
	
	@Override
	public void onLogin(final Activity activity) {
		// Posted to the UI thread like onSDKInit, so login handling may finish after this method
		// returns.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				yhAdManager.onLogin(activity);
				yhTrackManager.onLogin(activity);
				yhPaymentManager.onLogin(activity);
			}
		});
	}

	@Override
	public void onResume(Activity activity) {
		// Lifecycle hooks run synchronously on the caller's thread, in the same ad, track, payment
		// order used everywhere in this class.
		yhAdManager.onResume(activity);
		yhTrackManager.onResume(activity);
		yhPaymentManager.onResume(activity);
	}

	@Override
	public void onStart(final Activity activity) {
		yhAdManager.onStart(activity);
		yhTrackManager.onStart(activity);
		yhPaymentManager.onStart(activity);
	}
	
	@Override
	public void onRestart(Activity activity) {
		yhAdManager.onRestart(activity);
		yhTrackManager.onRestart(activity);
		yhPaymentManager.onRestart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		yhAdManager.onStop(activity);
		yhTrackManager.onStop(activity);
		yhPaymentManager.onStop(activity);
	}
	
	@Override
	public void onPause(Activity activity) {
		yhAdManager.onPause(activity);
		yhTrackManager.onPause(activity);
		yhPaymentManager.onPause(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		// The ad manager is torn down while the Unity callback is still registered; the callback
		// is removed before the track and payment managers are destroyed.
		yhAdManager.onDestroy(activity);
		NotifyAdCallback.getInstance().unRegister("unity");
		yhTrackManager.onDestroy(activity);
		yhPaymentManager.onDestroy(activity);
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Each manager receives every result whatever the requestCode, so each one has to ignore
		// codes it did not issue.
		yhAdManager.onActivityResult(activity, requestCode, resultCode, data);
		yhTrackManager.onActivityResult(activity, requestCode, resultCode, data);
		yhPaymentManager.onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
		yhAdManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		yhTrackManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		yhPaymentManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}
 
	@Override
    public void hideBanner(final Activity activity) {
        // Hiding is queued on the UI thread, so the banner may still be visible right after this
        // call returns.
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	yhAdManager.hideBanner(activity);
            }
        });
    }

	@Override
	public void hideNativeAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	yhAdManager.hideNativeAd(activity);
            }
        });
	}
	
 	/**
 	 * Availability checks are answered synchronously by the ad manager on the caller's thread,
 	 * unlike the show calls, which are queued.
 	 */
 	@Override
	public boolean isIncentivizedAdAvailableForTag(String tag, Activity activity) {
		return yhAdManager.isIncentivizedAdAvailableForTag(tag, activity);
	}

	@Override
	public boolean isInterstitialAdAvailableForTag(String tag, Activity activity) {
		return yhAdManager.isInterstitialAdAvailableForTag(tag, activity);
	}

	@Override
	public boolean isNativeAdReady(Activity activity) {
		return yhAdManager.isNativeAdReady(activity);
	}

	/**
	 * The layout is neither stored nor passed to any manager.
	 */
	@Override
	public void setFrameLayout(FrameLayout layout) {
	}
	
	@Override
	public void showBanner(final boolean isTop,final String tag,final Activity activity) {
		// isTop, tag and activity are final so the queued Runnable can capture them; the banner is
		// shown when the UI thread runs it.
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	yhAdManager.showBanner(isTop, tag, activity);
            }
        });
	}
	
	@Override
	public void showIncentivizedAdForTag(final String tag,final Activity activity) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	yhAdManager.showIncentivizedAdForTag(tag, activity);
            }
        });
	}

	@Override
	public void showInterstitialAdForTag(final String tag, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	yhAdManager.showInterstitialAdForTag(tag, activity);
            }
        });
	}

	@Override
	public void showNativeAd(final String tag, final int pixelY,
			final Activity activity) {
		// pixelY is passed on unchanged, and the ad manager decides where the native ad goes.
		activity.runOnUiThread(new Runnable() {
			public void run() {
            	yhAdManager.showNativeAd(tag, pixelY, activity);
			}
        });
	}

	@Override
	public void AddProgressionEvent(int status, String progressionLevel,
			String progressionBranch, String progressionCustom) {
		// Progression events go only to the track manager.
		yhTrackManager.AddProgressionEvent(status, progressionLevel, progressionBranch, progressionCustom);
	}

	@Override
	public void ShowAdDebugger() {
		// The debugger request goes to all three managers, not only the ad manager.
		yhAdManager.ShowAdDebugger();
		yhTrackManager.ShowAdDebugger();
		yhPaymentManager.ShowAdDebugger();
	}

	@Override
	public void Track(String eventName) {
		// All Track overloads and TrackWithEventToken go only to the track manager.
		yhTrackManager.Track(eventName);
	}

	@Override
	public void Track(String eventName, String eventParam) {
		yhTrackManager.Track(eventName, eventParam);
	}

	@Override
	public void Track(String eventName, HashMap<String, String> eventParam) {
		yhTrackManager.Track(eventName, eventParam);
	}

	@Override
	public void TrackWithEventToken(String eventName, String eventToken) {
		yhTrackManager.TrackWithEventToken(eventName, eventToken);
	}

	@Override
	public void RequestBuy(String productId) {
		// Purchases and product sync go only to the payment manager.
		yhPaymentManager.RequestBuy(productId);
	}

	@Override
	public void SyncNetIapProducts(String json) {
		yhPaymentManager.SyncNetIapProducts(json);
	}

	@Override
	public void doDealRealNameVerified(Activity act) {
		// Real-name verification is handled by the ad manager, not the payment manager.
		yhAdManager.doDealRealNameVerified(act);
	}
}
