/*
 * Shows one 3D voucher. onCreate reads the order id and number from the launching intent, loads
 * the saved language code and play date from the local Rblucky database, and sets the fonts and
 * fixed labels. Each onResume calls populateData, which reads that order and its item rows for the
 * play date, fills the header labels, and rebuilds the list. The list is then stretched to the
 * full height of its rows. The edit menu item opens ThreeReceiptDetailEdit with the same order id
 * and number, and the screen reloads when it comes back into view.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThreeReceiptDetail extends AppCompatActivity  {

    /**
     * playDate is set in onCreate and used by populateData to filter both order queries.
     * loadedLang picks the branch for every label, the title and the menu.
     */
    String playDate, orderId, orderNumb, loadedLang;
    TextView titleLabel, receiptNumberLabel, customerNameLabel, orderedDateLabel,datetimeLabel,totalAmtLabel,numbListLabel;
    ListView listView;
    /**
     * The same list instance is passed to the adapter, so clearing and refilling it in
     * populateData changes what the adapter counts and draws.
     */
    ArrayList<ThreeReceiptDetailObj> descList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_receipt_detail);

        // Starts empty so the title and queries still have a value if the session table has no
        // rows or the database read fails.
        playDate = "";
        orderId = getIntent().getStringExtra("orderId");
        orderNumb = getIntent().getStringExtra("orderNumb");

        titleLabel = findViewById(R.id.titleLabel);
        receiptNumberLabel = findViewById(R.id.receiptNumberLabel);
        customerNameLabel = findViewById(R.id.customerNameLabel);
        orderedDateLabel = findViewById(R.id.orderedDateLabel);
        datetimeLabel = findViewById(R.id.datetimeLabel);
        totalAmtLabel = findViewById(R.id.totalAmtLabel);
        numbListLabel = findViewById(R.id.numbListLabel);
        listView = findViewById(R.id.listView);

        //---- getting language and session selected ---------------------------------------------------------------------------------------------------------
        loadedLang = "mmu";
        try {
            SQLiteDatabase sdb3 = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE , null);
            // Retrieving the language
            String s = "SELECT * FROM pos_language";
            Cursor c2 = sdb3.rawQuery(s, null);

            //move cursor to first row
            if (c2.getCount() > 0) {
                if (c2.moveToFirst()) {
                    // Each row overwrites the last, so with several rows the last one returned
                    // wins.
                    do {
                        loadedLang = c2.getString(0);
                    } while (c2.moveToNext());
                }
            }
            c2.close();

            //// Retrieving data ////
            Cursor resultSession = sdb3.rawQuery("SELECT * FROM sessionselected",null);
            if (resultSession.moveToFirst()) {
                do {
                    // Column 0 of the last sessionselected row becomes the play date used in the
                    // title and in every later query.
                    playDate = resultSession.getString(0);

                } while (resultSession.moveToNext());
            }
            resultSession.close();

            sdb3.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //---- getting language and session selected ---------------------------------------------------------------------------------------------------------

        if (loadedLang.equals("mmz")) {
            Typeface mm_custom_font = Typeface.createFromAsset(ThreeReceiptDetail.this.getApplicationContext().getAssets(), "zawgyi_one.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u1036\u102f\u1038 \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c (" + playDate+ ")");
            // A span is needed because setTitle takes text, not a typeface, and the span covers
            // the whole title, play date included.
            s.setSpan(new CustomTypefaceSpan("", mm_custom_font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(mm_custom_font, Typeface.BOLD);
            receiptNumberLabel.setTypeface(mm_custom_font);
            customerNameLabel.setTypeface(mm_custom_font);
            orderedDateLabel.setTypeface(mm_custom_font);
            datetimeLabel.setTypeface(mm_custom_font);
            totalAmtLabel.setTypeface(mm_custom_font);
            numbListLabel.setTypeface(mm_custom_font, Typeface.BOLD);

            titleLabel.setText("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c \u1021\u1031\u101e\u1038\u1005\u102d\u1010\u1039");
            numbListLabel.setText("\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1011\u102c\u1038\u1031\u101e\u102c \u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038");

        } else if (loadedLang.equals("eng")) {
            Typeface mm_custom_font = Typeface.createFromAsset(ThreeReceiptDetail.this.getApplicationContext().getAssets(), "archivo_narrow.ttf");
            SpannableString s = new SpannableString("3D Voucher (" + playDate+ ")");
            s.setSpan(new CustomTypefaceSpan("", mm_custom_font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(mm_custom_font, Typeface.BOLD);
            receiptNumberLabel.setTypeface(mm_custom_font);
            customerNameLabel.setTypeface(mm_custom_font);
            orderedDateLabel.setTypeface(mm_custom_font);
            datetimeLabel.setTypeface(mm_custom_font);
            totalAmtLabel.setTypeface(mm_custom_font);
            numbListLabel.setTypeface(mm_custom_font, Typeface.BOLD);

            titleLabel.setText("Voucher Detail");
            numbListLabel.setText("Sold Numbers");

        } else {
            Typeface mm_custom_font = Typeface.createFromAsset(ThreeReceiptDetail.this.getApplicationContext().getAssets(), "pyidaungsu.ttf");
            SpannableString s = new SpannableString("\u1043\u101c\u102f\u1036\u1038 \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c (" + playDate+ ")");
            s.setSpan(new CustomTypefaceSpan("", mm_custom_font), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setTitle(s);

            titleLabel.setTypeface(mm_custom_font, Typeface.BOLD);
            receiptNumberLabel.setTypeface(mm_custom_font);
            customerNameLabel.setTypeface(mm_custom_font);
            orderedDateLabel.setTypeface(mm_custom_font);
            datetimeLabel.setTypeface(mm_custom_font);
            totalAmtLabel.setTypeface(mm_custom_font);
            numbListLabel.setTypeface(mm_custom_font, Typeface.BOLD);

            titleLabel.setText("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c \u1021\u101e\u1031\u1038\u1005\u102d\u1010\u103a");
            numbListLabel.setText("\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1011\u102c\u1038\u101e\u1031\u102c \u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038");
        }
    }

    /**
     * populateData runs here rather than in onCreate so changes made on the edit screen show up
     * when the user returns. By then onCreate has already set playDate and loadedLang.
     */
    @Override
    protected void onResume() {
        super.onResume();

        populateData();
    }

    /**
     * Fills the header labels and descList from three_order and three_order_desc for orderId on
     * playDate, then rebuilds the list adapter. Any failure inside the try is only logged, and the
     * adapter is still set with whatever rows were added before the failure.
     */
    public void populateData() {
        // Without this, each return to the screen would append the same items again.
        descList.clear();
        try {
            SQLiteDatabase sdb3 = this.openOrCreateDatabase("Rblucky", MODE_PRIVATE , null);
            //// Retrieving data ////
            Cursor resultOrders = sdb3.rawQuery("SELECT * FROM three_order WHERE order_id = ? AND ordered_date = ?",
                    new String[]{String.valueOf(orderId), String.valueOf(playDate)});
            // The header is filled only when exactly one order matches. With zero or several
            // matches the labels keep their earlier text and no items are loaded, so the do-while
            // below runs only once.
            if(resultOrders.getCount() == 1 && resultOrders.moveToFirst()) {

                do {
                    String customerName = "";
                    // Column positions are fixed: 2 is the ordered date, 3 the amount, 5 the order
                    // date time and 6 the customer id.
                    String orderedDate = resultOrders.getString(2);
                    String orderAmount = resultOrders.getString(3);
                    String orderDateTime = resultOrders.getString(5);
                    String customer = resultOrders.getString(6);

                    //-- formatting date time -------------------------------
                    SimpleDateFormat prevFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // If parsing fails, d keeps the current time and that time is what gets shown.
                    Date d = new Date();
                    try {
                        d = prevFormat.parse(orderDateTime);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Changes 24-hour time to 12-hour time with a marker, so 14:05:00 is shown as
                    // 02:05:00 PM.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                    String datetimeStr = formatter.format(d);
                    //-- formatting date time -------------------------------

                    Double amounts = Double.parseDouble(orderAmount);

                    // A customer id of "0" means no customer is attached, and a dash is shown.
                    if (customer.equals("0")) {
                        customerName = "-";
                    } else {

                        try {
                            Cursor resultCustomer = sdb3.rawQuery("SELECT * FROM three_customer WHERE customer_id = ?", new String[]{customer});
                            // Any result other than exactly one row also shows a dash. If the
                            // lookup throws, the name stays an empty string.
                            if (resultCustomer.getCount() == 1){

                                if (resultCustomer.moveToFirst()) {
                                    do {
                                        customerName = resultCustomer.getString(1);

                                    } while (resultCustomer.moveToNext());
                                }

                            } else {
                                customerName = "-";
                            }
                            resultCustomer.close();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    //////// Main Screen Language Condition //////

                    if (loadedLang.equals("mmz")) {

                        receiptNumberLabel.setText("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1014\u1036\u1015\u102b\u1010\u1039 : #" + orderNumb);
                        orderedDateLabel.setText("\u1043\u101c\u1036\u102f\u1038\u1021\u1010\u103c\u1000\u1039 \u101b\u1000\u1039\u1005\u103c\u1032 : " + orderedDate);
                        datetimeLabel.setText("\u1043\u101c\u1036\u102f\u1038\u1011\u102d\u102f\u1038\u101e\u100a\u1039\u1037\u1021\u1001\u103a\u102d\u1014\u1039 : " + datetimeStr);
                        // "%,.0f" rounds to whole units with grouping, so 12500.0 prints as 12,500
                        // and 1234.5 as 1,235. The grouping mark follows the default locale.
                        totalAmtLabel.setText("\u1005\u102f\u1005\u102f\u1031\u1015\u102b\u1004\u1039\u1038 : " + String.format("%,.0f",amounts) + " \u1000\u103a\u1015\u1039");
                        customerNameLabel.setText("\u101d\u101a\u1039\u101e\u1030 : " + customerName);

                    } else if (loadedLang.equals("eng")) {

                        receiptNumberLabel.setText("Voucher Number: #" + orderNumb);
                        orderedDateLabel.setText("Ordered Date: " + orderedDate);
                        datetimeLabel.setText("Ordered Date Time: " + datetimeStr);
                        totalAmtLabel.setText("Grand Total: " + String.format("%,.0f",amounts) + " kyat");
                        customerNameLabel.setText("Customer: " + customerName);

                    } else {

                        receiptNumberLabel.setText("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1014\u1036\u1015\u102b\u1010\u103a : #" + orderNumb);
                        orderedDateLabel.setText("\u1043\u101c\u102f\u1036\u1038\u1021\u1010\u103d\u1000\u103a \u101b\u1000\u103a\u1005\u103d\u1032 : " + orderedDate);
                        datetimeLabel.setText("\u1043\u101c\u102f\u1036\u1038\u1011\u102d\u102f\u1038\u101e\u100a\u1037\u103a\u1021\u1001\u103b\u102d\u1014\u103a : " + datetimeStr);
                        totalAmtLabel.setText("\u1005\u102f\u1005\u102f\u1015\u1031\u102b\u1004\u103a\u1038 : " + String.format("%,.0f",amounts) + " \u1000\u103b\u1015\u103a");
                        customerNameLabel.setText("\u101d\u101a\u103a\u101e\u1030 : " + customerName);

                    }
                    //////// Main Screen Language Condition //////

                    //-- getting items ----------------
                    Cursor resultOrderDescs = sdb3.rawQuery("SELECT * FROM three_order_desc WHERE order_id = ? AND ordered_date = ? ORDER BY ABS(desc_id)",
                            new String[]{String.valueOf(orderId), String.valueOf(playDate)});
                    if(resultOrderDescs.getCount() > 0 && resultOrderDescs.moveToFirst()) {
                        do {
                            // Column 0 is the item id, 2 its description and 3 its amount. Column
                            // 1 is not read.
                            String descId = resultOrderDescs.getString(0);
                            String descDesc = resultOrderDescs.getString(2);
                            String descAmt = resultOrderDescs.getString(3);
                            ThreeReceiptDetailObj rObj = new ThreeReceiptDetailObj(descId,descDesc,descAmt);
                            descList.add(rObj);
                        } while (resultOrderDescs.moveToNext());
                    }
                    resultOrderDescs.close();
                    //-- getting items ----------------

                } while (resultOrders.moveToNext());
            }

            resultOrders.close();
            sdb3.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is rebuilt on every call, even if the try block failed, so the list always
        // matches the current contents of descList.
        ThreeReceiptDetailAdapter adapter = new ThreeReceiptDetailAdapter(ThreeReceiptDetail.this,R.layout.threedesc_cell,descList);
        listView.setAdapter(adapter);
        // Must run after setAdapter because it measures rows through the adapter the list holds.
        setListViewHeightBasedOnItems(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each title is set before the font helper is called, because the helper wraps whatever
        // title the item currently has.
        getMenuInflater().inflate(R.menu.three_receipt_detail_menu, menu);

        MenuItem menuEdit = menu.findItem(R.id.editItem);

        if (loadedLang.equals("mmz")) {
            menuEdit.setTitle("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c \u103b\u1015\u1033\u103b\u1015\u1004\u1039\u1019\u100a\u1039");
            applyMMZFontToMenuItem(menuEdit);
        } else if (loadedLang.equals("eng")) {
            menuEdit.setTitle("Edit Voucher");
            applyENGFontToMenuItem(menuEdit);
        } else {
            menuEdit.setTitle("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c \u1015\u103c\u102f\u1015\u103c\u1004\u103a\u1019\u100a\u103a");
            applyMMUFontToMenuItem(menuEdit);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The value from super is ignored. Only editItem reports the event as handled.
        super.onOptionsItemSelected(item);
        switch(item.getItemId()) {

            case R.id.editItem :
                editVoucherAction();
                return true;


            default:
                return false;
        }
    }

    public void editVoucherAction(){

        // Only the order id and number are passed, not playDate.
        Intent i = new Intent(ThreeReceiptDetail.this, ThreeReceiptDetailEdit.class);
        i.putExtra("orderId",orderId);
        i.putExtra("orderNumb",orderNumb);
        startActivity(i);

    }

    //---- Methods for applying fonts to menu items ---------------------------------------------------------

    private void applyMMZFontToMenuItem(MenuItem mi) {
        // The three helpers differ only in the font asset. Each copies the current title into a
        // span so the item keeps its text with the new typeface.
        Typeface font = Typeface.createFromAsset(ThreeReceiptDetail.this.getApplicationContext().getAssets(), "zawgyi_one.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    private void applyMMUFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(ThreeReceiptDetail.this.getApplicationContext().getAssets(), "pyidaungsu.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    private void applyENGFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(ThreeReceiptDetail.this.getApplicationContext().getAssets(), "archivo_narrow.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    //---- Methods for applying fonts to menu items ---------------------------------------------------------

    class ThreeReceiptDetailAdapter extends ArrayAdapter<ThreeReceiptDetailObj> {
        /**
         * mContext is used to inflate rows and mResource is the row layout id given by the caller.
         */
        private Context mContext;
        private int mResource;
        /**
         * Both lists refer to the same list passed in, which is the activity's descList, so
         * nothing filters it and the count always follows that list.
         */
        ArrayList<ThreeReceiptDetailObj> shownList;
        ArrayList<ThreeReceiptDetailObj> fullList;

        public ThreeReceiptDetailAdapter(Context context, int resource, ArrayList<ThreeReceiptDetailObj> objects) {
            super(context, resource, objects);
            mContext = context;
            mResource = resource;
            shownList = objects;
            fullList = objects;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            String descDesc = getItem(position).getDescDesc();
            String descAmt = getItem(position).getDescAmt();

            ViewHolder holder;
            if(convertView==null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource,parent,false);
                holder = new ViewHolder();
                holder.descLabel = convertView.findViewById(R.id.descLabel);
                holder.descAmtLabel = convertView.findViewById(R.id.descAmtLabel);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A non-numeric amount throws NumberFormatException here, and nothing in getView
            // catches it.
            Double amounts = Double.parseDouble(descAmt);

            holder.descLabel.setText(descDesc);
            holder.descAmtLabel.setText(String.format("%,.0f",amounts));

            return convertView;
        }

        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public ThreeReceiptDetailObj getItem(int i) {
            return shownList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Finds the item's index in the list. ThreeReceiptDetailObj does not override equals,
            // so the match is by identity and equals the position.
            return shownList.indexOf(getItem(i));
        }

        /**
         * Holds a row's two labels and is stored as the row view's tag, so recycled rows skip the
         * lookups.
         */
        class ViewHolder {
            TextView descLabel;
            TextView descAmtLabel;
        }


    }

    //---- Method for sizing listview to fit its items ---------------------------------------------------------
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built fresh with no recycled view, only to be measured.
                View item = listAdapter.getView(itemPos, null, listView);
                // Each row's width is capped at 500 density-independent pixels, so at density 2.0
                // the limit is 1000 pixels. Height is left unspecified so each row reports its
                // natural height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    Math.max(numberOfItems - 1, 0);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            // Asks for a new layout pass so the new height takes effect.
            listView.requestLayout();

            return true;
        } else {
            return false;
        }
    }
    //---- Method for sizing listview to fit its items ---------------------------------------------------------
}
