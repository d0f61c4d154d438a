/*
 * Shows the signed-in user's stored details and game settings, read from the local SQLite database
 * "Rblucky", with every caption and font chosen by a language code. onCreate binds the views,
 * reads the code from the pos_language table into loadedLang, and sets the title, typefaces and
 * caption text once. onResume then calls loadData, which fills the value labels from the session
 * table and uses loadedLang again to word the license. Because onCreate always runs before the
 * first onResume, loadedLang is set before loadData reads it. Three button handlers open the
 * separate edit screens, and coming back from them triggers onResume and so a fresh read.
 */
package com.dalralio.rubylucky;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity behind the profile layout; it holds no data of its own beyond the bound views and the
 * language code, and every value shown comes from the database on each resume.
 */
public class Profile extends AppCompatActivity {
    /**
     * Labels come in title/value pairs: title labels get their text in onCreate from the language
     * branch, while value labels are filled only in loadData.
     */
    TextView profileTitleLabel,nameTitleLabel,nameValueLabel,phoneTitleLabel,phoneValueLabel,licenseTitleLabel,licenseValueLabel,twoAmLockTitleLabel,twoAmLockValueLabel,
            twoAmCommiTitleLabel,twoAmCommiValueLabel,twoAmPrizeTitleLabel,twoAmPrizeValueLabel,twoPmLockTitleLabel,twoPmLockValueLabel,twoPmCommiTitleLabel,twoPmCommiValueLabel,
            twoPmPrizeTitleLabel,twoPmPrizeValueLabel,threeLockTitleLabel,threeLockValueLabel,threeCommiTitleLabel,threeCommiValueLabel,threeMainPrizeTitleLabel,
            threeMainPrizeValueLabel,threeOtherPrizeTitleLabel,threeOtherPrizeValueLabel, twoDTitleLabel, threeDTitleLabel;
    /**
     * Edit buttons for the profile section and the 2D and 3D sections; they get their caption and
     * typeface from the same language branch as the title labels.
     */
    Button profileEditBtn,twoEditBtn,threeEditBtn;
    /**
     * Language code read from pos_language in onCreate and read again in loadData to pick the
     * license wording, so the two methods must agree on the same codes: "mmz", "eng", and anything
     * else.
     */
    String loadedLang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null and the typeface and text calls would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Each id must exist in activity_profile; a missing id leaves its field null and the first
        // call on it in onCreate would crash the activity.
        profileTitleLabel = findViewById(R.id.profileTitleLabel);
        nameTitleLabel = findViewById(R.id.nameTitleLabel);
        nameValueLabel = findViewById(R.id.nameValueLabel);
        phoneTitleLabel = findViewById(R.id.phoneTitleLabel);
        phoneValueLabel = findViewById(R.id.phoneValueLabel);
        licenseTitleLabel = findViewById(R.id.licenseTitleLabel);
        licenseValueLabel = findViewById(R.id.licenseValueLabel);
        twoAmLockTitleLabel = findViewById(R.id.twoAmLockTitleLabel);
        twoAmLockValueLabel = findViewById(R.id.twoAmLockValueLabel);
        twoAmCommiTitleLabel = findViewById(R.id.twoAmCommiTitleLabel);
        twoAmCommiValueLabel = findViewById(R.id.twoAmCommiValueLabel);
        twoAmPrizeTitleLabel = findViewById(R.id.twoAmPrizeTitleLabel);
        twoAmPrizeValueLabel = findViewById(R.id.twoAmPrizeValueLabel);
        twoPmLockTitleLabel = findViewById(R.id.twoPmLockTitleLabel);
        twoPmLockValueLabel = findViewById(R.id.twoPmLockValueLabel);
        twoPmCommiTitleLabel = findViewById(R.id.twoPmCommiTitleLabel);
        twoPmCommiValueLabel = findViewById(R.id.twoPmCommiValueLabel);
        twoPmPrizeTitleLabel = findViewById(R.id.twoPmPrizeTitleLabel);
        twoPmPrizeValueLabel = findViewById(R.id.twoPmPrizeValueLabel);
        threeLockTitleLabel = findViewById(R.id.threeLockTitleLabel);
        threeLockValueLabel = findViewById(R.id.threeLockValueLabel);
        threeCommiTitleLabel = findViewById(R.id.threeCommiTitleLabel);
        threeCommiValueLabel = findViewById(R.id.threeCommiValueLabel);
        threeMainPrizeTitleLabel = findViewById(R.id.threeMainPrizeTitleLabel);
        threeMainPrizeValueLabel = findViewById(R.id.threeMainPrizeValueLabel);
        threeOtherPrizeTitleLabel = findViewById(R.id.threeOtherPrizeTitleLabel);
        threeOtherPrizeValueLabel = findViewById(R.id.threeOtherPrizeValueLabel);

        profileEditBtn = findViewById(R.id.profileEditBtn);
        twoDTitleLabel = findViewById(R.id.twoDTitleLabel);
        twoEditBtn = findViewById(R.id.twoEditBtn);
        threeDTitleLabel = findViewById(R.id.threeDTitleLabel);
        threeEditBtn = findViewById(R.id.threeEditBtn);

        // Default code used when the table is empty, has no rows, or the query throws; it sends
        // the screen into the final else branch.
        loadedLang = "mmu";
        try {
            // Opens, or creates if absent, the app's private database by name, the same name
            // loadData uses.
            SQLiteDatabase appDB = Profile.this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // If pos_language does not exist yet, rawQuery throws and the catch below keeps the
            // default code.
            Cursor cursor = appDB.rawQuery("SELECT * FROM pos_language", null);
            // With several rows the loop keeps overwriting loadedLang, so the last row returned
            // wins; with one row it is simply that row's first column.
            if(cursor.getCount()>0){
                if(cursor.moveToFirst()){
                    do{
                        // Column 0 is taken as the code, so the table's first column must hold it.
                        loadedLang = cursor.getString(0);
                    }while(cursor.moveToNext());
                }
            }
            // Both handles are closed only on the success path; if an exception is thrown above,
            // the catch just prints it.
            cursor.close();
            appDB.close();

        }catch (Exception e){e.printStackTrace();}

        // Three-way switch on the code: "mmz" and "eng" each have their own branch and every other
        // value, including the default "mmu", uses the last branch. Each branch loads its own font
        // asset and sets the same set of views, so a new view needs adding to all three.
        if (loadedLang.equals("mmz")){
            // Typeface.createFromAsset loads the font file from the APK assets; if the file is
            // missing it throws, and since this is outside the try above, onCreate would fail.
            Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            // The action bar title is built as a SpannableString so the loaded font can be applied
            // to it, since setTitle takes a CharSequence and plain setTypeface is not available
            // for the title.
            SpannableString s = new SpannableString("\u1000\u102d\u102f\u101a\u1039\u1031\u101b\u1038\u1021\u1000\u103a\u1025\u1039\u1038");
            // The span runs from 0 to s.length(), covering the whole title;
            // SPAN_INCLUSIVE_INCLUSIVE also extends it to text inserted at either end.
            s.setSpan(new CustomTypefaceSpan("", customFont), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            // Title captions get the bold style of the font, while value labels and buttons below
            // use the plain style; licenseValueLabel is the one value label set bold.
            profileTitleLabel.setTypeface(customFont, Typeface.BOLD);
            nameTitleLabel.setTypeface(customFont, Typeface.BOLD);
            // nameValueLabel gets the branch font because the stored name may be in the same
            // script as the captions; phone and the numeric value labels keep the layout's font.
            nameValueLabel.setTypeface(customFont);
            phoneTitleLabel.setTypeface(customFont, Typeface.BOLD);
            licenseTitleLabel.setTypeface(customFont, Typeface.BOLD);
            twoAmLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoAmCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoAmPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeMainPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeOtherPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            // licenseValueLabel needs the branch font because loadData writes language-specific
            // text into it.
            licenseValueLabel.setTypeface(customFont, Typeface.BOLD);

            // Buttons use the regular weight of the font, unlike the bold section titles next to
            // them.
            profileEditBtn.setTypeface(customFont);
            twoDTitleLabel.setTypeface(customFont, Typeface.BOLD);
            twoEditBtn.setTypeface(customFont);
            threeDTitleLabel.setTypeface(customFont, Typeface.BOLD);
            threeEditBtn.setTypeface(customFont);

            // The header label reuses the same text as the action bar title so both match.
            profileTitleLabel.setText("\u1000\u102d\u102f\u101a\u1039\u1031\u101b\u1038\u1021\u1000\u103a\u1025\u1039\u1038");
            nameTitleLabel.setText("\u1014\u102c\u1019\u100a\u1039");
            phoneTitleLabel.setText("\u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039");
            licenseTitleLabel.setText("\u1031\u1006\u102c\u1037\u101d\u1032\u101c\u1039 \u101c\u102d\u102f\u1004\u1039\u1005\u1004\u1039");
            twoAmLockTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1019\u1014\u1000\u1039 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1021\u1001\u103a\u102d\u1014\u1039");
            twoAmCommiTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1019\u1014\u1000\u1039 \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039");
            twoAmPrizeTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1019\u1014\u1000\u1039 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038");
            twoPmLockTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u100a\u1031\u1014 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1021\u1001\u103a\u102d\u1014\u1039");
            twoPmCommiTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u100a\u1031\u1014 \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039");
            twoPmPrizeTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u100a\u1031\u1014 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038");
            threeLockTitleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1021\u1001\u103a\u102d\u1014\u1039");
            threeCommiTitleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039");
            threeMainPrizeTitleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1012\u1032\u1037\u101c\u1039\u1021\u1011\u102d \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038");
            threeOtherPrizeTitleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1010\u103c\u1012\u1039\u1021\u1011\u102d \u1021\u1031\u101b\u102c\u1021\u1005\u102c\u1038");

            // All three edit buttons share one caption string in this branch.
            profileEditBtn.setText("\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            twoDTitleLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039");
            twoEditBtn.setText("\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            threeDTitleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1021\u1001\u103a\u1000\u1039\u1021\u101c\u1000\u1039");
            threeEditBtn.setText("\u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");

        }else if(loadedLang.equals("eng")){
            // English branch: same views and styles as the others, with a different font asset and
            // plain English text.
            Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Profile");
            s.setSpan(new CustomTypefaceSpan("", customFont), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            profileTitleLabel.setTypeface(customFont, Typeface.BOLD);
            nameTitleLabel.setTypeface(customFont, Typeface.BOLD);
            nameValueLabel.setTypeface(customFont);
            phoneTitleLabel.setTypeface(customFont, Typeface.BOLD);
            licenseTitleLabel.setTypeface(customFont, Typeface.BOLD);
            twoAmLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoAmCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoAmPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeMainPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeOtherPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            licenseValueLabel.setTypeface(customFont, Typeface.BOLD);

            profileEditBtn.setTypeface(customFont);
            twoDTitleLabel.setTypeface(customFont, Typeface.BOLD);
            twoEditBtn.setTypeface(customFont);
            threeDTitleLabel.setTypeface(customFont, Typeface.BOLD);
            threeEditBtn.setTypeface(customFont);

            // "Profile" here matches the string used for the action bar title above.
            profileTitleLabel.setText("Profile");
            nameTitleLabel.setText("Full Name");
            phoneTitleLabel.setText("Mobile Number");
            licenseTitleLabel.setText("License");
            // Captions follow the pattern "game : setting", with AM and PM settings for 2D and a
            // single set for 3D, matching the value columns read in loadData.
            twoAmLockTitleLabel.setText("2D : AM Lock Time");
            twoAmCommiTitleLabel.setText("2D : AM Commission Percent");
            twoAmPrizeTitleLabel.setText("2D : AM Prize Percent");
            twoPmLockTitleLabel.setText("2D : PM Lock Time");
            twoPmCommiTitleLabel.setText("2D : PM Commission Percent");
            twoPmPrizeTitleLabel.setText("2D : PM Prize Percent");
            threeLockTitleLabel.setText("3D : Lock Time");
            threeCommiTitleLabel.setText("3D : Commission Percent");
            threeMainPrizeTitleLabel.setText("3D : Main Prize Percent");
            threeOtherPrizeTitleLabel.setText("3D : Other Prize Percent");

            profileEditBtn.setText("Edit");
            twoDTitleLabel.setText("2D");
            twoEditBtn.setText("Edit");
            threeDTitleLabel.setText("3D");
            threeEditBtn.setText("Edit");

        }else{
            // Fallback branch for "mmu" and any unrecognised code, using the pyidaungsu.ttf asset.
            Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1000\u102d\u102f\u101a\u103a\u101b\u1031\u1038\u1021\u1000\u103b\u1009\u103a\u1038");
            s.setSpan(new CustomTypefaceSpan("", customFont), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);
            profileTitleLabel.setTypeface(customFont, Typeface.BOLD);
            nameTitleLabel.setTypeface(customFont, Typeface.BOLD);
            nameValueLabel.setTypeface(customFont);
            phoneTitleLabel.setTypeface(customFont, Typeface.BOLD);
            licenseTitleLabel.setTypeface(customFont, Typeface.BOLD);
            twoAmLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoAmCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoAmPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            twoPmPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeLockTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeCommiTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeMainPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            threeOtherPrizeTitleLabel.setTypeface(customFont,Typeface.BOLD);
            licenseValueLabel.setTypeface(customFont, Typeface.BOLD);

            profileEditBtn.setTypeface(customFont);
            twoDTitleLabel.setTypeface(customFont, Typeface.BOLD);
            twoEditBtn.setTypeface(customFont);
            threeDTitleLabel.setTypeface(customFont, Typeface.BOLD);
            threeEditBtn.setTypeface(customFont);

            // As in the other branches, the header label reuses the title string.
            profileTitleLabel.setText("\u1000\u102d\u102f\u101a\u103a\u101b\u1031\u1038\u1021\u1000\u103b\u1009\u103a\u1038");
            nameTitleLabel.setText("\u1014\u102c\u1019\u100a\u103a");
            phoneTitleLabel.setText("\u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a");
            licenseTitleLabel.setText("\u1006\u1031\u102c\u1037\u101d\u1032\u101c\u103a \u101c\u102d\u102f\u1004\u103a\u1005\u1004\u103a");
            twoAmLockTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1019\u1014\u1000\u103a \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1021\u1001\u103b\u102d\u1014\u103a");
            twoAmCommiTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1019\u1014\u1000\u103a \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a");
            twoAmPrizeTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1019\u1014\u1000\u103a \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038");
            twoPmLockTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u100a\u1014\u1031 \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1021\u1001\u103b\u102d\u1014\u103a");
            twoPmCommiTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u100a\u1014\u1031 \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a");
            twoPmPrizeTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u100a\u1014\u1031 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038");
            threeLockTitleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1021\u1001\u103b\u102d\u1014\u103a");
            threeCommiTitleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a");
            threeMainPrizeTitleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1012\u1032\u1037\u101c\u103a\u1021\u1011\u102d \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038");
            threeOtherPrizeTitleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1010\u103d\u1012\u103a\u1021\u1011\u102d \u1021\u101b\u1031\u102c\u1021\u1005\u102c\u1038");

            // All three edit buttons again share one caption.
            profileEditBtn.setText("\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            twoDTitleLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a");
            twoEditBtn.setText("\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            threeDTitleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a");
            threeEditBtn.setText("\u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
        }
    }

    /**
     * Values are loaded here rather than in onCreate so they are read again each time the activity
     * returns to the foreground, for example after one of the edit screens is closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Depends on loadedLang and the bound views, both set in onCreate, which always runs
        // before the first onResume.
        loadData();
    }
    /**
     * Reads the session table and writes each value label. Nothing is cleared first, so when the
     * table does not have exactly one row, or an exception stops the method partway, labels keep
     * their earlier text or the layout's text.
     */
    public void loadData(){
        try {
            SQLiteDatabase appDB = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // Columns are read by position below, so the session table's column order must match
            // these indices.
            final Cursor cursor = appDB.rawQuery("SELECT * FROM session", null);
            // Only a single-row session is shown; zero rows or more than one row leave the value
            // labels untouched, and the do/while therefore runs exactly once.
            if(cursor.getCount()==1){
                if(cursor.moveToFirst()){
                    do{
                        // Columns 1 to 3 hold name, phone and license; columns 6 to 15 hold the
                        // lock times and percentages, AM before PM for each 2D pair.
                        String name = cursor.getString(1);
                        String phone = cursor.getString(2);
                        String license = cursor.getString(3);
                        cursor.getString(4);
                        String twoAmLock = cursor.getString(6);
                        String twoPmLock = cursor.getString(7);
                        String twoAmCommi = cursor.getString(8);
                        String twoPmCommi = cursor.getString(9);
                        String twoAmPrize = cursor.getString(10);
                        String twoPmPrize = cursor.getString(11);
                        String threeLock = cursor.getString(12);
                        String threeCommi = cursor.getString(13);
                        String threeMainPrize = cursor.getString(14);
                        String threeOtherPrize = cursor.getString(15);

                        // setText on a null column value shows an empty label rather than failing.
                        nameValueLabel.setText(name);
                        // License codes are compared as strings "0" to "3"; any other value, such
                        // as "4", leaves the label's previous text. A null license throws here and
                        // the catch skips the rest of the labels.
                        if (license.equals("0")){
                            if (loadedLang.equals("mmz"))
                                licenseValueLabel.setText("\u1021\u1001\u1019\u1032\u1037 \u1047\u101b\u1000\u1039\u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1001\u103c\u1004\u1039\u1037");
                            else if (loadedLang.equals("eng"))
                                licenseValueLabel.setText("Free");
                            else
                                licenseValueLabel.setText("\u1021\u1001\u1019\u1032\u1037 \u1047\u101b\u1000\u103a\u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1001\u103d\u1004\u1037\u103a");
                        }else if (license.equals("1")){
                            // Code "1" in English becomes "2D & 3D"; the other two branches give
                            // their own text for the same code, chosen with the same code checks
                            // as onCreate.
                            if (loadedLang.equals("mmz"))
                                licenseValueLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u108f\u103d\u1004\u1039\u1037 \u1043\u101c\u1036\u102f\u1038 \u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1001\u103c\u1004\u1039\u1037");
                            else if (loadedLang.equals("eng"))
                                licenseValueLabel.setText("2D & 3D");
                            else
                                licenseValueLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1014\u103e\u1004\u1037\u103a \u1043\u101c\u102f\u1036\u1038 \u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1001\u103d\u1004\u1037\u103a");
                        }else if (license.equals("2")){
                            // Code "2" is shown as "2D" in English.
                            if (loadedLang.equals("mmz"))
                                licenseValueLabel.setText("\u1042\u101c\u1036\u102f\u1038 \u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1001\u103c\u1004\u1039\u1037");
                            else if (loadedLang.equals("eng"))
                                licenseValueLabel.setText("2D");
                            else
                                licenseValueLabel.setText("\u1042\u101c\u102f\u1036\u1038 \u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1001\u103d\u1004\u1037\u103a");
                        }else if (license.equals("3")){
                            // Code "3" is shown as "3D" in English.
                            if (loadedLang.equals("mmz"))
                                licenseValueLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1021\u101e\u1036\u102f\u1038\u103b\u1015\u1033\u1001\u103c\u1004\u1039\u1037");
                            else if (loadedLang.equals("eng"))
                                licenseValueLabel.setText("3D");
                            else
                                licenseValueLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1021\u101e\u102f\u1036\u1038\u1015\u103c\u102f\u1001\u103d\u1004\u1037\u103a");
                        }

                        // Phone is written after the license block, so an exception in that block
                        // leaves the phone and all labels below it unset.
                        phoneValueLabel.setText(phone);
                        // Keeps the first five characters of each stored lock time; a value such
                        // as "14:30:00" shows as "14:30". The value needs at least five
                        // characters, otherwise substring throws and the catch stops the remaining
                        // labels.
                        twoAmLockValueLabel.setText(twoAmLock.substring(0,5));
                        // Percent values are shown as stored with "%" appended, so "85" shows as
                        // "85%"; a null value would show as "null%".
                        twoAmCommiValueLabel.setText(twoAmCommi+"%");
                        twoAmPrizeValueLabel.setText(twoAmPrize+"%");
                        twoPmLockValueLabel.setText(twoPmLock.substring(0,5));
                        twoPmCommiValueLabel.setText(twoPmCommi+"%");
                        twoPmPrizeValueLabel.setText(twoPmPrize+"%");
                        threeLockValueLabel.setText(threeLock.substring(0,5));
                        threeCommiValueLabel.setText(threeCommi+"%");
                        threeMainPrizeValueLabel.setText(threeMainPrize+"%");
                        threeOtherPrizeValueLabel.setText(threeOtherPrize+"%");

                    }while(cursor.moveToNext());
                }
            }
            // As in onCreate, the cursor and database are closed only when no exception occurred
            // before this point.
            cursor.close();
            appDB.close();

        }catch(Exception e){e.printStackTrace();}

    }
    /**
     * Has the public void (View) signature Android requires for a layout onClick handler; it opens
     * EditProfile, and returning from it refreshes the values through onResume.
     */
    public void profileEditBtnAction(View view){
        Intent i = new Intent(Profile.this, EditProfile.class);
        startActivity(i);
    }

    /**
     * Opens EditTwoInfo for the 2D settings; the values are read again via onResume on return.
     */
    public void twoEditBtnAction(View view){
        Intent i = new Intent(Profile.this, EditTwoInfo.class);
        startActivity(i);
    }
    /**
     * Opens EditThreeInfo for the 3D settings, with the same refresh on return.
     */
    public void threeEditBtnAction(View view){
        Intent i = new Intent(Profile.this, EditThreeInfo.class);
        startActivity(i);
    }
}
