/*
 * Builds a set of tracking services from a JSON array of service entries and forwards every
 * tracking call to each loaded one. onCreate clears and refills a map keyed by service type. Only
 * entries that are open and successfully configured, and whose class can be loaded through the
 * inherited loader, are kept. Each kept service then gets its own config through initServiceConfig
 * and then onCreate. The same services are kept in a list that is returned through
 * commonInterfaces(). Until onCreate loads at least one service, the map is empty and every
 * forwarding call does nothing.
 */
package com.pririzo.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririzo.baseservice.YHBaseAppTrack;
import com.pririzo.baseservice.YHBaseService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.YHAppTrackInterface;
import com.pririzo.interfaces.YHCommonInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YHTrackManager extends YHBaseService implements YHAppTrackInterface  {
	private static String TAG = "YH-YHTrackManager";
	/**
	 * Keyed by the service's type, so at most one service per type is reached by the forwarding
	 * loops.
	 */
	private Map<String, AppTrackServiceItem>  appTrackMap = new HashMap<String, AppTrackServiceItem>() ;
	private List<YHCommonInterface > commonInterfaces = new ArrayList<YHCommonInterface>();
	/**
	 * One Gson instance is reused to parse every service entry.
	 */
	Gson gson = new Gson();
	
	
	public YHTrackManager() {
		super();
	}
	
	@Override
	public void AddProgressionEvent(int status, String progressionLevel,
			String progressionBranch, String progressionCustom) {
		// HashMap order is unspecified, so services receive each event in no fixed order.
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			item.getAppTrack().AddProgressionEvent(status, progressionLevel, 
					progressionBranch, progressionCustom);
		}
	}
	
	@Override
	public void ShowAdDebugger() {
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			item.getAppTrack().ShowAdDebugger();
		}
	}

	@Override
	public void Track(String eventName) {
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			item.getAppTrack().Track(eventName);
		}
	}

	@Override
	public void Track(String eventName, String eventParam) {
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			item.getAppTrack().Track(eventName, eventParam);
		}
	}
	
	@Override
	public void Track(String eventName, HashMap<String, String> eventParam) {
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			item.getAppTrack().Track(eventName, eventParam);
		}
	}

	@Override
	public void TrackWithEventToken(String eventName, String eventToken) {
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
		
			item.getAppTrack().TrackWithEventToken(eventName, eventToken);
		}
	}
	
	/**
	 * If two entries share a type, put replaces the earlier one in the map, but both instances
	 * stay in commonInterfaces.
	 */
	private void addService(String type, AppTrackServiceItem item) {
		appTrackMap.put(type, item);
		commonInterfaces.add(item.getAppTrack());
	}
	
	private void loadConfig(JsonElement config) {
		// Services from an earlier onCreate are dropped first. A missing or non-array config logs
		// an error and loads no services. Every later tracking call then does nothing.
		appTrackMap.clear();
		commonInterfaces.clear();
		if (config == null || !config.isJsonArray()) {
			Log.e(TAG, "track config is not array");
			return ;
		}
		
		JsonArray array = config.getAsJsonArray();
		Iterator<JsonElement> iterator = array.iterator();
		while (iterator.hasNext()) {
			JsonElement object = iterator.next();
			
			// Non-object elements are logged and skipped; the rest of the array still loads.
			if (!object.isJsonObject()) {
				Log.e(TAG, "element is not object " + object);
				continue;
			}
			
			// loadService returns null when an entry is closed, badly configured or its class
			// cannot be loaded, and that entry is dropped.
			AppTrackServiceItem item = loadService(object.getAsJsonObject());
			if (item!=null && item.config.isOpen()) {
				addService(item.config.getType(), item);
			}
		}
	}
	
	private AppTrackServiceItem loadService(JsonObject obj) {
		ServiceConfig config = gson.fromJson(obj, ServiceConfig.class);
		// Closed entries are dropped silently; only a failed config is logged.
		if (!config.isOpen()) {
			return null;
		}
		if (!config.isConfigSuccess()) {
			Log.e(TAG, "config is not success " + config);
			return null;
		}
		
		// Creates the class named in the config through the inherited loader, typed as
		// YHBaseAppTrack; a null result drops the entry.
		YHBaseAppTrack item = loadService(config.getClassName(), YHBaseAppTrack.class);
		if(item != null) {
			return new AppTrackServiceItem(config, item);
		}
		return null;
	}
	
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState,
			JsonElement config) {
		Log.d(TAG, "onCreate");
		super.onCreate(activity, savedInstanceState, config);
		
		Log.d(TAG, "loadConfig");
		loadConfig(config);
		
		Log.d(TAG, "load item");
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			// initServiceConfig runs before onCreate, so each service already has its config,
			// stored under its runtime class name, when its own onCreate runs.
			item.appTrack.initServiceConfig(item.appTrack.getClass().getName(), item.config.getConfig());
			item.appTrack.onCreate(activity, savedInstanceState, item.config.getConfig());
		}
	}
	
	@Override
	public void onLogin(Activity activity) {
		// Login only goes to the base class; unlike onSDKInit, the services are not looped here.
		super.onLogin(activity);
	}

	@Override
	public void onSDKInit(Activity activity) {
		// Each loaded service is initialised directly. With no services loaded, nothing happens.
		Iterator<AppTrackServiceItem> iterator = appTrackMap.values().iterator();
		while (iterator.hasNext()) {
			AppTrackServiceItem item = iterator.next();
			item.getAppTrack().onSDKInit(activity);
		}
	}

	@Override
	protected List<YHCommonInterface> commonInterfaces() {
		return commonInterfaces;
	}
	
	/**
	 * Pairs the parsed config with the service instance built from it, so onCreate can pass each
	 * service its own settings.
	 */
	class AppTrackServiceItem {
		private YHBaseAppTrack appTrack;
		private ServiceConfig config;
		public AppTrackServiceItem(ServiceConfig config,YHBaseAppTrack appTrack) {
			this.appTrack = appTrack;
			this.config = config;
		}
		
		public YHBaseAppTrack getAppTrack() {
			return appTrack;
		}
		public ServiceConfig getConfig() {
			return config;
		}
		public void setAppTrack(YHBaseAppTrack appTrack) {
			this.appTrack = appTrack;
		}
		public void setConfig(ServiceConfig config) {
			this.config = config;
		}
	}
}
