/*
 * Lets the user pick one of three interface-language codes ("eng", "mmz", "mmu") and stores it as
 * the single row of the pos_language table in the private SQLite database "Rblucky". onCreate
 * reads that table to pre-check the matching radio button and to localise this screen's title,
 * label and button. onRadioButtonClicked only updates the in-memory choice. saveLanguageBtnAction
 * replaces the stored row, re-reads it to pick the language of a confirmation toast, then opens
 * POS. Each branch sets a bundled font from assets together with text literals written for that
 * font.
 */
package com.dalralio.rubylucky;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class Language extends AppCompatActivity {

    TextView selLangTitle;
    RadioButton langEnglish,langMMZawgyi,langMMUnicode;
    Button setLangSaveBtn;
    /**
     * Language code being edited on this screen. onCreate seeds it from pos_language, each checked
     * radio button overwrites it, and saveLanguageBtnAction writes it to the table.
     */
    String languageValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        selLangTitle = findViewById(R.id.selLangTitle);
        langEnglish = findViewById(R.id.langEnglish);
        langMMZawgyi = findViewById(R.id.langMMZawgyi);
        langMMUnicode = findViewById(R.id.langMMUnicode);
        setLangSaveBtn = findViewById(R.id.setLangSaveBtn);
        //Load pos_language database
        languageValue = "";
        // The do/while keeps overwriting languageValue, so the first column of the last row wins.
        // An empty table takes the else branch instead.
        try {
            SQLiteDatabase myDatabase = openOrCreateDatabase(
                    "Rblucky", MODE_PRIVATE, null);
            Cursor resultSet = myDatabase.rawQuery("SELECT * FROM pos_language",null);
            if(resultSet.getCount() > 0){
                if (resultSet.moveToFirst()){
                    do {
                        languageValue = resultSet.getString(0);
                    }while (resultSet.moveToNext());
                }
            }else{
                // An empty table falls back to "mmu", so the Unicode radio button starts checked.
                // That matches the default branch of the display switch further down.
                languageValue = "mmu";
            }
            resultSet.close();
            myDatabase.close();
            //Set language with variable
            if(languageValue.equals("eng")){
                langEnglish.setChecked(true);
            } else if(languageValue.equals("mmz")){
                langMMZawgyi.setChecked(true);
            } else if(languageValue.equals("mmu")){
                langMMUnicode.setChecked(true);
            }
        } catch (Exception e) {
            // A failure to open or query the table skips the radio setup. languageValue then keeps
            // its initial value and no button is checked until the user taps one.
            e.printStackTrace();
        }
        // A second, separate read decides only the display language. It has no else branch, so an
        // empty table or a failed read leaves the "mmu" default and the pyidaungsu.ttf branch
        // runs.
        String loadedLang = "mmu";
        try {
            SQLiteDatabase myDatabase2 = openOrCreateDatabase(
                    "Rblucky", MODE_PRIVATE, null);
            Cursor resultSet2 = myDatabase2.rawQuery("SELECT * FROM pos_language",null);
            if(resultSet2.getCount() > 0){
                if (resultSet2.moveToFirst()){
                    do {
                        loadedLang = resultSet2.getString(0);
                    }while (resultSet2.moveToNext());
                }
            }
            resultSet2.close();
            myDatabase2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Select language behavior
        if(loadedLang.equals("mmz")){
            // Each branch loads its font from the app's assets. It applies the font to the
            // action-bar title, the heading (bold) and the save button before setting text
            // literals meant to be shown in that font.
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038 \u1031\u101b\u103c\u1038\u101b\u1014\u1039");
            // The span runs from 0 to s.length(), covering every character of the title.
            // SPAN_INCLUSIVE_INCLUSIVE also extends it to text inserted at either end.
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            selLangTitle.setTypeface(customfont, Typeface.BOLD);
            setLangSaveBtn.setTypeface(customfont);
            selLangTitle.setText("\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1019\u100a\u1039\u1037 \u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038\u1000\u102d\u102f \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1031\u1015\u1038\u1015\u102b");
            setLangSaveBtn.setText("\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")){
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");
            SpannableString s = new SpannableString("Language");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            selLangTitle.setTypeface(customfont, Typeface.BOLD);
            setLangSaveBtn.setTypeface(customfont);
            selLangTitle.setText("Choose the language");
            setLangSaveBtn.setText("Save");
        }else{
            // This branch handles "mmu" and also any value other than "mmz" or "eng", including
            // one left by a failed read.
            Typeface customfont=Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038 \u101b\u103d\u1031\u1038\u101b\u1014\u103a");
            s.setSpan(new CustomTypefaceSpan("", customfont), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);
            selLangTitle.setTypeface(customfont, Typeface.BOLD);
            setLangSaveBtn.setTypeface(customfont);
            selLangTitle.setText("\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1019\u100a\u1037\u103a \u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038\u1000\u102d\u102f \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1015\u1031\u1038\u1015\u102b");
            setLangSaveBtn.setText("\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1019\u100a\u103a");
        }
    }
    /**
     * Handler for a radio-button click. It assigns the code only when the clicked button ends up
     * checked. A click on a view whose id matches none of the three cases leaves languageValue
     * unchanged.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.langEnglish:
                if (checked)
                    languageValue = "eng";

                break;
            case R.id.langMMZawgyi:
                if (checked)
                    languageValue = "mmz";

                break;
            case R.id.langMMUnicode:
                if (checked)
                    languageValue = "mmu";

                break;
        }
    }

    /**
     * Persists languageValue, confirms with a toast in the newly saved language, and opens POS. An
     * exception anywhere in the outer try skips the toast and the navigation.
     */
    public void saveLanguageBtnAction(View view) {
        FragmentManager fm = getSupportFragmentManager();
        MySpinnerDialog myWaitingDialog = new MySpinnerDialog();
        myWaitingDialog.show(fm,"");
        // Made non-cancelable so the user cannot dismiss the waiting dialog while the table is
        // being rewritten.
        myWaitingDialog.setCancelable(false);
        try {
            SQLiteDatabase myDatabase = openOrCreateDatabase(
                    "Rblucky", MODE_PRIVATE, null);
            // Deleting every row before the insert leaves exactly one row. Each reader's last-row
            // loop then returns only the newly saved code.
            myDatabase.execSQL("DELETE FROM pos_language");
            ContentValues languageNameCV = new ContentValues();
            languageNameCV.put("name", languageValue);
            myDatabase.insert("pos_language",null,languageNameCV);
            myDatabase.close();
            myWaitingDialog.dismiss();
            // The saved value is read back rather than reusing languageValue. If that read yields
            // nothing, the "eng" default here selects the English toast, unlike the "mmu" default
            // used on the other screens.
            String loadedLang2 = "eng";
            try {
                SQLiteDatabase myDatabase2 = openOrCreateDatabase(
                        "Rblucky", MODE_PRIVATE, null);
                Cursor resultSet2 = myDatabase2.rawQuery("SELECT * FROM pos_language",null);
                if(resultSet2.getCount() > 0){
                    if (resultSet2.moveToFirst()){
                        do {
                            loadedLang2 = resultSet2.getString(0);
                        }while (resultSet2.moveToNext());
                    }
                }
                resultSet2.close();
                myDatabase2.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(loadedLang2.equals("mmz")){
                Toast.makeText(this, "\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1019\u100a\u1039\u1037 \u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038\u1000\u102d\u102f\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
            } else if(loadedLang2.equals("mmu")){
                Toast.makeText(this, "\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1019\u100a\u1037\u103a \u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038\u1000\u102d\u102f\u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "Successfully changed the language.", Toast.LENGTH_LONG).show();
            }
            // POS is started without calling finish(), so this activity stays on the back stack
            // beneath it.
            Intent nextPage = new Intent(Language.this,POS.class);
            startActivity(nextPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
