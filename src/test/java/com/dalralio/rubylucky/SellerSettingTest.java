/*
 * Drives the POS setting tab under Robolectric against a local backend started once for the class,
 * and checks that each setting screen writes the seller's choice into the app's SQLite tables and
 * reports it by toast. Helpers sign in or register a seller, switch a POS to the setting tab and
 * open a list row. They then take the host's part by starting whatever activity the row asked for;
 * the tests open General, Profile, ChangePassword and Language at rows 0 to 3. Some tests drop a
 * table, empty the session or point at a closed port to check that the failure toast appears and
 * the spinner dialog goes away.
 */
package com.dalralio.rubylucky;

import static com.dalralio.rubylucky.SellerAccountTest.click;
import static com.dalralio.rubylucky.SellerAccountTest.english;
import static com.dalralio.rubylucky.SellerAccountTest.pickDate;
import static com.dalralio.rubylucky.SellerAccountTest.pickTime;
import static com.dalralio.rubylucky.SellerAccountTest.type;
import static com.dalralio.rubylucky.TestSupport.db;
import static com.dalralio.rubylucky.TestSupport.idle;
import static com.dalralio.rubylucky.TestSupport.row;
import static com.dalralio.rubylucky.TestSupport.rows;
import static com.dalralio.rubylucky.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalralio.rubylucky.ui.setting.SettingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

/** POS's setting tab: General, Profile and its edit screens, ChangePassword and Language. */
@RunWith(RobolectricTestRunner.class)
public class SellerSettingTest {

    /**
     * The backend must be running before the Application is made, because startBackend sets the
     * API address that the app reads.
     */
    @BeforeClass
    public static void backend() throws Exception {
        TestSupport.startBackend(new File("stubs/backend/sample-data.json"));
    }

    /** A seller registered on the stand-in (English), who chose a 3D date. */
    private static void registeredSeller(String mobile) {
        // Switches to English first, so the labels and toasts compared later are the English ones.
        english();
        SellerAccountTest.register("Ko Aung", mobile);
        // Writes the same 3D date row that TestSupport.signInSeller writes, with an empty period
        // and status "3", because registering alone leaves sessionselected empty.
        SQLiteDatabase db = db();
        ContentValues v = new ContentValues();
        v.put("selected_date", "2026-01-01");
        v.put("selected_period", "");
        v.put("selected_th_status", "3");
        db.insert("sessionselected", null, v);
        db.close();
    }

    /** Switches the given POS, or a new one, to its setting tab. */
    private static POS settingTab(POS pos) {
        // MediaPlayer.create on raw sounds fails under Robolectric unless a media info provider is
        // set, so this runs before any POS is built.
        TestSupport.allowSounds();
        // With null a fresh POS is built; otherwise the given one is reused, such as the POS that
        // Language restarts.
        if (pos == null) {
            pos = Robolectric.buildActivity(POS.class).setup().get();
        }
        // Lets POS finish its startup posts before the tab switch, and the second idle runs the
        // fragment transaction that puts SettingFragment into flFragment.
        idle();
        ((BottomNavigationView) pos.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.posSettingBtn);
        idle();
        return pos;
    }

    private static ListView settingList(POS pos) {
        // The cast only holds after settingTab has run; any other fragment in flFragment throws
        // ClassCastException.
        SettingFragment setting = (SettingFragment) pos.getSupportFragmentManager().findFragmentById(R.id.flFragment);
        return setting.getView().findViewById(R.id.listView);
    }

    private static String rowText(POS pos, int row) {
        // Builds the row through the adapter's getView, so it works even when the ListView has not
        // laid out its children.
        return text(row(settingList(pos), row), R.id.nameLabel);
    }

    private static Activity openRow(POS pos, int row) {
        // Passes no view and id 0, so only the position selects the row.
        settingList(pos).performItemClick(null, row, 0);
        // Returns null if the click started nothing, which makes later calls on the result fail.
        return TestSupport.startNext(pos);
    }

    /** Registers a seller with the given mobile and opens an edit screen by its button on Profile. */
    private static Activity editScreen(String mobile, int button) {
        registeredSeller(mobile);
        // Row 1 of the setting list is Profile.
        Activity profile = openRow(settingTab(null), 1);
        click(profile, button);
        return TestSupport.startNext(profile);
    }

    private static void awaitToast(String text) {
        // The toast only appears after the server's answer is posted back to the main looper, so
        // the looper is run until it matches, and the test fails after 10 s.
        TestSupport.idleMainUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static boolean checked(Activity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    /**
     * Sign-in writes a session with the 3D lock 15:30:00; no general_options row exists yet, so
     * Sound + Vibrate starts out checked.
     */
    @Test
    public void generalSavesTheKeypadOptionAndShowsItAgain() {
        TestSupport.signInSeller("2026-01-01", "15:30:00");
        english();
        POS pos = settingTab(null);
        Activity general = openRow(pos, 0);
        assertTrue(checked(general, R.id.gSoundVibrate));

        click(general, R.id.gVibrate);
        click(general, R.id.setSaveBtn);
        assertEquals("Successfully changed Keypad Option.", ShadowToast.getTextOfLatestToast());
        // The saved option is a single row whose value is "v" for vibrate only.
        assertEquals("v", rows("SELECT * FROM general_options"));
        // Opening General again from the same POS reads the stored option back into the radio
        // group.
        assertTrue(checked(openRow(pos, 0), R.id.gVibrate));

        SQLiteDatabase db = db();
        // Without the table the next save fails, which checks the error toast and that no
        // MySpinnerDialog remains attached.
        db.execSQL("DROP TABLE general_options");
        db.close();
        click(general, R.id.setSaveBtn);
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning((AppCompatActivity) general));
    }

    @Test
    public void generalDeletesTheSoldDatesInRangeOnlyWhenBothAreChosen() {
        TestSupport.signInSeller("2026-01-01", "15:30:00");
        english();
        // Each of the five tables gets three rows, one per date, so the UNION ALL below counts 15
        // rows.
        String[] tables = {"three_order", "three_order_desc", "three_order_item", "three_order_commi_prize", "three_order_customer_commi_prize"};
        SQLiteDatabase db = db();
        for (String table : tables) {
            for (String date : new String[]{"2026-01-01", "2026-01-16", "2026-02-01"}) {
                ContentValues v = new ContentValues();
                v.put("ordered_date", date);
                db.insert(table, null, v);
            }
        }
        db.close();
        String sold = "SELECT ordered_date FROM three_order UNION ALL SELECT ordered_date FROM three_order_desc"
                + " UNION ALL SELECT ordered_date FROM three_order_item UNION ALL SELECT ordered_date FROM three_order_commi_prize"
                + " UNION ALL SELECT ordered_date FROM three_order_customer_commi_prize";
        Activity general = openRow(settingTab(null), 0);

        // With only the from date chosen, delete is refused and all 15 rows stay.
        click(general, R.id.dateFromLabel);
        pickDate(2026, 1, 1);
        click(general, R.id.deleteBtn);
        assertEquals("Choose the date!", ShadowToast.getTextOfLatestToast());
        assertEquals("15", rows("SELECT count(*) FROM (" + sold + ")"));

        click(general, R.id.dateToLabel);
        // Choosing the to date must leave the from date as it was.
        pickDate(2026, 1, 16);
        assertEquals("2026-01-01", text(general, R.id.dateFromLabel));
        click(general, R.id.deleteBtn);
        assertEquals("Successfully deleted the sold data.", ShadowToast.getTextOfLatestToast());
        // Both bounds are inclusive: the rows at the first two dates go from all five tables,
        // leaving the five rows of the third date.
        assertEquals("2026-02-01|5", rows("SELECT ordered_date, count(*) FROM (" + sold + ") GROUP BY ordered_date"));
    }

    @Test
    public void profileShowsTheSession() {
        TestSupport.signInSeller("2026-01-01", "15:30:00");
        english();
        Activity profile = openRow(settingTab(null), 1);
        int[] labels = {R.id.nameValueLabel, R.id.phoneValueLabel, R.id.licenseValueLabel, R.id.twoAmLockValueLabel,
                R.id.twoAmCommiValueLabel, R.id.twoAmPrizeValueLabel, R.id.twoPmLockValueLabel, R.id.threeLockValueLabel,
                R.id.threeCommiValueLabel, R.id.threeMainPrizeValueLabel, R.id.threeOtherPrizeValueLabel};
        StringBuilder shown = new StringBuilder();
        for (int id : labels) {
            shown.append(text(profile, id)).append(' ');
        }
        // Every value comes from signInSeller's session: the 11:30:00 lock shows as 11:30, the
        // commissions and prizes get a %, and the 3D lock is the 15:30 passed in; this session's
        // license shows as "Free".
        assertEquals("Ko Aung 0911111111 Free 11:30 10% 80% 15:30 15:30 10% 500% 10% ", shown.toString());
    }

    @Test
    public void editProfileStoresTheAnswerAndReportsATakenPhone() {
        english();
        // Registers a first seller so that its phone is taken on the backend; editScreen then
        // registers the seller whose profile is edited.
        SellerAccountTest.register("Ma Hla", "0944444444");
        Activity edit = editScreen("0955555555", R.id.profileEditBtn);
        assertEquals("Ko Aung", text(edit, R.id.nameValueLabel));

        type(edit, R.id.nameValueLabel, "Ko Aung Min");
        click(edit, R.id.updateBtn);
        awaitToast("Successfully updated your profile.");
        // Only the name changes, and the phone stays the one registered.
        assertEquals("Ko Aung Min|0955555555", rows("SELECT user_fullname, user_phone FROM session"));

        // The first seller's phone is refused by the server, and the session keeps the previous
        // name and phone.
        type(edit, R.id.phoneValueLabel, "0944444444");
        click(edit, R.id.updateBtn);
        awaitToast("Phone number is already existing! Please try another one!");
        assertEquals("Ko Aung Min|0955555555", rows("SELECT user_fullname, user_phone FROM session"));
    }

    @Test
    public void editTwoInfoStoresTheAnswer() {
        Activity edit = editScreen("0966666666", R.id.twoEditBtn);
        assertEquals("09:05", text(edit, R.id.amLockValueLabel));

        type(edit, R.id.amCommiValueLabel, "12");
        pickTime(edit, R.id.pmLockValueLabel, 16, 5);
        click(edit, R.id.updateBtn);
        awaitToast("Successfully updated 2D Information.");
        // Times are stored with seconds added (16:05 becomes 16:05:00), the typed 12 becomes the
        // AM commission, and the untouched PM fields stay 0.
        assertEquals("09:05:00|12|0|16:05:00|0|0", rows("SELECT user_am_lock, user_am_commission, user_am_lucky_percent,"
                + " user_pm_lock, user_pm_commission, user_pm_lucky_percent FROM session"));
    }

    @Test
    public void editThreeInfoStoresTheAnswer() {
        Activity edit = editScreen("0977777777", R.id.threeEditBtn);
        assertEquals("15:30", text(edit, R.id.lockValueLabel));

        pickTime(edit, R.id.lockValueLabel, 18, 0);
        type(edit, R.id.commiValueLabel, "5");
        type(edit, R.id.mainValueLabel, "600");
        type(edit, R.id.otherValueLabel, "8");
        click(edit, R.id.updateBtn);
        awaitToast("Successfully updated 3D Information.");
        // The picked 18:00 is stored as 18:00:00, and the typed numbers are stored as they were
        // entered.
        assertEquals("18:00:00|5|600|8", rows("SELECT user_three_lock, user_three_commission, user_three_main_percent,"
                + " user_three_other_percent FROM session"));
    }

    @Test
    public void changePasswordStoresTheAnswerAndNeedsAValue() {
        registeredSeller("0988888888");
        Activity change = openRow(settingTab(null), 2);
        // An empty field is refused with a toast before anything is sent.
        click(change, R.id.submitBtn);
        assertEquals("Enter your new password!", ShadowToast.getTextOfLatestToast());

        type(change, R.id.newPassLabel, "pw9");
        click(change, R.id.submitBtn);
        awaitToast("Successfully updated new password.");
        assertEquals("pw9", rows("SELECT user_nor_ps FROM session"));
        // After success the password field is cleared.
        assertEquals("", text(change, R.id.newPassLabel));

        SQLiteDatabase db = db();
        // Emptying the session makes the next change fail, and the test checks the retry toast and
        // that the spinner is gone.
        db.delete("session", null, null);
        db.close();
        type(change, R.id.newPassLabel, "pw10");
        click(change, R.id.submitBtn);
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(spinning((AppCompatActivity) change));
    }

    @Test
    public void languageIsSavedAndPosReopensInIt() {
        TestSupport.signInSeller("2026-01-01", "15:30:00");
        POS pos = settingTab(null);
        // No pos_language row exists yet, so the list is not in English and Myanmar Unicode starts
        // out checked.
        assertNotEquals("General", rowText(pos, 0));
        Activity language = openRow(pos, 3);
        assertTrue(checked(language, R.id.langMMUnicode));

        click(language, R.id.langEnglish);
        click(language, R.id.setLangSaveBtn);
        assertEquals("Successfully changed the language.", ShadowToast.getTextOfLatestToast());
        // The choice is stored as the single value "eng", and saving starts a new POS that shows
        // its title and rows in English.
        assertEquals("eng", rows("SELECT * FROM pos_language"));
        POS reopened = settingTab((POS) TestSupport.startNext(language));
        assertEquals("Setting", reopened.getSupportActionBar().getTitle().toString());
        assertEquals("General", rowText(reopened, 0));
    }

    @Test
    public void editTwoInfoClosesItsSpinnerWhenTheServerIsDown() throws Exception {
        TestSupport.signInSeller("2026-01-01", "15:30:00");
        english();
        EditTwoInfo edit = Robolectric.buildActivity(EditTwoInfo.class).setup().get();
        // Binds a free loopback port and releases it when the try block ends, so the URL points at
        // a port with nothing listening and the request fails.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            edit.apiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/appdata/load/";
        }
        edit.findViewById(R.id.updateBtn).performClick();
        // Runs the pending transaction so that the spinner fragment is attached before the first
        // check.
        edit.getSupportFragmentManager().executePendingTransactions();
        assertTrue(spinning(edit));
        // The failed connection must take the spinner away within 10 s.
        TestSupport.idleMainUntil(() -> !spinning(edit), 10000);
    }

    @Test
    public void spinnerIsNotClosedByBack() {
        english();
        General general = Robolectric.buildActivity(General.class).setup().get();
        MySpinnerDialog spinner = new MySpinnerDialog();
        // The spinner is shown with an empty tag on a General screen that is not waiting on
        // anything.
        spinner.show(general.getSupportFragmentManager(), "");
        idle();
        // A back press on the dialog must leave the spinner attached, so back does not cancel it.
        spinner.requireDialog().onBackPressed();
        idle();
        assertTrue(spinning(general));
    }

    /**
     * Counts the spinner as up while any MySpinnerDialog is still in the fragment manager; a
     * dismissed one only leaves once its transaction has run.
     */
    private static boolean spinning(AppCompatActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySpinnerDialog) {
                return true;
            }
        }
        return false;
    }
}
