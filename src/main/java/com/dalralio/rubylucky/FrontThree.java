/*
 * Shows the stored 3D result list in a fragment and refreshes it from a web API. On every resume,
 * populatedata reads the active rows of the local threede table, newest first, turns each into a
 * ThreeObj with a reformatted date label, and binds them through FrontThreeAdapter. A
 * pull-to-refresh gesture runs refreshContent, which checks connectivity, fetches the list with
 * Retrofit, replaces the whole threede table in one transaction and then calls populatedata again.
 * The threeList field is shared: populatedata clears and refills it, and the adapter reads that
 * same list. A banner ad is attached in onCreateView and released in onDestroy.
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
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FrontThree extends Fragment {

    private AdView adView;
    LinearLayout adContainer;

    // List View
    ListView listView;
    SwipeRefreshLayout pullToRefresh;
    /**
     * Cleared and refilled by populatedata; the adapter is given this same list object, so the
     * rows shown are whatever it holds when setAdapter last ran.
     */
    ArrayList<ThreeObj> threeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_front_three, container, false);
        getActivity().setTitle("Ruby Lucky - 3D");

        // Refresh ListView
        pullToRefresh = rootView.findViewById(R.id.pullToRefresh);
        // List View
        listView = rootView.findViewById(R.id.listView);

        // Pulling down shows the spinner; every path through refreshContent ends by hiding it 2000
        // ms later, whether the update worked or not.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

        // FAN
        adView = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        adContainer = rootView.findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView);
        // Create an ad listener to get notified when the ad is loaded
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FAN Status", "Three Detail Error!!!"+adError.getErrorMessage());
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

        return rootView;
    }

    @Override
    public void onDestroy() {
        // adView is assigned only in onCreateView, so it is null here only if the view was never
        // created, and then there is nothing to release.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Without setHasOptionsMenu(true) the fragment's onCreateOptionsMenu is not called, so the
     * hot-number menu item would not appear.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enable the options menu
        setHasOptionsMenu(true);
    }

    // onCreateoptionsmenu - To set the option menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.front_three_hot_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The hot-number item opens FrontThreeHotNumber as its own activity; returning true marks
        // the click handled, and any other item goes to the default handling.
        if (id == R.id.hot3DBtn) {
            Intent intent = new Intent(getActivity().getApplicationContext(), FrontThreeHotNumber.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreateView makes the list match the table each time
        // the screen comes back, such as after the hot-number activity closes.
        populatedata();
    }

    public void populatedata() {

        // Clearing first keeps rows from being listed twice, since this method runs on every
        // resume and after every successful refresh.
        threeList.clear();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Create or Open Rblucky database
            db = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            // Read active rows from threede table, newest first
            cursor = db.rawQuery("SELECT * FROM threede WHERE status = '1' ORDER BY created_datetime DESC", null);
            // An empty result leaves threeList empty; the adapter is still set below, so the list
            // then shows no rows.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Columns are read by position: 0 as the number, 1 as the play date and 2 as
                    // the day name, so this loop depends on that column order in threede.
                    String playLucky = cursor.getString(0);
                    // Date Convert
                    String beforeConvert = cursor.getString(1);
                    SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // If parsing fails the exception is only printed and date keeps this value,
                    // the current time, so that row shows today's date.
                    Date date = new Date();
                    try {
                        date = inFormat.parse(beforeConvert);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat outFormat = new SimpleDateFormat("dd/MMM/yyyy");
                    // A play_date stored as yyyy-MM-dd comes out as day/abbreviated month
                    // name/year in the device's default locale, and the label is that text, a
                    // space and the day name in brackets.
                    String afterConvert = outFormat.format(date);
                    String playDay = cursor.getString(2);
                    String playDate = afterConvert + " (" + playDay + ")";
                    // Insert data to threeObj
                    ThreeObj threeObj = new ThreeObj(playDate, playLucky);
                    threeList.add(threeObj);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and database are closed on an exception too.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // The adapter is set even after an exception, so the list then shows the rows added before
        // it; a new adapter each time makes the ListView redraw from the refilled list.
        FrontThreeAdapter frontThreeAdapter = new FrontThreeAdapter(getActivity(), R.layout.fragment_front_three_cell, threeList);
        listView.setAdapter(frontThreeAdapter);
    }

    public void refreshContent() {
        // Without an active connection no request is made and the stored rows stay as they are.
        if (isNetworkAvailable()) {
            // The base URL comes from the application object, so this cast needs the app's
            // Application class to be GlobalVariable.
            String api_url = ((GlobalVariable) getActivity().getApplication()).apiUrlData();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(api_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            JsonPlaceHolderApi jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
            Call<RetroThreeLucky> call = jsonPlaceHolderApi.getThreeLucky();
            // enqueue runs the request off the main thread, and on Android Retrofit delivers
            // onResponse and onFailure on the main thread, which the view updates and the
            // no-argument Handlers below rely on.
            call.enqueue(new Callback<RetroThreeLucky>() {
                @Override
                public void onResponse(Call<RetroThreeLucky> call, Response<RetroThreeLucky> response) {
                    // A non-2xx response ends as a failure does: the spinner stops, the rows stay.
                    if (!response.isSuccessful()) {
                        onFailure(call, new retrofit2.HttpException(response));
                    } else {
                        RetroThreeLucky retroThreeLucky = response.body();
                        String status = retroThreeLucky.getStatus();
                        // Only the text "success" leads to a rewrite; any other status hides the
                        // spinner and keeps the stored rows, with no message.
                        if (status.equals("success")) {
                            SQLiteDatabase db = null;
                            try
                            {
                                // Create or Open Rblucky database
                                db = getActivity().openOrCreateDatabase("Rblucky",
                                        Context.MODE_PRIVATE, null);
                                // Everything is deleted before the inserts, in one transaction, so
                                // an error midway undoes the delete and the stored rows stay.
                                db.beginTransaction();
                                db.execSQL("DELETE FROM threede");
                                // Get Values from Json
                                ArrayList<RetroThreeLucky.threelist> threelist = retroThreeLucky.getThreelist();
                                // Each list entry becomes one row; an empty list still commits the
                                // delete, leaving the table and then the screen empty.
                                for (int i = 0; i < threelist.size(); i++) {
                                    String threeNumb = threelist.get(i).getThreeNumb();
                                    String threeDate = threelist.get(i).getThreeDate();
                                    String threeDay = threelist.get(i).getThreeDay();
                                    String threeCreDtm = threelist.get(i).getThreeCreDtm();
                                    String threeStatus = threelist.get(i).getThreeStatus();
                                    // Insert data to local sqlite
                                    ContentValues cv = new ContentValues();
                                    cv.put("number", threeNumb);
                                    cv.put("play_date", threeDate);
                                    cv.put("play_day", threeDay);
                                    // created_datetime is the column populatedata sorts by, newest
                                    // first; status decides whether the row is shown at all.
                                    cv.put("created_datetime", threeCreDtm);
                                    cv.put("status", threeStatus);
                                    // Insert data to threede table
                                    db.insert("threede", null, cv);
                                    Log.e("Three Lucky ",threeNumb+" : "+threeDate+" : "+threeDay);
                                }
                                // Marking success before endTransaction commits the delete and the
                                // inserts together; ending without it rolls them all back.
                                db.setTransactionSuccessful();
                                db.endTransaction();
                                // The database is closed before populatedata, which opens its own
                                // connection to read the new rows.
                                db.close();
                                populatedata();
                                // The spinner is hidden 2000 ms later, on the thread that created
                                // this Handler.
                                new Handler().postDelayed(new Runnable() {
                                    @Override public void run() {
                                        pullToRefresh.setRefreshing(false);
                                    }
                                }, 2000);
                                Toast.makeText(getActivity().getApplicationContext(),"Successfully updated 3D.", Toast.LENGTH_LONG).show();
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
                public void onFailure(Call<RetroThreeLucky> call, Throwable t) {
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
            // after the same 2000 ms delay.
            Toast.makeText(getActivity().getApplicationContext(),"No internet connection!", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, treated as offline; otherwise the network must also report
        // itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Binds each ThreeObj to a row with a date label and a number label; shownList and fullList
     * are both the list passed in, which is threeList, so count and items follow that list.
     */
    class FrontThreeAdapter extends ArrayAdapter<ThreeObj> {
        private Context mContext;
        private int mResource;

        private class ViewHolder {
            TextView dateLabel;
            TextView luckyLabel;
        }

        public FrontThreeAdapter(Context context, int resource, ArrayList<ThreeObj> objects) {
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
        public ThreeObj getItem(int position){
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position){
            return shownList.indexOf(getItem(position));
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            String playDate = getItem(position).getPlayDate();
            String playLucky = getItem(position).getPlayLucky();

            FrontThreeAdapter.ViewHolder holder = null;

            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                LayoutInflater lInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = lInflater.inflate(mResource, parent, false);

                holder = new FrontThreeAdapter.ViewHolder();
                holder.dateLabel = convertView.findViewById(R.id.dateLabel);
                holder.luckyLabel = convertView.findViewById(R.id.luckyLabel);

                convertView.setTag(holder);

            } else {
                holder = (FrontThreeAdapter.ViewHolder) convertView.getTag();
            }

            // Both labels are set on every call, so a recycled row never keeps the text of the
            // item it showed before.
            holder.dateLabel.setText(playDate);
            holder.luckyLabel.setText(playLucky);

            return convertView;
        }

        ArrayList<ThreeObj> shownList;
        ArrayList<ThreeObj> fullList;
    }
}
