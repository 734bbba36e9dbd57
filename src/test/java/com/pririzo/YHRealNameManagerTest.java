/*
 * Exercises the minors' play guard in YHRealNameManager. The tests fake the local clock by
 * changing the default TimeZone and seed the holiday calendar cached in the activity's local data.
 * They then check whether the exit screen was started. Each check drains the main looper and takes
 * the next started activity, so each refusal is consumed before the next case is tried. One test
 * fetches the calendar from a local HTTP server whose address is passed through a system property.
 * Teardown restores the zone and cancels any timers the manager left running, so they cannot fire
 * into later tests.
 */
package com.pririzo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pririzo.activity.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import holiday.HolidayServer;

/**
 * The minors' play-time guard: when it lets a minor play, and the yearly holiday calendar.
 */
public class YHRealNameManagerTest extends AppTestBase {
    private static final long HOUR = 3600000L;
    private final TimeZone zone = TimeZone.getDefault();
    private final YHRealNameManager manager = YHRealNameManager.getInstance();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        if (manager.runNotAdultPlayTimer != null) manager.runNotAdultPlayTimer.cancel();
        if (manager.runNotAdultTipsTimer != null) manager.runNotAdultTipsTimer.cancel();
    }

    /** A zone in which it is now hour:minute, on the same day as in UTC. */
    private static void localTimeIs(int hour, int minute) {
        // utcOfDay is the milliseconds since UTC midnight, and the offset is the wanted time of
        // day minus that. Example: at 10:00 UTC, localTimeIs(20, 30) gives an offset of +10.5 h,
        // so local time reads 20:30 on the UTC date.
        long utcOfDay = System.currentTimeMillis() % (24 * HOUR);
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * HOUR + minute * 60000L - utcOfDay), "test"));
    }

    private void todayIsHoliday(boolean holiday) {
        // The key is today's MM-dd in the default zone, which localTimeIs keeps on the UTC date.
        // The JSON has the same shape as a stored calendar: code 0 and a data map from day to a
        // holiday flag.
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        activity.setUserLocalData("holidayDataFromYear",
                "{\"code\":0,\"data\":{\"" + today + "\":{\"holiday\":" + holiday + "}}}");
    }

    private boolean exitScreenOpened() {
        idle();
        // getNextStartedActivity consumes the intent, so a second call with no new start returns
        // null. Idling first lets a start posted to the main looper be seen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) return false;
        assertEquals(YHRealNameActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes a missing extra fail this check, so the exit screen must be
        // opened with needReal false.
        assertFalse(next.getBooleanExtra("needReal", true));
        return true;
    }

    @Test
    public void playIsRefusedWithoutCalendarOnWorkdaysAndOutsideTheHour() {
        // With no stored calendar, play is refused at once, and onResume repeats the same refusal.
        manager.realNameNotAdultCheckPlay(activity);
        assertTrue(exitScreenOpened());
        manager.onResume(activity);
        assertTrue(exitScreenOpened());

        // A workday at 20:30 is refused, and so is a holiday at 22:00.
        localTimeIs(20, 30);
        todayIsHoliday(false);
        manager.realNameNotAdultCheckPlay(activity);
        assertTrue(exitScreenOpened());

        localTimeIs(22, 0);
        todayIsHoliday(true);
        manager.realNameNotAdultCheckPlay(activity);
        assertTrue(exitScreenOpened());
    }

    @Test
    public void aHolidayEveningSetsTheWarningAndExitTimers() {
        // On a holiday at 20:30, play goes on and both the warning timer and the exit timer are
        // set.
        localTimeIs(20, 30);
        todayIsHoliday(true);
        manager.realNameNotAdultCheckPlay(activity);
        assertFalse(exitScreenOpened());
        assertNotNull(manager.runNotAdultTipsTimer);
        assertNotNull(manager.runNotAdultPlayTimer);
    }

    @Test
    public void theLastMinuteWarnsAtOnceThenExits() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The argument is an epoch time half a second before 21:00 UTC on the 100th day after the
        // epoch. With the zone set to UTC, the test expects the one-minute warning toast and the
        // exit screen within 250 polls of 20 ms, about 5 s.
        manager.runNotAdultPlay(activity, 100 * 24 * HOUR + 21 * HOUR - 500);
        boolean exited = false;
        for (int i = 0; i < 250 && !exited; i++) {
            Thread.sleep(20);
            exited = exitScreenOpened();
        }
        assertTrue(exited);
        assertEquals("根据国家相关规定，游戏将在 1 分钟之后退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weekendsAreSaturdayAndSunday() {
        // The three days are consecutive: the first is not a weekend and the next two are.
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 18);
        assertFalse(manager.isWeekEnd(day.getTime()));
        day.set(2026, Calendar.DECEMBER, 19);
        assertTrue(manager.isWeekEnd(day.getTime()));
        day.set(2026, Calendar.DECEMBER, 20);
        assertTrue(manager.isWeekEnd(day.getTime()));
    }

    private void awaitReply() throws InterruptedException {
        // Polls for up to 250 × 20 ms for the manager's log line starting "postYHRealNameConfig
        // on". It drains the main looper each round so a reply posted there gets handled. The log
        // is then cleared, so the next wait looks for a new line.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag(YHRealNameManager.TAG).stream()
                .noneMatch(l -> l.msg.startsWith("postYHRealNameConfig on")); i++) {
            Thread.sleep(20);
            idle();
        }
        ShadowLog.clear();
    }

    @Test
    public void theCalendarIsFetchedOnceAYearAndOnlyAnAnswerIsKept() throws Exception {
        // The server answers from the HolidayServer data path, and its actual port is read back
        // from its address to build the URL.
        HttpServer server = HolidayServer.start(0, Path.of(HolidayServer.DATA));
        System.setProperty("yh.holiday.url", "http://127.0.0.1:" + server.getAddress().getPort());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        try {
            ShadowLog.clear();
            manager.postYHRealNameConfig();
            awaitReply();
            // After the first fetch, saveYear holds the current year and the stored calendar
            // includes a holiday entry.
            assertEquals(year, (int) activity.getUserLocalData("saveYear", 0));
            String calendar = activity.getUserLocalData("holidayDataFromYear", null);
            assertTrue(calendar.contains("\"10-01\":{\"holiday\":true}"));

            // With the calendar removed but saveYear still set to this year, a second call stores
            // nothing. No log line is awaited on this path, so the test sleeps a fixed 300 ms and
            // drains the looper.
            activity.getSharedPreferences("shareLocalConfig", 0).edit().remove("holidayDataFromYear").commit();
            manager.postYHRealNameConfig();
            Thread.sleep(300);
            idle();
            assertNull(activity.getUserLocalData("holidayDataFromYear", null));

            // With saveYear reset, the two-argument call with null and false gets a reply, yet
            // neither saveYear nor the calendar is stored.
            activity.setUserLocalData("saveYear", 0);
            manager.postYHRealNameConfig(null, false);
            awaitReply();
            assertEquals(0, (int) activity.getUserLocalData("saveYear", 0));
            assertNull(activity.getUserLocalData("holidayDataFromYear", null));
        } finally {
            // Stopping the server and clearing the property in finally keeps later tests from
            // reaching a closed address.
            server.stop(0);
            System.clearProperty("yh.holiday.url");
        }
    }

    @Test
    public void theExitScreenOffersAWayBackOnlyWhenAskedTo() {
        // realNameDialog only starts YHRealNameActivity, so the test builds that activity from the
        // started intent to get its dialog shown. With true, the dialog offers a negative button
        // that finishes the screen.
        manager.realNameDialog(activity, true, "null");
        YHRealNameActivity screen = Robolectric.buildActivity(YHRealNameActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.real_name_msg), shadowOf(dialog).getMessage().toString());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());

        // With false, the given message is shown as is and the negative button is hidden.
        manager.realNameDialog(activity, false, "今日游戏时间已用完");
        Robolectric.buildActivity(YHRealNameActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日游戏时间已用完", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
