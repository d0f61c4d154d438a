/*
 * Exercises the screens reached from the 3D sell tab's menu and customer button: picking and
 * adding customers, sold numbers and each number's sales, sold customers and their vouchers,
 * entering lucky numbers, and changing the date. Before each test a seller is signed in on a fixed
 * session date, pos_language is set to "eng", and one database handle is opened; it is used to
 * write customers, sales and lucky numbers in the tables' column order and is closed after the
 * test. Screens that one screen asks for are started by TestSupport.startNext. Rows are read from
 * the adapters' views and their ColorDrawable backgrounds. One test swaps in a Filter shadow that
 * publishes its results later on the main looper.
 */
package com.dalralio.rubylucky;

import static com.dalralio.rubylucky.TestSupport.db;
import static com.dalralio.rubylucky.TestSupport.idle;
import static com.dalralio.rubylucky.TestSupport.row;
import static com.dalralio.rubylucky.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFilter;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The screens that the sell tab's menu and customer button open: customers, sold numbers, lucky numbers, date. */
@RunWith(RobolectricTestRunner.class)
public class ThreeSellMenuTest {

    /**
     * Only sales and lucky numbers on this session date count on the screens; rows on other dates
     * are there to be left out.
     */
    private static final String DATE = "2026-03-10";
    /** ThreeCustomerAdd's required fields, in the order that it checks them. */
    private static final int[] FIELDS = {R.id.nameValueLabel, R.id.commiValueLabel, R.id.mainPrizeValueLabel, R.id.otherPrizeValueLabel};
    /**
     * Kept so that a test can pause and resume the POS and make it read the chosen customer again.
     */
    private ActivityController<POS> posController;
    /**
     * Numbers the desc and item rows from 1; JUnit makes a new instance for each test, so the
     * count restarts every time.
     */
    private int lastId;
    private SQLiteDatabase db;

    @Before
    public void signIn() {
        // Sounds must be allowed before any POS is built.
        TestSupport.allowSounds();
        TestSupport.signInSeller(DATE, "23:59:00");
        db = db();
        // English makes the compared toasts and labels the English ones.
        db.execSQL("INSERT INTO pos_language VALUES (?)", new Object[]{"eng"});
    }

    @After
    public void close() {
        db.close();
    }

    private void customer(String id, String name, String commission) {
        // The phone is "09" followed by the id, and the main and other prize percents are fixed at
        // 500 and 10.
        db.execSQL("INSERT INTO three_customer VALUES (?,?,?,?,?,?)", new Object[]{id, name, "09" + id, commission, "500", "10"});
    }

    /** One voucher with one entry of one number, in the column orders that the sell tab writes. */
    private void sale(String orderId, String date, String custId, String code, String amount) {
        // Pre-increment, so the first sale's desc and item rows get id 1.
        String id = String.valueOf(++lastId);
        // The order id fills the first two columns, the sale time is 14:30 on the given date, and
        // customer id "0" is used for walk-in sales.
        db.execSQL("INSERT INTO three_order VALUES (?,?,?,?,?,?,?,?)", new Object[]{orderId, orderId, date, amount, "1", date + " 14:30:00", custId, "1"});
        // The voucher line reads code-amount, for example 125-200.
        db.execSQL("INSERT INTO three_order_desc VALUES (?,?,?,?,?,?,?)", new Object[]{id, orderId, code + "-" + amount, amount, date, "1", date + " 14:30:00"});
        db.execSQL("INSERT INTO three_order_item VALUES (?,?,?,?,?,?,?,?)", new Object[]{id, orderId, id, code, amount, date, "1", date + " 14:30:00"});
    }

    private POS pos() {
        posController = Robolectric.buildActivity(POS.class).setup();
        idle();
        return posController.get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T menu(POS pos, int itemId) {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(pos).clickMenuItem(itemId));
        return (T) TestSupport.startNext(pos);
    }

    private static int color(ListView list, int position) {
        // Fails with ClassCastException unless the adapter set a plain ColorDrawable background.
        return ((ColorDrawable) row(list, position).getBackground()).getColor();
    }

    /** The alert dialog in front; the dismissed spinner dialogs are left aside. */
    private static AlertDialog showing() {
        // Keeps the last shown AlertDialog that is still up, which is the newest one; dismissed
        // spinners and closed alerts are skipped.
        AlertDialog front = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                front = (AlertDialog) dialog;
            }
        }
        return front;
    }

    private static void search(Activity screen, String query, int expectedRows) {
        ListView list = screen.findViewById(R.id.listView);
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(query, false);
        // Filtering may finish later, so the main looper is run until the row count matches, and
        // the test fails after 5 s.
        TestSupport.idleMainUntil(() -> list.getAdapter().getCount() == expectedRows, 5000);
    }

    private static void click(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        // The position also serves as the item id.
        list.performItemClick(row(list, position), position, position);
    }

    @Test
    public void customerIsSearchedAndPickedForTheVoucher() {
        customer("1", "Ko Aung", "10");
        customer("2", "Ma Hla", "5");
        POS pos = pos();
        pos.findViewById(R.id.trashCustBtn).performClick();
        ThreeCustomer customers = (ThreeCustomer) TestSupport.startNext(pos);

        ListView list = customers.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // The customer inserted second is drawn in row 0.
        assertEquals("Name: Ma Hla", text(row(list, 0), R.id.custNameLabel));
        assertEquals("Commission: 5%", text(row(list, 0), R.id.custCommiLabel));
        // The search ignores case, so "aung" leaves one row.
        search(customers, "aung", 1);
        click(customers, 0);
        // Picking a customer finishes the screen.
        assertTrue(customers.isFinishing());

        // The POS only shows the chosen customer after it resumes.
        posController.pause().resume();
        assertEquals("Customer: Ko Aung", text(pos, R.id.custNameLabel));
    }

    @Test
    public void newCustomerGetsNextIdAfterEmptyFieldsAreRefused() {
        customer("9", "Ko Aung", "10");
        customer("10", "Ma Hla", "5");
        ThreeCustomer customers = Robolectric.buildActivity(ThreeCustomer.class).setup().get();
        customers.findViewById(R.id.addBtn).performClick();
        ThreeCustomerAdd add = (ThreeCustomerAdd) TestSupport.startNext(customers);

        String[] messages = {"Please enter the name!", "Please enter the commission percent!",
                "Please enter the main prize percent!", "Please enter the other prize percent!"};
        // Each submit refuses the first empty field in FIELDS order; the field is then filled with
        // "U Ba" for the name and "7" for the others, and the next submit reaches the next field.
        for (int i = 0; i < FIELDS.length; i++) {
            add.findViewById(R.id.submitBtn).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(FIELDS[i])).setText(i == 0 ? "U Ba" : "7");
        }
        add.findViewById(R.id.submitBtn).performClick();
        idle();
        assertEquals("Successfully added new customer.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // With ids 9 and 10 present the new id is 11, so ids are compared as numbers; as text, 9
        // would be the largest and the new id would differ.
        assertEquals("11", DatabaseUtils.stringForQuery(db, "SELECT customer_id FROM three_customer WHERE customer_name = ?", new String[]{"U Ba"}));
    }

    @Test
    public void soldNumbersShowAmountsLuckyMarksSearchBreakDownAndEachNumber() {
        // Code 125 sells 300 + 200 = 500, code 126 sells 100 and code 521 sells 50, for a total of
        // 650; the 999 on the other date is left out.
        sale("1", DATE, "0", "125", "300");
        sale("2", DATE, "0", "125", "200");
        sale("3", DATE, "0", "126", "100");
        sale("4", DATE, "0", "521", "50");
        sale("1", "2026-03-09", "0", "125", "999");
        db.execSQL("INSERT INTO three_lucky VALUES (?,?)", new Object[]{DATE, "125"});
        ThreeSoldNumber sold = menu(pos(), R.id.thousandNumber);

        ListView list = sold.findViewById(R.id.listView);
        TextView total = sold.findViewById(R.id.allTotalLabel);
        // There is one row for each code from 000 to 999, padded to three digits.
        assertEquals(1000, list.getAdapter().getCount());
        assertEquals("007", text(row(list, 7), R.id.pCodeLabel));
        assertEquals("500", text(row(list, 125), R.id.pAmtLabel));
        // The session's lucky code is red; codes one away from it (124) and codes with its digits
        // rearranged (521) are yellow; 127, two away, stays white.
        assertEquals(Color.RED, color(list, 125));
        assertEquals(Color.YELLOW, color(list, 124));
        assertEquals(Color.YELLOW, color(list, 521));
        assertEquals(Color.WHITE, color(list, 127));
        assertEquals("Total: 650 Kyat", total.getText().toString());

        // "52" matches 520 to 529 and 052, 152 and so on up to 952, which is 20 codes, none
        // counted twice.
        search(sold, "52", 20);
        search(sold, "", 1000);

        EditText breakValue = sold.findViewById(R.id.breakValueLabel);
        // A break of 100 keeps only codes that sold more than 100 and shows the excess: 125 goes
        // from 500 to 400, and 126 at exactly 100 drops out.
        breakValue.setText("100");
        sold.findViewById(R.id.searchBreakBtn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("125", text(row(list, 0), R.id.pCodeLabel));
        assertEquals("400", text(row(list, 0), R.id.pAmtLabel));
        assertEquals("Total: 400 Kyat", total.getText().toString());

        // The detail lists both session-date vouchers of 125, newest last, with the full 500 and
        // not the broken 400.
        click(sold, 0);
        ThreeEachSoldNumber each = (ThreeEachSoldNumber) TestSupport.startNext(sold);
        ListView sales = each.findViewById(R.id.listView);
        assertEquals(2, sales.getAdapter().getCount());
        assertEquals("#2", text(row(sales, 1), R.id.vNumberLabel));
        assertEquals("125-200", text(row(sales, 1), R.id.vDescLabel));
        assertEquals("Total: 500 Kyat", text(each, R.id.allTotalLabel));

        // An empty break restores all 1000 rows and the full total.
        breakValue.setText("");
        sold.findViewById(R.id.searchBreakBtn).performClick();
        assertEquals(1000, list.getAdapter().getCount());
        assertEquals("Total: 650 Kyat", total.getText().toString());
    }

    @Test
    public void soldNumbersAndCustomersDrawTheirRowsOnADeviceWithBurmeseDigits() {
        customer("1", "Ko Aung", "10");
        sale("1", DATE, "1", "125", "300");
        Locale device = Locale.getDefault();
        // Under a Burmese default locale, Java number formatting uses Myanmar digits; the rows
        // must still show the code and the customer's name as written.
        Locale.setDefault(new Locale("my"));
        try {
            ListView numbers = Robolectric.buildActivity(ThreeSoldNumber.class).setup().get().findViewById(R.id.listView);
            assertEquals("125", text(row(numbers, 125), R.id.pCodeLabel));
            ListView customers = Robolectric.buildActivity(ThreeSoldCustomer.class).setup().get().findViewById(R.id.listView);
            // Row 0 is the walk-in row, so the first customer is row 1.
            assertEquals("Ko Aung", text(row(customers, 1), R.id.custNameLabel));
        } finally {
            // Restores the default locale so that later tests format as before.
            Locale.setDefault(device);
        }
    }

    /** Searches the sold customers and opens the first row shown. */
    private static ThreeSoldCustomerDetail detail(ThreeSoldCustomer sold, String query, int rows) {
        search(sold, query, rows);
        click(sold, 0);
        return (ThreeSoldCustomerDetail) TestSupport.startNext(sold);
    }

    @Test
    public void soldCustomersListWalkInAndCustomersAndOpenTheirVouchers() {
        customer("1", "Ko Aung", "10");
        customer("2", "Ma Hla", "5");
        sale("1", DATE, "0", "125", "300");
        sale("2", DATE, "1", "126", "100");
        sale("3", DATE, "1", "127", "50");
        sale("1", "2026-03-09", "1", "127", "999");
        ThreeSoldCustomer sold = menu(pos(), R.id.soldCustomer);

        ListView list = sold.findViewById(R.id.listView);
        // Rows are walk-in, then the customer without sales, then the one with 100 + 50 = 150; the
        // total 450 leaves out the other date's 999.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("300 Kyat", text(row(list, 0), R.id.custAmtLabel));
        assertEquals("0 Kyat", text(row(list, 1), R.id.custAmtLabel));
        assertEquals("150 Kyat", text(row(list, 2), R.id.custAmtLabel));
        assertEquals("Total Amount: 450 Kyat", text(sold, R.id.allTotalLabel));

        ThreeSoldCustomerDetail detail = detail(sold, "aung", 1);
        assertEquals(": Ko Aung", text(detail, R.id.nameValueLabel));
        assertEquals(": 10%", text(detail, R.id.commiValueLabel));
        ListView vouchers = detail.findViewById(R.id.listView);
        // The two vouchers are listed newest first, so row 0 is #3.
        assertEquals(2, vouchers.getAdapter().getCount());
        assertEquals("#3", text(row(vouchers, 0), R.id.receiptNumberLabel));
        assertEquals("Total Amount: 150 kyat", text(detail, R.id.allTotalLabel));

        // Clearing the search shows all three rows again; row 0 is walk-in, shown with "-", 0%
        // commission and its 300.
        ThreeSoldCustomerDetail walkIn = detail(sold, "", 3);
        assertEquals(": -", text(walkIn, R.id.nameValueLabel));
        assertEquals(": 0%", text(walkIn, R.id.commiValueLabel));
        assertEquals("Total Amount: 300 kyat", text(walkIn, R.id.allTotalLabel));
    }

    /** As on a device, a filter publishes later on the main thread, not inside filter(). */
    @Implements(Filter.class)
    public static class LaterFilter extends ShadowFilter {
        @Implementation
        @Override
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // Posting the real filter to the main looper makes the results arrive after filter()
            // returns, so the list changes only when the looper runs.
            new Handler(Looper.getMainLooper()).post(() -> super.filter(constraint, listener));
        }
    }

    @Test
    @Config(shadows = LaterFilter.class)
    public void soldCustomerRowOpensTheCustomerShownAfterReturningFromASearch() {
        customer("1", "Ko Aung", "10");
        customer("2", "Ma Hla", "5");
        // The controller is kept so the screen can be paused and resumed around a new customer.
        ActivityController<ThreeSoldCustomer> controller = Robolectric.buildActivity(ThreeSoldCustomer.class).setup();
        ThreeSoldCustomer sold = controller.get();
        search(sold, "aung", 1);
        click(sold, 0);
        // The filtered row carries custId 1 in the started intent.
        assertEquals("1", shadowOf(sold).getNextStartedActivity().getStringExtra("custId"));

        // Adds a third customer while the screen is paused; resuming reloads the list.
        controller.pause();
        customer("3", "U Ba", "7");
        controller.resume();
        idle();
        // The click must follow the reloaded list that is shown, not the earlier search result, so
        // row 1 opens id 3.
        click(sold, 1);
        assertEquals("3", shadowOf(sold).getNextStartedActivity().getStringExtra("custId"));
    }

    @Test
    public void luckyNumberIsConfirmedOnceAndListedOnTheLuckyTab() {
        // A lucky number on an older date, to appear second on the lucky tab.
        db.execSQL("INSERT INTO three_lucky VALUES (?,?)", new Object[]{"2026-03-01", "777"});
        POS pos = pos();
        ThreeInsertLucky lucky = menu(pos, R.id.setThreeLucky);
        // The label shows the session date after a leading space.
        assertEquals(" " + DATE, text(lucky, R.id.dateValueLabel));

        EditText number = lucky.findViewById(R.id.numberValueLabel);
        number.setText("125");
        lucky.findViewById(R.id.setBtn).performClick();
        // Set only asks for confirmation; nothing is written until the positive button is pressed.
        AlertDialog confirm = showing();
        assertEquals("Are you confirm to insert 3D Lucky Number?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Successfully inserted lucky number: 125", ShadowToast.getTextOfLatestToast());
        // After a successful insert the number field is cleared.
        assertEquals("", number.getText().toString());

        number.setText("521");
        lucky.findViewById(R.id.setBtn).performClick();
        showing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A second number on the same date is refused with a dialog, and the typed number stays in
        // the field.
        assertEquals("3D Lucky Number already existing for " + DATE, shadowOf(showing()).getMessage().toString());
        assertEquals("521", number.getText().toString());

        ((BottomNavigationView) pos.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.threeLuckyBtn);
        idle();
        ListView list = pos.findViewById(R.id.listView);
        // The lucky tab lists the newest date first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(DATE, text(row(list, 0), R.id.luckyDateLabel));
        assertEquals("125", text(row(list, 0), R.id.luckyNumbLabel));
        assertEquals("777", text(row(list, 1), R.id.luckyNumbLabel));
    }

    @Test
    public void changedDateOpensPosOnTheNewDate() {
        ThreeChangeDate change = menu(pos(), R.id.changeDate);
        EditText date = change.findViewById(R.id.dateLabel);
        // Touching the date field opens a DatePickerDialog.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month index starts at 0, so 2 gives month 03 in the label.
        picker.updateDate(2026, 2, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-03-12", date.getText().toString());

        change.findViewById(R.id.startBtn).performClick();
        POS next = (POS) TestSupport.startNext(change);
        idle();
        assertEquals("Sell 3D (2026-03-12)", next.getSupportActionBar().getTitle().toString());
        // Saving replaces the selected date, so sessionselected still holds one row.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "sessionselected"));
    }

    @Test
    public void failedDateSaveClosesTheSpinnerAndAsksToTryAgain() {
        ThreeChangeDate change = Robolectric.buildActivity(ThreeChangeDate.class).setup().get();
        ((EditText) change.findViewById(R.id.dateLabel)).setText("2026-03-12");
        // Without the table the save fails, which checks the retry toast and that no fragment,
        // spinner included, is left.
        db.execSQL("DROP TABLE sessionselected");
        change.findViewById(R.id.startBtn).performClick();
        idle();
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());
        assertTrue(change.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void luckyMarksFollowTheDigitPatternOfTheSessionDateOnly() {
        // The lucky number 121 is on the session date and 500 is on an earlier one.
        db.execSQL("INSERT INTO three_lucky VALUES (?,?)", new Object[]{DATE, "121"});
        db.execSQL("INSERT INTO three_lucky VALUES (?,?)", new Object[]{"2026-03-09", "500"});
        ListView list = Robolectric.buildActivity(ThreeSoldNumber.class).setup().get().findViewById(R.id.listView);
        // 121 is red; its digit rearrangements 112 and 211 and its neighbours 120 and 122 are
        // yellow; 221 and 212 use other digits and stay white; 500 is white because its date is
        // not the session date.
        int[] codes = {121, 112, 211, 120, 122, 221, 212, 500};
        int[] colors = {Color.RED, Color.YELLOW, Color.YELLOW, Color.YELLOW, Color.YELLOW, Color.WHITE, Color.WHITE, Color.WHITE};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(String.valueOf(codes[i]), colors[i], color(list, codes[i]));
        }
    }

    @Test
    public void formsRefuseMissingInputAndTheFirstCustomerGetsIdOne() {
        ThreeInsertLucky lucky = Robolectric.buildActivity(ThreeInsertLucky.class).setup().get();
        EditText number = lucky.findViewById(R.id.numberValueLabel);
        lucky.findViewById(R.id.setBtn).performClick();
        assertEquals("Please enter 3D Lucky Number!", ShadowToast.getTextOfLatestToast());
        number.setText("12");
        lucky.findViewById(R.id.setBtn).performClick();
        // Fewer than three digits is refused.
        assertEquals("Invalid 3D Lucky Number!", ShadowToast.getTextOfLatestToast());
        number.setText("125");
        lucky.findViewById(R.id.setBtn).performClick();
        // The negative button cancels, so three_lucky stays empty.
        showing().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "three_lucky"));

        ThreeChangeDate change = Robolectric.buildActivity(ThreeChangeDate.class).setup().get();
        // With no date chosen, start is refused and nothing is started.
        change.findViewById(R.id.startBtn).performClick();
        assertEquals("Choose the date!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        ThreeCustomerAdd add = Robolectric.buildActivity(ThreeCustomerAdd.class).setup().get();
        // Every field is set to "5"; with three_customer empty, the first id is 1.
        for (int field : FIELDS) {
            ((EditText) add.findViewById(field)).setText("5");
        }
        add.findViewById(R.id.submitBtn).performClick();
        assertEquals("1", DatabaseUtils.stringForQuery(db, "SELECT customer_id FROM three_customer", null));
    }
}
