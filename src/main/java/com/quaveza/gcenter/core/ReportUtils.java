/*
 * Builds and sends shell load and download telemetry through a caller-supplied
 * GcShellConfig.ConfigCallback. Each public reporting method fills a map of op1 and opt_ fields,
 * and report merges that map with device and app data from genTraceSingleReportData before calling
 * trackEvent under the fixed page "Shell". Load events share static timing state: reportLoadStart
 * sets the load id, reportStartType records the start type and its gap from that id, and the
 * Loading, FAIL and SUCCESS reports reuse both values. Work passed to post and postDelayed runs on
 * a background HandlerThread that is started lazily.
 */
package com.quaveza.gcenter.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.quaveza.gcenter.GcShellConfig;
import com.quaveza.gcenter.GcShellVersion;
import com.quaveza.gcenter.update.LoadRemote;

import java.util.HashMap;
import java.util.Map;

/**
 * <> 上报工具类 </>
 * <br></br>
 */
public class ReportUtils {

    private static final String PAGE = "Shell";
    private static Handler handler;
    private static int appVersionCode;
    private static String appVersionName;
    /**
     * Created with the class but started only on the first getHandler call; a HandlerThread can be
     * started just once, which is why the start sits inside the locked block there.
     */
    private static final HandlerThread handlerThread = new HandlerThread("gc/sdk-remote-" + GcShellVersion.shellVersion);

    /**
     * Time of the previous Loading report; it stays 0 until the first one, so that first report's
     * loadTime is 0.
     */
    private static long lastTime;
    /**
     * Stays -1 until reportStartType stores the caller's value, so a START report sent before it
     * carries -1.
     */
    public static int isNormalStart = -1;
    /**
     * Set by reportLoadStart and sent as opt_loadId on every later load event; while it is still
     * 0, reportStartType reports a gap of -1.
     */
    private static long reportStartTime;
    /**
     * Set by reportStartType; FAIL and SUCCESS measure their gap from it, or send -1 while it is
     * still 0.
     */
    public static long reportTypeTime;
    /**
     * Collects every step passed to reportLoadsdkLoading and is never cleared, so opt_path holds
     * the whole sequence so far, e.g. steps 1, 2, 3 give "1-2-3-".
     */
    private static StringBuilder builder = new StringBuilder();

    /**
     * Returns a new map of fixed system and app fields, then copies the caller's params over it
     * and adds brand and model last. Because of this order, a param with the same key as a fixed
     * field replaces it, while brand and model replace any param with their keys.
     */
    private static HashMap genTraceSingleReportData(final Context context, final String event,
                                                    final Map<String, String> params) {

        final HashMap data = new HashMap();
        // 系统信息
        data.put("os", "Android");
        data.put("timestamp", String.valueOf(
                        System.currentTimeMillis()));
        data.put("opt_bootstrap_v", GcShellVersion.shellVersion);
        // Appending "" stores a null event as the string "null" rather than as null.
        data.put("t", event + "");
        data.put("opt_app_pkgid", context.getPackageName());
        data.put("opt_app_vn", getAppVersionName(context));
        data.put("opt_app_vc", getAppVersionCode(context) + "");
        data.put("opt_os_version", Build.VERSION.RELEASE + "");

        if(params!=null){
            // A failure partway through the copy is swallowed, and the keys copied before it stay
            // in the map.
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String   key = entry.getKey();
                    data.put(key, params.get(key) );
                }
            }catch (Throwable t){ }
        }

        //自定义信息
        try {
            if (null != Build.BRAND) {
                data.put("opt_brand", Build.BRAND);
            }
            if (null != Build.MODEL) {
                data.put("opt_model", Build.MODEL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * The cached code is used only when it is positive, so a failed lookup or a missing
     * PackageInfo returns 0 and queries PackageManager again on the next call.
     */
    public static int getAppVersionCode(final Context context) {
        if (appVersionCode > 0) {
            return appVersionCode;
        } else {
            try {
                final PackageManager manager = context.getPackageManager();
                final PackageInfo packageInfo = null == manager ? null :
                        manager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    appVersionCode = packageInfo.versionCode;
                    return appVersionCode;
                }
            } catch (final Throwable tr) {
                tr.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Caching works like getAppVersionCode but keys on a non-empty string: a null versionName is
     * stored as "", which is not treated as cached and is looked up again next time.
     */
    public static String getAppVersionName(final Context context) {
        if (!TextUtils.isEmpty(appVersionName)) {
            return appVersionName;
        } else {
            try {
                final PackageManager manager = context.getPackageManager();
                final PackageInfo packageInfo = null == manager ? null :
                        manager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    appVersionName = null == packageInfo.versionName ? "" :
                            packageInfo.versionName;
                    return appVersionName;
                }
            } catch (final Throwable tr) {
                tr.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Double-checked lazy setup: the outer check avoids the lock once the handler exists, and the
     * inner check under the class lock keeps handlerThread.start from running twice, which would
     * throw IllegalThreadStateException. getLooper waits until the started thread has prepared its
     * looper.
     */
    private static Handler getHandler() {
        if (handler == null) {
            synchronized (ReportUtils.class) {
                if (handler == null) {
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable r) {
        final Handler handler = getHandler();
        if (null != handler) {
            handler.post(r);
        }
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public static void postDelayed(Runnable r, long delay) {
        final Handler handler = getHandler();
        if (null != handler) {
            handler.postDelayed(r, delay);
        }
    }

    /**
     * Neither the context nor the callback is null-checked here. Every public method except
     * reportDownload returns early on a null context, while reportDownload catches any throwable
     * instead.
     */
    public static void report(Context mContext,
                              GcShellConfig.ConfigCallback mConfigCallback,String event, String op1, Map<String, String> map){
        mConfigCallback.trackEvent(PAGE, event, op1 ,
                ReportUtils.genTraceSingleReportData( mContext,
                        event,map));
    }

    /**
     * <p></p>
     *  上报第一步 : 调用过程
     *  1.1	START	启动  loadId, isNormalStart
     *  1.2	REPORT_TYPE	上报启动方式   	gap,  loadId, isNormalStart
     * <br></br>
     */
    public static void reportLoadStart(Context mContext,
                                       GcShellConfig.ConfigCallback mConfigCallback) {
        if (mContext == null) {
            return;
        }
        // The current time serves as this run's load id; each later load event sends it back as
        // opt_loadId.
        reportStartTime = System.currentTimeMillis();

        HashMap map = new HashMap() ;
        map.put("op1" , "START");
        map.put("opt_loadId" , reportStartTime + "" );
        map.put("opt_isNormalStart" , isNormalStart + "" );
        report(mContext , mConfigCallback , "LoadSdk", "START",map);
    }

    public static void reportStartType(Context mContext,
                                       GcShellConfig.ConfigCallback mConfigCallback, int isNormalStart) {
        // The start type and its time are stored before the null-context check, so later FAIL and
        // SUCCESS events still carry them even when this report is skipped.
        ReportUtils.isNormalStart = isNormalStart;
        reportTypeTime = System.currentTimeMillis();
        // For example, START at 1000 ms and REPORT_TYPE at 1250 ms give opt_gap 250; the gap stays
        // -1 if reportLoadStart never ran.
        long gap = -1;
        if (reportStartTime > 0) {
            gap = reportTypeTime - reportStartTime;
        }
        if (mContext == null) {
            return;
        }

        HashMap map = new HashMap() ;
        map.put("op1" , "REPORT_TYPE");
        map.put("opt_gap" , gap + "" );
        map.put("opt_loadId" , reportStartTime + "" );
        map.put("opt_isNormalStart" , isNormalStart + "" );
        report(mContext,mConfigCallback,"LoadSdk","REPORT_TYPE",map);

    }


    /**
     * <p></p>
     *  上报第二步 : 加载过程
     *   2.1	Loading	加载步长
     *   	step, loadId, path, loadTime
     *   2.2	FAIL	加载失败 isRemote ,unzip, checkOnline, checkTime
     *   	isRemote ,  unzip, checkOnline    1 是 0 否
     *    	cause,loadId,gap,isNormalStart
     *   2.3	SUCCESS	加载成功  isRemote ,  unzip , checkOnline    1 是 0 否
     *   	loadTime, loadId,gap,isNormalStart
     *  <br></br>
     */
    public static void reportLoadsdkLoading(Context mContext ,
                                            GcShellConfig.ConfigCallback mConfigCallback, int step) {

        if (mContext == null) {
            return;
        }

        HashMap map = new HashMap() ;
        map.put("op1" , "Loading");
        map.put("opt_loadId" , reportStartTime + "" );
        map.put("opt_step" , step + "" );

        long loadTime = 0;
        // The step is appended before the path is read, so the path includes the current step.
        builder.append(step + "-") ;
        map.put("opt_path" , builder.toString());
        // loadTime is the time since the previous Loading report; a previous report at 5000 ms and
        // this one at 5300 ms give 300.
        if (lastTime != 0) {
            loadTime = System.currentTimeMillis() - lastTime;
        }
        // Saving this time lets the next step measure its own duration.
        lastTime = System.currentTimeMillis();
        map.put("opt_loadTime" , loadTime + "" );
        report(mContext,mConfigCallback,"LoadSdk","Loading",map);

        Log.i("reportLoadsdkLoading" , "step = " + step + " , time = " + loadTime) ;
    }

    public static void reportLoadsdkFail(Context mContext ,
                                         GcShellConfig.ConfigCallback mConfigCallback,
                                         boolean isRemote, boolean unzip,
                                         boolean checkOnline, String cause, long checkTime) {
        if (mContext == null) {
            return;
        }

        HashMap map = new HashMap() ;
        map.put("op1" , "FAIL");
        map.put("opt_isRemote" , isRemote ? "1" : "0" );
        map.put("opt_unzip" , unzip ? "1" : "0" );
        map.put("opt_checkonline" , checkOnline ? "1" : "0" );
        map.put("opt_checkTime" , checkTime + "");

        map.put("opt_cause" ,  cause );
        map.put("opt_loadId" , reportStartTime + "");

        //时间间隔
        long gap = -1;
        // This gap is measured from reportStartType, not from START; for example, REPORT_TYPE at
        // 2000 ms and FAIL at 2900 ms give 900.
        if (reportTypeTime > 0) {
            gap = System.currentTimeMillis() - reportTypeTime;
        }
        map.put("opt_gap" , gap + "");
        map.put("opt_isNormalStart" , isNormalStart + "");
        report(mContext,mConfigCallback,"LoadSdk" , "FAIL" ,map);

    }

    public static void reportLoadsdkSuccess(Context mContext ,
                                            GcShellConfig.ConfigCallback mConfigCallback,
                                            boolean isRemote ,
                                            boolean unzip, boolean checkOnline,
                                            long loadSuccessTime, long checkTime) {
        if (mContext == null) {
            return;
        }

        HashMap map = new HashMap() ;
        map.put("op1" , "SUCCESS");
        map.put("opt_isRemote" , isRemote ? "1" : "0" );
        map.put("opt_unzip" , unzip ? "1" : "0" );
        map.put("opt_checkonline" , checkOnline ? "1" : "0" );
        map.put("opt_checkTime" , checkTime + "");

        map.put("opt_loadId" , reportStartTime + "");
        // loadSuccessTime is the caller's start time for the load, so a start at 2000 ms and a
        // report at 2600 ms give opt_loadTime 600.
        map.put("opt_loadTime" , (System.currentTimeMillis() - loadSuccessTime) + ""  );

        //时间间隔
        long gap = -1;
        if (reportTypeTime > 0) {
            gap = System.currentTimeMillis() - reportTypeTime;
        }
        map.put("opt_gap",gap + "") ;
        map.put("opt_isNormalStart", isNormalStart + "") ;
        report(mContext,mConfigCallback,"LoadSdk" , "SUCCESS",map);

    }

    /**
     * <p></p>
     *  上报第三步 : 加载结果
     *   3.1	DOWNLOAD_ERROR		下载异常
     *   	error,exceptionType	     本地路径，异常名称
     *   3.2 LOAD_ERROR    		加载异常
     *   	process_name,error	    （进程名称,异常类信息	）
     *  <br></br>
     */

    public static void reportDownload(Context context,
                                      GcShellConfig.ConfigCallback callback, String e, String url,
                                      long downloadCostTime) {
        // The value e serves as both op1 and the event name. Any throwable, including one caused
        // by a null context or callback, is swallowed, so no report is sent.
        try {
            Map<String, String> map =new HashMap<>() ;
            map.put("op1" , e);
            map.put("opt_download", "sdk");
            // Concatenating with "" sends a null url as the string "null".
            map.put("opt_url" , "" + url );
            // The key is included only for a positive duration, so a value of 0 or less leaves
            // opt_block_time out.
            if (downloadCostTime > 0) {
                map.put("opt_block_time","" + downloadCostTime);
            }

            report(context,callback,"Download",e,map);
        } catch (Throwable throwable) {
            // Do nothing.
        }
    }

    public static void reportDownloadError(Context context,
                                           GcShellConfig.ConfigCallback callback, String path,
                                           String exceptionType) {
        if (context == null) {
            return;
        }

        Map<String,String> map =new HashMap<>() ;
        map.put("op1" ,"DOWNLOAD_ERROR");
        map.put("opt_error", path);
        map.put("opt_exceptionType", exceptionType);
        // If the process-name lookup fails, opt_process is left out but the report is still sent.
        try {
            map.put("opt_process", LoadRemote.getCurrentProcessName(context));
        } catch (Throwable tr) {
            // Don't process
        }

        report(context,callback,"Download","DOWNLOAD_ERROR",map);
    }

    public static void reportLoadError(Context context,
                                       GcShellConfig.ConfigCallback callback, String th) {
        if (context == null) {
            return;
        }

        Map<String,String> map =new HashMap<>() ;
        map.put("op1" , "LOAD_ERROR");
        map.put("opt_error", th);

        try {
            map.put("opt_process", LoadRemote.getCurrentProcessName(context));
        } catch (Throwable tr) {
            // Don't process
        }
        report(context ,callback,"LoadSdk","LOAD_ERROR",map);
    }
}
