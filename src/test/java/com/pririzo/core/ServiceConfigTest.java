/*
 * Checks how YHConfigJson finds a service entry by type. It also checks how YHAdManager,
 * YHTrackManager and YHPaymentManager react to a missing or repeated config section. The app's own
 * loaded config supplies the "IG" entry, and hand-written JSON covers the other cases.
 */
package com.pririzo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pririzo.AppTestBase;
import com.pririzo.baseservice.YHBasePayment;
import com.pririzo.config.BaseAdConfig;
import com.pririzo.config.BaseTrackConfig;
import com.pririzo.config.YHConfigJson;

import org.junit.Test;

/**
 * How a service's entry in yhconfig.json is looked up, and when the payment service is loaded.
 */
public class ServiceConfigTest extends AppTestBase {

    @Test
    public void lookUpSkipsClosedAndIncompleteEntriesAndIgnoresTypeCase() {
        YHConfigJson config = YHConfigJson.getInstance(activity);
        assertTrue(config.isLoad());
        // Type matching ignores case: "IG" and "ig" reach the same entry, and each call returns an
        // instance of the config class asked for.
        assertTrue(config.getBaseConfig("IG", BaseAdConfig.class).isOpenBannerAd());
        assertEquals(BaseTrackConfig.class, config.getBaseConfig("ig", BaseTrackConfig.class).getClass());
        assertNull(config.getBaseConfig("other", BaseAdConfig.class));

        // Of these five entries, the first is closed, the second lacks className, the third lacks
        // config and the fourth is not an object. Only the fifth, typed upper-case X, is open and
        // complete, so it is the one returned.
        String entries = "[{type:'x',className:'c',open:false,config:{}},{type:'x',open:true,config:{}},"
                + "{type:'x',className:'c',open:true},7,{type:'X',className:'found',open:true,config:{}}]";
        assertEquals("found", config.getServiceConfig(JsonParser.parseString(entries), "x").getClassName());
        // An unmatched type, or a null array, yields null rather than an exception.
        assertNull(config.getServiceConfig(JsonParser.parseString("[{type:'x',className:'c',open:true,config:{}}]"), "y"));
        assertNull(config.getServiceConfig(null, "x"));
    }

    @Test
    public void aMissingSectionLoadsNoServiceAndASecondCreateKeepsOneSet() {
        // A null section leaves each manager without a service; for payment, paymentService stays
        // null.
        new YHAdManager().onCreate(activity, null, null);
        new YHTrackManager().onCreate(activity, null, null);
        assertNull(payment(null).paymentService);

        YHTrackManager track = new YHTrackManager();
        JsonElement tracks = YHConfigJson.getInstance(activity).getTrackJson();
        // Running onCreate twice with the same track section still leaves exactly one common
        // interface.
        track.onCreate(activity, null, tracks);
        track.onCreate(activity, null, tracks);
        assertEquals(1, track.commonInterfaces().size());
    }

    @Test
    public void paymentLoadsOnlyWhenNamedAndNotSwitchedOff() {
        String named = "className:'com.pririzo.baseservice.YHBasePayment',config:{}";
        YHPaymentManager payment = payment("{" + named + "}");
        assertTrue(payment.open);
        assertTrue(payment.paymentService instanceof YHBasePayment);
        assertEquals(1, payment.commonInterfaces().size());
        // A class named by className receives only the entry's config object through
        // initServiceConfig.
        payment("{className:'com.pririzo.core.ServiceConfigTest$Payment',config:{sku:'gold'}}");
        assertEquals("{\"sku\":\"gold\"}", Payment.config.toString());

        // A missing className or an unknown class leaves the manager closed. open set to false, or
        // to a non-boolean value, loads no service.
        assertFalse(payment("{open:true,config:{}}").open);
        assertNull(payment("{open:false," + named + "}").paymentService);
        assertNull(payment("{open:{}," + named + "}").paymentService);
        assertFalse(payment("{open:true,className:'no.such.Payment'}").open);
    }

    private YHPaymentManager payment(String json) {
        YHPaymentManager payment = new YHPaymentManager();
        payment.onCreate(activity, null, json == null ? null : JsonParser.parseString(json));
        return payment;
    }

    /** A payment service that keeps the config it is given. */
    public static class Payment extends YHBasePayment {
        /**
         * Static, so the test can read the config after the manager has created the instance from
         * its class name.
         */
        static JsonElement config;

        @Override
        public void initServiceConfig(String serviceName, JsonElement info) {
            config = info;
        }
    }
}
