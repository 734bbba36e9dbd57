/*
 * Wraps a single payment service named by a JSON config object and forwards purchase, product
 * sync, debugger and lifecycle calls to it once it is loaded. onCreate creates the list that
 * commonInterfaces returns, runs loadConfig, then initialises the service with the section's
 * "config" value and registers it. Each forwarding method checks for a null service, so calls made
 * before onCreate or after a failed load do nothing.
 */
package com.pririzo.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririzo.baseservice.YHBasePayment;
import com.pririzo.baseservice.YHBaseService;
import com.pririzo.interfaces.YHCommonInterface;
import com.pririzo.interfaces.YHPaymentInterface;

import java.util.ArrayList;
import java.util.List;

/*
* 支付管理类
* */
public class YHPaymentManager extends YHBaseService implements YHPaymentInterface {
    static String TAG = "YH-YHPaymentManager";

    private String className = null;
    private JsonElement paymentConfig = null;

    boolean open = false;
    YHPaymentInterface paymentService;

    /**
     * Null until onCreate; after that it holds the payment service if one loaded, and otherwise
     * stays empty.
     */
    private List<YHCommonInterface> paymentServices;




    @Override
    public void RequestBuy(String productID) {
        if (paymentService != null) paymentService.RequestBuy(productID);
    }

    @Override
    public void ShowAdDebugger() {
        if (paymentService != null) paymentService.ShowAdDebugger();

    }

    @Override
    public void SyncNetIapProducts(String productIDs) {
        if (paymentService != null) paymentService.SyncNetIapProducts(productIDs);
    }


    @Override
    protected List<YHCommonInterface> commonInterfaces() {
        return  paymentServices;
    }



    /**
     * Holds at most one payment service. Without the section or its className, nothing is loaded.
     * An "open" key that is false or not readable as a boolean returns early with no service. A
     * missing "open" key counts as enabled. open becomes true only when a service instance is
     * returned.
     */
    protected void loadConfig(JsonElement jsonElement) {
        // A null section becomes an empty object, so the has checks below report no className. A
        // section that is not an object makes getAsJsonObject throw.
        JsonObject jsonObject = jsonElement == null ? new JsonObject() : jsonElement.getAsJsonObject();
        if(!jsonObject.has("className")){
            open = false;
        }else{
           if(jsonObject.has("open")){
               try {
                   if(!jsonObject.get("open").getAsBoolean()){
                       open = false;
                       return;
                   }
               }catch (Exception e){
                   Log.e(TAG, "loadConfig: "+e.getMessage() );
                   open = false;
                   return;
               }

           }
            // A missing "config" key leaves paymentConfig null, and that null is what the
            // service's initServiceConfig and onCreate receive.
            paymentConfig = jsonObject.get("config");
            className = jsonObject.get("className").getAsString();
            paymentService = loadService(className, YHPaymentInterface.class);
            if(paymentService != null){
                open = true;
            }
        }
    }

    @Override
    public void onCreate(Activity activity,Bundle bundle, JsonElement jsonElement) {
        super.onCreate(activity, bundle,jsonElement);

        // Created before loadConfig so that commonInterfaces never returns null after onCreate,
        // even when no service loads.
        paymentServices = new ArrayList<YHCommonInterface>();



        loadConfig(jsonElement);
        Log.d(TAG, "onCreate: open "+open);
        Log.d(TAG, "onCreate: paymentService "+ (paymentService!=null));

        // The cast below requires the loaded class to extend YHBasePayment; otherwise it throws
        // ClassCastException.
        if(open&&paymentService!=null){
            ((YHBasePayment)paymentService).initServiceConfig(paymentService.getClass().getName(),paymentConfig);
            paymentService.onCreate(activity,bundle,paymentConfig);
            paymentServices.add(paymentService);
        }

    }

    @Override
    public void onLogin(Activity activity) {
        if (paymentService != null) paymentService.onLogin(activity);
    }

    @Override
	public void onSDKInit(Activity activity) {
		if (paymentService != null) paymentService.onSDKInit(activity);
	}
}
