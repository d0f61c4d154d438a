/*
 * Shows the current 2D hot numbers stored locally and refreshes them from a remote API on
 * pull-to-refresh. populatedata reads the twode_hot header row into the title and update-time
 * labels. It then loads that header's numbers from twode_hot_number into twoHNList for the
 * adapter; it runs on each resume and again after a refresh has written new data. refreshContent
 * checks connectivity, fetches the data through Retrofit with Gson and, on a "success" status,
 * replaces both tables inside one transaction before reloading the list. Each way a refresh
 * attempt ends, the spinner is stopped after a two-second delay; the banner ad is created in
 * onCreate and destroyed in onDestroy.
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

public class FrontTwoHotNumber extends AppCompatActivity {

    LinearLayout adContainer;
    private AdView adView;

    /**
     * Rebuilt on every refresh from the base URL current at that moment.
     */
    private JsonPlaceHolderApi jsonPlaceHolderApi;

    SwipeRefreshLayout pullToRefresh;

    TextView titleLabel;
    TextView updTimeLabel;

    ListView listView;

    /**
     * Cleared and refilled by populatedata and wrapped, not copied, by each new adapter.
     */
    ArrayList<FrontTwoHotNumberObj> twoHNList = new ArrayList<FrontTwoHotNumberObj>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_two_hot_number);
        setTitle("Ruby Lucky - 2D Hot Number");

        pullToRefresh = findViewById(R.id.pullToRefresh);
        titleLabel = findViewById(R.id.titleLabel);
        updTimeLabel = findViewById(R.id.updTimeLabel);
        listView = findViewById(R.id.listView);


        // Pull to Refresh
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Starts a network refresh; the spinner keeps running until one of
                // refreshContent's paths posts setRefreshing(false).
                refreshContent();
            }
        });


        // FAN Banner
        adView = new AdView(this, "YOUR_TWO_HOT_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);


        // Create an ad listener to get notified when the ad is loaded.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FAN Status", "Two Hot Error!!!" + adError.getErrorMessage());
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

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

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
        // Reloads from the database on first start and on every return to the foreground.
        populatedata();
    }

    public void populatedata() {

        // Cleared first so a reload after a refresh replaces the numbers instead of appending to
        // them.
        twoHNList.clear();

        SQLiteDatabase mydatabase = null;
        Cursor resultSet = null;
        try {

            mydatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            // Columns are read by position (0 to 4), so this depends on the twode_hot column
            // order.
            resultSet = mydatabase.rawQuery("SELECT * FROM twode_hot",null);
            // Exactly one header row is required; zero rows, or more than one, show the dash
            // placeholders and leave the list empty.
            if(resultSet.getCount() == 1) {
                if (resultSet.moveToFirst()) {
                    do {
                        final String getHotId = resultSet.getString(0);
                        final String getHotDate = resultSet.getString(1);
                        final String getHotPeriod = resultSet.getString(2);
                        final String getHotDay = resultSet.getString(3);
                        final String getHotDtm = resultSet.getString(4);

                        // The title is the date, a space, the period in upper case and the day in
                        // parentheses; for example, period "am" shows as "AM(" followed by the day
                        // and ")". A null period throws, and the outer catch handles it.
                        titleLabel.setText(getHotDate + " " + getHotPeriod.toUpperCase() + "(" + getHotDay + ")");
                        updTimeLabel.setText("Updated: " + getHotDtm);

                        // Numbers are matched to the header by its id, and the number text is read
                        // from column 1.
                        Cursor resultSetHN = mydatabase.rawQuery("SELECT * FROM twode_hot_number WHERE twode_hot_id = ?", new String[]{String.valueOf(getHotId)});
                        if(resultSetHN.getCount() > 0) {
                            if (resultSetHN.moveToFirst()) {
                                do {
                                    final String getHotNumb = resultSetHN.getString(1);
                                    FrontTwoHotNumberObj twoHNObj = new FrontTwoHotNumberObj(getHotNumb);
                                    twoHNList.add(twoHNObj);
                                } while (resultSetHN.moveToNext());
                            }
                        }
                        resultSetHN.close();

                    } while (resultSet.moveToNext());
                }

            } else {
                // Placeholder labels keep the header area filled when there is no usable header
                // row.
                titleLabel.setText("--/---/---- (--)");
                updTimeLabel.setText("Updated: --/---/---- --:--:--");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed on an exception too; the adapter is still set with whatever was collected.
            if (resultSet != null) {
                resultSet.close();
            }
            if (mydatabase != null) {
                mydatabase.close();
            }
        }


        FrontTwoHotNumberAdapter adapter = new FrontTwoHotNumberAdapter(this, R.layout.fronttwohotnumb_cell, twoHNList);
        listView.setAdapter(adapter);

    }

    /**
     * Follows the same shared-list pattern as populatedata: shownList, fullList and twoHNList are
     * one object.
     */
    class FrontTwoHotNumberAdapter extends ArrayAdapter<FrontTwoHotNumberObj> {

        private Context mContext;
        private int mResource;

        ArrayList<FrontTwoHotNumberObj> shownList;
        ArrayList<FrontTwoHotNumberObj> fullList;

        public FrontTwoHotNumberAdapter(Context context, int resource, ArrayList<FrontTwoHotNumberObj> list) {
            super(context, resource, list);
            mContext = context;
            mResource = resource;

            // Set All List
            shownList = list;
            fullList = list;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            final View result;

            final String hotNumb = getItem(position).getHotNumb();

            // Inflates a new cell only when there is no recycled view; otherwise the recycled
            // cell's holder is reused.
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                result = inflater.inflate(mResource, parent, false);
                holder = new ViewHolder();

                holder.eachNumbLabel = result.findViewById(R.id.eachNumbLabel);

                result.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                result = convertView;
            }

            holder.eachNumbLabel.setText(hotNumb);

            return result;
        }

        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public FrontTwoHotNumberObj getItem(int i) {
            return shownList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Equals i when no element appears twice in the list.
            return shownList.indexOf(getItem(i));
        }

        /**
         * Caches the single number label so recycled cells skip the lookup.
         */
        class ViewHolder {
            TextView eachNumbLabel;
        }
    }



    /**
     * Called from the pull gesture. Every branch, including the no-network branch, ends by posting
     * a delayed setRefreshing(false), so the spinner stops on each outcome.
     */
    public void refreshContent() {

        if (isNetworkAvailable()) {

            // The base URL comes from the application object; Retrofit's builder rejects a base
            // URL that does not end with a slash.
            final String apiUrlData = ((GlobalVariable) this.getApplication()).apiUrlData();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(apiUrlData)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);

            // The call is built here but runs only when enqueued below.
            Call<RetroTwoHot> call = jsonPlaceHolderApi.getTwoHot();

            // enqueue runs the request off the main thread, and on Android Retrofit delivers these
            // callbacks on the main thread, so views can be touched here.
            call.enqueue(new Callback<RetroTwoHot>() {
                @Override
                public void onResponse(Call<RetroTwoHot> call, Response<RetroTwoHot> response) {

                    // A non-2xx HTTP status leaves the stored data untouched and only stops the
                    // spinner.
                    if (!response.isSuccessful()) {
                        // Stop the refresh animation on an error response
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        pullToRefresh.setRefreshing(false);
                                    }
                                },
                                2000);
                        return;
                    }

                    // Get Results
                    RetroTwoHot retroTwoHot = response.body();

                    // The fields are read before the status is checked, and are used only when the
                    // status is "success".
                    String getStatus = retroTwoHot.getStatus();
                    String getHotId = retroTwoHot.getTwoDeHotId();
                    String getHotDate = retroTwoHot.getTwoDeHotDate();
                    String getHotPeriod = retroTwoHot.getTwoDeHotPeriod();
                    String getHotDay = retroTwoHot.getTwoDeHotDay();
                    String getHotDtm = retroTwoHot.getTwoDeHotDtm();

                    // Only an exact "success" status triggers the database rewrite; any other
                    // status keeps the old data.
                    if (getStatus.equals("success")) {

                        SQLiteDatabase mydatabase = null;
                        try {

                            // Insert into Two Hot
                            mydatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
                            // One transaction: an error midway undoes the deletes, so the stored
                            // record stays.
                            mydatabase.beginTransaction();

                            // Delete twode_hot table
                            String sqlDelete1 = "DELETE FROM twode_hot";
                            // Both tables are emptied before any insert, so after commit the
                            // screen shows only the newly fetched set.
                            mydatabase.execSQL(sqlDelete1);

                            // Delete twode_hot_number table
                            String sqlDelete2 = "DELETE FROM twode_hot_number";
                            mydatabase.execSQL(sqlDelete2);

                            // An empty hot id still commits the two deletes, leaving both tables
                            // empty; populatedata then shows the placeholders.
                            if(getHotId.length() > 0) {

                                ContentValues values = new ContentValues();
                                values.put("hot_id", getHotId);
                                values.put("hot_date", getHotDate);
                                values.put("hot_period", getHotPeriod);
                                values.put("hot_day", getHotDay);
                                values.put("hot_created_datetime", getHotDtm);

                                mydatabase.insert("twode_hot", null, values);

                                ArrayList<RetroTwoHot.twodehotlist> twodehotlist = retroTwoHot.getTwodehotlist();
                                // Each list element becomes one twode_hot_number row keyed by its
                                // own hn hot id. populatedata shows only those rows whose id
                                // matches the stored header's hot_id.
                                for(int i = 0; i < twodehotlist.size(); i++) {
                                    String setHnHotId = twodehotlist.get(i).getHnHotId();
                                    String setHnNumb = twodehotlist.get(i).getHnNumb();

                                    ContentValues val = new ContentValues();
                                    val.put("twode_hot_id", setHnHotId);
                                    val.put("hot_number", setHnNumb);

                                    mydatabase.insert("twode_hot_number", null, val);
                                    Log.e("Two D Hot Numb", setHnHotId + " :: " + setHnNumb);
                                }
                            }
                            // Marking the transaction successful before endTransaction is what
                            // commits it; without that call endTransaction rolls everything back.
                            mydatabase.setTransactionSuccessful();
                            mydatabase.endTransaction();

                            // Closed before populatedata, which opens and closes its own
                            // connection.
                            mydatabase.close();

                            // Refresh List
                            populatedata();

                            // To animate the motion on the SwipeRefreshLayout
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            pullToRefresh.setRefreshing(false);
                                        }
                                    },
                                    2000);

                            // Show Message
                            Toast.makeText(getApplicationContext(), "Successfully updated 2D Hot Number.", Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            // The rewrite is undone, the database closed, and the spinner stops as
                            // on a failure.
                            e.printStackTrace();
                            // The isOpen check covers an exception thrown after the close above.
                            // endTransaction runs only while a transaction is still open, and here
                            // it rolls back because no success mark was set.
                            if (mydatabase != null && mydatabase.isOpen()) {
                                if (mydatabase.inTransaction()) {
                                    mydatabase.endTransaction();
                                }
                                mydatabase.close();
                            }
                            // Calling onFailure directly reuses its delayed spinner stop.
                            onFailure(call, e);
                        }

                    } else {
                        // To animate the motion on the SwipeRefreshLayout
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        pullToRefresh.setRefreshing(false);
                                    }
                                },
                                2000);
                    }

                }

                // Retrofit calls this for network errors and for bodies the converter cannot
                // parse; the stored data stays as it was.
                @Override
                public void onFailure(Call<RetroTwoHot> call, Throwable t) {

                    // To animate the motion on the SwipeRefreshLayout
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefresh.setRefreshing(false);
                                }
                            },
                            2000);
                }
            });

        } else {
            // To animate the motion on the SwipeRefreshLayout
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            pullToRefresh.setRefreshing(false);
                        }
                    },
                    2000);

            // Show No Internet Message
            Toast.makeText(getApplicationContext(), "No internet connection!", Toast.LENGTH_LONG).show();
        }

    }

    // Check Network Connection
    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives null and therefore false.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
