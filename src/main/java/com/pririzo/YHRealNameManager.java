/*
 * Limits a non-adult player to the 20:00–21:00 local hour on holidays and weekends, using a
 * per-year holiday table kept in local user data. postYHRealNameConfig fetches that table over
 * HTTP at most once per calendar year and stores both the year and the JSON response.
 * realNameNotAdultCheckPlay reads the stored table, decides whether today is a play day, and
 * either shows the exit dialog or hands off to runNotAdultPlay. runNotAdultPlay schedules a
 * warning toast and a delayed exit on two Timers. The singleton holds those timers and the flags
 * the methods share, and after the first check onResume repeats it, rebuilding the timers each
 * time.
 */
package com.pririzo;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pririzo.util.HolidayElem;
import com.pririzo.util.OKHTTPTool;
import com.pririzo.util.OKHttpDataResponse;
import com.pririzo.util.YHHolidayRequest;
import com.pririzo.util.YHHolidayResponse;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class YHRealNameManager {
    /**
     * Created lazily by getInstance and shared by every caller, so the timers and flags below are
     * process-wide.
     */
    private static YHRealNameManager yhRealNameManager;
    /**
     * Set to true only at the end of realNameNotAdultCheckPlay; from then on every onResume runs
     * the check again.
     */
    private boolean notAdultOnResume = false;
    static String TAG = "YH-YHRealNameManager";
    /**
     * Guards against a nested call to realNameNotAdultCheckPlay while one is in progress; it is
     * cleared at the end of that method.
     */
    boolean isRunningNotAdultCheck = false;
    private static String BaseUrl = "https://app.holidayconfig.example";
    private static String BaseDebugUrl = "https://pub-test.holidayconfig.example";
    /**
     * Fires the exit dialog at 21:00; replaced on each runNotAdultPlay call that reaches the
     * scheduling branch.
     */
    Timer runNotAdultPlayTimer;
    Timer runNotAdultTipsTimer;
    public static YHRealNameManager getInstance()
    {
        if(yhRealNameManager == null)
        {
            yhRealNameManager = new YHRealNameManager();
        }
        return yhRealNameManager;
    }
    
    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so after subtracting 1, the value 0
     * means Sunday and 6 means Saturday.
     */
    boolean isWeekEnd(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if(w < 0){
            w = 0;
        }
        return w == 0 || w == 6;
    }

    public void onResume(Activity activity){
        if(notAdultOnResume){
            realNameNotAdultCheckPlay(activity);
        }
    }

    /**
     * Uses the release server with a fixed app id.
     */
    public void postYHRealNameConfig() throws NoSuchAlgorithmException {
        this.postYHRealNameConfig("YOUR_APP_ID",false);
    }

    public void realNameDialog(Activity activity,boolean isShowLogo,String exitTips){
        YHRealNameActivity.exitDialog(activity,isShowLogo,exitTips);
    }

    public void realNameNotAdultCheckPlay(Activity activity){
        if(isRunningNotAdultCheck){
            return;
        }
        isRunningNotAdultCheck = true;

        // Holds the JSON that postYHRealNameConfig stored on success; it is null until one fetch
        // has succeeded, and then the player only gets the exit dialog.
        String holidayStr = AppActivity.appActivity().getUserLocalData("holidayDataFromYear",null);
        if(holidayStr == null){
            Log.d(TAG, "realNameNotAdultCheckPlay: holidayDataFromYear is null");
            YHRealNameActivity.exitDialog(activity,false);
        }else{
            Gson gson = new Gson();
            YHHolidayResponse yhHolidayResponse = gson.fromJson(holidayStr,YHHolidayResponse.class);
            // 只允许节假日及周末20点～21点进行游戏
            long now = System.currentTimeMillis();
            // Keys in the holiday table are month-day strings, so 1 October is looked up as
            // "10-01".
            DateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
            Date nowDate = new Date(now);
            String curDay = simpleDateFormat.format(nowDate);
            Log.d(TAG, "curDay: "+curDay);
            // A day listed in the table follows the table's holiday flag even on a weekend, so a
            // listed Saturday marked as not a holiday is blocked; only unlisted days fall back to
            // the weekend test.
            if(yhHolidayResponse.getData().containsKey(curDay)){
                HolidayElem holidayElem = yhHolidayResponse.getData().get(curDay);
                Log.d(TAG, "isHoliday: "+holidayElem.isHoliday());
                if(holidayElem.isHoliday()){
                    runNotAdultPlay(activity,now);
                }else{
                    YHRealNameActivity.exitDialog(activity,false);
                }
            }else{
                if(isWeekEnd(nowDate)){
                    Log.d(TAG, "isWeekEnd: ");
                    runNotAdultPlay(activity,now);
                }else{
                    YHRealNameActivity.exitDialog(activity,false);
                }
            }
        }

        isRunningNotAdultCheck = false;
        // Arms onResume so the window and timers are recomputed when the player returns to the
        // game.
        notAdultOnResume =  true;
    }

    void runNotAdultPlay(Activity activity,long nowTime){
        Log.d(TAG, "runNotAdultPlay: ");
       // Rounds the local time, with the zone's offset at nowTime, down to local midnight, then
       // adds 20 h. In UTC+8, local 20:30 gives curClipTime = 1,800,000 (30 min) and shutdown =
       // 1,800,000.
       long offset = TimeZone.getDefault().getOffset(nowTime);
       long playStart = ((nowTime + offset) / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS
               - offset + (20 * DateUtils.HOUR_IN_MILLIS);
       // curClipTime is the time since 20:00 today and shutdown is the time left until 21:00, so
       // the two always add up to one hour.
       long curClipTime = nowTime - playStart;
        long shutdown = DateUtils.HOUR_IN_MILLIS - curClipTime;
        Log.d(TAG, "curClipTime: "+curClipTime+" shutdown:"+shutdown);
       // The boundaries are inclusive, so exactly 21:00 passes with shutdown = 0 and the exit
       // timer fires at once.
       if(curClipTime < 0 || curClipTime > DateUtils.HOUR_IN_MILLIS){
           YHRealNameActivity.exitDialog(activity,false);
       }else{

           // Cancelling the earlier timers keeps repeated calls from onResume from stacking
           // duplicate toasts and exit dialogs.
           if(runNotAdultPlayTimer != null){
               runNotAdultPlayTimer.cancel();
               runNotAdultPlayTimer.purge();
               runNotAdultPlayTimer = null;
           }

           if(runNotAdultTipsTimer != null){
               runNotAdultTipsTimer.cancel();
               runNotAdultTipsTimer.purge();
               runNotAdultTipsTimer = null;
           }


           int showTime = 5;
           // The warning is planned 5 minutes before the exit; for example, shutdown = 1,800,000
           // gives tipsDelay = 1,500,000 (25 minutes) and a message of 5 minutes.
           long tipsDelay = shutdown - (5 * DateUtils.MINUTE_IN_MILLIS);
           // With less than 5 minutes left, the warning shows at once and rounds the minutes up.
           // For example, shutdown = 150,000 gives 2 + 1 = 3 minutes. When shutdown is exactly 0,
           // tipsDelay stays negative, so no warning is shown and only the exit fires.
           if(shutdown > 0 && tipsDelay < 0){
               showTime = (int) (shutdown / DateUtils.MINUTE_IN_MILLIS) + 1;
               tipsDelay = 0;
           }
           // The anonymous TimerTask needs an effectively final copy of showTime.
           int finalShowTime = showTime;
           if(tipsDelay >= 0){
               runNotAdultTipsTimer = new Timer();
               runNotAdultTipsTimer.schedule(new TimerTask() {
                   @Override
                   public void run() {
                       // TimerTask runs on the Timer's own thread, so the Toast is posted to the
                       // UI thread.
                       AppActivity.appActivity().runOnUiThread(()->{
                           Toast.makeText(activity,
                                   "根据国家相关规定，游戏将在 "+finalShowTime+" 分钟之后退出",
                                   Toast.LENGTH_LONG
                                   ).show();
                       });
                   }
               }, tipsDelay);
           }

           // 延时退出
           runNotAdultPlayTimer = new Timer();
           runNotAdultPlayTimer.schedule(new TimerTask() {
               @Override
               public void run() {
                   Log.d(TAG, "run: exit");
                   // Like the toast, the exit dialog has to run on the UI thread, and it uses the
                   // current AppActivity rather than the activity passed in.
                   AppActivity.appActivity().runOnUiThread(()->{
                       YHRealNameActivity.exitDialog(AppActivity.appActivity(),false);
                   });
               }
           }, shutdown);
       }
    }

    public void postYHRealNameConfig(String appid,boolean isDebug) throws NoSuchAlgorithmException {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // The default of 0 never equals a real year, so the first call always fetches; a matching
        // stored year skips the network entirely.
        int needSaveYear = AppActivity.appActivity().getUserLocalData("saveYear",0);
        if(needSaveYear != year){
            Log.d(TAG, "postYHRealNameConfig: do");
            YHHolidayRequest yhHolidayRequest = new YHHolidayRequest(appid,""+year);
            yhHolidayRequest.create();
            // The system property yh.holiday.url, when set, points the request at another server.
            String url = String.format("%s%s", System.getProperty("yh.holiday.url", BaseUrl), "/api/game/v1/config/holiday");
            // The debug flag takes precedence over both the default server and the yh.holiday.url
            // property.
            if(isDebug){
                url = String.format("%s%s", BaseDebugUrl, "/api/game/v1/config/holiday");
            }
            OKHTTPTool.post(url,yhHolidayRequest, new OKHttpDataResponse<YHHolidayResponse>() {
                @Override
                public void onSuccess(YHHolidayResponse data) {
                    Log.d(TAG, "postYHRealNameConfig onSuccess: "+data.getMsg());
                    // The year and the table are stored only when the code is 0, so a failed or
                    // rejected response leaves saveYear unchanged and the next call fetches again.
                    if (data.getCode() == 0) {
                        AppActivity.appActivity().setUserLocalData("saveYear",year);
                        Gson gson = new Gson();
                        // The whole response is re-serialized, and that is the form
                        // realNameNotAdultCheckPlay parses back with Gson.
                        String dataStr = gson.toJson(data);
                        AppActivity.appActivity().setUserLocalData("holidayDataFromYear",dataStr);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Nothing is stored on failure, so the previous table, if any, stays in use.
                    Log.d(TAG, "postYHRealNameConfig onError: 获取节日失败:"+e.getMessage());
                }
            });
        }
    }

    /**
     * requireCallback is passed straight through to the exit dialog; the one-argument overload
     * below passes false.
     */
    public void realNameDialog(Activity activity,boolean requireCallback){
        YHRealNameActivity.exitDialog(activity,requireCallback);
    }

    public void realNameDialog(Activity activity){
        YHRealNameActivity.exitDialog(activity,false);
    }

}
