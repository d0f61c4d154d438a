/*
 * Shows a phone-number and password form whose labels, title and messages are localised from the
 * code stored in the pos_language table of the "Rblucky" database. On submit it rejects an empty
 * phone field. Otherwise it looks for a session row whose user_phone and user_nor_ps equal the
 * typed values, and opens LogInChooseTwoThree when one exists. loadedLang, set once in onCreate,
 * is reused by logInBtnAction to choose the language of every toast.
 */
package com.dalralio.rubylucky;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class LogIn extends AppCompatActivity {

    EditText phoneValueLabel, passValueLabel;
    TextView titleLabel, phoneTitleLabel, passTitleLabel;
    Button logInBtn;
    /**
     * Display-language code read in onCreate. It defaults to "mmu" when the table is empty or
     * unreadable, and picks the toast text in logInBtnAction.
     */
    String loadedLang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        titleLabel = findViewById(R.id.titleLabel);
        phoneTitleLabel = findViewById(R.id.phoneTitleLabel);
        phoneValueLabel = findViewById(R.id.phoneValueLabel);
        passTitleLabel = findViewById(R.id.passTitleLabel);
        passValueLabel = findViewById(R.id.passValueLabel);
        logInBtn = findViewById(R.id.logInBtn);
        //Load pos_language database
        loadedLang = "mmu";
        try {
            SQLiteDatabase myDatabase = openOrCreateDatabase(
                    "Rblucky", MODE_PRIVATE, null);
            // Reads every row of the table; the loop below leaves the first column of the last row
            // in loadedLang.
            Cursor resultSet = myDatabase.rawQuery("SELECT * FROM pos_language",null);
            if(resultSet.getCount() > 0){
                if (resultSet.moveToFirst()){
                    do {
                        loadedLang = resultSet.getString(0);
                    }while (resultSet.moveToNext());
                }
            }
            resultSet.close();
            myDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Set ViewLabel on language
        if(loadedLang.equals("mmz")){
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u102d\u102f\u1094 \u101d\u1004\u1039\u1019\u100a\u1039");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            titleLabel.setTypeface(customfont);
            phoneTitleLabel.setTypeface(customfont);
            passTitleLabel.setTypeface(customfont);
            logInBtn.setTypeface(customfont);
            titleLabel.setText("\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u102d\u102f\u1094 \u101d\u1004\u1039\u1019\u100a\u1039");
            phoneTitleLabel.setText(" \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039 (09 \u1015\u102b\u1011\u100a\u1039\u1037\u1031\u1015\u1038\u1015\u102b)");
            passTitleLabel.setText(" \u101c\u103d\u103a\u1033\u102d\u1094\u101d\u103d\u1000\u1039");
            logInBtn.setText("\u101d\u1004\u1039\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")){
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");
            SpannableString s = new SpannableString("Log In");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            titleLabel.setTypeface(customfont);
            phoneTitleLabel.setTypeface(customfont);
            passTitleLabel.setTypeface(customfont);
            logInBtn.setTypeface(customfont);
            titleLabel.setText("Log In");
            phoneTitleLabel.setText(" Phone Number");
            passTitleLabel.setText(" Password");
            logInBtn.setText("Log In");
        }else{
            // Fallback branch for "mmu" or any unrecognised code, using pyidaungsu.ttf.
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u102d\u102f\u1037 \u101d\u1004\u103a\u1019\u100a\u103a");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            titleLabel.setTypeface(customfont);
            phoneTitleLabel.setTypeface(customfont);
            passTitleLabel.setTypeface(customfont);
            logInBtn.setTypeface(customfont);
            titleLabel.setText("\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u102d\u102f\u1037 \u101d\u1004\u103a\u1019\u100a\u103a");
            phoneTitleLabel.setText(" \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a (09 \u1015\u102b\u1011\u100a\u1037\u103a\u1015\u1031\u1038\u1015\u102b)");
            passTitleLabel.setText(" \u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a");
            logInBtn.setText("\u101d\u1004\u103a\u1019\u100a\u103a");
        }
    }
    /**
     * Validates the phone field, then counts session rows matching both typed values to decide
     * between navigating on and showing a retry toast.
     */
    public void logInBtnAction(View view) {
        String phone = phoneValueLabel.getText().toString();
        // An empty phone number stops here with a short toast and never touches the database. The
        // password field is not checked for emptiness.
        if(phone.length() <= 0){
            if(loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1019\u100a\u1039\u1037 \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }else if(loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter your mobile number!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1019\u100a\u1037\u103a \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        //the typed phone and password must match the stored session row
        int matched = 0;
        // The typed phone and password are passed as bound arguments to the ? placeholders rather
        // than concatenated into the SQL. matched becomes the number of matching rows. A thrown
        // exception leaves it at 0, so the retry toast is shown.
        try {
            SQLiteDatabase myDatabase = openOrCreateDatabase(
                    "Rblucky", MODE_PRIVATE, null);
            Cursor resultSet = myDatabase.rawQuery("SELECT * FROM session WHERE user_phone = ? AND user_nor_ps = ?",
                    new String[]{phone, passValueLabel.getText().toString()});
            matched = resultSet.getCount();
            resultSet.close();
            myDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any count above zero, even more than one duplicate row, opens the play-type screen.
        // LogIn is not finished and stays on the back stack.
        if(matched > 0){
            Intent nextPage = new Intent(LogIn.this, LogInChooseTwoThree.class);
            startActivity(nextPage);
        }else if(loadedLang.equals("mmz")){
            Toast.makeText(this, "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
        }else if(loadedLang.equals("eng")){
            Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
        }
    }
}
