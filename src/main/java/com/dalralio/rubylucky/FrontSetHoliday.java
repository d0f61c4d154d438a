/*
 * Lists holiday dates and descriptions read from the set_holiday table of the app's private
 * "Rblucky" SQLite database, alongside a com.facebook.ads banner. onCreate builds and loads the
 * banner. onResume calls populatedata each time the screen comes to the front; that call rereads
 * the table, reformats each date and hands a fresh adapter to the list. onDestroy releases the
 * banner.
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

public class FrontSetHoliday extends AppCompatActivity
{
    ListView listView;
    /**
     * Shared by populatedata and the adapter; the adapter reads this same list object, so it is
     * cleared and refilled rather than replaced.
     */
    ArrayList<SetHolidayObj> holidayList = new ArrayList<>();

    private AdView adView;
    LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_set_holiday);

        setTitle("Jade Fortune - SET Holiday");

        listView = findViewById(R.id.listView);

        this.adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        adContainer = findViewById(R.id.banner_container);
        // The banner is added to banner_container before loadAd is called.
        adContainer.addView(adView);

        AdListener adListener = new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("FAN Status", "Set Holiday Error!!!" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        };

        // loadAd starts the request with the listener attached; onError only logs the message, and
        // the other callbacks do nothing.
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    @Override
    protected void onDestroy()
    {
        // destroy releases the banner before the activity is torn down; the null check covers an
        // adView that was never assigned.
        if (null != adView)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Running the load here rather than in onCreate rebuilds the list each time the user
        // returns to this screen.
        populatedata();
    }

    public void populatedata()
    {

        // Clearing first keeps repeated onResume calls from appending duplicate rows.
        holidayList.clear();

        try
        {
            SQLiteDatabase myDatabase = openOrCreateDatabase("Rblucky", MODE_PRIVATE, null);

            String qryStr = "SELECT * FROM set_holiday";

            // If the table is missing, the query throws, the outer catch logs it, and the list
            // stays empty, but an adapter is still set below.
            Cursor c = myDatabase.rawQuery(qryStr, null);

            if (c.getCount() > 0)
            {
                if (c.moveToFirst())
                {
                    do
                    {
                        // Columns are read by position, so column 0 must hold the date text and
                        // column 1 the description; the table's column order matters.
                        String holidayDate = c.getString(0);
                        String holidayDesc = c.getString(1);

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date d = new Date(); /* initializing the date to the current date */
                        try
                        {
                            // A stored "2024-01-05" parses and is reformatted below as
                            // "05/Jan/2024", with the month abbreviation following the default
                            // locale; text that fails to parse leaves d at the current date, so
                            // that row shows today.
                            d = format.parse(holidayDate); /* storing the date from string in d */
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        /* set the desired date format */
                        SimpleDateFormat nsdf = new SimpleDateFormat("dd/MMM/yyyy");

                        holidayDate = nsdf.format(d);

                        SetHolidayObj setHolidayObj = new SetHolidayObj(holidayDate, holidayDesc);
                        holidayList.add(setHolidayObj);
                    } while (c.moveToNext());
                }
            }

            c.close();
            myDatabase.close();
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }

        // A new adapter is built on every call, over the same holidayList instance.
        FrontSetHolidayAdapter adapter = new FrontSetHolidayAdapter(FrontSetHoliday.this, R.layout.activity_front_set_holiday_cell, holidayList);
        listView.setAdapter(adapter);
    }

    class FrontSetHolidayAdapter extends ArrayAdapter<SetHolidayObj>
    {
        private Context mContext;
        private int mResource;
        /**
         * Both fields and the ArrayAdapter superclass refer to the one list passed in; getCount
         * and getItem read shownList.
         */
        ArrayList<SetHolidayObj> shownList, fullList;

        public FrontSetHolidayAdapter(Context context, int resource, ArrayList<SetHolidayObj> objects)
        {
            super(context, resource, objects);

            mContext = context;
            mResource = resource;
            shownList = objects;
            fullList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            String holidayDate = getItem(position).getHolidayDate();
            String holidayDesc = getItem(position).getHolidayDesc();

            ViewHolder holder;

            // Rows are recycled. A view is inflated and its labels are cached in a ViewHolder tag
            // only when ListView offers no old view to reuse.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);

                holder = new ViewHolder();

                holder.dateLabel = convertView.findViewById(R.id.dateLabel);
                holder.descLabel = convertView.findViewById(R.id.descLabel);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.dateLabel.setText(holidayDate);
            holder.descLabel.setText(holidayDesc);

            return convertView;
        }

        @Override
        public int getCount()
        {
            return shownList.size();
        }

        @Override
        public SetHolidayObj getItem(int position)
        {
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // indexOf returns the first element equal to the item, which is position unless an
            // earlier element compares equal.
            return shownList.indexOf(getItem(position));
        }

        class ViewHolder
        {
            TextView dateLabel, descLabel;
        }
    }
}
