/*
 * Collects a new customer's name, phone, commission and two prize percentages and stores them as a
 * row of the three_customer table in the local Rblucky SQLite database. onCreate first reads a
 * language code from pos_language into loadedLang, then uses it to pick the font and texts for the
 * title, labels and button. submitBtnAction reuses loadedLang to pick its toast texts, checks the
 * required fields, gives the customer the next id after the highest stored one, inserts the row
 * and closes the screen. Each submit starts by closing the soft keyboard through hideSoftKeyboard.
 */
package com.dalralio.rubylucky;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class ThreeCustomerAdd extends AppCompatActivity {

    /**
     * View references are bound once in onCreate and read later by submitBtnAction, so they must
     * not be used before setContentView has run.
     */
    TextView titleLabel;
    TextView nameTitleLabel;
    EditText nameValueLabel;
    TextView phoneTitleLabel;
    EditText phoneValueLabel;
    TextView commiTitleLabel;
    EditText commiValueLabel;
    TextView mainPrizeTitleLabel;
    EditText mainPrizeValueLabel;
    TextView otherPrizeTitleLabel;
    EditText otherPrizeValueLabel;
    Button submitBtn;

    /**
     * Language code shared by onCreate and submitBtnAction, which branch on it in the same three
     * ways: "mmz", "eng", and any other value.
     */
    String loadedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_customer_add);

        titleLabel = findViewById(R.id.titleLabel);
        nameTitleLabel = findViewById(R.id.nameTitleLabel);
        nameValueLabel = findViewById(R.id.nameValueLabel);
        phoneTitleLabel = findViewById(R.id.phoneTitleLabel);
        phoneValueLabel = findViewById(R.id.phoneValueLabel);
        commiTitleLabel = findViewById(R.id.commiTitleLabel);
        commiValueLabel = findViewById(R.id.commiValueLabel);
        mainPrizeTitleLabel = findViewById(R.id.mainPrizeTitleLabel);
        mainPrizeValueLabel = findViewById(R.id.mainPrizeValueLabel);
        otherPrizeTitleLabel = findViewById(R.id.otherPrizeTitleLabel);
        otherPrizeValueLabel = findViewById(R.id.otherPrizeValueLabel);
        submitBtn = findViewById(R.id.submitBtn);

        // Keeps the keyboard closed when the screen opens, so the form is seen in full until the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The default is set before the query, so an empty pos_language table or a failed query
        // still leaves a valid code, which falls to the last branch below.
        loadedLang = "mmu";
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            final String selectQuery = "SELECT * FROM pos_language";
            final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            // Every row is visited and each overwrites loadedLang, so the first column of the last
            // row wins; with rows "eng" then "mmz" the result is "mmz".
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        loadedLang = cursor.getString(0);
                    }while(cursor.moveToNext());
                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on success and on failure, so the database handle opened above is closed either
            // way.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }


        // Each branch loads its own font asset and sets the same seven texts, so a label added to
        // the layout must be set in all three branches.
        if (loadedLang.equals("mmz")) {
            Typeface zawgyiOne = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u101d\u101a\u1039\u101e\u1030 \u1021\u101e\u1005\u1039\u1011\u100a\u1039\u1037\u1019\u100a\u1039");
            // setTitle takes a CharSequence, so the font reaches the action bar title only through
            // this span, which covers the whole string from 0 to its length.
            s.setSpan(new CustomTypefaceSpan("", zawgyiOne), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);


            // Only the heading is bold; the field titles and the button use the plain face.
            titleLabel.setTypeface(zawgyiOne, Typeface.BOLD);
            nameTitleLabel.setTypeface(zawgyiOne);
            phoneTitleLabel.setTypeface(zawgyiOne);
            commiTitleLabel.setTypeface(zawgyiOne);
            mainPrizeTitleLabel.setTypeface(zawgyiOne);
            otherPrizeTitleLabel.setTypeface(zawgyiOne);
            submitBtn.setTypeface(zawgyiOne);

            titleLabel.setText("\u101d\u101a\u1039\u101e\u1030 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039");
            // The leading space in each field title is kept the same in all three branches.
            nameTitleLabel.setText(" \u1014\u102c\u1019\u100a\u1039");
            phoneTitleLabel.setText(" \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039");
            commiTitleLabel.setText(" \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039 \u101b\u102c\u1001\u102f\u102d\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            mainPrizeTitleLabel.setText(" \u1012\u1032\u1037\u101c\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            otherPrizeTitleLabel.setText(" \u1010\u103c\u1012\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            submitBtn.setText("\u1021\u1010\u100a\u1039\u103b\u1015\u1033\u1019\u100a\u1039");

        } else if (loadedLang.equals("eng")) {

            Typeface archivoNarrow = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Add Customer");
            s.setSpan(new CustomTypefaceSpan("", archivoNarrow), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(archivoNarrow, Typeface.BOLD);
            nameTitleLabel.setTypeface(archivoNarrow);
            phoneTitleLabel.setTypeface(archivoNarrow);
            commiTitleLabel.setTypeface(archivoNarrow);
            mainPrizeTitleLabel.setTypeface(archivoNarrow);
            otherPrizeTitleLabel.setTypeface(archivoNarrow);
            submitBtn.setTypeface(archivoNarrow);

            titleLabel.setText("Customer Information");
            nameTitleLabel.setText(" Full Name");
            phoneTitleLabel.setText(" Mobile Number");
            commiTitleLabel.setText(" Commission (%)");
            mainPrizeTitleLabel.setText(" Main Prize (%)");
            otherPrizeTitleLabel.setText(" Other Prize (%)");
            submitBtn.setText("Add");

        } else {
            // Any code other than "mmz" or "eng", including the default "mmu", ends up here.
            Typeface pyidaungSu = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u101d\u101a\u103a\u101e\u1030 \u1021\u101e\u1005\u103a\u1011\u100a\u1037\u103a\u1019\u100a\u103a");
            s.setSpan(new CustomTypefaceSpan("", pyidaungSu), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);


            titleLabel.setTypeface(pyidaungSu, Typeface.BOLD);
            nameTitleLabel.setTypeface(pyidaungSu);
            phoneTitleLabel.setTypeface(pyidaungSu);
            commiTitleLabel.setTypeface(pyidaungSu);
            mainPrizeTitleLabel.setTypeface(pyidaungSu);
            otherPrizeTitleLabel.setTypeface(pyidaungSu);
            submitBtn.setTypeface(pyidaungSu);

            titleLabel.setText("\u101d\u101a\u103a\u101e\u1030 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a");
            nameTitleLabel.setText(" \u1014\u102c\u1019\u100a\u103a");
            phoneTitleLabel.setText(" \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a");
            commiTitleLabel.setText(" \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a \u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            mainPrizeTitleLabel.setText(" \u1012\u1032\u1037\u101c\u103a \u101c\u103b\u103e\u1031\u102c\u103a\u1019\u100a\u1037\u103a\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            otherPrizeTitleLabel.setText(" \u1010\u103d\u1012\u103a \u101c\u103b\u103e\u1031\u102c\u103a\u1019\u100a\u1037\u103a\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            submitBtn.setText("\u1021\u1010\u100a\u103a\u1015\u103c\u102f\u1019\u100a\u103a");
        }
    }

    /**
     * Validates and saves the form. Checks run in a fixed order (name, commission, main prize,
     * other prize), and only the first empty field gets a toast. The phone is never checked, so it
     * may be stored empty. Nothing is written unless all four checked fields have text.
     */
    public void submitBtnAction(View view) {

        // Runs before validation, so the keyboard closes whether or not the form passes.
        hideSoftKeyboard();

        String custName = nameValueLabel.getText().toString();
        String custPhone = phoneValueLabel.getText().toString();
        String custCommi = commiValueLabel.getText().toString();
        String custMainPrize = mainPrizeValueLabel.getText().toString();
        String custOtherPrize = otherPrizeValueLabel.getText().toString();

        // Only an empty field fails; a name of spaces has length above zero and passes.
        if (custName.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1014\u102c\u1019\u100a\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter the name!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u1014\u102c\u1019\u100a\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }

        } else if (custCommi.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039 \u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter the commission percent!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a \u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }

        } else if (custMainPrize.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1012\u1032\u1037\u101c\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038 \u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter the main prize percent!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u1012\u1032\u1037\u101c\u103a \u101c\u103b\u103e\u1031\u102c\u103a\u1019\u100a\u1037\u103a\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038 \u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }

        } else if (custOtherPrize.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1010\u103c\u1012\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038 \u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter the other prize percent!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u1010\u103d\u1012\u103a \u101c\u103b\u103e\u1031\u102c\u103a\u1019\u100a\u1037\u103a\u1021\u1006\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038 \u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }

        } else {
            // The spinner is shown before the database work and made non-cancelable, so the user
            // cannot dismiss it while the insert runs.
            FragmentManager myFragmentManager = getSupportFragmentManager();
            MySpinnerDialog mySpinnerDialog = new MySpinnerDialog();
            mySpinnerDialog.show(myFragmentManager, "");
            mySpinnerDialog.setCancelable(false);

            try {

                final SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
                // ABS turns the stored id into a number for sorting, so "10" ranks above "9";
                // LIMIT 0, 1 keeps only the single highest row.
                final String selectQuery = "SELECT * FROM three_customer ORDER BY ABS(customer_id) DESC LIMIT 0, 1";
                final Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

                String custid = "";
                // One row means at least one customer exists; any other count means the table is
                // empty and the id base is "0".
                if (cursor.getCount() == 1) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Column 0 is read as the id, so customer_id must stay the first
                            // column of three_customer.
                            custid = cursor.getString(0);
                        } while (cursor.moveToNext());
                    }
                } else {
                    custid = "0";
                }
                cursor.close();


                // The new customer gets the id after the highest existing one
                int custCount = Integer.parseInt(custid);
                // With a highest stored id of "41" this gives 42; with an empty table "0" becomes
                // 1.
                custCount = custCount + 1;
                String finalNewId = String.valueOf(custCount);
                Log.e("Cust Id",finalNewId);

                ContentValues values = new ContentValues();
                // Every value is stored as the text the user typed, with no number conversion, and
                // the new id is stored as text too.
                values.put("customer_id", finalNewId);
                values.put("customer_name", custName);
                values.put("customer_phone", custPhone);
                values.put("customer_commi", custCommi);
                values.put("customer_main_prize", custMainPrize);
                values.put("customer_other_prize", custOtherPrize);
                sqLiteDatabase.insert("three_customer", null, values);

                // The spinner is closed and the database released only after the insert call
                // returns.
                mySpinnerDialog.dismiss();
                sqLiteDatabase.close();

                // The success message uses the same language branches as onCreate, and the long
                // duration keeps it visible after the screen closes.
                if (loadedLang.equals("mmz")) {
                    Toast.makeText(this, "\u101d\u101a\u1039\u101e\u1030 \u1021\u101e\u1005\u1039\u1000\u102d\u102f\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                } else if (loadedLang.equals("eng")) {
                    Toast.makeText(this, "Successfully added new customer.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "\u101d\u101a\u103a\u101e\u1030 \u1021\u101e\u1005\u103a\u1000\u102d\u102f\u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                }

                // Closing the activity returns the user to the previous screen once the customer
                // is saved.
                finish();

            }catch (Exception e){
                // Any exception inside the block above is printed, and the activity stays open
                // with the form as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts only when some view has focus, because the focused view's window token is what
     * hideSoftInputFromWindow needs; with no focus there is nothing to hide.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
