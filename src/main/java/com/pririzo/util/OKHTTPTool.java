/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient and delivers their results on
 * the Android main thread. The Object overloads turn the object into JSON with Gson and pass it on
 * to the String-body posts. postwww builds a url-encoded form, and doGet only adds headers. Every
 * path ends in doEnqueue. With directResult true it hands over the raw body string; with
 * directResult false it parses the body into the callback's generic type. Overloads without
 * directResult default to false, while doGet always passes true.
 */
package com.pririzo.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHTTPTool {
    private static String TAG="YH-OKHTTPTool";

    /**
     * Content type for every JSON body built by the two String-body post methods.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json;charset=utf8");
    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType multipartMediaType= MediaType.parse("multipart/form-data");
    private static ExecutorService service= Executors.newCachedThreadPool();
    private static Gson gson=new Gson();
    /**
     * One client is shared by all calls, so they reuse its connection pool and dispatcher threads.
     */
    private static OkHttpClient okHttpClient=new OkHttpClient.Builder().build();

    public static void post(final String url, Object object, final OKHttpDataResponse callback) {
        post(url, object, false, callback);
    }

    public static void post(final String url, Object object, boolean directResult, final OKHttpDataResponse callback) {
        // A null object is serialized by Gson as the JSON text null rather than failing.
        String json=gson.toJson(object);
        post(url,json,directResult,callback);
    }

    public static void postwww(final String url, final HashMap<String,String> object, final OKHttpDataResponse callback) {
        postwww(url, object, false, callback);
    }

    public static void postwww(final String url, final HashMap<String,String> object, boolean directResult, final OKHttpDataResponse callback) {
        FormBody.Builder builder=new FormBody.Builder();
        // Each map entry becomes one form field in the map's iteration order.
        for (String key : object.keySet()) {
            builder.add(key,object.get(key));
        }
        FormBody formBody = builder.build();
        Request request=new Request.Builder().url(url).post(formBody).build();
        doEnqueue(url, request, directResult,callback);
    }

    public static void doEnqueue(final String url,Request request,boolean directResult, final OKHttpDataResponse callback) {
        // OkHttp runs both callbacks on a background thread, so each result is re-posted through a
        // main-looper Handler before the callback sees it.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: "+e.getMessage());
                if(callback!=null){
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable(){
                        @Override
                        public void run(){
                            callback.onError(e);
                        }
                    });
                }
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // With no callback the response is closed so its connection is released.
                if(callback==null){
                    response.close();
                    return;
                }
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // The body is read here on the background thread because string() performs I/O and
                // can be consumed only once.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: "+body);
                        // Raw mode passes the body string through even when the HTTP status is an
                        // error.
                        if(directResult){
                            callback.onSuccess(body);
                        }else{
                            try{
                                // A non-2xx status becomes onError carrying the status message
                                // instead of a parsed result.
                                if(response.isSuccessful()){
                                    // Reads the type argument from the first generic interface the
                                    // callback's own class declares; for an anonymous
                                    // OKHttpDataResponse<User> the body is parsed into a User. A
                                    // callback class without such a parameterized interface fails
                                    // the cast, and that exception is routed to onError by the
                                    // catch below.
                                    Type[] types = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
                                    if (types.length > 0){
                                        Object result=gson.fromJson(body,types[0]);
                                        callback.onSuccess(result);
                                    }else {
                                        callback.onSuccess(body);
                                    }
                                }else {
                                    callback.onError(new Exception(response.message()));
                                }
                            }catch (Exception e){
                                callback.onError(e);
                            }
                        }
                    }
                });
            }
        });
    }

    public static void post(final String url, String json, final OKHttpDataResponse callback) {
        post(url, json, false, callback);
    }

    public static void post(final String url, String json, boolean directResult, final OKHttpDataResponse callback) {
        Log.d(TAG, "json: "+json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        RequestBody requestBody=RequestBody.create(jsonMediaType,json);
        builder.post(requestBody);
        Request request=builder.build();
        doEnqueue(url, request, directResult,callback);

    }

    public static void post(final String url, Object object, HashMap<String,String> headers, final OKHttpDataResponse callback) {
        post(url, object, headers, false, callback);
    }

    public static void post(final String url, Object object, HashMap<String,String> headers, boolean directResult, final OKHttpDataResponse callback) {
        String json=gson.toJson(object);
        post(url,json,headers,directResult,callback);
    }

    public static void post(final String url, String json, HashMap<String,String> headers, boolean directResult, final OKHttpDataResponse callback) {
        Log.d(TAG, "json: "+json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Entries whose value is null are skipped, and the headers map itself must not be null.
        for(String key:headers.keySet()){
            if(headers.get(key)!=null){
                builder.addHeader(key,headers.get(key));
            }
        }
        RequestBody requestBody=RequestBody.create(jsonMediaType,json);
        builder.post(requestBody);
        Request request=builder.build();
        doEnqueue(url, request, directResult,callback);
    }

    public static void doGet(String url, HashMap<String, String> headers, OKHttpDataResponse okHttpDataResponse) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Unlike the header-taking post, this adds every entry without a null check; no method is
        // set, so the builder issues a GET.
        for(String key:headers.keySet()){
            Log.d(TAG, "doGet: "+key+" val "+headers.get(key));
            builder.addHeader(key,headers.get(key));
        }
        Request request=builder.build();
        // Always raw mode, so the callback receives the body string whatever the status code.
        doEnqueue(url, request, true, okHttpDataResponse);
    }
}
