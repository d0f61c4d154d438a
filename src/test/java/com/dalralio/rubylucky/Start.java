package com.dalralio.rubylucky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The start, out of the default test run: launches a launcher activity under Robolectric with the
 * backend stand-in on 127.0.0.1 (sample data), lets the main looper run for some seconds, starts
 * what the screens ask for as the host would, then prints the activity in front and its texts.
 * mvn test -Dtest=Start [-Drubylucky.launch=MainActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.startBackend(new File("stubs/backend/sample-data.json"));
    }

    @Test
    public void run() throws Exception {
        TestSupport.allowSounds();
        String launch = System.getProperty("rubylucky.launch", "InitialVC");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.dalralio.rubylucky." + launch);
        Activity front = Robolectric.buildActivity(type).setup().get();
        long end = System.currentTimeMillis() + 12000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Activity next = TestSupport.startNext(front);
            if (next != null) {
                front = next;
            }
            Thread.sleep(50);
        }
        System.out.println("In front: " + front.getClass().getSimpleName() + " \"" + front.getTitle() + "\"");
        print(front.getWindow().getDecorView(), front.getResources());
    }

    private static void print(View view, Resources res) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? res.getResourceEntryName(view.getId()) : "-";
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), res);
            }
        }
    }
}
