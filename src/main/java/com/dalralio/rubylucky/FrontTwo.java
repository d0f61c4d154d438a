/*
 * Shows a 2D draw screen with two parts: a live panel for the current draw and a Monday-to-Friday
 * grid of morning and evening numbers, both read from the local Rblucky SQLite database.
 * onCreateView binds the labels, wires the detail button and menu, and starts a banner ad and an
 * interstitial ad. onResume starts updateTask, which re-reads the twode_play row and reposts
 * itself through mHandler, and it fills the week grid once through loadWeekly. onStop removes the
 * pending task, which ends the polling chain. The blink helpers run or clear alpha animations that
 * mark a draw whose status is still 0.
 */
package com.dalralio.rubylucky;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A fragment with no arguments; everything it shows comes from the database and the ad callbacks.
 * The label fields are set in onCreateView and read later by loadWeekly and updateTask, so those
 * two must only run after the view exists.
 */
public class FrontTwo extends Fragment {

    /**
     * The live panel: play date line, the big lucky number, the update time, and set, value and
     * lucky labels for the morning and evening draws.
     */
    TextView playDateLabel, luckyNumbLabel, updTimeLabel, amLuckyLabel, amSetLabel, amValueLabel, pmLuckyLabel, pmSetLabel, pmValueLabel;
    /**
     * Each weekday row has a date label, a day label and one label each for the morning and
     * evening number. loadWeekly never writes the day label.
     */
    TextView monDateLabel, monDayLabel, monAmLabel, monPmLabel;
    TextView tueDateLabel, tueDayLabel, tueAmLabel, tuePmLabel;
    TextView wedDateLabel, wedDayLabel, wedAmLabel, wedPmLabel;
    TextView thuDateLabel, thuDayLabel, thuAmLabel, thuPmLabel;
    TextView friDateLabel, friDayLabel, friAmLabel, friPmLabel;
    Button viewMoreBtn;

    /**
     * Kept in fields so onDestroy can release both ads.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * A Handler created on the main thread, so updateTask runs on the UI thread and may touch the
     * views directly.
     */
    private Handler mHandler = new Handler();
    private final String TAG = "FAN INI";
    /**
     * Each blink call replaces the stored animation with a new one; the fields only hold the
     * latest instance.
     */
    private Animation mainAni, amAni, pmAni;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_front_two, container, false);

        // Retitles the host activity each time the view is created, so the title follows whichever
        // fragment was built last.
        getActivity().setTitle("Ruby Lucky - 2D");

        playDateLabel = view.findViewById(R.id.playDateLabel);
        luckyNumbLabel = view.findViewById(R.id.luckyNumbLabel);
        updTimeLabel = view.findViewById(R.id.updTimeLabel);

        amLuckyLabel = view.findViewById(R.id.amLuckyLabel);
        amSetLabel = view.findViewById(R.id.amSetLabel);
        amValueLabel = view.findViewById(R.id.amValueLabel);

        pmLuckyLabel = view.findViewById(R.id.pmLuckyLabel);
        pmSetLabel = view.findViewById(R.id.pmSetLabel);
        pmValueLabel = view.findViewById(R.id.pmValueLabel);

        monDateLabel = view.findViewById(R.id.monDateLabel);
        monDayLabel = view.findViewById(R.id.monDayLabel);
        monAmLabel = view.findViewById(R.id.monAmLabel);
        monPmLabel = view.findViewById(R.id.monPmLabel);

        tueDateLabel = view.findViewById(R.id.tueDateLabel);
        tueDayLabel = view.findViewById(R.id.tueDayLabel);
        tueAmLabel = view.findViewById(R.id.tueAmLabel);
        tuePmLabel = view.findViewById(R.id.tuePmLabel);

        wedDateLabel = view.findViewById(R.id.wedDateLabel);
        wedDayLabel = view.findViewById(R.id.wedDayLabel);
        wedAmLabel = view.findViewById(R.id.wedAmLabel);
        wedPmLabel = view.findViewById(R.id.wedPmLabel);

        thuDateLabel = view.findViewById(R.id.thuDateLabel);
        thuDayLabel = view.findViewById(R.id.thuDayLabel);
        thuAmLabel = view.findViewById(R.id.thuAmLabel);
        thuPmLabel = view.findViewById(R.id.thuPmLabel);

        friDateLabel = view.findViewById(R.id.friDateLabel);
        friDayLabel = view.findViewById(R.id.friDayLabel);
        friAmLabel = view.findViewById(R.id.friAmLabel);
        friPmLabel = view.findViewById(R.id.friPmLabel);

        viewMoreBtn = view.findViewById(R.id.viewMoreBtn);
        // Opens FrontTwoDetail on every tap. The fragment's startActivity goes through its host,
        // so the application context is only used to build the Intent.
        viewMoreBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity().getApplicationContext(), FrontTwoDetail.class);
                startActivity(intent);
            }
        });

        // The banner is created with the fragment's activity as context and a fixed 50-height
        // size, then placed into banner_container below.
        adView = new AdView(getActivity(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = view.findViewById(R.id.banner_container);

        // Add the ad view to the layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();

        // Only onError does anything, and it only logs. A banner that fails to load leaves the
        // container empty and the rest of the screen unaffected.
        AdListener bannerListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                Log.e("FAN Status", "Two Error!!!" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        };

        // This request carries bannerListener through the load config, which is how the listener
        // gets attached to the banner.
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(bannerListener)
                .build());

        // The interstitial is built with the activity context. The listener below decides when it
        // is shown.
        interstitialAd = new InterstitialAd(getActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Every callback except onAdLoaded only logs. Showing the ad is tied to the load
        // finishing, not to any user action.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // The interstitial is shown as soon as it loads, but only while this screen is in
            // front: a late load after the user has left it is not shown.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                if (isResumed()) {
                    // interstitialAd is the field, so this call reaches the ad from the most
                    // recent onCreateView, not the one this listener was made for.
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // This runs on every onCreateView, so each time the view is recreated another interstitial
        // is requested and shown while the screen is in front.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // The returned view is the one the field lookups above came from, so the fields stay valid
        // until the view is destroyed.
        return view;
    }

    /**
     * The banner and the interstitial are destroyed before super.onDestroy() so their resources
     * are released while the fragment still exists.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, and the hot-number menu item would not appear.
        setHasOptionsMenu(true);
    }

    /**
     * Adds the front_two_hot_menu items to the host's options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.front_two_hot_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only hot2DBtn is handled here. Any other item falls through to the super call, which
        // returns false so the activity can handle it.
        int id = item.getItemId();

        if (id == R.id.hot2DBtn){
            Intent intent = new Intent(getActivity().getApplicationContext(), FrontTwoHotNumber.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen returns to the foreground. It restarts the polling chain and
     * rebuilds the week grid.
     */
    @Override
    public void onResume() {

        super.onResume();
        Log.e("On Resume", "YES");

        // A pause and resume without a stop left the next run posted: remove it, so one chain runs.
        stop();
        // The first update runs one second after resume. After that each run reposts itself 10000
        // ms later, so the live panel refreshes about every ten seconds.
        mHandler.postDelayed(updateTask, 1000);

        // The week grid is read only here, not on the ten-second timer, so new weekday results
        // show up only on the next resume.
        loadWeekly();

    }

    /**
     * Polling is stopped on stop, not on pause, so it keeps running while the screen is partly
     * covered but still started.
     */
    @Override
    public void onStop() {

        super.onStop();
        Log.e("On Stop", "YES");

        stop();
    }

    /**
     * This removes only callbacks that are still pending; onResume calls it before its own post.
     */
    public void stop(){
        mHandler.removeCallbacks(updateTask);
    }

    /**
     * Fills the five weekday rows. For each day it runs one query for the morning draw and one for
     * the evening draw in table twode, keyed on play_period and play_day. The morning row gives
     * the date for that day's row, and each row gives its number from column 3.
     */
    public void loadWeekly(){

        // Starts as null so the finally block only closes a handle that was actually opened.
        SQLiteDatabase db = null;
        try {

            // MODE_PRIVATE opens the database privately for this app, and it is created if missing.
            // Each call opens and closes its own handle.
            db = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            // Empty defaults make a missing row harmless: the number label falls back to "--" and
            // the date falls back to today.
            String monAmDate = "", monAmNum = "" , monPmNum = "";
            String tueAmDate = "", tueAmNum = "" , tuePmNum = "";
            String wedAmDate = "", wedAmNum = "" , wedPmNum = "";
            String thuAmDate = "", thuAmNum = "" , thuPmNum = "";
            String friAmDate = "", friAmNum = "" , friPmNum = "";

            // A row is used only when exactly one matches. With zero rows, or two or more rows for
            // the same day and period, the day keeps its empty defaults. With exactly one row, the
            // do-while runs once.
            Cursor curMontwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'am' AND play_day = 'Mon'", null);
            if (curMontwo.getCount() == 1) {
                if (curMontwo.moveToFirst()) {
                    do {
                        monAmDate = curMontwo.getString(0);
                        monAmNum = curMontwo.getString(3);
                    } while (curMontwo.moveToNext());
                }
            }
            // Each cursor is closed right after use. The cursors are not closed in the finally
            // block, though, so an exception between a query and its close leaves that cursor
            // open.
            curMontwo.close();

            // Evening queries read only the number. The row's date is taken from the morning query
            // alone.
            Cursor cur1Montwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'pm' AND play_day = 'Mon'", null);
            if (cur1Montwo.getCount() == 1) {
                if (cur1Montwo.moveToFirst()) {
                    do {
                        monPmNum = cur1Montwo.getString(3);
                    } while (cur1Montwo.moveToNext());
                }
            }
            cur1Montwo.close();

            Cursor curTuetwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'am' AND play_day = 'Tue'", null);
            if (curTuetwo.getCount() == 1) {
                if (curTuetwo.moveToFirst()) {
                    do {
                        tueAmDate = curTuetwo.getString(0);
                        tueAmNum = curTuetwo.getString(3);
                    } while (curTuetwo.moveToNext());
                }
            }
            curTuetwo.close();

            Cursor cur1Tuetwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'pm' AND play_day = 'Tue'", null);
            if (cur1Tuetwo.getCount() == 1) {
                if (cur1Tuetwo.moveToFirst()) {
                    do {
                        tuePmNum = cur1Tuetwo.getString(3);
                    } while (cur1Tuetwo.moveToNext());
                }
            }
            cur1Tuetwo.close();

            Cursor curWedtwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'am' AND play_day = 'Wed'", null);
            if (curWedtwo.getCount() == 1) {
                if (curWedtwo.moveToFirst()) {
                    do {
                        wedAmDate = curWedtwo.getString(0);
                        wedAmNum = curWedtwo.getString(3);
                    } while (curWedtwo.moveToNext());
                }
            }
            curWedtwo.close();

            Cursor cur1Wedtwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'pm' AND play_day = 'Wed'", null);
            if (cur1Wedtwo.getCount() == 1) {
                if (cur1Wedtwo.moveToFirst()) {
                    do {
                        wedPmNum = cur1Wedtwo.getString(3);
                    } while (cur1Wedtwo.moveToNext());
                }
            }
            cur1Wedtwo.close();

            Cursor curThutwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'am' AND play_day = 'Thu'", null);
            if (curThutwo.getCount() == 1) {
                if (curThutwo.moveToFirst()) {
                    do {
                        thuAmDate = curThutwo.getString(0);
                        thuAmNum = curThutwo.getString(3);
                    } while (curThutwo.moveToNext());
                }
            }
            curThutwo.close();

            Cursor cur1Thutwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'pm' AND play_day = 'Thu'", null);
            if (cur1Thutwo.getCount() == 1) {
                if (cur1Thutwo.moveToFirst()) {
                    do {
                        thuPmNum = cur1Thutwo.getString(3);
                    } while (cur1Thutwo.moveToNext());
                }
            }
            cur1Thutwo.close();

            Cursor curFritwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'am' AND play_day = 'Fri'", null);
            if (curFritwo.getCount() == 1) {
                if (curFritwo.moveToFirst()) {
                    do {
                        friAmDate = curFritwo.getString(0);
                        friAmNum = curFritwo.getString(3);
                    } while (curFritwo.moveToNext());
                }
            }
            curFritwo.close();

            Cursor cur1Fritwo = db.rawQuery("SELECT * FROM twode WHERE play_period = 'pm' AND play_day = 'Fri'", null);
            if (cur1Fritwo.getCount() == 1) {
                if (cur1Fritwo.moveToFirst()) {
                    do {
                        friPmNum = cur1Fritwo.getString(3);
                    } while (cur1Fritwo.moveToNext());
                }
            }
            cur1Fritwo.close();

            // Stored dates are parsed as yyyy-MM-dd and shown as dd/MMM/yyyy. The month name
            // follows the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date monDate1 = new Date();
            Date tueDate1 = new Date();
            Date wedDate1 = new Date();
            Date thuDate1 = new Date();
            Date friDate1 = new Date();
            // All five parses share one try block. A day with no date (empty) is not parsed and
            // keeps new Date(), today's date, so the other days still show their real dates.
            try {
                // Parsing stops at the first date that throws. Then that day and every day after
                // it in Mon-to-Fri order keep today's date, because the assignments that follow
                // are skipped.
                monDate1 = monAmDate.length() > 0 ? sdf.parse(monAmDate) : monDate1;
                tueDate1 = tueAmDate.length() > 0 ? sdf.parse(tueAmDate) : tueDate1;
                wedDate1 = wedAmDate.length() > 0 ? sdf.parse(wedAmDate) : wedDate1;
                thuDate1 = thuAmDate.length() > 0 ? sdf.parse(thuAmDate) : thuDate1;
                friDate1 = friAmDate.length() > 0 ? sdf.parse(friAmDate) : friDate1;
            } catch (Exception ex){
                ex.printStackTrace();
            }

            // A date that parsed successfully is reformatted here. Days without one show today's
            // date in the same format.
            SimpleDateFormat sdfLabel = new SimpleDateFormat("dd/MMM/yyyy");
            String monDateStr = sdfLabel.format(monDate1);
            String tueDateStr = sdfLabel.format(tueDate1);
            String wedDateStr = sdfLabel.format(wedDate1);
            String thuDateStr = sdfLabel.format(thuDate1);
            String friDateStr = sdfLabel.format(friDate1);

            monDateLabel.setText(monDateStr);
            // Only a two-character value counts as a number. "07" is shown as it is, while "7", an
            // empty string or "123" all show "--".
            if (monAmNum.length() == 2){
                monAmLabel.setText(monAmNum);
            } else {
                monAmLabel.setText("--");
            }

            if (monPmNum.length() == 2){
                monPmLabel.setText(monPmNum);
            } else {
                monPmLabel.setText("--");
            }

            tueDateLabel.setText(tueDateStr);
            if (tueAmNum.length() == 2){
                tueAmLabel.setText(tueAmNum);
            } else {
                tueAmLabel.setText("--");
            }

            if (tuePmNum.length() == 2){
                tuePmLabel.setText(tuePmNum);
            } else {
                tuePmLabel.setText("--");
            }

            // Wednesday, Thursday and Friday repeat the Monday pattern: set the date, then check
            // the morning and evening numbers for two characters each.
            wedDateLabel.setText(wedDateStr);
            if (wedAmNum.length() == 2){
                wedAmLabel.setText(wedAmNum);
            } else {
                wedAmLabel.setText("--");
            }
            if (wedPmNum.length() == 2){
                wedPmLabel.setText(wedPmNum);
            } else {
                wedPmLabel.setText("--");
            }

            thuDateLabel.setText(thuDateStr);
            if (thuAmNum.length() == 2){
                thuAmLabel.setText(thuAmNum);
            } else {
                thuAmLabel.setText("--");
            }
            if (thuPmNum.length() == 2){
                thuPmLabel.setText(thuPmNum);
            } else {
                thuPmLabel.setText("--");
            }

            friDateLabel.setText(friDateStr);
            if (friAmNum.length() == 2){
                friAmLabel.setText(friAmNum);
            } else {
                friAmLabel.setText("--");
            }
            if (friPmNum.length() == 2){
                friPmLabel.setText(friPmNum);
            } else {
                friPmLabel.setText("--");
            }

        } catch (Exception ex){
            // Any failure, such as a missing table or a detached activity, is only printed. Labels
            // already set keep their new text and the rest keep their old text.
            ex.printStackTrace();
        } finally {
            // The database is closed in every case, including after an exception.
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Fades the label from invisible to fully visible over 500 ms after a 20 ms offset. It then
     * reverses forever, giving roughly one fade in and one fade out each second.
     */
    protected void blinkMain(TextView mainLuckyLabel){

        mainAni = new AlphaAnimation(0.0f,1.0f);
        mainAni.setDuration(500);
        mainAni.setStartOffset(20);
        mainAni.setRepeatMode(Animation.REVERSE);
        mainAni.setRepeatCount(Animation.INFINITE);
        mainLuckyLabel.startAnimation(mainAni);
    }

    /**
     * One animation instance drives both labels, so the set and value labels blink in step.
     */
    protected void blinkAm(TextView amSetLabel, TextView amValueLabel){

        amAni = new AlphaAnimation(0.0f,1.0f);
        amAni.setDuration(500);
        amAni.setStartOffset(20);
        amAni.setRepeatMode(Animation.REVERSE);
        amAni.setRepeatCount(Animation.INFINITE);
        amSetLabel.startAnimation(amAni);
        amValueLabel.startAnimation(amAni);
    }

    /**
     * Same timing as the morning blink, applied to the evening set and value labels.
     */
    protected void blinkPm (TextView pmSetLabel, TextView pmValueLabel){

        pmAni = new AlphaAnimation(0.0f,1.0f);
        pmAni.setDuration(500);
        pmAni.setStartOffset(20);
        pmAni.setRepeatMode(Animation.REVERSE);
        pmAni.setRepeatCount(Animation.INFINITE);
        pmSetLabel.startAnimation(pmAni);
        pmValueLabel.startAnimation(pmAni);

    }

    /**
     * Clearing the animation returns the label to its plain, fully visible state.
     */
    protected void stopBlinkMain(TextView mainLuckyLabel){
        mainLuckyLabel.clearAnimation();
    }

    protected void stopBlinkAm(TextView amSetLabel, TextView amValueLabel){
        amSetLabel.clearAnimation();
        amValueLabel.clearAnimation();
    }

    protected void stopBlinkPm(TextView pmSetLabel, TextView pmValueLabel){
        pmSetLabel.clearAnimation();
        pmValueLabel.clearAnimation();
    }

    /**
     * Polls the single row of twode_play and updates the live panel from it. Column 0 holds the
     * play date, 1 the period, 2 the day, 3 the lucky number, 4 the set, 5 the value, 7 the update
     * time and 8 the status; column 6 is not read. Each successful run schedules the next run.
     */
    private Runnable updateTask = new Runnable() {
        public void run() {

            // Both are null so the finally block closes only what was opened.
            SQLiteDatabase db = null;
            Cursor curTwo = null;
            try
            {
                db = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

                // The table is read without a filter, so it must hold exactly one row for the
                // panel to update.
                curTwo = db.rawQuery("SELECT * FROM twode_play", null);
                // With zero rows, or more than one, nothing on screen changes, but polling goes on
                // through the repost in the else branch.
                if (curTwo.getCount() == 1) {
                    if (curTwo.moveToFirst()) {
                        do {
                            String playDateStr = curTwo.getString(0);
                            String playPeriodStr = curTwo.getString(1);
                            String playDayStr = curTwo.getString(2);
                            String luckyNoStr = curTwo.getString(3);
                            String setNoStr = curTwo.getString(4);
                            String valueNoStr = curTwo.getString(5);
                            String updTimeStr = curTwo.getString(7);
                            String statusStr = curTwo.getString(8);

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = new Date();

                            try {
                                // If the play date does not parse, the label shows today's date
                                // instead and the rest of the update still runs.
                                date = sdf.parse(playDateStr);
                            } catch (Exception ex){
                                ex.printStackTrace();
                            }

                            SimpleDateFormat sdfLabel = new SimpleDateFormat("dd/MMM/yyyy");
                            // Period "am" and day "Mon" produce the formatted date followed by "
                            // AM(Mon)". A null period would throw here and end the run before any
                            // repost.
                            String PlayDateFormatStr = sdfLabel.format(date) + " " + playPeriodStr.toUpperCase() + "("+ playDayStr +")";
                            playDateLabel.setText(PlayDateFormatStr);

                            Log.e("Refresh 2D Layout", "Main Lucky & Am/Pm");
                            // Status "0" shows the number in red and blinking, "1" in green and still
                            if (statusStr.equals("0")){
                                luckyNumbLabel.setTextColor(Color.parseColor("#ec1622"));
                                luckyNumbLabel.setText(luckyNoStr);
                                updTimeLabel.setText("Updated: " + updTimeStr);
                                blinkMain(luckyNumbLabel);

                                // Only "am" or "pm" update a half of the panel. Any other period
                                // value changes only the main number and the update time.
                                if (playPeriodStr.equals("am")){
                                    amSetLabel.setText(setNoStr);
                                    amValueLabel.setText(valueNoStr);
                                    // While the draw is still open, the half's own lucky label
                                    // shows "--". Only status "1" copies the lucky number into it.
                                    amLuckyLabel.setText("--");

                                    blinkAm(amSetLabel,amValueLabel);

                                } else if (playPeriodStr.equals("pm")){
                                    pmSetLabel.setText(setNoStr);
                                    pmValueLabel.setText(valueNoStr);
                                    pmLuckyLabel.setText("--");

                                    blinkPm(pmSetLabel,pmValueLabel);

                                }

                            } else if (statusStr.equals("1")){
                                // Any status other than "0" or "1" leaves the number, its colour
                                // and the blink state as they were.
                                luckyNumbLabel.setTextColor(Color.parseColor("#0a8a2d"));
                                luckyNumbLabel.setText(luckyNoStr);
                                updTimeLabel.setText("Updated: " + updTimeStr);
                                stopBlinkMain(luckyNumbLabel);
                                if (playPeriodStr.equals("am")){
                                    amSetLabel.setText(setNoStr);
                                    amValueLabel.setText(valueNoStr);
                                    amLuckyLabel.setText(luckyNoStr);
                                    stopBlinkAm(amSetLabel,amValueLabel);
                                } else if (playPeriodStr.equals("pm")){
                                    pmSetLabel.setText(setNoStr);
                                    pmValueLabel.setText(valueNoStr);
                                    pmLuckyLabel.setText(luckyNoStr);
                                    stopBlinkPm(pmSetLabel,pmValueLabel);
                                }
                            }

                            // The pm branch runs after the status branch, so on a pm row it
                            // overrides any morning labels set earlier in this run.
                            if (playPeriodStr.equals("pm")) {
                                // The morning draw is over, so its labels stop blinking.
                                stopBlinkAm(amSetLabel,amValueLabel);

                                // Uses the morning row of twode for the same play date where
                                // category is '1'. The play date is passed as a bound argument,
                                // not spliced into the SQL. The labels change only when exactly
                                // one such row exists.
                                Cursor cur1Two = db.rawQuery("SELECT * FROM twode WHERE play_date = ? AND play_period = 'am' AND category = '1'", new String[]{String.valueOf(playDateStr)});
                                if (cur1Two.getCount() == 1) {
                                    if (cur1Two.moveToFirst()) {
                                        do {
                                            String luckyNoAM = cur1Two.getString(3);
                                            String setNoAM = cur1Two.getString(4);
                                            String valueNoAM = cur1Two.getString(5);

                                            amSetLabel.setText(setNoAM);
                                            amValueLabel.setText(valueNoAM);
                                            amLuckyLabel.setText(luckyNoAM);

                                        } while (cur1Two.moveToNext());
                                    }
                                }
                                cur1Two.close();
                            }

                            // The repost sits inside the row loop, and the loop runs once because
                            // the count is exactly one, so a single next run is queued. A run that
                            // throws reaches the catch before reposting, so polling stops until
                            // the next onResume.
                            mHandler.postDelayed(updateTask, 10000);

                        } while (curTwo.moveToNext());
                    }
                } else {
                    mHandler.postDelayed(updateTask, 10000);
                }

            }
            catch ( Exception e )
            {
                // The exception is only printed and nothing is rescheduled from here.
                e.printStackTrace();
            }
            finally
            {
                // The cursor and database are closed on an exception too.
                if (curTwo != null) {
                    curTwo.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
    };

}
