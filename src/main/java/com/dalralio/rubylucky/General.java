/*
 * Runs a settings screen with two jobs: choosing the keypad feedback mode and deleting sold
 * records between two dates. In onCreate, the language code is read from pos_language, with "mmu"
 * as the default. That code picks the font and label texts, and later the toast texts. The stored
 * keypad option is then read from general_options, with "sv" as the default, and the matching
 * radio button is checked. Radio clicks change keypadOption, and saveGeneralOptionAction writes it
 * back. Both date fields share myCalendar and a single listener, and dateField tells the listener
 * which field gets the picked date.
 */
package com.dalralio.rubylucky;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class General extends AppCompatActivity {

    TextView generalTitleLabel, deleteTitleLabel, dateFromTitleLabel, dateToTitleLabel;
    RadioButton gSound, gVibrate, gSoundVibrate, gOff;
    Button setSaveBtn, deleteBtn;
    EditText dateFromLabel, dateToLabel;
    /**
     * Holds 1 for the From field and 2 for the To field; it stays 0 until a date field is clicked.
     */
    int dateField;
    /**
     * The option code currently chosen on screen: "s", "v", "sv" or "o". It is set from the
     * database in onCreate, changed by radio clicks and written by saveGeneralOptionAction.
     */
    String keypadOption = "";
    Calendar myCalendar;
    /**
     * The language code that selects every piece of user-facing text and font in this screen.
     */
    String loadedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        generalTitleLabel = findViewById(R.id.generalTitleLabel);
        gSound = findViewById(R.id.gSound);
        gVibrate = findViewById(R.id.gVibrate);
        gSoundVibrate = findViewById(R.id.gSoundVibrate);
        gOff = findViewById(R.id.gOff);
        setSaveBtn = findViewById(R.id.setSaveBtn);
        deleteTitleLabel = findViewById(R.id.deleteTitleLabel);
        dateFromTitleLabel = findViewById(R.id.dateFromTitleLabel);
        dateFromLabel = findViewById(R.id.dateFromLabel);
        dateToTitleLabel = findViewById(R.id.dateToTitleLabel);
        dateToLabel = findViewById(R.id.dateToLabel);
        deleteBtn = findViewById(R.id.deleteBtn);

        // With focus off, a tap fires the click listener instead of opening the keyboard, so the
        // date text can only come from the picker.
        dateFromLabel.setFocusable(false);
        dateToLabel.setFocusable(false);

        // Starts at the current date and time; after that it keeps the last picked date, so each
        // picker opens where the previous one left off.
        myCalendar = Calendar.getInstance();

        dateFromLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
                // dateField is set after the dialog is shown, but the dialog is asynchronous, so
                // the value is already in place by the time onDateSet runs.
                dateField = 1;
            }
        });

        dateToLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
                dateField = 2;
            }
        });

        // Default language, used when the table is empty or the query throws.
        loadedLang = "mmu";
        SQLiteDatabase mydb = null;
        try {
            mydb = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            Cursor resultSet = mydb.rawQuery("SELECT * FROM pos_language", null);
            // Walks every row and keeps column 0 of the last one. For example, rows "eng" then
            // "mmz" leave "mmz".
            if(resultSet.getCount()>0 && resultSet.moveToFirst()) {
                do {
                    loadedLang = resultSet.getString(0);
                } while (resultSet.moveToNext());
            }
            resultSet.close();
            mydb.close();
        } catch (Exception e){
            e.printStackTrace();
            if (mydb != null) mydb.close();
        }

        // Three branches apply the same set of views with a different font asset and text: "mmz",
        // "eng", and any other code, which includes the default "mmu".
        if(loadedLang.equals("mmz")) {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1021\u1031\u1011\u103c\u1031\u1011\u103c \u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            // Applies the typeface to the whole title string, from index 0 to its length.
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            generalTitleLabel.setTypeface(typeface, Typeface.BOLD);
            gSound.setTypeface(typeface);
            gVibrate.setTypeface(typeface);
            gSoundVibrate.setTypeface(typeface);
            gOff.setTypeface(typeface);
            setSaveBtn.setTypeface(typeface);
            deleteTitleLabel.setTypeface(typeface, Typeface.BOLD);
            dateFromTitleLabel.setTypeface(typeface);
            dateToTitleLabel.setTypeface(typeface);
            deleteBtn.setTypeface(typeface);

            generalTitleLabel.setText("\u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038\u101b\u102d\u102f\u1000\u1039\u101b\u1014\u1039\u1021\u1010\u103c\u1000\u1039 \u1021\u101e\u1036(\u101e\u102d\u102f\u1094)\u1010\u102f\u1014\u1039\u1001\u102b\u1019\u1088");
            gSound.setText("\u1021\u101e\u1036\u1011\u103c\u1000\u1039\u1019\u100a\u1039");
            gVibrate.setText("\u1010\u102f\u1014\u1039\u1001\u102b\u1019\u100a\u1039");
            gSoundVibrate.setText("\u1021\u101e\u1036 \u108f\u103d\u1004\u1039\u1037 \u1010\u102f\u1014\u1039\u1001\u102b\u1019\u1088 \u103b\u1016\u1005\u1039\u1019\u100a\u1039");
            gOff.setText("\u1015\u102d\u1010\u1039\u1019\u100a\u1039");
            setSaveBtn.setText("\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u1019\u100a\u1039");
            deleteTitleLabel.setText("\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1011\u102c\u1038\u1031\u101e\u102c \u1042\u101c\u1036\u102f\u1038 \u108f\u103d\u1004\u1039\u1037 \u1043\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039 \u1016\u103a\u1000\u1039\u1019\u100a\u1039");
            dateFromTitleLabel.setText(" \u101b\u1000\u1039\u1005\u103c\u1032\u1019\u103d");
            dateToTitleLabel.setText(" \u101b\u1000\u1039\u1005\u103c\u1032\u101e\u102d\u102f\u1094");
            deleteBtn.setText("\u1016\u103a\u1000\u1039\u101b\u1014\u1039 \u1021\u1010\u100a\u1039\u103b\u1015\u1033\u1019\u100a\u1039");
        } else if (loadedLang.equals("eng")) {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("General");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            generalTitleLabel.setTypeface(typeface, Typeface.BOLD);
            gSound.setTypeface(typeface);
            gVibrate.setTypeface(typeface);
            gSoundVibrate.setTypeface(typeface);
            gOff.setTypeface(typeface);
            setSaveBtn.setTypeface(typeface);
            deleteTitleLabel.setTypeface(typeface, Typeface.BOLD);
            dateFromTitleLabel.setTypeface(typeface);
            dateToTitleLabel.setTypeface(typeface);
            deleteBtn.setTypeface(typeface);

            generalTitleLabel.setText("Keypad Sound or Vibrate");
            gSound.setText("Sound");
            gVibrate.setText("Vibrate");
            gSoundVibrate.setText("Sound & Vibrate");
            gOff.setText("Off");
            setSaveBtn.setText("Save");
            deleteTitleLabel.setText("Delete Sold Date (2D & 3D)");
            dateFromTitleLabel.setText(" Date From");
            dateToTitleLabel.setText(" Date To");
            deleteBtn.setText("Confirm Delete");
        } else {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1021\u1011\u103d\u1031\u1011\u103d\u1031 \u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            generalTitleLabel.setTypeface(typeface, Typeface.BOLD);
            gSound.setTypeface(typeface);
            gVibrate.setTypeface(typeface);
            gSoundVibrate.setTypeface(typeface);
            gOff.setTypeface(typeface);
            setSaveBtn.setTypeface(typeface);
            deleteTitleLabel.setTypeface(typeface, Typeface.BOLD);
            dateFromTitleLabel.setTypeface(typeface);
            dateToTitleLabel.setTypeface(typeface);
            deleteBtn.setTypeface(typeface);

            generalTitleLabel.setText("\u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038\u101b\u102d\u102f\u1000\u103a\u101b\u1014\u103a\u1021\u1010\u103d\u1000\u103a \u1021\u101e\u1036(\u101e\u102d\u102f\u1037)\u1010\u102f\u1014\u103a\u1001\u102b\u1019\u103e\u102f");
            gSound.setText("\u1021\u101e\u1036\u1011\u103d\u1000\u103a\u1019\u100a\u103a");
            gVibrate.setText("\u1010\u102f\u1014\u103a\u1001\u102b\u1019\u100a\u103a");
            gSoundVibrate.setText("\u1021\u101e\u1036 \u1014\u103e\u1004\u1037\u103a \u1010\u102f\u1014\u103a\u1001\u102b\u1019\u103e\u102f \u1016\u103c\u1005\u103a\u1019\u100a\u103a");
            gOff.setText("\u1015\u102d\u1010\u103a\u1019\u100a\u103a");
            setSaveBtn.setText("\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1019\u100a\u103a");
            deleteTitleLabel.setText("\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1011\u102c\u1038\u101e\u1031\u102c \u1042\u101c\u102f\u1036\u1038 \u1014\u103e\u1004\u1037\u103a \u1043\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a \u1016\u103b\u1000\u103a\u1019\u100a\u103a");
            dateFromTitleLabel.setText(" \u101b\u1000\u103a\u1005\u103d\u1032\u1019\u103e");
            dateToTitleLabel.setText(" \u101b\u1000\u103a\u1005\u103d\u1032\u101e\u102d\u102f\u1037");
            deleteBtn.setText("\u1016\u103b\u1000\u103a\u101b\u1014\u103a \u1021\u1010\u100a\u103a\u1015\u103c\u102f\u1019\u100a\u103a");
        }

        // Default option, which stands if general_options has no rows.
        keypadOption = "sv";
        try {
            mydb = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            Cursor resultSet = mydb.rawQuery("SELECT * FROM general_options", null);
            // As with the language, the last row read wins. The save method keeps the table at a
            // single row.
            if(resultSet.getCount()>0 && resultSet.moveToFirst()) {
                do {
                    keypadOption = resultSet.getString(0);
                } while (resultSet.moveToNext());
            }
            resultSet.close();
            mydb.close();

            // An unrecognised code leaves no button checked, but keypadOption keeps that code and
            // is saved as is.
            if(keypadOption.equals("s")) {
                gSound.setChecked(true);
            } else if(keypadOption.equals("v")) {
                gVibrate.setChecked(true);
            } else if(keypadOption.equals("sv")) {
                gSoundVibrate.setChecked(true);
            } else if(keypadOption.equals("o")) {
                gOff.setChecked(true);
            }
        } catch (Exception e){
            // If the read throws, no radio button is checked, while keypadOption keeps "sv" or
            // whatever was last read.
            e.printStackTrace();
            if (mydb != null) mydb.close();
        }
    }

    /**
     * Takes the clicked view and sets keypadOption from that view's id. Ids outside the four
     * buttons change nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.gSound:
                // Acts only when the button becomes checked, so a click that leaves the button
                // unchecked does not overwrite the current option.
                if (checked)
                    keypadOption = "s";
                break;
            case R.id.gVibrate:
                if (checked)
                    keypadOption = "v";
                break;
            case R.id.gSoundVibrate:
                if (checked)
                    keypadOption = "sv";
                break;
            case R.id.gOff:
                if (checked)
                    keypadOption = "o";
                break;
        }
    }

    /**
     * Shows a spinner that cannot be cancelled, replaces the stored option and then reports the
     * result through a toast. On an exception, the database and spinner are handed to writeFailed.
     */
    public void saveGeneralOptionAction(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MySpinnerDialog alartDialog = new MySpinnerDialog();
        alartDialog.show(fragmentManager, "");
        alartDialog.setCancelable(false);
        SQLiteDatabase mydb = null;
        try{
            mydb = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

            // Clearing the table before the insert leaves exactly one row, which is the one the
            // loader in onCreate reads back.
            mydb.execSQL("DELETE FROM general_options");

            // saving keypad option
            ContentValues cv = new ContentValues();
            // The loader reads the value by column index 0, not by this column name.
            cv.put("name", keypadOption);
            mydb.insert("general_options", null, cv);

            mydb.close();
            alartDialog.dismiss();

            // The toast branches here test for "mmz" and "mmu", with English as the fallback. The
            // label branches in onCreate test for "mmz" and "eng".
            if(loadedLang.equals("mmz")) {
                Toast toast = Toast.makeText(this, "\u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038\u101b\u102d\u102f\u1000\u1039\u101b\u1014\u1039\u1021\u1010\u103c\u1000\u1039 \u1021\u101e\u1036(\u101e\u102d\u102f\u1094)\u1010\u102f\u1014\u1039\u1001\u102b\u1019\u1088\u1000\u102d\u102f \u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_SHORT);
                toast.show();
            } else if(loadedLang.equals("mmu")) {
                Toast toast = Toast.makeText(this, "\u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038\u101b\u102d\u102f\u1000\u103a\u101b\u1014\u103a\u1021\u1010\u103d\u1000\u103a \u1021\u101e\u1036(\u101e\u102d\u102f\u1037)\u1010\u102f\u1014\u103a\u1001\u102b\u1019\u103e\u102f\u1000\u102d\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(this, "Successfully changed Keypad Option.", Toast.LENGTH_SHORT);
                toast.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            writeFailed(mydb, alartDialog);
        }
    }

    /**
     * Created during construction, but it reads myCalendar only when a date is set; myCalendar is
     * assigned in onCreate before any click can open a picker.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored
            // without adjustment.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Formats the shared calendar into whichever field dateField names.
            updateYourLabel();
        }
    };

    /**
     * Opens at the year, month and day held in myCalendar, which is today until a date has been
     * picked.
     */
    public void showDatePickerDialog() {
        new DatePickerDialog(General.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateYourLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps ASCII digits whatever the device locale is. The zero-padded yyyy-MM-dd
        // form makes string order match date order; for example, month 9 is written 09, so it
        // sorts before 10.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Only the value 1 writes the From field. Any other value, including the initial 0, writes
        // the To field.
        if(dateField==1) {
            dateFromLabel.setText(sdf.format(myCalendar.getTime()));
        }else{
            dateToLabel.setText(sdf.format(myCalendar.getTime()));
        }
    }

    /**
     * Bound to the delete button from the layout: deletes the sold data whose ordered_date lies
     * from the first date to the second, both included.
     */
    public void deleteBtnAction(View view) {
        String dateFrom = dateFromLabel.getText().toString();
        String dateTo = dateToLabel.getText().toString();
        // Either field being empty stops the action with a prompt, before any spinner or database
        // work.
        if(dateFrom.equals("") || dateTo.equals("")) {
            if(loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1043\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            } else if(loadedLang.equals("eng")) {
                Toast.makeText(this, "Choose the date!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "\u1043\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        MySpinnerDialog alartDialog = new MySpinnerDialog();
        alartDialog.show(fragmentManager, "");
        alartDialog.setCancelable(false);
        SQLiteDatabase mydb = null;
        try{
            mydb = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            String[] soldTables = {"three_order", "three_order_desc", "three_order_item", "three_order_commi_prize", "three_order_customer_commi_prize"};
            // Deletes from each of the five tables in the listed order, using the same bound
            // range. Bounds are compared as strings and both are included. When From is later than
            // To, nothing matches.
            for (String soldTable : soldTables) {
                // The dates are passed as bound arguments rather than joined into the SQL text.
                mydb.delete(soldTable, "ordered_date >= ? AND ordered_date <= ?", new String[]{dateFrom, dateTo});
            }
            // This point is reached only after all five deletes have finished without an
            // exception. An exception partway through skips the remaining tables and goes to
            // writeFailed.
            mydb.close();
            alartDialog.dismiss();

            if(loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1016\u103a\u1000\u1039\u103b\u1015\u102e\u1038\u1015\u102b\u103b\u1015\u102e\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")) {
                Toast.makeText(this, "Successfully deleted the sold data.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "\u1016\u103b\u1000\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e\u104b", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            writeFailed(mydb, alartDialog);
        }
    }

    /** A failed save or delete: closes the database and the spinner and asks the user to try again. */
    private void writeFailed(SQLiteDatabase mydb, MySpinnerDialog alartDialog) {
        // mydb is null when openOrCreateDatabase itself threw, so a null check comes before
        // closing.
        if (mydb != null) mydb.close();
        alartDialog.dismiss();
        if(loadedLang.equals("mmz")) {
            Toast.makeText(this, "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
        } else if(loadedLang.equals("eng")) {
            Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
        }
    }
}
