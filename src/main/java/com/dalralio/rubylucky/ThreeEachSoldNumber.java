/*
 * Shows every sale of one product code for the selected session date, one row per matching record,
 * with a grand total below the list. onCreate reads the code from the launching intent and the
 * language code and session date from the local database, then sets the typeface and header texts
 * for one of three languages. onResume calls populateData, which joins three tables row by row
 * into descList, binds that list through the inner adapter, stretches the list to fit all rows and
 * writes the total. Both pcode and playDate are set in onCreate, and the queries in populateData
 * depend on them, so onCreate must run before populateData.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ThreeEachSoldNumber extends AppCompatActivity {

    TextView titleLabel;
    TextView voucherTitleLabel;
    TextView descTitleLabel;
    TextView amtTitleLabel;
    ListView listView;
    TextView allTotalLabel;

    /**
     * Set from the "pcode" intent extra; if the extra is missing it is null, and String.valueOf in
     * the queries turns it into the text "null".
     */
    String pcode;
    String loadedLang;
    String playDate;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_three_each_sold_number);


         //Title
         Intent intent = getIntent();
         pcode = intent.getStringExtra("pcode");



         //TextView
         titleLabel = findViewById(R.id.titleLabel);
         voucherTitleLabel = findViewById(R.id.voucherTitleLabel);
         descTitleLabel = findViewById(R.id.descTitleLabel);
         amtTitleLabel = findViewById(R.id.amtTitleLabel);
         //ListView
         listView = findViewById(R.id.listView);
         allTotalLabel =  findViewById(R.id.allTotalLabel);



        // These defaults survive when the tables are empty or reading them fails. Any code other
        // than "mmz" or "eng", this default included, takes the final else branch below.
        loadedLang = "mmu";
        playDate = "";

         try{

             SQLiteDatabase dbhelper = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
             Cursor c = dbhelper.rawQuery("SELECT * FROM pos_language", null );
             // The loop overwrites loadedLang on each row, so the first column of the last row
             // returned is the one used.
             if(c.getCount()!=0)
             {
                 if(c.moveToFirst()){
                     do{
                         loadedLang = c.getString(0);
                     }while (c.moveToNext());}
             }
             c.close();


             // As above, the last row wins; with no row playDate stays "", so the title shows "()"
             // and populateData matches only an empty ordered_date.
             c = dbhelper.rawQuery("SELECT * FROM sessionselected", null);
             if(c.moveToFirst()){
                 do{
                     playDate = c.getString(0);
                 }while(c.moveToNext());
             }
             c.close();

             dbhelper.close();

         } catch (Exception e) {
             // A failure only prints the trace; values already read are kept and the screen is
             // still built with the rest left at their defaults.
             e.printStackTrace();
         }


        // Each branch loads its own font asset and applies it to the window title and every label,
        // so all text on the screen renders in the same font.
        if(loadedLang.equals("mmz")){

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString(pcode + " အကြက္ (" +playDate + ")");
            // The span covers the whole title string so the action-bar title uses the same
            // typeface as the labels.
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            voucherTitleLabel.setTypeface(typeface);
            descTitleLabel.setTypeface(typeface);
            amtTitleLabel.setTypeface(typeface);
            allTotalLabel.setTypeface(typeface);

            titleLabel.setText("ကြက္တန္း " + pcode + " အေသးစိတ္");
            voucherTitleLabel.setText("ေဘာက္ခ်ာ");
            descTitleLabel.setText("နံပါတ္စဥ္");
            amtTitleLabel.setText("ပမာဏ");

        } else if(loadedLang.equals("eng")){
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString(pcode + " Number (" +playDate + ")");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            voucherTitleLabel.setTypeface(typeface);
            descTitleLabel.setTypeface(typeface);
            amtTitleLabel.setTypeface(typeface);
            allTotalLabel.setTypeface(typeface);

            titleLabel.setText("Detail Information for " + pcode);
            voucherTitleLabel.setText("Voucher");
            descTitleLabel.setText("Number");
            amtTitleLabel.setText("Amount");
        } else {
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString(pcode + " \u1021\u1000\u103d\u1000\u103a (" +playDate + ")");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            voucherTitleLabel.setTypeface(typeface);
            descTitleLabel.setTypeface(typeface);
            amtTitleLabel.setTypeface(typeface);
            allTotalLabel.setTypeface(typeface);

            titleLabel.setText("ကွက်တန်း " + pcode + " အသေးစိတ်");
            voucherTitleLabel.setText("ဘောက်ချာ");
            descTitleLabel.setText("နံပါတ်စဉ်");
            amtTitleLabel.setText("ပမာဏ");
        }



    }

    @Override
    protected void onResume() {
         super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the list and total each time
        // the screen comes back to the front.
        populateData();
    }

    /**
     * This is the same list object the adapter reads, so clearing or filling it changes what the
     * adapter reports.
     */
    ArrayList<ThreeEachSoldNumberObj> descList = new ArrayList<>();

    public void populateData(){

        // Cleared first so repeated resumes do not append duplicate rows.
        descList.clear();
        Double total = 0.0;
        try {

            SQLiteDatabase dbhelper = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
            // Columns are read by position: 1 is the order id, 2 the desc id and 4 the amount
            // text.
            Cursor c = dbhelper.rawQuery("SELECT * FROM three_order_item WHERE product_code = ? AND ordered_date = ?",
                    new String[]{String.valueOf(pcode), String.valueOf(playDate)} );
            if(c.moveToFirst()){
                do{

                    final String orderId = c.getString(1);
                    final String descId = c.getString(2);
                    final String itemAmount = c.getString(4);
                    // The order header is matched on both order id and session date; items with no
                    // matching header add nothing.
                    Cursor c2 = dbhelper.rawQuery("SELECT * FROM three_order WHERE order_id = ? AND ordered_date = ?",
                            new String[]{String.valueOf(orderId), String.valueOf(playDate)} );
                    if(c2.getCount()!=0)
                    {
                        if(c2.moveToFirst()){
                            do{

                                final String orderNumb = c2.getString(1);

                                // Each order header row triggers one lookup of the desc row for
                                // this item; column 2 holds the text shown in the middle column.
                                Cursor c3 = dbhelper.rawQuery("SELECT * FROM three_order_desc WHERE desc_id = ? AND order_id = ?",
                                        new String[]{String.valueOf(descId), String.valueOf(orderId)} );
                                if(c3.moveToFirst()){
                                    do {
                                        final String orderDesc = c3.getString(2);



                                        // One amount is added per matching header-and-desc pair,
                                        // so an item of "1500" with one header and two desc rows
                                        // adds 3000 and appears twice. An amount that does not
                                        // parse throws, jumping to the catch before the list and
                                        // total are shown.
                                        Double amount = Double.parseDouble(itemAmount);
                                        total = total + amount;

                                        ThreeEachSoldNumberObj threeEachSoldNumberObj = new ThreeEachSoldNumberObj(orderId, orderNumb, orderDesc, itemAmount);
                                        descList.add(threeEachSoldNumberObj);

                                    }while (c3.moveToNext());


                                }
                                c3.close();
                            }while (c2.moveToNext());
                        }
                    }
                    c2.close();



                }while (c.moveToNext());
            }
            c.close();
            dbhelper.close();

            // A new adapter is built on each call and replaces any earlier one.
            ThreeEachSoldNumberAdapter threeEachSoldNumberAdapter = new ThreeEachSoldNumberAdapter(this, R.layout.threeeachsoldnumber_cell, descList);
            listView.setAdapter(threeEachSoldNumberAdapter);

            // Must run after setAdapter, because it returns false and changes nothing when the
            // list has no adapter.
            setListViewHeightBasedOnItems(listView);

            if(loadedLang.equals("mmz")){
                // "%,.0f" rounds to whole units with grouping separators, e.g. 12500.0 becomes
                // "12,500".
                allTotalLabel.setText("စုစုေပါင္းပမာဏ : " + String.format("%,.0f", total) + " \u1000\u103a\u1015\u1039");
            } else if(loadedLang.equals("eng")){
                allTotalLabel.setText("Total: " + String.format("%,.0f", total)+" Kyat");
            } else {
                allTotalLabel.setText("စုစုပေါင်းပမာဏ : " + String.format("%,.0f", total) + " ကျပ်");
            }


        } catch (Exception e) {
            // Any failure, including an unparsable amount, leaves the list and total label as they
            // were before this call.
            e.printStackTrace();
        }
    }

    /**
     * Sets the list's height to the sum of all row heights, dividers and vertical padding, so
     * every row is laid out at once instead of scrolling inside the list. Returns true when it
     * resized, false when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // 500 density-independent pixels as a pixel width; at density 2.0 this is 1000 px.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                // Width may be at most that value while height is unbounded, so each row reports
                // the full height its content needs, e.g. wrapped text.
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(numberOfItems - 1, 0);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Example: three rows of 100 px, a 2 px divider and 8 px top and bottom padding give
            // 300 + 4 + 16 = 320 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Binds ThreeEachSoldNumberObj rows to the cell layout, showing the order number, desc text
     * and formatted amount.
     */
    class ThreeEachSoldNumberAdapter extends ArrayAdapter<ThreeEachSoldNumberObj> {

        private Context mContext;
        private int mResource;
        ArrayList<ThreeEachSoldNumberObj> shownList;
        ArrayList<ThreeEachSoldNumberObj> fullList;

        public ThreeEachSoldNumberAdapter(Context context, int resource, ArrayList<ThreeEachSoldNumberObj> formobj) {
            super(context, resource, formobj);
            mContext = context;
            mResource = resource;
            // Both fields refer to the caller's list itself, so later changes to descList show up
            // here.
            shownList = formobj;
            fullList = formobj;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String orderNumb = getItem(position).getOrderNumb();
            String orderDesc = getItem(position).getOrderDesc();
            final String orderItemAmount = getItem(position).getOrderItemAmount();

            final ViewHolder holder;

            // A fresh cell is inflated only when no recycled view is offered; the holder stored in
            // the tag saves repeating findViewById on reuse.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);
                holder = new ViewHolder();

                holder.vNumberLabel = convertView.findViewById(R.id.vNumberLabel);
                holder.vDescLabel = convertView.findViewById(R.id.vDescLabel);
                holder.vAmountLabel = convertView.findViewById(R.id.vAmountLabel);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //populate data
            holder.vNumberLabel.setText("#" +orderNumb);
            holder.vDescLabel.setText(orderDesc);
            // The amount is stored as text and parsed again here so it can be formatted like the
            // total, e.g. "2500" shows as "2,500".
            Double amount = Double.parseDouble(orderItemAmount);
            holder.vAmountLabel.setText(String.format("%,.0f", amount));

            return convertView;


        }

        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public ThreeEachSoldNumberObj getItem(int i) {
            return shownList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // ThreeEachSoldNumberObj does not override equals, so indexOf matches by identity and
            // returns the position unless the same object is in the list more than once.
            return this.shownList.indexOf(getItem(i));
        }

        class ViewHolder {
            TextView vNumberLabel;
            TextView vDescLabel;
            TextView vAmountLabel;

        }




    }
}
