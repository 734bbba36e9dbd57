/*
 * Relays advertising events from one shared dispatcher to many named listeners. The single
 * instance is created on first use and implements the same callback interface it relays. Each
 * banner, interstitial and rewarded-video event is passed on to every listener registered at that
 * moment. Callers register a listener under a name before events arrive and remove it by the same
 * name. Delivery order follows HashMap iteration, not registration order.
 */
package com.pririzo.notify;

import android.util.Log;

import com.pririzo.interfaces.callback.YHAdCallbackInterface;

import java.util.HashMap;
import java.util.Map;

public class NotifyAdCallback implements YHAdCallbackInterface{
    private final String TAG="YH-NotifyAdCallback";
    protected Map<String, YHAdCallbackInterface> interfaceMap;
    /**
     * Created on the first getInstance call and reused afterwards, so every register and every
     * event goes through the same listener map.
     */
    private static NotifyAdCallback notifyAdCallback;

    private NotifyAdCallback() {
        interfaceMap=new HashMap<>();
    }

    public static NotifyAdCallback getInstance() {
        if(notifyAdCallback==null){
            notifyAdCallback=new NotifyAdCallback();
        }
        return notifyAdCallback;
    }

    /**
     * 监听一个广告回调
     * @param adName  广告名称
     * @param ad  广告接口
     */
    public void register(String adName,YHAdCallbackInterface ad){
        Log.d(TAG, "register: "+adName);
        // Registering again under a name that is already present replaces the earlier listener, so
        // each name holds at most one listener.
        interfaceMap.put(adName,ad);
    }
    public void unRegister(String adName){
        Log.d(TAG, "unRegister: "+adName);
        // Removing a name that was never registered leaves the map unchanged.
        interfaceMap.remove(adName);
    }
    @Override
    public void bannerWasClicked() {
        // Every other event method below uses this same loop over the values present when the
        // event fires; with no listeners registered the event is dropped.
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.bannerWasClicked();
        }
    }

    @Override
    public void bannerWasShowed() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.bannerWasShowed();
        }
    }

    @Override
    public void interstitialWasClicked() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.interstitialWasClicked();
        }
    }

    @Override
    public void interstitialWasClosed() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.interstitialWasClosed();
        }
    }

    @Override
    public void interstitialWasShowed() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.interstitialWasShowed();
        }
    }

    @Override
    public void rewardedVideoWasClicked() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.rewardedVideoWasClicked();
        }
    }

    @Override
    public void rewardedVideoWasClosed() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.rewardedVideoWasClosed();
        }
    }

    @Override
    public void rewardedVideoWasCompleted() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.rewardedVideoWasCompleted();
        }
    }

    @Override
    public void rewardedVideoWasShowed() {
        for(YHAdCallbackInterface listener:interfaceMap.values()){
            listener.rewardedVideoWasShowed();
        }
    }
}
