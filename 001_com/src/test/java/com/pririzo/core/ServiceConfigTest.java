package com.pririzo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.pririzo.JobTestBase;
import com.pririzo.baseservice.YHBasePayment;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.config.BaseTrackConfig;
import com.pririzo.config.YHConfigJson;

import org.junit.Test;

/**
 * How a service's entry in yhconfig.json is looked up, and when the payment service is loaded.
 */
public class ServiceConfigTest extends JobTestBase {

    @Test
    public void lookUpSkipsClosedAndIncompleteEntriesAndIgnoresTypeCase() {
        YHConfigJson config = YHConfigJson.getInstance(activity);
        assertTrue(config.isLoad());
        assertTrue(config.getBaseConfig("IG", BaseAdConfig.class).isOpenBannerAd());
        assertEquals(BaseTrackConfig.class, config.getBaseConfig("ig", BaseTrackConfig.class).getClass());
        assertNull(config.getBaseConfig("other", BaseAdConfig.class));

        String entries = "[{type:'x',className:'c',open:false,config:{}},{type:'x',open:true,config:{}},"
                + "{type:'x',className:'c',open:true},7,{type:'X',className:'found',open:true,config:{}}]";
        assertEquals("found", config.getServiceConfig(JsonParser.parseString(entries), "x").getClassName());
        assertNull(config.getServiceConfig(JsonParser.parseString("[{type:'x',className:'c',open:true,config:{}}]"), "y"));
    }

    @Test
    public void paymentLoadsOnlyWhenNamedAndNotSwitchedOff() {
        String named = "className:'com.pririzo.baseservice.YHBasePayment',config:{}";
        YHPaymentManager payment = payment("{" + named + "}");
        assertTrue(payment.open);
        assertTrue(payment.paymentService instanceof YHBasePayment);
        assertEquals(1, payment.commonInterfaces().size());

        assertFalse(payment("{open:true,config:{}}").open);
        assertNull(payment("{open:false," + named + "}").paymentService);
        assertNull(payment("{open:{}," + named + "}").paymentService);
        assertFalse(payment("{open:true,className:'no.such.Payment'}").open);
    }

    private YHPaymentManager payment(String json) {
        YHPaymentManager payment = new YHPaymentManager();
        payment.onCreate(activity, null, JsonParser.parseString(json));
        return payment;
    }
}
