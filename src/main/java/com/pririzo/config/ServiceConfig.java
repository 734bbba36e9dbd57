/*
 * Holds one service entry that Gson parses from the JSON keys className, config, type and open;
 * isConfigSuccess reports whether the three non-boolean fields are all present.
 */
package com.pririzo.config;

import com.google.gson.JsonElement;

/**
 * 服务配置
 */
public class ServiceConfig {

    private String className;  // 类名


    private JsonElement config;

    private String type;

    /**
     * Gson leaves this false when the key is missing, so an entry without "open" counts as
     * disabled wherever isOpen is checked.
     */
    private boolean open;

    public String getClassName() {
        return className;
    }

    public JsonElement getConfig() {
        return config;
    }


    public boolean isOpen() {
        return open;
    }


    public String getType() {
        return type;
    }


    public void setClassName(String className) {
        this.className = className;
    }

    public void setConfig(JsonElement config) {
        this.config = config;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Does not look at open, so callers check both.
     */
    public boolean isConfigSuccess(){
        if(type == null || className == null || config == null){
            return false;
        }
        return  true;
    }

    @Override
    public String toString() {
        return "ServiceConfig{" +
                "open='" + open + '\'' +
                "type='" + type + '\'' +
                ", className='" + className + '\'' +
                ", config=" + config +
                '}';
    }
}
