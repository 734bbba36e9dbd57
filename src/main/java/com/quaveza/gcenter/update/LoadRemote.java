package com.quaveza.gcenter.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.quaveza.gcenter.GcShellConfig;

/**
 * <> 远程加载的配置入口 </>
 * <br></br>
 */
public class LoadRemote {

    /**
     * Set by the host before GcDexClassLoader.loadAllClass runs.
     */
    public static GcShellConfig gcShellConfig;

    /**
     * The name of the running process, or null when the system does not list it.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
