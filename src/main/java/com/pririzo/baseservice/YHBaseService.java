/*
 * Base for all services. Each lifecycle and SDK event from YHServiceInterface is forwarded, in
 * list order, to every entry of the list that commonInterfaces() returns. commonInterfaces() is
 * called again for each event, and a null list means the event is dropped. It also provides JSON
 * lookups that fall back to defaults, and a reflective loader that builds a class by name.
 * onCreate and initServiceConfig do nothing here, serviceName returns null and needEvent returns
 * false until a subclass overrides them.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.pririzo.interfaces.YHCommonInterface;
import com.pririzo.interfaces.YHServiceInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YHBaseService implements YHServiceInterface {
    private static String TAG = "YH-YHBaseService";
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState,JsonElement info) {
    }

    @Override
    public String serviceName() {
        return null;
    }

    @Override
    public boolean needEvent(String event) {
        return false;
    }

    @Override
    public void initServiceConfig(String serviceName, JsonElement info) {

    }

    @Override
    public void onStart(Activity activity) {
        // The list is fetched again on every event, so a subclass can change which interfaces
        // receive events between calls.
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onRestart(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSDKInit(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onSDKInit(activity);
        }
    }

    @Override
    public void onLogin(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.onLogin(activity);
        }
    }

    @Override
    public void doDealRealNameVerified(Activity activity) {
        List<YHCommonInterface> commonInterfaces = commonInterfaces();
        if(commonInterfaces == null){
            return;
        }
        for(YHCommonInterface yhCommonInterface : commonInterfaces){
            yhCommonInterface.doDealRealNameVerified(activity);
        }
    }

    /**
     * Returns 0 when the key is missing or the value cannot be read as an int, so a caller cannot
     * tell that case from a stored 0.
     */
    public int getJsonInt(JSONObject json,String key){
        int i = 0;
        try {
            i = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns null when the key is missing or the lookup fails; the stack trace is printed, not
     * rethrown.
     */
    public String getJsonString(JSONObject json,String key){
        String str = null;
        try {
            str = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Loads the named class through this class's loader and builds it with its public no-argument
     * constructor. It returns null if the class is not found or cannot be instantiated. The cast
     * to T is unchecked, so a class of the wrong type fails only where the caller uses the result.
     */
    protected <T> T loadService(String className, Class<T> c){
        Log.d(TAG, "loadService "+className);
        T t = null;
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class serviceClass = classLoader.loadClass(className);
            if(serviceClass == null) {
                Log.e(TAG, className + " loadService fail");
                return null;
            }
            t = (T)serviceClass.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            Log.e(TAG, className + " loadService fail");
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Each subclass supplies the interfaces that receive forwarded events, or null to receive
     * none.
     */
    protected abstract List<YHCommonInterface> commonInterfaces();
}
