/*
 * Abstract UnityPlayerActivity base that offers native services to the Unity game: a hashed device
 * id, clipboard, free memory, sharing, e-mail, rating, SharedPreferences storage, manifest
 * metadata and an in-memory key/value map the game can write and read back. Ad, tracking, login
 * and banner operations are declared abstract or given empty or log-only defaults for a subclass
 * to fill in. Results go back to Unity through SendMessageToUnity. onCreate logs signing info,
 * checks the debug flag, opts into cutout layout on API 28+, starts UBridge with this activity and
 * ends with the subclass Init hook.
 */
package com.pririzo;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.pririzo.activity.R;
import com.pririzo.config.AppInfoUtils;
import com.pririzo.config.YHConfigJson;
import com.pririzo.core.YHCore;
import com.pririzo.debug.DebugDialog;
import com.pririzo.debug.UniException;
import com.pririzo.util.YHRUtil;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends UnityPlayerActivity {
    private static String TAG = "YH-BaseActivity";
    /**
     * Product ids from the last SyncNetIapProducts call; getIabSkus returns this live list, not a
     * copy.
     */
    ArrayList<String> mIabSkus = new ArrayList<>();
    /**
     * Cached by getAdView on first use and returned on every later call.
     */
    private View mAdView;

    /**
     * Set true only by ShowNativeDebugDialog; it decides whether the quit dialog gets a Debug
     * button.
     */
    boolean app_debug = false;

    /**
     * Hashes ANDROID_ID with MD5 into a 32-character lowercase hex string. Any exception, such as
     * a null id failing on getBytes, yields an empty string.
     */
    public String GetUDID(){
        try {
            String android_id = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] m = md5.digest(android_id.getBytes("UTF-8"));

            // lowercase hex of the MD5 digest
            StringBuilder builder = new StringBuilder(2 * m.length);
            for (byte b : m) {
                // Masking drops the sign, so byte -1 becomes 255 ("ff"). Values below 16 get a
                // leading zero: 0x0a becomes "0a". This keeps every byte at exactly two digits.
                int i = b & 0xFF;
                if (i < 0x10) {
                    builder.append('0');
                }
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();

        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns what SetKeyValue2NativeCode last stored under key, or null if the key was never set.
     */
    public String GetKeyValueFromNativeCode(String key){
        return gameKeyValues.get(key);
    }

    public String GetChannel(){
        return YHConfigJson.getInstance(this).getChannel();
    }

    public String GetTag(){
        return YHConfigJson.getInstance(this).getTag();
    }

    public String GetDeviceInformation(){
        return YHCore.getInstance().getDeviceInfo(this).toString();
    }

    /**
     * Confirm-to-quit dialog in which Cancel only dismisses and Confirm finishes this activity.
     * The method is final, so subclasses can change behaviour only by overriding QuitApp.
     */
    public final void QuitAppByDebug(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.yh_title_message));
        builder.setMessage(getString(R.string.yh_title_quit));

        builder.setNegativeButton(getString(R.string.yh_title_cancel), null);
        builder.setPositiveButton(getString(R.string.yh_title_confirm), new DialogInterface.OnClickListener() {
            @Override //退出程序
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                    BaseActivity.this.finish();
            }
        });
        Log.d(TAG, "QuitApp: " + app_debug);

        // The neutral button exists only in debug mode and opens DebugDialog instead of quitting.
        if(app_debug) {
            builder.setNeutralButton("Debug", (dialog, which) -> {
                DebugDialog.launch(this);
            });
        }

        builder.show();


    }

    public void QuitApp(){
        QuitAppByDebug();
    }

    public void SendEmail(String title, String address, String content){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.yh_title_mail)));
    }

    /**
     * Reads only the first item of the primary clip. It returns an empty string when the service,
     * the clip, its items or the item's text are missing.
     */
    public String GetClipBoardStr(){
        ClipboardManager cm = (ClipboardManager) mUnityPlayer.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return "";
        ClipData primaryClip = cm.getPrimaryClip();
        if (primaryClip == null || primaryClip.getItemCount() <= 0) return "";
        ClipData.Item item = primaryClip.getItemAt(0);
        if (item == null || item.getText() == null) return "";
        return item.getText().toString();
    }

    public void SetClipBoardStr(String str){
        ClipboardManager cm = (ClipboardManager) mUnityPlayer.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip with an unlabeled plain-text clip.
        cm.setPrimaryClip(ClipData.newPlainText(null, str));
    }

    public int GetRemianMemory(){
        ActivityManager myManager = (ActivityManager) mUnityPlayer.getContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        myManager.getMemoryInfo(memInfo);

        // Integer division from bytes to MiB drops the remainder: 1,610,612,736 bytes gives 1536.
        long availableMegs = memInfo.availMem / 1024 / 1024;
        return (int)availableMegs;
    }

    public boolean IsLeaderboardSupported(){
        return false;
    }

    public void RegisterAntiAddictionService(){

    }

    public void GetRealNameVerifiedInfo(){

    }

    public abstract void DealRealNameVerified();

    /**
     * Login and withdraw results reach Unity under fixed callback names; a successful withdraw
     * sends an empty message.
     */
    public void onLoginSucceed(String data){
        SendMessageToUnity("callback_loginSucceed", data);
    }

    public void onWithdrawSucceed(){
        SendMessageToUnity("callback_withdrawSucceed", "");
    }

    public void onLoginFailed(String data){
        SendMessageToUnity("callback_loginFailed", data);
    }

    public void onWithdrawFailed(String data){
        SendMessageToUnity("callback_withdrawFailed", data);
    }

    public void ReportScoreToLeaderboard(long score, String leaderboardId){

    }

    public void ShowLeaderboard(){
    }

    public void AddProgressionEvent(int index, String tag, String value, String duration){
    }

    public void Withdraw(int type, int tag){
        Log.d(TAG,"WithDraw: ");
    }

    public void RequestRestore(){
        Log.d(TAG,"Do RequestRestore: ");
    }

    public void RequestBuy(String productId){
        Log.d(TAG,"RequestBuy: ");
    }

    /**
     * Clears the list, then splits on the literal "#%#": "a#%#b" gives [a, b]. An empty string
     * leaves one empty entry, and null throws NullPointerException at split.
     */
    public void SyncNetIapProducts(String products){
        Log.d(TAG,"SyncNetIapProducts: " + products);
        mIabSkus.clear();
        String[] data =  products.split("#%#");
        for (String d:data) {
            mIabSkus.add(d);
        }
    }

    /**
     * UnitySendMessage targets the GameObject "__yhapplication__", calling method cbName with msg
     * as its single string argument.
     */
    public void SendMessageToUnity(String cbName, String msg){
        UnityPlayer.UnitySendMessage("__yhapplication__", cbName, msg);
    }

    public void RateByUrl(){
        try {
            // The URL comes from the app_rate_url string via YHRUtil. Any exception, such as no
            // app handling the VIEW intent, is only logged.
            String url = YHRUtil.getInstance(this).getString("app_rate_url");
            Uri uri = Uri.parse(url);
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);//это и есть способ открытия браузера
            startActivity(intent);//открываем браузер
        }catch (Exception ex){
            Log.d(TAG, "RateByUrl: " + ex.getMessage());
        }
    }

    public void HideNativeAd(){

    }

    public boolean IsNativeAdReady(){
        return false;
    }

    public abstract boolean IsInterstitialAdAvailableForTag(String tag);

    public abstract boolean IsIncentivizedAdAvailableForTag(String tag);

    public void ShowNativeAd(String data, int pos){

    }

    public abstract void ShowBanner(boolean top, String tag);

    public abstract void HideBanner();

    /**
     * Inflates yh_ad_view into the Unity player on the first call only. Because inflate with a
     * non-null root attaches the layout and returns the root, the cached view is mUnityPlayer
     * itself.
     */
    public View getAdView(){
        if(mAdView == null){
            Log.d(TAG, "getAdView: 创建adView");
            mAdView = getLayoutInflater().inflate(R.layout.yh_ad_view, mUnityPlayer);
        }
        return  mAdView;
    }

    public abstract void ShowInterstitialAdForTag(String tag);

    public abstract void ShowIncentivizedAdForTag(String tag);

    public abstract void Track(String eventName);

    public abstract void Track(String eventName, String value);

    public abstract void Track(String eventName, HashMap<String, String> attributes);

    public void TrackWithEventToken(String eventName, String eventToken) {
    }

    public void ShowAdDebugger(){

    }

    public ArrayList<String> getIabSkus(){
        return  mIabSkus;
    }

    /**
     * UnityPlayer is a FrameLayout, so the player view is returned directly as the container.
     */
    public FrameLayout frameLayout(){
        return mUnityPlayer;
    }

    public abstract void Login();

    /**
     * An empty name or the literal "null" falls back to the shareLocalConfig file. A missing key
     * returns defaultObject.
     */
    public <T> T getUserLocalData(String sharename, String key, T defaultObject) {
        String name = sharename;
        if(sharename.isEmpty() || sharename.equals("null")){
            name = "shareLocalConfig";
        }
        SharedPreferences sharable = getSharedPreferences(name, MODE_PRIVATE);
        if (sharable == null) {
            return defaultObject;
        }

        // The cast is unchecked. A value stored as Integer but read with a String default fails
        // with ClassCastException where the caller assigns it, not here.
        T result = (T)sharable.getAll().get(key);
        if (result != null) {
            return result;
        }
        return defaultObject;
    }

    public boolean isAppDebug(){
        return app_debug;
    }

    /**
     * Uses the same rule for the file name as the reader above.
     */
    public <T> void setUserLocalData(String sharename, String key, T obj) {
        String name = sharename;
        if(sharename.isEmpty() || sharename.equals("null")){
            name = "shareLocalConfig";
        }
        SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();

        // Only Float, Integer, String and Boolean are written. Any other type, such as Long or
        // Double, is skipped, yet commit() still runs.
        if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof String) {
            editor.putString(key, (String)obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean)obj);
        }

        // commit() writes synchronously and blocks the calling thread until the write finishes.
        editor.commit();
    }

    public <T> T getUserLocalData(String key, T defaultObject){
        return getUserLocalData("shareLocalConfig", key, defaultObject);
    }

    public <T> void setUserLocalData(String key, T obj){
        setUserLocalData("shareLocalConfig", key, obj);
    }


    /**
     * Held only in this instance's memory, so the values are gone once the activity is recreated.
     */
    HashMap<String, String> gameKeyValues = new HashMap<>();


    /**
     * Returns null when a metadata bundle exists but lacks key. "not found!" remains only if the
     * lookup throws, for example when the app has no metadata bundle at all.
     */
    public String GetMetaString(String key){
        String value = "not found!";
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value= appInfo.metaData.getString(key);

        } catch (Exception e) {
        }
        return value;
    }

    public void SetKeyValue2NativeCode(String key, String value){
        gameKeyValues.put(key, value);
    }

    public void Share(String message, String file) {
        if (message == null && file == null)
            return;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);


        if (file != null && !file.equals("")) {
            File media = new File(file);
            if (media.exists() && media.isFile()){
                if(Build.VERSION.SDK_INT< Build.VERSION_CODES.N){
                    Uri uri = Uri.fromFile(media);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                else{
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", media);
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION );
                }
                sharingIntent.setType("image/*");
            }
            else{
                sharingIntent.setType("text/plain");
            }
        }
        else{
            sharingIntent.setType("text/plain");
        }

        if (message != null && !message.equals("")) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.yh_title_share)));
    }

    abstract protected void Init();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Logs whatever AppInfoUtils.getSignInfo returns for the SHA1 algorithm on every launch.
        Log.d(TAG, AppInfoUtils.getSignInfo(getApplicationContext(), getPackageName(), "SHA1"));

        // Runs before UBridge.Start and Init, so app_debug is already decided when they run.
        ShowNativeDebugDialog();

        // From API 28 the window may draw into the display cutout on the short edges; any failure
        // is logged and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 声明 Android 9.0 (API 级别 28) 的凹口显示选项。
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            catch (Exception ex) {
                Log.d("BaseActivity", "0 not support layoutInDisplayCutoutMode! ");
            }
        }

        Log.d(TAG, "onCreate: ");
        UBridge.Start(this);
        // Called last, after super.onCreate has created mUnityPlayer. For a subclass this still
        // precedes the code that follows its own super.onCreate call.
        Init();
    }

    /**
     * Only the exact string "on" enables debug mode, initialises UniException and opens
     * DebugDialog. An exception while reading the flag is logged and leaves debug off.
     */
    void ShowNativeDebugDialog(){
        try{
            String debugFlag = YHRUtil.getInstance(this).getString("app_debug");
            if (debugFlag.equals("on")){
                app_debug = true;
                UniException.getInstance().init();
                Log.d(TAG, "ShowNativeDebugDialog: Show");
                DebugDialog.launch(this);
            }

        }catch (Exception ex){
            Log.d(TAG, "ShowNativeDebugDialog error: " + ex.getMessage());
        }
    }

}
