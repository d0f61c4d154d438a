/*
 * Shows, for the session date picked in the sessionselected table, how much each customer ordered,
 * read from the local SQLite database "Rblucky", with a walk-in row for customer_id '0' and a
 * grand total. onCreate reads the language code and play date, then sets the fonts and title text.
 * onResume calls populatedata, which rebuilds custList, attaches a new adapter and sizes the
 * ListView to its full content height. It also wires the search box to a name filter and a row
 * click to ThreeSoldCustomerDetail. loadedLang and playDate must be set in onCreate before
 * populatedata uses them in its queries and labels.
 */
package com.dalralio.rubylucky;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ThreeSoldCustomer extends AppCompatActivity {

    TextView titleLabel;
    SearchView searchView;
    ListView listView;
    TextView allTotalLabel;

    /**
     * Rows in display order: the walk-in row first, then customers by descending numeric id. The
     * filter's publishResults reassigns it, so the click handler's positions follow what is on
     * screen.
     */
    ArrayList<ThreeSoldCustomerObj> custList = new ArrayList<>();

    /**
     * Stays "mmu" if pos_language is empty or unreadable. Any value other than "mmz" or "eng"
     * takes the pyidaungsu.ttf branches throughout.
     */
    String loadedLang;
    /**
     * If sessionselected has no rows it stays empty, so the order queries only match rows whose
     * ordered_date equals "".
     */
    String playDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_sold_customer);


        titleLabel = findViewById(R.id.titleLabel);
        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);
        allTotalLabel = findViewById(R.id.allTotalLabel);


        //SearchView
        searchView.setQueryHint("Search");


        loadedLang = "mmu";
        playDate = "";

        //Load values from sqlite
        try {

            // If a table is missing, rawQuery throws and the catch below keeps the defaults set
            // above.
            SQLiteDatabase myDB = openOrCreateDatabase("Rblucky",Context.MODE_PRIVATE,null);

            //Language
            final Cursor langCursor = myDB.rawQuery("SELECT * FROM pos_language", null);
            if(langCursor.getCount() > 0) {
                if(langCursor.moveToFirst()){
                    do {
                        // Each row overwrites the value, so with several rows the last one's first
                        // column wins.
                        loadedLang = langCursor.getString(0);
                    } while(langCursor.moveToNext());
                }
            }
            langCursor.close();


            //Session Code
            final Cursor sessionCursor = myDB.rawQuery("SELECT * FROM sessionselected", null);
            if(sessionCursor.moveToFirst()){
                do{

                    // As with the language, the last row of sessionselected decides the play date.
                    playDate = sessionCursor.getString(0);


                }while(sessionCursor.moveToNext());
            }
            sessionCursor.close();


            myDB.close();

        }catch(Exception ex) {
            ex.printStackTrace();
        }


        // Each branch loads its font from assets and applies it to the title, the heading label
        // and the total label, so all three render in the same face.
        if (loadedLang.equals("mmz")) {

            Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                    "zawgyi_one.ttf");

            //Set toolbar text
            SpannableString s = new SpannableString("\u101d\u101a\u1039\u101e\u1030 \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c ("+playDate+")");
            // The span covers index 0 to the full length, so the play date in brackets is drawn in
            // the font too.
            s.setSpan(new CustomTypefaceSpan("", face), 0, s.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);


            titleLabel.setTypeface(face, Typeface.BOLD);
            allTotalLabel.setTypeface(face);

            titleLabel.setText("\u101d\u101a\u1039\u101e\u1030\u1010\u1005\u1039\u1025\u102e\u1038\u1001\u103a\u1004\u1039\u1038\u1005\u102e \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c");

        } else if(loadedLang.equals("eng")){

            Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                    "archivo_narrow.ttf");

            //Set toolbar text
            SpannableString s = new SpannableString("Customer Voucher ("+playDate+")");
            s.setSpan(new CustomTypefaceSpan("", face), 0, s.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);


            titleLabel.setTypeface(face, Typeface.BOLD);
            allTotalLabel.setTypeface(face);

            titleLabel.setText("Each Customer Vouchers");

        } else {

            Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                    "pyidaungsu.ttf");

            //Set toolbar text
            SpannableString s = new SpannableString("\u101d\u101a\u103a\u101e\u1030 \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c ("+playDate+")");
            s.setSpan(new CustomTypefaceSpan("", face), 0, s.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);


            titleLabel.setTypeface(face, Typeface.BOLD);
            allTotalLabel.setTypeface(face);

            titleLabel.setText("\u101d\u101a\u103a\u101e\u1030\u1010\u1005\u103a\u1026\u1038\u1001\u103b\u1004\u103a\u1038\u1005\u102e \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c");

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        populatedata();
        // Clears the query without submitting it and collapses the search box after rebuilding
        // the list, so the cleared query filters the fresh adapter. Cleared before, it would
        // filter the old adapter, whose late result points custList at the old rows.
        searchView.setQuery("",false);
        searchView.setIconified(true);
    }



    /**
     * Called from every onResume, so totals reflect orders added while another screen was open.
     * Each amount is column 3 of three_order read as text and parsed. A value that does not parse
     * throws, ending the load, but the rows added so far are still shown.
     */
    public void populatedata(){

        //Initial Array List
        custList.clear();

        //Declare variable
        Double allTotal = 0.00;

        // Reused for each customer row; the walk-in row does not use them.
        String custId = "";
        String custName = "";
        String custMobile = "";
        String custAmt = "";

        //Fetch from local
        try {

            SQLiteDatabase myDB = openOrCreateDatabase("Rblucky",Context.MODE_PRIVATE,null);

            //Walk-In Customer
            final Cursor walkinCursor = myDB.rawQuery("SELECT * FROM three_order WHERE ordered_date = ? AND customer_id = '0'", new String[]{playDate});
            // Sums this session's orders that have no customer, for example "500" and "1500" give
            // 2000.0.
            Double walkinTotal = 0.00;
            if(walkinCursor.getCount() > 0) {
                if(walkinCursor.moveToFirst()){
                    do{

                        Double amt = Double.parseDouble(walkinCursor.getString(3));

                        walkinTotal += amt;

                    }while(walkinCursor.moveToNext());
                }
            }
            walkinCursor.close();

            //Add to walkin data
            allTotal = allTotal + walkinTotal;

            // Added whenever the walk-in query succeeds, even with a total of zero, so the list
            // normally starts with this row.
            ThreeSoldCustomerObj walkinData = new ThreeSoldCustomerObj("0",


                    "-",
                    "",
                    String.format(Locale.US, "%.0f", walkinTotal)
            );
            custList.add(walkinData);



            //Other Customer
            final Cursor customerCursor = myDB.rawQuery("SELECT * FROM three_customer ORDER BY ABS(customer_id) DESC", null);
            // Runs one order query per customer, so the work grows with the number of customers.
            if(customerCursor.getCount() > 0) {
                if(customerCursor.moveToFirst()){
                    do{

                        // Columns 0, 1 and 2 of three_customer are read as id, name and mobile.
                        custId = customerCursor.getString(0);
                        custName = customerCursor.getString(1);
                        custMobile = customerCursor.getString(2);


                        //Customer Total Amount
                        final Cursor orderCusrsor = myDB.rawQuery("SELECT * FROM three_order WHERE ordered_date = ? AND customer_id = ?", new String[]{playDate, custId});
                        Double amtTotal = 0.00;
                        if(orderCusrsor.getCount() > 0) {
                            if(orderCusrsor.moveToFirst()){
                                do{

                                    Double amt = Double.parseDouble(orderCusrsor.getString(3));

                                    amtTotal += amt;

                                }while(orderCusrsor.moveToNext());
                            }
                        }
                        orderCusrsor.close();

                        // Customers with no orders in this session are still listed, with amount
                        // "0", and add nothing to the grand total.
                        allTotal = allTotal + amtTotal;
                        custAmt = String.format(Locale.US, "%.0f", amtTotal);

                        ThreeSoldCustomerObj data = new ThreeSoldCustomerObj(custId,
                                custName,
                                custMobile,
                                custAmt
                        );

                        //Add data to arrayList
                        custList.add(data);

                    }while(customerCursor.moveToNext());
                }
            }
            customerCursor.close();


            myDB.close();

        }catch(Exception ex) {
            // On failure the adapter below is still built from whatever custList already holds.
            ex.printStackTrace();
        }


        //Add data to adapter
        ThreeSoldCustomerAdapter threeSoldCustomerAdapter = new ThreeSoldCustomerAdapter(ThreeSoldCustomer.this, R.layout.threesoldcustomer_cell, custList);
        listView.setAdapter(threeSoldCustomerAdapter);
        // Sets the ListView to the full height of all rows, presumably so an enclosing scroll
        // container can show every row at once.
        setListViewHeightBasedOnItems(listView);


        //SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filtering runs off the main thread, and its result arrives later through
                // publishResults.
                threeSoldCustomerAdapter.getFilter().filter(s);
                return false;
            }
        });


        //ListView Item Click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes custList, which publishResults keeps pointing at the list
                // currently shown.
                String per_custId = custList.get(position).getCustId();

                //Intent
                Intent intent = new Intent(getApplicationContext(), ThreeSoldCustomerDetail.class);

                //put data
                intent.putExtra("custId", per_custId);

                startActivity(intent);
            }
        });


        //Total
        if (loadedLang.equals("mmz")) {
            // "%,.0f" uses the default locale's grouping, for example 1234567.0 becomes
            // "1,234,567" where commas group.
            allTotalLabel.setText("\u1005\u102f\u1005\u102f\u1031\u1015\u102b\u1004\u1039\u1038 : "+String.format("%,.0f", allTotal)+ " \u1000\u103a\u1015\u1039");
        } else if(loadedLang.equals("eng")){
            allTotalLabel.setText("Total Amount: "+String.format("%,.0f", allTotal)+ " Kyat");
        } else {
            allTotalLabel.setText("\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038 : "+String.format("%,.0f", allTotal)+ " \u1000\u103b\u1015\u103a");
        }


    }



    /**
     * Every search runs against fullList, so widening a query brings rows back.
     */
    class ThreeSoldCustomerAdapter extends ArrayAdapter<ThreeSoldCustomerObj> implements Filterable {

        /**
         * Kept for inflating rows in getView.
         */
        private Context mContext;
        private int mResource;
        CustomFilter filter;
        /**
         * shownList is what getCount and getItem read; fullList is the unfiltered set. Both start
         * as the same list instance that was passed in.
         */
        ArrayList<ThreeSoldCustomerObj> shownList;
        ArrayList<ThreeSoldCustomerObj> fullList;

        public ThreeSoldCustomerAdapter(Context context, int resource, ArrayList<ThreeSoldCustomerObj> objects) {
            // ArrayAdapter also gets the list, but getCount and getItem are overridden, so the
            // rows come from shownList.
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            shownList = objects;
            fullList = objects;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // getItem reads shownList, so positions refer to the filtered rows.
            String CustId = getItem(position).getCustId();
            String CustName = getItem(position).getCustName();
            String CustMobile = getItem(position).getCustMobile();
            String CustAmt = getItem(position).getCustAmt();


            // Row values are copied into a new object, and only this copy is read below.
            ThreeSoldCustomerObj customer = new ThreeSoldCustomerObj(CustId,
                    CustName,
                    CustMobile,
                    CustAmt
            );


            ViewHolder holder = null;
            // The cell is inflated once, and its labels are cached in a ViewHolder tag for later
            // reuse.
            if(convertView == null){

                convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
                holder = new ViewHolder();

                holder.custNameLabel = convertView.findViewById(R.id.custNameLabel);
                holder.custAmtLabel = convertView.findViewById(R.id.custAmtLabel);
                holder.custMobileLabel = convertView.findViewById(R.id.custMobileLabel);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Each time a row is bound, the font is loaded from assets to match the activity's
            // language branch.
            if (loadedLang.equals("mmz")) {

                Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "zawgyi_one.ttf");

                holder.custNameLabel.setTypeface(face);
                holder.custMobileLabel.setTypeface(face);
                holder.custAmtLabel.setTypeface(face);

            } else if(loadedLang.equals("eng")){

                Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "archivo_narrow.ttf");

                holder.custNameLabel.setTypeface(face);
                holder.custMobileLabel.setTypeface(face);
                holder.custAmtLabel.setTypeface(face);

            } else {

                Typeface face = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "pyidaungsu.ttf");

                holder.custNameLabel.setTypeface(face);
                holder.custMobileLabel.setTypeface(face);
                holder.custAmtLabel.setTypeface(face);

            }


            // The amount string comes from String.format(Locale.US, "%.0f"), so it parses back
            // cleanly. It is reformatted here with grouping, for example "12345" becomes "12,345".
            Double dbl = Double.parseDouble(customer.getCustAmt());

            // The mobile label gets a translated prefix, and the amount gets grouping and a
            // currency suffix for each language.
            holder.custNameLabel.setText(customer.getCustName());


            if (loadedLang.equals("mmz")) {
                holder.custMobileLabel.setText("\u1016\u102f\u1014\u1039\u1038\u1014\u1036\u1015\u102b\u1010\u1039 : "+customer.getCustMobile());
                holder.custAmtLabel.setText(String.format("%,.0f", dbl) + " \u1000\u103a\u1015\u1039");
            } else if(loadedLang.equals("eng")){
                holder.custMobileLabel.setText("Phone: "+customer.getCustMobile());
                holder.custAmtLabel.setText(String.format("%,.0f", dbl) + " Kyat");
            } else {
                holder.custMobileLabel.setText("\u1016\u102f\u1014\u103a\u1038\u1014\u1036\u1015\u102b\u1010\u103a : "+customer.getCustMobile());
                holder.custAmtLabel.setText(String.format("%,.0f", dbl) + " \u1000\u103b\u1015\u103a");
            }



            return convertView;
        }


        @Override
        public Filter getFilter() {
            // Created on first use, then the same filter instance is returned every time.
            if (filter == null) {
                filter = new CustomFilter();
            }
            return filter;
        }

        class CustomFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                // A null or empty query returns fullList itself, so clearing the search restores
                // every row.
                if ((constraint != null) && constraint.length() > 0) {
                    // Both the query and each name are upper-cased, so matching ignores case, for
                    // example "ab" matches "Cabin". Only the name is searched, not the mobile or
                    // the amount.
                    constraint = constraint.toString().toUpperCase();
                    ArrayList<ThreeSoldCustomerObj> filters = new ArrayList<>();
                    for (int i = 0; i < fullList.size(); i++) {
                        if (fullList.get(i).getCustName().toUpperCase().contains(constraint)) {

                            // Matches are copied into new objects, so a filtered list never shares
                            // elements with fullList.
                            ThreeSoldCustomerObj customer = new ThreeSoldCustomerObj(fullList.get(i).getCustId(),
                                    fullList.get(i).getCustName(),
                                    fullList.get(i).getCustMobile(),
                                    fullList.get(i).getCustAmt()
                            );

                            filters.add(customer);

                        }
                    }

                    results.count = filters.size();
                    results.values = filters;

                } else {
                    // The count comes from fullList's size, and the unfiltered list is returned
                    // unchanged.
                    results.count = fullList.size();
                    results.values = fullList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Reassigning shownList changes what getCount and getItem return. custList is
                // reassigned as well, so the click handler's positions match.
                shownList = (ArrayList<ThreeSoldCustomerObj>) results.values;
                custList = (ArrayList<ThreeSoldCustomerObj>) results.values;
                // The ListView re-asks getCount and getItem, which now read the new shownList.
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            // Counts the filtered rows, not the list given to the ArrayAdapter constructor.
            return shownList.size();
        }

        @Override
        public ThreeSoldCustomerObj getItem(int i) {
            return shownList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position where indexOf first finds the item in shownList.
            return shownList.indexOf(getItem(i));
        }


        /**
         * Holds the three labels of one inflated cell, so findViewById runs only when a cell is
         * first created.
         */
        class ViewHolder{
            TextView custNameLabel;
            TextView custAmtLabel;
            TextView custMobileLabel;

        }

    }


    //Method for Resizing ListView
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        // Returns false and changes nothing when no adapter is set; otherwise it sets the height
        // and returns true.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is inflated fresh through getView with a null convertView, only to be
                // measured.
                View item = listAdapter.getView(itemPos, null, listView);
                // The width limit is 500dp in pixels, for example density 2.0 gives 1000px. Rows
                // are measured with unlimited height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows, dividers and padding together, for example three 100px rows, 2px dividers and
            // 10px padding give 314. With zero rows the divider term is minus one divider height.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            // Asks for a new layout pass so the new height is applied.
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }


}
