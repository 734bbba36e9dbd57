package com.pririzo.interfaces;

import com.google.gson.JsonElement;

/**
 * A service loaded from config by class name.
 */
public interface YHServiceInterface extends YHCommonInterface {
    String serviceName();

    boolean needEvent(String event);

    void initServiceConfig(String serviceName, JsonElement info);
}
