/*
 * Lets a signed-in user change their full name and mobile number and send the change to a server.
 * On creation, the screen reads a language code and the single session row from the local
 * "Rblucky" SQLite database. The language code picks a typeface and the label texts, and the
 * session row fills the two edit fields. Tapping update checks both fields and connectivity, then
 * posts them with the stored user id through a Volley queue built on a socket factory that trusts
 * one bundled certificate. A "success" reply writes the returned name and phone back into the
 * session row, while every other outcome only shows a toast.
 */
package com.dalralio.rubylucky;

import android.app.Activity;
import android.content.ContentValues;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class EditProfile extends AppCompatActivity {

    /**
     * apiUrl is the base address to which the endpoint path is appended. loadedLang holds the
     * language code that every text, toast and typeface branch in this class compares against.
     */
    String apiUrl, loadedLang;
    /**
     * Stays empty unless the session table holds exactly one row. It is sent as userId in the
     * request body and also used in the local update's where clause.
     */
    String userId;
    TextView profileTitleLabel;
    TextView nameTitleLabel;
    EditText nameValueLabel;
    TextView phoneTitleLabel;
    EditText phoneValueLabel;
    Button updateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        // The cast requires the Application object to be a GlobalVariable; otherwise it throws
        // ClassCastException before any view is bound.
        apiUrl = ((GlobalVariable)getApplication()).apiUrlData();
        userId = "";

        // Keeps the soft keyboard closed on entry even though the screen opens with two edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        profileTitleLabel = findViewById(R.id.profileTitleLabel);
        nameTitleLabel = findViewById(R.id.nameTitleLabel);
        nameValueLabel = findViewById(R.id.nameValueLabel);
        phoneTitleLabel = findViewById(R.id.phoneTitleLabel);
        phoneValueLabel = findViewById(R.id.phoneValueLabel);
        updateBtn = findViewById(R.id.updateBtn);

        // Fallback used when the database can't be read or pos_language is empty. Being neither
        // "mmz" nor "eng", it selects the final branch below, which uses pyidaungsu.ttf.
        loadedLang = "mmu";
        SQLiteDatabase myDB = null;
        try {
            myDB = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            String quryMySetting = "SELECT * FROM pos_language";
            Cursor myResult = myDB.rawQuery(quryMySetting, null);
            // The loop walks every row and overwrites loadedLang each time, so with several rows
            // the first column of the last row wins. For example, rows "eng" then "mmz" leave
            // loadedLang as "mmz".
            if(myResult.getCount() > 0) {
                if (myResult.moveToFirst()) {
                    do {
                        loadedLang = myResult.getString(0);
                    } while (myResult.moveToNext());
                }
            }
            myResult.close();
            myDB.close();
        }catch (Exception e){
            // Any failure, such as a missing table, only prints the trace, so loadedLang keeps its
            // default and the screen still builds.
            e.printStackTrace();
            if (myDB != null) myDB.close();
        }

        // There are three branches: "mmz" uses zawgyi_one.ttf, "eng" uses archivo_narrow.ttf, and
        // any other code uses pyidaungsu.ttf. Each one sets the action bar title, the bold
        // heading, both field labels and the button text in that typeface.
        if(loadedLang.equals("mmz")) {
            Typeface zawgyiTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString spannableString = new SpannableString("\u1000\u102d\u102f\u101a\u1039\u1031\u101b\u1038 \u1021\u1000\u103a\u1025\u1039\u1038\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            // The span runs from index 0 to the full length, so the whole title string set below
            // is drawn in the asset font rather than the default one.
            spannableString.setSpan(new CustomTypefaceSpan("", zawgyiTypeFace), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(spannableString);
            profileTitleLabel.setTypeface(zawgyiTypeFace, Typeface.BOLD);
            nameTitleLabel.setTypeface(zawgyiTypeFace);
            phoneTitleLabel.setTypeface(zawgyiTypeFace);
            updateBtn.setTypeface(zawgyiTypeFace);

            profileTitleLabel.setText("\u1000\u102d\u102f\u101a\u1039\u1031\u101b\u1038 \u1021\u1000\u103a\u1025\u1039\u1038\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            nameTitleLabel.setText(" \u1014\u102c\u1019\u100a\u1039");
            phoneTitleLabel.setText(" \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039");
            updateBtn.setText("\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")){
            Typeface engTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString spannableString = new SpannableString("Edit Profile");
            spannableString.setSpan(new CustomTypefaceSpan("", engTypeFace), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(spannableString);
            profileTitleLabel.setTypeface(engTypeFace, Typeface.BOLD);
            nameTitleLabel.setTypeface(engTypeFace);
            phoneTitleLabel.setTypeface(engTypeFace);
            updateBtn.setTypeface(engTypeFace);

            profileTitleLabel.setText("Edit Profile");
            nameTitleLabel.setText(" Full Name");
            phoneTitleLabel.setText(" Mobile Number");
            updateBtn.setText("Save");
        }else{
            Typeface myanTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString spannableString = new SpannableString("\u1000\u102d\u102f\u101a\u103a\u101b\u1031\u1038 \u1021\u1000\u103b\u1009\u103a\u1038\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            spannableString.setSpan(new CustomTypefaceSpan("", myanTypeFace), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(spannableString);
            profileTitleLabel.setTypeface(myanTypeFace, Typeface.BOLD);
            nameTitleLabel.setTypeface(myanTypeFace);
            phoneTitleLabel.setTypeface(myanTypeFace);
            updateBtn.setTypeface(myanTypeFace);

            profileTitleLabel.setText("\u1000\u102d\u102f\u101a\u103a\u101b\u1031\u1038 \u1021\u1000\u103b\u1009\u103a\u1038\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            nameTitleLabel.setText(" \u1014\u102c\u1019\u100a\u103a");
            phoneTitleLabel.setText(" \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a");
            updateBtn.setText("\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1019\u100a\u103a");
        }

        try{
            // The first block closed myDB, so the same variable is reopened here for the session
            // query.
            myDB = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            String query = "SELECT * FROM session";
            Cursor myResult = myDB.rawQuery(query, null);
            // The fields are filled only when exactly one session row exists, so the do-while body
            // runs once. With zero or several rows, userId stays empty and both fields stay blank.
            // Columns are read by position as id, full name, then phone.
            if(myResult.getCount() == 1) {
                if (myResult.moveToFirst()) {
                    do {
                        userId = myResult.getString(0);
                        String fullUserName = myResult.getString(1);
                        String mobileNumber = myResult.getString(2);
                        nameValueLabel.setText(fullUserName);
                        phoneValueLabel.setText(mobileNumber);
                    } while (myResult.moveToNext());
                }
            }
            myResult.close();
            myDB.close();
        }catch (Exception e){
            e.printStackTrace();
            if (myDB != null) myDB.close();
        }
    }

    /**
     * The View argument is not used. Checks run in order: empty name, empty phone, then
     * connectivity. Only the first failing check shows a toast, in the language from loadedLang,
     * and then nothing is sent.
     */
    public void updateBtnAction(View v) {
        hideSoftKeyboard();
        String nameField = nameValueLabel.getText().toString();
        String phoneField = phoneValueLabel.getText().toString();
        // length() <= 0 is true only for an empty string, so a name made only of spaces passes
        // this check.
        if(nameField.length() <= 0){
            if(loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1014\u102c\u1019\u100a\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }else if(loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter your full name!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "\u1014\u102c\u1019\u100a\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        }else if(phoneField.length() <= 0){
            if(loadedLang.equals("mmz")) {
                Toast.makeText(this, "\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1019\u100a\u1039\u1037 \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }else if(loadedLang.equals("eng")) {
                Toast.makeText(this, "Please enter your mobile number!", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1019\u100a\u1037\u103a \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
        }else{
            if (isNetworkAvailable()) {
                FragmentManager fm = getSupportFragmentManager();
                // The dialog is made non-cancelable, so it stays up until one of the two Volley
                // listeners below dismisses it.
                final MySpinnerDialog mySpin = new MySpinnerDialog();
                mySpin.show(fm, "");
                mySpin.setCancelable(false);
                try {
                    // A new RequestQueue and a new pinned socket factory are created on every tap;
                    // the queue is stopped when its request has finished.
                    RequestQueue requestQueue = Volley.newRequestQueue(this, new HurlStack(null, getSocketFactory()));
                    // The path has no leading separator, so apiUrl must end with one for the
                    // joined URL to be well formed.
                    String url = apiUrl + "profile/wbptgaxomsvn";
                    // The body carries the keys userId, nameValue and mobileValue. The reply is
                    // expected to carry status, errorMsg, resFull and resPhone.
                    JSONObject postparams = new JSONObject();
                    postparams.put("userId", userId);
                    postparams.put("nameValue", nameField);
                    postparams.put("mobileValue", phoneField);

                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The spinner is dismissed and the queue stopped before any
                                // parsing. That way a reply missing a key, where getString throws
                                // into the catch below, still frees the screen, though then no
                                // toast is shown.
                                mySpin.dismiss();
                                requestQueue.stop();
                                String resStatus = response.getString("status");
                                // The value of errorMsg is discarded, but the call still requires
                                // the key to be present. A reply without it jumps to the catch and
                                // the user sees no message.
                                response.getString("errorMsg");
                                String resFull = response.getString("resFull");
                                String resPhone = response.getString("resPhone");
                                // "success" saves the reply and confirms it, "phoneerror" reports
                                // that the number is already in use, and any other status shows a
                                // try-again message.
                                if (resStatus.equals("success")) {
                                    try {
                                        // The session row is updated with the values the server
                                        // returned, not the typed ones. A local failure is only
                                        // printed, and the success toast still appears after it.
                                        SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
                                        ContentValues cv = new ContentValues();
                                        cv.put("user_fullname", resFull);
                                        cv.put("user_phone", resPhone);
                                        // The where clause matches user_id against the userId read
                                        // in onCreate.
                                        myDB.update("session", cv, "user_id = " + userId, null);
                                        myDB.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (loadedLang.equals("mmz")) {
                                        // getApplicationContext() is used because inside this
                                        // anonymous listener the keyword this refers to the
                                        // listener, not the activity.
                                        Toast.makeText(getApplicationContext(), "\u1000\u102d\u102f\u101a\u1039\u1031\u101b\u1038 \u1021\u1000\u103a\u1025\u1039\u1038\u1000\u102d\u102f\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                                    } else if (loadedLang.equals("eng")) {
                                        Toast.makeText(getApplicationContext(), "Successfully updated your profile.", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "\u1000\u102d\u102f\u101a\u103a\u101b\u1031\u1038 \u1021\u1000\u103b\u1009\u103a\u1038\u1000\u102d\u102f\u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                                    }
                                } else if (resStatus.equals("phoneerror")) {
                                    if (loadedLang.equals("mmz")) {
                                        Toast.makeText(getApplicationContext(), "\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1011\u102c\u1038\u1031\u101e\u102c \u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039\u1010\u100a\u1039\u101b\u103d\u102d\u1031\u1014\u103b\u1015\u102e\u1038\u101e\u102c\u1038\u103b\u1016\u1005\u1039\u101e\u100a\u1039\u1037\u1021\u1010\u103c\u1000\u1039 \u1010\u103b\u1001\u102c\u1038\u1014\u1036\u1015\u1010\u1039 \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                    } else if (loadedLang.equals("eng")) {
                                        Toast.makeText(getApplicationContext(), "Phone number is already existing! Please try another one!", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1011\u102c\u1038\u101e\u1031\u102c \u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a\u1010\u100a\u103a\u101b\u103e\u102d\u1014\u1031\u1015\u103c\u102e\u1038\u101e\u102c\u1038\u1016\u103c\u1005\u103a\u101e\u100a\u1037\u103a\u1021\u1010\u103d\u1000\u103a \u1010\u1001\u103c\u102c\u1038\u1014\u1036\u1015\u1010\u103a \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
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
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error, the spinner closes and the queue stops,
                            // but the user gets no toast; the error is only printed.
                            mySpin.dismiss();
                            requestQueue.stop();
                            error.printStackTrace();
                        }
                    });

                    // Each attempt waits up to 30000 ms. The retry count and backoff multiplier
                    // are Volley's defaults, and DefaultRetryPolicy lengthens the timeout by that
                    // multiplier on each retry.
                    int socketTimeout = 30000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    objectRequest.setRetryPolicy(policy);

                    // Volley.newRequestQueue starts the queue when it creates it, so adding the
                    // request is what begins sending.
                    requestQueue.add(objectRequest);
                } catch (Exception ex) {
                    // A failure while building the request, such as getSocketFactory or
                    // JSONObject.put throwing, lands here and is only printed.
                    ex.printStackTrace();
                }
            } else {
                // Reached when no connected network was found, before any spinner or request is
                // created.
                if (loadedLang.equals("mmz")) {
                    Toast.makeText(this, "\u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039 \u1001\u103a\u102d\u1010\u1039\u1006\u1000\u1039\u1011\u102c\u1038\u1019\u1088\u1019\u101b\u103d\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                } else if (loadedLang.equals("eng")) {
                    Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a \u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u1011\u102c\u1038\u1019\u103e\u102f\u1019\u101b\u103e\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The keyboard is hidden through the focused view's window token, so when nothing has focus
     * the method does nothing.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It says
     * nothing about whether the API host answers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a TLS socket factory whose trust manager accepts only the certificate in the raw
     * resource posdays_com. It does this by loading that certificate into an empty in-memory
     * KeyStore under the alias "ca".
     */
    private SSLSocketFactory getSocketFactory() {
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            Certificate ca;
            InputStream caInput = getResources().openRawResource(R.raw.posdays_com);
            try {
                ca = cf.generateCertificate(caInput);
                // The subject is logged at error level. The cast holds because the factory was
                // created for X.509.
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            }finally {
                // The resource stream is closed in finally, whether or not parsing the certificate
                // succeeded.
                caInput.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty keystore. Without it, setCertificateEntry
            // would throw KeyStoreException because the store is not loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // Installs a process-wide default hostname verifier for HttpsURLConnection. It accepts
            // a hostname only when compareTo returns 0, which means an exact, case-sensitive match
            // with the fixed host string. It also logs the negotiated cipher suite on every check.
            // Because this is static state, it applies to every HttpsURLConnection in the app from
            // the first call onward.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    Log.e("CipherUsed", session.getCipherSuite());
                    return hostname.compareTo("api.server.example")==0; //The Hostname of your server...
                }
            });
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the context use its default source.
            context.init(null, tmf.getTrustManagers(), null);
            // The same factory also becomes the process-wide default for HttpsURLConnection,
            // besides being returned for the HurlStack.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            return context.getSocketFactory();
        }catch (CertificateException e) {
            e.printStackTrace();
        }catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (KeyStoreException e) {
            e.printStackTrace();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so the caller receives null instead of
        // a factory.
        return null;
    }
}
