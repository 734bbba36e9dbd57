/*
 * Runs the app under Robolectric and replays the calls listed in the calls property, printing a
 * transcript. play starts AppActivity and loops over the calls; call(String[]) picks where a name
 * lives, the four-argument call matches a method, and convert builds its arguments. After each
 * call, settle drains the main looper and showScreen prints only what changed, keeping the last
 * printed state in the seen fields.
 */
package com.pririzo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pririzo.AppActivity;
import com.pririzo.UBridge;
import com.pririzo.YHRealNameActivity;
import com.pririzo.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Does the game's part. Android (Robolectric here) starts IGApplication and AppActivity from the
 * manifest; then each call of -Dcalls="A x y;B;Class.method z" is made as the game's scripts make
 * it: a public static method of UBridge, else a public method of the running activity, else
 * Class.method on the com.pririzo singleton Class.getInstance(). Words are converted to the
 * parameter types ("" is an empty text, a Class parameter takes a full class name), and an
 * Activity or Context parameter gets the running activity.
 * After each call it lets posted work and replies finish, then prints the return value and what
 * the screen shows. Run it with: mvn test -Dtest=Play -Dcalls="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * Last state that showScreen printed; seenAds starts empty, so a screen without ads is not
     * reported at the first call.
     */
    private AppActivity activity;
    private Dialog seenDialog;
    private Toast seenToast;
    private long[] seenPattern;
    private String seenAds = "";

    @Test
    public void play() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        settle();
        // An unset property gives one empty call, which the blank check skips; words are split on
        // whitespace, so no word can hold a space.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            System.out.println("> " + call.trim());
            Object result;
            try {
                result = call(call.trim().split("\\s+"));
            } catch (InvocationTargetException e) {
                result = "threw " + e.getCause();
            } catch (NoSuchMethodException | ClassNotFoundException e) {
                result = "no such call: " + e.getMessage();
            }
            settle();
            System.out.println("= " + (result == null || result instanceof String || result instanceof Number
                    || result instanceof Boolean ? result : new Gson().toJson(result)));
            showScreen();
        }
    }

    private Object call(String[] words) throws Exception {
        String name = words[0];
        int dot = name.lastIndexOf('.');
        // lastIndexOf lets the class keep a package, so util.YHConfigManager.getConfig calls
        // getConfig on the instance of com.pririzo.util.YHConfigManager.
        if (dot > 0) {
            Class<?> singleton = Class.forName("com.pririzo." + name.substring(0, dot));
            // A single word means getInstance takes no words: it must be static, and an Activity
            // or Context parameter gets the activity.
            Object instance = call(null, singleton, "getInstance", new String[]{"getInstance"});
            return call(instance, singleton, name.substring(dot + 1), words);
        }
        Object result = call(null, UBridge.class, name, words);
        // The sentinel tells a missing UBridge method apart from one that returned null; only a
        // missing one falls through to the activity's public instance methods.
        return result != NOT_FOUND ? result : call(activity, activity.getClass(), name, words);
    }

    private static final Object NOT_FOUND = new Object();

    /**
     * Takes the first method, in the unfixed order of getMethods, whose name matches, whose
     * word-taking parameters equal the words after the name, and which is static exactly when
     * target is null.
     */
    private Object call(Object target, Class<?> type, String name, String[] words) throws Exception {
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            int given = 0;
            for (Class<?> param : params) {
                given += takesActivity(param) ? 0 : 1;
            }
            if (!method.getName().equals(name) || given != words.length - 1
                    || (target == null) != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Object[] args = new Object[params.length];
            for (int i = 0, word = 1; i < params.length; i++) {
                args[i] = takesActivity(params[i]) ? activity : convert(words[word++], params[i]);
            }
            return method.invoke(target, args);
        }
        // Only the UBridge lookup answers a miss with the sentinel; other misses throw, and play
        // prints them as no such call.
        if (type != UBridge.class) {
            throw new NoSuchMethodException(name + " with " + (words.length - 1) + " words");
        }
        return NOT_FOUND;
    }

    /**
     * Any type the activity is an instance of, such as Context or AppActivity, is filled with it;
     * Object is excluded so it still takes a word.
     */
    private boolean takesActivity(Class<?> param) {
        return param != Object.class && param.isInstance(activity);
    }

    private static Object convert(String word, Class<?> type) throws ClassNotFoundException {
        if (type == Class.class) return Class.forName(word);
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == double.class) return Double.parseDouble(word);
        // Any word but true, in any case, gives false for a boolean; other types receive the word
        // as a String, and the word "" stands for an empty String, which splitting could not
        // produce.
        return word.equals("\"\"") ? "" : word;
    }

    /** Runs posted work for a second, so that timers' posts and HTTP replies arrive. */
    private static void settle() throws InterruptedException {
        // About a second in all; the last idle runs what was posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void showScreen() throws InterruptedException {
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                System.out.println("  chooser \"" + started.getStringExtra(Intent.EXTRA_TITLE) + "\": "
                        + describe(started.getParcelableExtra(Intent.EXTRA_INTENT)));
            } else {
                System.out.println("  started " + describe(started));
                // Robolectric only records started intents, so the real-name screen is built from
                // its intent here and settled, putting its effects in this call's output.
                if (started.getComponent() != null
                        && started.getComponent().getClassName().equals(YHRealNameActivity.class.getName())) {
                    Robolectric.buildActivity(YHRealNameActivity.class, started).setup();
                    settle();
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, once per dialog and only while it is showing, and it
        // is read as an AlertDialog.
        if (dialog != null && dialog != seenDialog && dialog.isShowing()) {
            seenDialog = dialog;
            ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
            System.out.println("  dialog \"" + shown.getTitle() + "\": " + shown.getMessage());
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                TextView button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    System.out.println("  button [" + button.getText() + "]");
                }
            }
        }
        // The vibration pattern and the toast are compared by reference, so each is printed once
        // per new object.
        long[] pattern = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
        if (pattern != seenPattern) {
            seenPattern = pattern;
            System.out.println("  vibrates " + Arrays.toString(pattern));
        }
        if (ShadowToast.getLatestToast() != seenToast) {
            seenToast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Both containers make one text, which is printed when either changes, or as none when
        // both are empty.
        String ads = ad(R.id.bannerContainer, "banner") + ad(R.id.nativeContainer, "native ad");
        if (!ads.equals(seenAds)) {
            seenAds = ads;
            System.out.println("  ads:" + (ads.isEmpty() ? " none" : ads));
        }
    }

    private String ad(int id, String name) {
        ViewGroup container = activity.findViewById(id);
        // A hidden or empty container adds nothing; otherwise the first child shows as its text if
        // it is a TextView, else as its toString.
        if (container.getVisibility() != View.VISIBLE || container.getChildCount() == 0) {
            return "";
        }
        View ad = container.getChildAt(0);
        return " " + name + " \"" + (ad instanceof TextView ? ((TextView) ad).getText() : ad) + "\"";
    }

    private static String describe(Intent intent) {
        // Names the intent by its action, or by its target class when it has none, then adds data,
        // type and each extra as key=value, with String arrays joined by commas.
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName()));
        if (intent.getDataString() != null) text.append(' ').append(intent.getDataString());
        if (intent.getType() != null) text.append(' ').append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=').append(value instanceof String[] ? String.join(",", (String[]) value) : value);
            }
        }
        return text.toString();
    }
}
