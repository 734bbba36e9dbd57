/*
 * Exercises the loader shell in a Robolectric test. It sets the shared config on LoadRemote, then
 * runs GcDexClassLoader.loadAllClass and prints what GcBridge holds for Runnable. Finally it calls
 * each ReportUtils report with the callback. The config is put in place before loadAllClass is
 * called.
 */
package com.quaveza.gcenter.example;

import android.content.Context;

import com.quaveza.gcenter.GcBridge;
import com.quaveza.gcenter.GcShellConfig;
import com.quaveza.gcenter.GcShellVersion;
import com.quaveza.gcenter.core.ReportUtils;
import com.quaveza.gcenter.update.GcDexClassLoader;
import com.quaveza.gcenter.update.LoadRemote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/**
 * Drives the ad SDK's loader shell as its host does: sets the shell config with a bridge map and
 * a callback that prints what it receives, loads the bridge classes, then sends the load and download reports.
 * Run it with: mvn test -Dtest=ShellExample
 */
@RunWith(RobolectricTestRunner.class)
public class ShellExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Each callback method either prints what it is given or answers from GcShellVersion, so
        // anything the shell passes back appears in the test output.
        GcShellConfig.ConfigCallback callback = new GcShellConfig.ConfigCallback() {
            @Override
            public void initSdkSuccessful() {
                System.out.println("initSdkSuccessful");
            }

            @Override
            public String getShellVersion() {
                return GcShellVersion.shellVersion;
            }

            @Override
            public String getSdkMarket() {
                return GcShellVersion.market;
            }

            @Override
            public void trackEvent(String page, String event, String op1, Map<String, String> data) {
                System.out.println("trackEvent " + page + " " + event + " " + op1 + " " + data);
            }
        };
        // The map asks for Runnable to be bridged to java.lang.Thread, a class the test's class
        // loader can always find.
        LoadRemote.gcShellConfig = new GcShellConfig(Collections.singletonMap(Runnable.class, "java.lang.Thread"), callback);

        // The loader gets an empty path, null for the next two arguments, and the test's own class
        // loader as its last argument.
        GcDexClassLoader loader = new GcDexClassLoader("", null, null, getClass().getClassLoader());
        loader.loadAllClass();
        // GcBridge.get gives null when nothing was registered for Runnable, so this line shows
        // whether loading put the mapping in.
        System.out.println("initialized " + loader.isInitialized() + ", Runnable bridged to " + GcBridge.ins().get(Runnable.class));

        // start is taken before the reports and handed to the success report.
        long start = System.currentTimeMillis();
        ReportUtils.reportLoadStart(context, callback);
        ReportUtils.reportStartType(context, callback, 1);
        ReportUtils.reportLoadsdkLoading(context, callback, 1);
        ReportUtils.reportLoadsdkLoading(context, callback, 2);
        ReportUtils.reportLoadsdkSuccess(context, callback, false, true, false, start, 5);
        ReportUtils.reportLoadsdkFail(context, callback, true, false, true, "checksum", 5);
        ReportUtils.reportDownload(context, callback, "DOWNLOAD_SUCCESS", "https://cdn.example/sdk.zip", 120);
        ReportUtils.reportDownloadError(context, callback, "/data/sdk.zip", "IOException");
        ReportUtils.reportLoadError(context, callback, "ClassNotFoundException");
    }
}
