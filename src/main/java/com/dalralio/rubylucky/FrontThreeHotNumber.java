/*
 * Shows the stored 3D hot-number entry, a date header with its list of numbers, in an activity
 * opened from the 3D fragment's menu, and refreshes it from a web API. populatedata runs on every
 * resume: it reads the header row of threede_hot into the title and update-time labels, then that
 * entry's numbers from threede_hot_number into threeHNList, which FrontThreeHotAdapter shows.
 * Pull-to-refresh runs refreshContent, which fetches the entry with Retrofit, replaces both tables
 * in one transaction and calls populatedata again. Every outcome of a refresh hides the spinner
 * after a 2000 ms delay, and a banner ad lives from onCreate to onDestroy.
 */
package com.dalralio.rubylucky;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FrontThreeHotNumber extends AppCompatActivity {
    // FAN
    private AdView adView;
    LinearLayout adContainer;
    // Member Variable
    SwipeRefreshLayout pullToRefresh;
    TextView titleLabel, updTimeLabel;
    ListView listView;

    // Member Variable
    ArrayList<FrontThreeHotNumberObj> threeHNList = new ArrayList<>();

    /**
     * The views are looked up here because onResume follows onCreate and populatedata writes to
     * titleLabel, updTimeLabel and listView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_three_hot_number);
        this.setTitle("Ruby Lucky - 3D Hot Number");

        pullToRefresh = findViewById(R.id.pullToRefresh);
        titleLabel = findViewById(R.id.titleLabel);
        updTimeLabel = findViewById(R.id.updTimeLabel);
        listView = findViewById(R.id.listView);

        // Pulling down shows the spinner; refreshContent hides it 2000 ms later on every path,
        // success or not.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        // FAN
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Create an ad listener to get notified when the ad is loaded
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FAN Status", "Three Hot Error!!!"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // Build the loadAd configuration by calling buildLoadAdConfig().
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        // Load the Ad
        adView.loadAd(loadAdConfig);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the header and numbers in line with the tables whenever
        // the activity comes to the front.
        populatedata();
    }

    public void populatedata() {

        // Cleared first because this runs on every resume and after every successful refresh;
        // without it numbers would be listed twice.
        threeHNList.clear();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Create or Open Rblucky database
            db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            // Read the hot number header from threede_hot table
            cursor = db.rawQuery("SELECT * FROM threede_hot", null);
            // Exactly one header row is expected; zero rows, or more than one, shows the dashed
            // placeholders and leaves the number list empty.
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst())
                {
                    do {
                        // Columns are read by position: 0 as the entry id, 1 as the date, 2 as the
                        // day name and 3 as the update time.
                        String hotId = cursor.getString(0);
                        String hotDate = cursor.getString(1);
                        String hotDay = cursor.getString(2);
                        String createdDtm = cursor.getString(3);
                        titleLabel.setText(hotDate + " (" + hotDay + ")");
                        updTimeLabel.setText("Updated: " + createdDtm);
                        // Read the numbers belonging to this hot entry
                        Cursor cursor2 = db.rawQuery("SELECT * FROM threede_hot_number WHERE threede_hot_id = ?", new String[]{String.valueOf(hotId)});
                        if (cursor2.getCount() > 0 && cursor2.moveToFirst()) {
                            do {
                                String hotNumb = cursor2.getString(1);
                                FrontThreeHotNumberObj threeHNObj = new FrontThreeHotNumberObj(hotNumb);
                                threeHNList.add(threeHNObj);
                            }
                            while (cursor2.moveToNext());
                        }
                        cursor2.close();
                    }
                    while (cursor.moveToNext());
                }
            } else {
                titleLabel.setText("--/---/---- (--)");
                updTimeLabel.setText("Updated: --/---/---- --:--:--");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // As in FrontThree, these closes run on an exception too.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // The adapter is set even after an exception, so the list shows the numbers read before
        // it.
        FrontThreeHotAdapter frontThreeHotAdapter = new FrontThreeHotAdapter(FrontThreeHotNumber.this, R.layout.fronttwohotnumb_cell, threeHNList);
        listView.setAdapter(frontThreeHotAdapter);
    }

    public void refreshContent() {
        if (isNetworkAvailable()) {
            // The base URL comes from the application object, so this cast needs the app's
            // Application class to be GlobalVariable.
            String api_url = ((GlobalVariable) getApplication()).apiUrlData();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(api_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            JsonPlaceHolderApi jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
            Call<RetroThreeHot> call = jsonPlaceHolderApi.getThreeHot();
            // On Android, Retrofit delivers these callbacks on the main thread, which the label
            // updates and the no-argument Handlers below rely on.
            call.enqueue(new Callback<RetroThreeHot>() {
                @Override
                public void onResponse(Call<RetroThreeHot> call, Response<RetroThreeHot> response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new retrofit2.HttpException(response));
                    } else {
                        RetroThreeHot retrofitThreeHot = response.body();
                        String status = retrofitThreeHot.getStatus();
                        String thrDeHotId = retrofitThreeHot.getThrDeHotId();
                        String thrDeHotDate = retrofitThreeHot.getThrDeHotDate();
                        String thrDeHotDay = retrofitThreeHot.getThrDeHotDay();
                        String thrDeHotDtm = retrofitThreeHot.getThrDeHotDtm();
                        // Only the text "success" rewrites the tables; any other status hides the
                        // spinner and keeps the stored entry, with no message.
                        if (status.equals("success")) {
                            SQLiteDatabase db = null;
                            try
                            {
                                // Create or Open Rblucky database
                                db = openOrCreateDatabase("Rblucky",
                                        Context.MODE_PRIVATE, null);
                                // One transaction: an error midway undoes the deletes, so the
                                // stored entry stays.
                                db.beginTransaction();
                                // Both tables are cleared together so no numbers remain from an
                                // earlier entry.
                                db.execSQL("DELETE FROM threede_hot");
                                db.execSQL("DELETE FROM threede_hot_number");

                                // An empty id means no current entry: only the deletes are
                                // committed, and populatedata then finds zero header rows and
                                // shows the placeholders; a null id throws here and the catch
                                // rolls the deletes back.
                                if (thrDeHotId.length() > 0) {
                                    // Insert data to local sqlite
                                    ContentValues cv = new ContentValues();
                                    cv.put("hot_id", thrDeHotId);
                                    cv.put("hot_date", thrDeHotDate);
                                    cv.put("hot_day", thrDeHotDay);
                                    cv.put("hot_created_datetime", thrDeHotDtm);
                                    // Insert data to threede_hot table
                                    db.insert("threede_hot", null, cv);

                                    ArrayList<RetroThreeHot.thrdehotlist> thrdehotlist = retrofitThreeHot.getThrdehotlist();
                                    // Each list item becomes one number row keyed by its own id;
                                    // populatedata shows only the rows whose threede_hot_id equals
                                    // the stored header id.
                                    for (int i = 0; i < thrdehotlist.size(); i++) {
                                        String thrHotId = thrdehotlist.get(i).getThrHotId();
                                        String thrHotNumb = thrdehotlist.get(i).getThrHotNumb();
                                        // Insert data to local sqlite
                                        ContentValues cv2 = new ContentValues();
                                        cv2.put("threede_hot_id", thrHotId);
                                        cv2.put("hot_number", thrHotNumb);
                                        // Insert data to threede_hot_number table
                                        db.insert("threede_hot_number", null, cv2);
                                        Log.e("Thr Hot", thrHotId + " :: " + thrHotNumb);
                                    }
                                }
                                // Marking success before endTransaction commits the deletes and
                                // inserts together; ending without it rolls them all back.
                                db.setTransactionSuccessful();
                                db.endTransaction();

                                // Closed before populatedata, which opens its own connection to
                                // read the new entry.
                                db.close();
                                populatedata();
                                // The spinner is hidden 2000 ms later, on the thread that created
                                // this Handler.
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        pullToRefresh.setRefreshing(false);
                                    }
                                }, 2000);
                                Toast.makeText(getApplicationContext(),"Successfully updated 3D Hot Number.", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e)
                            {
                                // The rewrite is undone, the database closed, and the spinner
                                // stops as on a failure.
                                e.printStackTrace();
                                if (db != null && db.isOpen()) {
                                    if (db.inTransaction()) {
                                        db.endTransaction();
                                    }
                                    db.close();
                                }
                                // Passing the exception to onFailure gives this path the same
                                // delayed spinner stop, with no success toast.
                                onFailure(call, e);
                            }
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    pullToRefresh.setRefreshing(false);
                                }
                            }, 2000);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RetroThreeHot> call, Throwable t) {
                    // A network failure, a non-2xx response or a failed rewrite only hides the
                    // spinner after 2000 ms; no message is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            pullToRefresh.setRefreshing(false);
                        }
                    }, 2000);

                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    pullToRefresh.setRefreshing(false);
                }
            }, 2000);
            // Only the offline path tells the user why nothing changed; the spinner is hidden
            // after the same delay.
            Toast.makeText(getApplicationContext(),"No internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, treated as offline; otherwise the network must also report
        // itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Reads the number list through shownList, which is the same list as threeHNList.
     */
    class FrontThreeHotAdapter extends ArrayAdapter<FrontThreeHotNumberObj> {
        /**
         * mContext supplies the layout inflater in getView, and mResource is the row layout
         * inflated for each new row.
         */
        private Context mContext;
        private int mResource;

        private class ViewHolder {
            TextView eachNumbLabel;
        }

        public FrontThreeHotAdapter(Context context, int resource, ArrayList<FrontThreeHotNumberObj> objects) {
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            this.shownList = objects;
            this.fullList = objects;
        }

        @Override
        public int getCount(){
            return shownList.size();
        }

        @Override
        public FrontThreeHotNumberObj getItem(int position){
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position){
            return shownList.indexOf(getItem(position));
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String hotNumb = getItem(position).getHotNumb();

            FrontThreeHotAdapter.ViewHolder holder = null;

            // A recycled row already carries its ViewHolder in its tag, so the lookup of
            // eachNumbLabel runs only when a row is first inflated.
            if (convertView == null) {
                LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = lInflater.inflate(mResource, parent, false);

                holder = new FrontThreeHotAdapter.ViewHolder();
                holder.eachNumbLabel = convertView.findViewById(R.id.eachNumbLabel);

                convertView.setTag(holder);

            } else {
                holder = (FrontThreeHotAdapter.ViewHolder) convertView.getTag();
            }

            // Set on every call, so a recycled row never keeps the number it showed before.
            holder.eachNumbLabel.setText(hotNumb);

            return convertView;
        }

        ArrayList<FrontThreeHotNumberObj> shownList;
        ArrayList<FrontThreeHotNumberObj> fullList;
    }
}
