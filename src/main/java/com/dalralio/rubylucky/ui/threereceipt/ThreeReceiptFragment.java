/*
 * Shows the 3D orders saved for the currently selected session date as a searchable list, with the
 * sum of their amounts in a label and the labels and fonts chosen by the stored language setting.
 * onCreateView reads the language and session date from the local SQLite database into fields, and
 * sets the action bar title. On every onResume, populatedata reloads the orders into orderList,
 * sets the total, and installs a fresh adapter plus search and click listeners. The adapter's
 * filter swaps in a matching sub-list, and the click handler opens ThreeReceiptDetail for the
 * tapped row.
 */
package com.dalralio.rubylucky.ui.threereceipt;

import android.annotation.SuppressLint;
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
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalralio.rubylucky.CustomTypefaceSpan;
import com.dalralio.rubylucky.R;
import com.dalralio.rubylucky.ThreeReceiptDetail;
import com.dalralio.rubylucky.ThreeReceiptObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThreeReceiptFragment extends Fragment {

    SearchView searchView;
    ListView listView;
    TextView allTotalLabel;
    /**
     * Shared by populatedata (fills it), the adapter (wraps it) and the click handler (reads it by
     * position); the filter's publishResults reassigns it to whatever list is on screen.
     */
    ArrayList<ThreeReceiptObj> orderList = new ArrayList<ThreeReceiptObj>();
    /**
     * Read later by populatedata and by the adapter's getView, so onCreateView must set it before
     * onResume runs.
     */
    String loadedLang;
    String playDate;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_threereceipt, container, false);

        searchView = root.findViewById(R.id.searchView);
        listView = root.findViewById(R.id.listView);
        allTotalLabel = root.findViewById(R.id.allTotalLabel);

        searchView.setQueryHint("Search");

        //captured playDate = selected session date, from SQLLITE sessionSelected
        String  capturedPlayDate = "";
        //get language setting for labels
        String languageSetting = "mmu";
        // If any step throws, the catch only prints the error, so languageSetting stays "mmu" and
        // capturedPlayDate stays empty.
        try {
            SQLiteDatabase myDB = getActivity().openOrCreateDatabase("Rblucky",Context.MODE_PRIVATE,null);

            //getlanguagesetting
            Cursor cLang = myDB.rawQuery("SELECT * FROM pos_language", null);
            // The loop overwrites the value on every row, so with several rows the last one read
            // wins; an empty table leaves the default "mmu".
            if ((cLang.getCount() > 0) && (cLang.moveToFirst())) {
                do {
                    languageSetting = cLang.getString(0);
                } while (cLang.moveToNext());
            }
            cLang.close();

            //getSelectedSession date
            Cursor cSS = myDB.rawQuery("SELECT * FROM sessionselected",null);
            // Same pattern as the language lookup: column 0 of the last row becomes the play date,
            // and no rows leaves it empty.
            if(cSS.moveToFirst()){
                do{
                    capturedPlayDate = cSS.getString(0);
                }while (cSS.moveToNext());
            }
            cSS.close();

            myDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copied into fields so populatedata and the adapter, which run later, see the same date
        // and language.
        playDate = capturedPlayDate;
        loadedLang = languageSetting;

        //change activity label
        if (loadedLang.equals("mmz")) {
            // Only "mmz" and "eng" get their own branches; any other stored value, including the
            // default "mmu", falls to the final branch with the pyidaungsu font.
            Typeface customfont_Zawgyi = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf");
            //Action Bar Setup
            SpannableString actionBarTitle = new SpannableString("\u1043\u101c\u1036\u102f\u1038 \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c ("+playDate+")" );
            // The span runs from 0 to the full length, so the appended play date is drawn in the
            // same font as the rest of the title.
            actionBarTitle.setSpan(new CustomTypefaceSpan("", customfont_Zawgyi), 0, actionBarTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(actionBarTitle);
            allTotalLabel.setTypeface(customfont_Zawgyi);
        } else if (loadedLang.equals("eng")) {
            Typeface customfont_EngNarrow = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf");
            //Action Bar Setup
            SpannableString actionBarTitle = new SpannableString("3D Voucher ("+playDate+")");
            actionBarTitle.setSpan(new CustomTypefaceSpan("", customfont_EngNarrow), 0, actionBarTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(actionBarTitle);
            allTotalLabel.setTypeface(customfont_EngNarrow);
        } else {
            Typeface customfont_Unicode = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf");
            //Action Bar Setup
            SpannableString actionBarTitle = new SpannableString("\u1043\u101c\u102f\u1036\u1038 \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c ("+playDate+")");
            actionBarTitle.setSpan(new CustomTypefaceSpan("", customfont_Unicode), 0, actionBarTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(actionBarTitle);
            allTotalLabel.setTypeface(customfont_Unicode);
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        //load data
        populatedata();

        //reset SearchView
        searchView.setQuery("", false);
        // Runs after populatedata has installed the new query listener, clearing any old search
        // text and collapsing the view to its icon.
        searchView.setIconified(true);
    }

    public void populatedata(){
        //clear listArray
        orderList.clear();

        // Starts at zero, so an empty or failed query still shows a total of 0.
        Double allTotal = 0.0;
        try {
            SQLiteDatabase myDB = getActivity().openOrCreateDatabase("Rblucky",Context.MODE_PRIVATE,null);
            //get orders of the selected date
            Cursor c = myDB.rawQuery("SELECT * FROM three_order WHERE ordered_date = ? ORDER BY ABS(order_id) DESC", new String[]{playDate});
            // The query above sorts by ABS(order_id), which compares the ids as numbers even if
            // stored as text, so "10" comes before "9" in descending order. An empty playDate only
            // matches rows whose ordered_date is empty.
            if ((c.getCount() > 0) && (c.moveToFirst())) {
                do {
                    String orderId = c.getString(0);
                    String orderNumb = c.getString(1);
                    String orderAmt = c.getString(3);
                    String orderDateTime = c.getString(5);
                    String orderCustId = c.getString(6);

                    //Get allTotal
                    Double grandTotal = Double.parseDouble(orderAmt);
                    // Double.parseDouble throws on a non-numeric amount; the outer catch then
                    // stops the loop, leaving only the rows added so far and the partial total.
                    allTotal = allTotal + grandTotal;

                    //Format Date
                    SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // If parsing fails below, this current time is what the row shows instead of
                    // the stored time.
                    Date newDate = new Date();
                    try {
                        newDate = simpDate.parse(orderDateTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reformats to a 12-hour clock with AM/PM, e.g. a stored time of 14:30:05
                    // becomes 02:30:05 PM.
                    simpDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                    String orderedDateTime = simpDate.format(newDate);

                    //Add data to orderList
                    ThreeReceiptObj obj = new ThreeReceiptObj(orderId, orderNumb, orderAmt, orderedDateTime, orderCustId);
                    orderList.add(obj);
                } while (c.moveToNext());
            }
            //close db
            c.close();
            // Both closes sit inside the try, after the loop has finished.
            myDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Total amt
        final String allTotalFmt = String.format("%,.0f", allTotal);

        //change label
        if (loadedLang.equals("mmz")) {
            // The total is formatted with grouping and no decimals, e.g. 1234567.0 shows as
            // 1,234,567 in a locale that groups with commas.
            allTotalLabel.setText("စုစုေပါင္း : "+allTotalFmt+" က်ပ္");
        } else if (loadedLang.equals("eng")) {
            allTotalLabel.setText("Total Amount: "+allTotalFmt+" kyat");
        } else {
            allTotalLabel.setText("စုစုပေါင်း : "+allTotalFmt+" ကျပ်");
        }

        //set adapter to listView
        final ThreeReceiptAdapter adapter = new ThreeReceiptAdapter(getActivity(), R.layout.threereceipt_cell, orderList);
        // A new adapter is built on every call and wraps orderList itself, so the list just
        // refilled becomes both its shown and full list.
        listView.setAdapter(adapter);

        //search listview
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filter.filter runs performFiltering off the UI thread and then publishResults,
                // which replaces the rows.
                adapter.getFilter().filter(newText);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }
        });

        //listview item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // orderList is reassigned by publishResults to the filtered list, so position
                // indexes the rows actually on screen rather than the unfiltered list.
                String orderId = orderList.get(position).getOrderId();
                String orderNumb = orderList.get(position).getOrderNumb();

                Intent intent = new Intent(getActivity().getApplicationContext(), ThreeReceiptDetail.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderNumb", orderNumb);
                startActivity(intent);
            }
        });

    }

    /**
     * Serves rows from shownList instead of the ArrayAdapter's own list, and keeps fullList as the
     * source every search starts from.
     */
    class ThreeReceiptAdapter extends ArrayAdapter<ThreeReceiptObj> implements Filterable
    {
        private Context mContext;
        private int mResource;

        ArrayList<ThreeReceiptObj> shownList;
        ArrayList<ThreeReceiptObj> fullList;
        CustomFilter filter;

        public ThreeReceiptAdapter(Context context, int resource, ArrayList<ThreeReceiptObj> objects)
        {
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            // Both fields start as the same list object passed in; only publishResults later
            // points shownList elsewhere.
            shownList = objects;
            fullList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getItem reads shownList, so these values come from the filtered rows when a search
            // is active.
            String orderNumb = getItem(position).getOrderNumb();
            String orderAmt = getItem(position).getOrderAmt();
            String orderDateTime = getItem(position).getOrderDateTime();
            String orderCustId = getItem(position).getOrderCustId();

            ViewHolder holder;

            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a new row is inflated.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);
                holder = new ViewHolder();

                holder.receiptNumberLabel = convertView.findViewById(R.id.receiptNumberLabel);
                holder.grandTotalLabel = convertView.findViewById(R.id.grandTotalLabel);
                holder.orderedDateLabel = convertView.findViewById(R.id.orderedDateLabel);
                holder.custNameLabel = convertView.findViewById(R.id.custNameLabel);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //text format set
            Double subTotalTransF = Double.parseDouble(orderAmt);
            // The amount is parsed again here, so a non-numeric amount throws while the row is
            // drawn.
            holder.receiptNumberLabel.setText("#"+orderNumb);
            holder.grandTotalLabel.setText(String.format("%,.0f", subTotalTransF));
            holder.orderedDateLabel.setText(orderDateTime);

            String custName = "";
            String custLabelName = "-";
            // A customer id of "0" means no customer is shown, and the database is not queried.
            if (orderCustId.equals("0")) {
                custName = "-";
                custLabelName = custName;
            }else {
                //get customer Name
                try {
                    SQLiteDatabase myDB = getActivity().openOrCreateDatabase("Rblucky",Context.MODE_PRIVATE,null);
                    //getCustomer Name
                    Cursor cCust = myDB.rawQuery("SELECT * FROM three_customer WHERE customer_id = ?", new String[]{orderCustId});
                    // Only exactly one matching customer gives a name, taken from column 1; zero
                    // or several matches show "-".
                    if(cCust.getCount()==1){
                        if(cCust.moveToFirst()){
                            do{
                                custName = cCust.getString(1);
                            }while(cCust.moveToNext());
                        }
                    }else{
                        custName = "-";
                    }
                    cCust.close();
                    myDB.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the lookup threw, custName is still the empty string, so the label shows only
                // its prefix.
                custLabelName = custName;
            }

            //change custName label
            if (loadedLang.equals("mmz")) {
                // Same three-way language choice as the action bar, so the customer label uses the
                // font that matches its prefix text.
                Typeface customfont_Zawgyi = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf");
                holder.custNameLabel.setTypeface(customfont_Zawgyi);
                holder.custNameLabel.setText("ဝယ္သူ : "+custLabelName);
            } else if (loadedLang.equals("eng")) {
                Typeface customfont_EngNarrow = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf");
                holder.custNameLabel.setTypeface(customfont_EngNarrow);
                holder.custNameLabel.setText("Customer: "+custLabelName);
            } else {
                Typeface customfont_Unicode = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf");
                holder.custNameLabel.setTypeface(customfont_Unicode);
                holder.custNameLabel.setText("ဝယ်သူ : "+custLabelName);
            }

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // Created once and reused, so every query from the search view goes through the same
            // CustomFilter.
            if(filter == null)
            {
                filter = new CustomFilter();
            }
            return filter;
        }



        @Override
        public int getCount(){

            // Counting shownList rather than the ArrayAdapter's own list makes the ListView show
            // only the filtered rows.
            return shownList.size();
        }

        @Override
        public ThreeReceiptObj getItem(int position){

            return shownList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The id comes from indexOf on shownList, so it is the item's position within the
            // currently shown list.
            return shownList.indexOf(getItem(position));
        }

        class ViewHolder {
            TextView receiptNumberLabel;
            TextView grandTotalLabel;
            TextView orderedDateLabel;
            TextView custNameLabel;
        }

        class CustomFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query skips matching and falls to the else branch, restoring
                // every order.
                if(constraint!=null && constraint.length()>0)
                {
                    String searchInString = constraint.toString().toUpperCase();
                    ArrayList<ThreeReceiptObj> filters = new ArrayList<ThreeReceiptObj>();

                    // Filtering always starts from fullList, captured in the constructor, so each
                    // new query searches every order rather than narrowing the previous result.
                    for (int i = 0; i < fullList.size(); i++) {
                        // Matching is a case-insensitive substring test on the order number only,
                        // e.g. query "12" matches both "012" and "1203".
                        if (fullList.get(i).getOrderNumb().toUpperCase().contains(searchInString)) {

                            ThreeReceiptObj order = new ThreeReceiptObj(
                                    fullList.get(i).getOrderId(),
                                    fullList.get(i).getOrderNumb(),
                                    fullList.get(i).getOrderAmt(),
                                    fullList.get(i).getOrderDateTime(),
                                    fullList.get(i).getOrderCustId()
                            );
                            filters.add(order);
                        }
                    }

                    results.count = filters.size();
                    results.values = filters;
                }
                else
                {
                    // Returns fullList itself rather than a copy, so an empty query puts the
                    // original list back into shownList and orderList.
                    results.count = fullList.size();
                    results.values = fullList;
                }
                return results;
            }

            @SuppressLint("DefaultLocale")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // getCount, getItem and getItemId all read shownList, so swapping it here is
                // what changes the visible rows; the ArrayAdapter's own backing list is never
                // touched.
                shownList = (ArrayList<ThreeReceiptObj>) results.values;
                // Keeps the fragment's orderList pointing at the list on screen so the item click
                // handler's position lookup matches the visible row.
                orderList = (ArrayList<ThreeReceiptObj>) results.values;

                // Tells the ListView to requery getCount and getView, which now read the new
                // shownList.
                notifyDataSetChanged();
            }
        }
    }
}
