// Stand-in for the GCenter ad SDK's Application (an ad service, not rebuilt): reads the app's
// settings on create and logs them.
package com.quaveza.gcenter.sdk.activity;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

public abstract class GameApplication extends Application {

    public static class ConfigParams {
    }

    public abstract ConfigParams getConfigParams();

    public abstract ArrayList<String> getPermissionList();

    public abstract ArrayList<String> getNecessaryPermissionList();

    public abstract boolean requestPermission();

    public abstract boolean needRequestPermissionInSplash();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("GameApplication", "config " + getConfigParams() + " permissions " + getPermissionList()
                + " necessary " + getNecessaryPermissionList() + " request " + requestPermission()
                + " in splash " + needRequestPermissionInSplash());
    }
}
