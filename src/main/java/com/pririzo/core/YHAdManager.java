/*
 * Fans ad calls out to several ad services loaded from a JSON array, one for each open and
 * complete entry whose className loads as a YHBaseAdService. onCreate must run first: it rebuilds
 * the service list, then gives each service the activity's frame layout and its config, and calls
 * the service's own onCreate. Availability checks scan the services in list order and remember the
 * first ready one in an index for that ad format, which the matching show call then uses.
 * Lifecycle calls such as onLogin and onSDKInit go to every loaded service.
 */
package com.pririzo.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririzo.AppActivity;
import com.pririzo.baseservice.YHBaseAdService;
import com.pririzo.baseservice.YHBaseService;
import com.pririzo.config.ServiceConfig;
import com.pririzo.interfaces.YHAdInterface;
import com.pririzo.interfaces.YHCommonInterface;

import java.util.ArrayList;
import java.util.List;

public class YHAdManager extends YHBaseService implements YHAdInterface {
    static String TAG = "YH-YHAdManager";
    /**
     * Pairs a loaded service with the entry it came from, so log lines can name the entry's type.
     */
    class AdServiceItem{
        private YHBaseAdService adService;
        private ServiceConfig config;

        public AdServiceItem(ServiceConfig config,YHBaseAdService adService) {
            this.adService = adService;
            this.config = config;
        }

        public YHBaseAdService getAdService() {
            return adService;
        }

        public ServiceConfig getConfig() {
            return config;
        }

        public void setAdService(YHBaseAdService adService) {
            this.adService = adService;
        }

        public void setConfig(ServiceConfig config) {
            this.config = config;
        }
    }
    private List<AdServiceItem>  adServiceList = new ArrayList<AdServiceItem>();
    /**
     * Kept in step with adServiceList by addService and returned through commonInterfaces(), so it
     * holds the same service objects typed as YHCommonInterface.
     */
    private List<YHCommonInterface>  commonInterfaces = new ArrayList<YHCommonInterface>();
    Gson gson = new Gson();
    /**
     * Indices into adServiceList. The rewarded, interstitial and native indices are set by the
     * matching availability check, where -1 means no service was ready; bannerIndex rotates inside
     * showBanner.
     */
    int bannerIndex = 0;
    int interIndex = 0;
    int rewardedIndex = 0;
    int nativeIndex = 0;

    private void addService(AdServiceItem adService){
        adServiceList.add(adService);
        commonInterfaces.add(adService.getAdService());
    }


    private void loadConfig(JsonElement  jsonElement){

        // Services from an earlier onCreate are dropped first. A missing or non-array config leaves
        // the list empty, and every later call then does nothing.
        adServiceList.clear();
        commonInterfaces.clear();
        if(jsonElement == null || !jsonElement.isJsonArray()){
            Log.e(TAG, "ads config is not array");
            return;
        }
        JsonArray asJsonArray = jsonElement.getAsJsonArray();
        for(JsonElement  element : asJsonArray){
            if(!element.isJsonObject()){
                Log.e(TAG, "element is not object "+element);
                continue;
            }
            AdServiceItem adService = loadService(element.getAsJsonObject());
            if(adService !=null ){
                addService(adService);
            }

        }

    }

    private AdServiceItem loadService(JsonObject jsonObject){
        Log.d(TAG, "loadAdService: ");
        // Entries without "open": true are dropped silently, while entries that are open but
        // incomplete are logged.
        ServiceConfig serviceConfig = gson.fromJson(jsonObject, ServiceConfig.class);
        if(!serviceConfig.isOpen()){
            return  null;
        }
        if(!serviceConfig.isConfigSuccess()){
            Log.e(TAG, "config is not success "+serviceConfig);
            return  null;
        }
        // A null result from the base class loader drops the entry, and nothing is logged at this
        // level.
        YHBaseAdService adService = loadService(serviceConfig.getClassName(), YHBaseAdService.class);
        if(adService!=null){
            return  new AdServiceItem(serviceConfig,adService);
        }
        return null;
    }

    @Override
    public void ShowAdDebugger() {
        // Reuses the service chosen by the last rewarded availability check, or the service at
        // index 0 before any check has run.
        if(!adServiceList.isEmpty() && rewardedIndex>=0){
            Log.d(TAG, "ShowAdDebugger: "+adServiceList.get(rewardedIndex).getConfig().getType());
            adServiceList.get(rewardedIndex).getAdService().ShowAdDebugger();
        }
    }

    @Override
    protected List<YHCommonInterface> commonInterfaces() {
        return commonInterfaces;
    }

    @Override
    public void doDealRealNameVerified(final Activity pActivity) {
        if(!adServiceList.isEmpty() && rewardedIndex>=0){
            Log.d(TAG, "doDealRealNameVerified: "+adServiceList.get(rewardedIndex).getConfig().getType());
            adServiceList.get(rewardedIndex).getAdService().doDealRealNameVerified(pActivity);
        }
    }

    @Override
    public void hideBanner(Activity activity) {
        for(AdServiceItem adServiceItem:adServiceList){
            // Every banner-enabled service is told to hide, not only the one shown last.
            if(adServiceItem.getAdService().isOpenBannerAd()){
                adServiceItem.getAdService().hideBanner(activity);
            }
        }
    }

    @Override
    public void hideNativeAd(Activity activity) {
        for(AdServiceItem adServiceItem:adServiceList){
            if(adServiceItem.getAdService().isOpenNativeAd()){
                adServiceItem.getAdService().hideNativeAd(activity);
            }
        }
    }

    @Override
    public boolean isIncentivizedAdAvailableForTag(String tag,Activity activity) {
        // The first ready service wins, so list order sets priority: if services A and B are both
        // ready, A is picked and rewardedIndex becomes 0.
        for(int i=0;i<adServiceList.size();i++){
            if(adServiceList.get(i).getAdService().isIncentivizedAdAvailableForTag(tag,activity)){
                rewardedIndex = i;
                return true;
            }
        }
        // -1 makes showIncentivizedAdForTag do nothing until a later check succeeds.
        rewardedIndex = -1;
        return  false;
    }

    @Override
    public boolean isInterstitialAdAvailableForTag(String tag,Activity activity) {

        for(int i=0;i<adServiceList.size();i++){
            if(adServiceList.get(i).getAdService().isInterstitialAdAvailableForTag(tag,activity)){
                interIndex = i;
                return true;
            }
        }
        // -1 makes showInterstitialAdForTag do nothing until a later check succeeds.
        interIndex = -1;
        return false;
    }

    @Override
    public boolean isNativeAdReady(Activity activity) {
        for(int i=0;i<adServiceList.size();i++){
            if(adServiceList.get(i).getAdService().isNativeAdReady(activity)){
                nativeIndex = i;
                return true;
            }
        }
        // -1 makes showNativeAd do nothing until a later check succeeds.
        nativeIndex = -1;
        return false;
    }

    @Override
    public void onCreate(Activity activity,Bundle bundle, JsonElement jsonElement) {
        super.onCreate(activity, bundle, jsonElement);
        Log.d(TAG, "onCreate");

        loadConfig(jsonElement);

        for(AdServiceItem adServiceItem:adServiceList){
            // Services get the frame layout before initServiceConfig and their own onCreate, so
            // the layout is already in place during their setup.
            adServiceItem.getAdService().setFrameLayout(AppActivity.appActivity().frameLayout());
            // Passes the service's runtime class name and the entry's config object, not the whole
            // entry.
            adServiceItem.getAdService().initServiceConfig(adServiceItem.getAdService().getClass().getName(),adServiceItem.getConfig().getConfig());
            adServiceItem.getAdService().onCreate(activity,bundle,adServiceItem.getConfig().getConfig());
        }


    }

    @Override
    public void onLogin(Activity activity) {
        for(AdServiceItem adServiceItem:adServiceList){
           adServiceItem.getAdService().onLogin(activity);
        }
    }

    @Override
    public void onSDKInit(Activity activity) {
        for(AdServiceItem adServiceItem:adServiceList){
            adServiceItem.getAdService().onSDKInit(activity);
        }
    }


    /**
     * Reaches only services already loaded by onCreate; services loaded later get AppActivity's
     * layout in onCreate instead.
     */
    @Override
    public void setFrameLayout(FrameLayout layout) {
        for(AdServiceItem adServiceItem:adServiceList){
            adServiceItem.getAdService().setFrameLayout(layout);
        }
    }

    @Override
    public void showBanner(boolean b, String tag, Activity activity) {
        if(!adServiceList.isEmpty()){
            // Wraps bannerIndex back to 0 once it has passed the last service.
            if(bannerIndex>adServiceList.size()-1){
               bannerIndex = 0;
            }
            // A service without banners only advances bannerIndex, so this call shows nothing and
            // the next call tries the next service. With three services where only the third has
            // banners, the first two calls show nothing and the third call shows.
            if(adServiceList.get(bannerIndex).getAdService().isOpenBannerAd()){
                Log.d(TAG, "showBanner: "+adServiceList.get(bannerIndex).getConfig().getType());
                adServiceList.get(bannerIndex).getAdService().showBanner(b,tag,activity);
            }else{
                bannerIndex++;
            }
        }
    }

    @Override
    public void showIncentivizedAdForTag(String tag, Activity activity) {
        if(!adServiceList.isEmpty()){
            // Depends on isIncentivizedAdAvailableForTag having set rewardedIndex. Before any
            // check the index is 0, so the first service is used.
            if(rewardedIndex>=0) {
                Log.d(TAG, "showIncentivizedAdForTag: " + adServiceList.get(rewardedIndex).getConfig().getType());
                adServiceList.get(rewardedIndex).getAdService().showIncentivizedAdForTag(tag, activity);
            }
        }
    }

    @Override
    public void showInterstitialAdForTag(String tag, Activity activity) {

        if(!adServiceList.isEmpty()){
            // Uses whichever service the last interstitial check picked.
            if(interIndex>=0) {
                Log.d(TAG, "showInterstitialAdForTag: " + adServiceList.get(interIndex).getConfig().getType());
                adServiceList.get(interIndex).getAdService().showInterstitialAdForTag(tag, activity);
            }
        }

    }

    @Override
    public void showNativeAd(String tag , int position,Activity activity) {

        if(!adServiceList.isEmpty()){

            // Uses whichever service the last isNativeAdReady call picked.
            if(nativeIndex>=0) {
                Log.d(TAG, "showNativeAd: " + adServiceList.get(nativeIndex).getConfig().getType());
                adServiceList.get(nativeIndex).getAdService().showNativeAd(tag, position,activity);
            }

        }

    }



}
