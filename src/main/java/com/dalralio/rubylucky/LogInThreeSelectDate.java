/*
 * Lets the user pick a date for a 3D session, stores it as the session selection and opens the POS
 * screen. onCreate reads a language code from the pos_language table of the Rblucky database,
 * applies the matching font and literal texts, attaches a DatePickerDialog to dateLabel and
 * pre-fills dateLabel with a computed default date. A picked date goes into myCalendar and back to
 * dateLabel through updateLabel. startBtnAction replaces the rows of sessionselected with one row
 * holding the date, an empty period and the thStatus extra, then starts POS; loadedLang, set once
 * in onCreate, also chooses its toast texts.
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
import java.util.Date;
import java.util.Locale;

public class LogInThreeSelectDate extends AppCompatActivity {
    TextView titleLabel, dateTitleLabel; Button startBtn;
    EditText dateLabel;
    String loadedLang, thStatus;
    /**
     * Starts at the current time and afterwards holds the last picked date, so the picker opens at
     * today until the user picks once, not at the computed default shown in dateLabel.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Called by the DatePickerDialog; month arrives zero-based, which is what Calendar.MONTH
     * expects, so it is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int selectedDay) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            // Reformats dateLabel from myCalendar, replacing the default text written at the end
            // of onCreate.
            updateLabel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_three_select_date);

        // getStringExtra returns null when the starting intent carries no "thStatus" extra.
        thStatus = getIntent().getStringExtra("thStatus");

        titleLabel = findViewById(R.id.titleLabel);
        dateTitleLabel = findViewById(R.id.dateTitleLabel);
        dateLabel = findViewById(R.id.dateLabel);
        startBtn = findViewById(R.id.startBtn);
        // Not focusable, so the field takes no typed input; its text changes only through the
        // picker or the code below.
        dateLabel.setFocusable(false);
        // Fallback code, kept when the table is empty or the query throws; it lands in the final
        // else branch below.
        loadedLang = "mmu";
        SQLiteDatabase cartDatabase = null;
        try{
            String pDatabasePath = "Rblucky";
            cartDatabase = openOrCreateDatabase(pDatabasePath, Context.MODE_PRIVATE, null);
            Cursor loadLangCursor = cartDatabase.rawQuery("SELECT * FROM pos_language", null);
            if(loadLangCursor.getCount() > 0){
                if (loadLangCursor.moveToFirst()) {
                    // Each row overwrites loadedLang, so the first column of the last row read
                    // wins.
                    do {
                        loadedLang = loadLangCursor.getString(0);
                    } while(loadLangCursor.moveToNext());
                }
            }
            loadLangCursor.close();
            cartDatabase.close();
        }catch(Exception e){
            e.printStackTrace();
            if (cartDatabase != null) cartDatabase.close();
        }
        // Each branch loads a font asset and sets the title, labels and button text; they differ
        // only in font and literals.
        if(loadedLang.equals("mmz")){
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032");
            // The span covers the whole title, from 0 to its length, so the title is drawn in the
            // branch's typeface.
            s.setSpan (new CustomTypefaceSpan("",typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle (s);
            titleLabel.setTypeface(typeface);
            dateTitleLabel.setTypeface(typeface);
            startBtn.setTypeface(typeface);
            titleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1015\u102b");
            dateTitleLabel.setText("\u101b\u1000\u1039\u1005\u103c\u1032");
            startBtn.setText("\u1005\u1010\u1004\u1039\u1011\u102d\u102f\u1038\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")){
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Date for 3D");
            s.setSpan (new CustomTypefaceSpan("",typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle (s);
            titleLabel.setTypeface(typeface);
            dateTitleLabel.setTypeface(typeface);
            startBtn.setTypeface(typeface);
            titleLabel.setText("Select the date to play 3D");
            dateTitleLabel.setText("Date");
            startBtn.setText("Start to Play");
        }else{
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032");
            s.setSpan (new CustomTypefaceSpan("",typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle (s);
            titleLabel.setTypeface(typeface);
            dateTitleLabel.setTypeface(typeface);
            startBtn.setTypeface(typeface);
            titleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u102b");
            dateTitleLabel.setText("\u101b\u1000\u103a\u1005\u103d\u1032");
            startBtn.setText("\u1005\u1010\u1004\u103a\u1011\u102d\u102f\u1038\u1019\u100a\u103a");
        }

        // Opening the picker on ACTION_DOWN stands in for focus, since the field cannot be
        // focused.
        dateLabel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        new DatePickerDialog(LogInThreeSelectDate.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        break;
                }
                // Returns true for every event, so the EditText never handles touches itself.
                return true;
            }
        });

        // Locale.US, as in updateLabel, keeps the digits ASCII under any device locale.
        SimpleDateFormat dfm1 = new SimpleDateFormat("yyyy", Locale.US);
        SimpleDateFormat dfm2 = new SimpleDateFormat("MM", Locale.US);
        SimpleDateFormat dfm3 = new SimpleDateFormat("dd", Locale.US);
        Date cDate = Calendar.getInstance().getTime();
        String dd = dfm3.format(cDate);
        // The day of month as a number, 1 to 31, taken from the "dd" text.
        Integer dateOne = Integer.parseInt(dd);
        // Days 6-20 default to the 16th of this month, otherwise to the 1st of the current or next month
        if(dateOne >= 6 && dateOne <= 20)
            dd = dfm1.format(cDate)+"-"+dfm2.format(cDate)+"-16";
        else{
            // Counts matches of today's "dd" against "21" to "31": dateCount ends at 1 for days
            // 21-31 and at 0 for days 1-5, the only days reaching this branch.
            String[] dateTwo = {"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
            Integer dateCount = 0;
            for(int index = 0; index<dateTwo.length; index++){
                if(dfm3.format(cDate).equals(dateTwo[index]))
                    dateCount = dateCount + 1;
            }
            String selectedMonth;
            if(dateCount > 0){
                Calendar calendar = Calendar.getInstance();
                // Adding one month also rolls the year, and a longer month clamps the day, for
                // example January 31 becomes February 28 or 29; only the "MM" part is used.
                calendar.add(Calendar.MONTH, 1);
                Date nextMonthDate = calendar.getTime();
                selectedMonth = dfm2.format(nextMonthDate);
            }else{
                selectedMonth = dfm2.format(cDate);
            }

            String cMonth = dfm2.format(cDate);
            // The year moves only when both December and days 21-31 hold; for example 25 December
            // 2024 gives month "01" and year "2025", so dd becomes "2025-01-01".
            if(cMonth.equals("12")){
                if(dateCount > 0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.YEAR, 1);
                    Date nextYearDate = calendar.getTime();
                    dd = dfm1.format(nextYearDate);
                }else
                    dd = dfm1.format(cDate);
            }else
                dd = dfm1.format(cDate);
            // Days 1-5 keep the current year and month, for example 3 March 2024 gives
            // "2024-03-01".
            dd = dd+"-"+selectedMonth+"-"+"01";
        }
        dateLabel.setText(dd);
    }

    public void startBtnAction(View view) {
        String chooseDate = dateLabel.getText().toString();
        // An empty dateLabel shows a prompt in the loaded language and writes nothing.
        if(chooseDate.length() <= 0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(this, "\u1043\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }else if(loadedLang.equals("eng")){
                Toast.makeText(this, "Choose the date!", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "\u1043\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
        }else{
            /*Session Functions*/
            /*Progress Dialog Object*/
            FragmentManager fm = getSupportFragmentManager();
            final MySpinnerDialog progressDialog = new MySpinnerDialog();
            progressDialog.show(fm, "");
            progressDialog.setCancelable(false);
            SQLiteDatabase cartDatabase = null;
            try{
                String pDatabasePath = "Rblucky";
                cartDatabase = openOrCreateDatabase(pDatabasePath, Context.MODE_PRIVATE, null);
                // Deleting first leaves sessionselected holding only the row inserted next.
                cartDatabase.execSQL("DELETE FROM sessionselected");

                ContentValues insertValues = new ContentValues();
                insertValues.put("selected_date", chooseDate);
                // 3D sessions store an empty period; the 2D screen stores "am" or "pm" in the same
                // column.
                insertValues.put("selected_period", ""); /*For 3D value is "", For 2D am/pm*/
                // thStatus is whatever the starting intent carried, possibly null.
                insertValues.put("selected_th_status", thStatus);
                cartDatabase.insert("sessionselected",null,insertValues);
                cartDatabase.close();
                /*Dismiss circular progress dialog*/
                progressDialog.dismiss();
                // This activity is not finished here, so it remains on the back stack beneath POS.
                startActivity(new Intent(this, POS.class));
            }catch(Exception e){
                e.printStackTrace();
                if (cartDatabase != null) cartDatabase.close();
                progressDialog.dismiss();
                if(loadedLang.equals("mmz")){
                    Toast.makeText(this, "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }else if(loadedLang.equals("eng")){
                    Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this, "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Same "yyyy-MM-dd" shape and Locale.US as the default date written in onCreate, so both
        // sources of the text match.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateLabel.setText(sdf.format(myCalendar.getTime()));
    }
}
