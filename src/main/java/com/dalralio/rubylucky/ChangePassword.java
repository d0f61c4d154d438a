/*
 * Lets a signed-in user set a new password: onCreate reads a language code from the local
 * "Rblucky" SQLite database and applies a matching font and label text, and updPasswordAction
 * posts the typed password with the session's user id to the API. The request goes through a
 * Volley queue built on getSocketFactory, whose trust store holds only the certificate from a raw
 * resource. The database handle opened in updPasswordAction is shared with the Volley callbacks,
 * which close it when a reply or error arrives; when nothing is sent it is closed at once. The
 * language code read in onCreate also picks the text of every toast shown later, so onCreate must
 * run before any handler.
 */
package com.dalralio.rubylucky;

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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * updPasswordAction takes a View so it can be wired as a click handler; it relies on newPassLabel,
 * apiUrl and loadedLang having been set in onCreate.
 */
public class ChangePassword extends AppCompatActivity {

    TextView chPassTitleLabel, newPassTitleLabel;
    EditText newPassLabel;
    Button submitBtn;
    /**
     * apiUrl is joined directly with the endpoint path, so it must end where that path can follow,
     * such as with a slash; loadedLang drives every text choice, and any value other than "mmz" or
     * "eng" falls to the last branch.
     */
    String apiUrl, loadedLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // The cast throws ClassCastException unless the manifest's application class is
        // GlobalVariable.
        GlobalVariable apiUrlData = (GlobalVariable) getApplication();
        apiUrl = apiUrlData.apiUrlData();

        // Keeps the soft keyboard closed when the screen opens, even though the screen has an
        // input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        chPassTitleLabel = findViewById(R.id.chPassTitleLabel);
        newPassTitleLabel = findViewById(R.id.newPassTitleLabel);
        newPassLabel = findViewById(R.id.newPassLabel);
        submitBtn = findViewById(R.id.submitBtn);

        //local db
        loadedLang = "mmu";
        SQLiteDatabase myDB = null;
        // loadedLang keeps "mmu" when pos_language has no rows or the query throws, such as when
        // the table does not exist yet, which selects the last branch below.
        try {
            myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

            Cursor mycc=myDB.rawQuery("SELECT * FROM pos_language",null);
            if(mycc.getCount()>0){
                if (mycc.moveToFirst()) {
                    do {
                        // The loop overwrites on each row, so with several rows the first column
                        // of the last row wins.
                        loadedLang = mycc.getString(0);
                    } while (mycc.moveToNext());
                }
            }
            mycc.close();
            myDB.close();

        }
        catch (Exception e) {
            e.printStackTrace();
            if (myDB != null) myDB.close();
        }

        //custom ttf
        if(loadedLang.equals("mmz")){
            // Each branch loads its own font asset, applies it to the title, both labels and the
            // button, then sets that language's texts.
            Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u104f \u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039");
            // The span covers index 0 to the full length so the whole action bar title is drawn
            // with the loaded font; setTitle accepts the spanned text as a CharSequence.
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            chPassTitleLabel.setTypeface(myTypeface, Typeface.BOLD);
            newPassTitleLabel.setTypeface(myTypeface);
            submitBtn.setTypeface(myTypeface);

            chPassTitleLabel.setText("\u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039 \u1021\u101e\u1005\u1039\u1031\u103b\u1015\u102c\u1004\u1039\u1038\u1019\u100a\u1039");
            newPassTitleLabel.setText(" \u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039 \u1021\u101e\u1005\u1039");
            submitBtn.setText("\u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u1019\u100a\u1039");
        }
        else if(loadedLang.equals("eng")){
            Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Change Password");
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            chPassTitleLabel.setTypeface(myTypeface, Typeface.BOLD);
            newPassTitleLabel.setTypeface(myTypeface);
            submitBtn.setTypeface(myTypeface);

            //set text
            chPassTitleLabel.setText("Change Password");
            newPassTitleLabel.setText(" New Password");
            submitBtn.setText("Save");
        }
        else{
            // Handles "mmu" and every unknown code, so a missing or odd language row still gives a
            // labelled screen.
            Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u104f \u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a");
            s.setSpan(new CustomTypefaceSpan("", myTypeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            chPassTitleLabel.setTypeface(myTypeface, Typeface.BOLD);
            newPassTitleLabel.setTypeface(myTypeface);
            submitBtn.setTypeface(myTypeface);

            chPassTitleLabel.setText("\u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a \u1021\u101e\u1005\u103a\u1015\u103c\u1031\u102c\u1004\u103a\u1038\u1019\u100a\u103a");
            newPassTitleLabel.setText(" \u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a \u1021\u101e\u1005\u103a");
            submitBtn.setText("\u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1019\u100a\u103a");
        }

    }

    //update Password
    public void updPasswordAction(View v){
        // Hides the keyboard first so the spinner and toasts are not covered by it.
        hideSoftKeyboard();
        String newPass = newPassLabel.getText().toString();

        // Only an empty string is rejected here; a password of spaces has a length above zero and
        // is sent.
        if (newPass.length() > 0) {
            if (isNetworkAvailable()) {
                FragmentManager spinDF = getSupportFragmentManager();
                final MySpinnerDialog mySpin = new MySpinnerDialog();
                mySpin.show(spinDF, "");
                // The spinner cannot be dismissed by the user; it is closed by the response or
                // error callback, or below when nothing was sent.
                mySpin.setCancelable(false);
                // Stays false when session does not hold exactly one row or reading it fails; then
                // nothing is sent, and the spinner is closed below.
                boolean sent = false;
                try {
                    // Declared final so both Volley callbacks can use it; when a request is queued
                    // this handle stays open until one of them closes it.
                    final SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

                    Cursor mycc=myDB.rawQuery("SELECT * FROM session",null);
                    // Exactly one session row is required; with zero rows or two or more, nothing
                    // is sent and the retry toast below appears, and with one row the do-while
                    // runs once.
                    if(mycc.getCount()==1){
                        if (mycc.moveToFirst()) {
                            do {
                                // The first column of the session row is taken as the user id that
                                // the server and the later update both use.
                                final String userId = mycc.getString(0);
                                try {
                                    // Uses the pinned socket factory so this request only trusts
                                    // the bundled certificate; a new queue is built per call and
                                    // stopped in the callbacks.
                                    HurlStack hurlStack = new HurlStack(null, getSocketFactory());
                                    RequestQueue queue = Volley.newRequestQueue(this, hurlStack);

                                    String url = apiUrl + "register/soudwtvxabdz";
                                    JSONObject postparams = new JSONObject();
                                    postparams.put("userId", userId);
                                    postparams.put("newPass", newPass);

                                    // The body is a JSON object of the form {"userId": ...,
                                    // "newPass": ...}, posted to the endpoint path above.
                                    JsonObjectRequest MyStringRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                // Dismissing and stopping first means the spinner
                                                // closes even when a missing key below throws
                                                // JSONException into the catch.
                                                mySpin.dismiss();
                                                queue.stop();
                                                String jStatus = response.getString("status");
                                                String errorMsg = response.getString("errorMsg");
                                                // This local shadows the typed password, so the
                                                // value stored in the session row is the one the
                                                // server returns, not the one the user entered.
                                                String newPass = response.getString("newPass");
                                                if (jStatus.equals("success")) {

                                                    ContentValues args = new ContentValues();
                                                    args.put("user_nor_ps", newPass);
                                                    // Writes the returned password into user_nor_ps of
                                                    // the row whose user_id equals the id sent.
                                                    myDB.update("session", args,"user_id = "+userId, null);

                                                    // The input is cleared only on success, so after a
                                                    // failure the user can resend the same text.
                                                    newPassLabel.setText("");

                                                    //alert
                                                    if(loadedLang.equals("mmz")){
                                                        Toast.makeText(getApplicationContext(), "\u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039 \u1021\u101e\u1005\u1039\u1000\u102d\u102f\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u101e\u102d\u1019\u1039\u1038\u1006\u100a\u1039\u1038\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                    else if(loadedLang.equals("eng")){
                                                        Toast.makeText(getApplicationContext(), "Successfully updated new password.", Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        Toast.makeText(getApplicationContext(), "\u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a \u1021\u101e\u1005\u103a\u1000\u102d\u102f\u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u101e\u102d\u1019\u103a\u1038\u1006\u100a\u103a\u1038\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                                                    }

                                                }
                                                else if(jStatus.equals("tryagain")){
                                                    //alert
                                                    if(loadedLang.equals("mmz")){
                                                        // A "tryagain" status shows the same retry text as
                                                        // an unknown status and as the case where nothing
                                                        // was sent.
                                                        Toast.makeText(getApplicationContext(), "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                    else if(loadedLang.equals("eng")){
                                                        Toast.makeText(getApplicationContext(), "Please try again!", Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        Toast.makeText(getApplicationContext(), "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                                else if(jStatus.equals("notexisterror")){
                                                    //alert
                                                    if(loadedLang.equals("mmz")){
                                                        // "notexisterror" is the one failure status with its
                                                        // own message, telling the user in the chosen
                                                        // language that the account is suspended.
                                                        Toast.makeText(getApplicationContext(), "\u101e\u1004\u1039\u104f \u1021\u1031\u1000\u102c\u1004\u1039\u1037\u1000\u102d\u102f \u1015\u102d\u1010\u1039\u1011\u102c\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                    else if(loadedLang.equals("eng")){
                                                        Toast.makeText(getApplicationContext(), "Your account is suspended.", Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        Toast.makeText(getApplicationContext(), "\u101e\u1004\u103a\u104f \u1021\u1000\u1031\u102c\u1004\u1037\u103a\u1000\u102d\u102f \u1015\u102d\u1010\u103a\u1011\u102c\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                                else{
                                                    //alert
                                                    if(loadedLang.equals("mmz")){
                                                        // Any status not matched above, including an empty
                                                        // one, falls here and shows the retry text.
                                                        Toast.makeText(getApplicationContext(), "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                    else if(loadedLang.equals("eng")){
                                                        Toast.makeText(getApplicationContext(), "Please try again!", Toast.LENGTH_LONG).show();
                                                    }
                                                    else{
                                                        Toast.makeText(getApplicationContext(), "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                            }
                                            catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                            finally {
                                                // Runs after every handled outcome, including a
                                                // parsing exception, so the shared handle is closed
                                                // exactly once on the response path.
                                                myDB.close();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Network, timeout or HTTP errors close the spinner,
                                            // queue and database but show no toast; only the stack
                                            // trace is printed.
                                            mySpin.dismiss();
                                            queue.stop();
                                            myDB.close();
                                            error.printStackTrace();
                                        }
                                    });
                                    // Each attempt waits 30000 ms, with Volley's default retry
                                    // count and backoff multiplier applied on top.
                                    MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                                    queue.add(MyStringRequest);
                                    // Set only after the request is queued, so an exception while
                                    // building the queue or the JSON body leaves sent false and
                                    // the handle is closed below.
                                    sent = true;

                                }
                                catch (Exception e) {
                                    // Catches failures such as JSONException from put or an
                                    // exception thrown while building the socket factory; the loop
                                    // then ends and the retry toast follows.
                                    e.printStackTrace();
                                }
                            }
                            while (mycc.moveToNext());
                        }
                    }
                    mycc.close();
                    // Closes the handle only when no callback will, since a queued request's
                    // callback still needs it open.
                    if(!sent){
                        myDB.close();
                    }
                }
                catch (Exception e) {
                    // Reached when opening the database or running the session query throws; sent
                    // is still false, so the spinner is closed below.
                    e.printStackTrace();
                }
                // Covers every path where no request was queued, so the non-cancelable spinner
                // never stays on screen.
                if(!sent){
                    mySpin.dismiss();
                    if(loadedLang.equals("mmz")){
                        Toast.makeText(this, "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                    }
                    else if(loadedLang.equals("eng")){
                        Toast.makeText(this, "Please try again!", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Toast.makeText(this, "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                    }
                }

            }
            else{
                //alert
                if(loadedLang.equals("mmz")){
                    // Shown when no connected network was found; no spinner was opened and nothing
                    // is read from the database.
                    Toast.makeText(this, "\u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039 \u1001\u103a\u102d\u1010\u1039\u1006\u1000\u1039\u1011\u102c\u1038\u1019\u1088\u1019\u101b\u103d\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
                else if(loadedLang.equals("eng")){
                    Toast.makeText(this, "No internet connection!", Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(this, "\u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a \u1001\u103b\u102d\u1010\u103a\u1006\u1000\u103a\u1011\u102c\u1038\u1019\u103e\u102f\u1019\u101b\u103e\u102d\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                }
            }
        }
        else{
            if(loadedLang.equals("mmz")){
                // Shown when the field is empty; the network is not checked in this case.
                Toast.makeText(this, "\u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039 \u1021\u101e\u1005\u1039\u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
            else if(loadedLang.equals("eng")){
                Toast.makeText(this, "Enter your new password!", Toast.LENGTH_LONG).show();
            }
            else{
                Toast.makeText(this, "\u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a \u1021\u101e\u1005\u103a\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
            }
        }
    }

    //hide keyboard
    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so the method does nothing.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    //check network connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when a network is active and reports connected; it does not prove the API host
        // is reachable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds a TLS socket factory whose trust store holds only the certificate in
     * R.raw.posdays_com, so servers whose chains do not lead to it are rejected during the
     * handshake.
     */
    private SSLSocketFactory getSocketFactory() {

        // Load CAs from an InputStream
        // (could be from a resource or ByteArrayInputStream or ...)
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X.509");
            // Throws Resources.NotFoundException if the resource is absent; that exception is not
            // in the catch list and propagates to updPasswordAction's inner catch.
            InputStream caInput = getResources().openRawResource(R.raw.posdays_com);
            Certificate ca;
            try {

                // Reads one certificate from the stream; the cast for logging assumes an X.509
                // certificate, which the X.509 factory produces.
                ca = cf.generateCertificate(caInput);
                Log.e("CERT", "ca=" + ((X509Certificate) ca).getSubjectDN());
            } finally {

                // Closes the stream even when parsing throws, before the exception reaches the
                // catches below.
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty store; setCertificateEntry would throw
            // KeyStoreException on an unloaded store.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            //TMF
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers built here accept only chains anchored at the single "ca" entry.
            tmf.init(keyStore);

            //set host
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                // This verifier and the factory below become process-wide HttpsURLConnection
                // defaults, so they also govern other connections that use those defaults, and
                // each call replaces them.
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    Log.e("CipherUsed", session.getCipherSuite());
                    // compareTo returns 0 only for identical strings, so any other host name,
                    // including one differing only in letter case, is refused.
                    return hostname.compareTo("api.shopserver.example") == 0; //The Hostname of your server without "https://"
                }
            });

            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // lets the platform pick its default source.
            sc.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

            // Returns the factory for the HurlStack; the default set above only affects plain
            // HttpsURLConnection users.
            return sc.getSocketFactory();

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
        // Reached only after one of the listed exceptions, whose trace is printed; the caller then
        // builds its HurlStack with this null.
        return null;

    }

}
