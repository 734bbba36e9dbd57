/*
 * Supplies the GameApplication base class with its startup settings: a default ConfigParams and
 * the same one-entry permission list (external-storage write) for both the requested and the
 * necessary lists. It also returns true for both permission-request flags.
 */
package com.pririzo.ig;

import android.Manifest;

import com.quaveza.gcenter.sdk.activity.GameApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class IGApplication extends GameApplication {
    private static String TAG = "YH- IGApplication";
    @Override
    public ConfigParams getConfigParams() {
        return new ConfigParams();
    }

    @Override
    public ArrayList<String> getPermissionList() {
        // A new list is built on every call, so a caller that changes it does not affect the next
        // call.
        return new ArrayList<>(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                ));
    }

    @Override
    public ArrayList<String> getNecessaryPermissionList() {
        return new ArrayList<>(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                ));
    }

    @Override
    public boolean requestPermission() {
        return true;
    }

    @Override
    public boolean needRequestPermissionInSplash() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
