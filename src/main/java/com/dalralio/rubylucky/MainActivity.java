/*
 * Drives a screen that, on each creation, makes sure the twelve local SQLite tables of the Rblucky
 * database exist, reads the saved language code from pos_language, and picks a font asset and
 * label texts from it. languageAction, given one of the language buttons, rewrites that single
 * pos_language row and recreates the activity, so onCreate runs again and shows the new choice.
 * logInAction and registerAction only start the LogIn and Register screens. The database is opened
 * and closed within each step rather than held between calls.
 */
package com.dalralio.rubylucky;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the views found in onCreate and the language code read from the database; recreate builds
 * a fresh instance, so none of this state carries over a language change.
 */
public class MainActivity extends AppCompatActivity {

    TextView welcomeLabel,descLabel;
    /**
     * Only six views get a font and text in onCreate; englishBtn, zawgyiBtn and unicodeBtn are
     * looked up but keep what the layout gives them.
     */
    Button loginBtn,twoBtn,threeBtn,registerBtn,englishBtn,zawgyiBtn,unicodeBtn;

    /**
     * "mmz" and "eng" each select their own branch in onCreate; any other value, the default "mmu"
     * included, falls to the last branch.
     */
    String loadedLang;

    /**
     * Order matters: tables are created before pos_language is read, and the language is read
     * before any font or text is set. If the table could not be created, the read throws, is
     * caught, and "mmu" stays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getSupportActionBar returns null when the theme supplies no action bar, so this line
        // needs a theme that has one.
        getSupportActionBar().hide();

        welcomeLabel = findViewById(R.id.welcomeLabel);
        loginBtn = findViewById(R.id.loginBtn);
        descLabel = findViewById(R.id.descLabel);
        twoBtn = findViewById(R.id.twoBtn);
        threeBtn = findViewById(R.id.threeBtn);
        registerBtn = findViewById(R.id.registerBtn);
        englishBtn = findViewById(R.id.englishBtn);
        zawgyiBtn = findViewById(R.id.zawgyiBtn);
        unicodeBtn = findViewById(R.id.unicodeBtn);

        //create the seller's tables if not exist
        try {
            // CREATE TABLE IF NOT EXISTS lets this run on every launch without error but never
            // alters an existing table, so a column added to a definition here does not reach
            // databases created earlier. If one statement throws, the later ones and the close are
            // skipped and the catch only logs.
            SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            myDB.execSQL("CREATE TABLE IF NOT EXISTS pos_language "
                    + "(name VARCHAR)");
            // Every column in these tables is declared VARCHAR, so SQLite stores values with text
            // affinity and numbers written to them come back as strings.
            myDB.execSQL("CREATE TABLE IF NOT EXISTS session "
                    + "(user_id VARCHAR, user_fullname VARCHAR, user_phone VARCHAR, user_plan_id VARCHAR, user_plan_enddate VARCHAR, user_license_code VARCHAR, user_am_lock VARCHAR, user_pm_lock VARCHAR, user_am_commission VARCHAR, user_pm_commission VARCHAR, user_am_lucky_percent VARCHAR, user_pm_lucky_percent VARCHAR, user_three_lock VARCHAR, user_three_commission VARCHAR, user_three_main_percent VARCHAR, user_three_other_percent VARCHAR, user_created_datetime VARCHAR, user_nor_ps VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS login_logs "
                    + "(server_id VARCHAR, user_id VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS sessionselected "
                    + "(selected_date VARCHAR, selected_period VARCHAR, selected_th_status VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS general_options "
                    + "(name VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_customer "
                    + "(customer_id VARCHAR, customer_name VARCHAR, customer_phone VARCHAR, customer_commi VARCHAR, customer_main_prize VARCHAR, customer_other_prize VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_lucky "
                    + "(ordered_date VARCHAR, lucky_number VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_order "
                    + "(order_id VARCHAR, order_number VARCHAR, ordered_date VARCHAR, grandTotal VARCHAR, created_user_id VARCHAR, created_datetime VARCHAR, customer_id VARCHAR, status VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_order_desc "
                    + "(desc_id VARCHAR, order_id VARCHAR, description VARCHAR, amount VARCHAR, ordered_date VARCHAR, created_user_id VARCHAR, created_datetime VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_order_item "
                    + "(item_id VARCHAR, order_id VARCHAR, desc_id VARCHAR, product_code VARCHAR, amount VARCHAR, ordered_date VARCHAR, created_user_id VARCHAR, created_datetime VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_order_commi_prize "
                    + "(commi_prize_id VARCHAR, ordered_date VARCHAR, commission VARCHAR, main_prize VARCHAR, other_prize VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS three_order_customer_commi_prize "
                    + "(cust_commi_prize_id VARCHAR, ordered_date VARCHAR, cust_id VARCHAR, commission VARCHAR, main_prize VARCHAR, other_prize VARCHAR)");
            myDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // default language, overridden by the stored one
        loadedLang = "mmu";
        // Declared outside the try so the catch can close the database when the query fails after
        // opening.
        SQLiteDatabase db = null;
        try {
            db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            Cursor dbCursor = db.rawQuery( "SELECT * FROM pos_language", null  );

            int count = dbCursor.getCount();

            if( count > 0 ) {
                if( dbCursor.moveToFirst() ) {
                    do {
                        // Overwrites on each row, so the first column of the last row read wins;
                        // an empty table leaves "mmu".
                        loadedLang = dbCursor.getString( 0 );

                    } while( dbCursor.moveToNext() );
                }
            }
            // An exception thrown after opening skips both closes; the catch closes the database.
            dbCursor.close();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            if (db != null) db.close();
        }


        // Example: a stored "eng" selects archivo_narrow.ttf and the English strings, while "mmu",
        // an empty table or an unknown code such as "xyz" all reach the pyidaungsu.ttf branch.
        if(loadedLang.equals("mmz")) {
            // set zawgyi font
            Typeface zawgyiFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            // One Typeface object is loaded per onCreate and shared by the six setTypeface calls.
            welcomeLabel.setTypeface(zawgyiFont);
            loginBtn.setTypeface(zawgyiFont);
            descLabel.setTypeface(zawgyiFont);
            twoBtn.setTypeface(zawgyiFont);
            threeBtn.setTypeface(zawgyiFont);
            registerBtn.setTypeface(zawgyiFont);

            // set mm lang
            welcomeLabel.setText("Ruby Lucky \u1019\u103d\u107e\u1000\u102d\u1033\u1006\u102d\u102f\u1015\u102b\u101e\u100a\u1039");
            // These escaped labels differ in code points from the default branch's labels for the
            // same buttons; each branch's strings are paired with the font it sets above.
            loginBtn.setText("\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u102d\u102f\u1094 \u101d\u1004\u1039\u1019\u100a\u1039");
            twoBtn.setText("\u1042 \u101c\u1036\u102f\u1038");
            threeBtn.setText("\u1043 \u101c\u1036\u102f\u1038");
            registerBtn.setText("\u1011\u102d\u102f\u1038\u101b\u1014\u1039 \u1021\u1031\u1000\u102c\u1004\u1039\u1037\u101e\u1005\u1039\u1016\u103c\u1004\u1039\u1037\u1019\u100a\u1039");
            descLabel.setText("\u1042\u101c\u1036\u102f\u1038 / \u1043\u101c\u1036\u102f\u1038 \u1021\u1010\u103c\u1000\u1039\u1000\u102d\u102f\u101a\u1039\u1010\u102d\u102f\u1004\u1039\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1019\u100a\u1039\u1037 \u1031\u1006\u102c\u1037\u101d\u1032\u101c\u1039\u104b \u1021\u1001\u1019\u1032\u1037 \u1047 \u101b\u1000\u1039 \u1005\u1019\u1039\u1038\u101e\u1015\u1039\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u108f\u102d\u102f\u1004\u1039\u101e\u100a\u1039\u104b");

        } else if (loadedLang.equals("eng")) {
            // set english font
            Typeface englishFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            // All three branches set text on the same six views, so the layout's own text for them
            // is always replaced.
            welcomeLabel.setTypeface(englishFont);
            loginBtn.setTypeface(englishFont);
            descLabel.setTypeface(englishFont);
            twoBtn.setTypeface(englishFont);
            threeBtn.setTypeface(englishFont);
            registerBtn.setTypeface(englishFont);

            // set eng lang
            welcomeLabel.setText("Welcome");
            loginBtn.setText("Log In");
            twoBtn.setText("2D");
            threeBtn.setText("3D");
            registerBtn.setText("Register to play");
            descLabel.setText("Sell your own 2D/3D for the customer. 7 days free trial.");

        } else {
            // set mm unicode font
            Typeface unicodeFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            welcomeLabel.setTypeface(unicodeFont);
            loginBtn.setTypeface(unicodeFont);
            descLabel.setTypeface(unicodeFont);
            twoBtn.setTypeface(unicodeFont);
            threeBtn.setTypeface(unicodeFont);
            registerBtn.setTypeface(unicodeFont);

            // set mm lang
            welcomeLabel.setText("Ruby Lucky \u1019\u103e\u1000\u103c\u102d\u102f\u1006\u102d\u102f\u1015\u102b\u101e\u100a\u103a");
            loginBtn.setText("\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u102d\u102f\u1037 \u101d\u1004\u103a\u1019\u100a\u103a");
            twoBtn.setText("\u1042 \u101c\u102f\u1036\u1038");
            threeBtn.setText("\u1043 \u101c\u102f\u1036\u1038");
            registerBtn.setText("\u1011\u102d\u102f\u1038\u101b\u1014\u103a \u1021\u1000\u1031\u102c\u1004\u1037\u103a\u101e\u1005\u103a\u1016\u103d\u1004\u1037\u103a\u1019\u100a\u103a");
            descLabel.setText("\u1042\u101c\u102f\u1036\u1038 / \u1043\u101c\u102f\u1036\u1038 \u1021\u1010\u103d\u1000\u103a\u1000\u102d\u102f\u101a\u103a\u1010\u102d\u102f\u1004\u103a\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1019\u100a\u1037\u103a \u1006\u1031\u102c\u1037\u101d\u1032\u101c\u103a\u104b \u1021\u1001\u1019\u1032\u1037 \u1047 \u101b\u1000\u103a \u1005\u1019\u103a\u1038\u101e\u1015\u103a\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1014\u102d\u102f\u1004\u103a\u101e\u100a\u103a\u104b");
        }
    }


    /**
     * Takes a View so the layout can bind it as a click handler; starts LogIn without finishing
     * this activity, so back returns here.
     */
    public void logInAction(View view) {
        Intent logInPage = new Intent(this, LogIn.class);
        startActivity(logInPage);
    }

    /**
     * Same pattern as logInAction: starts Register on top of this activity, which stays in the
     * back stack.
     */
    public void registerAction(View view) {
        Intent registerPage = new Intent(this, Register.class);
        startActivity(registerPage);
    }

    /**
     * Bound from the layout for englishBtn, zawgyiBtn and unicodeBtn: stores the chosen language as
     * the one pos_language row, as Language does, and shows this screen again in it.
     */
    public void languageAction(View view) {
        // Maps the tapped view by id: englishBtn gives "eng", zawgyiBtn gives "mmz", and any other
        // view, unicodeBtn included, gives "mmu", the codes onCreate checks.
        String languageValue = view.getId() == R.id.englishBtn ? "eng" : view.getId() == R.id.zawgyiBtn ? "mmz" : "mmu";
        try {
            SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // Deleting first keeps pos_language at one row; without it each tap adds a row and
            // onCreate would use whichever row it reads last.
            myDB.execSQL("DELETE FROM pos_language");
            ContentValues languageNameCV = new ContentValues();
            languageNameCV.put("name", languageValue);
            // insert reports failure by returning -1 rather than throwing, so a failed write
            // leaves the table empty after the delete and onCreate falls back to "mmu".
            myDB.insert("pos_language", null, languageNameCV);
            myDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the write failed; rebuilding the activity makes onCreate reread
        // pos_language and reapply font and text.
        recreate();
    }


}
