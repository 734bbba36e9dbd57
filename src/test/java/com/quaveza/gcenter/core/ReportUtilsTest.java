/*
 * Robolectric tests for the static ReportUtils report helpers. The callback's trackEvent appends
 * each data map to reports, so reports.get(i) is the i-th report a test made. Before each test,
 * reflection sets the static timers to 0 and the builder to an empty StringBuilder, so every test
 * starts from that state whatever earlier tests left behind.
 */
package com.quaveza.gcenter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.quaveza.gcenter.GcShellConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Map<String, String>> reports = new ArrayList<>();
    /**
     * Only trackEvent records anything, and it keeps only the data map, so op1 is read from that
     * map rather than from the argument.
     */
    private final GcShellConfig.ConfigCallback callback = new GcShellConfig.ConfigCallback() {
        @Override
        public void initSdkSuccessful() {
        }

        @Override
        public String getShellVersion() {
            return null;
        }

        @Override
        public String getSdkMarket() {
            return null;
        }

        @Override
        public void trackEvent(String page, String event, String op1, Map<String, String> data) {
            reports.add(data);
        }
    };

    @Before
    public void freshProcess() throws Exception {
        // setLong with a null target works only while these stay static long fields; a rename, an
        // instance field or an int field makes every test here fail in setup.
        for (String name : new String[]{"reportStartTime", "reportTypeTime", "lastTime"}) {
            Field field = ReportUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
        Field builder = ReportUtils.class.getDeclaredField("builder");
        builder.setAccessible(true);
        builder.set(null, new StringBuilder());
    }

    @Test
    public void callerParamsReplaceBaseFieldsButNotTheDevice() {
        Map<String, String> params = new HashMap<>();
        params.put("t", "mine");
        params.put("opt_brand", "fake");
        ReportUtils.report(context, callback, "LoadSdk", "START", params);
        Map<String, String> data = reports.get(0);
        assertEquals("mine", data.get("t"));
        // The caller's opt_brand "fake" is expected to lose to Build.BRAND, while its "t" wins
        // over the base value.
        assertEquals(Build.BRAND, data.get("opt_brand"));
        assertEquals("com.pririzo.activity", data.get("opt_app_pkgid"));
    }

    @Test
    public void theGapWaitsForTheStartReport() {
        ReportUtils.reportStartType(context, callback, 1);
        // With the start time reset to 0, a start-type report made before any load start is
        // expected to carry gap "-1".
        assertEquals("-1", reports.get(0).get("opt_gap"));
        ReportUtils.reportLoadStart(context, callback);
        ReportUtils.reportStartType(context, callback, 1);
        assertEquals("START", reports.get(1).get("op1"));
        assertEquals("1", reports.get(1).get("opt_isNormalStart"));
        // Index 1 is the load-start report and index 2 the second start-type report, and the two
        // must share one load id.
        assertEquals(reports.get(1).get("opt_loadId"), reports.get(2).get("opt_loadId"));
        // The gap is checked only as non-negative because real time passes between the calls.
        assertTrue(Long.parseLong(reports.get(2).get("opt_gap")) >= 0);
    }

    @Test
    public void thePathGrowsStepByStep() {
        ReportUtils.reportLoadsdkLoading(context, callback, 1);
        ReportUtils.reportLoadsdkLoading(context, callback, 2);
        // Each step is appended with a trailing dash, so step 1 gives "1-" and then step 2 gives
        // "1-2-". The first step's load time is "0" after lastTime is reset.
        assertEquals("1-", reports.get(0).get("opt_path"));
        assertEquals("0", reports.get(0).get("opt_loadTime"));
        assertEquals("1-2-", reports.get(1).get("opt_path"));
    }

    @Test
    public void downloadAndLoadErrorsNameTheProcess() {
        ReportUtils.reportDownloadError(context, callback, "/sdcard/sdk.zip", "IOException");
        ReportUtils.reportLoadError(context, callback, "boom");
        ReportUtils.reportDownload(context, callback, "DOWNLOAD_START", "https://cdn/sdk.zip", 0);
        assertEquals(context.getPackageName(), reports.get(0).get("opt_process"));
        assertEquals("LOAD_ERROR", reports.get(1).get("op1"));
        // assertEquals with null passes for a missing key or a null value, so a download report
        // given 0 must carry no usable opt_block_time.
        assertEquals(null, reports.get(2).get("opt_block_time"));
    }
}
