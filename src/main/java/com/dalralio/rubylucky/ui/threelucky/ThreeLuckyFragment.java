/*
 * Shows a list of dated lucky numbers read from the local SQLite table three_lucky, with a search
 * box that filters rows by their date text. onCreateView reads the language code from pos_language
 * and sets the action bar title, the three headers and their bold font for one of three languages.
 * Each onResume reloads all rows into thLuckyList, builds a fresh adapter over that list, rebinds
 * the search listener to it and resets the search box. The adapter keeps a full list for searching
 * and a shown list that each filter result replaces, and it serves count, items and row views from
 * the shown list.
 */
package com.dalralio.rubylucky.ui.threelucky;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalralio.rubylucky.CustomTypefaceSpan;
import com.dalralio.rubylucky.R;
import com.dalralio.rubylucky.ThreeLuckyObj;

import java.util.ArrayList;

public class ThreeLuckyFragment extends Fragment {

    /**
     * Language code from the first column of the last pos_language row, or "mmu" when none is
     * read.
     */
    String loadedLang;
    TextView titleLabel;
    SearchView searchView;
    TextView dateTitleLabel;
    TextView dateLuckyTitleLabel;
    ListView listView;
    /**
     * Rows loaded by populatedata. Each new adapter's shownList and fullList start as this same
     * object, and publishResults repoints this field at every filter result.
     */
    ArrayList<ThreeLuckyObj> thLuckyList = new ArrayList<ThreeLuckyObj>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_threelucky, container, false);

        titleLabel = view.findViewById(R.id.titleLabel);
        searchView = view.findViewById(R.id.searchView);
        dateTitleLabel = view.findViewById(R.id.dateTitleLabel);
        dateLuckyTitleLabel = view.findViewById(R.id.dateLuckyTitleLabel);
        listView = view.findViewById(R.id.listView);

        // This default stays if pos_language has no rows or the query throws.
        loadedLang = "mmu";
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM pos_language", null);
            // Each row overwrites loadedLang, so the last row's value wins.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    loadedLang = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the database is closed either way.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        // Any code other than "mmz" or "eng" falls through to the last branch.
        if (loadedLang.equals("mmz")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u1019\u103a\u102c\u1038");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(s);
            // Passing Typeface.BOLD together with the asset font renders all three headers bold in
            // that font.
            titleLabel.setTypeface(typeface, Typeface.BOLD);
            dateTitleLabel.setTypeface(typeface, Typeface.BOLD);
            dateLuckyTitleLabel.setTypeface(typeface, Typeface.BOLD);
            titleLabel.setText("\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039\u1019\u103a\u102c\u1038");
            dateTitleLabel.setText("\u101b\u1000\u1039\u1005\u103c\u1032");
            dateLuckyTitleLabel.setText("\u1014\u1036\u1015\u102b\u1010\u1039");
        } else if (loadedLang.equals("eng")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("3D Lucky Numbers");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(s);
            titleLabel.setTypeface(typeface, Typeface.BOLD);
            dateTitleLabel.setTypeface(typeface, Typeface.BOLD);
            dateLuckyTitleLabel.setTypeface(typeface, Typeface.BOLD);
            titleLabel.setText("3D Lucky Numbers");
            dateTitleLabel.setText("Date");
            dateLuckyTitleLabel.setText("Lucky Number");
        } else {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u1019\u103b\u102c\u1038");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(s);
            titleLabel.setTypeface(typeface, Typeface.BOLD);
            dateTitleLabel.setTypeface(typeface, Typeface.BOLD);
            dateLuckyTitleLabel.setTypeface(typeface, Typeface.BOLD);
            titleLabel.setText("\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a\u1019\u103b\u102c\u1038");
            dateTitleLabel.setText("\u101b\u1000\u103a\u1005\u103d\u1032");
            dateLuckyTitleLabel.setText("\u1014\u1036\u1015\u102b\u1010\u103a");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt from the database before the search box is reset, so a resume always
        // starts from fresh rows and an empty query.
        populatedata();
        // Clears the query text without submitting it.
        searchView.setQuery("", false);
        // Collapses the search box back to its icon.
        searchView.setIconified(true);

    }

    /**
     * Replaces the list contents with every three_lucky row in descending ordered_date order, then
     * installs a new adapter and a search listener bound to it.
     */
    public void populatedata() {

        // Clearing first keeps rows from an earlier resume from being listed twice.
        thLuckyList.clear();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM three_lucky ORDER BY ordered_date DESC", null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Column 0 is read as the date and column 1 as the number, by their
                        // position in the table.
                        String luckyDate = cursor.getString(0);
                        String luckyNumb = cursor.getString(1);

                        ThreeLuckyObj obj = new ThreeLuckyObj(luckyDate, luckyNumb);
                        thLuckyList.add(obj);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // On failure, the list keeps any rows read before the error, and the code below still
            // attaches an adapter.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        // A new adapter per call means its filter starts with no query applied and its lists start
        // as thLuckyList.
        final ThreeLuckyAdapter adapter = new ThreeLuckyAdapter(getActivity(), R.layout.three_lucky_cell, thLuckyList);
        listView.setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets SearchView handle a submit in its default way.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Each text change filters by date. Filter runs performFiltering off the UI thread
                // and publishResults back on it, so the list updates shortly after the keystroke.
                adapter.getFilter().filter(s);
                return false;
            }
        });
    }

    /**
     * An ArrayAdapter whose count, items and ids are overridden to read shownList, so a filter
     * result can change what is displayed while fullList stays the source for searches.
     */
    class ThreeLuckyAdapter extends ArrayAdapter<ThreeLuckyObj> implements Filterable {

        CustomFilter filter;
        private Context mContext;
        private int mResource;
        ArrayList<ThreeLuckyObj> shownList;
        ArrayList<ThreeLuckyObj> fullList;

        /**
         * shownList and fullList are both set to the passed list itself, so before any filtering,
         * the displayed rows are exactly that list.
         */
        public ThreeLuckyAdapter(Context context, int resource, ArrayList<ThreeLuckyObj> objects) {
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            shownList = objects;
            fullList = objects;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reads from shownList through the overridden getItem, so the position refers to the
            // currently displayed rows.
            String luckyDate = getItem(position).getLuckyDate();
            String luckyNumb = getItem(position).getLuckyNumb();
            ViewHolder viewHolder = null;
            // A new row finds its two labels once and stores them in its tag. A recycled row gets
            // them back from the ViewHolder, which avoids repeated findViewById calls.
            if(view==null)
            {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                view = inflater.inflate(mResource,viewGroup,false);
                viewHolder = new ViewHolder();
                viewHolder.luckyDateLabel = view.findViewById(R.id.luckyDateLabel);
                viewHolder.luckyNumbLabel = view.findViewById(R.id.luckyNumbLabel);

                view.setTag(viewHolder);

            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.luckyDateLabel.setText(luckyDate);
            viewHolder.luckyNumbLabel.setText(luckyNumb);

            return view;
        }


        @Override
        public Filter getFilter() {
            // Created on first request and then kept, so every later call returns the same filter
            // for this adapter.
            if (filter == null) {
                filter = new CustomFilter();
            }
            return filter;
        }


        /**
         * Count and items come from shownList, so they follow the most recent filter result.
         */
        @Override
        public int getCount() {
            return shownList.size();
        }

        @Nullable
        @Override
        public ThreeLuckyObj getItem(int position) {
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element in shownList equal to this item. With equal
            // duplicates, a later row gets the earlier row's index as its id.
            return shownList.indexOf(getItem(position));
        }

        /**
         * Caches one row's two labels on the row view's tag.
         */
        class ViewHolder {
            TextView luckyDateLabel;
            TextView luckyNumbLabel;
        }

        class CustomFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Both the query and each date are uppercased, so matching is a case-insensitive
                // substring test on the date only. For example, the query "05" keeps a row dated
                // "2021-05-01" and drops one dated "2021-06-01".
                if (constraint != null && constraint.length() > 0) {
                    constraint = constraint.toString().toUpperCase();
                    ArrayList<ThreeLuckyObj> filters = new ArrayList<>();
                    for (int i = 0; i < fullList.size(); i++) {
                        if (fullList.get(i).getLuckyDate().toUpperCase().contains(constraint)) {
                            // Each match is copied into a new object. The number field is never
                            // searched.
                            ThreeLuckyObj t = new ThreeLuckyObj(fullList.get(i).getLuckyDate(), fullList.get(i).getLuckyNumb());
                            filters.add(t);
                        }
                    }
                    results.count = filters.size();
                    results.values = filters;
                } else {
                    // A null or empty query returns fullList itself, so clearing the search brings
                    // back every loaded row.
                    results.count = fullList.size();
                    results.values = fullList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces the shown list and the fragment's list; fullList is
                // searched again next time.
                shownList = (ArrayList<ThreeLuckyObj>) results.values;
                thLuckyList = (ArrayList<ThreeLuckyObj>) results.values;

                notifyDataSetChanged();
            }

        }
    }
}
