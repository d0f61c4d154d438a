/*
 * Shows and edits six session settings (AM and PM lock time, commission percent and prize
 * percent), with one of three label sets chosen by a saved language code. onCreate reads that code
 * and the current values from the local "Rblucky" SQLite database, styles the labels, and attaches
 * time pickers to the two lock fields. updateBtnAction stops at the first empty field; otherwise
 * it posts all six values as JSON through a Volley queue whose HTTPS stack uses the socket factory
 * from getSocketFactory. On a "success" status it writes the values the server echoes back into
 * the session row. loadedLang and userId are set in onCreate and read by updateBtnAction, so
 * onCreate must have run before an update.
 */
package com.dalralio.rubylucky;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Activity holding the edit screen's views plus two pieces of state, loadedLang and userId, that
 * onCreate fills and updateBtnAction reads.
 */
public class EditTwoInfo extends AppCompatActivity {
    /**
     * Caption views whose font and text are replaced in onCreate according to loadedLang; their
     * layout text is overwritten in every branch.
     */
    TextView titleLabel,amLockTitleLabel,amCommiTitleLabel,amPrizeTitleLabel,pmLockTitleLabel,pmCommiTitleLabel,pmPrizeTitleLabel;
    /**
     * Input fields for the six values; the two lock fields are filled only by their time pickers
     * or by the session prefill.
     */
    EditText amLockValueLabel,amCommiValueLabel,amPrizeValueLabel,pmLockValueLabel,pmCommiValueLabel,pmPrizeValueLabel;
    Button updateBtn;
    /**
     * Language code read from pos_language; onCreate starts it at "mmu", and every language check
     * compares it with "mmz" and "eng", so any other value takes the third, default label set.
     */
    String loadedLang;
    /**
     * apiUrl is the base that the endpoint path is appended to; userId starts empty and is set
     * from column 0 of the session row, so it stays empty (and is still posted) when that row is
     * not found.
     */
    String apiUrl,userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_two_info);

        titleLabel = findViewById(R.id.titleLabel);
        amLockTitleLabel = findViewById(R.id.amLockTitleLabel);
        amLockValueLabel = findViewById(R.id.amLockValueLabel);
        amCommiTitleLabel = findViewById(R.id.amCommiTitleLabel);
        amCommiValueLabel = findViewById(R.id.amCommiValueLabel);
        amPrizeTitleLabel = findViewById(R.id.amPrizeTitleLabel);
        amPrizeValueLabel = findViewById(R.id.amPrizeValueLabel);
        pmLockTitleLabel = findViewById(R.id.pmLockTitleLabel);
        pmLockValueLabel = findViewById(R.id.pmLockValueLabel);
        pmCommiTitleLabel = findViewById(R.id.pmCommiTitleLabel);
        pmCommiValueLabel = findViewById(R.id.pmCommiValueLabel);
        pmPrizeTitleLabel = findViewById(R.id.pmPrizeTitleLabel);
        pmPrizeValueLabel = findViewById(R.id.pmPrizeValueLabel);
        updateBtn = findViewById(R.id.updateBtn);

        // Both lock fields stop taking keyboard focus, so a tap goes to their click listeners and
        // the time picker becomes the way to change them.
        amLockValueLabel.setFocusable(false);
        pmLockValueLabel.setFocusable(false);

        // The cast requires the app's Application object to be GlobalVariable; any other
        // Application class would throw ClassCastException here.
        apiUrl = ((GlobalVariable) this.getApplication()).apiUrlData();
        userId = "";

        // Keeps the soft keyboard closed when the screen first opens, even though editable fields
        // are present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Get Saved Language
        loadedLang = "mmu";
        // Declared outside the try so the catch block can close a database that opened before the
        // failure.
        SQLiteDatabase db = null;
        try{
            // openOrCreateDatabase creates an empty file if none exists; the query on pos_language
            // then throws, the catch logs it, and loadedLang keeps its "mmu" default.
            db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            Cursor dsLanguage = db.rawQuery("SELECT * FROM pos_language", null);
            if(dsLanguage.getCount()>0){
                if (dsLanguage.moveToFirst()) {
                    // Each row overwrites loadedLang, so the first column of the last row wins;
                    // rows "eng" then "mmz" leave "mmz".
                    do {
                        loadedLang = dsLanguage.getString(0);
                    } while(dsLanguage.moveToNext());
                }
            }
            dsLanguage.close();
            db.close();
        } catch(Exception ex){
            ex.printStackTrace();
            if (db != null) db.close();
        }
        //end of getting saved language

        if(loadedLang.equals("mmz")){
            Typeface cusFont = Typeface.createFromAsset(getApplicationContext().getAssets(),  "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1042\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            // The span runs from 0 to the string's length, so every character of the title is
            // drawn in the loaded font; INCLUSIVE_INCLUSIVE extends it to text inserted at either
            // end.
            s.setSpan(new CustomTypefaceSpan("", cusFont), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            // Only the heading gets the BOLD style; the other captions use the font's normal
            // style.
            titleLabel.setTypeface(cusFont, Typeface.BOLD);
            amLockTitleLabel.setTypeface(cusFont);
            amCommiTitleLabel.setTypeface(cusFont);
            amPrizeTitleLabel.setTypeface(cusFont);
            pmLockTitleLabel.setTypeface(cusFont);
            pmCommiTitleLabel.setTypeface(cusFont);
            pmPrizeTitleLabel.setTypeface(cusFont);
            updateBtn.setTypeface(cusFont);

            titleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            amLockTitleLabel.setText(" \u1019\u1014\u1000\u1039 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039");
            amCommiTitleLabel.setText(" \u1019\u1014\u1000\u1039 \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            amPrizeTitleLabel.setText(" \u1019\u1014\u1000\u1039 \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            pmLockTitleLabel.setText(" \u100a\u1031\u1014 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039");
            pmCommiTitleLabel.setText(" \u100a\u1031\u1014 \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            pmPrizeTitleLabel.setText(" \u100a\u1031\u1014 \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            updateBtn.setText("\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u1019\u100a\u1039");
        } else if(loadedLang.equals("eng")){
            Typeface cusFont = Typeface.createFromAsset(getApplicationContext().getAssets(),  "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Edit 2D Information");
            s.setSpan(new CustomTypefaceSpan("", cusFont), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            titleLabel.setTypeface(cusFont, Typeface.BOLD);
            amLockTitleLabel.setTypeface(cusFont);
            amCommiTitleLabel.setTypeface(cusFont);
            amPrizeTitleLabel.setTypeface(cusFont);
            pmLockTitleLabel.setTypeface(cusFont);
            pmCommiTitleLabel.setTypeface(cusFont);
            pmPrizeTitleLabel.setTypeface(cusFont);
            updateBtn.setTypeface(cusFont);

            titleLabel.setText("Edit 2D Information");
            amLockTitleLabel.setText(" AM Lock Time");
            amCommiTitleLabel.setText(" AM Commission Percent");
            amPrizeTitleLabel.setText(" AM Prize Percent");
            pmLockTitleLabel.setText(" PM Lock Time");
            pmCommiTitleLabel.setText(" PM Commission Percent");
            pmPrizeTitleLabel.setText(" PM Prize Percent");
            updateBtn.setText("Update");
        } else{
            Typeface cusFont = Typeface.createFromAsset(getApplicationContext().getAssets(),  "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1042\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            s.setSpan(new CustomTypefaceSpan("", cusFont), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            titleLabel.setTypeface(cusFont, Typeface.BOLD);
            amLockTitleLabel.setTypeface(cusFont);
            amCommiTitleLabel.setTypeface(cusFont);
            amPrizeTitleLabel.setTypeface(cusFont);
            pmLockTitleLabel.setTypeface(cusFont);
            pmCommiTitleLabel.setTypeface(cusFont);
            pmPrizeTitleLabel.setTypeface(cusFont);
            updateBtn.setTypeface(cusFont);

            titleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            amLockTitleLabel.setText(" \u1019\u1014\u1000\u103a \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a");
            amCommiTitleLabel.setText(" \u1019\u1014\u1000\u103a \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            amPrizeTitleLabel.setText(" \u1019\u1014\u1000\u103a \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            pmLockTitleLabel.setText(" \u100a\u1014\u1031 \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a");
            pmCommiTitleLabel.setText(" \u100a\u1014\u1031 \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            pmPrizeTitleLabel.setText(" \u100a\u1014\u1031 \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            updateBtn.setText("\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1019\u100a\u103a");
        }

        // Opens a time picker for the AM lock field; the chosen time replaces the field text.
        amLockValueLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes a keyboard left open by another field before the dialog covers the
                // screen.
                hideSoftKeyboard();
                Calendar c = Calendar.getInstance();
                // The picker starts at the current device time, not at the time already in the
                // field.
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // The final false asks for a 12-hour AM/PM display, but onTimeSet still reports
                // the hour as 0 to 23.
                TimePickerDialog mTimePicker = new TimePickerDialog(EditTwoInfo.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are joined without zero padding; 9:05 in the evening
                        // becomes "21:5".
                        amLockValueLabel.setText(selectedHour + ":" + selectedMinute);
                    }
                }, mHour, mMinute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Same picker flow as the AM field, writing to the PM lock field.
        pmLockValueLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(EditTwoInfo.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        pmLockValueLabel.setText(selectedHour + ":" + selectedMinute);
                    }
                }, mHour, mMinute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        //Get 2D Data from session table for first time
        Cursor userCursor = null;
        // Prefills the form and userId from the local session table; the database handle from the
        // language step is reused here.
        try{
            db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            userCursor = db.rawQuery("SELECT * FROM session", null);
            // Fields are filled only when the session table holds exactly one row; with zero or
            // several rows the form stays empty and userId stays "".
            if(userCursor.getCount()==1){
                if (userCursor.moveToFirst()) {
                    do {
                        // Values are read by column position (0 for the user id, 6 to 11 for the
                        // settings), so this depends on the column order of the session table.
                        userId = userCursor.getString(0);
                        String resAmLock = userCursor.getString(6);
                        String resPmLock = userCursor.getString(7);
                        String resAmCommi = userCursor.getString(8);
                        String resPmCommi = userCursor.getString(9);
                        String resAmLucky = userCursor.getString(10);
                        String resPmLucky = userCursor.getString(11);

                        // substring(0,5) keeps the first five characters, so a stored "08:30:00"
                        // shows as "08:30". A stored value shorter than five characters, or null,
                        // throws; the catch then runs and the fields not yet set stay empty.
                        amLockValueLabel.setText(resAmLock.substring(0,5));
                        amCommiValueLabel.setText(resAmCommi);
                        amPrizeValueLabel.setText(resAmLucky);
                        pmLockValueLabel.setText(resPmLock.substring(0,5));
                        pmCommiValueLabel.setText(resPmCommi);
                        pmPrizeValueLabel.setText(resPmLucky);
                    } while(userCursor.moveToNext());
                }
            }
            userCursor.close();
            db.close();
        } catch(Exception e){
            // Closes whichever of the cursor and database were opened before the failure, and logs
            // the exception.
            e.printStackTrace();
            if (userCursor != null) userCursor.close();
            if (db != null) db.close();
        }
        //End Get 2D Data from session table for first time
    }

    /**
     * Checks the six fields in a fixed order, toasting about the first empty one in the current
     * language. When all are filled and a network is up, it sends them to the server.
     */
    public void updateBtnAction(View v){
        hideSoftKeyboard();
        String tempAmLock = amLockValueLabel.getText().toString();
        String tempAmCommi = amCommiValueLabel.getText().toString();
        String tempAmPrize = amPrizeValueLabel.getText().toString();
        String tempPmLock = pmLockValueLabel.getText().toString();
        String tempPmCommi = pmCommiValueLabel.getText().toString();
        String tempPmPrize = pmPrizeValueLabel.getText().toString();

        // length() <= 0 only catches an empty field; text made only of spaces passes and is sent
        // as-is.
        if(tempAmLock.length()<=0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(EditTwoInfo.this,"\u1019\u1014\u1000\u1039 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")){
                Toast.makeText(EditTwoInfo.this,"Enter the AM Lock Time!", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(EditTwoInfo.this,"\u1019\u1014\u1000\u103a \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if(tempAmCommi.length()<=0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(EditTwoInfo.this,"\u1019\u1014\u1000\u1039 \u1031\u1000\u102c\u1004\u1039\u1019\u101b\u103d\u1004\u1039\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")){
                Toast.makeText(EditTwoInfo.this,"Enter the AM Commission!", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(EditTwoInfo.this,"\u1019\u1014\u1000\u103a \u1000\u1031\u102c\u1004\u103a\u1019\u101b\u103e\u1004\u103a\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if(tempAmPrize.length()<=0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(EditTwoInfo.this,"\u1019\u1014\u1000\u1039 \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")){
                Toast.makeText(EditTwoInfo.this,"Enter the AM Lucky Prize Percent!", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(EditTwoInfo.this,"\u1019\u1014\u1000\u103a \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if(tempPmLock.length()<=0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(EditTwoInfo.this,"\u100a\u1031\u1014 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")){
                Toast.makeText(EditTwoInfo.this,"Enter the PM Lock Time!", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(EditTwoInfo.this,"\u100a\u1014\u1031 \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if(tempPmCommi.length()<=0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(EditTwoInfo.this,"\u100a\u1031\u1014 \u1031\u1000\u102c\u1004\u1039\u1019\u101b\u103d\u1004\u1039\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")){
                Toast.makeText(EditTwoInfo.this,"Enter the PM Commission!", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(EditTwoInfo.this,"\u100a\u1014\u1031 \u1000\u1031\u102c\u1004\u103a\u1019\u101b\u103e\u1004\u103a\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if(tempPmPrize.length()<=0){
            if(loadedLang.equals("mmz")){
                Toast.makeText(EditTwoInfo.this,"\u100a\u1031\u1014 \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if(loadedLang.equals("eng")){
                Toast.makeText(EditTwoInfo.this,"Enter the PM Lucky Prize Percent!", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(EditTwoInfo.this,"\u100a\u1014\u1031 \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else{
            // With no active connection the request is never built, and only the offline toast at
            // the end is shown.
            if(isNetworkAvailable()){
                FragmentManager mFragmentManager = getSupportFragmentManager();
                // The spinner cannot be cancelled by the user. Either listener dismisses it.
                final MySpinnerDialog mySpin = new MySpinnerDialog();
                // The spinner is shown before the request is queued, and each outcome handled
                // below dismisses it.
                mySpin.show(mFragmentManager, "");
                mySpin.setCancelable(false);

                try {
                    // A new queue is built for each tap, and its HTTPS connections use the factory
                    // from getSocketFactory; both listeners stop the queue once the single request
                    // finishes.
                    RequestQueue queue = Volley.newRequestQueue(EditTwoInfo.this, new HurlStack(null, getSocketFactory()));
                    JSONObject postData = new JSONObject();
                    // Keys the endpoint expects; the prize fields are sent as "amLucky" and
                    // "pmLucky".
                    postData.put("userId", userId);
                    postData.put("amLock", tempAmLock);
                    postData.put("amCommi", tempAmCommi);
                    postData.put("amLucky", tempAmPrize);
                    postData.put("pmLock", tempPmLock);
                    postData.put("pmCommi", tempPmCommi);
                    postData.put("pmLucky", tempPmPrize);

                    // The path is appended without a leading slash, so apiUrl must end with "/"
                    // for a valid URL.
                    String URL = apiUrl + "profile/zygqofpoqbao";
                    JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, URL, postData, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Dismissal and queue stop come before the response is parsed, so
                                // they still happen if a later key is missing.
                                mySpin.dismiss();
                                queue.stop();
                                // getString throws JSONException when a key is absent, so all
                                // eight keys must be present. Otherwise the catch below only logs
                                // it and no toast is shown.
                                String resStatus = response.getString("status");
                                response.getString("errorMsg");
                                String res_amLock = response.getString("res_amLock");
                                String res_amCommi = response.getString("res_amCommi");
                                String res_amLucky = response.getString("res_amLucky");
                                String res_pmLock = response.getString("res_pmLock");
                                String res_pmCommi = response.getString("res_pmCommi");
                                String res_pmLucky = response.getString("res_pmLucky");

                                // Only the exact string "success" counts; any other status shows
                                // the retry toast and leaves the session row unchanged.
                                if(resStatus.equals("success")){
                                    try{
                                        // Stores the values the server returned rather than the
                                        // typed ones, so the session row matches the server's view
                                        // for the next prefill.
                                        SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
                                        ContentValues cv = new ContentValues();
                                        cv.put("user_am_lock", res_amLock);
                                        cv.put("user_am_commission", res_amCommi);
                                        cv.put("user_am_lucky_percent", res_amLucky);
                                        cv.put("user_pm_lock", res_pmLock);
                                        cv.put("user_pm_commission", res_pmCommi);
                                        cv.put("user_pm_lucky_percent", res_pmLucky);
                                        // Targets the session row whose user_id equals userId; the
                                        // result of update is not checked, so a match on zero rows
                                        // still leads to the success toast.
                                        db.update("session",cv, "user_id = " + userId,null);
                                        db.close();
                                    } catch(Exception ex){
                                        ex.printStackTrace();
                                    }
                                    if(loadedLang.equals("mmz")){
                                        // The application context lets the toast outlive the
                                        // activity if the user leaves while the request is
                                        // running.
                                        Toast.makeText(getApplicationContext(),"\u1042\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039\u1000\u102d\u102f \u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b",Toast.LENGTH_LONG).show();
                                    } else if(loadedLang.equals("eng")){
                                        Toast.makeText(getApplicationContext(),"Successfully updated 2D Information.",Toast.LENGTH_LONG).show();
                                    } else{
                                        Toast.makeText(getApplicationContext(),"\u1042\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1000\u102d\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b",Toast.LENGTH_LONG).show();
                                    }
                                } else{
                                    // Non-success status: a generic retry message in the current
                                    // language.
                                    if(loadedLang.equals("mmz")){
                                        Toast.makeText(getApplicationContext(),"\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b",Toast.LENGTH_LONG).show();
                                    } else if(loadedLang.equals("eng")){
                                        Toast.makeText(getApplicationContext(),"Please try again!",Toast.LENGTH_LONG).show();
                                    } else{
                                        Toast.makeText(getApplicationContext(),"\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b",Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or HTTP errors dismiss the spinner and stop the queue, but
                            // give the user no toast, only a logged stack trace.
                            mySpin.dismiss();
                            queue.stop();
                            error.printStackTrace();
                        }
                    });
                    // Each attempt may wait 30000 ms, with Volley's default retry count and
                    // backoff multiplier.
                    jsonOblect.setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(jsonOblect);
                } catch(Exception ex){
                    // Covers failures while building the JSON body or the queue; the exception is
                    // only logged.
                    ex.printStackTrace();
                }
            } else{
                // Offline message, shown as a long toast in the current language.
                if(loadedLang.equals("mmz")){
                    Toast.makeText(EditTwoInfo.this,"\u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039 \u1001\u103a\u102d\u1010\u1039\u1006\u1000\u1039\u1011\u102c\u1038\u1019\u1088\u1019\u101b\u103d\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                } else if(loadedLang.equals("eng")){
                    Toast.makeText(EditTwoInfo.this,"No internet connection!", Toast.LENGTH_LONG).show();
                } else{
                    Toast.makeText(EditTwoInfo.this,"\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a \u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u1011\u102c\u1038\u1019\u103e\u102f\u1019\u101b\u103e\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token; with no focused view it
     * does nothing.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it does not
     * check that the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a TLS socket factory that trusts only the certificate bundled as a raw resource, and
     * also installs it and a hostname check as process-wide defaults for HttpsURLConnection. Any
     * listed exception is logged and null is returned.
     */
    private SSLSocketFactory getSocketFactory(){
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            // The raw resource must hold one X.509 certificate in a form CertificateFactory can
            // parse, or generateCertificate throws CertificateException.
            InputStream caInput = getResources().openRawResource(R.raw.posdays_com);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
                // Logs the certificate subject at error level on every call.
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // The finally closes the resource stream even when parsing fails.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty, initialised keystore; setCertificateEntry throws
            // KeyStoreException on a keystore that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Trust managers from this factory accept only server chains that lead to the single
            // "ca" entry, not the system's default trusted CAs.
            tmf.init(keyStore);

            // Only the API host is accepted
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Logs the negotiated cipher suite each time a hostname is checked.
                    Log.e("CipherUsed", session.getCipherSuite());
                    // compareTo == 0 is an exact, case-sensitive match, so any other hostname,
                    // including a different case, is rejected. Because the verifier is a static
                    // default, it applies to every later HttpsURLConnection in the process that
                    // sets no verifier of its own.
                    return hostname.compareTo("retail.api-host.example") == 0;
                }
            });

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; the null random source lets
            // the provider choose its default.
            context.init(null, tmf.getTrustManagers(), null);
            // Makes this factory the default for every later HttpsURLConnection in the process,
            // not only the Volley queue.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

            // Returns the socket factory of the same context that was just installed as the
            // default.
            return context.getSocketFactory();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so callers receive null when the
        // certificate or TLS setup fails.
        return null;
    }
}
