/*
 * Gives each test a freshly created AppActivity under Robolectric. Before setup, every static
 * field of the listed SDK classes whose type is its own class is cleared, so no object held that
 * way carries over between tests. Standard output goes into a buffer from before the activity
 * starts until after the test, so tests can read back what was printed. printed() drains the main
 * looper first, so output from posted work is included.
 */
package com.pririzo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pririzo.config.YHConfigJson;
import com.pririzo.core.YHSdkManager;
import com.pririzo.notify.NotifyAdCallback;
import com.pririzo.util.YHRUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Starts AppActivity from the manifest, as Android does, with the SDK's singletons made anew, and
 * keeps what the stand-ins print (messages to the game, reports to the ad SDK).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected ActivityController<AppActivity> app;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // A static field typed as its own class is how these classes hold a single instance;
        // nulling it here means the next test does not reuse that object.
        for (Class<?> c : new Class<?>[]{YHSdkManager.class, NotifyAdCallback.class, YHConfigJson.class,
                YHRUtil.class, YHRealNameManager.class, YHUserData.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // Output is swapped before setup(), so text printed during onCreate also lands in the
        // buffer. Autoflush makes each println readable at once.
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        app = Robolectric.buildActivity(AppActivity.class).setup();
        activity = app.get();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-ins printed so far, once posted work has run. */
    protected String printed() {
        idle();
        return printed.toString();
    }

    protected static String toGame(String method) {
        return "UnitySendMessage __yhapplication__ " + method + " ";
    }
}
