/*
 * Loads the asset yhconfig.json once into a lazily created singleton and keeps its adConfig,
 * paymentConfig and trackConfig sections as raw JSON. getBaseConfig picks a section by the
 * requested class, getServiceConfig finds the matching enabled entry in that array, and
 * YHConfigLoader turns the entry's config object into the requested type. getInstance needs a
 * Context only on its first call, and later calls ignore it. Channel and tag come from YHRUtil
 * bound to the current AppActivity, not from the JSON.
 */
package com.pririzo.config;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririzo.AppActivity;
import com.pririzo.util.YHConfigLoader;
import com.pririzo.util.YHRUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YHConfigJson {

    static String TAG = "YH-YHConfig";
    private static YHConfigJson yhConfigJson;
    /**
     * Set only after the file is read and parsed, so a read failure leaves it false and all three
     * sections null.
     */
    private boolean isLoad = false;
    private JsonElement paymentJson;
    private JsonElement adJson;
    private JsonElement trackJson;

    Gson gson;

    private YHConfigJson(){

    }

    public static YHConfigJson getInstance(Context context){
        if(yhConfigJson==null){
            yhConfigJson = new YHConfigJson();
            yhConfigJson.gson =  new Gson();
            // Runs only when the instance is created. If reading fails here, later getInstance
            // calls return the same instance without retrying.
            yhConfigJson.loadConfig(context);
        }
        return  yhConfigJson;
    }

    private void loadConfig(Context context) {

        if(isLoad){
            return;
        }
        try (InputStream open = context.getAssets().open("yhconfig.json");
             BufferedReader  reader =new BufferedReader(new InputStreamReader(open))) {
            String str = "";
            String line = "";
            // Lines are joined without separators, which JSON tolerates because newlines between
            // tokens are only whitespace.
            while ((line =reader.readLine())!= null){
                str += line;
            }
            // Any of the three keys may be absent, which leaves that section null, and
            // getServiceConfig then returns null for it.
            JsonObject jsonObject = gson.fromJson(str, JsonObject.class);
            adJson = jsonObject.get("adConfig");
            paymentJson = jsonObject.get("paymentConfig");
            trackJson = jsonObject.get("trackConfig");


            isLoad = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public JsonElement getAdJson() {
        return adJson;
    }



    /**
     * The class decides the section: subclasses of BaseAdConfig read adConfig, subclasses of
     * BaseTrackConfig read trackConfig, and every other class reads paymentConfig. For example,
     * asking for type "x" with a track config class searches only trackConfig. The result is null
     * when no open, complete entry of that type exists there.
     */
    public <T> T  getBaseConfig(String type,Class<T> clsz){
        if(BaseAdConfig.class.isAssignableFrom(clsz)){
            ServiceConfig serviceConfig = getServiceConfig(adJson, type);
            if(serviceConfig!=null) {
                return YHConfigLoader.getInstance().loadConfig(serviceConfig.getConfig(), clsz);
            }
            return  null;
        }else if(BaseTrackConfig.class.isAssignableFrom(clsz)){
            ServiceConfig serviceConfig = getServiceConfig(trackJson, type);
            if(serviceConfig!=null) {
                return YHConfigLoader.getInstance().loadConfig(serviceConfig.getConfig(), clsz);
            }
            return  null;

        }else{
          // payment
            ServiceConfig serviceConfig = getServiceConfig(paymentJson, type);
            if(serviceConfig!=null) {
                return YHConfigLoader.getInstance().loadConfig(serviceConfig.getConfig(), clsz);
            }
            return  null;

        }
    }


    /**
     * 获取channelId
     */
    public  String getChannel(){
       return YHRUtil.getInstance(AppActivity.appActivity()).getString("channel");
    }

    /**
     * 获取tag
     */
    public  String getTag(){
        return YHRUtil.getInstance(AppActivity.appActivity()).getString("tag");
    }

    public JsonElement getPaymentJson() {
        return paymentJson;
    }

    /**
     * jsonElement must be a JSON array, or null for a missing section, which gives null.
     * Non-object elements are logged and skipped. The first open, complete entry whose type
     * matches name (ignoring case) wins.
     */
    public ServiceConfig getServiceConfig(JsonElement  jsonElement,String name){
        if(jsonElement == null){
            return null;
        }
        JsonArray asJsonArray = jsonElement.getAsJsonArray();
        for(JsonElement  element : asJsonArray){
            if(!element.isJsonObject()){
                Log.e(TAG, "element is not object "+element);
                continue;
            }
            ServiceConfig serviceConfig = gson.fromJson(element.getAsJsonObject(), ServiceConfig.class);
            if(!serviceConfig.isOpen()){
                continue;
            }
            if(!serviceConfig.isConfigSuccess()){
                continue;
            }
            if(serviceConfig.getType().equalsIgnoreCase(name)){
                return  serviceConfig;
            }

        }
        return  null;

    }


    public JsonElement getTrackJson() {
        return trackJson;
    }

    public boolean isLoad() {
        return isLoad;
    }
}
