package com.dalralio.rubylucky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitialVCTest {

    @Test
    public void offlineStartMakesTablesAndOpensDashboardOnTwoD() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        InitialVC initial = Robolectric.buildActivity(InitialVC.class).setup().get();
        SQLiteDatabase db = app.openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('pos_language','threede','twode','twode_play','set_holiday','twode_hot','twode_hot_number','twode_multiple','threede_hot','threede_hot_number')", null);
        c.moveToFirst();
        assertEquals(10, c.getInt(0));
        c.close();
        db.close();

        Intent next = shadowOf(initial).getNextStartedActivity();
        assertEquals(FrontDashboard.class.getName(), next.getComponent().getClassName());
        FrontDashboard dashboard = Robolectric.buildActivity(FrontDashboard.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        assertTrue(shown instanceof FrontTwo);
    }
}
