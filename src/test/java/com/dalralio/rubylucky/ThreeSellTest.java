/*
 * Robolectric tests that drive the POS activity's 3D sell tab through its on-screen keypad. They
 * then check the pending lines held in the application object, the dialogs and toasts shown, and
 * the rows written to the local SQLite database. Every test signs a seller in through TestSupport
 * with a play date and a lock time, and most then build POS in English through openSell. The
 * receipt tests reuse the same helpers to create vouchers, switch the bottom navigation to the
 * receipt tab, and go from the list to the detail and edit screens. Dates are computed from
 * today's clock, so the date and lock-time rules are tested relative to when the tests run.
 */
package com.dalralio.rubylucky;

import static com.dalralio.rubylucky.TestSupport.db;
import static com.dalralio.rubylucky.TestSupport.idle;
import static com.dalralio.rubylucky.TestSupport.row;
import static com.dalralio.rubylucky.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** POS's 3D sell tab (ThreesellFragment) and its vouchers (ThreeReceiptFragment, ThreeReceiptDetail, ThreeReceiptDetailEdit). */
@RunWith(RobolectricTestRunner.class)
public class ThreeSellTest {

    /**
     * KEYS and KEY_IDS are parallel: the character at index i of KEYS is typed by button
     * KEY_IDS[i], so 'R' at index 10 presses buttonRAction and '=' at index 12 presses
     * buttonEqualAction. A character missing from KEYS gives indexOf -1 in key() and an array
     * index error, so both must keep the same order and length.
     */
    private static final String KEYS = "0123456789R/=";
    private static final int[] KEY_IDS = {R.id.buttonZeroAction, R.id.button1Action, R.id.button2Action, R.id.button3Action,
            R.id.button4Action, R.id.button5Action, R.id.button6Action, R.id.button7Action, R.id.button8Action,
            R.id.button9Action, R.id.buttonRAction, R.id.buttonSlAction, R.id.buttonEqualAction};

    /**
     * Replaced on every openSell, so a test that calls openSell several times works with the
     * newest activity only.
     */
    private ActivityController<POS> pos;
    /**
     * The root view of the fragment now in flFragment; receiptTab reassigns it, after which text()
     * and click() look ids up on the receipt tab.
     */
    private View sell;

    @Before
    public void allowSounds() {
        TestSupport.allowSounds();
    }

    /** A day from today, as yyyy-MM-dd. */
    private static String day(int fromToday) {
        // Taken from the clock at call time, so a test that runs across midnight could see two
        // different days; Calendar.add rolls over month and year ends.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Signs the seller in for the date and lock time, in English, and opens POS on the sell tab. */
    private void openSell(String date, String lock) {
        TestSupport.signInSeller(date, lock);
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO pos_language (name) VALUES (?)", new Object[]{"eng"});
        // Closed before POS is built, so the activity reads the rows just written through its own
        // connection.
        db.close();
        // setup() takes the activity through create, start and resume, and idle() then drains the
        // main looper so the fragment's view exists before it is read.
        pos = Robolectric.buildActivity(POS.class).setup();
        idle();
        sell = fragment().getView();
    }

    private Fragment fragment() {
        // Looked up by container id, so it returns whichever tab is shown at the moment.
        return pos.get().getSupportFragmentManager().findFragmentById(R.id.flFragment);
    }

    private String text(int id) {
        return TestSupport.text(sell, id);
    }

    private void click(int id) {
        sell.findViewById(id).performClick();
        // Every click is followed by idling, so posted work such as dialogs, toasts and list
        // refreshes has run before the next assertion.
        idle();
    }

    private void key(String keys) {
        for (char k : keys.toCharArray()) {
            click(KEY_IDS[KEYS.indexOf(k)]);
        }
    }

    /**
     * The input is not cleared first, so callers rely on a successful save emptying it or on a
     * long press on Delete, as the bad-entry test does.
     */
    private void save(String entry) {
        key(entry);
        click(R.id.saveBtn);
    }

    /** The message of the latest dialog shown, the wait spinner left aside. */
    private static String dialogMessage() {
        // Walks back from the newest shown dialog past progress spinners; at least one other
        // dialog must have been shown, and it must be a platform AlertDialog for the cast to work.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int last = shown.size() - 1;
        while (shown.get(last) instanceof ProgressDialog) {
            last--;
        }
        return shadowOf((AlertDialog) shown.get(last)).getMessage().toString();
    }

    private static List<ThreeNumberObj> pending() {
        // Saved but unsent lines live in the GlobalVariable application object rather than the
        // database, so they survive openSell rebuilding POS, which the date and lock-time test
        // relies on.
        return ((GlobalVariable) RuntimeEnvironment.getApplication()).getThreeNumberList();
    }

    private void send() {
        // Send is expected to open a confirmation AlertDialog, whose positive button is then
        // pressed; the refusal messages are read after this confirmation.
        click(R.id.sendBtn);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // The keypad enters digits and signs at the cursor, Del removes left of the cursor, a long press clears.
    @Test
    public void keypadEntersAtTheCursorDeletesAndClears() {
        openSell(day(1), "23:59:59");
        EditText input = sell.findViewById(R.id.inputTextLabel);
        key("123R");
        // This three-slash button is not in KEY_IDS: the expected text shows it inserts "///", so
        // "123R" followed by "///" and then "/=5" gives "123R////=5".
        click(R.id.buttonSlThreeAction);
        key("/=5");
        assertEquals("123R////=5", input.getText().toString());

        // The cursor is at the end, so this removes the trailing '5'; setSelection(2) then puts
        // the cursor after "12", the next Delete removes '2', and '9' is inserted there, giving
        // "193R////=".
        click(R.id.buttonDeleteAction);
        input.setSelection(2);
        click(R.id.buttonDeleteAction);
        key("9");
        assertEquals("193R////=", input.getText().toString());

        sell.findViewById(R.id.buttonDeleteAction).performLongClick();
        assertEquals("", input.getText().toString());
        // The label shows the lock time 23:59:59 cut to hours and minutes.
        assertEquals("Lock Time: 23:59", text(R.id.lockTimeLabel));
    }

    // Save turns entries into pending lines, refuses bad ones, and a line can be deleted; Send shows the total.
    @Test
    public void saveListsEntriesRefusesBadOnesAndDeletesALine() {
        openSell(day(1), "23:59:59");
        save("123R50");
        save("456100");
        // 123R50 covers the 6 orders of 1, 2 and 3 at 50 each, which is 300, and 456100 is one
        // number at 100, which makes 400.
        assertEquals("Total : (400)", text(R.id.sendBtn));
        // Row 0 holds the newest line, so the list is shown newest first, while pending() appends
        // at the end.
        View newest = row(sell.findViewById(R.id.listView), 0);
        assertEquals("456100", TestSupport.text(newest, R.id.paymentNameLabel));
        assertEquals("", text(R.id.inputTextLabel));

        // An amount of 120 is refused here and in the bad-entry test, while 50, 100 and 200 are
        // accepted elsewhere in these tests.
        save("789120");
        assertEquals("Invalid Number!", dialogMessage());
        assertEquals("789120", text(R.id.inputTextLabel));
        assertEquals(2, pending().size());

        // Deleting the newest line drops the total from 400 to 300 and leaves 123R50 as the only
        // pending line.
        newest.findViewById(R.id.crossIcon).performClick();
        idle();
        assertEquals("Deleted: 456100", ShadowToast.getTextOfLatestToast());
        assertEquals("Total : (300)", text(R.id.sendBtn));
        assertEquals("123R50", pending().get(0).getEachNumberKey());
    }

    // Send, confirmed, writes the voucher with the seller's and the customer's commission snapshots.
    @Test
    public void sendWritesTheVoucherAndCommissionSnapshots() {
        String date = day(1);
        openSell(date, "23:59:59");
        SQLiteDatabase db = db();
        // The columns are positional; the id and the last three values reappear in the customer
        // commission snapshot written on Send.
        db.execSQL("INSERT INTO three_customer VALUES (?, ?, ?, ?, ?, ?)", new Object[]{"7", "Ma Hla", "0922", "15", "550", "12"});
        db.close();
        click(R.id.trashCustBtn);
        Activity customers = TestSupport.startNext(pos.get());
        shadowOf((ListView) customers.findViewById(R.id.listView)).performItemClick(0);
        // The picked customer shows on the label only after POS goes through pause and resume.
        pos.pause().resume();
        idle();
        assertEquals("Customer: Ma Hla", text(R.id.custNameLabel));

        save("123R50");
        save("456100");
        send();
        assertEquals("Successfully opened new voucher. Voucher Number: #1", ShadowToast.getTextOfLatestToast());
        assertEquals("1|1|" + date + "|400|1", rows("SELECT order_id, order_number, ordered_date, grandTotal, created_user_id FROM three_order"));
        assertEquals("7|1", rows("SELECT customer_id, status FROM three_order"));
        // ABS makes desc_id sort numerically, so a tenth line would come after the ninth rather
        // than after the first.
        assertEquals("1|1|123R50|300;2|1|456100|100", rows("SELECT desc_id, order_id, description, amount FROM three_order_desc ORDER BY ABS(desc_id)"));
        // 123R50 expands into 6 item rows of 50 under a single description, and they sum to the
        // description's 300.
        assertEquals("6|300|1", rows("SELECT count(*), sum(amount), count(DISTINCT desc_id) FROM three_order_item WHERE desc_id = '1'"));
        assertEquals("456|100", rows("SELECT product_code, amount FROM three_order_item WHERE desc_id = '2'"));
        // The seller snapshot is keyed by the play date, and its values come from the seller that
        // TestSupport signs in.
        assertEquals("1|" + date + "|10|500|10", rows("SELECT * FROM three_order_commi_prize"));
        assertEquals("1|" + date + "|7|15|550|12", rows("SELECT * FROM three_order_customer_commi_prize"));
        assertEquals("Total : (0)", text(R.id.sendBtn));
        assertEquals("Customer: -", text(R.id.custNameLabel));

        // The next voucher of the date is #2; the date's seller snapshot is written once.
        save("789100");
        send();
        // The customer label was reset after the first send, so this voucher is stored with
        // customer_id 0.
        assertEquals("2|2|0", rows("SELECT order_id, order_number, customer_id FROM three_order WHERE grandTotal = '100'"));
        assertEquals("1", rows("SELECT count(*) FROM three_order_commi_prize"));
    }

    // The entry forms: each gives its numbers, amounts, total and label.
    @Test
    public void entryFormsExpandToTheirNumbers() {
        openSell(day(1), "23:59:59");
        // Each row holds the typed entry, the key that is stored (a '-' is added between two
        // numbers joined by '='), the number-amount list and the total. For example, "1/250" fills
        // the middle digit with 0 to 9, giving 10 times 50 = 500. "112R50" has only 3 distinct
        // orders, giving 150. In "123456=100R50" each straight number gets 100 and the other 10
        // orders get 50, giving 700.
        String[][] forms = {
                {"///100", "///100", "000-100,111-100,222-100,333-100,444-100,555-100,666-100,777-100,888-100,999-100", "1000"},
                {"/12100", "/12100", "012-100,112-100,212-100,312-100,412-100,512-100,612-100,712-100,812-100,912-100", "1000"},
                {"1/250", "1/250", "102-50,112-50,122-50,132-50,142-50,152-50,162-50,172-50,182-50,192-50", "500"},
                {"12/50", "12/50", "120-50,121-50,122-50,123-50,124-50,125-50,126-50,127-50,128-50,129-50", "500"},
                {"123R50", "123R50", "123-50,132-50,213-50,231-50,312-50,321-50", "300"},
                {"112R50", "112R50", "112-50,121-50,211-50", "150"},
                {"123456=100R50", "123-456=100R50", "123-100,132-50,213-50,231-50,312-50,321-50,456-100,465-50,546-50,564-50,645-50,654-50", "700"},
                {"123456=R50", "123-456=R50", "123-50,132-50,213-50,231-50,312-50,321-50,456-50,465-50,546-50,564-50,645-50,654-50", "600"},
                {"123456=100", "123-456=100", "123-100,456-100", "200"},
                {"121100R50", "121100R50", "121-100,112-50,211-50", "200"},
                {"123100", "123100", "123-100", "100"},
        };
        for (String[] form : forms) {
            save(form[0]);
            // The newest line is the last one in the pending list.
            ThreeNumberObj line = pending().get(pending().size() - 1);
            // The typed entry is passed as the assertion message, so a failure names the form.
            assertEquals(form[0], form[1], line.getEachNumberKey());
            assertEquals(form[0], form[2], line.getEachNumberList());
            assertEquals(form[0], form[3], line.getEachNumberAmount());
        }
    }

    // On a device whose locale writes Burmese digits, the pending line and the stored voucher keep ASCII amounts.
    @Test
    public void saveAndSendKeepAsciiAmountsOnADeviceWithBurmeseDigits() {
        String date = day(1);
        Locale device = Locale.getDefault();
        // Only the default locale changes; the play date was computed before the switch.
        Locale.setDefault(new Locale("my"));
        try {
            openSell(date, "23:59:59");
            save("123R50");
            assertEquals("300", pending().get(0).getEachNumberAmount());
            send();
            assertEquals("300", rows("SELECT grandTotal FROM three_order"));
            // The stored timestamp must keep ASCII digits in the yyyy-MM-dd HH:mm:ss shape.
            assertTrue(rows("SELECT created_datetime FROM three_order").matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9:]{8}"));
        } finally {
            // Restores the default locale so later tests in the same JVM are not affected.
            Locale.setDefault(device);
        }
    }

    // Bad entries show the error dialog, keep the entry and add no line; an empty one only asks for a number.
    @Test
    public void badEntriesShowTheErrorDialogAndAddNothing() {
        openSell(day(1), "23:59:59");
        String[] bad = {"123120", "1230", "111R50", "1234567=100", "111234=100R50", "123456R=100", "/1250R", "123100R40"};
        for (String entry : bad) {
            ShadowAlertDialog.reset();
            save(entry);
            assertEquals(entry, "Invalid Number!", dialogMessage());
            assertEquals(entry, entry, text(R.id.inputTextLabel));
            assertEquals(entry, 0, pending().size());
            // A refused entry stays in the input, so it is cleared here or the next entry would be
            // typed onto it.
            sell.findViewById(R.id.buttonDeleteAction).performLongClick();
        }
        // An empty input answers with a toast instead of the error dialog.
        click(R.id.saveBtn);
        assertEquals("Enter selling number!", ShadowToast.getTextOfLatestToast());
    }

    // Send is refused for a past date and from the lock time on, allowed before it; nothing to send is refused too.
    // After a refusal Send can be pressed again.
    @Test
    public void sendFollowsTheDateAndLockTimeRule() {
        openSell(day(0), "23:59:59");
        click(R.id.sendBtn);
        assertEquals("Key in the number for 3D!", dialogMessage());
        assertTrue(sell.findViewById(R.id.sendBtn).isEnabled());

        // This line is saved once and then carried through each rebuilt POS by the application
        // object.
        save("123100");
        // Yesterday is refused whatever the lock; today with a lock of 00:00:00 is refused because
        // that time has always passed.
        String[][] refused = {{day(-1), "23:59:59"}, {day(0), "00:00:00"}};
        for (String[] session : refused) {
            openSell(session[0], session[1]);
            send();
            assertEquals(session[0] + " " + session[1], "Over date time to open voucher!", dialogMessage());
            assertEquals("0", rows("SELECT count(*) FROM three_order"));
            assertTrue(sell.findViewById(R.id.sendBtn).isEnabled());
        }
        assertEquals(1, pending().size());

        // Today with a lock of 23:59:59 passes, unless the test runs in the last second of the
        // day.
        openSell(day(0), "23:59:59");
        send();
        assertEquals("1|" + day(0), rows("SELECT order_number, ordered_date FROM three_order"));
    }

    // A send that fails (here a lock time without seconds on the play date) closes the spinner, says so, brings Send back and keeps the lines.
    @Test
    public void aFailedSendClosesTheSpinnerAndSaysSo() {
        openSell(day(0), "23:59");
        save("123100");
        send();
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, pos.get().getSupportFragmentManager().findFragmentByTag("")); // the spinner
        assertTrue(sell.findViewById(R.id.sendBtn).isEnabled());
        // The line stays pending, so Send can be tried again without typing it in once more.
        assertEquals(1, pending().size());
    }

    // With no session row there is no lock time: the tab still opens, showing none.
    @Test
    public void sellOpensWithoutASession() {
        TestSupport.signInSeller(day(1), "23:59:59");
        SQLiteDatabase db = db();
        // Every session row is removed after sign-in, so POS has no lock time to show.
        db.delete("session", null, null);
        db.close();
        pos = Robolectric.buildActivity(POS.class).setup();
        idle();
        // The sell view is not captured by this test, so the label is read from the activity.
        assertTrue(TestSupport.text(pos.get(), R.id.lockTimeLabel).endsWith(" : "));
    }

    /** Makes a voucher on the date through the sell tab. */
    private void voucher(String date, String... entries) {
        // Each call rebuilds POS, and the send at the end empties the pending lines for the next
        // voucher.
        openSell(date, "23:59:59");
        for (String entry : entries) {
            save(entry);
        }
        send();
    }

    private void receiptTab() {
        ((BottomNavigationView) pos.get().findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.threeReceiptBtn);
        idle();
        sell = fragment().getView();
    }

    /** Ticks the edit screen's line and deletes it, confirmed. */
    private static void deleteLine(ThreeReceiptDetailEdit edit, int position) {
        // Clicking the descId view ticks the row for deletion.
        row(edit.findViewById(R.id.listView), position).findViewById(R.id.descId).performClick();
        edit.findViewById(R.id.deleteBtn).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // The receipt tab lists and searches the date's vouchers; the detail shows one; edit deletes a line and the total follows.
    @Test
    public void receiptsListSearchShowAndEditAVoucher() {
        String date = day(1);
        // Voucher #1 totals 400; the extra 789200 line then makes voucher #2 of 200, so the tab's
        // total is 600.
        voucher(date, "123R50", "456100");
        save("789200");
        send();
        receiptTab();
        ListView list = sell.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Total Amount: 600 kyat", text(R.id.allTotalLabel));

        ((SearchView) sell.findViewById(R.id.searchView)).setQuery("1", false);
        // Filtering can finish after the query is set, so the main looper is run until one row is
        // left or 5000 passes.
        TestSupport.idleMainUntil(() -> list.getAdapter().getCount() == 1, 5000);
        shadowOf(list).performItemClick(0);
        // Built from the started intent so the controller is kept for the pause and resume further
        // down.
        ActivityController<ThreeReceiptDetail> detail = Robolectric.buildActivity(ThreeReceiptDetail.class,
                shadowOf(pos.get()).getNextStartedActivity()).setup();
        TextView total = detail.get().findViewById(R.id.totalAmtLabel);
        assertEquals("Grand Total: 400 kyat", total.getText().toString());
        assertEquals(2, ((ListView) detail.get().findViewById(R.id.listView)).getAdapter().getCount());

        detail.get().onOptionsItemSelected(new RoboMenuItem(R.id.editItem));
        ThreeReceiptDetailEdit edit = (ThreeReceiptDetailEdit) TestSupport.startNext(detail.get());
        // Row 0 is the 123R50 line of 300, so the grand total falls from 400 to 100 and only item
        // 456 remains.
        deleteLine(edit, 0);
        assertEquals("Successfully deleted the number.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // The detail screen reloads its total on resume.
        detail.pause().resume();
        assertEquals("Grand Total: 100 kyat", total.getText().toString());
        assertEquals("456|100", rows("SELECT product_code, amount FROM three_order_item WHERE order_id = '1'"));
        // The receipt tab's total follows on resume, falling from 600 to 300.
        pos.pause().resume();
        idle();
        assertEquals("Total Amount: 300 kyat", text(R.id.allTotalLabel));
    }

    // Vouchers are numbered per date: deleting a line of one date's voucher #1 leaves another date's #1 alone.
    @Test
    public void editKeepsToTheVoucherOfItsDate() {
        // Both dates get a voucher #1: 100 on day(2), and 300 on day(1), made of 100 and 200.
        voucher(day(2), "123100");
        voucher(day(1), "456100", "789200");
        receiptTab();
        shadowOf((ListView) sell.findViewById(R.id.listView)).performItemClick(0);
        ThreeReceiptDetail detail = (ThreeReceiptDetail) TestSupport.startNext(pos.get());
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.editItem));
        // Row 1 is the 789200 line, so day(1)'s voucher falls from 300 to 100 while day(2)'s
        // voucher #1 keeps its 100.
        deleteLine((ThreeReceiptDetailEdit) TestSupport.startNext(detail), 1);
        assertEquals("100", rows("SELECT grandTotal FROM three_order WHERE ordered_date = ?", day(1)));
        assertEquals("100", rows("SELECT grandTotal FROM three_order WHERE ordered_date = ?", day(2)));
    }
}
