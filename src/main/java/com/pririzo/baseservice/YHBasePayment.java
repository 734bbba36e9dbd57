/*
 * Base payment service that loads a BasePaymentConfig for the named service in initServiceConfig.
 * ShowAdDebugger, SyncNetIapProducts and RequestBuy have empty bodies here, so calling them on
 * this class does nothing until a subclass overrides them.
 */
package com.pririzo.baseservice;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.pririzo.config.BasePaymentConfig;
import com.pririzo.interfaces.YHCommonInterface;
import com.pririzo.interfaces.YHPaymentInterface;
import com.pririzo.util.YHConfigManager;

import java.util.List;

public class YHBasePayment extends YHBaseService implements YHPaymentInterface {
    protected BasePaymentConfig basePaymentConfig;
    @Override
    public void initServiceConfig(String serviceName, JsonElement info) {
        super.initServiceConfig(serviceName,info);
        Log.d("BasePaymentConfig","initServiceConfig: "+serviceName);
        // loadServiceConfig is given BasePaymentConfig.class, and its result is cast to that type.
        basePaymentConfig = (BasePaymentConfig) YHConfigManager.getInstance().loadServiceConfig(serviceName,info, BasePaymentConfig.class);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle, JsonElement info) {
        super.onCreate(activity, bundle, info);
    }

    /**
     * Returning null turns the lifecycle forwarding inherited from YHBaseService into a no-op.
     */
    @Override
    protected List<YHCommonInterface> commonInterfaces() {
        return null;
    }

    @Override
    public void ShowAdDebugger() {

    }

    @Override
    public void SyncNetIapProducts(String products) {

    }

    /**
     * Has no effect here: no purchase starts and no callback is made.
     */
    @Override
    public void RequestBuy(String productId) {

    }
}
