/*
 * Lets the user pick a date and stores it as the current session row before opening POS. On
 * creation it reads a language code from the pos_language table, then chooses a font asset and the
 * title, label and button texts from it. Touching the date field opens a date picker seeded from
 * myCalendar, and the chosen day is written back to myCalendar and shown as yyyy-MM-dd.
 * startBtnAction reads that text, replaces the rows of sessionselected with one row holding it,
 * and starts POS, or shows a toast in the loaded language when no date was chosen.
 */
package com.dalralio.rubylucky;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ThreeChangeDate extends AppCompatActivity {

    TextView titleLabel;
    TextView dateTitleLabel;
    EditText dateLabel;
    Button startBtn;

    /**
     * Starts at the current date and time and seeds the picker. Once a date is set it keeps the
     * chosen year, month and day, while its time-of-day fields stay as they were.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Read once in onCreate and read again in startBtnAction to pick the toast text.
     */
    String loadedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_change_date);

        titleLabel = findViewById(R.id.titleLabel);
        dateTitleLabel = findViewById(R.id.dateTitleLabel);
        dateLabel = findViewById(R.id.dateLabel);
        startBtn = findViewById(R.id.startBtn);

        // Not focusable, so tapping never gives it a cursor or keyboard. Its text changes only
        // through updateLabel, and the touch listener below opens the picker instead.
        dateLabel.setFocusable(false);

        // Check Language
        loadedLang = "mmu";
        // Each row read overwrites loadedLang, so with several rows the first column of the last
        // row wins. With no rows, or if opening or querying throws, it keeps "mmu".
        try {
            SQLiteDatabase myMtblDB = ThreeChangeDate.this.openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            String stmt2 = "SELECT * FROM pos_language";
            Cursor rs2 = myMtblDB.rawQuery(stmt2, null);
            if (rs2.getCount() > 0) {
                if(rs2.moveToFirst()) {
                    do {
                        loadedLang = rs2.getString(0);
                    } while (rs2.moveToNext());
                }
            }
            rs2.close();  // Close cursor
            myMtblDB.close();
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Only "mmz" and "eng" have their own branches. "mmu" and any other code fall to the last
        // branch, which uses the pyidaungsu font.
        if(loadedLang.equals("mmz")) {
            Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u1036\u102f\u1038 \u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1019\u100a\u1039\u1037 \u101b\u1000\u1039\u1005\u103c\u1032");
            // The span covers the title from index 0 to its length, so typeFace applies to every
            // character of the action-bar title.
            s.setSpan(new CustomTypefaceSpan("", typeFace), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(typeFace);
            dateTitleLabel.setTypeface(typeFace);
            startBtn.setTypeface(typeFace);

            titleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1019\u100a\u1039\u1037\u101b\u1000\u1039\u1005\u103c\u1032\u1000\u102d\u102f \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1015\u102b");
            dateTitleLabel.setText(" \u101b\u1000\u1039\u1005\u103c\u1032");
            startBtn.setText("\u1005\u1010\u1004\u1039\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")) {
            Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");
            SpannableString s = new SpannableString("Change the date");
            s.setSpan ( new CustomTypefaceSpan ( "", typeFace ), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            setTitle(s);

            titleLabel.setTypeface(typeFace);
            dateTitleLabel.setTypeface(typeFace);
            startBtn.setTypeface(typeFace);

            titleLabel.setText("Select the date to play 3D");
            dateTitleLabel.setText(" Date");
            startBtn.setText("Start to Play");
        }else {
            Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u102f\u1036\u1038 \u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1019\u100a\u1037\u103a \u101b\u1000\u103a\u1005\u103d\u1032");
            s.setSpan ( new CustomTypefaceSpan ( "", typeFace ), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            setTitle(s);

            titleLabel.setTypeface(typeFace);
            dateTitleLabel.setTypeface(typeFace);
            startBtn.setTypeface(typeFace);

            titleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1019\u100a\u1037\u103a\u101b\u1000\u103a\u1005\u103d\u1032\u1000\u102d\u102f \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u102b");
            dateTitleLabel.setText(" \u101b\u1000\u103a\u1005\u103d\u1032");
            startBtn.setText("\u1005\u1010\u1004\u103a\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1019\u100a\u103a");
        }

        // monthOfYear arrives zero-based, the same as Calendar.MONTH, so it is stored unchanged.
        // updateLabel then renders the updated calendar into the field.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        dateLabel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN opens a dialog, so one tap (down, any moves, up) opens a single
                // picker. Returning true for every event consumes them all, so the field does none
                // of its own touch handling.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The picker is seeded from myCalendar, so reopening it shows the last picked
                    // day, or today before any pick.
                    new DatePickerDialog(ThreeChangeDate.this, date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                return true;
            }
        });
    }

    /**
     * The date text is the only input. It stays empty until a date is picked, because the field
     * cannot be typed into.
     */
    public void startBtnAction(View view) {
        String dateStr = dateLabel.getText().toString();
        if(dateStr.length() > 0) {
            FragmentManager fm = getSupportFragmentManager();
            MySpinnerDialog alertDialog = new MySpinnerDialog();
            alertDialog.show(fm, "");
            // The spinner cannot be cancelled by the user, so it closes only through the dismiss
            // calls below.
            alertDialog.setCancelable(false);

            // Save selected date to sessionselected
            SQLiteDatabase myMtblDB = null;
            // The DELETE followed by the insert leaves sessionselected with a single row when both
            // succeed: the chosen date, an empty period and a status of "3".
            try {
                myMtblDB = ThreeChangeDate.this.openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

                String stmt2 = "DELETE FROM sessionselected";
                myMtblDB.execSQL(stmt2);

                ContentValues cv = new ContentValues();
                cv.put("selected_date", dateStr);
                cv.put("selected_period", "");
                cv.put("selected_th_status", "3");
                // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
                // written, so the catch below is reached only by failures in opening the database
                // or running the DELETE.
                myMtblDB.insert("sessionselected", null, cv);

                alertDialog.dismiss();

                // POS is started without finishing this activity, so this screen stays on the back
                // stack beneath it.
                Intent calIntent = new Intent(this, POS.class);
                startActivity(calIntent);

            }catch(Exception e) {
                // Any exception from opening the database or running the DELETE lands here. The
                // spinner is dismissed, and a retry toast is chosen with the same three-way
                // language test as onCreate.
                e.printStackTrace();
                alertDialog.dismiss();
                if(loadedLang.equals("mmz")) {
                    Toast.makeText(ThreeChangeDate.this, "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }else if(loadedLang.equals("eng")) {
                    Toast.makeText(ThreeChangeDate.this, "Please try again!", Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(ThreeChangeDate.this, "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
            }finally {
                // myMtblDB stays null when openOrCreateDatabase itself threw, so the database is
                // closed only if it was actually opened. This runs on both the success path and
                // the failure path.
                if(myMtblDB != null) {
                    myMtblDB.close();
                }
            }
        }else {
            // Reached when no date has been picked yet. Nothing is written, and the toast asks for
            // a date in the loaded language.
            if(loadedLang.equals("mmz")) {
                Toast.makeText(ThreeChangeDate.this, "\u1043\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }else if(loadedLang.equals("eng")) {
                Toast.makeText(ThreeChangeDate.this, "Choose the date!", Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(ThreeChangeDate.this, "\u1043\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. MM is the 1-based month, so
     * a calendar with month index 0 and day 5 becomes its four-digit year followed by -01-05.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateLabel.setText(sdf.format(myCalendar.getTime()));
    }
}
