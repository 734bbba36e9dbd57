/*
 * Keeps one process-wide registry of parsed configurations keyed by service name.
 * loadServiceConfig has YHConfigLoader parse a JSON element into the requested BaseConfig
 * subclass, stores the result and returns it typed. getConfig later reads it back by the same
 * name. Loading an already present name replaces the stored config.
 */
package com.pririzo.util;

import android.util.Log;

import com.google.gson.JsonElement;
import com.pririzo.config.BaseConfig;

import java.util.HashMap;
import java.util.Map;

public class YHConfigManager<T> {
    private static YHConfigManager yhConfigManager;
    private Map<String, BaseConfig> configMap=new HashMap<>();


    private void addConfig(String serviceName,BaseConfig config) {
        if(configMap.containsKey(serviceName)){
            Log.d("loadConfig", "coverConfig: "+serviceName);
        }else{
            Log.d("loadConfig", "addConfig: "+serviceName);
        }
        // put overwrites any earlier config for the same name, which is why the log above
        // distinguishes cover from add.
        configMap.put(serviceName, config);
    }

    public static YHConfigManager getInstance() {
        if(yhConfigManager==null){
            yhConfigManager =new YHConfigManager();
        }
        return yhConfigManager;
    }

    public BaseConfig getConfig(String serviceName) {
        // Returns null for a name that has not been loaded yet.
        return configMap.get(serviceName);

    }

    public <T extends BaseConfig> T loadServiceConfig(String serviceName, JsonElement jsonElement, Class<T> cls) {
        BaseConfig config=YHConfigLoader.getInstance().loadConfig(jsonElement,cls);
        addConfig(serviceName, config);
        return (T) config;
    }
}
