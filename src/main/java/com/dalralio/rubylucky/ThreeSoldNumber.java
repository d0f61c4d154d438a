/*
 * Shows, for the selected session date, how much was sold on each three-digit code from 000 to
 * 999, read from the local Rblucky SQLite database. onCreate loads the interface language, the
 * session date and that date's lucky number, and builds the set of codes to highlight. onResume
 * and the break-down button then call populatedata, which sums each code's sales, applies the
 * optional break amount, updates the total label and binds a fresh adapter. The inner adapter
 * colours rows from luckyNumber and zNumbarray, and its filter replaces the activity's prodList so
 * that row clicks index the list the user actually sees.
 */
package com.dalralio.rubylucky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

public class ThreeSoldNumber extends AppCompatActivity {

    /**
     * Both are set in onCreate and read by populatedata: loadedLang picks the wording of the total
     * label and playDate is the ordered_date every sales query matches.
     */
    String loadedLang, playDate;
    TextView breakTitleLabel, thousandTitleLabel, allTotalLabel;
    SearchView searchView;
    EditText breakValueLabel;
    Button searchBreakBtn;
    /**
     * Empty until three_lucky yields exactly one row for playDate; getView calls equals on it for
     * every row, so it is kept as a string rather than left null.
     */
    String luckyNumber;
    /**
     * Rebuilt by populatedata and passed to the adapter, then reassigned by the filter's
     * publishResults; the row click listener indexes whatever list it currently refers to.
     */
    ArrayList<ThreeProductObj> prodList = new ArrayList<>();
    /**
     * Codes shown with a yellow background; filled once in onCreate and only read through
     * contains() in getView.
     */
    ArrayList<String> zNumbarray = new ArrayList<String>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_sold_number);

        luckyNumber = "";
        zNumbarray.clear();

        breakTitleLabel = findViewById(R.id.breakTitleLabel);
        breakValueLabel = findViewById(R.id.breakValueLabel);
        searchBreakBtn = findViewById(R.id.searchBreakBtn);

        thousandTitleLabel = findViewById(R.id.thousandTitleLabel);
        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);
        allTotalLabel = findViewById(R.id.allTotalLabel);
        searchView.setQueryHint("Search");
        // Keeps the keyboard closed when the screen opens even though breakValueLabel is an
        // editable field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Stays "mmu" when pos_language has no rows, which falls through to the last language
        // branch below.
        loadedLang = "mmu";
        playDate = "";

        try {

            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            String languageQuery = "SELECT * FROM pos_language";
            Cursor cursor = db.rawQuery(languageQuery, null);

            // The loop overwrites on each row, so the first column of the last row wins.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String lang = cursor.getString(0);
                        loadedLang = lang;
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();

            String dateQuery = "SELECT * FROM sessionselected";
            cursor = db.rawQuery(dateQuery, null);

            // Same last-row rule; if sessionselected is empty, playDate stays "" and the later
            // queries match only rows whose ordered_date is the empty string.
            if (cursor.moveToFirst()) {
                do {
                    String session_date = cursor.getString(0);
                    playDate = session_date;

                } while (cursor.moveToNext());
            }
            cursor.close();

            String luckyselect = "SELECT * FROM three_lucky WHERE ordered_date = ?";
            cursor = db.rawQuery(luckyselect, new String[]{String.valueOf(playDate)});

            // Only an exact single match is used; with zero or several rows luckyNumber stays ""
            // and no row is highlighted.
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    do {

                        luckyNumber =  cursor.getString(1);

                        // Any other length is still compared in getView for the red row, but gets
                        // no neighbours or rearrangements.
                        if (luckyNumber.length() == 3) {

                            // Neighbours and digit permutations of the lucky number get highlighted
                            int zVlue = Integer.parseInt(luckyNumber);
                            // For 125 this adds 126 and 124. For 000 the minus neighbour formats
                            // as "-01" and for 999 the plus neighbour is "1000", and neither
                            // equals any of the 1000 padded codes.
                            String zPlus = String.format(Locale.US, "%03d", zVlue + 1);
                            String zMinus = String.format(Locale.US, "%03d", zVlue - 1);

                            zNumbarray.add(zPlus);
                            zNumbarray.add(zMinus);

                            String first = luckyNumber.substring(0, 1);
                            String second = luckyNumber.substring(1, 2);
                            String third = luckyNumber.substring(2, 3);

                            // 4 means all three digits match, 1 the first two, 3 the first and
                            // last, 2 the last two, 0 none; the all-equal test must run first
                            // because such a number would also pass each pairwise test.
                            int zCondition = 0;

                            if (first.equals(second) && first.equals(third) && second.equals(third)) {
                                zCondition = 4;
                            } else if (first.equals(second)) {
                                zCondition = 1;
                            } else if (first.equals(third)) {
                                zCondition = 3;
                            } else if (second.equals(third)) {
                                zCondition = 2;
                            } else {
                                zCondition = 0;
                            }
                            switch (zCondition) {
                                // For 112 the arrangements are 112, 121 and 211; 112 equals the
                                // lucky number and is skipped, so two codes are added beside the
                                // two neighbours.
                                case 1 : {

                                    String zComb1 = first + second + third;
                                    String zComb2 = first + third + second;
                                    String zComb3 = third + first + second;

                                    if (!zComb1.equals(luckyNumber)) {
                                        zNumbarray.add(zComb1);
                                    }
                                    if (!zComb2.equals(luckyNumber)) {
                                        zNumbarray.add(zComb2);
                                    }
                                    if (!zComb3.equals(luckyNumber)) {
                                        zNumbarray.add(zComb3);
                                    }
                                    break;
                                }
                                // For 122 the arrangements are 122, 212 and 221, and 122 is
                                // skipped as the lucky number itself.
                                case 2 : {
                                    String zComb1 = first + second + third;
                                    String zComb2 = second + first + third;
                                    String zComb3 = second + third + first;

                                    if (!zComb1.equals(luckyNumber)) {
                                        zNumbarray.add(zComb1);
                                    }
                                    if (!zComb2.equals(luckyNumber)) {
                                        zNumbarray.add(zComb2);
                                    }
                                    if (!zComb3.equals(luckyNumber)) {
                                        zNumbarray.add(zComb3);
                                    }
                                    break;
                                }
                                // For 121 the arrangements are 121, 112 and 211, and 121 is
                                // skipped as the lucky number itself.
                                case 3 : {
                                    String zComb1 = first + second + third;
                                    String zComb2 = first + third + second;
                                    String zComb3 = second + first + third;

                                    if (!zComb1.equals(luckyNumber)) {
                                        zNumbarray.add(zComb1);
                                    }
                                    if (!zComb2.equals(luckyNumber)) {
                                        zNumbarray.add(zComb2);
                                    }
                                    if (!zComb3.equals(luckyNumber)) {
                                        zNumbarray.add(zComb3);
                                    }
                                    break;
                                }
                                // A number such as 777 has no other arrangement, so only its two
                                // neighbours 778 and 776 are highlighted.
                                case 4 : {
                                    break;
                                }
                                // All six orderings are built and the one matching the lucky
                                // number is skipped, so five codes are added; the trailing values
                                // trace 125.
                                default: {
                                    String zComb1 = first + second + third; // 125
                                    String zComb2 = first + third + second; // 152
                                    String zComb3 = second + first + third; // 215
                                    String zComb4 = second + third + first; // 251
                                    String zComb5 = third + first + second; // 512
                                    String zComb6 = third + second + first; // 521

                                    if (!zComb1.equals(luckyNumber)) {
                                        zNumbarray.add(zComb1);
                                    }
                                    if (!zComb2.equals(luckyNumber)) {
                                        zNumbarray.add(zComb2);
                                    }
                                    if (!zComb3.equals(luckyNumber)) {
                                        zNumbarray.add(zComb3);
                                    }
                                    if (!zComb4.equals(luckyNumber)) {
                                        zNumbarray.add(zComb4);
                                    }
                                    if (!zComb5.equals(luckyNumber)) {
                                        zNumbarray.add(zComb5);
                                    }
                                    if (!zComb6.equals(luckyNumber)) {
                                        zNumbarray.add(zComb6);
                                    }
                                    break;
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();

        } catch (Exception e) {
            // A failure here, such as a non-numeric lucky number reaching parseInt, is only
            // logged; the language labels below are still set with whatever values were read so
            // far.
            e.printStackTrace();
        }

        // Each branch loads its own font from assets, applies it to the whole title through a span
        // and to the labels, and sets fixed label text; allTotalLabel only gets its font here
        // because its text is written by populatedata.
        if (loadedLang.equals("mmz")) {

            Typeface fontFile = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            // The title joins fixed text with playDate in parentheses, so an empty session date
            // shows as "()".
            SpannableString s = new SpannableString("\u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038 \u1041\u1040\u1040\u1040 ("+ playDate +")");
            s.setSpan(new CustomTypefaceSpan("", fontFile), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            breakTitleLabel.setTypeface(fontFile, Typeface.BOLD);
            searchBreakBtn.setTypeface(fontFile);
            thousandTitleLabel.setTypeface(fontFile, Typeface.BOLD);
            allTotalLabel.setTypeface(fontFile, Typeface.BOLD);

            breakTitleLabel.setText("\u1031\u1002\u102b\u1004\u1039\u1038\u1001\u103a\u102d\u1033\u1038 \u1015\u1019\u102c\u100f\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b");
            searchBreakBtn.setText("\u1031\u1002\u102b\u1004\u1039\u1038\u1001\u103a\u102d\u1033\u1038 \u101b\u103d\u102c\u1019\u100a\u1039");
            thousandTitleLabel.setText("\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1011\u102c\u1038\u1031\u101e\u102c \u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038 \u1041\u1040\u1040\u1040");

        } else if (loadedLang.equals("eng")) {

            Typeface fontFile = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            // With playDate "X" the title reads "1000 Numbers (X)", and the span runs from 0 to
            // the full length so the date uses the same font.
            SpannableString s = new SpannableString("1000 Numbers ("+ playDate +")");
            s.setSpan(new CustomTypefaceSpan("", fontFile), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            breakTitleLabel.setTypeface(fontFile, Typeface.BOLD);
            searchBreakBtn.setTypeface(fontFile);
            thousandTitleLabel.setTypeface(fontFile, Typeface.BOLD);
            allTotalLabel.setTypeface(fontFile, Typeface.BOLD);

            breakTitleLabel.setText("Enter Break Down Amount");
            searchBreakBtn.setText("Get Break Down");
            thousandTitleLabel.setText("Sold 1000 Number");

        } else {

            Typeface fontFile = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038 \u1041\u1040\u1040\u1040 ("+ playDate +")");
            s.setSpan(new CustomTypefaceSpan("", fontFile), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            breakTitleLabel.setTypeface(fontFile, Typeface.BOLD);
            searchBreakBtn.setTypeface(fontFile);
            thousandTitleLabel.setTypeface(fontFile, Typeface.BOLD);
            allTotalLabel.setTypeface(fontFile, Typeface.BOLD);

            breakTitleLabel.setText("\u1002\u1031\u102b\u1004\u103a\u1038\u1001\u103b\u102d\u102f\u1038 \u1015\u1019\u102c\u100f\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b");
            searchBreakBtn.setText("\u1002\u1031\u102b\u1004\u103a\u1038\u1001\u103b\u102d\u102f\u1038 \u101b\u103e\u102c\u1019\u100a\u103a");
            thousandTitleLabel.setText("\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1011\u102c\u1038\u101e\u1031\u102c \u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038 \u1041\u1040\u1040\u1040");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example back from ThreeEachSoldNumber, so
        // the list and total reflect current database rows and the break field.
        populatedata();
        String inputSearch = "";
        // Clears the search text without submitting and collapses the SearchView, so no old filter
        // text sits over the freshly built list.
        searchView.setQuery(inputSearch,false);
        searchView.setIconified(true);
    }

    public void populatedata()
    {
        // Cleared first so repeated calls do not append a second set of 1000 rows.
        prodList.clear();
        Double totalAllPro = 0.0;

        try {

            // "Get Break Down": with an amount in breakValueLabel, only the numbers sold over it are
            // kept, each with the part over it; an empty field keeps all 1000.
            String breakStr = breakValueLabel.getText().toString();
            // Non-numeric input makes parseDouble throw before the loop; the catch below then
            // leaves the list empty and the total at 0.
            Double breakAmt = breakStr.length() > 0 ? Double.parseDouble(breakStr) : null;

            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            // Runs one query per code, so each call issues 1000 queries against three_order_item.
            for (int i = 0; i < 1000; i++) {
                // Pads to three characters, e.g. 7 becomes "007" and 42 becomes "042", to match
                // product_code values.
                String pid = String.valueOf(i);
                if (pid.length() == 1) {
                    pid = "00" + pid;
                } else if (pid.length() == 2) {
                    pid = "0" + pid;
                }

                String playerSoldQuery = "SELECT * FROM three_order_item WHERE ordered_date = ? AND product_code = ?";
                Cursor cursor = db.rawQuery(playerSoldQuery, new String[]{String.valueOf(playDate), pid});
                Double totalAmt = 0.0;

                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Column 4 holds the line amount as text and is summed as a double; a
                            // non-numeric value throws and ends the loop, keeping only the codes
                            // added so far.
                            String itemAmt = cursor.getString(4);
                            totalAmt += Double.parseDouble(itemAmt);

                        } while (cursor.moveToNext());
                    }
                }

                cursor.close();
                // With a break of 500, a code totalling 1200 is kept as 700 while one totalling
                // exactly 500 or 0 is dropped, because the test is <=. Without a break, codes with
                // no sales stay in the list with 0.
                if (breakAmt != null) {
                    if (totalAmt <= breakAmt) {
                        continue;
                    }
                    totalAmt -= breakAmt;
                }
                // The grand total adds the amounts as listed, i.e. after the break has been
                // subtracted.
                totalAllPro += totalAmt;

                // The amount is stored as a rounded whole-number string, because getView parses it
                // back with Double.parseDouble. Locale.US keeps its digits ASCII on any device.
                String strAmt = String.format(Locale.US, "%.0f",totalAmt);

                ThreeProductObj singleItem = new ThreeProductObj(pid, strAmt);
                prodList.add(singleItem);
            }
            db.close();


        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loadedLang.equals("mmz")) {

            // Each branch formats the total with grouping separators and no decimals, e.g. 12345.6
            // becomes "12,346"; no Locale is passed, so the separators follow the device locale.
            allTotalLabel.setText("\u1005\u102f\u1005\u102f\u1031\u1015\u102b\u1004\u1039\u1038 : " + String.format("%,.0f", totalAllPro) + " \u1000\u103a\u1015\u1039");

        } else if (loadedLang.equals("eng")) {

            allTotalLabel.setText("Total: " + String.format("%,.0f", totalAllPro) + " Kyat");

        } else {

            allTotalLabel.setText("\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038 : " + String.format("%,.0f", totalAllPro) + " \u1000\u103b\u1015\u103a");
        }

        // A new adapter is bound on every call, and both listeners are registered again so they
        // refer to this adapter and the current data.
        final ThreeSoldNumberAdapter productAdapter = new ThreeSoldNumberAdapter(this, R.layout.threesoldnumber_cell, prodList);
        listView.setAdapter(productAdapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke re-filters; Filter runs the work off the main thread and delivers
                // it through publishResults.
                productAdapter.getFilter().filter(s);
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Because publishResults reassigns prodList, the position here refers to the
                // filtered rows shown, not the full 1000. The code is passed under the extra key
                // "pcode".
                String eachpcode = prodList.get(position).getPcode();
                Intent intent = new Intent(getApplicationContext(), ThreeEachSoldNumber.class);
                intent.putExtra("pcode", eachpcode);
                startActivity(intent);
            }
        });
    }

    /**
     * Hides the keyboard, rebuilds the list with the break amount now in the field, and clears any
     * search text.
     */
    public void searchBreakBtnAction(View view) {
        hideSoftKeyboard();
        populatedata();
        searchView.setQuery("", false);
    }
    public void hideSoftKeyboard() {
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Filtering always searches fullList, so each new query starts from all codes, not from the
     * previous result.
     */
    class ThreeSoldNumberAdapter extends ArrayAdapter <ThreeProductObj> implements Filterable {

        private Context mContext;
        int mResource;
        ArrayList <ThreeProductObj> shownList;
        ArrayList <ThreeProductObj> fullList;
        CustomFilter filter;

        /**
         * shownList and fullList start as the same list object, the prodList that populatedata
         * just built.
         */
        public ThreeSoldNumberAdapter(Context context, int resource, ArrayList<ThreeProductObj> plists) {
            super(context, resource, plists);
            mContext = context;
            mResource = resource;
            shownList = plists;
            fullList = plists;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // getItem is overridden below to read shownList, so these values come from the
            // filtered list.
            String pcode = getItem(position).getPcode();
            String pamt = getItem(position).getPamt();

            ViewHolder holder;

            // Only a newly inflated row looks up its labels; a recycled row reuses the ViewHolder
            // stored in its tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);

                holder = new ViewHolder();
                holder.pCodeLabel = convertView.findViewById(R.id.pCodeLabel);
                holder.pAmtLabel = convertView.findViewById(R.id.pAmtLabel);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // pamt is the whole-number string from populatedata, so "12000" is displayed as
            // "12,000".
            Double amt = Double.parseDouble(pamt);

            holder.pCodeLabel.setText(pcode);
            holder.pAmtLabel.setText(String.format("%,.0f",amt));

            // Every branch sets a colour because a recycled row would otherwise keep the
            // background of the code it showed before.
            if (luckyNumber.equals(pcode)) {
                convertView.setBackgroundColor(Color.RED);

            } else if (zNumbarray.contains(pcode)) {
                convertView.setBackgroundColor(Color.YELLOW);

            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }

            return convertView;
        }

        @Override
        public Filter getFilter(){
            // Created lazily and then reused for every later query on this adapter.
            if(filter == null){
                filter = new CustomFilter();
            }
            return filter;
        }
        class CustomFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query returns fullList itself, restoring all rows.
                if(constraint != null && constraint.length() > 0){

                    // Upper-casing does not change digit codes; matching is by substring, so "12"
                    // keeps 012, 112, 120 to 129, 212 and so on.
                    constraint = constraint.toString().toUpperCase();
                    ArrayList <ThreeProductObj> filters = new ArrayList<ThreeProductObj>();

                    for(int i = 0 ; i < fullList.size() ; i++){

                        if(fullList.get(i).getPcode().toUpperCase().contains(constraint)){

                            // Each match is copied into a new object with the same code and
                            // amount.
                            ThreeProductObj p  = new ThreeProductObj(fullList.get(i).getPcode(), fullList.get(i).getPamt());
                            filters.add(p);
                        }
                    }
                    results.count = filters.size();
                    results.values = filters;
                }else{
                    results.count = fullList.size();
                    results.values = fullList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The activity's prodList is pointed at the same result so the row click listener
                // stays in step with the visible rows.
                shownList = (ArrayList) results.values;
                prodList = (ArrayList) results.values;
                notifyDataSetChanged();
            }
        }
        /**
         * The counts and items come from shownList rather than the ArrayAdapter's own storage,
         * so the filtered view is what gets reported.
         */
        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public ThreeProductObj getItem(int position) {
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the index found by indexOf in shownList.
            return shownList.indexOf(getItem(position));
        }

        /**
         * Caches the two label views of one row so getView does not search the layout on every
         * bind.
         */
        class ViewHolder{
            private TextView pCodeLabel;
            private TextView pAmtLabel;
        }

    }

}
