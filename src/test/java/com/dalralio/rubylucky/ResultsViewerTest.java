package com.dalralio.rubylucky;

import static com.dalralio.rubylucky.TestSupport.idle;
import static com.dalralio.rubylucky.TestSupport.row;
import static com.dalralio.rubylucky.TestSupport.rows;
import static com.dalralio.rubylucky.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The results viewer against the backend stand-in: InitialVC's start, the 2D, 3D and setting tabs
 * and the screens they open. Each test writes its own data file, which the stand-in reads on each
 * request. InitialVC's Timer from an earlier test keeps polling, but writes to that test's files.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsViewerTest {

    private static File data;
    /** The base URL of a server that answers every call with a status other than "success". */
    private static String errorApi;
    /** The bodies of updatetoken calls; the stand-in keeps tokens to itself, so the test answers that call. */
    private static final List<String> tokenCalls = new CopyOnWriteArrayList<String>();

    /** A week's draws: Monday's finished, Tuesday's AM finished and its PM in play (newest). */
    private static final String TWOD = "'twod': ["
            + "{'date':'2026-12-14','period':'am','day':'Mon','set':'1,459.91','value':'63,887.80','lucky':'17','setTime':'2026-12-14 12:01:00','time':'12:01:05','finished':true},"
            + "{'date':'2026-12-14','period':'pm','day':'Mon','set':'1,409.50','value':'57,566.79','lucky':'06','setTime':'2026-12-14 16:30:00','time':'16:30:05','finished':true},"
            + "{'date':'2026-12-15','period':'am','day':'Tue','set':'1,435.17','value':'18,145.36','lucky':'75','setTime':'2026-12-15 12:01:00','time':'12:01:05','finished':true},"
            + "{'date':'2026-12-15','period':'pm','day':'Tue','set':'1,414.08','value':'51,376.83','lucky':'86','setTime':'2026-12-15 16:21:40','time':'16:21:40','finished':false}]";
    private static final String REST = "'threed': ["
            + "{'date':'2026-12-01','day':'Tue','number':'941','created':'2026-12-01 15:00:00','finished':true},"
            + "{'date':'2026-12-16','day':'Wed','number':'062','created':'2026-12-16 15:00:00','finished':false}],"
            + "'twodhot': [{'id':'15','date':'2026-12-15','period':'pm','day':'Tue','created':'2026-12-15 13:00:00','numbers':['27','72']}],"
            + "'threedhot': [{'id':'9','date':'2026-12-16','day':'Wed','created':'2026-12-10 09:00:00','numbers':['123','456']}],"
            + "'holidays': [{'date':'2026-12-10','desc':'Constitution Day'},{'date':'2026-12-31','desc':'New Year Eve'}]";

    @BeforeClass
    public static void backend() throws IOException {
        data = File.createTempFile("viewer", ".json");
        data.deleteOnExit();
        HttpServer server = TestSupport.startBackend(data);
        server.createContext("/appdata/load/updatetoken", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            tokenCalls.add(body.toString("UTF-8"));
            byte[] reply = "{\"status\":\"success\",\"errorMsg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        errorApi = System.getProperty("rubylucky.api").replace("/load/", "/error/");
        server.createContext("/appdata/error/", exchange -> {
            byte[] reply = "{\"status\":\"error\",\"errorMsg\":\"Try again later\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    @Test
    public void startStoresResultsSendsTokenPollsLiveDrawAndOpensDashboard() {
        tokenCalls.clear();
        write(TWOD + "," + REST);
        InitialVC initial = Robolectric.buildActivity(InitialVC.class).setup().get();
        TestSupport.idleMainUntil(() -> shadowOf(initial).peekNextStartedActivity() != null, 10000);

        assertEquals(FrontDashboard.class.getName(), shadowOf(initial).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2026-12-14|am|Mon|17|1;2026-12-14|pm|Mon|06|1;2026-12-15|am|Tue|75|1",
                rows("SELECT play_date, play_period, play_day, lucky_number, category FROM twode ORDER BY play_date, play_period"));
        assertEquals("2026-12-14|am|1,459.91|63,887.80|2026-12-14 12:01:00;2026-12-14|pm|1,409.50|57,566.79|2026-12-14 16:30:00;2026-12-15|am|1,435.17|18,145.36|2026-12-15 12:01:00",
                rows("SELECT play_date, play_period, set_set, set_value, set_server_time FROM twode_multiple ORDER BY play_date, play_period"));
        assertEquals("941|2026-12-01|Tue|1;062|2026-12-16|Wed|0", rows("SELECT number, play_date, play_day, status FROM threede ORDER BY play_date"));
        assertEquals("15|15/Dec/2026|pm|Tue|15/Dec/2026 13:00:00", rows("SELECT * FROM twode_hot"));
        assertEquals("15|27;15|72", rows("SELECT * FROM twode_hot_number"));
        assertEquals("9|16/Dec/2026|Wed|10/Dec/2026 09:00:00", rows("SELECT * FROM threede_hot"));
        assertEquals("9|123;9|456", rows("SELECT * FROM threede_hot_number"));
        assertEquals("2026-12-10|Constitution Day|2026;2026-12-31|New Year Eve|2026", rows("SELECT * FROM set_holiday"));

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        TestSupport.idleMainUntil(() -> tokenCalls.contains("{\"deviceToken\":\"" + token + "\"}"), 5000);
        // The Timer's first run, 1 s after the start, stores the draw in play.
        TestSupport.idleMainUntil(() -> rows("SELECT * FROM twode_play").equals(
                "2026-12-15|pm|Tue|86|1,414.08|51,376.83|2026-12-15 16:21:40|16:21:40|0"), 5000);
    }

    @Test
    public void frontTwoShowsLiveNumberAndWeekThenHistoryAndHotNumbers() {
        FrontDashboard dashboard = openDashboard(TWOD + "," + REST);
        View two = shown(dashboard).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TextView lucky = two.findViewById(R.id.luckyNumbLabel);
        assertEquals("15/Dec/2026 PM(Tue)", text(two, R.id.playDateLabel));
        assertEquals("86", lucky.getText().toString());
        assertEquals(Color.parseColor("#ec1622"), lucky.getCurrentTextColor());
        assertNotNull(lucky.getAnimation());
        assertEquals("Updated: 16:21:40", text(two, R.id.updTimeLabel));
        assertEquals("-- 1,414.08 51,376.83", text(two, R.id.pmLuckyLabel) + " " + text(two, R.id.pmSetLabel) + " " + text(two, R.id.pmValueLabel));
        assertEquals("75 1,435.17 18,145.36", text(two, R.id.amLuckyLabel) + " " + text(two, R.id.amSetLabel) + " " + text(two, R.id.amValueLabel));
        assertEquals("14/Dec/2026 17 06 15/Dec/2026 75 --", text(two, R.id.monDateLabel) + " " + text(two, R.id.monAmLabel) + " "
                + text(two, R.id.monPmLabel) + " " + text(two, R.id.tueDateLabel) + " " + text(two, R.id.tueAmLabel) + " " + text(two, R.id.tuePmLabel));

        // The draw ends: the Timer's next run (10 s later) stores it, the screen's next poll shows it.
        write(TWOD.replace("'finished':false", "'finished':true") + "," + REST);
        TestSupport.idleMainUntil(() -> rows("SELECT category FROM twode_play").equals("1"), 15000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Color.parseColor("#0a8a2d"), lucky.getCurrentTextColor());
        assertNull(lucky.getAnimation());
        assertEquals("86", text(two, R.id.pmLuckyLabel));

        two.findViewById(R.id.viewMoreBtn).performClick();
        Activity detail = TestSupport.startNext(dashboard);
        assertTrue(detail instanceof FrontTwoDetail);
        ListView history = detail.findViewById(R.id.listView);
        assertEquals("15/Dec/2026 (Tue) 75 -- | 14/Dec/2026 (Mon) 17 06", cells(history, R.id.dateLabel, R.id.amLuckyLabel, R.id.pmLuckyLabel));

        Activity hot = menu(dashboard, R.id.hot2DBtn);
        assertTrue(hot instanceof FrontTwoHotNumber);
        assertEquals("15/Dec/2026 PM(Tue): 27 | 72", hotNumbers(hot));
        assertEquals("Successfully updated 2D Hot Number.", pull(hot, TWOD + "," + REST.replace("'twodhot': [", "'twodhot': [{'id':'16','date':'2026-12-16','period':'am','day':'Wed','created':'2026-12-16 09:00:00','numbers':['38']},")));
        assertEquals("16/Dec/2026 AM(Wed): 38", hotNumbers(hot));
    }

    @Test
    public void frontThreeListsResultsAndHotNumbersWithPullToRefresh() {
        FrontDashboard dashboard = openDashboard(TWOD + "," + REST);
        assertTrue(tab(dashboard, R.id.threeDBtn) instanceof FrontThree);
        ListView results = dashboard.findViewById(R.id.listView);
        assertEquals("01/Dec/2026 (Tue) 941", cells(results, R.id.dateLabel, R.id.luckyLabel));
        assertEquals("Successfully updated 3D.", pull(dashboard, TWOD + "," + REST.replace("'finished':false", "'finished':true")));
        assertEquals("16/Dec/2026 (Wed) 062 | 01/Dec/2026 (Tue) 941", cells(results, R.id.dateLabel, R.id.luckyLabel));

        Activity hot = menu(dashboard, R.id.hot3DBtn);
        assertTrue(hot instanceof FrontThreeHotNumber);
        assertEquals("16/Dec/2026 (Wed): 123 | 456 Updated: 10/Dec/2026 09:00:00", hotNumbers(hot) + " " + text(hot, R.id.updTimeLabel));
        assertEquals("Successfully updated 3D Hot Number.", pull(hot, TWOD + "," + REST.replace("'threedhot': [", "'threedhot': [{'id':'10','date':'2027-01-01','day':'Fri','created':'2026-12-17 09:00:00','numbers':['789']},")));
        assertEquals("01/Jan/2027 (Fri): 789", hotNumbers(hot));
    }

    @Test
    public void frontSettingOpensHolidaysPrivacyPolicyAndLinks() {
        FrontDashboard dashboard = openDashboard(TWOD + "," + REST);
        assertTrue(tab(dashboard, R.id.settingBtn) instanceof FrontSetting);
        ListView rows = dashboard.findViewById(R.id.listView);
        assertEquals("SET Holidays | Privacy Policy | Website | Facebook Page", cells(rows, R.id.nameLabel));

        Activity holidays = click(dashboard, rows, 0);
        assertTrue(holidays instanceof FrontSetHoliday);
        assertEquals("10/Dec/2026 Constitution Day | 31/Dec/2026 New Year Eve", cells(holidays.findViewById(R.id.listView), R.id.dateLabel, R.id.descLabel));
        Activity policy = click(dashboard, rows, 1);
        assertTrue(policy instanceof FrontPrivacyPolicy);
        assertEquals("Privacy Policy", text(policy, R.id.ppTitleLabel));
        for (int row = 2; row <= 3; row++) {
            rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
            Intent link = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(row == 2 ? "https://jadefortune.example/" : "https://www.facebook.com/Jade-Fortune-2D-3D", link.getDataString());
        }
    }

    /** A week whose Monday has no morning draw: the later days still show their own dates. */
    @Test
    public void weekWithoutMondayMorningShowsEachDayItsDate() {
        View two = shown(openDashboard(TWOD.replaceFirst("\\{'date':'2026-12-14','period':'am'[^}]*\\},", "") + "," + REST)).getView();
        assertEquals("-- 06 15/Dec/2026 75", text(two, R.id.monAmLabel) + " " + text(two, R.id.monPmLabel) + " "
                + text(two, R.id.tueDateLabel) + " " + text(two, R.id.tueAmLabel));
    }

    /** A later start replaces the stored results, and a live poll answered other than "success" empties the live draw. */
    @Test
    public void restartWithoutDrawsEmptiesStoredAndLiveDraws() {
        FrontDashboard dashboard = openDashboard(TWOD + "," + REST);
        write(REST); // no 2D draw: the stand-in's live poll answers status "nodata"
        // The app starts again as in a new process (the timer flag clear), so its first poll comes after 1 s.
        ((GlobalVariable) dashboard.getApplication()).setTimerStatus("");
        InitialVC again = Robolectric.buildActivity(InitialVC.class).setup().get();
        TestSupport.idleMainUntil(() -> shadowOf(again).peekNextStartedActivity() != null && rows("SELECT * FROM twode_play").isEmpty(), 10000);
        assertEquals("", rows("SELECT * FROM twode") + rows("SELECT * FROM twode_multiple"));
        View two = shown((FrontDashboard) TestSupport.startNext(again)).getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("-- --", text(two, R.id.luckyNumbLabel) + " " + text(two, R.id.monAmLabel));
    }

    /**
     * A start whose load fails opens the dashboard: an HTTP error (a broken data file: the stand-in
     * answers HTTP 500), a refused connection while the network is up, or a status other than "success".
     */
    @Test
    public void failedStartOpensTheDashboard() throws Exception {
        write("'twod': [");
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        Field apiUrl = GlobalVariable.class.getDeclaredField("apiUrl");
        apiUrl.setAccessible(true);
        for (String api : new String[]{System.getProperty("rubylucky.api"), "http://127.0.0.1:" + closed.getLocalPort() + "/appdata/load/", errorApi}) {
            apiUrl.set(RuntimeEnvironment.getApplication(), api);
            InitialVC initial = Robolectric.buildActivity(InitialVC.class).setup().get();
            TestSupport.idleMainUntil(() -> shadowOf(initial).peekNextStartedActivity() != null, 5000);
            assertEquals(FrontDashboard.class, TestSupport.startNext(initial).getClass());
        }
    }

    /** A failed refresh, by an HTTP error or with no network, stops the spinner and keeps what is stored. */
    @Test
    public void failedRefreshesStopTheSpinnerAndKeepStoredResults() {
        FrontDashboard dashboard = openDashboard(TWOD + "," + REST);
        Activity twoHot = menu(dashboard, R.id.hot2DBtn);
        tab(dashboard, R.id.threeDBtn);
        Activity[] screens = {dashboard, twoHot, menu(dashboard, R.id.hot3DBtn)};
        String stored = rows("SELECT * FROM threede") + rows("SELECT * FROM twode_hot_number") + rows("SELECT * FROM threede_hot_number");

        for (Activity screen : screens) {
            assertNull(pull(screen, "'twod': [")); // a broken data file: the stand-in answers HTTP 500
        }
        shadowOf((ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Activity screen : screens) {
            assertEquals("No internet connection!", pull(screen, "")); // the server has no results now
        }
        assertEquals(stored, rows("SELECT * FROM threede") + rows("SELECT * FROM twode_hot_number") + rows("SELECT * FROM threede_hot_number"));
    }

    // ---- helpers ----

    /** Writes the stand-in's data file (single quotes for double quotes). */
    private static void write(String body) {
        try {
            Files.write(data.toPath(), ("{" + body + "}").replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the viewer as its launcher does, with this data, and opens the dashboard it asks for once the live draw is stored. */
    private static FrontDashboard openDashboard(String body) {
        write(body);
        InitialVC initial = Robolectric.buildActivity(InitialVC.class).setup().get();
        TestSupport.idleMainUntil(() -> shadowOf(initial).peekNextStartedActivity() != null && !rows("SELECT * FROM twode_play").isEmpty(), 10000);
        return (FrontDashboard) TestSupport.startNext(initial);
    }

    private static Fragment shown(FrontDashboard dashboard) {
        idle();
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.flFragment);
    }

    /** Selects a bottom tab, returns the fragment shown. */
    private static Fragment tab(FrontDashboard dashboard, int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        return shown(dashboard);
    }

    /** Clicks an item of the options menu, returns the screen that it opens. */
    private static Activity menu(Activity from, int item) {
        shadowOf(from).clickMenuItem(item);
        return TestSupport.startNext(from);
    }

    /** Clicks a row of the list, returns the screen that it opens. */
    private static Activity click(Activity from, ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
        return TestSupport.startNext(from);
    }

    /** The texts of the given views in each row of the list, as its adapter makes them; rows joined by " | ". */
    private static String cells(ListView list, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            View row = row(list, position);
            out.append(position > 0 ? " | " : "");
            for (int i = 0; i < ids.length; i++) {
                out.append(i > 0 ? " " : "").append(text(row, ids[i]));
            }
        }
        return out.toString();
    }

    /** A hot-number screen's title and numbers. */
    private static String hotNumbers(Activity hot) {
        return text(hot, R.id.titleLabel) + ": " + cells(hot.findViewById(R.id.listView), R.id.eachNumbLabel);
    }

    /**
     * With this data on the server, pulls the screen's list down as a finger would and returns,
     * once the spinner has stopped, the toast shown meanwhile (or null).
     */
    private static String pull(Activity activity, String body) {
        write(body);
        ShadowToast.reset();
        SwipeRefreshLayout layout = activity.findViewById(R.id.pullToRefresh);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1000; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue("refreshing", layout.isRefreshing());
        // Robolectric draws nothing, so the spinner's view animation never ends: end it as drawing
        // would, and the layout calls its refresh listener.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getAnimation() != null) {
                try {
                    Method end = child.getClass().getMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(child);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        TestSupport.idleMainUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !layout.isRefreshing();
        }, 10000);
        return ShadowToast.getTextOfLatestToast();
    }
}
