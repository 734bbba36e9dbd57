/*
 * Checks the JSON printed by IGTrack.TX_result: on success it carries action "result" and no code,
 * and on failure it carries the given code and message.
 */
package com.pririzo.ig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pririzo.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

public class IGTrackTest extends AppTestBase {

    @Test
    public void withdrawResultCarriesCodeAndMessageOnlyWhenItFailed() throws Exception {
        IGTrack.TX_result("s1", "1", "0", "ok");
        JSONObject success = new JSONObject(printed().trim().replace("reportInfo cp_withdraw ", ""));
        assertEquals("result", success.getString("action"));
        assertFalse(success.has("code"));

        IGTrack.TX_result("s1", null, "502", "busy");
        String[] lines = printed().trim().split("\n");
        // Printed output accumulates, so the failure is read from the last line.
        JSONObject failure = new JSONObject(lines[lines.length - 1].replace("reportInfo cp_withdraw ", ""));
        assertEquals("502", failure.getString("code"));
        assertEquals("busy", failure.getString("message"));
    }
}
