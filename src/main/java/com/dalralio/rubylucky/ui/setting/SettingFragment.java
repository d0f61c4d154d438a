/*
 * Builds a settings menu whose wording and font follow a language code stored in the app's local
 * SQLite database "Rblucky". When the view is created, it reads the code from pos_language and a
 * status value from sessionselected. It then picks one of three asset fonts and title sets, sets
 * the action bar title, and gives a five-entry title array to the inner adapter. The adapter's
 * rows read the same loadedLang and titleArray fields, so both are assigned before the adapter is
 * created. Tapping one of the first four rows starts a separate activity.
 */
package com.dalralio.rubylucky.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalralio.rubylucky.ChangePassword;
import com.dalralio.rubylucky.CustomTypefaceSpan;
import com.dalralio.rubylucky.General;
import com.dalralio.rubylucky.Language;
import com.dalralio.rubylucky.Profile;
import com.dalralio.rubylucky.R;

public class SettingFragment extends Fragment {

    ListView listView;
    /**
     * Language code. "mmz" and "eng" get their own branches; anything else, including the default
     * "mmu", takes the last branch. The adapter also reads this field for every row.
     */
    String loadedLang;
    /**
     * Row labels. The index order must match the position checks in the click listener.
     */
    String[] titleArray;
    /**
     * Third column of the last sessionselected row, or empty when there are no rows or the read
     * fails.
     */
    String thStatus;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        listView = view.findViewById(R.id.listView);

        // These defaults remain when the tables have no rows or when opening or querying the
        // database throws.
        loadedLang = "mmu";
        thStatus = "";
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM pos_language", null);
            // Every row is visited and each one overwrites loadedLang, so the first column of the
            // last row wins. With no rows, the default stays.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    loadedLang = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            Cursor sessionCursor = sqLiteDatabase.rawQuery("SELECT * FROM sessionselected", null);
            if (sessionCursor.moveToFirst()) {
                do {
                    thStatus = sessionCursor.getString(2);
                } while (sessionCursor.moveToNext());
            }
            sessionCursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The database is also closed on failure, so a throwing query does not leave it open.
            if (sqLiteDatabase != null) sqLiteDatabase.close();
        }

        // The three branches differ only in asset font and text. With loadedLang still "mmu",
        // control falls to the else branch and loads pyidaungsu.ttf.
        if (loadedLang.equals("mmz")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1021\u1031\u1011\u103c\u1031\u1011\u103c");
            // The span covers the whole string, from 0 to its length, so the whole action bar
            // title renders in the chosen typeface.
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(s);
            titleArray = new String[]{"\u1021\u1031\u1011\u103c\u1031\u1011\u103c \u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039",
                    "\u1000\u102d\u102f\u101a\u1039\u1031\u101b\u1038\u1021\u1000\u103a\u1025\u1039\u1038",
                    "\u1021\u1031\u1000\u102c\u1004\u1039\u1037\u104f \u101c\u103d\u103a\u102d\u1033\u1094\u101d\u103d\u1000\u1039",
                    "\u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038 \u1031\u101b\u103c\u1038\u101b\u1014\u1039",
                    "Printer"};
        } else if (loadedLang.equals("eng")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("Setting");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(s);
            titleArray = new String[]{"General", "Profile", "Change Password", "Language", "Printer"};
        } else {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1021\u1011\u103d\u1031\u1011\u103d\u1031");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(s);
            titleArray = new String[]{"\u1021\u1011\u103d\u1031\u1011\u103d\u1031 \u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a",
                    "\u1000\u102d\u102f\u101a\u103a\u101b\u1031\u1038\u1021\u1000\u103b\u1009\u103a\u1038",
                    "\u1021\u1000\u1031\u102c\u1004\u1037\u103a\u104f \u101c\u103b\u103e\u102d\u102f\u1037\u101d\u103e\u1000\u103a",
                    "\u1018\u102c\u101e\u102c\u1005\u1000\u102c\u1038 \u101b\u103d\u1031\u1038\u101b\u1014\u103a",
                    "Printer"};
        }

        // Created only after titleArray is assigned, because getCount returns its length.
        SettingAdapter adapter = new SettingAdapter();
        listView.setAdapter(adapter);
        // Positions follow titleArray order. Only positions 0 to 3 have a branch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    goToGeneral();
                } else if (position == 1) {
                    goToProfile();
                } else if (position == 2) {
                    goToChangePassword();
                } else if (position == 3) {
                    goToLanguage();
                }
            }
        });

        return view;
    }

    /**
     * Each navigation method builds an explicit Intent from the application context and starts the
     * target activity from this fragment.
     */
    public void goToLanguage() {
        Intent intent = new Intent(getActivity().getApplicationContext(), Language.class);
        startActivity(intent);
    }

    public void goToChangePassword() {
        Intent intent = new Intent(getActivity().getApplicationContext(), ChangePassword.class);
        startActivity(intent);
    }

    public void goToGeneral() {
        Intent intent = new Intent(getActivity().getApplicationContext(), General.class);
        startActivity(intent);
    }

    public void goToProfile() {
        Intent intent = new Intent(getActivity().getApplicationContext(), Profile.class);
        startActivity(intent);
    }

    /**
     * Backed directly by the fragment's titleArray and loadedLang fields. The row count is the
     * array length, which is five in every language branch.
     */
    class SettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return titleArray.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View v = getLayoutInflater().inflate(R.layout.setting_cell, null);

            TextView nameLabel = v.findViewById(R.id.nameLabel);
            nameLabel.setText(titleArray[i]);

            // Repeats the fragment's language branching so each row label uses the same font as
            // the action bar title.
            if (loadedLang.equals("mmz")) {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf");
                nameLabel.setTypeface(typeface);
            } else if (loadedLang.equals("eng")) {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf");
                nameLabel.setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf");
                nameLabel.setTypeface(typeface);
            }

            return v;
        }
    }
}
