/*
 * Checks a first start with no active network. The app must still create all ten of its tables and
 * go on to the dashboard, which opens on the 2D tab.
 */
package com.dalralio.rubylucky;

import static com.dalralio.rubylucky.TestSupport.idle;
import static com.dalralio.rubylucky.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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
        // Clearing the active network info makes the start run with no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        InitialVC initial = Robolectric.buildActivity(InitialVC.class).setup().get();
        // Counts how many of the ten named tables exist in sqlite_master. "10" means every one of
        // them was created.
        assertEquals("10", rows("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('pos_language','threede','twode','twode_play','set_holiday','twode_hot','twode_hot_number','twode_multiple','threede_hot','threede_hot_number')"));

        Intent next = shadowOf(initial).getNextStartedActivity();
        assertEquals(FrontDashboard.class.getName(), next.getComponent().getClassName());
        FrontDashboard dashboard = Robolectric.buildActivity(FrontDashboard.class, next).setup().get();
        // Runs the pending main-thread work so the dashboard's fragment transaction is committed
        // before the container is looked up.
        idle();
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        assertTrue(shown instanceof FrontTwo);
    }
}
