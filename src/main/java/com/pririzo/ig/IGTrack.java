/*
 * Sends analytics events to GCenterSDK as GCReportInfo records. Each of the three Track overloads
 * first passes the event to YHBaseAppTrack, then reports it under the info type "game_" plus the
 * event name, with a JSON extension built from its arguments. The static TrackGC helpers report a
 * GCTrackType constant's name directly. The TX_ helpers build cp_withdraw payloads that differ
 * only in their action field and send them through TrackGC.
 */
package com.pririzo.ig;

import android.util.Log;

import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.pririzo.baseservice.YHBaseAppTrack;

import java.util.HashMap;

import org.json.JSONObject;

public class IGTrack extends YHBaseAppTrack {
    private static String TAG = "YH-IGTrack";

    /**
     * TrackGC sends constant names as the info type exactly as written, so renaming a constant
     * changes the reported type.
     */
    protected enum GCTrackType{
        load_start,
        load_finish,
        sdk_login_success,
        cp_withdraw,
    }

    @Override
    public void Track(String event) {
        super.Track(event);
        Log.d(TAG, "Track: "+ 1 );
        JSONObject jsonObject= new JSONObject();
        try {
            // A JSON error here is only logged; the report below is still sent, possibly with an
            // empty extension.
            jsonObject.put("eventId", event);
        }catch (Exception e){
            Log.d(TAG, "Track: 1 error");
        }

        // The info type is the event name with a game_ prefix; for example, the event level_end
        // gives game_level_end.
        GCReportInfo info = new GCReportInfo.Builder()
                .setInfoType("game_"+event)
                .setExtension(jsonObject.toString())
                .build();
        GCenterSDK.getInstance().reportInfo(info);
    }

    @Override
    public void Track(String event, String attributes) {
        super.Track(event, attributes);
        Log.d(TAG, "Track: "+ 2 );
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("eventId", event);
            // attributes is stored as a single string under param and is not parsed, so a JSON
            // attributes string arrives escaped inside the extension.
            jsonObject.put("param", attributes);
        }catch (Exception e){
            Log.d(TAG, "Track: 2 error");
        }
        GCReportInfo info = new GCReportInfo.Builder()
                .setInfoType("game_"+event)
                .setExtension(jsonObject.toString())
                .build();
        GCenterSDK.getInstance().reportInfo(info);
    }

    @Override
    public void Track(String event, HashMap<String, String> attributes) {
        super.Track(event, attributes);
        Log.d(TAG, "Track: "+ 3 );
        JSONObject jsonObject= new JSONObject();
        try {
            // Each map entry becomes a top-level key. Unlike the other overloads, no eventId is
            // added, so the event name is carried only in the info type. A failure partway through
            // the loop is logged, and the keys copied so far are still sent.
            for (String key: attributes.keySet()){
                jsonObject.put(key, attributes.get(key));
            }
        }catch (Exception e){
            Log.d(TAG, "Track: 3 error");
        }
        Log.d(TAG, "Track: "+"game_"+event);
        GCReportInfo info = new GCReportInfo.Builder()
                .setInfoType("game_"+event)
                .setExtension(jsonObject.toString())
                .build();
        GCenterSDK.getInstance().reportInfo(info);
    }

    protected static void TrackGC(GCTrackType infoType){
        Log.d(TAG, "TrackGC: infoType " + infoType);
        GCReportInfo info = new GCReportInfo.Builder()
                .setInfoType(infoType.name()).build();
        GCenterSDK.getInstance().reportInfo(info);
    }

    protected static void TrackGC(GCTrackType infoType, JSONObject jsonObject){
        // jsonObject must not be null, because it is logged and serialized before the report is
        // built.
        Log.d(TAG, "TrackGC: "+ jsonObject.toString());
        GCReportInfo info = new GCReportInfo.Builder()
                .setInfoType(infoType.name())
                .setExtension(jsonObject.toString())
                .build();
        GCenterSDK.getInstance().reportInfo(info);
    }

    /**
     * \u63d0\u73b0\u9875\u9762\u4e0a\u62a5
     */
    protected static void TX_show(){
        // The payload for this event is just the action show; the empty catch discards JSON errors
        // and cp_withdraw is reported regardless.
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("action", "show");
        }catch (Exception e){}
        IGTrack.TrackGC(GCTrackType.cp_withdraw, jsonObject);
    }

    /**
     * \u63d0\u73b0\u9875\u9762\u4e0a\u62a5
     */
    protected static void TX_click(String sellId){
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("action", "clickWithdraw");
            jsonObject.put("sellId", sellId);
        }catch (Exception e){}
        IGTrack.TrackGC(GCTrackType.cp_withdraw, jsonObject);
    }

    /**
     * \u63d0\u73b0\u9875\u9762\u4e0a\u62a5
     */
    protected static void TX_select(String sellId){
        JSONObject jsonObject= new JSONObject();
        try {
            // clickWithdraw and clickSell both carry sellId, so only the action value tells the
            // two apart.
            jsonObject.put("action", "clickSell");
            jsonObject.put("sellId", sellId);
        }catch (Exception e){}
        IGTrack.TrackGC(GCTrackType.cp_withdraw, jsonObject);
    }

    /**
     * \u63d0\u73b0\u9875\u9762\u4e0a\u62a5
     */
    protected static void TX_result(String sellId, String result, String code, String message){
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("action", "result");
            jsonObject.put("sellId", sellId);
            jsonObject.put("result", result);
            // code and message are added only when result is not exactly "1". For example, a
            // result of "0" or null carries both, while "1" carries neither.
            if (!"1".equals(result)){
                jsonObject.put("code", code);
                jsonObject.put("message", message);
            }
        }catch (Exception e){}
        IGTrack.TrackGC(GCTrackType.cp_withdraw, jsonObject);
    }
}
