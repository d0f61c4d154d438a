/*
 * Boot screen that prepares the local SQLite store and server data, then opens the dashboard.
 * onCreate builds the Retrofit client, asks Firebase for a messaging token and posts it through
 * updateTokenAction, creates the tables and reads the stored language. While the application's
 * timer flag is still empty, it also starts a timer that refreshes the live 2D row every 10
 * seconds. When online it calls loadopen and replaces the stored results with the reply; on
 * success or on any failure it then closes the database, dismisses the spinner and calls
 * goToFrontDashboard. Offline, it goes to the dashboard at once.
 */
package com.dalralio.rubylucky;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InitialVC extends AppCompatActivity {
    /**
     * Tag for the warning logged when the Firebase token cannot be fetched; the other log calls
     * use their own literal tags.
     */
    private static final String TAG = "0";
    /**
     * Built in onCreate from the application's base URL and shared by the timer task and the
     * loadopen request; updateTokenAction uses its own local client instead.
     */
    private JsonPlaceHolderApi jsonPlaceHolderApi;
    /**
     * Each activity instance creates its own Timer, but a task is scheduled on it only while the
     * application-wide timer flag is still empty, so later instances leave theirs idle.
     */
    Timer timerObj = new Timer();
    /**
     * Base URL read from GlobalVariable; updateTokenAction assigns it again from the same source.
     */
    String apiUrl;
    /**
     * Filled by the Firebase callback and passed straight to updateTokenAction; it stays null
     * until the token arrives.
     */
    String deviceToken;
    /**
     * Language name read from pos_language, or "mmu" when the table is empty or cannot be read.
     */
    String loadedLang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initialvc);
        // The Application object is cast to GlobalVariable, so that must be the app's declared
        // application class; it supplies the base URL and the shared timer flag.
        GlobalVariable gblObj = (GlobalVariable) getApplication();
        apiUrl = gblObj.apiUrlData();
        // Retrofit needs a base URL ending in "/" for relative paths such as "loadopen" to
        // resolve, and the builder rejects one without it; Gson turns each JSON reply into its
        // Retro* model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
        // The token request is asynchronous and runs alongside the rest of onCreate; only a
        // successful result reaches updateTokenAction, while a failure is logged and not retried
        // here.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        Log.e("Token","received");
                        deviceToken = token;
                        // Each launch posts the current token again, whether or not it changed.
                        updateTokenAction(deviceToken);
                    }
                });
        getSupportActionBar().hide();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A non-cancelable progress dialog stays over the screen until one of three exits
        // dismisses it: the success path of loadopen, its onFailure, or the offline branch.
        MySpinnerDialog mySpin = new MySpinnerDialog();
        mySpin.show(fragmentManager,"");
        mySpin.setCancelable(false);

        //create database if not exist
        try {
            // creating database and table
            SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // IF NOT EXISTS lets these statements run on every launch while creating the schema
            // only once; every column is VARCHAR with no key, so rows are never matched up, and
            // each refresh instead deletes a table's rows before inserting the new set.
            myDB.execSQL("CREATE TABLE IF NOT EXISTS pos_language "
                    + "(name VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS threede "
                    + "(number VARCHAR, play_date VARCHAR, play_day VARCHAR, created_datetime VARCHAR, status VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS twode "
                    + "(play_date VARCHAR, play_period VARCHAR, play_day VARCHAR, lucky_number VARCHAR, set_set VARCHAR, set_value VARCHAR, set_server_time VARCHAR, created_datetime VARCHAR, category VARCHAR)");
            // twode_play holds the single live row written by each timer tick, kept apart from the
            // weekly rows in twode.
            myDB.execSQL("CREATE TABLE IF NOT EXISTS twode_play "
                    + "(play_date VARCHAR, play_period VARCHAR, play_day VARCHAR, lucky_number VARCHAR, set_set VARCHAR, set_value VARCHAR, set_server_time VARCHAR, created_datetime VARCHAR, category VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS set_holiday "
                    + "(holiday_date VARCHAR, holiday_desc VARCHAR, holiday_year VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS twode_hot "
                    + "(hot_id VARCHAR, hot_date VARCHAR, hot_period VARCHAR, hot_day VARCHAR, hot_created_datetime VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS twode_hot_number "
                    + "(twode_hot_id VARCHAR, hot_number VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS twode_multiple "
                    + "(play_date VARCHAR, play_period VARCHAR, play_day VARCHAR, lucky_number VARCHAR, set_set VARCHAR, set_value VARCHAR, set_server_time VARCHAR, created_datetime VARCHAR, category VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS threede_hot "
                    + "(hot_id VARCHAR, hot_date VARCHAR, hot_day VARCHAR, hot_created_datetime VARCHAR)");
            myDB.execSQL("CREATE TABLE IF NOT EXISTS threede_hot_number "
                    + "(threede_hot_id VARCHAR, hot_number VARCHAR)");

            myDB.close();
        }
        catch(Exception e1)
        {
            e1.printStackTrace();
        }

        // Default used when pos_language has no rows or the query throws.
        loadedLang = "mmu"; //default language set up
        try {
            SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // With several rows the loop keeps overwriting loadedLang, so the last row read wins:
            // rows "x" then "y" give "y"; getString(0) reads the table's only column.
            Cursor c1 = myDB.rawQuery("SELECT * FROM pos_language", null);
            if (c1!=null && c1.getCount()>0)
            {
                if (c1.moveToFirst())
                {
                    do{
                        loadedLang = c1.getString(0);
                    }while (c1.moveToNext());
                }
            }
            c1.close();
            myDB.close();
        }
        catch(Exception e1){
            e1.printStackTrace();
        }
        // GlobalVariable is the Application object and lives as long as the process, so setting
        // the flag to "yes" before scheduling means only the first InitialVC in a process starts
        // the refresh timer; an empty string is the not-started state.
        if (gblObj.getTimerStatus().length()<=0)
        {
            gblObj.setTimerStatus("yes");
            // The task runs on the Timer's own background thread and keeps running after this
            // activity opens the dashboard, since nothing in this class cancels it.
            timerObj.schedule(new TimerTask() {
            @Override
            public void run() {
                // Offline ticks skip the request entirely; the next attempt comes 10 seconds
                // later.
                if (isNetworkAvailable())
                {
                    // Retrofit on Android delivers this callback on the main thread, so the
                    // database writes below run there, not on the timer thread.
                    jsonPlaceHolderApi.getTwoEverySecond().enqueue(new Callback<RetroTwoEverySecond>() {
                        @Override
                        public void onResponse(Call<RetroTwoEverySecond> call, Response<RetroTwoEverySecond> response) {
                            // An HTTP error returns before the delete, so the previous live row
                            // stays in twode_play.
                            if (!response.isSuccessful()) {
                                return;
                            }
                            RetroTwoEverySecond post = response.body();
                            String retroStatus = post.getStatus();
                            String playDate = post.getPlayDate();
                            String playPeriod = post.getPlayPeriod();
                            String playDay = post.getPlayDay();
                            String playLucky = post.getPlayLucky();
                            String playSet = post.getPlaySet();
                            String playValue = post.getPlayValue();
                            String playSetDtm = post.getPlaySetDtm();
                            String playDtm = post.getPlayDtm();
                            String fiStatus = post.getFiStatus();
                            try {
                                SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
                                // The table is emptied before the status is checked, so a reply
                                // whose status is not "success", or whose fiStatus is neither
                                // "yes" nor "no", leaves twode_play empty until a later tick
                                // succeeds.
                                myDB.execSQL("DELETE FROM twode_play");
                                if (retroStatus.equals("success"))
                                {
                                    // fiStatus picks the category: "yes" stores "1" and logs as
                                    // finished, "no" stores "0" and logs as still in play;
                                    // otherwise both branches write the same columns from the
                                    // reply.
                                    if (fiStatus.equals("yes"))
                                    {
                                        ContentValues myContentValues = new ContentValues();
                                        myContentValues.put("play_date",playDate);
                                        myContentValues.put("play_period",playPeriod);
                                        myContentValues.put("play_day",playDay);
                                        myContentValues.put("lucky_number",playLucky);
                                        myContentValues.put("set_set",playSet);
                                        myContentValues.put("set_value",playValue);
                                        myContentValues.put("set_server_time",playSetDtm);
                                        myContentValues.put("created_datetime",playDtm);
                                        myContentValues.put("category","1");
                                        myDB.insert("twode_play",null,myContentValues);

                                        Calendar callDateCurr = Calendar.getInstance();
                                        // The formatted device time is used only in the log line.
                                        SimpleDateFormat todayWithTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String todayWithTimeFormat = todayWithTime.format(callDateCurr.getTime());
                                        Log.e("API Refresh 2D Finish",todayWithTimeFormat+" Lucky No.: "+playLucky);
                                    } else if (fiStatus.equals("no")){
                                        ContentValues myContentValues = new ContentValues();
                                        myContentValues.put("play_date",playDate);
                                        myContentValues.put("play_period",playPeriod);
                                        myContentValues.put("play_day",playDay);
                                        myContentValues.put("lucky_number",playLucky);
                                        myContentValues.put("set_set",playSet);
                                        myContentValues.put("set_value",playValue);
                                        myContentValues.put("set_server_time",playSetDtm);
                                        myContentValues.put("created_datetime",playDtm);
                                        myContentValues.put("category","0");
                                        myDB.insert("twode_play",null,myContentValues);
                                        Calendar callDateCurr = Calendar.getInstance();
                                        SimpleDateFormat todayWithTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String todayWithTimeFormat = todayWithTime.format(callDateCurr.getTime());
                                        Log.e("API Refresh 2D Play",todayWithTimeFormat+" Lucky No.: "+playLucky);
                                    }
                                }
                                myDB.close();
                            }
                            catch(Exception e1)
                            {
                                e1.printStackTrace();
                            }
                        }

                        // Network or conversion failures are dropped; twode_play keeps its last
                        // row and the next tick tries again.
                        @Override
                        public void onFailure(Call<RetroTwoEverySecond> call, Throwable t) {

                        }
                    });
                }
            }
        }, 1000, 10000); // first run after 1 second, then every 10 seconds
        }

        // Chooses between refreshing all stored results and opening the dashboard straight away
        // with what is already stored.
        if (isNetworkAvailable())
        {
            // first build twoD three D database
            try {
                // Opened before the request is sent and closed inside the callback whatever the
                // answer, so the handle outlives this try block and any exception thrown in the
                // callback escapes this catch.
                SQLiteDatabase myDB = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
                // The request is asynchronous: onCreate returns with the spinner still showing,
                // and the dashboard opens only from one of the two callback methods below.
                jsonPlaceHolderApi.getLoadOpen().enqueue(new Callback<RetroLoadOpen>() {
                    @Override
                    public void onResponse(Call<RetroLoadOpen> call, Response<RetroLoadOpen> response) {
                        if (!response.isSuccessful()) {
                            // A non-2xx reply is wrapped in an HttpException and passed to
                            // onFailure, so it closes the database and opens the dashboard just
                            // like a network failure.
                            onFailure(call, new retrofit2.HttpException(response));
                            return;
                        }
                        RetroLoadOpen post = response.body();
                        String retroOpenApiStatus = post.getStatus();
                        String retroOpenApiError = post.getErrorMsg();
                        String weeklyTwoDhotId = post.getTwoDeHotId();
                        String weeklyTwoDHotDate = post.getTwoDeHotDate();
                        String weeklyTwoDhotPeriod = post.getTwoDeHotPeriod();
                        String weeklyTwoDhotDay = post.getTwoDeHotDay();
                        String weeklyTwoDhotDtm = post.getTwoDeHotDtm();
                        String weeklyThreeDhotId = post.getThrDeHotId();
                        String weeklyThreeDHotDate = post.getThrDeHotDate();
                        String weeklyThreeDhotDay = post.getThrDeHotDay();
                        String weeklyThreeDhotDtm = post.getThrDeHotDtm();

                        int loopCount;

                        // Only "success" replaces the stored data; any other status goes to
                        // onFailure with the server's error message, leaving every table as it
                        // was.
                        if (retroOpenApiStatus.equals("success"))
                        {
                            // first delete old data then insert new
                            myDB.execSQL("DELETE FROM twode");
                            // Together with twode above, all eight result tables are cleared
                            // before any insert, so an empty list in the reply leaves its table
                            // empty rather than keeping older rows.
                            myDB.execSQL("DELETE FROM twode_multiple");
                            myDB.execSQL("DELETE FROM threede");
                            myDB.execSQL("DELETE FROM twode_hot"); // hot
                            myDB.execSQL("DELETE FROM twode_hot_number"); // hot
                            myDB.execSQL("DELETE FROM threede_hot"); // hot
                            myDB.execSQL("DELETE FROM threede_hot_number"); // hot

                            // Delete holiday
                            myDB.execSQL("DELETE FROM set_holiday");

                            //insert weekly value
                            ArrayList<RetroLoadOpen.weeklylist> weeklyList = post.getWeeklylist();
                            // Each weekly row goes to twode with category "1"; the same loopCount
                            // variable is reset by each later loop.
                            for (loopCount = 0; loopCount < weeklyList.size(); loopCount++)
                            {
                                String playDate = weeklyList.get(loopCount).getPlayDate();
                                String playPeriod = weeklyList.get(loopCount).getPlayPeriod();
                                String playDay = weeklyList.get(loopCount).getPlayDay();
                                String playLucky = weeklyList.get(loopCount).getPlayLucky();
                                String playSet = weeklyList.get(loopCount).getPlaySet();
                                String playValue = weeklyList.get(loopCount).getPlayValue();
                                String playSetDtm = weeklyList.get(loopCount).getPlaySetDtm();
                                String playCreDtm = weeklyList.get(loopCount).getPlayCreDtm();
                                ContentValues myContentValues = new ContentValues();
                                myContentValues.put("play_date",playDate);
                                myContentValues.put("play_period",playPeriod);
                                myContentValues.put("play_day",playDay);
                                myContentValues.put("lucky_number",playLucky);
                                myContentValues.put("set_set",playSet);
                                myContentValues.put("set_value",playValue);
                                myContentValues.put("set_server_time",playSetDtm);
                                myContentValues.put("created_datetime",playCreDtm);
                                myContentValues.put("category","1");
                                myDB.insert("twode",null,myContentValues);
                                Log.e("Weekly Value: ",playDate+" : "+playPeriod);
                            }

                            //insert two d multiple value
                           ArrayList<RetroLoadOpen.twodemultiplelist> twoDeMultiList = post.getTwodemultiplelist();
                           // Same columns as the weekly rows, stored in twode_multiple instead,
                           // also with category "1".
                           for (loopCount = 0; loopCount < twoDeMultiList.size(); loopCount++)
                            {
                                String playDate = twoDeMultiList.get(loopCount).getPlayDate();
                                String playPeriod = twoDeMultiList.get(loopCount).getPlayPeriod();
                                String playDay = twoDeMultiList.get(loopCount).getPlayDay();
                                String playLucky = twoDeMultiList.get(loopCount).getPlayLucky();
                                String playSet = twoDeMultiList.get(loopCount).getPlaySet();
                                String playValue = twoDeMultiList.get(loopCount).getPlayValue();
                                String playSetDtm = twoDeMultiList.get(loopCount).getPlaySetDtm();
                                String playCreDtm = twoDeMultiList.get(loopCount).getPlayCreDtm();
                                ContentValues myContentValues = new ContentValues();
                                myContentValues.put("play_date",playDate);
                                myContentValues.put("play_period",playPeriod);
                                myContentValues.put("play_day",playDay);
                                myContentValues.put("lucky_number",playLucky);
                                myContentValues.put("set_set",playSet);
                                myContentValues.put("set_value",playValue);
                                myContentValues.put("set_server_time",playSetDtm);
                                myContentValues.put("created_datetime",playCreDtm);
                                myContentValues.put("category","1");
                                Log.e("Multiple Two De",playDate+" :: "+ playPeriod);
                                myDB.insert("twode_multiple",null,myContentValues);
                            }

                            // three d lucky number
                            ArrayList<RetroLoadOpen.threelist> threeDlist = post.getThreelist();
                            // 3D rows keep the server's status string as given, unlike the 2D
                            // rows, whose category is fixed here.
                            for (loopCount = 0; loopCount < threeDlist.size(); loopCount++)
                            {
                                String threeNumb = threeDlist.get(loopCount).getThreeNumb();
                                String threeDate = threeDlist.get(loopCount).getThreeDate();
                                String threeDay = threeDlist.get(loopCount).getThreeDay();
                                String threeCreDTm = threeDlist.get(loopCount).getThreeCreDtm();
                                String threeStatus = threeDlist.get(loopCount).getThreeStatus();
                                ContentValues myContentValues = new ContentValues();
                                myContentValues.put("number",threeNumb);
                                myContentValues.put("play_date",threeDate);
                                myContentValues.put("play_day",threeDay);
                                myContentValues.put("created_datetime",threeCreDTm);
                                myContentValues.put("status",threeStatus);
                                myDB.insert("threede",null,myContentValues);
                                Log.e("Three Lucky ",threeNumb+" : "+threeDate+" : "+threeDay);
                            }

                            //twoD hot number
                            if (weeklyTwoDhotId.length()>0)
                            {
                                // The header row and its numbers are written only when the reply
                                // carries a non-empty hot id; with an empty id, any numbers in
                                // twodehotlist are not stored either, and both tables stay empty
                                // after the deletes above.
                                ContentValues myContentValues = new ContentValues();
                                myContentValues.put("hot_id",weeklyTwoDhotId);
                                myContentValues.put("hot_date",weeklyTwoDHotDate);
                                myContentValues.put("hot_period",weeklyTwoDhotPeriod);
                                myContentValues.put("hot_day",weeklyTwoDhotDay);
                                myContentValues.put("hot_created_datetime",weeklyTwoDhotDtm);
                                myDB.insert("twode_hot",null,myContentValues);
                                // two hot number
                                ArrayList<RetroLoadOpen.twodehotlist> weeklyTwoDhotList = post.getTwodehotlist();
                                // Each number row stores the hot id sent with it, not
                                // weeklyTwoDhotId, so its link to the header row depends on the
                                // server sending matching ids.
                                for (loopCount = 0; loopCount < weeklyTwoDhotList.size(); loopCount++)
                                {
                                    String hnHotId = weeklyTwoDhotList.get(loopCount).getHnHotId();
                                    String hnNumb = weeklyTwoDhotList.get(loopCount).getHnNumb();
                                    ContentValues myContentValues2 = new ContentValues();
                                    myContentValues2.put("twode_hot_id",hnHotId);
                                    myContentValues2.put("hot_number",hnNumb);
                                    myDB.insert("twode_hot_number",null,myContentValues2);
                                    Log.e("Two D Hot Numb",hnHotId+" :: "+ hnNumb);
                                }
                            }

                            //threeD hot number
                            if (weeklyThreeDhotId.length()>0)
                            {
                                // Same rule as the 2D hot block: a non-empty id gates both tables;
                                // there is no period column here.
                                ContentValues myContentValues = new ContentValues();
                                myContentValues.put("hot_id",weeklyThreeDhotId);
                                myContentValues.put("hot_date",weeklyThreeDHotDate);
                                myContentValues.put("hot_day",weeklyThreeDhotDay);
                                myContentValues.put("hot_created_datetime",weeklyThreeDhotDtm);
                                myDB.insert("threede_hot",null,myContentValues);
                                // three hot number
                                ArrayList<RetroLoadOpen.thrdehotlist> weeklyThrHotList = post.getThrdehotlist();
                                for (loopCount = 0; loopCount < weeklyThrHotList.size(); loopCount++)
                                {
                                    String thrHotId = weeklyThrHotList.get(loopCount).getThrHotId();
                                    String thrHotNumb = weeklyThrHotList.get(loopCount).getThrHotNumb();
                                    ContentValues myContentValues2 = new ContentValues();
                                    myContentValues2.put("threede_hot_id",thrHotId);
                                    myContentValues2.put("hot_number",thrHotNumb);
                                    myDB.insert("threede_hot_number",null,myContentValues2);
                                    Log.e("Thr Hot",thrHotId+" :: "+ thrHotNumb);
                                }
                            }

                            //insert holiday
                            ArrayList<RetroLoadOpen.holidaylist> holidayList = post.getHolidaylist();
                            // Holidays are rebuilt from the reply in the same delete-then-insert
                            // way as the results.
                            for (loopCount = 0; loopCount < holidayList.size(); loopCount++)
                            {
                                String holidayDate = holidayList.get(loopCount).getHolidayDate();
                                String holidayDesc = holidayList.get(loopCount).getHolidayDesc();
                                String holidayYear = holidayList.get(loopCount).getHolidayYear();
                                ContentValues myContentValues = new ContentValues();
                                myContentValues.put("holiday_date",holidayDate);
                                myContentValues.put("holiday_desc",holidayDesc);
                                myContentValues.put("holiday_year",holidayYear);
                                myDB.insert("set_holiday",null,myContentValues);
                                Log.e("Holiday",holidayDate);
                            }
                            // The handle opened before the request is closed once on each exit:
                            // here on success, or in onFailure otherwise.
                            myDB.close();
                            // An HTTP error, a failure or any other status ends the same way in
                            // onFailure: the dashboard opens with the stored results.
                            mySpin.dismiss();
                            goToFrontDashboard();
                        }
                        else
                        {
                            // The exception only routes control into onFailure; its message is not
                            // read there.
                            onFailure(call, new Exception(retroOpenApiError));
                        }
                    }

                    @Override
                    public void onFailure(Call<RetroLoadOpen> call, Throwable t) {
                        // Reached for transport errors, HTTP errors and non-success statuses
                        // alike.
                        myDB.close();
                        mySpin.dismiss();
                        goToFrontDashboard();
                    }
                });
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }
        }
        else
        {
            //offline: open dashboard without refreshing data
            mySpin.dismiss();
            goToFrontDashboard();
        }
    }

    //go to Dashboard area
    public void goToFrontDashboard()
    {
        // Called from three places in onCreate; it starts the dashboard without finishing this
        // activity.
        Intent dashboardIntent = new Intent(this,FrontDashboard.class);
        startActivity(dashboardIntent);
    }

    public void goToMainActivity()
    {
        Intent mainIntent = new Intent(this,MainActivity.class);
        startActivity(mainIntent);
    }

    public void goToChooseTwoThree()
    {
        Intent twoThreeIntent = new Intent(this, LogInChooseTwoThree.class);
        startActivity(twoThreeIntent);
    }
    // go TO POS
    public void goToPOS()
    {
        Intent posIntent = new Intent(this,POS.class);
        startActivity(posIntent);
    }
    /**
     * Builds a separate Retrofit client from the same base URL, whose local jsonPlaceHolderApi
     * shadows the field, and posts the token wrapped in a RetroToken body to updatetoken.
     */
    public void updateTokenAction(String deviceToken)
    {
        GlobalVariable gblObj = (GlobalVariable) getApplication();
        // Overwrites the apiUrl field with the same value onCreate already stored.
        apiUrl = gblObj.apiUrlData();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonPlaceHolderApi jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
        RetroToken tokenAction = new RetroToken(deviceToken);
        Call<RetroToken> call = jsonPlaceHolderApi.updatetoken(tokenAction);
        call.enqueue(new Callback<RetroToken>() {
            @Override
            public void onResponse(Call<RetroToken> call, Response<RetroToken> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                RetroToken post = response.body();
                String tokenStatus = post.getStatus();
                // Only the status is logged; failures are ignored.
                Log.e("Update Token",tokenStatus);
            }

            @Override
            public void onFailure(Call<RetroToken> call, Throwable t) {

            }
        });
    }

    // check Internet Access
    private boolean isNetworkAvailable() {
        // Returns false when there is no active network or it is not connected; this checks
        // connectivity only, not whether the server answers.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
