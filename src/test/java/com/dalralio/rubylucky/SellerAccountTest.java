/*
 * Drives the seller's screens through Robolectric against a local HTTP backend that reads a sample
 * data file. It checks toasts, started activities and rows in the app's SQLite tables. The static
 * helpers set the stored language, type into fields, pick times and dates through the platform
 * dialogs, and register a seller. The tests are built from these helpers. english() must run
 * before any test that expects English texts. register() depends on the backend that backend()
 * starts once for the class.
 */
package com.dalralio.rubylucky;

import static com.dalralio.rubylucky.TestSupport.db;
import static com.dalralio.rubylucky.TestSupport.idle;
import static com.dalralio.rubylucky.TestSupport.rows;
import static com.dalralio.rubylucky.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalralio.rubylucky.ui.threesell.ThreesellFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;

/** The seller's account: welcome screen, register, log in, choosing 2D or 3D and the date. */
@RunWith(RobolectricTestRunner.class)
public class SellerAccountTest {

    /**
     * Starts the backend once for the whole class. It reads its data from the sample file, and
     * registration requests go to it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.startBackend(new File("stubs/backend/sample-data.json"));
    }

    /** MainActivity makes the tables; then the stored language is set to English. */
    static void english() {
        // Building MainActivity first creates the tables, so pos_language exists before it is
        // cleared. Deleting every row and then inserting one leaves exactly one stored language,
        // "eng".
        Robolectric.buildActivity(MainActivity.class).setup();
        SQLiteDatabase db = db();
        db.delete("pos_language", null, null);
        ContentValues v = new ContentValues();
        v.put("name", "eng");
        db.insert("pos_language", null, v);
        db.close();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the main looper so the work the click posted, such as a started activity or a
        // toast, is done before the caller checks it.
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a time field and sets the time in the picker that it opens. */
    static void pickTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        // The latest dialog is the time picker this tap just opened. Its positive button writes
        // the chosen time into the field.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Sets the date in the date picker that is showing. */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so the one-based month is lowered by one. For
        // example, March (3) is passed as 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Registers a new seller through the Register screen; returns the screen it opens. */
    static Activity register(String name, String mobile) {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.fnValueLabel, name);
        type(register, R.id.phoneValueLabel, mobile);
        type(register, R.id.passValueLabel, "pw1");
        // These picks come back in the session row as 09:05:00, 14:30:00 and 15:30:00.
        pickTime(register, R.id.amLockValueLabel, 9, 5);
        pickTime(register, R.id.pmLockValueLabel, 14, 30);
        pickTime(register, R.id.lockValueLabel, 15, 30);
        click(register, R.id.registerBtn);
        // A one-element array lets the lambda keep the started activity, because a lambda can only
        // capture effectively final locals. The wait repeats until the registration reply has
        // started the next screen.
        Activity[] next = new Activity[1];
        TestSupport.idleMainUntil(() -> (next[0] = TestSupport.startNext(register)) != null, 10000);
        return next[0];
    }

    @Test
    public void welcomeInStoredLanguageOpensLogInAndRegister() {
        english();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome", text(main, R.id.welcomeLabel));
        assertEquals("Register to play", text(main, R.id.registerBtn));

        click(main, R.id.loginBtn);
        assertEquals(LogIn.class, TestSupport.startNext(main).getClass());
        click(main, R.id.registerBtn);
        assertEquals(Register.class, TestSupport.startNext(main).getClass());
    }

    @Test
    public void registerStoresTheSessionAndOpensTheChooser() {
        english();
        Activity next = register("Ko Aung", "0911111111");

        assertEquals(LogInChooseTwoThree.class, next.getClass());
        // The new seller appears with plan id 0 and the three picked lock times in HH:mm:ss form.
        assertEquals("Ko Aung|0911111111|0|09:05:00|14:30:00|15:30:00|pw1", rows(
                "SELECT user_fullname, user_phone, user_plan_id, user_am_lock, user_pm_lock, user_three_lock, user_nor_ps FROM session"));
        // Exactly one login_logs row for the session's user must carry a non-empty server_id.
        assertEquals("1", rows("SELECT count(*) FROM login_logs JOIN session USING (user_id) WHERE server_id <> ''"));

        register("Ma Hla", "0922222222");
        // A second registration leaves only the newer name in session. Two rows would come back
        // joined by ";", so this also proves session holds a single row.
        assertEquals("Ma Hla", rows("SELECT user_fullname FROM session"));
    }

    @Test
    public void registerReportsEmptyFieldsTakenMobileAndNoNetwork() {
        english();
        // Registers this mobile number first, so the later attempt with the same number is
        // refused.
        register("Ko Aung", "0933333333");

        Register register = Robolectric.buildActivity(Register.class).setup().get();
        String[] messages = {"Enter your full name!", "Enter your mobile number!", "Enter your password!",
                "2D - Choose the lock time for AM!", "2D - Choose the lock time for PM!", "3D - Choose the lock time!"};
        int[] fields = {R.id.fnValueLabel, R.id.phoneValueLabel, R.id.passValueLabel, R.id.amLockValueLabel, R.id.pmLockValueLabel, R.id.lockValueLabel};
        String[] values = {"Ma Hla", "0933333333", "pw2", "9:0", "14:0", "15:0"};
        // Each pass clicks while the next field is still empty, checks that field's toast, then
        // fills it in. This is why the messages arrive in field order. Times such as "9:0" are
        // typed straight into the lock fields without the picker.
        for (int i = 0; i < fields.length; i++) {
            click(register, R.id.registerBtn);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            type(register, fields[i], values[i]);
        }
        click(register, R.id.registerBtn);
        // The refusal arrives only after the server replies, so the toast is waited for rather
        // than read at once. No screen starts, and session keeps its one row.
        TestSupport.idleMainUntil(() -> "Already have account with your mobile number!".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("1", rows("SELECT count(*) FROM session"));

        // With no active network, the same complete form gets the network toast instead.
        shadowOf((ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(register, R.id.registerBtn);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInOpensTheChooserOnlyForTheStoredPhoneAndPassword() {
        english();
        register("Ko Aung", "0944444444");
        LogIn logIn = Robolectric.buildActivity(LogIn.class).setup().get();
        // An empty mobile field is reported first. A wrong password for the stored phone only
        // shows a toast and starts nothing.
        click(logIn, R.id.logInBtn);
        assertEquals("Please enter your mobile number!", ShadowToast.getTextOfLatestToast());
        type(logIn, R.id.phoneValueLabel, "0944444444");
        type(logIn, R.id.passValueLabel, "pw2");
        click(logIn, R.id.logInBtn);
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(logIn).getNextStartedActivity());

        type(logIn, R.id.passValueLabel, "pw1");
        click(logIn, R.id.logInBtn);
        assertEquals(LogInChooseTwoThree.class, TestSupport.startNext(logIn).getClass());
    }

    @Test
    public void languageButtonStoresItAndShowsTheWelcomeAgain() {
        // The controller is kept so that main.get() can be read again after the click. The check
        // then uses whichever instance the controller holds at that point.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.englishBtn);
        assertEquals("eng", rows("SELECT * FROM pos_language"));
        MainActivity shown = main.get();
        assertEquals("Welcome Log In", text(shown, R.id.welcomeLabel) + " " + text(shown, R.id.loginBtn));
    }

    @Test
    public void threeDateOnItsDefaultAndTwoDateWithPeriodOpenPosOnSell() {
        TestSupport.allowSounds();
        TestSupport.signInSeller("2026-01-01", "15:30:00");
        LogInChooseTwoThree chooser = Robolectric.buildActivity(LogInChooseTwoThree.class).setup().get();

        click(chooser, R.id.threeBtn);
        Activity three = TestSupport.startNext(chooser);
        LocalDate today = LocalDate.now();
        // The default 3D date depends on the day of the month. Days 1 to 5 give the 1st, days 6 to
        // 20 give the 16th, and later days give the 1st of next month. For example, 12 March gives
        // 16 March and 25 March gives 1 April.
        LocalDate expected = today.getDayOfMonth() <= 5 ? today.withDayOfMonth(1)
                : today.getDayOfMonth() <= 20 ? today.withDayOfMonth(16) : today.plusMonths(1).withDayOfMonth(1);
        assertEquals(expected.toString(), text(three, R.id.dateLabel));
        click(three, R.id.startBtn);
        // sessionselected holds the date, the period and the game. The 3D path leaves the period
        // empty and stores 3.
        assertEquals(expected + "||3", rows("SELECT * FROM sessionselected"));
        assertSellTab(TestSupport.startNext(three));

        // The chooser is still alive, so its 2D button can be clicked after the 3D path has
        // finished.
        click(chooser, R.id.twoBtn);
        Activity two = TestSupport.startNext(chooser);
        EditText date = two.findViewById(R.id.dateLabel);
        // This field opens its date picker on a touch, so a down event is sent instead of a click.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Picks 9 March 2026. Together with the PM radio clicked next, the stored row becomes
        // 2026-03-09|pm|2.
        pickDate(2026, 3, 9);
        click(two, R.id.pmTitleLabel);
        click(two, R.id.startBtn);
        assertEquals("2026-03-09|pm|2", rows("SELECT * FROM sessionselected"));
        assertSellTab(TestSupport.startNext(two));
    }

    @Test
    @Config(qualifiers = "my-rMM")
    public void threeDateDefaultHasAsciiDigitsUnderAMyanmarLocale() {
        Activity three = Robolectric.buildActivity(LogInThreeSelectDate.class).setup().get();
        // Even under the Myanmar locale, the default date must use ASCII digits and fall on the
        // 1st or the 16th.
        assertTrue(text(three, R.id.dateLabel).matches("[0-9]{4}-[0-9]{2}-(01|16)"));
    }

    private static void assertSellTab(Activity pos) {
        idle();
        // Idling first lets POS's fragment commit run, so the sell fragment is already in the
        // container.
        assertTrue(((POS) pos).getSupportFragmentManager().findFragmentById(R.id.flFragment) instanceof ThreesellFragment);
    }

    @Test
    public void twoDatePreselectsThePeriodOfTheClock() {
        english();
        LogInTwoSelectDate two = Robolectric.buildActivity(LogInTwoSelectDate.class).setup().get();
        // The expected period is read from the device clock while the test runs, so the check
        // holds in either half of the day.
        boolean pm = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM;
        assertTrue(((RadioButton) two.findViewById(pm ? R.id.pmTitleLabel : R.id.amTitleLabel)).isChecked());
        click(two, R.id.startBtn);
        assertEquals(pm ? "pm" : "am", rows("SELECT selected_period FROM sessionselected"));
    }
}
