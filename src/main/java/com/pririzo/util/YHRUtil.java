/*
 * Activity-bound helper kept as one lazily created instance. The Activity given on the first
 * getInstance call is stored and used by every later call, whatever Activity those callers pass.
 * It converts between dp and px with that activity's display metrics and looks up string resources
 * by name in the app's package. It also runs a blocking HTTP GET that prints the status code and
 * body.
 */
package com.pririzo.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YHRUtil {
    private static YHRUtil instance;
    private Activity activity;
    private String packName;

    private YHRUtil(Activity activity) {
        this.activity=activity;
        this.packName=this.activity.getPackageName();
    }

    public static YHRUtil getInstance(Activity activity) {
        if(instance==null){
            instance=new YHRUtil(activity);
        }
        return instance;
    }

    public int dpToPx(int dp){
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates: 10dp at density
        // 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
    public Response getHttpData(String url) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread, and Android rejects network calls on the main thread,
        // so this must run on a worker thread.
        Response response = client.newCall(request).execute();
        System.out.println("返回码：" + response.code());
        // peekBody reads a copy, so the returned response's body can still be consumed by the
        // caller.
        System.out.println("返回内容：" + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
    public String getNowDayHoliday() throws Exception {
        Response response = getHttpData("http://timor.tech/api/holiday/info/");
        if(response.code()==0){
            try{
                Gson gson=new Gson();
                Map map=gson.fromJson(response.body().string(), Map.class);
                Object type = map.get("type");
            }catch (Exception e){

            }
        }
        return null;
    }

    public String getString(String key){
        return this.activity.getString(getResourceID("string", key));
    }
    /**
     * getIdentifier returns 0 when no resource of that type and name exists, and getString then
     * throws Resources.NotFoundException.
     */
    protected int getResourceID(String type,String name){
        return this.activity.getResources().getIdentifier(name, type, this.packName);
    }

    public int pxToDp(int px){
        float density = this.activity.getResources().getDisplayMetrics().density;
        // Float division followed by rounding up: 27px at density 2.75 is about 9.82, returned as
        // 10.
        return (int) Math.ceil(px/density);
    }
}
