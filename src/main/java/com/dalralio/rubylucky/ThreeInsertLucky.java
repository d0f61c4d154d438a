/*
 * Records the three-character lucky number for the currently selected play date. onCreate reads a
 * language code and the play date from the local "Rblucky" SQLite database, then picks a font and
 * label set from one of three branches. setBtnAction checks the typed number, asks for
 * confirmation, and inserts a row into three_lucky unless that date already has one; in that case
 * alreadyExistAlert plays a sound and shows a dialog. loadedLang and playDate are filled once in
 * onCreate and read by every later handler, so onCreate must run first.
 */
package com.dalralio.rubylucky;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class ThreeInsertLucky extends AppCompatActivity {

    /**
     * These views are looked up once in onCreate; numberValueLabel is the only editable one and is
     * the sole input for setBtnAction.
     */
    TextView titleLabel, dateTitleLabel, dateValueLabel, numberTitleLabel;
    EditText numberValueLabel;
    Button setBtn;

    /**
     * loadedLang selects one of three branches: "mmz", "eng", or any other value. playDate is both
     * the key for the duplicate check and the text shown in the title, labels and alerts.
     */
    String loadedLang, playDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_insert_lucky);

        /// find views
        titleLabel          = findViewById(R.id.titleLabel);
        dateTitleLabel      = findViewById(R.id.dateTitleLabel);
        dateValueLabel      = findViewById(R.id.dateValueLabel);
        numberTitleLabel    = findViewById(R.id.numberTitleLabel);
        numberValueLabel    = findViewById(R.id.numberValueLabel);
        setBtn              = findViewById(R.id.setBtn);

        /// initialize
        loadedLang  = "mmu";
        // These defaults stay in place when the tables are empty or the reads throw. "mmu" falls
        // through to the last (else) branch below, and an empty playDate shows as a blank date and
        // a title ending in "()".
        playDate    = "";

        try{
            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            // Every row of pos_language is visited and column 0 is overwritten each time, so the
            // last row's first column wins; with no rows the default is kept.
            Cursor c1 = db.rawQuery("SELECT * FROM pos_language",null);
            if (c1.getCount() > 0) {
                if (c1.moveToFirst()) {
                    do {
                        loadedLang = c1.getString(0);
                    } while (c1.moveToNext());
                }
            }
            c1.close();

            // The getCount test is not needed here, because moveToFirst returns false on an empty
            // result and the loop is skipped. As above, the last row's column 0 becomes playDate.
            Cursor c2 = db.rawQuery("SELECT * FROM sessionselected", null);
            if (c2.moveToFirst()) {
                do {
                    playDate = c2.getString(0);
                } while (c2.moveToNext());
            }

            c2.close();

            db.close();

        }catch(Exception e){
            // A database error is only logged. The screen still builds with whatever values had
            // been set before the failure.
            e.printStackTrace();
        }

        // The leading space matches the label texts below, which also start with a space.
        dateValueLabel.setText(" "+playDate);

        Typeface typeface = null;

        // The three branches differ only in the font asset and the strings. Any label change has
        // to be repeated in all three to keep the languages in step.
        if(loadedLang.equals("mmz")){
            typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");

            CharSequence lblTitle = "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039 ("+playDate+")";
            SpannableString logTitle = new SpannableString(lblTitle);
            // The span runs from 0 to the full length of the title, so setTitle receives styled
            // text in the chosen typeface rather than a plain string.
            logTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, logTitle.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(logTitle);

            // Only the heading label gets the BOLD style on top of the loaded typeface; the other
            // labels and the button use its normal style.
            titleLabel.setTypeface(typeface, Typeface.BOLD);
            dateTitleLabel.setTypeface(typeface);
            numberTitleLabel.setTypeface(typeface);
            setBtn.setTypeface(typeface);

            titleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u1014\u1036\u1015\u102b\u1010\u1039 \u1011\u100a\u1039\u1037\u1019\u100a\u1039");
            dateTitleLabel.setText(" \u1043\u101c\u1036\u102f\u1038 \u101b\u1000\u1039\u1005\u103c\u1032");
            numberTitleLabel.setText(" \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039 \u1014\u1036\u1015\u102b\u1010\u1039");
            setBtn.setText("\u1021\u1010\u100a\u1039\u103b\u1015\u1033\u1019\u100a\u1039");

        }else if(loadedLang.equals("eng")){
            typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");

            CharSequence lblTitle = "3D Lucky Number ("+playDate+")";
            SpannableString logTitle = new SpannableString(lblTitle);
            logTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, logTitle.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(logTitle);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            dateTitleLabel.setTypeface(typeface);
            numberTitleLabel.setTypeface(typeface);
            setBtn.setTypeface(typeface);

            titleLabel.setText("Insert 3D Lucky Number");
            dateTitleLabel.setText(" 3D Play Date");
            numberTitleLabel.setText(" 3D Lucky Number");
            setBtn.setText("Confirm");

        }else {
            /// myanmar
            typeface = Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");

            // This fallback covers every code other than "mmz" and "eng", including the "mmu"
            // default, and uses pyidaungsu.ttf.
            CharSequence lblTitle = "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a ("+playDate+")";
            SpannableString logTitle = new SpannableString(lblTitle);
            logTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, logTitle.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(logTitle);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            dateTitleLabel.setTypeface(typeface);
            numberTitleLabel.setTypeface(typeface);
            setBtn.setTypeface(typeface);

            titleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u1014\u1036\u1015\u102b\u1010\u103a \u1011\u100a\u1037\u103a\u1019\u100a\u103a");
            dateTitleLabel.setText(" \u1043\u101c\u102f\u1036\u1038 \u101b\u1000\u103a\u1005\u103d\u1032");
            numberTitleLabel.setText(" \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a \u1014\u1036\u1015\u102b\u1010\u103a");
            setBtn.setText("\u1021\u1010\u100a\u103a\u1015\u103c\u102f\u1019\u100a\u103a");

        }

        // The keyboard starts hidden even though the screen holds an EditText; it only appears
        // once the user taps the field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Validation is by length alone. "" shows the enter-number toast, "12" or "1234" shows the
     * invalid toast, and "123" opens the confirmation dialog.
     */
    public void setBtnAction(View view){

        // The keyboard is dismissed before any outcome, so the toast or dialog that follows
        // appears with the keyboard down.
        hideSoftKeyboard();

        String luckyNumb = numberValueLabel.getText().toString();

        if (luckyNumb.length() > 0) {
            if(luckyNumb.length() == 3){
                // The dialog title and message come from the same three-way language test as
                // onCreate. The button labels "Yes" and "No" are fixed English text in every
                // language.
                String mTitle = "", mMessage = "";
                if (loadedLang.equals("mmz")) {
                    mTitle = "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039";
                    mMessage = "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u1011\u100a\u1039\u1037\u101b\u1014\u1039 \u1031\u101e\u1001\u103a\u102c\u1015\u102b\u101e\u101c\u102c\u1038";

                } else if (loadedLang.equals("eng")) {
                    mTitle = "3D Lucky Number";
                    mMessage = "Are you confirm to insert 3D Lucky Number?";

                } else {
                    /// myanmar
                    mTitle = "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a";
                    mMessage = "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u1011\u100a\u1037\u103a\u101b\u1014\u103a \u101e\u1031\u1001\u103b\u102c\u1015\u102b\u101e\u101c\u102c\u1038";

                }

                // setCancelable(false) means the back key and outside touches cannot close this
                // dialog; only Yes or No can.
                new AlertDialog.Builder(ThreeInsertLucky.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(mTitle)
                        .setMessage(mMessage)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                /// show spinner and insert records
                                FragmentManager fm = getSupportFragmentManager();
                                // The spinner is shown before the database work and dismissed on
                                // both the insert path and the already-exists path.
                                MySpinnerDialog spinnerDialog = new MySpinnerDialog();
                                spinnerDialog.show(fm, "");
                                spinnerDialog.setCancelable(false);

                                try{
                                    SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
                                    /// check if already exist
                                    Cursor checkCursor = db.rawQuery("SELECT * FROM three_lucky WHERE ordered_date = ?", new String[]{String.valueOf(playDate)});
                                    if(checkCursor.getCount() == 0){

                                        // The number is stored exactly as typed, as text, under
                                        // the current playDate.
                                        ContentValues insertValues = new ContentValues();
                                        insertValues.put("ordered_date", playDate);
                                        insertValues.put("lucky_number", luckyNumb);
                                        db.insert("three_lucky", null, insertValues);

                                        spinnerDialog.dismiss();
                                        checkCursor.close();
                                        db.close();

                                        // The input is cleared only after a successful insert; on
                                        // the already-exists path the typed number stays in the
                                        // field.
                                        numberValueLabel.setText("");

                                        /// popup message
                                        if (loadedLang.equals("mmz")) {
                                            // The success toast repeats the inserted number by
                                            // concatenation and uses the application context with
                                            // LENGTH_LONG.
                                            Toast.makeText(getApplicationContext(), "\u1043\u101c\u1036\u102f\u1038\u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039 "+luckyNumb+" \u1000\u102d\u102f \u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u1011\u100a\u1039\u1037\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();

                                        } else if (loadedLang.equals("eng")) {
                                            Toast.makeText(getApplicationContext(), "Successfully inserted lucky number: "+luckyNumb, Toast.LENGTH_LONG).show();

                                        } else {
                                            /// myanmar
                                            Toast.makeText(getApplicationContext(), "\u1043\u101c\u102f\u1036\u1038\u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a "+luckyNumb+" \u1000\u102d\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u1011\u100a\u1037\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();

                                        }

                                    }else{
                                        // Resources are released before alreadyExistAlert builds
                                        // its own dialog, which is based on this activity.
                                        spinnerDialog.dismiss();
                                        checkCursor.close();
                                        db.close();

                                        alreadyExistAlert();
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            // The empty listener adds no action; the dialog button itself closes
                            // the dialog, and nothing is written.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

            }else{
                // This branch is reached when the text is non-empty but its length is not 3.
                if (loadedLang.equals("mmz")) {
                    Toast.makeText(this, "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039 \u1014\u1036\u1015\u102b\u1010\u1039\u1019\u103d\u102c\u1038\u1031\u1014\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_SHORT).show();

                } else if (loadedLang.equals("eng")) {
                    Toast.makeText(this, "Invalid 3D Lucky Number!", Toast.LENGTH_SHORT).show();

                } else {
                    /// myanmar
                    Toast.makeText(this, "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a \u1014\u1036\u1015\u102b\u1010\u103a\u1019\u103e\u102c\u1038\u1014\u1031\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_SHORT).show();

                }

            }

        }else{
            // This branch is reached when the field is empty; no dialog is shown.
            if (loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039 \u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();

            } else if (loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter 3D Lucky Number!", Toast.LENGTH_SHORT).show();

            } else {
                /// myanmar
                Toast.makeText(this, "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a \u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /// hiding soft keyboard
    public void hideSoftKeyboard() {
        // getCurrentFocus returns null when no view has focus, so the call does nothing then.
        // Otherwise the focused view supplies the window token that hideSoftInputFromWindow needs.
        if(getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void alreadyExistAlert(){

        /// play error sound
        MediaPlayer m = MediaPlayer.create(getApplicationContext(), R.raw.error);
        // Each call creates a new MediaPlayer, and releasing it in the completion listener frees
        // that player once the sound has finished.
        m.setOnCompletionListener(mp -> mp.release());
        m.start();

        // The message embeds playDate so the user sees which date already has a number.
        String lluckyTitle = "", lmessage = "";
        if (loadedLang.equals("mmz")) {
            lluckyTitle = "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039";
            lmessage = "\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u101e\u100a\u1039 "+playDate+" \u1021\u1010\u103c\u1000\u1039 \u1010\u100a\u1039\u101b\u103d\u102d\u1031\u1014\u103b\u1015\u102e\u1038\u103b\u1016\u1005\u1039\u101e\u100a\u1039\u1037\u1021\u1010\u103c\u1000\u1039 \u1011\u1015\u1039\u1011\u100a\u1039\u1037\u101c\u102d\u102f\u1094\u1019\u101b\u1015\u102b\u104b";

        } else if (loadedLang.equals("eng")) {
            lluckyTitle = "3D Lucky Number";
            lmessage = "3D Lucky Number already existing for "+playDate;

        } else {
            /// myanmar
            lluckyTitle = "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a";
            lmessage = "\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u101e\u100a\u103a "+playDate+" \u1021\u1010\u103d\u1000\u103a \u1010\u100a\u103a\u101b\u103e\u102d\u1014\u1031\u1015\u103c\u102e\u1038\u1016\u103c\u1005\u103a\u101e\u100a\u1037\u103a\u1021\u1010\u103d\u1000\u103a \u1011\u1015\u103a\u1011\u100a\u1037\u103a\u101c\u102d\u102f\u1037\u1019\u101b\u1015\u102b\u104b";

        }

        // Unlike the confirmation dialog, this one is not set non-cancelable, so the back key can
        // also close it besides "Ok".
        new AlertDialog.Builder(ThreeInsertLucky.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(lluckyTitle)
                .setMessage(lmessage)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }

}
