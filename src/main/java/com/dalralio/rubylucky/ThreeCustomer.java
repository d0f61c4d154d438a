/*
 * Shows the saved customers in a searchable list and, when one is tapped, records its id in the
 * application-wide GlobalVariable and closes. onCreate reads the language code from pos_language
 * and sets the font, title and labels from it. onResume then reloads rows from three_customer into
 * custList, binds a new ThreeCustomerAdapter and clears the search box. Typing in the search view
 * filters rows by name through the adapter's CustomFilter, whose results also replace custList, so
 * a tapped position maps to the row shown. The add button opens ThreeCustomerAdd, and returning
 * here reloads the list through onResume.
 */
package com.dalralio.rubylucky;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ThreeCustomer extends AppCompatActivity {

    /**
     * Used by the item-click lookup. populatedata clears and refills it, and each published filter
     * result replaces it.
     */
    ArrayList<ThreeCustomerObj> custList = new ArrayList<ThreeCustomerObj>();
    /**
     * The application object, cast to GlobalVariable. The tapped customer's id is handed on only
     * through it.
     */
    GlobalVariable gblVar;
    String loadedLang;

    TextView titleLabel;
    Button addBtn;
    SearchView searchView;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_customer);

        gblVar = (GlobalVariable) this.getApplication();

        titleLabel = findViewById(R.id.titleLabel);
        addBtn = findViewById(R.id.addBtn);
        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);

        // The hint is set in English for every language, because none of the branches below change
        // it.
        searchView.setQueryHint("Search");

        // Check Language
        loadedLang = "mmu";
        // Each row read overwrites loadedLang, so the first column of the last row wins. With no
        // rows, or if reading fails, it stays "mmu", which uses the pyidaungsu branch.
        try {
            SQLiteDatabase myMtblDB = ThreeCustomer.this.openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            String stmt2 = "SELECT * FROM pos_language";
            Cursor rs2 = myMtblDB.rawQuery(stmt2, null);
            if (rs2.getCount() > 0) {
                if(rs2.moveToFirst()) {
                    do {
                        loadedLang = rs2.getString(0);
                    } while (rs2.moveToNext());
                }
            }
            rs2.close();  // Close cursor
            myMtblDB.close();
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Only "mmz" and "eng" have their own branches. Every other code falls to the last branch.
        // The title label is bold in all three.
        if(loadedLang.equals("mmz")) {
            Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u101d\u101a\u1039\u101e\u1030\u1000\u102d\u102f \u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1019\u100a\u1039");
            s.setSpan ( new CustomTypefaceSpan ( "", typeFace ), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            setTitle(s);
            // Set Font to other component
            titleLabel.setTypeface(typeFace, Typeface.BOLD);
            addBtn.setTypeface(typeFace);

            titleLabel.setText("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1021\u1010\u103c\u1000\u1039 \u101d\u101a\u1039\u101e\u1030\u1031\u101b\u103c\u1038\u1001\u103a\u101a\u1039\u1019\u100a\u1039");
            addBtn.setText("\u101d\u101a\u1039\u101e\u1030 \u1021\u101e\u1005\u1039\u1011\u100a\u1039\u1037\u1019\u100a\u1039");
        }else if(loadedLang.equals("eng")) {
            Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");
            SpannableString s = new SpannableString("Choose Customer");
            s.setSpan ( new CustomTypefaceSpan ( "", typeFace ), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            setTitle(s);
            // Set Font to other component
            titleLabel.setTypeface(typeFace, Typeface.BOLD);
            addBtn.setTypeface(typeFace);

            titleLabel.setText("Choose customer for voucher");
            addBtn.setText("Add New Customer");
        }else {
            Typeface typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u101d\u101a\u103a\u101e\u1030\u1000\u102d\u102f \u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1019\u100a\u103a");
            s.setSpan ( new CustomTypefaceSpan ( "", typeFace ), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE );
            setTitle(s);
            // Set Font to other component
            titleLabel.setTypeface(typeFace, Typeface.BOLD);
            addBtn.setTypeface(typeFace);

            titleLabel.setText("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1021\u1010\u103d\u1000\u103a \u101d\u101a\u103a\u101e\u1030\u101b\u103d\u1031\u1038\u1001\u103b\u101a\u103a\u1019\u100a\u103a");
            addBtn.setText("\u101d\u101a\u103a\u101e\u1030 \u1021\u101e\u1005\u103a\u1011\u100a\u1037\u103a\u1019\u100a\u103a");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than in onCreate makes customers added in ThreeCustomerAdd appear
        // once that screen closes. Afterwards the query is cleared and the search view collapses
        // to its icon.
        populatedata();
        searchView.setQuery("", false);
        searchView.setIconified(true);
    }

    public void populatedata() {
        // clear() empties whichever list custList refers to at this moment, which after a search
        // is the last filter result.
        custList.clear();
        ThreeCustomerObj custDetail;
        try {
            SQLiteDatabase myMtblDB = ThreeCustomer.this.openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            // ABS(customer_id) makes SQLite compare the ids as numbers, so id 10 sorts ahead of 9
            // even when ids are stored as text. The highest id comes first.
            String stmt2 = "SELECT * FROM three_customer ORDER BY ABS(customer_id) DESC";
            Cursor rs2 = myMtblDB.rawQuery(stmt2, null);
            if (rs2.getCount() > 0) {
                if(rs2.moveToFirst()) {
                    do {
                        // Columns are read by position 0 to 5, so a change in the table's column
                        // order would shift which value lands in which field.
                        String custId = rs2.getString(0);
                        String custName = rs2.getString(1);
                        String custMobile = rs2.getString(2);
                        String custCommi = rs2.getString(3);
                        String custMainPrize = rs2.getString(4);
                        String custOtherPrize = rs2.getString(5);

                        custDetail = new ThreeCustomerObj(custId, custName, custMobile, custCommi, custMainPrize, custOtherPrize);
                        custList.add(custDetail);
                    } while (rs2.moveToNext());
                }
            }
            rs2.close();  // Close cursor
            myMtblDB.close();  // Close database
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Each call builds a new adapter and sets new listeners, so every resume replaces the
        // previous adapter, its filter and the search callback.
        ThreeCustomerAdapter adapter = new ThreeCustomerAdapter(ThreeCustomer.this, R.layout.threecustomer_cell, custList);
        listView.setAdapter(adapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The filter works asynchronously and reports through publishResults. Returning
                // false leaves SearchView's default handling in place.
                adapter.getFilter().filter(s);
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // custList is read from the activity at click time, so after publishResults
                // reassigns it, i indexes the filtered rows. For example, with 2 of 5 customers
                // shown, tapping row 0 takes the first match.
                String custId = custList.get(i).getCustId();
                gblVar.setSelectedCustId(custId);
                Log.e("Cust Id", custId);
                // finish closes this screen. The choice travels only through gblVar, and nothing
                // is returned by intent.
                finish();
            }
        });
    }

    public void addBtnAction(View view) {
        Intent intent = new Intent(this, ThreeCustomerAdd.class);
        startActivity(intent);
    }

    /**
     * Every filter pass searches fullList, so narrowing a query and then widening it brings
     * earlier matches back.
     */
    class ThreeCustomerAdapter extends ArrayAdapter<ThreeCustomerObj> implements Filterable {
        /**
         * shownList holds the rows currently displayed, and fullList is the unfiltered source that
         * every search starts from.
         */
        private Context mContext;
        private int mResource;
        ArrayList<ThreeCustomerObj> shownList;
        ArrayList<ThreeCustomerObj> fullList;
        ThreeCustomerAdapter.CustomFilter filter;

        public ThreeCustomerAdapter(Context context, int resource, ArrayList<ThreeCustomerObj> objects) {
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            // Both fields start as the same list object that was passed in, which is custList when
            // built by populatedata.
            shownList = objects;
            fullList = objects;
        }

        /**
         * getCount and getItem read shownList rather than the list ArrayAdapter was built with, so
         * publishing a filter only has to swap shownList.
         */
        @Override
        public int getCount() {

            return shownList.size();
        }

        @Override
        public ThreeCustomerObj getItem(int i) {

            return shownList.get(i);
        }

        @Override
        public long getItemId(int i) {

            // The id is the index indexOf finds in shownList, not the customer id, so a customer's
            // item id changes as filtering changes the rows.
            return shownList.indexOf(getItem(i));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // get the persons information
            String custName = getItem(position).getCustName();
            // All five values come from the item at this position in shownList, so a filtered view
            // shows the filtered customers.
            String custMobile = getItem(position).getCustMobile();
            String custCommi = getItem(position).getCustCommi();
            String custMainPrize = getItem(position).getCustMainPrize();
            String custOtherPrize = getItem(position).getCustOtherPrize();

            ViewHolder holder;
            // A row layout is inflated only when no recycled view is offered. The holder caches
            // the five label lookups on the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);
                holder= new ViewHolder();
                holder.custNameLabel = convertView.findViewById(R.id.custNameLabel);
                holder.custMobileLabel = convertView.findViewById(R.id.custMobileLabel);
                holder.custCommiLabel = convertView.findViewById(R.id.custCommiLabel);
                holder.custMainLabel = convertView.findViewById(R.id.custMainLabel);
                holder.custOtherLabel = convertView.findViewById(R.id.custOtherLabel);
                convertView.setTag(holder);
            } else {
                //If convertView is not null then get the viewHolder object that already stored as tag to the view
                holder = (ViewHolder) convertView.getTag();
            }

            // set Font for listview
            if(loadedLang.equals("mmz")) {
                // A font asset is created on every getView call, once per row drawn, following the
                // same language split as onCreate.
                Typeface typeFaceListView = Typeface.createFromAsset(getApplicationContext().getAssets(),"zawgyi_one.ttf");
                holder.custNameLabel.setTypeface(typeFaceListView);
                holder.custMobileLabel.setTypeface(typeFaceListView);
                holder.custCommiLabel.setTypeface(typeFaceListView);
                holder.custMainLabel.setTypeface(typeFaceListView);
                holder.custOtherLabel.setTypeface(typeFaceListView);
            }else if(loadedLang.equals("eng")) {
                Typeface typeFaceListView = Typeface.createFromAsset(getApplicationContext().getAssets(),"archivo_narrow.ttf");
                holder.custNameLabel.setTypeface(typeFaceListView);
                holder.custMobileLabel.setTypeface(typeFaceListView);
                holder.custCommiLabel.setTypeface(typeFaceListView);
                holder.custMainLabel.setTypeface(typeFaceListView);
                holder.custOtherLabel.setTypeface(typeFaceListView);
            }else {
                Typeface typeFaceListView = Typeface.createFromAsset(getApplicationContext().getAssets(),"pyidaungsu.ttf");
                holder.custNameLabel.setTypeface(typeFaceListView);
                holder.custMobileLabel.setTypeface(typeFaceListView);
                holder.custCommiLabel.setTypeface(typeFaceListView);
                holder.custMainLabel.setTypeface(typeFaceListView);
                holder.custOtherLabel.setTypeface(typeFaceListView);
            }

            // Each value gets a language-specific prefix, and the three rates get a "%" suffix.
            // For example, a commission of "5" in English shows as "Commission: 5%".
            if(loadedLang.equals("mmz")) {
                holder.custNameLabel.setText("\u1014\u102c\u1019\u100a\u1039 : " + custName);
                holder.custMobileLabel.setText("\u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039 : " + custMobile);
                holder.custCommiLabel.setText("\u1031\u1000\u102c\u1039\u1019\u101b\u103d\u1004\u1039 : " + custCommi + "%");
                holder.custMainLabel.setText("\u1012\u1032\u1037\u101c\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006 : " + custMainPrize + "%");
                holder.custOtherLabel.setText("\u1010\u103c\u1012\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006 : " + custOtherPrize + "%");
            }else if(loadedLang.equals("eng")) {
                holder.custNameLabel.setText("Name: " + custName);
                holder.custMobileLabel.setText("Phone: " + custMobile);
                holder.custCommiLabel.setText("Commission: " + custCommi + "%");
                holder.custMainLabel.setText("Main Prize: " + custMainPrize + "%");
                holder.custOtherLabel.setText("Other Prize: " + custOtherPrize + "%");
            }else {
                holder.custNameLabel.setText("\u1014\u102c\u1019\u100a\u103a : " + custName);
                holder.custMobileLabel.setText("\u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a : " + custMobile);
                holder.custCommiLabel.setText("\u1000\u1031\u102c\u103a\u1019\u101b\u103e\u1004\u103a : " + custCommi + "%");
                holder.custMainLabel.setText("\u1012\u1032\u1037\u101c\u103a \u101c\u103b\u103e\u1031\u102c\u103a\u1019\u100a\u1037\u103a\u1021\u1006 : " + custMainPrize + "%");
                holder.custOtherLabel.setText("\u1010\u103d\u1012\u103a \u101c\u103b\u103e\u1031\u102c\u103a\u1019\u100a\u1037\u103a\u1021\u1006 : " + custOtherPrize + "%");
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created on first request and then reused for every later query on this adapter.
            if (filter == null) {
                filter = new ThreeCustomerAdapter.CustomFilter();
            }
            return filter;
        }

        class CustomFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query returns fullList itself, so clearing the search shows
                // every row again.
                if(constraint != null && constraint.length()>0) {
                    // Uppercasing both the query and each name makes the match case-insensitive.
                    // Only the name is searched, by substring, so "ab" matches "Cab" and "ABC" but
                    // never a mobile number.
                    constraint = constraint.toString().toUpperCase();
                    ArrayList<ThreeCustomerObj> filter = new ArrayList<ThreeCustomerObj>();

                    for(int i=0; i<fullList.size(); i++) {
                        if(fullList.get(i).getCustName().toUpperCase().contains(constraint)) {
                            // Each match is copied into a new object, so the filtered list never
                            // shares entries with fullList.
                            ThreeCustomerObj s=new ThreeCustomerObj(fullList.get(i).getCustId(), fullList.get(i).getCustName(), fullList.get(i).getCustMobile(), fullList.get(i).getCustCommi(), fullList.get(i).getCustMainPrize(), fullList.get(i).getCustOtherPrize());
                            filter.add(s);
                        }
                    }
                    // The count is set alongside the list, so the results carry both the matches
                    // and their number.
                    results.count = filter.size();
                    results.values = filter;
                }else {
                    results.count = fullList.size();
                    results.values = fullList;
                }
                return  results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers results here on the UI thread. Assigning them to both shownList
                // and the activity's custList keeps the displayed rows and the click lookup
                // aligned before the redraw.
                shownList = (ArrayList<ThreeCustomerObj>) results.values;
                custList = (ArrayList<ThreeCustomerObj>) results.values;
                notifyDataSetChanged();
            }
        }

        // ViewHolder pattern of Android to improve performance of listview.
        class ViewHolder {
            TextView custNameLabel;
            TextView custMobileLabel;
            TextView custCommiLabel;
            TextView custMainLabel;
            TextView custOtherLabel;
        }
    }
}
