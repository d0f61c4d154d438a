/*
 * Shows one customer's details and that customer's orders for the currently selected play date,
 * with a total, in one of three label languages. onCreate reads the "custId" intent extra, then
 * reads the language code and play date from the local "Rblucky" SQLite database, and sets fonts
 * and fixed label texts. onResume calls populatedata, which reloads the customer row and the
 * orders, sums their amounts and puts a new adapter on the list. loadedLang and playDate are
 * written in onCreate and read in populatedata, which the Activity lifecycle always runs after
 * onCreate. A static helper can size a ListView to the full height of its rows.
 */
package com.dalralio.rubylucky;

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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThreeSoldCustomerDetail extends AppCompatActivity {

    TextView titleLabel,nameTitleLabel,nameValueLabel,mobileTitleLabel,mobileValueLabel,commiTitleLabel,commiValueLabel;
    TextView mainPrizeTitleLabel,mainPrizeValueLabel,otherPrizeTitleLabel,otherPrizeValueLabel,voucherTitleLabel,amtTitleLabel,allTotalLabel;
    ListView listView;


    /**
     * The adapter built in populatedata is handed this same list object, so the rows shown are
     * whatever it holds after the latest reload.
     */
    ArrayList<ThreeReceiptObj> orderList = new ArrayList<ThreeReceiptObj>();

    String loadedLang,playDate;
    String custId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_sold_customer_detail);

        // A custId of "0" has its own branch in populatedata: no customer lookup is done, but
        // orders are still queried with customer_id "0".
        custId = getIntent().getStringExtra("custId");

        titleLabel = findViewById(R.id.titleLabel);
        nameTitleLabel = findViewById(R.id.nameTitleLabel);
        nameValueLabel = findViewById(R.id.nameValueLabel);
        mobileTitleLabel = findViewById(R.id.mobileTitleLabel);
        mobileValueLabel = findViewById(R.id.mobileValueLabel);
        commiTitleLabel = findViewById(R.id.commiTitleLabel);
        commiValueLabel = findViewById(R.id.commiValueLabel);
        mainPrizeTitleLabel = findViewById(R.id.mainPrizeTitleLabel);
        mainPrizeValueLabel = findViewById(R.id.mainPrizeValueLabel);
        otherPrizeTitleLabel = findViewById(R.id.otherPrizeTitleLabel);
        otherPrizeValueLabel = findViewById(R.id.otherPrizeValueLabel);
        voucherTitleLabel = findViewById(R.id.voucherTitleLabel);
        amtTitleLabel = findViewById(R.id.amtTitleLabel);
        listView = findViewById(R.id.listView);
        allTotalLabel = findViewById(R.id.allTotalLabel);

        // Defaults kept when a table is empty or the database read throws; with "mmu" the language
        // check below takes its final else branch, and an empty playDate finds no orders.
        loadedLang = "mmu";
        playDate = "";

        try
        {
            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            Cursor resultSet1 = db.rawQuery("SELECT * FROM pos_language",null);

            // The loop overwrites loadedLang on every row, so the first column of the last row
            // wins.
            if (resultSet1.getCount() > 0) {
                if (resultSet1.moveToFirst()) {
                    do {
                        loadedLang = resultSet1.getString(0);
                    }
                    while (resultSet1.moveToNext());
                }
            }

            resultSet1.close();


            // Same last-row-wins pattern; playDate is shown in the title and also filters the
            // orders in populatedata.
            Cursor resultSet2 = db.rawQuery("SELECT * FROM sessionselected",null);
            if ( resultSet2.moveToFirst() ) {
                do {
                    playDate = resultSet2.getString(0);
                }
                while( resultSet2.moveToNext() );
            }
            resultSet2.close();

            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The three branches differ only in font asset, title text and label texts; any code other
        // than "mmz" or "eng", including the "mmu" default, falls to the else branch.
        if (loadedLang.equals("mmz")) {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "zawgyi_one.ttf");

            // The title is a SpannableString so that CustomTypefaceSpan, spread over its full
            // length, applies the chosen font to the activity title; playDate is appended in
            // parentheses.
            SpannableString s = new SpannableString("ဝယ္သူ အေသးစိတ္ ("+playDate+")");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            // Header labels are bold, and the value labels also get the font so the customer data
            // loaded later renders in it.
            titleLabel.setTypeface(typeface, Typeface.BOLD);
            nameTitleLabel.setTypeface(typeface);
            nameValueLabel.setTypeface(typeface);
            mobileTitleLabel.setTypeface(typeface);
            mobileValueLabel.setTypeface(typeface);
            commiTitleLabel.setTypeface(typeface);
            commiValueLabel.setTypeface(typeface);
            mainPrizeTitleLabel.setTypeface(typeface);
            mainPrizeValueLabel.setTypeface(typeface);
            otherPrizeTitleLabel.setTypeface(typeface);
            otherPrizeValueLabel.setTypeface(typeface);
            voucherTitleLabel.setTypeface(typeface, Typeface.BOLD);
            amtTitleLabel.setTypeface(typeface, Typeface.BOLD);
            allTotalLabel.setTypeface(typeface);

            titleLabel.setText("ဝယ္သူ၏ ေဘာက္ခ်ာအခ်က္အလက္");
            nameTitleLabel.setText("နာမည္");
            mobileTitleLabel.setText("ဖုန္းနံပါတ္");
            commiTitleLabel.setText("ေကာ္မရွင္");
            mainPrizeTitleLabel.setText("\u1012\u1032\u1037\u101c\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006");
            otherPrizeTitleLabel.setText("\u1010\u103c\u1012\u1039 \u1031\u101c\u103d\u103a\u102c\u1039\u1019\u100a\u1039\u1037\u1021\u1006");
            voucherTitleLabel.setText("ေဘာက္ခ်ာနံပါတ္");
            amtTitleLabel.setText("ပမာဏ");
        }

        else if (loadedLang.equals("eng")) {

            // archivo_narrow.ttf is loaded from the app's assets for the "eng" code; a missing
            // asset would throw here, outside the try block.
            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "archivo_narrow.ttf");

            SpannableString s = new SpannableString("Customer Detail ("+playDate+")");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            nameTitleLabel.setTypeface(typeface);
            nameValueLabel.setTypeface(typeface);
            mobileTitleLabel.setTypeface(typeface);
            mobileValueLabel.setTypeface(typeface);
            commiTitleLabel.setTypeface(typeface);
            commiValueLabel.setTypeface(typeface);
            mainPrizeTitleLabel.setTypeface(typeface);
            mainPrizeValueLabel.setTypeface(typeface);
            otherPrizeTitleLabel.setTypeface(typeface);
            otherPrizeValueLabel.setTypeface(typeface);
            voucherTitleLabel.setTypeface(typeface, Typeface.BOLD);
            amtTitleLabel.setTypeface(typeface, Typeface.BOLD);
            allTotalLabel.setTypeface(typeface);

            titleLabel.setText("Customer Voucher Detail");
            nameTitleLabel.setText("Name");
            mobileTitleLabel.setText("Phone");
            commiTitleLabel.setText("Commission");
            mainPrizeTitleLabel.setText("Main Prize");
            otherPrizeTitleLabel.setText("Other Prize");
            voucherTitleLabel.setText("Voucher No.");
            amtTitleLabel.setText("Amount");

        }

        else {

            Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "pyidaungsu.ttf");

            SpannableString s = new SpannableString("ဝယ်သူ အသေးစိတ် ("+playDate+")");
            s.setSpan(new CustomTypefaceSpan("", typeface), 0, s.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(typeface, Typeface.BOLD);
            nameTitleLabel.setTypeface(typeface);
            nameValueLabel.setTypeface(typeface);
            mobileTitleLabel.setTypeface(typeface);
            mobileValueLabel.setTypeface(typeface);
            commiTitleLabel.setTypeface(typeface);
            commiValueLabel.setTypeface(typeface);
            mainPrizeTitleLabel.setTypeface(typeface);
            mainPrizeValueLabel.setTypeface(typeface);
            otherPrizeTitleLabel.setTypeface(typeface);
            otherPrizeValueLabel.setTypeface(typeface);
            voucherTitleLabel.setTypeface(typeface, Typeface.BOLD);
            amtTitleLabel.setTypeface(typeface, Typeface.BOLD);
            allTotalLabel.setTypeface(typeface);

            titleLabel.setText("ဝယ်သူ၏ ဘောက်ချာအချက်အလက်");
            nameTitleLabel.setText("နာမည်");
            mobileTitleLabel.setText("ဖုန်းနံပါတ်");
            commiTitleLabel.setText("ကော်မရှင်");
            mainPrizeTitleLabel.setText("ဒဲ့လ် လျှော်မည့်အဆ");
            otherPrizeTitleLabel.setText("တွဒ် လျှော်မည့်အဆ");
            voucherTitleLabel.setText("ဘောက်ချာနံပါတ်");
            amtTitleLabel.setText("ပမာဏ");

        }

    }

    /**
     * Data is reloaded on every resume, not only on first creation, so the list and total are
     * rebuilt each time the activity comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        populatedata();
    }

    /**
     * Clears orderList first, so repeated resumes do not append duplicates, then fills the
     * customer labels, reads the orders and sums them, writes the total label, and attaches a
     * fresh adapter.
     */
    public void populatedata() {

        orderList.clear();

        Double dbCustTotal = 0.00;

        try
        {
            SQLiteDatabase db = openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            // For "0" the labels show dashes and 0% without touching three_customer.
            if ( custId.equals("0") ) {
                nameValueLabel.setText(": -");
                mobileValueLabel.setText(": -");
                commiValueLabel.setText(": 0%");
                mainPrizeValueLabel.setText(": 0%");
                otherPrizeValueLabel.setText(": 0%");
            }
            else {
                //get customer detail
                Cursor resultSet6 = db.rawQuery("SELECT * FROM three_customer WHERE customer_id = ?", new String[]{custId});
                // Labels are filled only when exactly one row matches; with zero or several rows
                // they keep whatever text they already had.
                if (resultSet6.getCount() == 1) {
                    if (resultSet6.moveToFirst()) {
                        do {
                            // Columns are read by position: 1 name, 2 mobile, 3 commission, 4 main
                            // prize, 5 other prize; the last three get a "%" suffix.
                            String custName = resultSet6.getString(1);
                            String custMobile = resultSet6.getString(2);
                            String custCommission = resultSet6.getString(3);
                            String custMainPrize = resultSet6.getString(4);
                            String custOtherPrize = resultSet6.getString(5);

                            nameValueLabel.setText(": " + custName);
                            mobileValueLabel.setText(": " + custMobile);
                            commiValueLabel.setText(": " + custCommission + "%");
                            mainPrizeValueLabel.setText(": " + custMainPrize + "%");
                            otherPrizeValueLabel.setText(": " + custOtherPrize + "%");

                        }
                        while (resultSet6.moveToNext());
                    }
                }
                resultSet6.close();
            }

            // ABS makes SQLite compare order_id as a number, so ids "9" and "10" come out 10 then
            // 9 instead of the text order 9 then 10.
            String qrySql = "SELECT * FROM three_order WHERE ordered_date = ? AND customer_id = ? ORDER BY ABS(order_id) DESC"; //just show order detail only in selected play date
            Cursor resultSet2 = db.rawQuery(qrySql,new String[]{String.valueOf(playDate), custId});

            if ( resultSet2.moveToFirst() ) {
                do {
                    // Columns are read by position: 0 id, 1 number, 3 amount, 5 date-time, 6
                    // customer id; columns 2 and 4 are not used here.
                    String orderId = resultSet2.getString(0);
                    String orderNumb = resultSet2.getString(1);
                    String orderAmt = resultSet2.getString(3);
                    String orderDateTime = resultSet2.getString(5);
                    String orderCustId = resultSet2.getString(6);

                    // A non-numeric amount throws here and jumps to the outer catch, so later rows
                    // are skipped, while the rows already collected and the partial total are
                    // still displayed below.
                    Double dbOrderAmt = Double.parseDouble(orderAmt);
                    dbCustTotal = dbCustTotal + dbOrderAmt;


                    // Turns the stored 24-hour "yyyy-MM-dd HH:mm:ss" text into 12-hour form with
                    // an AM/PM marker, so a stored 13:05:00 displays as 01:05:00 PM; if parsing
                    // fails, date keeps the current time from new Date().
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    try {
                        date = simpleDateFormat.parse(orderDateTime);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    SimpleDateFormat displierDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                    String displayOrderedDate = displierDateFormat.format(date);


                    // The receipt object carries the reformatted display date, not the raw stored
                    // value.
                    ThreeReceiptObj obj = new ThreeReceiptObj(orderId,orderNumb,orderAmt,displayOrderedDate,orderCustId);
                    orderList.add(obj);

                }
                while( resultSet2.moveToNext() );

            }

            resultSet2.close();
            db.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // "%,.0f" rounds to whole units with grouping separators of the default locale, e.g.
        // 12345.6 becomes "12,346"; with no orders the total shows "0".
        String dbCustTotalDisplay = String.format("%,.0f",dbCustTotal);
        // Only the label text and currency word depend on the language code; the number format is
        // the same for all three.
        if (loadedLang.equals("mmz")) {
            allTotalLabel.setText("စုစုေပါင္း : " + dbCustTotalDisplay + " \u1000\u103a\u1015\u1039");
        } else if (loadedLang.equals("eng")) {
            allTotalLabel.setText("Total Amount: " + dbCustTotalDisplay + " kyat");
        } else {
            allTotalLabel.setText("စုစုပေါင်း : " + dbCustTotalDisplay + " ကျပ်");
        }

        // A new adapter is made on every reload and wraps orderList directly.
        ThreeSoldCustomerDetailAdapter adapter = new ThreeSoldCustomerDetailAdapter(this,R.layout.threereceipt_cell,orderList);
        listView.setAdapter(adapter);

    }

    /**
     * Measures every row at most 500dp wide with unbounded height, adds the measured heights, the
     * dividers between rows and the vertical padding, and sets that as the list's layout height so
     * every row shows without inner scrolling; returns false and changes nothing when the list has
     * no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if  (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            //Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing null as convertView makes the adapter inflate a fresh row for each
                // measurement.
                View item = listAdapter.getView(itemPos, null, listView);

                // Scales 500dp to pixels by screen density, e.g. 1000px at density 2.0.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px,
                        View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalItemsHeight += item.getMeasuredHeight();
            }

            //Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            //Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            //Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For 3 rows of 120px, a 2px divider and 10px top and bottom padding: 360 + 2×2 + 20 =
            // 384px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }
    }

    /**
     * Supplies one row per receipt in shownList, using the threereceipt_cell layout passed in, and
     * overrides the count and item lookups so they read shownList.
     */
    class ThreeSoldCustomerDetailAdapter extends ArrayAdapter<ThreeReceiptObj> {

        /**
         * The context used to inflate the layout file
         */
        private Context mContext;

        /**
         * The layout resource ID
         */
        private int mResource;

        /**
         * Both fields refer to the same list passed to the constructor, which here is the
         * activity's orderList.
         */
        ArrayList<ThreeReceiptObj> shownList;
        ArrayList<ThreeReceiptObj> fullList;

        /**
         * Holds variables in a View
         */
        class ViewHolder {
            /**
             * Caches the row's four TextViews so recycled rows skip findViewById.
             */
            TextView receiptNumberLabel, grandTotalLabel, orderedDateLabel, custNameLabel;
        }

        /**
         * Default constructor for the ThreeSoldCustomerDetailAdapter
         * @param context
         * @param resource
         * @param objects
         */
        public ThreeSoldCustomerDetailAdapter(Context context, int resource, ArrayList<ThreeReceiptObj> objects) {
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            shownList = objects;
            fullList = objects;
        }

        /**
         * Returns a view for each object in a list
         * @param position
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //get receipt information
            String orderNumb = getItem(position).getOrderNumb();
            String orderAmt = getItem(position).getOrderAmt();
            String orderDateTime = getItem(position).getOrderDateTime();

            //ViewHolder object
            ThreeSoldCustomerDetailAdapter.ViewHolder holder;


            // A new row is inflated and its holder stored as the view tag; a recycled row gets its
            // holder back from that tag.
            if(convertView == null){
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);
                holder= new ThreeSoldCustomerDetailAdapter.ViewHolder();
                holder.receiptNumberLabel = convertView.findViewById(R.id.receiptNumberLabel);
                holder.grandTotalLabel = convertView.findViewById(R.id.grandTotalLabel);
                holder.orderedDateLabel = convertView.findViewById(R.id.orderedDateLabel);
                holder.custNameLabel = convertView.findViewById(R.id.custNameLabel);

                convertView.setTag(holder);
            }else{
                holder = (ThreeSoldCustomerDetailAdapter.ViewHolder) convertView.getTag();
            }

            // The amount is parsed and formatted like the total, so "1500" shows as "1,500"; a
            // non-numeric amount throws here.
            Double doubOrderAmt = Double.parseDouble(orderAmt);

            holder.receiptNumberLabel.setText("#"+orderNumb);
            holder.grandTotalLabel.setText(String.format("%,.0f", doubOrderAmt));
            holder.orderedDateLabel.setText(orderDateTime);
            // The cell's customer-name field is emptied; on this screen the customer appears once
            // in the header labels instead.
            holder.custNameLabel.setText("");

            return convertView;
        }

        @Override
        public int getCount() {
            // Count comes from shownList, not from ArrayAdapter's own storage.
            return shownList.size();
        }

        @Override
        public ThreeReceiptObj getItem(int position)
        {
            return shownList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The id is the item's index in shownList, found with indexOf.
            return shownList.indexOf(getItem(position));
        }


    }

}
