/*
 * Lets the user stored in the session table edit their lock time, commission percent, main prize
 * percent and other prize percent, using the local "Rblucky" SQLite database and a remote API.
 * onCreate reads a language code from pos_language to pick a font and the label texts, then fills
 * the four inputs and userId from the single session row. updateBtnAction checks that no input is
 * empty and posts the four values as JSON through a Volley queue. That queue's HTTPS stack, built
 * by getSocketFactory, trusts only a certificate bundled as a raw resource. On a "success" status
 * the values the server sends back are written into the session row, so the next visit loads them.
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
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Activity state lives in its fields: the views found in onCreate, plus apiUrl, userId and
 * loadedLang, which updateBtnAction and its response callbacks read later.
 */
public class EditThreeInfo extends AppCompatActivity {

    TextView titleLabel, lockTitleLabel, commiTitleLabel,mainTitleLabel,otherTitleLabel;
    EditText lockValueLabel, commiValueLabel,mainValueLabel,otherValueLabel;
    Button updateBtn;

    /**
     * loadedLang picks one of three branches wherever text is shown: "mmz", "eng", or any other
     * value, which falls to the last branch. userId stays "" unless the session table holds
     * exactly one row.
     */
    String apiUrl, userId, loadedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_three_info);

        titleLabel = findViewById(R.id.titleLabel);
        lockTitleLabel = findViewById(R.id.lockTitleLabel);
        lockValueLabel = findViewById(R.id.lockValueLabel);
        commiTitleLabel = findViewById(R.id.commiTitleLabel);
        commiValueLabel = findViewById(R.id.commiValueLabel);
        mainTitleLabel = findViewById(R.id.mainTitleLabel);
        mainValueLabel = findViewById(R.id.mainValueLabel);
        otherTitleLabel = findViewById(R.id.otherTitleLabel);
        otherValueLabel = findViewById(R.id.otherValueLabel);
        updateBtn = findViewById(R.id.updateBtn);

        // Because the field is not focusable, a tap goes to the click listener below and opens the
        // time picker rather than the keyboard. The field is filled only through that picker or
        // from the session row.
        lockValueLabel.setFocusable(false);

        // The endpoint path is appended directly to this value, so any separator must already be
        // part of it.
        apiUrl = ((GlobalVariable)getApplication()).apiUrlData();
        userId = "";
        // Keeps the keyboard closed when the screen opens, even though the other three fields can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // This is the default when pos_language is empty or unreadable. It matches neither "mmz"
        // nor "eng", so it selects the final branch of each language check.
        loadedLang = "mmu";
        SQLiteDatabase mydatabase = null;
        try {
            mydatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // Every row overwrites loadedLang, so with several rows the first column of the last
            // row read wins. SELECT * relies on the code being in column 0.
            Cursor resultSet = mydatabase.rawQuery("SELECT * FROM pos_language", null);
            if (resultSet.getCount() > 0) {
                if (resultSet.moveToFirst()) {
                    do {
                        loadedLang = resultSet.getString(0);
                    } while (resultSet.moveToNext());
                }
            }
            resultSet.close();
            mydatabase.close();
        } catch (Exception er) {
            er.printStackTrace();
            if (mydatabase != null) mydatabase.close();
        }

        // Each branch loads a different font asset and applies it to the action-bar title, through
        // a span, and to every label and the button. The four value fields keep their own
        // typeface.
        if (loadedLang.equals("mmz")) {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString SpanString = new SpannableString("\u1043\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            // The span runs from 0 to the title's length with SPAN_INCLUSIVE_INCLUSIVE, so every
            // character of the title is styled. CustomTypefaceSpan is given an empty family name
            // and the loaded typeface.
            SpanString.setSpan(new CustomTypefaceSpan("", typeface), 0, SpanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(SpanString);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            lockTitleLabel.setTypeface(typeface);
            commiTitleLabel.setTypeface(typeface);
            mainTitleLabel.setTypeface(typeface);
            otherTitleLabel.setTypeface(typeface);
            updateBtn.setTypeface(typeface);

            titleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            lockTitleLabel.setText(" \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039");
            commiTitleLabel.setText(" \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039 \u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            mainTitleLabel.setText(" \u1012\u1032\u1037\u101c\u1039\u1021\u1011\u102d \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            otherTitleLabel.setText(" \u1010\u103c\u1012\u1039\u1021\u1011\u102d \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038");
            updateBtn.setText("\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u1019\u100a\u1039");
        } else if (loadedLang.equals("eng")) {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString SpanString = new SpannableString("Edit 3D Information");
            SpanString.setSpan(new CustomTypefaceSpan("", typeface), 0, SpanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(SpanString);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            lockTitleLabel.setTypeface(typeface);
            commiTitleLabel.setTypeface(typeface);
            mainTitleLabel.setTypeface(typeface);
            otherTitleLabel.setTypeface(typeface);
            updateBtn.setTypeface(typeface);

            titleLabel.setText("Edit 3D Information");
            lockTitleLabel.setText(" Lock Time");
            commiTitleLabel.setText(" Commission Percent");
            mainTitleLabel.setText(" Main Prize Percent");
            otherTitleLabel.setText(" Other Prize Percent");
            updateBtn.setText("Update");
        } else {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString SpanString = new SpannableString("\u1043\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            SpanString.setSpan(new CustomTypefaceSpan("", typeface), 0, SpanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(SpanString);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            lockTitleLabel.setTypeface(typeface);
            commiTitleLabel.setTypeface(typeface);
            mainTitleLabel.setTypeface(typeface);
            otherTitleLabel.setTypeface(typeface);
            updateBtn.setTypeface(typeface);

            titleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            lockTitleLabel.setText(" \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a");
            commiTitleLabel.setText(" \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a \u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            mainTitleLabel.setText(" \u1012\u1032\u1037\u101c\u103a\u1021\u1011\u102d \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            otherTitleLabel.setText(" \u1010\u103d\u1012\u103a\u1021\u1011\u102d \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038\u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038");
            updateBtn.setText("\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1019\u100a\u103a");
        }

        lockValueLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the keyboard if one of the other fields had focus before the dialog
                // opens.
                hideSoftKeyboard();

                // The picker starts at the device's current time, not at the value already in the
                // field.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // The final false selects 12-hour display, but onTimeSet still receives
                // selectedHour in the range 0 to 23.
                TimePickerDialog mTimePicker = new TimePickerDialog(EditThreeInfo.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour,
                                                  int selectedMinute) {
                                // Neither part is zero-padded: picking 9:05 stores "9:5", while
                                // 14:30 stores "14:30". This text is what updateBtnAction later
                                // sends as lockValue.
                                lockValueLabel.setText(selectedHour + ":" + selectedMinute);
                            }
                        }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        // mydatabase is reused from the language lookup and reopened here, because that block
        // closed it.
        Cursor resultSet = null;
        try {
            mydatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            resultSet = mydatabase.rawQuery("SELECT * FROM session", null);
            // The fields are filled only when the session table has exactly one row. Zero or
            // several rows leave all four inputs empty and userId as "".
            if (resultSet.getCount() == 1) {
                if (resultSet.moveToFirst()) {
                    do {

                        // Column 0 holds the user id that is later posted as userId and used as
                        // the user_id match when saving the server's reply.
                        userId = resultSet.getString(0);

                        // (13)lock time (14)commi (15)main percent (16)other percent
                        String lockTime = resultSet.getString(12);
                        String commiAmount = resultSet.getString(13);
                        String mainPercent = resultSet.getString(14);
                        String otherPercent = resultSet.getString(15);

                        // Keeps the first five characters, so "17:30:00" becomes "17:30". A value
                        // shorter than five characters, or null, throws here. The catch below then
                        // takes over, and the three fields set after this line stay empty.
                        lockValueLabel.setText(lockTime.substring(0,5));
                        commiValueLabel.setText(commiAmount);
                        mainValueLabel.setText(mainPercent);
                        otherValueLabel.setText(otherPercent);

                    } while (resultSet.moveToNext());
                }
            }
            resultSet.close();
            mydatabase.close();
        } catch (Exception er) {
            er.printStackTrace();
            if (resultSet != null) resultSet.close();
            if (mydatabase != null) mydatabase.close();
        }

    }

    /**
     * Runs the whole update: it checks the four texts in order, posts them if a network is up, and
     * handles the reply asynchronously in the Volley callbacks.
     */
    public void updateBtnAction(View view) {

        hideSoftKeyboard();

        // The texts are read once here, so edits made while the request is in flight do not change
        // what is sent.
        String lockTime = lockValueLabel.getText().toString();
        String commiPrecent = commiValueLabel.getText().toString();
        String mianPercent = mainValueLabel.getText().toString();
        String otherPercent = otherValueLabel.getText().toString();

        // Only emptiness is checked, in the order lock, commission, main, other. The first empty
        // field shows a short toast in the chosen language and nothing is sent. Whitespace or
        // non-numeric text passes.
        if (lockTime.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(EditThreeInfo.this, "\u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038 \u1001\u103c\u1004\u1039\u1037\u103b\u1015\u1033\u1019\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(EditThreeInfo.this, "Enter the lock time!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditThreeInfo.this, "\u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038 \u1001\u103d\u1004\u1037\u103a\u1015\u103c\u102f\u1019\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if (commiPrecent.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(EditThreeInfo.this, "\u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039 \u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(EditThreeInfo.this, "Enter the commission percent!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditThreeInfo.this, "\u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a \u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if (mianPercent.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(EditThreeInfo.this, "\u1012\u1032\u1037\u101c\u1039\u1021\u1011\u102d \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038 \u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f\u103b\u1016\u100a\u1037\u1039\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(EditThreeInfo.this, "Enter the main prize percent!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditThreeInfo.this, "\u1012\u1032\u1037\u101c\u103a\u1021\u1011\u102d \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038 \u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else if (otherPercent.length() <= 0) {
            if (loadedLang.equals("mmz")) {
                Toast.makeText(EditThreeInfo.this, "\u1010\u103c\u1012\u1039\u1021\u1011\u102d \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038 \u101b\u102c\u1001\u102d\u102f\u1004\u1039\u108f\u1088\u1014\u1039\u1038\u1000\u102d\u102f\u103b\u1016\u100a\u1037\u1039\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            } else if (loadedLang.equals("eng")) {
                Toast.makeText(EditThreeInfo.this, "Enter the other prize percent!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditThreeInfo.this, "\u1010\u103d\u1012\u103a\u1021\u1011\u102d \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038 \u101b\u102c\u1001\u102d\u102f\u1004\u103a\u1014\u103e\u102f\u1014\u103a\u1038\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The check only looks at the active network's connected state. A connected network
            // that cannot reach the server still goes on to the request and ends in the error
            // listener.
            if (isNetworkAvailable() == true) {
                FragmentManager fm = this.getSupportFragmentManager();
                final MySpinnerDialog mySpin = new MySpinnerDialog();
                // The spinner is shown before the request and made non-cancelable, so it stays
                // until one of the two listeners dismisses it.
                mySpin.show(fm, "");
                mySpin.setCancelable(false);

                try {
                    // getSocketFactory also installs process-wide HttpsURLConnection defaults each
                    // time it runs. If it fails, it returns null and the stack is given null.
                    HurlStack hurlStack = new HurlStack(null, getSocketFactory());
                    // A new RequestQueue is created per update and stopped when its request has
                    // finished.
                    RequestQueue requestQueue = Volley.newRequestQueue(EditThreeInfo.this, hurlStack);

                    String url = apiUrl + "profile/lpjmdyxezqze";

                    // These keys are the field names in the request body. All values are strings,
                    // so the percents are sent as typed text, for example "10" rather than the
                    // number 10.
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("userId", userId);
                    params.put("lockValue", lockTime);
                    params.put("commiValue", commiPrecent);
                    params.put("mainValue", mianPercent);
                    params.put("otherValue", otherPercent);

                    // The map becomes a flat JSON object of five string members, sent as the POST
                    // body.
                    JSONObject postData = new JSONObject(params);
                    JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, postData, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Any JSONException in this block is caught below; the spinner is
                            // dismissed first, so a malformed response still clears it.
                            try {
                                mySpin.dismiss();
                                // Stopping here ends this update's own queue; a later update
                                // builds a new one.
                                requestQueue.stop();
                                // getString throws when a key is absent, so the reply must carry
                                // all six keys, errorMsg included, even though its value is
                                // discarded. If any key is missing, both the database write and
                                // every toast are skipped.
                                String resStatus = response.getString("status");
                                response.getString("errorMsg");
                                String resLock = response.getString("resLock");
                                String resCommi = response.getString("resCommi");
                                String resMain = response.getString("resMain");
                                String resOther = response.getString("resOther");

                                // Only the exact string "success" counts. Any other status shows
                                // the try-again toast and leaves the session row untouched.
                                if (resStatus.equals("success")) {

                                    try {
                                        // The stored values come from the server's reply, not from
                                        // the input fields, so the next onCreate shows what the
                                        // server returned.
                                        SQLiteDatabase mydatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

                                        ContentValues cv = new ContentValues();
                                        cv.put("user_three_lock", resLock);
                                        cv.put("user_three_commission", resCommi);
                                        cv.put("user_three_main_percent", resMain);
                                        cv.put("user_three_other_percent", resOther);

                                        // The row is matched by the userId loaded in onCreate. If
                                        // that id is "" or no row has that user_id, no row changes
                                        // and no error is raised.
                                        mydatabase.update("session", cv, "user_id = ?", new String[]{userId});
                                        mydatabase.close();
                                    } catch (Exception er) {
                                        er.printStackTrace();
                                    }
                                    try {
                                        if (loadedLang.equals("mmz")) {
                                            Toast.makeText(getApplicationContext(), "\u1043\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039\u1000\u102d\u102f \u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                                        } else if (loadedLang.equals("eng")) {
                                            Toast.makeText(getApplicationContext(), "Successfully updated 3D Information.", Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "\u1043\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1000\u102d\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception er) {
                                        er.printStackTrace();
                                    }
                                } else {
                                    if (loadedLang.equals("mmz")) {
                                        Toast.makeText(getApplicationContext(), "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                    } else if (loadedLang.equals("eng")) {
                                        Toast.makeText(getApplicationContext(), "Please try again!", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Timeouts, HTTP errors and TLS failures all land here. The spinner is
                            // cleared and the queue stopped, but no message is shown to the user.
                            mySpin.dismiss();
                            requestQueue.stop();
                            error.printStackTrace();
                        }
                    });

                    // Each attempt times out after 30000 ms and one retry is allowed. With
                    // Volley's default multiplier of 1, the retry's timeout grows to 60000 ms, so
                    // a server that never answers keeps the spinner up for about 90 seconds.
                    postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(postRequest);

                } catch (Exception er) {
                    er.printStackTrace();
                }

            } else {
                if (loadedLang.equals("mmz")) {
                    Toast.makeText(EditThreeInfo.this, "\u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039 \u1001\u103a\u102d\u1010\u1039\u1006\u1000\u1039\u1011\u102c\u1038\u1019\u1088\u1019\u101b\u103d\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                } else if (loadedLang.equals("eng")) {
                    Toast.makeText(EditThreeInfo.this, "No internet connection!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(EditThreeInfo.this, "\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a \u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u1011\u102c\u1038\u1019\u103e\u102f\u1019\u101b\u103e\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Does nothing when no view has focus; otherwise it asks the input method manager to hide the
     * keyboard for that view's window.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a TLS socket factory whose trust store holds only the certificate in the raw
     * resource, so a server chain that does not lead to it is rejected. It also sets the
     * process-wide default hostname verifier and socket factory for HttpsURLConnection, which
     * affect every such connection opened afterward. Any caught exception is printed and null is
     * returned.
     */
    private SSLSocketFactory getSocketFactory() {

        try {

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // The stream is closed in the finally block even when parsing the certificate fails.
            InputStream caInput = getResources().openRawResource(R.raw.posdays_com);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
                Log.e("CERT", "ca=" + ((X509Certificate)ca).getSubjectDN());
            } finally {
                caInput.close();
            }

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore ks = KeyStore.getInstance(keyStoreType);
            // load(null, null) creates an empty store. Without it, setCertificateEntry would throw
            // KeyStoreException because the store was never initialized.
            ks.load(null, null);
            ks.setCertificateEntry("ca", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers made from this store accept only chains anchored at the single
            // "ca" entry.
            tmf.init(ks);

            // Volley's HurlStack opens HttpsURLConnection instances, which pick up this default
            // verifier. It logs the cipher suite and accepts a session only when the hostname
            // equals one fixed name exactly, with a case-sensitive compareTo.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    Log.e("CipherUsed", sslSession.getCipherSuite());
                    return hostname.compareTo("retail.shop.example")==0;
                }
            });

            SSLContext context = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is offered; a null
            // SecureRandom uses the default source.
            context.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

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


        // Reached only after one of the caught exceptions above has been printed.
        return null;
    }

}
