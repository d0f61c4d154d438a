/*
 * Lets the user pick a date and an AM or PM period for a 2D session, stores them as the session
 * selection and opens the POS screen. onCreate attaches a DatePickerDialog to dateLabel, reads a
 * language code from the pos_language table of the Rblucky database, applies the matching font and
 * literal texts, then pre-fills today's date and checks the radio button matching the current
 * time's marker. ampm_value is shared between onCreate, onRadioButtonClicked and startBtnAction.
 * startBtnAction requires both a date and a period, replaces the rows of sessionselected with one
 * row holding date, period and the thStatus extra, and starts POS.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogInTwoSelectDate extends AppCompatActivity {
    TextView titleLabel, dateTitleLabel, ampmTitleLabel; Button startBtn;
    RadioButton amTitleLabel, pmTitleLabel;
    EditText dateLabel;
    /**
     * ampm_value holds "am", "pm" or "" when no period has been chosen.
     */
    String loadedLang, thStatus, ampm_value;
    /**
     * Starts at the current time and afterwards holds the last picked date; the picker opens at
     * its value.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Called by the DatePickerDialog with a zero-based month, which Calendar.MONTH expects, so it
     * is stored unchanged.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int selectedDay) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            // Rewrites dateLabel from myCalendar, replacing today's date set in onCreate.
            updateLabel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logintwo_select_date);

        // Null when the starting intent has no "thStatus" extra; it is written to sessionselected
        // as is.
        thStatus = getIntent().getStringExtra("thStatus");

        titleLabel = findViewById(R.id.titleLabel);
        dateTitleLabel = findViewById(R.id.dateTitleLabel);
        dateLabel = findViewById(R.id.dateLabel);
        ampmTitleLabel = findViewById(R.id.ampmTitleLabel);
        amTitleLabel = findViewById(R.id.amTitleLabel);
        pmTitleLabel = findViewById(R.id.pmTitleLabel);
        startBtn = findViewById(R.id.startBtn);
        // Not focusable, so no typed input reaches it; only the picker and the code set its text.
        dateLabel.setFocusable(false);
        // Empty until the time-of-day check at the end of onCreate or a radio click sets it.
        ampm_value = "";
        // Opening the picker on ACTION_DOWN replaces focus, since the field cannot be focused.
        dateLabel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        new DatePickerDialog(LogInTwoSelectDate.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        break;
                }
                // Returning true for every event keeps the EditText from handling any touch
                // itself.
                return true;
            }
        });

        // Fallback code, kept when pos_language is empty or the read fails; it takes the final
        // else branch.
        loadedLang = "mmu";
        SQLiteDatabase cartDatabase = null;
        try{
            String pDatabasePath = "Rblucky";
            cartDatabase = openOrCreateDatabase(pDatabasePath, Context.MODE_PRIVATE, null);
            Cursor loadLangCursor = cartDatabase.rawQuery("SELECT * FROM pos_language", null);
            if(loadLangCursor.getCount() > 0){
                if (loadLangCursor.moveToFirst()) {
                    // Each row overwrites loadedLang, so the first column of the last row wins.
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
        // Each branch sets one font asset on the title, labels, both radio buttons and the button,
        // and fills their literal texts.
        if(loadedLang.equals("mmz")){
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1042\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032\u108f\u103d\u1004\u1039\u1037\u1019\u1014\u1000\u1039\u100a");
            // The span runs from 0 to the title's length, covering all of it.
            s.setSpan (new CustomTypefaceSpan("",typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle (s);
            titleLabel.setTypeface(typeface);
            dateTitleLabel.setTypeface(typeface);
            ampmTitleLabel.setTypeface(typeface);
            amTitleLabel.setTypeface(typeface);
            pmTitleLabel.setTypeface(typeface);
            startBtn.setTypeface(typeface);
            titleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032\u108f\u103d\u1004\u1039\u1037\u1019\u1014\u1000\u1039\u100a \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1015\u102b");
            dateTitleLabel.setText("\u101b\u1000\u1039\u1005\u103c\u1032");
            ampmTitleLabel.setText("\u1019\u1014\u1000\u1039 (\u101e\u102d\u102f\u1094) \u100a");
            amTitleLabel.setText("\u1019\u1014\u1000\u1039");
            pmTitleLabel.setText("\u100a");
            startBtn.setText("\u1005\u1010\u1004\u1039\u1011\u102d\u102f\u1038\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")){
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Date and Am/Pm for 2D");
            s.setSpan (new CustomTypefaceSpan("",typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle (s);
            titleLabel.setTypeface(typeface);
            dateTitleLabel.setTypeface(typeface);
            ampmTitleLabel.setTypeface(typeface);
            amTitleLabel.setTypeface(typeface);
            pmTitleLabel.setTypeface(typeface);
            startBtn.setTypeface(typeface);
            titleLabel.setText("Choose date and am/pm for 2D");
            dateTitleLabel.setText("Date");
            ampmTitleLabel.setText("Am / Pm");
            amTitleLabel.setText("Am");
            pmTitleLabel.setText("Pm");
            startBtn.setText("Start to Play");
        }else{
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1042\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032\u1014\u103e\u1004\u1037\u103a\u1019\u1014\u1000\u103a\u100a");
            s.setSpan (new CustomTypefaceSpan("",typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle (s);
            titleLabel.setTypeface(typeface);
            dateTitleLabel.setTypeface(typeface);
            ampmTitleLabel.setTypeface(typeface);
            amTitleLabel.setTypeface(typeface);
            pmTitleLabel.setTypeface(typeface);
            startBtn.setTypeface(typeface);
            titleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032\u1014\u103e\u1004\u1037\u103a\u1019\u1014\u1000\u103a\u100a \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u102b");
            dateTitleLabel.setText("\u101b\u1000\u103a\u1005\u103d\u1032");
            ampmTitleLabel.setText("\u1019\u1014\u1000\u103a (\u101e\u102d\u102f\u1037) \u100a");
            amTitleLabel.setText("\u1019\u1014\u1000\u103a");
            pmTitleLabel.setText("\u100a");
            startBtn.setText("\u1005\u1010\u1004\u103a\u1011\u102d\u102f\u1038\u1019\u100a\u103a");
        }

        Date cDate = Calendar.getInstance().getTime();
        // Locale.US, as in updateLabel, keeps the digits ASCII and prints the marker as "AM" or
        // "PM" under any device locale.
        SimpleDateFormat dfm1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Pattern "a" prints only the day-half marker, "AM" before noon and "PM" from noon on.
        SimpleDateFormat dfm2 = new SimpleDateFormat("a", Locale.US);
        String dd = dfm1.format(cDate);
        String dda = dfm2.format(cDate);
        // Unlike the 3D screen, the default date is simply today, for example "2024-03-03".
        dateLabel.setText(dd);
        // The current half of the day preselects the matching radio button and period; any other
        // marker text leaves ampm_value empty and neither button checked.
        if(dda.equals("AM")){
            ampm_value = "am";
            amTitleLabel.setChecked(true);
        }else if(dda.equals("PM")){
            ampm_value = "pm";
            pmTitleLabel.setChecked(true);
        }
    }

    /**
     * Updates ampm_value from the clicked button; a click that leaves the button unchecked changes
     * nothing, and other view ids are ignored.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.amTitleLabel:
                if (checked)
                    ampm_value = "am";
                break;
            case R.id.pmTitleLabel:
                if (checked)
                    ampm_value = "pm";
                break;
        }
    }

    public void startBtnAction(View view) {
        String chooseDate = dateLabel.getText().toString();
        // Validation order: the date is checked first, then the period, and each failure shows a
        // prompt in the loaded language and writes nothing.
        if(chooseDate.length() <= 0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(this, "\u1042\u101c\u1036\u102f\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }else if(loadedLang.equals("eng")){
                Toast.makeText(this, "Choose the date!", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "\u1042\u101c\u102f\u1036\u1038 \u1011\u102d\u102f\u1038\u101b\u1014\u103a \u101b\u1000\u103a\u1005\u103d\u1032 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
        }else if(ampm_value.length() <= 0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(this, "\u1042\u101c\u1036\u102f\u1038 \u1019\u1014\u1000\u1039(\u101e\u102d\u102f\u1037)\u100a \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }else if(loadedLang.equals("eng")){
                Toast.makeText(this, "Choose Am/Pm!", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "\u1042\u101c\u102f\u1036\u1038 \u1019\u1014\u1000\u103a(\u101e\u102d\u102f\u1037)\u100a \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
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
                // Deleting first leaves sessionselected with only the row inserted below.
                cartDatabase.execSQL("DELETE FROM sessionselected");

                ContentValues insertValues = new ContentValues();
                insertValues.put("selected_date", chooseDate);
                // Stores "am" or "pm"; the 3D screen writes "" to this column instead.
                insertValues.put("selected_period", ampm_value); /*For 3D value is "", For 2D am/pm*/
                insertValues.put("selected_th_status", thStatus);
                cartDatabase.insert("sessionselected",null,insertValues);
                cartDatabase.close();
                /*Dismiss circular progress dialog*/
                progressDialog.dismiss();
                // This activity is not finished, so it stays beneath POS on the back stack.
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
        // Same "yyyy-MM-dd" shape and Locale.US as the default date, so picked and default texts
        // look alike.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateLabel.setText(sdf.format(myCalendar.getTime()));
    }
}
