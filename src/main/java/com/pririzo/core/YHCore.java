/*
 * Builds a JSON object of OS, device and app facts for a context through one lazily made instance;
 * the app version name and code come from ReportUtils.
 */
package com.pririzo.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.quaveza.gcenter.core.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device and app facts for the game.
 */
public class YHCore {
    private static YHCore yhCore;

    public static YHCore getInstance() {
        // Made on first use; later calls return the same object.
        if (yhCore == null) {
            yhCore = new YHCore();
        }
        return yhCore;
    }

    public JSONObject getDeviceInfo(Context context) {
        JSONObject info = new JSONObject();
        // A JSONException is only logged, so the returned object keeps every key put before the
        // failure.
        try {
            info.put("os", "Android");
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("package", context.getPackageName());
            info.put("app_version_name", ReportUtils.getAppVersionName(context));
            info.put("app_version_code", ReportUtils.getAppVersionCode(context));
        } catch (JSONException e) {
            Log.d("YH-YHCore", "getDeviceInfo: " + e.getMessage());
        }
        return info;
    }
}
