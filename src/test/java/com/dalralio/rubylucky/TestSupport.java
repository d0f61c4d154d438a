package com.dalralio.rubylucky;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, the app's database, the main looper, views and the host's part in starting screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on a free port of 127.0.0.1 with the given data file and points
     * the app at it; call it before the Application is made (in @BeforeClass).
     */
    public static HttpServer startBackend(File data) throws IOException {
        HttpServer server = backend.BackendServer.start(0, data);
        System.setProperty("rubylucky.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/appdata/load/");
        return server;
    }

    /** Robolectric's media player knows no file: give it one, so that MediaPlayer.create(R.raw.x) loads. */
    public static void allowSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what other threads posted to the main looper until done, or fails after the timeout. */
    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The app's database "Rblucky"; the caller closes it. */
    public static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
    }

    /** The rows of a query on the app's database, columns joined by "|", rows by ";". */
    public static String rows(String sql, String... args) {
        SQLiteDatabase db = db();
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    out.append(i > 0 ? "|" : c.isFirst() ? "" : ";").append(c.getString(i));
                }
            }
        } finally {
            db.close();
        }
        return out.toString();
    }

    /** The text of the TextView with this id in the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the activity's window. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view of a list's row as its adapter makes it. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The host's part: starts the activity that the given one asked for, or returns null if none. */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A registered seller (user 1, 3D lock threeLock as HH:mm:ss) who chose the 3D date
     * (yyyy-MM-dd): MainActivity makes the tables, then the session and sessionselected rows are
     * written as Register and LogInThreeSelectDate write them.
     */
    public static void signInSeller(String date, String threeLock) {
        Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase db = db();
        String[][] session = {{"user_id", "1"}, {"user_fullname", "Ko Aung"}, {"user_phone", "0911111111"},
                {"user_plan_id", "0"}, {"user_plan_enddate", "2099-01-01 00:00:00"}, {"user_license_code", ""},
                {"user_am_lock", "11:30:00"}, {"user_pm_lock", "15:30:00"}, {"user_am_commission", "10"},
                {"user_pm_commission", "10"}, {"user_am_lucky_percent", "80"}, {"user_pm_lucky_percent", "80"},
                {"user_three_lock", threeLock}, {"user_three_commission", "10"}, {"user_three_main_percent", "500"},
                {"user_three_other_percent", "10"}, {"user_created_datetime", "2026-01-01 00:00:00"}, {"user_nor_ps", "secret"}};
        ContentValues values = new ContentValues();
        for (String[] column : session) {
            values.put(column[0], column[1]);
        }
        db.delete("session", null, null);
        db.insert("session", null, values);
        values = new ContentValues();
        values.put("selected_date", date);
        values.put("selected_period", "");
        values.put("selected_th_status", "3");
        db.delete("sessionselected", null, null);
        db.insert("sessionselected", null, values);
        db.close();
    }
}
