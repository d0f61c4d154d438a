/*
 * Runs the account registration screen. onCreate reads a language code from the local SQLite
 * database "Rblucky", then sets a matching font asset and caption texts on the screen's views.
 * Three read-only fields are filled from time pickers. On submit, registerBtnAction checks the six
 * inputs in turn and confirms a network is connected. It then POSTs a JSON body through a Volley
 * queue whose TLS factory comes from getSocketFactory. A "success" reply replaces the local
 * session row, records a login_logs row and opens LogInChooseTwoThree. loadedLang is set once in
 * onCreate and read by every later message choice, so onCreate must finish before any click is
 * handled.
 */
package com.dalralio.rubylucky;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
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
 * Views and settings are bound in onCreate and read later by the click listeners and
 * registerBtnAction, so every field here must be assigned before the first callback can fire.
 */
public class Register extends AppCompatActivity {

    /**
     * Base URL read once from the application object. The register path is appended by plain
     * string concatenation, so any path separator must already be at the end of this value.
     */
    String apiUrl;

    /**
     * Language code decided in onCreate. "mmz" and "eng" each select their own text and font,
     * while every other value, including the "mmu" default, falls to the final else branch of each
     * choice.
     */
    String loadedLang;

    /**
     * Input fields. The three lock fields are made non-focusable below and receive text only from
     * their time pickers, as "H:M" strings.
     */
    EditText fnValueLabel, phoneValueLabel, passValueLabel, amLockValueLabel, pmLockValueLabel, lockValueLabel;
    /**
     * Caption views. Their typeface and text are replaced by the language branch in onCreate,
     * while the value fields keep the layout's own font.
     */
    TextView titleLabel, fnTitleLabel, phoneTitleLabel, passTitleLabel, amLockTitleLabel, pmLockTitleLabel, lockTitleLabel;
    Button registerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The cast requires the application object to be a GlobalVariable; any other application
        // class makes this line throw ClassCastException before the screen is built.
        apiUrl = ((GlobalVariable)getApplication()).apiUrlData();

        // Keeps the keyboard closed when the screen opens, even though the first field is an
        // EditText.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        titleLabel = findViewById(R.id.titleLabel);
        fnTitleLabel = findViewById(R.id.fnTitleLabel);
        fnValueLabel = findViewById(R.id.fnValueLabel);
        phoneTitleLabel = findViewById(R.id.phoneTitleLabel);
        phoneValueLabel = findViewById(R.id.phoneValueLabel);
        passTitleLabel = findViewById(R.id.passTitleLabel);
        passValueLabel = findViewById(R.id.passValueLabel);
        registerBtn = findViewById(R.id.registerBtn);
        amLockTitleLabel = findViewById(R.id.amLockTitleLabel);
        amLockValueLabel = findViewById(R.id.amLockValueLabel);
        pmLockTitleLabel = findViewById(R.id.pmLockTitleLabel);
        pmLockValueLabel = findViewById(R.id.pmLockValueLabel);
        lockTitleLabel = findViewById(R.id.lockTitleLabel);
        lockValueLabel = findViewById(R.id.lockValueLabel);

        // Without focus, a tap reaches the click listeners below instead of placing a cursor. The
        // user therefore cannot type a lock time: the field holds picker output or stays empty,
        // and registerBtnAction rejects an empty value.
        amLockValueLabel.setFocusable(false);
        pmLockValueLabel.setFocusable(false);
        lockValueLabel.setFocusable(false);

        amLockValueLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();

                // Each time it opens, the picker starts at the device's current hour and minute,
                // not at the value already shown in the field.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(Register.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // selectedHour arrives as 0 to 23 even though the dialog shows 12-hour
                        // mode (the false argument), and neither part is zero-padded. For example,
                        // 2:05 PM is stored as "14:5" and 9:30 AM as "9:30". This exact string is
                        // what gets sent to the server.
                        amLockValueLabel.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        // Same picker flow as the AM field, with the result written to the PM field in the same
        // unpadded 24-hour form.
        pmLockValueLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(Register.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        pmLockValueLabel.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        // Same picker flow again, feeding the field whose caption reads "3D - Lock Time" in
        // English and is sent as "threeLock".
        lockValueLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(Register.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        lockValueLabel.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        // Kept when the pos_language table has no rows or when reading it throws.
        loadedLang = "mmu";
        SQLiteDatabase myDB = null;
        try {
            // This database file is also used for the session and login_logs writes in
            // registerBtnAction. If the file does not exist yet it is created empty, the SELECT
            // below then throws because the table is missing, and the catch keeps the default
            // code.
            myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

            String selectQuery = "SELECT * FROM pos_language";
            Cursor c = myDB.rawQuery(selectQuery, null);

            // Every row is visited and each one overwrites loadedLang, so with several rows the
            // last row's value wins. Column 0 is taken by position from SELECT *, so it depends on
            // the table's column order.
            if (c.getCount() > 0) {
                if ( c.moveToFirst() ) {
                    do {
                        loadedLang = c.getString(0);
                    } while (c.moveToNext());
                }
            }
            c.close();
            myDB.close();

        } catch(Exception e) {
            e.printStackTrace();
            // The close calls inside the try may not have run when an exception lands here, so the
            // database is closed on this path as well.
            if (myDB != null) myDB.close();
        }
        // Each of the three branches sets a typeface and a text on the same eight views and on the
        // window title. A caption view added later has to be handled in all three branches, or it
        // keeps its layout default in some languages.
        if (loadedLang.equals("mmz")) {
            // The font is loaded from the app's assets by file name each time the screen is
            // created.
            Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");

            String htmltext = "\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u1005\u1039 \u1016\u103c\u1004\u1039\u1037\u1019\u100a\u1039";
            SpannableString s = new SpannableString(htmltext);
            // The span covers the whole title, from 0 to s.length(), so the activity title is
            // drawn in this branch's font rather than the theme's.
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);

            this.titleLabel.setTypeface(myTypeface);
            this.fnTitleLabel.setTypeface(myTypeface);
            this.phoneTitleLabel.setTypeface(myTypeface);
            this.passTitleLabel.setTypeface(myTypeface);
            this.registerBtn.setTypeface(myTypeface);

            this.amLockTitleLabel.setTypeface(myTypeface);
            this.pmLockTitleLabel.setTypeface(myTypeface);
            this.lockTitleLabel.setTypeface(myTypeface);

            this.titleLabel.setText("\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u1005\u1039 \u1016\u103c\u1004\u1039\u1037\u1019\u100a\u1039");
            this.fnTitleLabel.setText(" \u1014\u102c\u1019\u100a\u1039");
            this.phoneTitleLabel.setText(" \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039 (09 \u1015\u102b\u1011\u100a\u1039\u1037\u1031\u1015\u1038\u1015\u102b)");
            this.passTitleLabel.setText(" \u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039");
            this.registerBtn.setText("\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u1005\u1039\u1016\u103c\u1004\u1039\u1037\u101b\u1014\u1039 \u1021\u1010\u100a\u1039\u103b\u1015\u1033\u1019\u100a\u1039");

            this.amLockTitleLabel.setText(" \u1042\u101c\u1036\u102f\u1038 - \u1019\u1014\u1000\u1039 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1021\u1001\u103a\u102d\u1014\u1039");
            this.pmLockTitleLabel.setText(" \u1042\u101c\u1036\u102f\u1038 - \u100a\u1031\u1014 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1021\u1001\u103a\u102d\u1014\u1039");
            this.lockTitleLabel.setText(" \u1043\u101c\u1036\u102f\u1038 - \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1011\u102c\u1038\u1031\u101e\u102c\u1021\u1001\u103a\u102d\u1014\u1039");

        }
        else if (loadedLang.equals("eng")) {
            // English branch: same structure as the other two, with the archivo_narrow.ttf asset
            // and plain English captions.
            Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");

            // Same text as titleLabel gets below, so the window title and the on-screen heading
            // match.
            String htmltext = "Register new account";
            SpannableString s = new SpannableString(htmltext);
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);

            this.titleLabel.setTypeface(myTypeface);
            this.fnTitleLabel.setTypeface(myTypeface);
            this.phoneTitleLabel.setTypeface(myTypeface);
            this.passTitleLabel.setTypeface(myTypeface);
            this.registerBtn.setTypeface(myTypeface);

            this.amLockTitleLabel.setTypeface(myTypeface);
            this.pmLockTitleLabel.setTypeface(myTypeface);
            this.lockTitleLabel.setTypeface(myTypeface);

            this.titleLabel.setText("Register new account");
            this.fnTitleLabel.setText(" Full Name");
            this.phoneTitleLabel.setText(" Phone Number");
            this.passTitleLabel.setText(" Password");
            this.registerBtn.setText("Register");

            this.amLockTitleLabel.setText(" 2D - AM Lock Time");
            this.pmLockTitleLabel.setText(" 2D - PM Lock Time");
            this.lockTitleLabel.setText(" 3D - Lock Time");
        }
        else {
            // Fallback branch, taken for the "mmu" default and for any code other than "mmz" or
            // "eng".
            Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");

            String htmltext = "\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u1005\u103a \u1016\u103d\u1004\u1037\u103a\u1019\u100a\u103a";
            SpannableString s = new SpannableString(htmltext);
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.setTitle(s);

            this.titleLabel.setTypeface(myTypeface);
            this.fnTitleLabel.setTypeface(myTypeface);
            this.phoneTitleLabel.setTypeface(myTypeface);
            this.passTitleLabel.setTypeface(myTypeface);
            this.registerBtn.setTypeface(myTypeface);

            this.amLockTitleLabel.setTypeface(myTypeface);
            this.pmLockTitleLabel.setTypeface(myTypeface);
            this.lockTitleLabel.setTypeface(myTypeface);

            this.titleLabel.setText("\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u1005\u103a \u1016\u103d\u1004\u1037\u103a\u1019\u100a\u103a");
            this.fnTitleLabel.setText(" \u1014\u102c\u1019\u100a\u103a");
            this.phoneTitleLabel.setText(" \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a (09 \u1015\u102b\u1011\u100a\u1037\u103a\u1015\u1031\u1038\u1015\u102b)");
            this.passTitleLabel.setText(" \u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a");
            this.registerBtn.setText("\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u1005\u103a\u1016\u103d\u1004\u1037\u103a\u101b\u1014\u103a \u1021\u1010\u100a\u103a\u1015\u103c\u102f\u1019\u100a\u103a");

            this.amLockTitleLabel.setText(" \u1042\u101c\u102f\u1036\u1038 - \u1019\u1014\u1000\u103a \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1021\u1001\u103b\u102d\u1014\u103a");
            this.pmLockTitleLabel.setText(" \u1042\u101c\u102f\u1036\u1038 - \u100a\u1014\u1031 \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1021\u1001\u103b\u102d\u1014\u103a");
            this.lockTitleLabel.setText(" \u1043\u101c\u102f\u1036\u1038 - \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1011\u102c\u1038\u101e\u1031\u102c\u1021\u1001\u103b\u102d\u1014\u103a");

        }

    }

    /**
     * Bound from the layout's onClick, so it must stay public with a single View parameter. The
     * fields are checked in a fixed order, and only the first empty one is reported before
     * returning.
     */
    public void registerBtnAction(View v) {
        // Hides the keyboard before any toast or spinner appears, so it does not cover them.
        hideSoftKeyboard();

        // Values are used exactly as typed, with no trimming. Because the check below is only for
        // emptiness, a name of " " passes validation and is sent as a single space.
        final String fullname = fnValueLabel.getText().toString();
        final String phone = phoneValueLabel.getText().toString();
        final String password = passValueLabel.getText().toString();
        final String amLock = amLockValueLabel.getText().toString();
        final String pmLock = pmLockValueLabel.getText().toString();
        final String lock = lockValueLabel.getText().toString();

        // Falls back to an empty string when reading the Build field throws. The value is sent as
        // "deviceName", and deviceModel below is sent the same way as "deviceModel".
        String deviceName = "";
        try {
            deviceName = Build.MANUFACTURER;
        } catch(Exception e) {
            e.printStackTrace();
        }
        String deviceModel = "";
        try {
            deviceModel = Build.MODEL;
        } catch(Exception e) {
            e.printStackTrace();
        }

        // length() <= 0 holds only for an empty string. Each branch below picks its toast from
        // loadedLang using the same three-way split as onCreate.
        if (fullname.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast toast= Toast.makeText(this, "\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u101e\u1030 \u1014\u102c\u1019\u100a\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast toast= Toast.makeText(this, "Enter your full name!", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else {
                Toast toast= Toast.makeText(this, "\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u101e\u1030 \u1014\u102c\u1019\u100a\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        else if (phone.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast toast= Toast.makeText(this, "\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u101e\u1030\u104f \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast toast= Toast.makeText(this, "Enter your mobile number!", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else {
                Toast toast= Toast.makeText(this, "\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u101e\u1030\u104f \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        else if (password.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast toast= Toast.makeText(this, "\u101c\u103d\u103a\u1033\u102d\u1094\u101d\u103d\u1000\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast toast= Toast.makeText(this, "Enter your password!", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else {
                Toast toast= Toast.makeText(this, "\u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        else if (amLock.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast toast= Toast.makeText(this, "\u1042\u101c\u1036\u102f\u1038 - \u1019\u1014\u1000\u1039 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1021\u1001\u103a\u102d\u1014\u1039 \u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast toast= Toast.makeText(this, "2D - Choose the lock time for AM!", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else {
                Toast toast= Toast.makeText(this, "\u1042\u101c\u102f\u1036\u1038 - \u1019\u1014\u1000\u103a \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1021\u1001\u103b\u102d\u1014\u103a \u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        else if (pmLock.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast toast= Toast.makeText(this, "\u1042\u101c\u1036\u102f\u1038 - \u100a\u1031\u1014 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1021\u1001\u103a\u102d\u1014\u1039 \u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast toast= Toast.makeText(this, "2D - Choose the lock time for PM!", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else {
                Toast toast= Toast.makeText(this, "\u1042\u101c\u102f\u1036\u1038 - \u100a\u1014\u1031 \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1021\u1001\u103b\u102d\u1014\u103a \u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        else if (lock.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast toast= Toast.makeText(this, "\u1043\u101c\u1036\u102f\u1038 - \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1021\u1001\u103a\u102d\u1014\u1039 \u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast toast= Toast.makeText(this, "3D - Choose the lock time!", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            else {
                Toast toast= Toast.makeText(this, "\u1043\u101c\u102f\u1036\u1038 - \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1021\u1001\u103b\u102d\u1014\u103a \u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        }
        else if (isNetworkAvailable()) {

            // The spinner goes up before the request is built and cannot be cancelled by the user,
            // so only the dismiss calls in the response and error listeners remove it.
            final FragmentManager fm = getSupportFragmentManager();
            MySpinnerDialog fragment = new MySpinnerDialog();
            fragment.show(fm, "");

            fragment.setCancelable(false);

            try {
                // A new queue and socket factory are built on every tap of the button; the queue
                // is stopped when its request has finished. If getSocketFactory returned null,
                // HurlStack receives null for its factory.
                RequestQueue queue = Volley.newRequestQueue(Register.this, new HurlStack(null, getSocketFactory()));
                // The endpoint path is used exactly as written and is joined to apiUrl.
                String url = apiUrl+"register/enluwqufrgfy";
                // Request body. The lock values are the picker strings, such as "14:5", and the
                // third lock field is sent under "threeLock" alongside the device fields read
                // above.
                JSONObject obj = new JSONObject();
                obj.put("fullname", fullname);
                obj.put("mobile", phone);
                obj.put("password", password);
                obj.put("amLock", amLock);
                obj.put("pmLock", pmLock);
                obj.put("threeLock", lock);
                obj.put("deviceName", deviceName);
                obj.put("deviceModel", deviceModel);

                // Volley delivers both listeners on the main thread, which is why they can show
                // toasts, dismiss the dialog and start an activity directly.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject data) {
                        // The queue was built for this one request, so it is stopped as soon as a
                        // reply arrives.
                        queue.stop();
                        try {
                            // Every key is read before status is checked, so each reply, even an
                            // error reply, must carry all twenty fields. getString throws
                            // JSONException for a missing key, and the outer catch then only logs.
                            String status = data.getString("status");
                            String error = data.getString("errorMsg");
                            String userId = data.getString("userId");
                            String userFn = data.getString("userFn");
                            String userMb = data.getString("userMb");
                            String userNorPs = data.getString("userNorPs");
                            String planId = data.getString("planId");
                            String planEnd = data.getString("planEnd");
                            String planLicense = data.getString("planLicense");
                            // These locals shadow the picker strings of the enclosing method. The
                            // session therefore stores the lock times returned by the server, not
                            // the ones the user picked.
                            String amLock = data.getString("amLock");
                            String pmLock = data.getString("pmLock");
                            String amCommi = data.getString("amCommi");
                            String pmCommi = data.getString("pmCommi");
                            String amLuckyPer = data.getString("amLuckyPer");
                            String pmLuckyPer = data.getString("pmLuckyPer");
                            String threeLock = data.getString("threeLock");
                            String threeCommi = data.getString("threeCommi");

                            String threeLuckyMainPer = data.getString("threeLuckyMainPer");
                            String threeLuckyOtherPer = data.getString("threeLuckyOtherPer");
                            String userCreateddatetime = data.getString("userCreated");

                            String logInLogId = data.getString("logInLogId");

                            // Status is compared as an exact, case-sensitive string. "success",
                            // "alrerror" and "tryagainerror" each have their own branch, and
                            // anything else falls to the last one.
                            if (status.equals("success")) {
                                try {
                                    // Opens the same database file that onCreate read the language
                                    // from.
                                    SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

                                    ContentValues sesVal = new ContentValues();
                                    sesVal.put("user_id", userId);
                                    sesVal.put("user_fullname", userFn);
                                    sesVal.put("user_phone", userMb);
                                    sesVal.put("user_plan_id", planId);
                                    sesVal.put("user_plan_enddate", planEnd);
                                    sesVal.put("user_license_code", planLicense);
                                    sesVal.put("user_am_lock", amLock);
                                    sesVal.put("user_pm_lock", pmLock);
                                    sesVal.put("user_am_commission", amCommi);
                                    sesVal.put("user_pm_commission", pmCommi);
                                    sesVal.put("user_am_lucky_percent", amLuckyPer);
                                    sesVal.put("user_pm_lucky_percent", pmLuckyPer);
                                    sesVal.put("user_three_lock", threeLock);
                                    sesVal.put("user_three_commission", threeCommi);
                                    sesVal.put("user_three_main_percent", threeLuckyMainPer);
                                    sesVal.put("user_three_other_percent", threeLuckyOtherPer);
                                    sesVal.put("user_created_datetime", userCreateddatetime);
                                    sesVal.put("user_nor_ps", userNorPs);

                                    // The session row and the login_logs row are written in this
                                    // order before navigating. If an insert throws, the catch
                                    // skips the dismiss and the navigation that follow.
                                    // Only one seller is signed in at a time.
                                    myDB.execSQL("DELETE FROM session");
                                    myDB.insert("session", null, sesVal);

                                    ContentValues logVal = new ContentValues();
                                    // Stores the server's logInLogId next to the new user id,
                                    // tying the local login_logs row to the server's record.
                                    logVal.put("server_id", logInLogId);
                                    logVal.put("user_id", userId);

                                    myDB.insert("login_logs", null, logVal);

                                    myDB.close();

                                    fragment.dismiss();

                                    Intent i = new Intent(getApplicationContext(),LogInChooseTwoThree.class);
                                    // Register is not finished here, so it stays on the back stack
                                    // beneath the new screen.
                                    startActivity(i);
                                } catch(Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else if (status.equals("alrerror")) {
                                // The spinner is dismissed before the toast, and the form keeps
                                // its values, so the user can change only the phone number and
                                // submit again.
                                fragment.dismiss();

                                if (loadedLang.equals("mmz")) {
                                    Toast.makeText(getApplicationContext(), "\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1011\u102c\u1038\u1031\u101e\u102c \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u101e\u100a\u1039 \u1021\u1031\u1000\u102c\u1004\u1039\u1037\u1010\u100a\u1039\u101b\u103d\u102d\u1031\u1014\u103b\u1015\u102e\u1038\u101e\u102c\u1038\u103b\u1016\u1005\u1039\u101e\u100a\u1039\u1037 \u1021\u1010\u103c\u1000\u1039 \u1010\u103b\u1001\u102c\u1038\u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039 \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                }
                                else if (loadedLang.equals("eng")) {
                                    Toast.makeText(getApplicationContext(), "Already have account with your mobile number!", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1011\u102c\u1038\u101e\u1031\u102c \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a\u101e\u100a\u103a \u1021\u1000\u1031\u102c\u1004\u1037\u103a\u1010\u100a\u103a\u101b\u103e\u102d\u1014\u1031\u1015\u103c\u102e\u1038\u101e\u102c\u1038\u1016\u103c\u1005\u103a\u101e\u100a\u1037\u103a \u1021\u1010\u103d\u1000\u103a \u1010\u1001\u103c\u102c\u1038\u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                }
                            }
                            else if (status.equals("tryagainerror")) {
                                // A "tryagainerror" reply shows the same try-again message as the
                                // final branch and leaves all entered values in place.
                                fragment.dismiss();

                                if (loadedLang.equals("mmz")) {
                                    Toast.makeText(getApplicationContext(), "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                }
                                else if (loadedLang.equals("eng")) {
                                    Toast.makeText(getApplicationContext(), "Please try again!", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                // Handles any status not matched above, such as an empty string,
                                // with the same message as "tryagainerror".
                                fragment.dismiss();

                                if (loadedLang.equals("mmz")) {
                                    Toast.makeText(getApplicationContext(), "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                }
                                else if (loadedLang.equals("eng")) {
                                    Toast.makeText(getApplicationContext(), "Please try again!", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch(Exception e){
                            // Catches JSON read failures and any other exception from the branches
                            // above. Nothing is shown to the user here; the exception is only
                            // logged.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs on transport failures, non-2xx replies, TLS or hostname rejection,
                        // and timeouts after the 30 s limit. It closes the spinner, stops the
                        // queue and logs, with no toast, so the user only sees the spinner go
                        // away.
                        fragment.dismiss();
                        queue.stop();
                        error.printStackTrace();
                    }
                });
                // The attempt waits up to 30000 ms (30 s) and is not retried, so a slow server does
                // not receive the same registration twice.
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queuing returns at once. The network call runs on Volley's worker threads, and
                // registerBtnAction ends with the spinner still showing.
                queue.add(request);
            }
            catch(Exception e) {
                // Reached when building the queue or the JSON body throws. The exception is logged
                // and nothing else happens.
                e.printStackTrace();
            }
        }
        else {
            // Offline branch: shows a no-connection message in the loaded language and sends
            // nothing.
            if (loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039 \u1001\u103a\u102d\u1010\u1039\u1006\u1000\u1039\u1011\u102c\u1038\u1019\u1088\u1019\u101b\u103d\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                return;
            }
            else if (loadedLang.equals("eng")) {
                Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
                return;
            }
            else {
                Toast.makeText(this, "\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a \u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u1011\u102c\u1038\u1019\u103e\u102f\u1019\u101b\u103e\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Uses the window token of the currently focused view. When no view has focus it does nothing,
     * which is why it can be called freely from every click handler.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which yields false here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a TLS socket factory whose only trust anchor is the certificate bundled as a raw
     * resource. As a side effect, each call also replaces the process-wide HttpsURLConnection
     * hostname verifier and socket factory. registerBtnAction calls it once per submission.
     */
    private SSLSocketFactory getSocketFactory() {

        try {

            // Parses the raw resource as a single X.509 certificate.
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = getResources().openRawResource(R.raw.posdays_com);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
                // Logs the certificate's subject name at error level every time this method runs.
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {
                // The finally block closes the resource stream even when parsing throws.
                caInput.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty keystore, so the entry under alias "ca" is its
            // only content. A server chain that does not lead to this certificate fails during the
            // TLS handshake.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers made here check server chains only against the keystore built
            // above, not against the device's system certificates.
            tmf.init(keyStore);


            // Installed as the default for every HttpsURLConnection created afterwards in the
            // process, not only for this queue. compareTo(...) == 0 is exact, case-sensitive
            // equality, so only that literal host name is accepted.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @SuppressLint("LongLogTag")
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Logs the negotiated cipher suite each time a host name is checked.
                    Log.e("CipherUsed", session.getCipherSuite());
                    return hostname.compareTo("server.example")==0; //The Hostname of your server..
                }
            });

            // Create an SSLContext that uses the TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null for key managers means no client certificate is offered, and passing
            // null for the random source uses the platform default.
            context.init(null, tmf.getTrustManagers(), null);

            // Also replaces the process-wide default factory on every call, matching the factory
            // returned below.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

            // Returns a factory from the same context as the default just installed, so
            // connections through HurlStack and through plain HttpsURLConnection use the same
            // trust settings.
            return context.getSocketFactory();

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            // FileNotFoundException has to be listed before IOException, its superclass, because
            // Java rejects a subclass catch placed after its superclass.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Reached only after one of the catches above has logged its exception.
        return null;

    }

}
