/*
 * Robolectric tests of GcDexClassLoader.loadAllClass, configured through the static
 * LoadRemote.gcShellConfig; shell() sets it and forget() clears it after each test so no config
 * leaks into the next. shell() maps Runnable to one class name and supplies a callback that
 * reports the given version and market and records each initSdkSuccessful call in heard. The tests
 * expect a matching shell to register the class, a mismatch to call init and still throw, and an
 * unknown name to throw ClassNotFoundException.
 */
package com.quaveza.gcenter.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quaveza.gcenter.GcBridge;
import com.quaveza.gcenter.GcShellConfig;
import com.quaveza.gcenter.GcShellVersion;
import com.quaveza.gcenter.MatchShellException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GcDexClassLoaderTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * JUnit makes a new test instance for each method, so each test gets its own loader and heard
     * list, while the loop in the mismatch test reuses one loader.
     */
    private final GcDexClassLoader loader = new GcDexClassLoader("", null, null, getClass().getClassLoader());

    private void shell(String className, String version, String market) {
        LoadRemote.gcShellConfig = new GcShellConfig(Collections.singletonMap(Runnable.class, className),
                new GcShellConfig.ConfigCallback() {
                    @Override
                    public void initSdkSuccessful() {
                        heard.add("init");
                    }

                    @Override
                    public String getShellVersion() {
                        return version;
                    }

                    @Override
                    public String getSdkMarket() {
                        return market;
                    }

                    @Override
                    public void trackEvent(String page, String event, String op1, Map<String, String> data) {
                    }
                });
    }

    @After
    public void forget() {
        LoadRemote.gcShellConfig = null;
    }

    @Test
    public void loadAllClassRegistersTheBridges() throws Exception {
        shell("java.lang.Thread", GcShellVersion.shellVersion, GcShellVersion.market);
        loader.loadAllClass();
        assertEquals(Thread.class, GcBridge.ins().get(Runnable.class));
        assertEquals(Collections.singletonList("init"), heard);
        assertTrue(loader.isInitialized());
    }

    @Test
    public void aVersionOrMarketMismatchThrowsAfterInit() throws Exception {
        // Each pair breaks only one check: version "0.0" with the right market, then the right
        // version with market "other".
        for (String[] shell : new String[][]{{"0.0", GcShellVersion.market}, {GcShellVersion.shellVersion, "other"}}) {
            shell("java.lang.Thread", shell[0], shell[1]);
            try {
                loader.loadAllClass();
                fail();
            } catch (MatchShellException expected) {
                assertFalse(loader.isInitialized());
            }
        }
        // heard is never cleared inside the loop, so a size of 2 means init ran once for each
        // failed attempt.
        assertEquals(2, heard.size());
    }

    @Test(expected = ClassNotFoundException.class)
    public void anUnknownClassNameThrows() throws Exception {
        shell("no.such.Bridge", GcShellVersion.shellVersion, GcShellVersion.market);
        loader.loadAllClass();
    }
}
