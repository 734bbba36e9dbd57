package com.pririzo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Reads a service's config element into its config class.
 */
public class YHConfigLoader {
    private static YHConfigLoader yhConfigLoader;
    private Gson gson = new Gson();

    public static YHConfigLoader getInstance() {
        if (yhConfigLoader == null) {
            yhConfigLoader = new YHConfigLoader();
        }
        return yhConfigLoader;
    }

    /**
     * A null element gives null.
     */
    public <T> T loadConfig(JsonElement jsonElement, Class<T> cls) {
        return gson.fromJson(jsonElement, cls);
    }
}
