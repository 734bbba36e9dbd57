package com.quaveza.gcenter;

import java.util.Map;

/**
 * <> GcShell 配置: 桥接类映射与回调 </>
 * <br></br>
 */
public class GcShellConfig {

    private final Map<Class, String> bridgeClassMap;
    private final ConfigCallback configCallback;

    public GcShellConfig(Map<Class, String> bridgeClassMap, ConfigCallback configCallback) {
        this.bridgeClassMap = bridgeClassMap;
        this.configCallback = configCallback;
    }

    /**
     * Each bridge type mapped to the name of the class that implements it.
     */
    public Map<Class, String> getBridgeClassMap() {
        return bridgeClassMap;
    }

    public ConfigCallback getConfigCallback() {
        return configCallback;
    }

    public interface ConfigCallback {

        void initSdkSuccessful();

        String getShellVersion();

        String getSdkMarket();

        void trackEvent(String page, String event, String op1, Map<String, String> data);
    }
}
