/*
 * Base for tracking services. initServiceConfig runs the base service's setup, logs the service
 * name, and has YHConfigManager read the service's element into a BaseTrackConfig, which is kept
 * for subclasses. All six tracking calls here do nothing.
 */
package com.pririzo.baseservice;

import android.util.Log;

import com.google.gson.JsonElement;
import com.pririzo.config.BaseTrackConfig;
import com.pririzo.interfaces.YHAppTrackInterface;
import com.pririzo.interfaces.YHCommonInterface;
import com.pririzo.util.YHConfigManager;

import java.util.HashMap;
import java.util.List;

/**
 * Concrete, with empty hooks, so a tracking service overrides only the calls it reports.
 */
public class YHBaseAppTrack extends YHBaseService implements YHAppTrackInterface {
    /**
     * Null until initServiceConfig runs; the cast there expects loadServiceConfig to return a
     * BaseTrackConfig for that class.
     */
    protected BaseTrackConfig baseTrackConfig;

    @Override
    public void initServiceConfig(String serviceName, JsonElement info) {
        // super runs first, so the base setup is done before this service's config is read.
        super.initServiceConfig(serviceName, info);
        Log.d("YHBaseAppTrack", "initServiceConfig: " + serviceName);
        baseTrackConfig = (BaseTrackConfig) YHConfigManager.getInstance().loadServiceConfig(serviceName, info, BaseTrackConfig.class);
    }

    @Override
    protected List<YHCommonInterface> commonInterfaces() {
        return null;
    }

    @Override
    public void Track(String eventName) {

    }

    @Override
    public void Track(String eventName, String eventParam) {

    }

    @Override
    public void Track(String eventName, HashMap<String, String> eventParam) {

    }

    @Override
    public void TrackWithEventToken(String eventName, String eventToken) {

    }

    @Override
    public void AddProgressionEvent(int status, String progressionLevel, String progressionBranch, String progressionCustom) {

    }

    @Override
    public void ShowAdDebugger() {

    }
}
