package com.pririzo.util;

import android.util.Log;

import com.google.gson.JsonElement;
import com.pririzo.config.BaseConfig;

import java.util.HashMap;
import java.util.Map;

public class YHConfigManager<T> {
    private static YHConfigManager YHConfigManager;
    private Map<String, BaseConfig> configMap=new HashMap<>();


    /**
     * A later load under the same name replaces the earlier config. Only the log message differs.
     */
    private void addConfig(String ServiceName,BaseConfig config) {
        if(configMap.containsKey(ServiceName)){
            Log.d("loadConfig", "coverConfig: "+ServiceName);
        }else{
            Log.d("loadConfig", "addConfig: "+ServiceName);
        }
        configMap.put(ServiceName, config);
    }

    public static YHConfigManager getInstance() {
        if(YHConfigManager==null){
            YHConfigManager =new YHConfigManager();
        }
        return YHConfigManager;
    }

    public BaseConfig getConfig(String ServiceName) {
        return configMap.get(ServiceName);

    }

    /**
     * The cast to T is unchecked. The stored and returned object is whatever loadConfig produces
     * for cls.
     */
    public <T extends BaseConfig> T loadServiceConfig(String ServiceName, JsonElement jsonElement, Class<T> cls) {
        BaseConfig loadConfig=YHConfigLoader.getInstance().loadConfig(jsonElement,cls);
        addConfig(ServiceName, loadConfig);
        return (T) loadConfig;
    }
}
