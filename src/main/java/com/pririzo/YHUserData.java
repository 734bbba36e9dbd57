/*
 * Keeps three player flags (first open, agreement accepted, no ads) in a singleton that is saved
 * as JSON under the "yh_userdata" key in local user data. getInstance loads it on first use. The
 * setters change only memory, so writeData must be called for a change to outlast the process.
 */
package com.pririzo;

import android.util.Log;

import com.google.gson.Gson;

public class YHUserData {
    static String TAG ="YH-YHUserData";
    private static YHUserData yhUserData;
    private static Gson gson = new Gson();
    /**
     * Starts as true and the other two flags as false, and these defaults apply when nothing has
     * been saved or the saved JSON cannot be parsed.
     */
    boolean firstOpen  = true;
    boolean agreement = false;
    boolean noAds = false;

    public static YHUserData getInstance()
    {
        if(yhUserData == null){
            YHUserData.loadData();
        }
        return yhUserData;
    }

    public static void loadData()
    {
        String userDataStr = AppActivity.appActivity().getUserLocalData("yh_userdata","");
        if(userDataStr.isEmpty()){
            Log.d(TAG, "loadData: null");
        }else{
            try{
                // A parse failure is logged and swallowed, and the null check below then falls
                // back to a fresh instance with default flags.
                yhUserData = gson.fromJson(userDataStr,YHUserData.class);
            }catch (Exception e){
                Log.d(TAG, "loadData: "+e.getMessage());
            }
        }
        if(yhUserData == null){
            yhUserData = new YHUserData();
        }
    }

    public boolean isAgreement() {
        return agreement;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public boolean isNoAds() {
        return noAds;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    public void setNoAds(boolean noAds) {
        this.noAds = noAds;
    }

    public void writeData(){
        // Serializes the shared instance rather than this object; static fields such as gson and
        // TAG are left out by Gson, so only the three flags are written.
        String jsonStr = gson.toJson(yhUserData);
        AppActivity.appActivity().setUserLocalData("yh_userdata",jsonStr);
    }
}
