/*
 * Shows past 2D results from the local "Rblucky" SQLite database, one list row per distinct play
 * date, ordered by set_server_time descending. The list is rebuilt each time the activity resumes.
 * For each date, populatedata runs separate am and pm lookups, reformats the date and packs seven
 * strings into a TwoObj. Each TwoObj is appended to twoList, which the inner adapter then renders
 * through a view holder. The banner ad is created and requested in onCreate and destroyed in
 * onDestroy.
 */
package com.dalralio.rubylucky;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FrontTwoDetail extends AppCompatActivity {

    LinearLayout adContainer;
    private AdView adView;

    /**
     * The same list object is cleared and refilled by populatedata and handed to each new adapter,
     * so the activity and the adapter share it.
     */
    ArrayList<TwoObj> twoList = new ArrayList<TwoObj>();

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_two_detail);
        setTitle("Ruby Lucky - 2D");

        listView = findViewById(R.id.listView);


        // FAN Banner
        adView = new AdView(this, "YOUR_TWO_DETAIL_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);


        // Create an ad listener to get notified when the ad is loaded.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FAN Status", "Two Detail Error!!!" + adError.getErrorMessage());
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
        // Runs after onCreate on first start and again on every return to the foreground.
        populatedata();
    }

    public void populatedata() {

        // Clearing first stops repeated resumes from appending a second copy of each date.
        twoList.clear();

        SQLiteDatabase mydatabase = null;
        Cursor resultSet = null;
        try {

            // openOrCreateDatabase gives an empty database if none exists. A missing
            // twode_multiple table then makes rawQuery throw, which the outer catch handles,
            // leaving an empty list.
            mydatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);
            resultSet = mydatabase.rawQuery("SELECT DISTINCT play_date FROM twode_multiple ORDER BY set_server_time DESC",null);

            if(resultSet.getCount() > 0) {
                if (resultSet.moveToFirst()) {
                    do {
                        // play_date is expected as yyyy-MM-dd text; it is also the key for the am
                        // and pm lookups below.
                        String getPlayDate = resultSet.getString(0);

                        // Convert String Date (YYYY-MM-DD) to Date
                        SimpleDateFormat DFOut = new SimpleDateFormat("yyyy-MM-dd");
                        // Starting from the current time means an unparseable play_date is shown
                        // as today's date instead of the row being dropped.
                        Date date = new Date();
                        try {
                            date = DFOut.parse(getPlayDate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Convert date to String in dd/MMM/yyyy
                        DFOut = new SimpleDateFormat("dd/MMM/yyyy");
                        // MMM gives the short month name in the device's default locale, so the
                        // shown date depends on that locale.
                        String playDTMFinalFormat = DFOut.format(date);

                        String playDateFinal;
                        // The am day stays empty unless exactly one am row, or else one pm row,
                        // exists, and that emptiness decides below whether the date is listed.
                        String getPlayAmDay = "";
                        String getPlayAmLucky = "";
                        String getPlayAmSet = "";
                        String getPlayAmValue = "";
                        String getPlayPmLucky = "";
                        String getPlayPmSet = "";
                        String getPlayPmValue = "";

                        // Columns are read by position (2 to 5), so this code depends on the
                        // column order of twode_multiple; the date is bound as a parameter rather
                        // than pasted into the SQL.
                        Cursor resultSetAM = mydatabase.rawQuery("SELECT * FROM twode_multiple WHERE play_date = ? AND play_period = 'am'", new String[]{String.valueOf(getPlayDate)});
                        // Any count other than exactly one, such as zero rows or a duplicated am
                        // row, shows the dash placeholders for lucky, set and value.
                        if(resultSetAM.getCount() == 1) {
                            if (resultSetAM.moveToFirst()) {
                                do {

                                    getPlayAmDay = resultSetAM.getString(2);
                                    getPlayAmLucky = resultSetAM.getString(3);
                                    getPlayAmSet = resultSetAM.getString(4);
                                    getPlayAmValue = resultSetAM.getString(5);

                                } while (resultSetAM.moveToNext());
                            }
                        } else {
                            getPlayAmLucky = "--";
                            getPlayAmSet = "----.--";
                            getPlayAmValue = "----.--";
                        }
                        // Each per-date cursor is closed inside the loop; otherwise every date
                        // would leave two cursors open.
                        resultSetAM.close();

                        // The pm lookup reads the day column only when no single am row gave it.
                        Cursor resultSetPM = mydatabase.rawQuery("SELECT * FROM twode_multiple WHERE play_date = ? AND play_period = 'pm'", new String[]{String.valueOf(getPlayDate)});
                        // Same rule as the am side: zero or several pm rows give dash
                        // placeholders.
                        if(resultSetPM.getCount() == 1) {
                            if (resultSetPM.moveToFirst()) {
                                do {

                                    getPlayPmLucky = resultSetPM.getString(3);
                                    getPlayPmSet = resultSetPM.getString(4);
                                    getPlayPmValue = resultSetPM.getString(5);
                                    if (getPlayAmDay.length() == 0) {
                                        getPlayAmDay = resultSetPM.getString(2);
                                    }

                                } while (resultSetPM.moveToNext());
                            }
                        } else {
                            getPlayPmLucky = "--";
                            getPlayPmSet = "----.--";
                            getPlayPmValue = "----.--";
                        }
                        resultSetPM.close();

                        // A date with neither a single am row nor a single pm row is left out.
                        if(getPlayAmDay.length() > 0) {
                            // The shown label is the reformatted date followed by the day text in
                            // parentheses, taken from the am row or else the pm row.
                            playDateFinal = playDTMFinalFormat + " (" + getPlayAmDay + ")";

                            TwoObj twoObj = new TwoObj(playDateFinal, getPlayAmLucky, getPlayAmSet, getPlayAmValue, getPlayPmLucky, getPlayPmSet, getPlayPmValue);
                            twoList.add(twoObj);

                        }


                    } while (resultSet.moveToNext());
                }
            }

        } catch (Exception e) {
            // An exception stops the walk over dates, but rows already collected stay in twoList
            // and are still shown.
            e.printStackTrace();
        } finally {
            // Both are closed on an exception too.
            if (resultSet != null) {
                resultSet.close();
            }
            if (mydatabase != null) {
                mydatabase.close();
            }
        }

        // A fresh adapter is built on every call and wraps twoList itself rather than a copy.
        FrontTwoDetailAdapter adapter = new FrontTwoDetailAdapter(this, R.layout.front_two_detail_cell, twoList);
        listView.setAdapter(adapter);
    }

    /**
     * getCount, getItem and getItemId are overridden to read shownList, which is the same list
     * object passed in.
     */
    class FrontTwoDetailAdapter extends ArrayAdapter<TwoObj> {

        private Context mContext;
        private int mResource;

        ArrayList<TwoObj> shownList;
        ArrayList<TwoObj> fullList;

        public FrontTwoDetailAdapter(Context context, int resource, ArrayList<TwoObj> list) {
            super(context, resource, list);
            mContext = context;
            mResource = resource;

            // Set All List
            shownList = list;
            // Both fields point at the caller's list; nothing here filters it, so shownList and
            // fullList always hold the same rows.
            fullList = list;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            final View result;

            final String playDate = getItem(position).getPlayDate();
            final String playAmLucky = getItem(position).getPlayAmLucky();
            final String playAmSet = getItem(position).getPlayAmSet();
            final String playAmValue = getItem(position).getPlayAmValue();
            final String playPmLucky = getItem(position).getPlayPmLucky();
            final String playPmSet = getItem(position).getPlayPmSet();
            final String playPmValue = getItem(position).getPlayPmValue();

            // A null convertView means no recycled row is available, so a cell is inflated and its
            // labels are looked up once.
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                result = inflater.inflate(mResource, parent, false);
                holder = new ViewHolder();

                holder.dateLabel = result.findViewById(R.id.dateLabel);
                holder.amLuckyLabel = result.findViewById(R.id.amLuckyLabel);
                holder.amSetLabel = result.findViewById(R.id.amSetLabel);
                holder.amValueLabel = result.findViewById(R.id.amValueLabel);
                holder.pmLuckyLabel = result.findViewById(R.id.pmLuckyLabel);
                holder.pmSetLabel = result.findViewById(R.id.pmSetLabel);
                holder.pmValueLabel = result.findViewById(R.id.pmValueLabel);

                // Storing the holder in the tag lets recycled rows skip the findViewById calls.
                result.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                result = convertView;
            }

            holder.dateLabel.setText(playDate);
            holder.amLuckyLabel.setText(playAmLucky);
            holder.amSetLabel.setText(playAmSet);
            holder.amValueLabel.setText(playAmValue);
            holder.pmLuckyLabel.setText(playPmLucky);
            holder.pmSetLabel.setText(playPmSet);
            holder.pmValueLabel.setText(playPmValue);

            return result;
        }

        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public TwoObj getItem(int i) {
            return shownList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // indexOf returns the first index holding an equal element, so the id equals i as long
            // as the list has no repeated items.
            return shownList.indexOf(getItem(i));
        }

        class ViewHolder {
            TextView dateLabel;
            TextView amLuckyLabel;
            TextView amSetLabel;
            TextView amValueLabel;
            TextView pmLuckyLabel;
            TextView pmSetLabel;
            TextView pmValueLabel;
        }
    }
}
