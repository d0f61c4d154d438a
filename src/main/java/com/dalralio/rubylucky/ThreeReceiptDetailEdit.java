/*
 * Shows one stored order from the three_order tables for the selected play date, and lets the user
 * tick its number lines and delete them. onCreate reads the language code and play date from the
 * local Rblucky database, then sets the fonts, title and fixed labels. onResume calls
 * populateData, which loads the order header, the customer name and the desc rows into descList
 * and binds them to the inner adapter. Each row checkbox adds or removes its desc id in
 * selectedDescIdArray. After the user confirms, deleteBtnAction deletes those rows and their
 * items, recomputes grandTotal from the remaining items and closes the screen.
 */
package com.dalralio.rubylucky;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Expects the string extras orderId and orderNumb in its launching intent. onCreate must run
 * before onResume, because populateData depends on the loadedLang and playDate values that
 * onCreate sets.
 */
public class ThreeReceiptDetailEdit extends AppCompatActivity {
    /**
     * orderId and orderNumb come from the intent. loadedLang and playDate come from the database,
     * and every later query filter, label choice and dialog string depends on them.
     */
    String orderId, orderNumb, loadedLang, playDate;
    TextView titleLabel, receiptNumberLabel, customerNameLabel, orderedDateLabel, datetimeLabel, totalAmtLabel, numbListLabel;
    Button deleteBtn;
    ListView listView;
    /**
     * Holds the rows shown in the list. It is cleared and refilled on each populateData call and
     * is handed by reference to the adapter, so the adapter and this activity read the same list
     * object.
     */
    ArrayList<ThreeReceiptDetailObj> descList = new ArrayList<>();
    /**
     * Holds the desc ids of ticked rows. The adapter's listener keeps it free of duplicates. It
     * survives populateData reloads because only descList is cleared, and it drives both the
     * delete loop and the checked state restored in getView.
     */
    ArrayList<String> selectedDescIdArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_receipt_detail_edit);

        // If an extra is absent, getStringExtra gives null, and String.valueOf in the queries
        // turns it into the text null, so no row matches and the list stays empty.
        orderId = getIntent().getStringExtra("orderId");
        orderNumb = getIntent().getStringExtra("orderNumb");
        titleLabel = findViewById(R.id.titleLabel);
        receiptNumberLabel = findViewById(R.id.receiptNumberLabel);
        customerNameLabel = findViewById(R.id.customerNameLabel);
        orderedDateLabel = findViewById(R.id.orderedDateLabel);
        datetimeLabel = findViewById(R.id.datetimeLabel);
        totalAmtLabel = findViewById(R.id.totalAmtLabel);
        numbListLabel = findViewById(R.id.numbListLabel);
        listView = findViewById(R.id.listView);
        deleteBtn = findViewById(R.id.deleteBtn);
        selectedDescIdArray = new ArrayList<>();

        // These defaults apply when a table is empty or the read throws. mmu matches neither mmz
        // nor eng, so it selects the Unicode branch, and an empty playDate leaves the title ending
        // in ().
        loadedLang = "mmu";
        playDate = "";
        try {
            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            // Every returned row overwrites loadedLang, so the last row wins, and an empty table
            // keeps the default. The count check is redundant with moveToFirst, which also returns
            // false on an empty cursor.
            Cursor cursor = db.rawQuery("SELECT * FROM pos_language", null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        loadedLang = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();

            // Uses the same last-row-wins loop for the play date, which later filters every order,
            // desc and item query on this screen.
            Cursor sessionCursor = db.rawQuery("SELECT * FROM sessionselected", null);
            if (sessionCursor.moveToFirst()) {
                do {
                    playDate = sessionCursor.getString(0);
                } while (sessionCursor.moveToNext());
            }
            sessionCursor.close();
            db.close();
        } catch (Exception e) {
            // A database failure is only printed. The defaults above stay in effect and the screen
            // still opens with Unicode text.
            e.printStackTrace();
        }
        // The three branches differ only in the font asset and the literal strings. Each branch
        // wraps the title in a CustomTypefaceSpan so the title bar uses the same font as the
        // labels.
        if (loadedLang.equals("mmz")) {
            // Zawgyi
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString spannableString = new SpannableString("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c \u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039 ("+playDate+")");
            // The span runs from 0 to the full length, so the appended play date is drawn in the
            // chosen font as well.
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(spannableString);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            receiptNumberLabel.setTypeface(typeface);
            customerNameLabel.setTypeface(typeface);
            orderedDateLabel.setTypeface(typeface);
            datetimeLabel.setTypeface(typeface);
            totalAmtLabel.setTypeface(typeface);
            numbListLabel.setTypeface(typeface, Typeface.BOLD);
            deleteBtn.setTypeface(typeface);

            titleLabel.setText("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            numbListLabel.setText("\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1011\u102c\u1038\u1031\u101e\u102c \u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038");
            deleteBtn.setText("\u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038 \u1016\u103a\u1000\u1039\u1019\u100a\u1039");
        } else if (loadedLang.equals("eng")) {
            // English
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString spannableString = new SpannableString("Edit Voucher ("+playDate+")");
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(spannableString);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            receiptNumberLabel.setTypeface(typeface);
            customerNameLabel.setTypeface(typeface);
            orderedDateLabel.setTypeface(typeface);
            datetimeLabel.setTypeface(typeface);
            totalAmtLabel.setTypeface(typeface);
            numbListLabel.setTypeface(typeface, Typeface.BOLD);
            deleteBtn.setTypeface(typeface);

            titleLabel.setText("Edit");
            numbListLabel.setText("Sold Numbers");
            deleteBtn.setText("Delete Selected");
        } else {
            // Unicode
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString spannableString = new SpannableString("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c \u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a ("+playDate+")");
            spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(spannableString);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            receiptNumberLabel.setTypeface(typeface);
            customerNameLabel.setTypeface(typeface);
            orderedDateLabel.setTypeface(typeface);
            datetimeLabel.setTypeface(typeface);
            totalAmtLabel.setTypeface(typeface);
            numbListLabel.setTypeface(typeface, Typeface.BOLD);
            deleteBtn.setTypeface(typeface);

            titleLabel.setText("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            numbListLabel.setText("\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1011\u102c\u1038\u101e\u1031\u102c \u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038");
            deleteBtn.setText("\u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038 \u1016\u103b\u1000\u103a\u1019\u100a\u103a");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate rebuilds the header and list each time the activity
        // comes back to the foreground.
        populateData();
    }
    public void populateData() {
        // Clearing first keeps rows from doubling when onResume runs again. The adapter is
        // recreated below over this same list.
        descList.clear();
        try {
            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            // Matches on both order id and play date. The header is filled and the desc rows are
            // loaded only when exactly one row matches; zero or several matches leave the labels
            // unchanged and the list empty.
            Cursor cursor = db.rawQuery("SELECT * FROM three_order WHERE order_id = ?" +
                    " AND ordered_date = ?", new String[]{String.valueOf(orderId), String.valueOf(playDate)});
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()){
                    do {
                        // Columns are read by position: 2 is the ordered date, 3 the grand total,
                        // 5 the stored timestamp and 6 the customer id. Reordering the three_order
                        // columns would shift these values.
                        String orderedDate  = cursor.getString(2);
                        String grandTotal = cursor.getString(3);
                        String dateTime = cursor.getString(5);
                        String customerId = cursor.getString(6);

                        // Converts the stored 24-hour timestamp into a 12-hour form with an AM/PM
                        // marker; for example, a time of 14:30:00 is shown as 02:30:00 PM. If
                        // parsing fails, formattedDate keeps the current time, and that time is
                        // displayed instead.
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date formattedDate = new Date();
                        try {
                            formattedDate = dateformat.parse(dateTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                        String datetimeStr = simpleDateFormat.format(formattedDate);

                        // parseDouble throws on a null or non-numeric total. The outer catch then
                        // skips the rest of the load, but the list is still bound below with
                        // whatever descList holds.
                        Double grandTotalDouble = Double.parseDouble(grandTotal);
                        String customerName = "";
                        // A customer id of 0 is shown as a dash without querying three_customer.
                        if (customerId.equals("0")) {
                            customerName = "-";
                        } else {
                            try {
                                Cursor customerCursor = db.rawQuery("SELECT * FROM three_customer WHERE customer_id = ?", new String[]{customerId});
                                // Exactly one matching customer row supplies its column 1 as the
                                // name, and none or several give a dash. An exception here leaves
                                // the name as an empty string but lets the rest of the order load.
                                if (customerCursor.getCount() == 1) {
                                    if (customerCursor.moveToFirst()){
                                        do {
                                            customerName = customerCursor.getString(1);
                                        } while (customerCursor.moveToNext());
                                    }
                                } else {
                                    customerName = "-";
                                }
                                customerCursor.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The receipt number label uses orderNumb from the intent, not a database
                        // column, while the dates, total and customer come from the query above.
                        if (loadedLang.equals("mmz")) {
                            // Zawgyi
                            receiptNumberLabel.setText("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1014\u1036\u1015\u102b\u1010\u1039 : #" + orderNumb);
                            orderedDateLabel.setText("\u1043\u101c\u1036\u102f\u1038\u1021\u1010\u103c\u1000\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 : " + orderedDate);
                            datetimeLabel.setText("\u1043\u101c\u1036\u102f\u1038\u1011\u102d\u102f\u1038\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039 : " + datetimeStr);
                            // %,.0f rounds to whole units and adds grouping separators for the
                            // default locale, so 12500.0 becomes 12,500 in an English locale.
                            totalAmtLabel.setText("\u1005\u102f\u1005\u102f\u1031\u1015\u102b\u1004\u1039\u1038 : " + String.format("%,.0f", grandTotalDouble) + " \u1000\u103a\u1015\u1039");
                            customerNameLabel.setText("\u101d\u101a\u1039\u101e\u1030 : " + customerName);
                        } else if (loadedLang.equals("eng")) {
                            // English
                            receiptNumberLabel.setText("Voucher Number: #" + orderNumb);
                            orderedDateLabel.setText("Ordered Date: " + orderedDate);
                            datetimeLabel.setText("Ordered Date Time: " + datetimeStr);
                            totalAmtLabel.setText("Grand Total: " + String.format("%,.0f", grandTotalDouble) + " kyat");
                            customerNameLabel.setText("Customer: " + customerName);
                        } else {
                            // Unicode
                            receiptNumberLabel.setText("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1014\u1036\u1015\u102b\u1010\u103a : #" + orderNumb);
                            orderedDateLabel.setText("\u1043\u101c\u102f\u1036\u1038\u1021\u1010\u103d\u1000\u103a \u101b\u1000\u103a\u1005\u103d\u1032 : " + orderedDate);
                            datetimeLabel.setText("\u1043\u101c\u102f\u1036\u1038\u1011\u102d\u102f\u1038\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a : " + datetimeStr);
                            totalAmtLabel.setText("\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038 : " + String.format("%,.0f", grandTotalDouble) + " \u1000\u103b\u1015\u103a");
                            customerNameLabel.setText("\u101d\u101a\u103a\u101e\u1030 : " + customerName);
                        }

                        // ABS(desc_id) forces a numeric sort, so ids stored as text still sort 2
                        // before 10 instead of after it.
                        Cursor descCursor = db.rawQuery("SELECT * FROM three_order_desc WHERE order_id = ?" +
                                " AND ordered_date = ? ORDER BY ABS(desc_id)", new String[]{String.valueOf(orderId), String.valueOf(playDate)});
                        if (descCursor.getCount() > 0) {
                            if (descCursor.moveToFirst()) {
                                do {
                                    // Column 0 is the desc id that the checkboxes and the delete
                                    // loop key on, column 2 is the description text and column 3
                                    // is the amount string that the adapter parses.
                                    String descId = descCursor.getString(0);
                                    String descDesc = descCursor.getString(2);
                                    String descAmt = descCursor.getString(3);

                                    ThreeReceiptDetailObj obj = new ThreeReceiptDetailObj(descId, descDesc, descAmt);
                                    descList.add(obj);

                                } while (descCursor.moveToNext());
                            }
                        }
                        descCursor.close();

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh adapter over descList is set on every load, so the list shows the latest query
        // results.
        ThreeReceiptDetailEditAdapter adapter = new ThreeReceiptDetailEditAdapter(this, R.layout.threedesc_edit_cell, descList);
        listView.setAdapter(adapter);
        // Must run after setAdapter, because the height is computed from the adapter's rows;
        // without an adapter it returns false and changes nothing.
        setListViewHeightBasedOnItems(listView);
        // Tapping a row only logs its desc id. Selection for deletion happens only through the row
        // checkbox.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String descId = descList.get(position).getDescId();
                Log.e("Desc Id", descId);
            }
        });
    }
    /**
     * Opens the confirmation dialog only when at least one row is ticked; otherwise it shows a
     * localized toast asking the user to choose a number.
     */
    public void deleteBtnAction(View view) {
        if (selectedDescIdArray.size() > 0) {
            String titleStr = "";
            String msgStr = "";
            if (loadedLang.equals("mmz")) {
                // Zawgyi
                titleStr = "\u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038 \u1016\u103a\u1000\u1039\u1019\u100a\u1039";
                msgStr = "\u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1011\u102c\u1038\u1031\u101e\u102c \u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038\u1000\u102d\u102f\u1016\u103a\u1000\u1039\u101b\u1014\u1039 \u1031\u101e\u1001\u103a\u102c\u1015\u102b\u101e\u101c\u102c\u1038";
            } else if (loadedLang.equals("eng")) {
                // English
                titleStr = "Delete Number";
                msgStr = "Are you confirm to delete selected number!";
            } else {
                // Unicode
                titleStr = "\u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038 \u1016\u103b\u1000\u103a\u1019\u100a\u103a";
                msgStr = "\u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1011\u102c\u1038\u101e\u1031\u102c \u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038\u1000\u102d\u102f\u1016\u103b\u1000\u103a\u101b\u1014\u103a \u101e\u1031\u1001\u103b\u102c\u1015\u102b\u101e\u101c\u102c\u1038";
            }
            // setCancelable(false) stops Back or an outside tap from dismissing the dialog, so the
            // user must press Yes or No.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(titleStr)
                    .setMessage(msgStr)
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Ok button code here
                            FragmentManager manager = getSupportFragmentManager();
                            // A non-cancelable spinner dialog and the disabled button cover the
                            // delete work, which runs on the main thread inside this click
                            // handler.
                            MySpinnerDialog dialog1 = new MySpinnerDialog();
                            dialog1.show(manager, "");
                            dialog1.setCancelable(false);
                            deleteBtn.setEnabled(false);
                            try {
                                SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

                                // For each ticked id, the desc row is deleted only when exactly
                                // one row matches both desc id and order id. Every item row with
                                // that desc and order is then deleted one at a time by its item
                                // id.
                                for (int i=0; i<selectedDescIdArray.size(); i++) {
                                    String descId = selectedDescIdArray.get(i);
                                    Cursor cursor = db.rawQuery("SELECT * FROM three_order_desc WHERE desc_id = ?" +
                                            " AND order_id = ?", new String[]{String.valueOf(descId), String.valueOf(orderId)});
                                    if (cursor.getCount() == 1) {
                                        db.execSQL("DELETE FROM three_order_desc WHERE desc_id = ?" +
                                                " AND order_id = ?", new Object[]{String.valueOf(descId), String.valueOf(orderId)}); // Desc Table Data Delete
                                        Log.e("Deleted Desc: ", descId);
                                        Cursor itemCursor = db.rawQuery("SELECT * FROM three_order_item WHERE desc_id = ?" +
                                                " AND order_id = ?", new String[]{String.valueOf(descId), String.valueOf(orderId)});
                                        if (itemCursor.moveToFirst()) {
                                            do {
                                                String itemId = itemCursor.getString(0);

                                                db.execSQL("DELETE FROM three_order_item WHERE item_id = ?", new Object[]{String.valueOf(itemId)}); // Item Table Data Delete
                                                Log.e("Deleted Item Id: ", itemId);
                                            } while (itemCursor.moveToNext());
                                        }
                                        itemCursor.close();
                                    }
                                    cursor.close();
                                }

                                // Recomputes the order total by summing column 4 of every
                                // remaining item for this order and play date. For example,
                                // remaining items of 500 and 1200 give 1700, and no remaining
                                // items give 0.
                                Cursor itemCursor = db.rawQuery("SELECT * FROM three_order_item WHERE order_id = ? AND ordered_date = ?", new String[]{String.valueOf(orderId), String.valueOf(playDate)});
                                Double grandTotalDouble = 0.0;
                                if (itemCursor.getCount() > 0) {
                                    if (itemCursor.moveToFirst()) {
                                        do {
                                            String itemAmt = itemCursor.getString(4);
                                            Double itemAmtDouble = Double.parseDouble(itemAmt);
                                            grandTotalDouble = grandTotalDouble + itemAmtDouble;
                                        } while (itemCursor.moveToNext());
                                    }
                                }
                                itemCursor.close();
                                // Locale.US with %.0f stores a plain rounded number with no
                                // grouping separators, so populateData's later parseDouble on
                                // grandTotal can read it; 1700.0 is stored as 1700.
                                String grandTotalStr = String.format(Locale.US, "%.0f", grandTotalDouble);
                                Log.e("Upd Grand", grandTotalStr);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("grandTotal", grandTotalStr);
                                // Order ids restart on each date, so the update matches the play date too.
                                db.update("three_order", contentValues, "order_id = ? AND ordered_date = ?", new String[]{String.valueOf(orderId), String.valueOf(playDate)});

                                deleteBtn.setEnabled(true);
                                dialog1.dismiss();
                                db.close();

                                if (loadedLang.equals("mmz")) {
                                    // Zawgyi
                                    Toast.makeText(getApplicationContext(), "\u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1011\u102c\u1038\u1031\u101e\u102c \u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038\u1000\u102d\u102f \u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u1016\u103a\u1000\u1039\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                                } else if (loadedLang.equals("eng")) {
                                    // English
                                    Toast.makeText(getApplicationContext(), "Successfully deleted the number.", Toast.LENGTH_LONG).show();
                                } else {
                                    // Unicode
                                    Toast.makeText(getApplicationContext(), "\u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1011\u102c\u1038\u101e\u1031\u102c \u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038\u1000\u102d\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u1016\u103b\u1000\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                                }
                                // Closing the activity returns to the previous screen instead of
                                // reloading this list; the selected ids are discarded along with
                                // it.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // No keeps the ticked ids and the list as they are, so the user can change
                        // the selection and try again.
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel button code here
                            deleteBtn.setEnabled(true);
                        }
                    })
                    .show();
        } else {
            if (loadedLang.equals("mmz")) {
                // Zawgyi
                Toast.makeText(this, "\u1016\u103a\u1000\u1039\u1019\u100a\u1039\u1037 \u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038\u1000\u102d\u102f\u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            } else if (loadedLang.equals("eng")) {
                // English
                Toast.makeText(this, "Please choose the number to delete!", Toast.LENGTH_LONG).show();
            } else {
                // Unicode
                Toast.makeText(this, "\u1016\u103b\u1000\u103a\u1019\u100a\u1037\u103a \u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038\u1000\u102d\u102f\u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Sets the list's height to the sum of all row heights, the dividers between rows and the top
     * and bottom padding, so every row is laid out at full height. Returns false without changes
     * when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row view is created fresh rather than recycled. It is measured with a width
                // of at most 500 dp and an unbounded height; at a density of 2.0, that width limit
                // is 1000 pixels.
                View item = listAdapter.getView(itemPos, null, listView);
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(numberOfItems - 1, 0);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, three rows of 120 px, a 2 px divider and 10 px padding on each side
            // give 360 + 4 + 20 = 384 px. For an empty list, Math.max keeps the divider count at
            // zero, not minus one.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;
        } else {
            return false;
        }
    }

    /**
     * shownList and fullList both point to the dataList passed in, which is descList here. Counts
     * and items therefore follow the activity's list directly.
     */
    class ThreeReceiptDetailEditAdapter extends ArrayAdapter<ThreeReceiptDetailObj> {
        private Context mContext;
        private int mResource;
        ArrayList<ThreeReceiptDetailObj> shownList;
        ArrayList<ThreeReceiptDetailObj> fullList;

        public ThreeReceiptDetailEditAdapter(Context context, int resource, ArrayList<ThreeReceiptDetailObj> dataList) {
            super(context, resource, dataList);
            mContext = context;
            mResource = resource;
            shownList = dataList;
            fullList = dataList;
        }
        @Override
        public int getCount() {
            return shownList.size();
        }
        @Override
        public ThreeReceiptDetailObj getItem(int position) {
            return shownList.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reads the row's values before binding. descId is captured by the checkbox listener
            // created below.
            String descId = getItem(position).getDescId();
            String descDesc = getItem(position).getDescDesc();
            String descAmt = getItem(position).getDescAmt();

            ViewHolder holder;
            // A new row is inflated only when there is no view to recycle, and its children are
            // cached in a ViewHolder tag. Recycled views reuse that holder.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);

                holder = new ViewHolder();
                holder.descId = convertView.findViewById(R.id.descId);
                holder.descLabel = convertView.findViewById(R.id.descLabel);
                holder.descAmtLabel = convertView.findViewById(R.id.descAmtLabel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The amount is parsed and formatted like the grand total, so 1500 shows as 1,500. A
            // non-numeric amount makes parseDouble throw during drawing.
            Double descAmtDouble = Double.parseDouble(descAmt);

            holder.descLabel.setText(descDesc);
            holder.descAmtLabel.setText(String.format("%,.0f",descAmtDouble));

            // The listener is replaced before setChecked below. When a recycled row's state is
            // restored, the new listener fires with this row's own id and only adds or removes an
            // id that is already in that state, so the selection does not change.
            holder.descId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkBoolean) {
                    if (checkBoolean) {
                        Log.e("Checked", descId);
                        if (!selectedDescIdArray.contains(descId)) {
                            selectedDescIdArray.add(descId);
                        }
                    } else {
                        Log.e("Un Checked", descId);
                        selectedDescIdArray.remove(descId);
                    }
                }
            });
            // The checked state comes from selectedDescIdArray, not from the recycled view, so
            // ticks stay correct across scrolling and across reloads in populateData.
            if (selectedDescIdArray.contains(descId)) {
                holder.descId.setChecked(true);
            } else {
                holder.descId.setChecked(false);
            }

            return convertView;
        }
        @Override
        public long getItemId(int position) {
            // The row id is the item's index in shownList, found with indexOf on the item at this
            // position.
            return shownList.indexOf(getItem(position));
        }
        /**
         * Caches the checkbox and the two labels of one inflated row, so getView can skip repeated
         * findViewById calls on recycled views.
         */
        class ViewHolder {
            CheckBox descId;
            TextView descLabel;
            TextView descAmtLabel;
        }
    }
}
