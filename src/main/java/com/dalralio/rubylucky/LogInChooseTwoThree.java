/*
 * Lets a logged-in user choose between two play modes, after localising the title and both buttons
 * from the stored pos_language code. Each button starts its own date-selection activity and passes
 * an extra "thStatus" of "2" or "3". The back button is disabled on this screen.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LogInChooseTwoThree extends AppCompatActivity {

    TextView titleLabel;
    Button twoBtn,threeBtn;
    /**
     * Display-language code, left at "mmu" unless a pos_language row overrides it.
     */
    String loadedLang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in_choose_two_three);
        titleLabel = findViewById(R.id.titleLabel);
        twoBtn = findViewById(R.id.twoBtn);
        threeBtn = findViewById(R.id.threeBtn);
        //Load pos_language database
        loadedLang = "mmu";
        // Declared outside the try so the catch block can close a database that opened before the
        // query failed.
        SQLiteDatabase myDatabase = null;
        try {
            myDatabase = openOrCreateDatabase(
                    "Rblucky", MODE_PRIVATE, null);
            Cursor resultSet = myDatabase.rawQuery("SELECT * FROM pos_language",null);
            if(resultSet.getCount() > 0){
                if (resultSet.moveToFirst()){
                    do {
                        // Each row overwrites the value, so the first column of the last row
                        // decides the language.
                        loadedLang = resultSet.getString(0);
                    }while (resultSet.moveToNext());
                }
            }
            resultSet.close();
            myDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the connection on the failure path. A null check is needed because
            // openOrCreateDatabase itself may have thrown.
            if (myDatabase != null) myDatabase.close();
        }

        //Set ViewLabel on language
        if(loadedLang.equals("mmz")){
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1042\u101c\u1036\u102f\u1038(\u101e\u102d\u102f\u1094)\u1043\u101c\u1036\u102f\u1038 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            titleLabel.setTypeface(customfont);
            twoBtn.setTypeface(customfont);
            threeBtn.setTypeface(customfont);
            titleLabel.setText("\u1005\u1010\u1004\u1039\u1000\u1005\u102c\u1038\u101b\u1014\u1039 \u1042\u101c\u1036\u102f\u1038(\u101e\u102d\u102f\u1094)\u1043\u101c\u1036\u102f\u1038 \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b");
            twoBtn.setText("\u1042 \u101c\u1036\u102f\u1038");
            threeBtn.setText("\u1043 \u101c\u1036\u102f\u1038");
        }else if(loadedLang.equals("eng")){
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");
            SpannableString s = new SpannableString("Choose 2D/3D to play");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            titleLabel.setTypeface(customfont);
            twoBtn.setTypeface(customfont);
            threeBtn.setTypeface(customfont);
            titleLabel.setText("Choose 2D/3D to play");
            twoBtn.setText("2D");
            threeBtn.setText("3D");
        }else{
            // Default branch for "mmu" and any other code, using the pyidaungsu.ttf font.
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1042\u101c\u102f\u1036\u1038(\u101e\u102d\u102f\u1037)\u1043\u101c\u102f\u1036\u1038 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            titleLabel.setTypeface(customfont);
            twoBtn.setTypeface(customfont);
            threeBtn.setTypeface(customfont);
            titleLabel.setText("\u1005\u1010\u1004\u103a\u1000\u1005\u102c\u1038\u101b\u1014\u103a \u1042\u101c\u102f\u1036\u1038(\u101e\u102d\u102f\u1037)\u1043\u101c\u102f\u1036\u1038 \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b");
            twoBtn.setText("\u1042 \u101c\u102f\u1036\u1038");
            threeBtn.setText("\u1043 \u101c\u102f\u1036\u1038");
        }
    }

    /**
     * The override does not call super.onBackPressed(), so pressing back does nothing. The user
     * cannot return to the login form from here.
     */
    @Override
    public void onBackPressed() {
        //Disable back button
    }

    /**
     * Starts LogInTwoSelectDate with the string extra "thStatus" set to "2". The receiving screen
     * can read it under that key.
     */
    public void twoBtnAction(View view) {
        Intent nextPage = new Intent(LogInChooseTwoThree.this, LogInTwoSelectDate.class);
        nextPage.putExtra("thStatus","2");
        startActivity(nextPage);
    }

    /**
     * Starts LogInThreeSelectDate with "thStatus" set to "3". This mirrors twoBtnAction, but the
     * target activity differs as well as the extra.
     */
    public void threeBtnAction(View view) {
        Intent nextPage = new Intent(LogInChooseTwoThree.this, LogInThreeSelectDate.class);
        nextPage.putExtra("thStatus","3");
        startActivity(nextPage);
    }
}
