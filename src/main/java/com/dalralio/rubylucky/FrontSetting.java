/*
 * The settings tab shows four fixed titles in a list and, when a row is tapped, opens the matching
 * screen: the holiday list, the privacy policy, or a web address through an ACTION_VIEW intent.
 * The click listener maps row positions to actions, so it depends on the order of titleArray.
 */
package com.dalralio.rubylucky;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FrontSetting extends Fragment
{
    ListView listView;
    String[] titleArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_front_setting, container, false);

        // Setting the activity title here changes it each time this tab's view is created.
        getActivity().setTitle("Jade Fortune - Setting");

        listView = view.findViewById(R.id.listView);

        // This order must match the position checks in onItemClick: 0 holidays, 1 policy, 2
        // website, 3 page.
        titleArray = new String[] {"SET Holidays", "Privacy Policy", "Website", "Facebook Page"};

        FrontSettingAdapter adapter = new FrontSettingAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (position == 0)
                    goToSetHoliday();
                else if (position == 1)
                    goToPolicyPrivacy();
                else if (position == 2)
                    goToWebsite();
                else if (position == 3)
                    goToFacebook();
            }
        });

        return view;
    }

    public void goToSetHoliday()
    {
        Intent goSetHolidayIntent = new Intent(getActivity().getApplicationContext(), FrontSetHoliday.class);
        startActivity(goSetHolidayIntent);
    }

    public void goToPolicyPrivacy()
    {
        Intent goPolicyPrivacyIntent = new Intent(getActivity().getApplicationContext(), FrontPrivacyPolicy.class);
        startActivity(goPolicyPrivacyIntent);
    }

    public void goToWebsite()
    {
        // ACTION_VIEW lets the system pick an app for the address; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent goToWebsiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://jadefortune.example/"));
        startActivity(goToWebsiteIntent);
    }

    public void goToFacebook()
    {
        Intent goToFacebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Jade-Fortune-2D-3D"));
        startActivity(goToFacebookIntent);
    }

    class FrontSettingAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return titleArray.length;
        }

        @Override
        public Object getItem(int position)
        {
            // This returns null and getItemId returns 0; rows take their text straight from
            // titleArray by position.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Each call inflates a new row, with no parent passed, instead of reusing convertView,
            // then sets its label from titleArray[position].
            View view = getLayoutInflater().inflate(R.layout.fragment_front_setting_cell, null);

            TextView nameLabel = view.findViewById(R.id.nameLabel);
            nameLabel.setText(titleArray[position]);

            return view;
        }
    }

}
