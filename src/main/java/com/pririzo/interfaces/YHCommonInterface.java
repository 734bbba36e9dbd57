/*
 * Callbacks matching the Activity lifecycle, plus SDK init, login and real-name verified events,
 * each given the activity.
 */
package com.pririzo.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;

/**
 * Lifecycle and SDK events that the activity hands to the SDK and each service hands on.
 */
public interface YHCommonInterface {
    /**
     * Only onCreate also receives a JSON element, next to the saved state the activity was created
     * with.
     */
    void onCreate(Activity activity, Bundle savedInstanceState, JsonElement info);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onSDKInit(Activity activity);

    void onLogin(Activity activity);

    void doDealRealNameVerified(Activity activity);
}
