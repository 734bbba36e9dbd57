/*
 * Shows an alert titled Debug that lists the package, its SHA1 signature from AppInfoUtils, the
 * config's channel and tag, and YHCore's device JSON.
 */
package com.pririzo.debug;

import android.app.Activity;
import android.app.AlertDialog;

import com.pririzo.config.AppInfoUtils;
import com.pririzo.config.YHConfigJson;
import com.pririzo.core.YHCore;

/**
 * The facts a developer checks on a debug build.
 */
public class DebugDialog {
    public static void launch(Activity activity) {
        String packageName = activity.getPackageName();
        YHConfigJson config = YHConfigJson.getInstance(activity);
        String msg = "package: " + packageName
                + "\nSHA1: " + AppInfoUtils.getSignInfo(activity, packageName, AppInfoUtils.SHA1)
                + "\nchannel: " + config.getChannel()
                + "\ntag: " + config.getTag()
                + "\ndevice: " + YHCore.getInstance().getDeviceInfo(activity);
        // A null listener on OK is enough, as an AlertDialog button closes the dialog after any
        // listener runs.
        new AlertDialog.Builder(activity)
                .setTitle("Debug")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
