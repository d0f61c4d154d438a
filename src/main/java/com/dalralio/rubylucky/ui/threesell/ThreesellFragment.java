/*
 * Runs a sales screen for three-digit numbers. An on-screen keypad builds an entry string, and the
 * Save handler parses it into number-amount pairs plus a total. Each parsed entry is appended as a
 * ThreeNumberObj to the pending list held by GlobalVariable, which the list view shows newest
 * first. The Send handler checks the play date and lock time against the clock and writes the
 * whole list to the local Rblucky SQLite database as one order with its description and item rows.
 * localKeyInValue mirrors the input field, while threeNumberList and selectedCustId are shared
 * through GlobalVariable and re-read in onResume and before sending.
 */
package com.dalralio.rubylucky.ui.threesell;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalralio.rubylucky.CustomTypefaceSpan;
import com.dalralio.rubylucky.GlobalVariable;
import com.dalralio.rubylucky.MySpinnerDialog;
import com.dalralio.rubylucky.R;
import com.dalralio.rubylucky.ThreeChangeDate;
import com.dalralio.rubylucky.ThreeCustomer;
import com.dalralio.rubylucky.ThreeInsertLucky;
import com.dalralio.rubylucky.ThreeNumberObj;
import com.dalralio.rubylucky.ThreeSoldCustomer;
import com.dalralio.rubylucky.ThreeSoldNumber;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps its views, parsed entries, language code and feedback mode in fields, so the anonymous key
 * listeners, the nested adapter and the helper methods below all read and write the same state
 * without passing it around.
 */
public class ThreesellFragment extends Fragment {

    /**
     * Shows a localized prefix followed by the first five characters of playLockTime; it is
     * written once in onCreateView and not refreshed afterwards.
     */
    TextView lockTimeLabel;
    /**
     * Its click only starts the ThreeCustomer activity; nothing is removed from the pending list
     * or the database here.
     */
    ImageButton trashCustBtn;
    /**
     * Shows the selected customer's name, or a dash when selectedCustId is "0". It is written in
     * onResume and again after a successful send.
     */
    TextView custNameLabel;
    /**
     * Filled only by the keypad buttons because the system keyboard is suppressed, but its cursor
     * position still decides where a key inserts and which character Del removes.
     */
    EditText inputTextLabel;

    /**
     * Click sound created once in onCreateView and restarted by keyPad on each press whenever the
     * feedback mode includes sound.
     */
    MediaPlayer mPlay;
    /**
     * Last row of sessionselected column 0 and of session column 12. Both stay empty when the
     * reads fail. playDate goes into the action bar title and playLockTime into the lock-time
     * label.
     */
    String playDate, playLockTime;
    /**
     * Language code read from pos_language. "mmz" and "eng" get their own branches everywhere; any
     * other value, including the "mmu" default, takes the final else branch with the
     * pyidaungsu.ttf font.
     */
    String loadedLang;
    /**
     * Feedback mode read by keyPad: "s", "v", "sv" or "o". It keeps the "sv" default when
     * general_options has no row or the read fails.
     */
    String keypad_options;

    /**
     * The text the Save parser works on. setKeyInValue and Del keep it equal to the field's text,
     * and assignValuetoMainObj empties both after an accepted entry.
     */
    String localKeyInValue;

    Button saveBtn;
    ListView listView;
    /**
     * Its label carries the running total rebuilt by loadSelectedNumber. It is disabled while a
     * send is being confirmed or written.
     */
    Button sendBtn;

    /**
     * The ten single digits substituted into the slash patterns, so each slash entry yields
     * exactly ten numbers.
     */
    String[] numberArray;
    /**
     * The ten triples whose three digits are all equal, used only by the "///" pattern.
     */
    String[] triValueArray;

    /**
     * Pending, unsent entries. The initial empty list is replaced in onCreateView by
     * GlobalVariable's list, and the field is reassigned from GlobalVariable again in
     * loadSelectedNumber and the Send handler.
     */
    ArrayList<ThreeNumberObj> threeNumberList = new ArrayList<>();

    /**
     * The application object cast to GlobalVariable. It supplies the pending list and the selected
     * customer id, so both outlive this fragment's views.
     */
    GlobalVariable gblVar;

    /**
     * "0" means no customer. Any other value is looked up as customer_id in three_customer for the
     * name label and the customer commission row.
     */
    String selectedCustId;

    /**
     * Operator keys: Del, R, single slash, triple slash and "=". The digit keys follow on the next
     * lines.
     */
    Button buttonDeleteAction, buttonRAction, buttonSlAction, buttonSlThreeAction;
    Button buttonEqualAction;
    Button button5Action, button6Action, button7Action, button8Action, button9Action;
    Button buttonZeroAction, button1Action, button2Action, button3Action, button4Action;

    /**
     * Reads settings from the database first, because loadedLang, playDate and playLockTime decide
     * every font, caption and title set afterwards. It then finds the views, localizes them and
     * wires every listener before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_threesell, container, false);

        // The digit and triple tables must exist before any Save click, because the slash patterns
        // loop over their lengths to build entries.
        numberArray = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        triValueArray = new String[] {"000", "111", "222", "333", "444", "555", "666", "777", "888", "999"};

        // The cast requires the application class to be GlobalVariable. The pending list and
        // customer id are taken from there instead of being kept in this fragment only.
        gblVar = (GlobalVariable) getActivity().getApplication();
        threeNumberList = gblVar.getThreeNumberList();
        selectedCustId = gblVar.getSelectedCustId();

        // Starts empty because a freshly inflated input field is empty, keeping the mirror and the
        // field in step from the start.
        localKeyInValue = "";

        // Default feedback when general_options has no row or the read throws: both sound and
        // vibration.
        keypad_options = "sv";

        // MediaPlayer.create returns an already prepared player, so keyPad can call start on it
        // directly for every press.
        mPlay = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.click);

        // Empty defaults stay in place when the session tables have no rows, leaving the title
        // with empty parentheses.
        playDate = "";
        playLockTime = "";

        // Default language code; it takes the else branch in every language test, giving the
        // pyidaungsu.ttf font and its captions.
        loadedLang = "mmu";

        // All four reads share one try. An exception stops the remaining reads, leaves their
        // defaults in place and is only printed.
        try {
            SQLiteDatabase myDB = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

            // Every row is visited and each overwrites loadedLang, so the first column of the last
            // row wins.
            Cursor oC1 = myDB.rawQuery("SELECT * FROM pos_language", null);
            if (oC1.getCount() > 0) {
                if (oC1.moveToFirst()) {
                    do {
                        loadedLang = oC1.getString(0);
                    } while (oC1.moveToNext());
                }
            }
            oC1.close();

            // Same last-row-wins loop: column 0 of the final general_options row becomes the
            // feedback mode used by keyPad.
            Cursor oC = myDB.rawQuery("SELECT * FROM general_options", null);
            if (oC.getCount() > 0) {
                if (oC.moveToFirst()) {
                    do {
                        keypad_options = oC.getString(0);
                    } while (oC.moveToNext());
                }
            }
            oC.close();

            // Column 0 of sessionselected is the play date string; it is shown in the title here
            // and compared with today's date, as yyyy-MM-dd, when sending.
            Cursor oC2 = myDB.rawQuery("SELECT * FROM sessionselected", null);
            if (oC2.moveToFirst()) {
                do {
                    playDate = oC2.getString(0);
                } while (oC2.moveToNext());
            }
            oC2.close();

            // Column 12 of session holds the lock time. The Send handler reads the same column
            // again and parses it with the HH:mm:ss pattern.
            Cursor oC3 = myDB.rawQuery("SELECT * FROM session", null);

            if (oC3.moveToFirst()) {
                do {
                    playLockTime = oC3.getString(12);
                } while (oC3.moveToNext());
            }
            oC3.close();

            // Closes the connection opened above; the Send handler and onResume each open their
            // own.
            myDB.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        lockTimeLabel = root.findViewById(R.id.lockTimeLabel);
        trashCustBtn = root.findViewById(R.id.trashCustBtn);

        custNameLabel = root.findViewById(R.id.custNameLabel);
        inputTextLabel = root.findViewById(R.id.inputTextLabel);

        saveBtn = root.findViewById(R.id.saveBtn);
        listView = root.findViewById(R.id.listView);

        buttonDeleteAction = root.findViewById(R.id.buttonDeleteAction);
        buttonRAction = root.findViewById(R.id.buttonRAction);
        buttonSlAction = root.findViewById(R.id.buttonSlAction);
        buttonSlThreeAction = root.findViewById(R.id.buttonSlThreeAction);

        buttonEqualAction = root.findViewById(R.id.buttonEqualAction);

        button5Action = root.findViewById(R.id.button5Action);
        button6Action = root.findViewById(R.id.button6Action);
        button7Action = root.findViewById(R.id.button7Action);
        button8Action = root.findViewById(R.id.button8Action);
        button9Action = root.findViewById(R.id.button9Action);

        buttonZeroAction = root.findViewById(R.id.buttonZeroAction);
        button1Action = root.findViewById(R.id.button1Action);
        button2Action = root.findViewById(R.id.button2Action);
        button3Action = root.findViewById(R.id.button3Action);
        button4Action = root.findViewById(R.id.button4Action);

        sendBtn = root.findViewById(R.id.sendBtn);

        // FLAG_ALT_FOCUSABLE_IM together with setShowSoftInputOnFocus(false) keeps the system
        // keyboard from appearing, so characters arrive only through the keypad buttons while the
        // field still shows and moves its cursor.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        inputTextLabel.setShowSoftInputOnFocus(false);

        // Each language branch loads a bundled font, builds the action bar title from a fixed
        // prefix plus playDate, applies the font to every label and key, and sets key captions.
        if (loadedLang.equals("mmz")) {
            // The Typeface is loaded from assets once here and shared by all views in this branch.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf");

            // The span covers the whole title, playDate included. An action bar title has no
            // typeface setter, so a CustomTypefaceSpan carries the font instead.
            SpannableString ss = new SpannableString("\u1043\u101c\u1036\u102f\u1038 ("+playDate+")");
            ss.setSpan(new CustomTypefaceSpan("", font), 0, ss.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(ss);

            lockTimeLabel.setTypeface(font);
            custNameLabel.setTypeface(font);
            saveBtn.setTypeface(font);
            buttonDeleteAction.setTypeface(font);
            buttonRAction.setTypeface(font);

            buttonSlAction.setTypeface(font);
            buttonSlThreeAction.setTypeface(font);
            buttonEqualAction.setTypeface(font);

            button5Action.setTypeface(font);
            button6Action.setTypeface(font);
            button7Action.setTypeface(font);
            button8Action.setTypeface(font);
            button9Action.setTypeface(font);

            buttonZeroAction.setTypeface(font);
            button1Action.setTypeface(font);
            button2Action.setTypeface(font);
            button3Action.setTypeface(font);
            button4Action.setTypeface(font);
            sendBtn.setTypeface(font);

            // Captions only change what the keys show. Each listener below inserts its own fixed
            // ASCII string, so the parser never sees these characters.
            saveBtn.setText("\u1011\u102d\u102f\u1038\u1019\u100a\u1039");
            buttonDeleteAction.setText("\u1016\u103a\u1000\u1039");
            buttonRAction.setText("\u1021\u102c");

            buttonSlAction.setText("\u1005\u102e\u1010\u102e\u1038");
            buttonSlThreeAction.setText("\u1011\u103c\u102d\u1033\u1004\u1039");
            buttonEqualAction.setText("=");

            button5Action.setText("\u1045");
            button6Action.setText("\u1046");
            button7Action.setText("\u1047");
            button8Action.setText("\u1048");
            button9Action.setText("\u1049");

            buttonZeroAction.setText("\u1040");
            button1Action.setText("\u1041");
            button2Action.setText("\u1042");
            button3Action.setText("\u1043");
            button4Action.setText("\u1044");

            // Text size 15 is set only in the two non-English branches; the English branch keeps
            // whatever size the layout defines.
            saveBtn.setTextSize(15.0f);
            buttonDeleteAction.setTextSize(15.0f);
            buttonRAction.setTextSize(15.0f);
            buttonSlAction.setTextSize(15.0f);
            buttonSlThreeAction.setTextSize(15.0f);
            buttonEqualAction.setTextSize(15.0f);
            button5Action.setTextSize(15.0f);
            button6Action.setTextSize(15.0f);
            button7Action.setTextSize(15.0f);
            button8Action.setTextSize(15.0f);
            button9Action.setTextSize(15.0f);
            buttonZeroAction.setTextSize(15.0f);
            button1Action.setTextSize(15.0f);
            button2Action.setTextSize(15.0f);
            button3Action.setTextSize(15.0f);
            button4Action.setTextSize(15.0f);
            sendBtn.setTextSize(15.0f);

        } else if (loadedLang.equals("eng")) {
            // English branch: archivo_narrow.ttf for the title and every view.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf");

            // The title reads "Sell 3D" followed by the play date in parentheses, e.g. "Sell 3D
            // ()" when no sessionselected row was found.
            SpannableString ss = new SpannableString("Sell 3D ("+playDate+")");
            ss.setSpan(new CustomTypefaceSpan("", font), 0, ss.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(ss);

            lockTimeLabel.setTypeface(font);
            custNameLabel.setTypeface(font);
            saveBtn.setTypeface(font);
            buttonDeleteAction.setTypeface(font);
            buttonRAction.setTypeface(font);

            buttonSlAction.setTypeface(font);
            buttonSlThreeAction.setTypeface(font);
            buttonEqualAction.setTypeface(font);

            button5Action.setTypeface(font);
            button6Action.setTypeface(font);
            button7Action.setTypeface(font);
            button8Action.setTypeface(font);
            button9Action.setTypeface(font);

            buttonZeroAction.setTypeface(font);
            button1Action.setTypeface(font);
            button2Action.setTypeface(font);
            button3Action.setTypeface(font);
            button4Action.setTypeface(font);
            sendBtn.setTypeface(font);

            // English captions match the characters each key inserts, so what the user sees is
            // exactly what goes into the entry string.
            saveBtn.setText("Save");
            buttonDeleteAction.setText("Del");
            buttonRAction.setText("R");

            buttonSlAction.setText("/");
            buttonSlThreeAction.setText("///");
            buttonEqualAction.setText("=");

            button5Action.setText("5");
            button6Action.setText("6");
            button7Action.setText("7");
            button8Action.setText("8");
            button9Action.setText("9");

            buttonZeroAction.setText("0");
            button1Action.setText("1");
            button2Action.setText("2");
            button3Action.setText("3");
            button4Action.setText("4");

        } else {
            // Reached for any code other than "mmz" and "eng", including the "mmu" default.
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf");

            SpannableString ss = new SpannableString("\u1043\u101c\u102f\u1036\u1038 ("+playDate+")");
            ss.setSpan(new CustomTypefaceSpan("", font), 0, ss.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(ss);

            lockTimeLabel.setTypeface(font);
            custNameLabel.setTypeface(font);
            saveBtn.setTypeface(font);
            buttonDeleteAction.setTypeface(font);
            buttonRAction.setTypeface(font);

            buttonSlAction.setTypeface(font);
            buttonSlThreeAction.setTypeface(font);
            buttonEqualAction.setTypeface(font);

            button5Action.setTypeface(font);
            button6Action.setTypeface(font);
            button7Action.setTypeface(font);
            button8Action.setTypeface(font);
            button9Action.setTypeface(font);

            buttonZeroAction.setTypeface(font);
            button1Action.setTypeface(font);
            button2Action.setTypeface(font);
            button3Action.setTypeface(font);
            button4Action.setTypeface(font);
            sendBtn.setTypeface(font);

            // Localized captions for this branch; as in the other branches the listeners still
            // insert fixed ASCII strings.
            saveBtn.setText("\u1011\u102d\u102f\u1038\u1019\u100a\u103a");
            buttonDeleteAction.setText("\u1016\u103b\u1000\u103a");
            buttonRAction.setText("\u1021\u102c");

            buttonSlAction.setText("\u1005\u102e\u1010\u102e\u1038");
            buttonSlThreeAction.setText("\u1011\u103d\u102d\u102f\u1004\u103a");
            buttonEqualAction.setText("=");

            button5Action.setText("\u1045");
            button6Action.setText("\u1046");
            button7Action.setText("\u1047");
            button8Action.setText("\u1048");
            button9Action.setText("\u1049");

            buttonZeroAction.setText("\u1040");
            button1Action.setText("\u1041");
            button2Action.setText("\u1042");
            button3Action.setText("\u1043");
            button4Action.setText("\u1044");

            // Same 15 text size as the "mmz" branch, applied to every key including Send.
            saveBtn.setTextSize(15.0f);
            buttonDeleteAction.setTextSize(15.0f);
            buttonRAction.setTextSize(15.0f);
            buttonSlAction.setTextSize(15.0f);
            buttonSlThreeAction.setTextSize(15.0f);
            buttonEqualAction.setTextSize(15.0f);
            button5Action.setTextSize(15.0f);
            button6Action.setTextSize(15.0f);
            button7Action.setTextSize(15.0f);
            button8Action.setTextSize(15.0f);
            button9Action.setTextSize(15.0f);
            buttonZeroAction.setTextSize(15.0f);
            button1Action.setTextSize(15.0f);
            button2Action.setTextSize(15.0f);
            button3Action.setTextSize(15.0f);
            button4Action.setTextSize(15.0f);
            sendBtn.setTextSize(15.0f);
        }

        // substring(0, 5) keeps the hours and minutes of the stored lock time, e.g. "18:00:00" is
        // shown as "18:00"; a lock time left empty by the reads above shows nothing.
        if (loadedLang.equals("mmz")) {
            lockTimeLabel.setText("\u1031\u1014\u102c\u1000\u1039\u1006\u1036\u102f\u1038\u1021\u1001\u103a\u102d\u1014\u1039 : "+playLockTime.substring(0, Math.min(5, playLockTime.length())));
        } else if (loadedLang.equals("eng")) {
            lockTimeLabel.setText("Lock Time: "+playLockTime.substring(0, Math.min(5, playLockTime.length())));
        } else {
            lockTimeLabel.setText("\u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038\u1021\u1001\u103b\u102d\u1014\u103a : "+playLockTime.substring(0, Math.min(5, playLockTime.length())));
        }

        // Opens ThreeCustomer. onResume re-reads selectedCustId from GlobalVariable when this
        // fragment returns, so the label reflects any id stored there meanwhile.
        trashCustBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent customerPage = new Intent(getActivity().getApplicationContext(), ThreeCustomer.class);
                startActivity(customerPage);
            }
        });

        // Del removes the character just left of the cursor rather than the last character of the
        // entry.
        buttonDeleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                // With the cursor at the very start, selectionStart is 0, the index becomes -1 and
                // the guard below skips the deletion.
                int selectedIndex = inputTextLabel.getSelectionStart() - 1;

                // For "12345" with the cursor after "3", selectionStart is 3, so index 2 is
                // removed, giving "1245", and the cursor goes back to index 2, right after "2".
                if ((selectedIndex >= 0) && (localKeyInValue.length() > 0)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(localKeyInValue);
                    sb.deleteCharAt(selectedIndex);
                    localKeyInValue = sb.toString();

                    // setText resets the cursor, so setSelection restores it at the deletion point
                    // to allow repeated Del presses from the same spot.
                    inputTextLabel.setText(localKeyInValue);
                    inputTextLabel.setSelection(selectedIndex);
                }
            }
        });

        // A long press on Del clears the whole entry at once.
        buttonDeleteAction.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                localKeyInValue = "";
                inputTextLabel.setText(localKeyInValue);
                // Places the cursor at the end of the now empty text, which is position 0.
                inputTextLabel.setSelection(inputTextLabel.getText().length());
                // Returning false leaves the long press unconsumed, so the short-click handler
                // also runs when the finger lifts; with the field empty and the cursor at 0 that
                // handler changes nothing.
                return false;
            }
        });

        // Each key gives feedback first and then inserts its fixed string at the cursor through
        // setKeyInValue, which also refreshes localKeyInValue.
        buttonRAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                // "R" marks reversal: the parser accepts it at index 3 ("123R50") or after an
                // amount ("123100R50" or "123456=100R50").
                setKeyInValue("R");
            }
        });

        buttonSlAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                // A single slash stands for "any digit" at its position: index 0, 1 or 2 of the
                // entry.
                setKeyInValue("/");
            }
        });

        buttonSlThreeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                // Inserts all three slashes at once; Del afterwards removes them one at a time.
                setKeyInValue("///");
            }
        });

        buttonEqualAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                // "=" separates several three-digit numbers from their amount; the parser accepts
                // it only after at least six digits.
                setKeyInValue("=");
            }
        });

        button5Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("5");
            }
        });

        button6Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("6");
            }
        });

        button7Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("7");
            }
        });

        button8Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("8");
            }
        });

        button9Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("9");
            }
        });

        buttonZeroAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("0");
            }
        });

        button1Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("1");
            }
        });

        button2Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("2");
            }
        });

        button3Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("3");
            }
        });

        button4Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                setKeyInValue("4");
            }
        });

        // Parses localKeyInValue into number-amount pairs and a total. Patterns are tried in
        // order: leading "///", a slash at index 0, 1 or 2, "R" at index 3, the "=" form, an R
        // later in the string, then a plain number plus amount. Every rejection calls
        // wrongKeyInAlert and leaves the input for editing; success goes through
        // assignValuetoMainObj.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback plays before parsing, so an invalid entry produces the click followed
                // by the error sound.
                keyPad();

                // An empty entry skips parsing and only shows a localized toast.
                if (localKeyInValue.length() > 0) {
                    // Extracts the first three characters up front; shorter inputs get empty
                    // strings instead, so the equality tests below simply fail rather than throw.
                    String onlyFirstLetter = localKeyInValue.substring(0,1);
                    String onlySecondLetter = (localKeyInValue.length() > 1) ? localKeyInValue.substring(1, 2) : "";

                    String onlyThirdLetter = "", mainThreeWords="";

                    if (localKeyInValue.length() > 2) {
                        mainThreeWords = localKeyInValue.substring(0, 3);
                        onlyThirdLetter = localKeyInValue.substring(2, 3);
                    }

                    // Triple slash: "///100" pairs each of the ten equal-digit triples 000, 111,
                    // ... 999 with 100, giving ten entries and a total of 1000.
                    if (mainThreeWords.equals("///")) {
                        // Logs which pattern matched; each branch below logs its own tag the same
                        // way.
                        Log.e("Three Slack", "Yes");

                        // Everything after the slashes is the amount; with nothing after them the
                        // empty string fails isNumeric.
                        String triVariate = localKeyInValue.substring(3);

                        // isNumeric runs before chkAmount because chkAmount parses the text
                        // without checking, and non-numeric text would throw there.
                        if (isNumeric(triVariate) == true) {
                            if (chkAmount(triVariate) == true) {
                                int calculateLoop = 0;

                                String splitTriVal = "";
                                for (int tri=0; tri<triValueArray.length; tri++) {
                                    // Builds "000-100,111-100,...". calculateLoop ends at
                                    // triValueArray.length, which is 10.
                                    splitTriVal += triValueArray[tri]+"-"+triVariate+",";
                                    calculateLoop++;
                                }

                                // Cuts the trailing comma so splitting on "," in the send step
                                // yields no empty item.
                                splitTriVal = splitTriVal.substring(0, splitTriVal.length() - 1);

                                double textAmount = Double.parseDouble(triVariate);
                                double calculatePrice = textAmount * calculateLoop;

                                // %.0f prints the total without decimals, the form that
                                // Double.parseDouble reads back in loadSelectedNumber and the send
                                // step.
                                String grandFormatAmount = String.format(Locale.US, "%.0f", calculatePrice);
                                // The raw input is kept as the entry's label, shown in the list
                                // and stored as the order description.
                                assignValuetoMainObj(localKeyInValue, splitTriVal, grandFormatAmount);
                            } else {
                                wrongKeyInAlert();
                            }
                        } else {
                            wrongKeyInAlert();
                        }

                    } else {

                        // Leading slash, so any digit goes first: "/12100" takes "12" as the last
                        // two digits and "100" as the amount, producing 012 to 912, ten entries
                        // totalling 1000.
                        if (onlyFirstLetter.equals("/")) {
                            Log.e("First Slack", "Yes");

                            // At least five characters are needed: the slash, two digits and an
                            // amount of two or more characters. "/1250" passes with amount "50";
                            // "/125" is rejected.
                            if (localKeyInValue.length() > 4) {

                                // Characters 1 and 2 form the fixed tail; a second slash or an R
                                // there fails isNumeric.
                                String middleVal = localKeyInValue.substring(1,3);
                                String lastVal = localKeyInValue.substring(3);

                                if (isNumeric(middleVal) == true) {
                                    if (isNumeric(lastVal) == true) {

                                        if (chkAmount(lastVal) == true) {

                                            int calculateLoop = 0;

                                            String splitNumber = "";
                                            for (int numb=0; numb<numberArray.length; numb++) {
                                                // Digit placed in front: with middleVal "12" the
                                                // loop yields 012, 112, ... 912, each paired with
                                                // lastVal.
                                                String mergeNumber = numberArray[numb] + middleVal;
                                                splitNumber += mergeNumber+"-"+lastVal+",";
                                                calculateLoop++;
                                            }

                                            splitNumber = splitNumber.substring(0, splitNumber.length() - 1);

                                            // Each of the ten numbers carries the full amount, so
                                            // the total is ten times it, e.g. 10 × 100 = 1000.
                                            double textAmount = Double.parseDouble(lastVal);
                                            double calculatePrice = textAmount * calculateLoop;

                                            String grandFormatAmount = String.format(Locale.US, "%.0f", calculatePrice);

                                            assignValuetoMainObj(localKeyInValue, splitNumber, grandFormatAmount);
                                        } else {
                                            wrongKeyInAlert();
                                        }
                                    } else {
                                        wrongKeyInAlert();
                                    }
                                } else {
                                    wrongKeyInAlert();
                                }
                            } else {
                                wrongKeyInAlert();
                            }

                        } else if (onlySecondLetter.equals("/")) {
                            Log.e("Second Slack", "Yes");

                            if (localKeyInValue.length() > 4) {

                                String firstVal = localKeyInValue.substring(0,1);
                                String middleVal = localKeyInValue.substring(2,3);
                                // The amount starts at index 3, right after the third digit
                                // position.
                                String lastVal = localKeyInValue.substring(3);

                                if (isNumeric(firstVal) == true) {
                                    if (isNumeric(middleVal) == true) {
                                        if (isNumeric(lastVal) == true) {

                                            if (chkAmount(lastVal) == true) {
                                                int calculateLoop = 0;

                                                String splitNumber = "";
                                                for (int numb=0; numb<numberArray.length; numb++) {
                                                    // Digit placed in the middle between the fixed first
                                                    // and last digits.
                                                    String mergeNumber = firstVal + numberArray[numb] + middleVal;
                                                    splitNumber += mergeNumber+"-"+lastVal+",";
                                                    calculateLoop++;
                                                }

                                                splitNumber = splitNumber.substring(0, splitNumber.length() - 1);

                                                double textAmount = Double.parseDouble(lastVal);
                                                double calculatePrice = textAmount * calculateLoop;

                                                String grandFormatAmount = String.format(Locale.US, "%.0f", calculatePrice);

                                                assignValuetoMainObj(localKeyInValue, splitNumber, grandFormatAmount);
                                            } else {
                                                wrongKeyInAlert();
                                            }

                                        } else {
                                            wrongKeyInAlert();
                                        }

                                    } else {
                                        wrongKeyInAlert();
                                    }
                                } else {
                                    wrongKeyInAlert();
                                }

                            } else {
                                wrongKeyInAlert();
                            }

                        } else if (onlyThirdLetter.equals("/")) {
                            Log.e("Third Slack", "Yes");

                            if (localKeyInValue.length() > 4) {

                                String firstValCount = localKeyInValue.substring(0,2);
                                // The amount starts after the slash at index 2.
                                String secondValAmount = localKeyInValue.substring(3);

                                if (isNumeric(firstValCount) == true) {
                                    if (isNumeric(secondValAmount) == true) {

                                        if (chkAmount(secondValAmount) == true) {
                                            int calculateLoop = 0;

                                            String splitNumber = "";
                                            for (int numb=0; numb<numberArray.length; numb++) {
                                                // Digit placed last, after the fixed two-digit
                                                // prefix.
                                                String mergeNumber = firstValCount + numberArray[numb];
                                                splitNumber += mergeNumber+"-"+secondValAmount+",";
                                                calculateLoop++;
                                            }

                                            splitNumber = splitNumber.substring(0, splitNumber.length() - 1);

                                            double textAmount = Double.parseDouble(secondValAmount);
                                            double calculatePrice = textAmount * calculateLoop;

                                            String grandFormatAmount = String.format(Locale.US, "%.0f", calculatePrice);

                                            assignValuetoMainObj(localKeyInValue, splitNumber, grandFormatAmount);
                                        } else {
                                            wrongKeyInAlert();
                                        }


                                    } else {
                                        wrongKeyInAlert();
                                    }
                                } else {
                                    wrongKeyInAlert();
                                }

                            } else {
                                wrongKeyInAlert();
                            }

                        } else {

                            // indexOf finds the first R, so this branch needs that R exactly after
                            // three characters and at least one character after it.
                            if ((localKeyInValue.length() > 4) && (localKeyInValue.indexOf("R") == 3)) {

                                // e.g. 123R50: every arrangement of the three digits at the same amount
                                String char1st = localKeyInValue.substring(0, 1);
                                String char2nd = localKeyInValue.substring(1, 2);
                                String char3rd = localKeyInValue.substring(2, 3);
                                // Everything after the R is the amount applied to every
                                // arrangement, the typed order included.
                                String reverseAmt = localKeyInValue.substring(4);

                                if (isNumeric(char1st) == true) {
                                    if (isNumeric(char2nd) == true) {
                                        if (isNumeric(char3rd) == true) {
                                            if (isNumeric(reverseAmt) == true) {
                                                if (chkAmount(reverseAmt) == true) {

                                                    // Classifies repeats: 4 when all three digits match,
                                                    // 1 when the first two match, 3 when first and last
                                                    // match, 2 when the last two match, 0 when all
                                                    // differ. The all-equal test runs first, so 4 wins
                                                    // over the pair cases.
                                                    int chkIdentical = 0;
                                                    if ((char1st.equals(char2nd)) && (char1st.equals(char3rd)) && (char2nd.equals(char3rd))) {
                                                        chkIdentical = 4;
                                                    } else if ((char1st.equals(char2nd))) {
                                                        chkIdentical = 1;
                                                    } else if ((char1st.equals(char3rd))) {
                                                        chkIdentical = 3;
                                                    } else if ((char2nd.equals(char3rd))) {
                                                        chkIdentical = 2;
                                                    }

                                                    // A triple such as 555 has only one arrangement, so
                                                    // this form rejects it.
                                                    if (chkIdentical == 4) {
                                                        wrongKeyInAlert();
                                                    } else {
                                                        String arr2nd[];

                                                        // With one repeated digit only three distinct
                                                        // arrangements exist and each array lists exactly
                                                        // those: 112 (case 1) gives 112, 121, 211; 122 (case
                                                        // 2) gives 122, 212, 221; 121 (case 3) gives 121,
                                                        // 112, 211.
                                                        if (chkIdentical == 1) {
                                                            arr2nd = new String[] {char1st+char2nd+char3rd, char1st+char3rd+char2nd, char3rd+char1st+char2nd};
                                                        } else if (chkIdentical == 2) {
                                                            arr2nd = new String[] {char1st+char2nd+char3rd, char2nd+char1st+char3rd, char2nd+char3rd+char1st};
                                                        } else if (chkIdentical == 3) {
                                                            arr2nd = new String[] {char1st+char2nd+char3rd, char1st+char3rd+char2nd, char2nd+char1st+char3rd};
                                                        } else {
                                                            // All digits differ: the six permutations, always
                                                            // starting with the typed order.
                                                            arr2nd = new String[] {char1st+char2nd+char3rd, char1st+char3rd+char2nd, char2nd+char1st+char3rd, char2nd+char3rd+char1st, char3rd+char1st+char2nd, char3rd+char2nd+char1st};
                                                        }

                                                        int loopCount = 0;
                                                        String splitNumber = "";

                                                        for (int tai = 0; tai < arr2nd.length; tai++) {
                                                            splitNumber += arr2nd[tai]+"-"+reverseAmt+",";
                                                            loopCount++;
                                                        }

                                                        // Cuts the trailing comma left by the loop, as in
                                                        // the other branches.
                                                        splitNumber = splitNumber.substring(0, splitNumber.length() - 1);

                                                        // The total is the amount times the number of
                                                        // arrangements: "123R50" gives 6 × 50 = 300 and
                                                        // "112R50" gives 3 × 50 = 150.
                                                        double calculatePrice = Double.parseDouble(reverseAmt) * loopCount;
                                                        String calFormatAmt = String.format(Locale.US, "%.0f", calculatePrice);

                                                        assignValuetoMainObj(localKeyInValue, splitNumber, calFormatAmt);
                                                    }

                                                } else {
                                                    wrongKeyInAlert();
                                                }
                                            } else {
                                                wrongKeyInAlert();
                                            }
                                        } else {
                                            wrongKeyInAlert();
                                        }
                                    } else {
                                        wrongKeyInAlert();
                                    }
                                } else {
                                    wrongKeyInAlert();
                                }

                            } else if (localKeyInValue.length() > 4) {

                                // Several three-digit numbers before "=", the amount after it, and an optional "R" amount for their other arrangements
                                int opt1 = localKeyInValue.indexOf("=");
                                // Only the first R is looked for; its position relative to "="
                                // decides how the two amounts are split.
                                int opt1rmv = localKeyInValue.indexOf("R");

                                // opt1 > 5 means at least six digits, so two or more numbers, come
                                // before "=". A single number or no "=" at all (-1) goes to the
                                // R-or-plain forms below.
                                if (opt1 > 5) {

                                    // firstOpt is the run of numbers before "=", e.g. "123456" in
                                    // "123456=100R50".
                                    String firstOpt = localKeyInValue.substring(0, opt1);
                                    String secondOpt;
                                    String thirdOpt;

                                    // Without an R after "=" both amounts are the text after "=".
                                    // thirdOpt then goes unused because the arrangement step
                                    // requires opt1rmv > 6; an R before "=" fails the digit check.
                                    if (opt1rmv < opt1) {
                                        secondOpt = localKeyInValue.substring((opt1 + 1));
                                        thirdOpt = localKeyInValue.substring((opt1 + 1));
                                    } else {
                                        // R right after "=", as in "123456=R50": the amount after
                                        // R applies both to each typed number and to its other
                                        // arrangements.
                                        if ((opt1 + 1) == opt1rmv) {
                                            secondOpt = localKeyInValue.substring((opt1rmv + 1));
                                            thirdOpt = localKeyInValue.substring((opt1rmv + 1));
                                        } else {
                                            // Otherwise "=100R50" gives 100 to the typed numbers
                                            // and 50 to their other arrangements.
                                            secondOpt = localKeyInValue.substring((opt1 + 1), opt1rmv);
                                            thirdOpt = localKeyInValue.substring((opt1rmv + 1));
                                        }
                                    }

                                    Log.e("Numb", firstOpt);
                                    Log.e("First Amt", secondOpt);
                                    Log.e("Second Amt", thirdOpt);

                                    // The digits must split into whole three-digit numbers: length
                                    // 6 leaves remainder 0 and passes, length 7 leaves 1 and is
                                    // rejected.
                                    String divide3 = String.valueOf(firstOpt.length() % 3);


                                    if (divide3.equals("0")) {

                                        if (isNumeric(firstOpt) == true) {

                                            if (isNumeric(secondOpt) == true) {
                                                if (isNumeric(thirdOpt) == true) {

                                                    if (chkAmount(secondOpt) == true) {
                                                        if (chkAmount(thirdOpt) == true) {

                                                            // Copies the digits into an array so each group of
                                                            // three can be read by index; the remainder check
                                                            // above keeps i + 2 in range.
                                                            char[] anyChar = new char[firstOpt.length()];

                                                            for (int i = 0; i < firstOpt.length(); i++) {
                                                                char c = firstOpt.charAt(i);
                                                                anyChar[i] = c;
                                                            }

                                                            String addFistVal = "";
                                                            Double eachPrizeDouble = 0.0d;


                                                            // Walks the numbers three characters at a time. For
                                                            // "123456=100R50", groups 123 and 456 each get 100
                                                            // plus five other arrangements at 50, so 2 × 100 +
                                                            // 10 × 50 = 700 over twelve pairs.
                                                            for (int i = 0; i < anyChar.length; i = i + 3) {
                                                                String char1st = String.valueOf(anyChar[i]);
                                                                String char2nd = String.valueOf(anyChar[i + 1]);
                                                                String char3rd = String.valueOf(anyChar[i + 2]);


                                                                String mergeVal = char1st + char2nd + char3rd;
                                                                // Each typed number gets the first amount, and
                                                                // eachPrizeDouble grows by it.
                                                                addFistVal += mergeVal + "-" + secondOpt + ",";

                                                                eachPrizeDouble += Double.parseDouble(secondOpt);

                                                                // opt1rmv > 6 holds whenever an R follows "=",
                                                                // because "=" sits at index 6 or later. Without an R
                                                                // (-1) only the typed numbers are entered:
                                                                // "123456=100" gives two pairs totalling 200.
                                                                if (opt1rmv > 6) {

                                                                    // Same repeat classification as the R-at-index-3
                                                                    // branch; each case's array below lists only
                                                                    // distinct arrangements.
                                                                    int chkIdentical = 0;
                                                                    if ((char1st.equals(char2nd)) && (char1st.equals(char3rd)) && (char2nd.equals(char3rd))) {
                                                                        chkIdentical = 4;
                                                                    } else if ((char1st.equals(char2nd))) {
                                                                        chkIdentical = 1;
                                                                    } else if ((char1st.equals(char3rd))) {
                                                                        chkIdentical = 3;
                                                                    } else if ((char2nd.equals(char3rd))) {
                                                                        chkIdentical = 2;
                                                                    }

                                                                    if (chkIdentical == 4) {
                                                                        wrongKeyInAlert();
                                                                        return;
                                                                    } else if (chkIdentical == 1) {

                                                                        String arr2nd[] = {char1st+char2nd+char3rd, char1st+char3rd+char2nd,char3rd+char1st+char2nd};

                                                                        for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                            String chkMatchMain = arr2nd[tai];

                                                                            // The arrangement equal to the typed number is
                                                                            // skipped since it already carries the first amount.
                                                                            if (!mergeVal.equals(chkMatchMain)) {
                                                                                addFistVal += chkMatchMain + "-" + thirdOpt + ",";
                                                                                // Each extra arrangement adds the second amount, so
                                                                                // the total stays equal to the sum of the amounts in
                                                                                // the pair list.
                                                                                eachPrizeDouble += Double.parseDouble(thirdOpt);
                                                                            }
                                                                        }

                                                                    } else if (chkIdentical == 2) {

                                                                        String arr2nd[] = {char1st+char2nd+char3rd, char2nd+char1st+char3rd,char2nd+char3rd+char1st};

                                                                        for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                            String chkMatchMain = arr2nd[tai];

                                                                            if (!mergeVal.equals(chkMatchMain)) {
                                                                                addFistVal += chkMatchMain + "-" + thirdOpt + ",";
                                                                                eachPrizeDouble += Double.parseDouble(thirdOpt);
                                                                            }
                                                                        }

                                                                    } else if (chkIdentical == 3) {

                                                                        String arr2nd[] = {char1st+char2nd+char3rd, char1st+char3rd+char2nd,char2nd+char1st+char3rd};

                                                                        for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                            String chkMatchMain = arr2nd[tai];

                                                                            if (!mergeVal.equals(chkMatchMain)) {
                                                                                addFistVal += chkMatchMain + "-" + thirdOpt + ",";
                                                                                eachPrizeDouble += Double.parseDouble(thirdOpt);
                                                                            }
                                                                        }

                                                                    } else {
                                                                        String arr2nd[] = {char1st+char2nd+char3rd, char1st+char3rd+char2nd,char2nd+char1st+char3rd,char2nd+char3rd+char1st,char3rd+char1st+char2nd,char3rd+char2nd+char1st};

                                                                        for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                            String chkMatchMain = arr2nd[tai];

                                                                            if (!mergeVal.equals(chkMatchMain)) {
                                                                                addFistVal += chkMatchMain + "-" + thirdOpt + ",";
                                                                                eachPrizeDouble += Double.parseDouble(thirdOpt);
                                                                            }
                                                                        }

                                                                    }

                                                                }

                                                            }

                                                            // firstOpt is non-empty and a multiple of three long
                                                            // here, so at least one pair was added and the
                                                            // trailing comma can be cut.
                                                            if (addFistVal.length() > 0) {
                                                                addFistVal = addFistVal.substring(0, addFistVal.length() - 1);
                                                            }

                                                            String secondValTri;
                                                            String mainTri = "";

                                                            // A second pass builds the entry's label from the
                                                            // same groups joined by "-".
                                                            for (int i = 0; i < anyChar.length; i = i + 3) {
                                                                String char1st = String.valueOf(anyChar[i]);
                                                                String char2nd = String.valueOf(anyChar[i + 1]);
                                                                String char3rd = String.valueOf(anyChar[i + 2]);

                                                                secondValTri = char1st + char2nd + char3rd;
                                                                mainTri += secondValTri + "-";
                                                            }

                                                            if (mainTri.length() > 0) {
                                                                mainTri = mainTri.substring(0, mainTri.length() - 1);
                                                            }

                                                            // Appends "=" and the amounts from the raw input, so
                                                            // "123456=100R50" is labelled "123-456=100R50" while
                                                            // the pair list keeps the full arrangement set.
                                                            mainTri += localKeyInValue.substring(opt1);

                                                            // eachPrizeDouble was summed pair by pair, so the
                                                            // stored total matches the pair list exactly.
                                                            String mainFrmtAmt = String.format(Locale.US, "%.0f", eachPrizeDouble);
                                                            assignValuetoMainObj(mainTri, addFistVal, mainFrmtAmt);
                                                        } else {
                                                            wrongKeyInAlert();
                                                        }
                                                    } else {
                                                        wrongKeyInAlert();
                                                    }
                                                } else {
                                                    wrongKeyInAlert();
                                                }
                                            } else {
                                                wrongKeyInAlert();
                                            }
                                        } else {
                                            wrongKeyInAlert();
                                        }
                                    } else {
                                        wrongKeyInAlert();
                                    }


                                } else {

                                    // Reached when "=" is missing or too early. An R at index 5 or
                                    // later splits a number, its own amount and an amount for its
                                    // other arrangements.
                                    int opt2 = localKeyInValue.indexOf("R");

                                    if (opt2 > 4) {
                                        // For "123100R50", opt2 is 6, firstVal is "123100" and
                                        // secondVal is "50".
                                        String firstVal = localKeyInValue.substring(0, opt2);
                                        String secondVal = localKeyInValue.substring(opt2+1);

                                        // The first three characters are the number and the rest
                                        // before R is its own amount: "123" and "100" in the
                                        // example.
                                        String newFirstValCount = firstVal.substring(0, 3);
                                        String firstValAmt = firstVal.substring(3, opt2);

                                        if (isNumeric(newFirstValCount) == true) {
                                            if (isNumeric(firstValAmt) == true) {
                                                if (isNumeric(secondVal) == true) {

                                                    if (chkAmount(firstValAmt) == true) {
                                                        if (chkAmount(secondVal) == true) {
                                                            // The typed number is added first with its own
                                                            // amount; arrangements are appended after it with
                                                            // the amount that follows R.
                                                            String addFistVal = newFirstValCount+"-"+firstValAmt+",";

                                                            String char1st = newFirstValCount.substring(0, 1);
                                                            String char2nd = newFirstValCount.substring(1, 2);
                                                            String char3rd = newFirstValCount.substring(2, 3);

                                                            // Same repeat classification as the other R forms;
                                                            // all-equal triples are rejected.
                                                            int chkIdentical = 0;
                                                            if ((char1st.equals(char2nd)) && (char1st.equals(char3rd)) && (char2nd.equals(char3rd))) {
                                                                chkIdentical = 4;
                                                            } else if ((char1st.equals(char2nd))) {
                                                                chkIdentical = 1;
                                                            } else if ((char1st.equals(char3rd))) {
                                                                chkIdentical = 3;
                                                            } else if ((char2nd.equals(char3rd))) {
                                                                chkIdentical = 2;
                                                            }

                                                            if (chkIdentical == 4) {
                                                                wrongKeyInAlert();
                                                            } else if (chkIdentical == 1) {

                                                                String arr2nd[] = {char1st+char2nd+char3rd, char1st+char3rd+char2nd,char3rd+char1st+char2nd};
                                                                int loopCount2nd = 0;

                                                                for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                    String chkMatchMain = arr2nd[tai];

                                                                    // Skips the typed order itself, so loopCount2nd
                                                                    // counts only the extra arrangements: 2 when a digit
                                                                    // repeats, 5 when all differ.
                                                                    if (!chkMatchMain.equals(newFirstValCount)) {
                                                                        addFistVal += chkMatchMain+"-"+secondVal+",";
                                                                        loopCount2nd++;
                                                                    }
                                                                }

                                                                addFistVal = addFistVal.substring(0, addFistVal.length() - 1);

                                                                // The total is the R amount times the extras plus
                                                                // the typed number's own amount: "123100R50" gives 5
                                                                // × 50 + 100 = 350, and "112100R50" gives 2 × 50 +
                                                                // 100 = 200.
                                                                double calculatePrice = (Double.parseDouble(secondVal)) * loopCount2nd;
                                                                calculatePrice += Double.parseDouble(firstValAmt);
                                                                String calFormatAmt = String.format(Locale.US, "%.0f", calculatePrice);

                                                                // The raw input is kept as the label, unlike the "="
                                                                // form, which rebuilds it.
                                                                assignValuetoMainObj(localKeyInValue, addFistVal, calFormatAmt);

                                                            } else if (chkIdentical == 2) {

                                                                String arr2nd[] = {char1st+char2nd+char3rd, char2nd+char1st+char3rd,char2nd+char3rd+char1st};
                                                                int loopCount2nd = 0;

                                                                for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                    String chkMatchMain = arr2nd[tai];

                                                                    if (!chkMatchMain.equals(newFirstValCount)) {
                                                                        addFistVal += chkMatchMain+"-"+secondVal+",";
                                                                        loopCount2nd++;
                                                                    }
                                                                }

                                                                addFistVal = addFistVal.substring(0, addFistVal.length() - 1);

                                                                double calculatePrice = (Double.parseDouble(secondVal)) * loopCount2nd;
                                                                calculatePrice += Double.parseDouble(firstValAmt);
                                                                String calFormatAmt = String.format(Locale.US, "%.0f", calculatePrice);

                                                                assignValuetoMainObj(localKeyInValue, addFistVal, calFormatAmt);

                                                            } else if (chkIdentical == 3) {

                                                                String arr2nd[] = {char1st+char2nd+char3rd, char1st+char3rd+char2nd,char2nd+char1st+char3rd};
                                                                int loopCount2nd = 0;

                                                                for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                    String chkMatchMain = arr2nd[tai];

                                                                    if (!chkMatchMain.equals(newFirstValCount)) {
                                                                        addFistVal += chkMatchMain+"-"+secondVal+",";
                                                                        loopCount2nd++;
                                                                    }
                                                                }

                                                                addFistVal = addFistVal.substring(0, addFistVal.length() - 1);

                                                                double calculatePrice = (Double.parseDouble(secondVal)) * loopCount2nd;
                                                                calculatePrice += Double.parseDouble(firstValAmt);
                                                                String calFormatAmt = String.format(Locale.US, "%.0f", calculatePrice);

                                                                assignValuetoMainObj(localKeyInValue, addFistVal, calFormatAmt);

                                                            } else {

                                                                String arr2nd[] = {char1st+char2nd+char3rd, char1st+char3rd+char2nd,char2nd+char1st+char3rd,char2nd+char3rd+char1st,char3rd+char1st+char2nd,char3rd+char2nd+char1st};
                                                                int loopCount2nd = 0;

                                                                for (int tai = 0; tai < arr2nd.length; tai++) {
                                                                    String chkMatchMain = arr2nd[tai];

                                                                    if (!chkMatchMain.equals(newFirstValCount)) {
                                                                        addFistVal += chkMatchMain+"-"+secondVal+",";
                                                                        loopCount2nd++;
                                                                    }
                                                                }

                                                                addFistVal = addFistVal.substring(0, addFistVal.length() - 1);

                                                                double calculatePrice = (Double.parseDouble(secondVal)) * loopCount2nd;
                                                                calculatePrice += Double.parseDouble(firstValAmt);
                                                                String calFormatAmt = String.format(Locale.US, "%.0f", calculatePrice);

                                                                assignValuetoMainObj(localKeyInValue, addFistVal, calFormatAmt);

                                                            }

                                                        } else {
                                                            wrongKeyInAlert();
                                                        }
                                                    } else {
                                                        wrongKeyInAlert();
                                                    }

                                                } else {
                                                    wrongKeyInAlert();
                                                }
                                            } else {
                                                wrongKeyInAlert();
                                            }
                                        } else {
                                            wrongKeyInAlert();
                                        }


                                    } else {

                                        // No usable R or "=": the first three characters are the
                                        // number and the rest the amount, so "123100" gives the
                                        // single pair "123-100". An R at index 4, as in "1231R50",
                                        // lands here and fails isNumeric on "1R50".
                                        String firstVal = localKeyInValue.substring(0, 3);
                                        String secondVal = localKeyInValue.substring(3);

                                        if (isNumeric(firstVal) == true) {
                                            if (isNumeric(secondVal) == true) {
                                                if (chkAmount(secondVal) == true) {
                                                    // A single pair, so there is no trailing comma to
                                                    // strip.
                                                    String addFistVal = firstVal+"-"+secondVal;

                                                    double textAmount = Double.parseDouble(secondVal);

                                                    // The total equals the amount itself, e.g. "100" for
                                                    // "123100".
                                                    String grandFormatAmount = String.format(Locale.US, "%.0f", textAmount);
                                                    assignValuetoMainObj(localKeyInValue, addFistVal, grandFormatAmount);
                                                } else {
                                                    wrongKeyInAlert();
                                                }

                                            } else {
                                                wrongKeyInAlert();
                                            }

                                        } else {
                                            wrongKeyInAlert();
                                        }

                                    }
                                }

                            } else {
                                // Five characters is the minimum for any non-slash form: three
                                // digits plus an amount of at least two digits, since chkAmount
                                // needs a positive multiple of 50.
                                wrongKeyInAlert();
                            }

                        }
                    }
                } else {
                    // Toast in the loaded language when Save is pressed on an empty entry.
                    if (loadedLang.equals("mmz")) {
                        Toast.makeText(getActivity().getApplicationContext(), "\u1043\u101c\u1036\u102f\u1038 \u1021\u1010\u103c\u1000\u1039 \u1011\u102d\u102f\u1038\u1019\u100a\u1039\u1037\u1014\u1036\u1015\u102b\u1010\u1039\u1000\u102d\u102f \u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
                    } else if (loadedLang.equals("eng")) {
                        Toast.makeText(getActivity().getApplicationContext(), "Enter selling number!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "\u1043\u101c\u102f\u1036\u1038 \u1021\u1010\u103d\u1000\u103a \u1011\u102d\u102f\u1038\u1019\u100a\u1037\u103a\u1014\u1036\u1015\u102b\u1010\u103a\u1000\u102d\u102f \u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Confirms and then writes the pending list as one order. The button is disabled at once
        // so repeated taps cannot open a second confirmation.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyPad();
                sendBtn.setEnabled(false);

                // Re-reads the list from GlobalVariable so the total and the rows written come
                // from the current shared list.
                threeNumberList = gblVar.getThreeNumberList();

                String confirmMsg, confirmMsg2;

                Double grandTotal = 0.0d;
                for (int j=0; j<threeNumberList.size(); j++) {
                    // Each entry's amount string is the whole-number total formatted at Save time,
                    // e.g. "300" for "123R50".
                    grandTotal += Double.parseDouble(threeNumberList.get(j).getEachNumberAmount());
                }

                // Both a positive sum and a non-empty list are needed; an empty list sums to 0 and
                // goes to noItemAlert, which re-enables the button.
                if (grandTotal > 0) {
                    if (threeNumberList.size() > 0) {

                        // The order's grandTotal is stored without decimals, e.g. "700".
                        String grndTotalAmt = String.format(Locale.US, "%.0f", grandTotal);

                        if (loadedLang.equals("mmz")) {
                            confirmMsg = "\u1021\u1031\u101b\u102c\u1004\u1039\u1038";
                            confirmMsg2 = "\u1043\u101c\u1036\u102f\u1038 \u1021\u1010\u103c\u1000\u1039 \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1016\u103c\u1004\u1039\u1037\u101b\u1014\u1039 \u1031\u101e\u1001\u103a\u102c\u1015\u102b\u101e\u101c\u102c\u1038";
                        } else if (loadedLang.equals("eng")) {
                            confirmMsg = "Selling Number";
                            confirmMsg2 = "Are you confirm to open the voucher?";
                        } else {
                            confirmMsg = "\u1021\u101b\u1031\u102c\u1004\u103a\u1038";
                            confirmMsg2 = "\u1043\u101c\u102f\u1036\u1038 \u1021\u1010\u103d\u1000\u103a \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1016\u103d\u1004\u1037\u103a\u101b\u1014\u103a \u101e\u1031\u1001\u103b\u102c\u1015\u102b\u101e\u101c\u102c\u1038";
                        }

                        // setCancelable(false) means only Yes or No closes the dialog. No
                        // re-enables the button; the Yes path re-enables it once the write is
                        // done, refused or failed.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(confirmMsg)
                                .setMessage(confirmMsg2)
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    // Checks the play date and lock time against the clock, then
                                    // inserts the commission rows, one three_order row, one
                                    // three_order_desc row per entry and one three_order_item row
                                    // per number, all on the UI thread while a non-cancelable
                                    // spinner shows.
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        FragmentManager fm = getActivity().getSupportFragmentManager();
                                        MySpinnerDialog alertDialog = new MySpinnerDialog();
                                        alertDialog.show(fm, "");
                                        alertDialog.setCancelable(false);

                                        try {
                                            SQLiteDatabase myDB = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);

                                            int nextSlipId;
                                            int nextSlipNumb;

                                            // Loops over every session row and, inside it, every
                                            // sessionselected row, so each combination runs the
                                            // time check and the inserts.
                                            Cursor oc = myDB.rawQuery("SELECT * FROM session", null);

                                            String slipDate="";

                                            if (oc.moveToFirst()) {
                                                do {

                                                    // Column 0 is stored as created_user_id on every new
                                                    // row; columns 13 to 15 are copied into the date's
                                                    // commission row.
                                                    String orderedBy = oc.getString(0);
                                                    String lockDesc1 = oc.getString(3);
                                                    String lockDesc2 = oc.getString(4);
                                                    String lockTime = oc.getString(12);
                                                    String commission = oc.getString(13);
                                                    String mainPrize = oc.getString(14);
                                                    String otherPrize = oc.getString(15);

                                                    Cursor oc1 = myDB.rawQuery("SELECT * FROM sessionselected", null);

                                                    if (oc1.moveToFirst()) {
                                                        do {
                                                            slipDate = oc1.getString(0);

                                                            // One Date snapshot feeds the stored timestamp and
                                                            // the date and time used in the lock check, so they
                                                            // all agree.
                                                            DateFormat getTodayDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                                                            Date date = Calendar.getInstance().getTime();
                                                            String currentDateTime = getTodayDate.format(date);

                                                            String cDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                                                            String cTime = new SimpleDateFormat("HH:mm:ss").format(date);

                                                            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");
                                                            DateFormat currentTime = new SimpleDateFormat("HH:mm:ss");

                                                            // Both dates are parsed with the same yyyy-MM-dd
                                                            // pattern, so compareTo compares calendar days only.
                                                            Date currentDateAction = currentDate.parse(cDate);
                                                            Date playDateAction = currentDate.parse(slipDate);

                                                            String checkOpt1 = "";
                                                            // Same day: selling is allowed only strictly before
                                                            // the lock time, so with lock 15:30:00 a send at
                                                            // 15:29:59 passes and one at 15:30:00 does not. An
                                                            // earlier day is always allowed and a later one
                                                            // never.
                                                            if (currentDateAction.compareTo(playDateAction) == 0) {

                                                                // Both time strings are parsed with HH:mm:ss, so
                                                                // they share the same base day and compare by time
                                                                // of day alone.
                                                                Date currentTimeAction = currentTime.parse(cTime);
                                                                Date lockTimeAction = currentTime.parse(lockTime);

                                                                if (currentTimeAction.compareTo(lockTimeAction) == 0){
                                                                    checkOpt1 = "no";
                                                                }else{

                                                                    if (currentTimeAction.compareTo(lockTimeAction) > 0)
                                                                    {
                                                                        checkOpt1 = "no";
                                                                    }
                                                                    else if (currentTimeAction.compareTo(lockTimeAction) < 0)
                                                                    {
                                                                        checkOpt1 = "yes";
                                                                    }
                                                                }

                                                            } else{
                                                                if (currentDateAction.compareTo(playDateAction) > 0)
                                                                {
                                                                    checkOpt1 = "no";
                                                                }
                                                                else if (currentDateAction.compareTo(playDateAction) < 0)
                                                                {
                                                                    checkOpt1 = "yes";
                                                                }
                                                            }

                                                            if (checkOpt1.equals("yes")) {
                                                                int nextCommiPrizeId;
                                                                // ABS on the id makes text ids sort numerically; the
                                                                // new id is the highest plus one, or 1 when the
                                                                // table is empty.
                                                                Cursor oc2 = myDB.rawQuery("SELECT * FROM three_order_commi_prize ORDER BY ABS(commi_prize_id) DESC LIMIT 0, 1", null);

                                                                String lastId = "";

                                                                if (oc2.getCount() == 1) {
                                                                    if (oc2.moveToFirst()) {
                                                                        do {
                                                                            lastId = oc2.getString(0);
                                                                        } while (oc2.moveToNext());
                                                                    }

                                                                } else {
                                                                    lastId = "0";
                                                                }

                                                                oc2.close();

                                                                nextCommiPrizeId = Integer.parseInt(lastId);
                                                                nextCommiPrizeId += 1;
                                                                String mainCommiPrizeId = String.valueOf(nextCommiPrizeId);

                                                                // Only one commission and prize row per play date is
                                                                // inserted. Later sends that day find it and add
                                                                // nothing, so the session values at the first send
                                                                // are kept.
                                                                Cursor oc3 = myDB.rawQuery("SELECT * FROM three_order_commi_prize WHERE ordered_date = ?", new String[]{slipDate});

                                                                if (oc3.getCount() == 0) {
                                                                    ContentValues contactInput = new ContentValues();
                                                                    contactInput.put("commi_prize_id", mainCommiPrizeId);
                                                                    contactInput.put("ordered_date", slipDate);
                                                                    contactInput.put("commission", commission);
                                                                    contactInput.put("main_prize", mainPrize);
                                                                    contactInput.put("other_prize", otherPrize);

                                                                    myDB.insert("three_order_commi_prize", null, contactInput);
                                                                    Log.e("Commi Prize", "Inserted Yes : "+mainCommiPrizeId);
                                                                }

                                                                oc3.close();



                                                                // Customer "0" means none, so no customer-specific
                                                                // row is written.
                                                                if (!selectedCustId.equals("0")) {
                                                                    Cursor oc6 = myDB.rawQuery("SELECT * FROM three_customer WHERE customer_id = ?", new String[]{selectedCustId});

                                                                    if (oc6.getCount() == 1) {

                                                                        if (oc6.moveToFirst()) {
                                                                            do {
                                                                                // Columns 3 to 5 of three_customer hold that
                                                                                // customer's commission and prize values.
                                                                                String custCommission = oc6.getString(3);
                                                                                String custMainPrize = oc6.getString(4);
                                                                                String custOtherPrize = oc6.getString(5);

                                                                                // Next customer row id: highest numeric
                                                                                // cust_commi_prize_id plus one, or 1 when the table
                                                                                // is empty.
                                                                                Cursor oc5 = myDB.rawQuery("SELECT * FROM three_order_customer_commi_prize ORDER BY ABS(cust_commi_prize_id) DESC LIMIT 0, 1", null);

                                                                                String lastIdCust = "";

                                                                                if (oc5.getCount() == 1) {
                                                                                    if (oc5.moveToFirst()) {
                                                                                        do {
                                                                                            lastIdCust = oc5.getString(0);
                                                                                        } while (oc5.moveToNext());
                                                                                    }

                                                                                } else {
                                                                                    lastIdCust = "0";
                                                                                }

                                                                                oc5.close();

                                                                                int nextCustCommiPrizeId = Integer.parseInt(lastIdCust);
                                                                                nextCustCommiPrizeId += 1;
                                                                                String mainCommiPrizeIdCust = String.valueOf(nextCustCommiPrizeId);

                                                                                // Same once-per-date rule as above, keyed on both
                                                                                // the date and the customer.
                                                                                Cursor oc7 = myDB.rawQuery("SELECT * FROM three_order_customer_commi_prize WHERE ordered_date = ? AND cust_id = ?", new String[]{slipDate, selectedCustId});

                                                                                if (oc7.getCount() == 0) {
                                                                                    ContentValues contactInput = new ContentValues();
                                                                                    contactInput.put("cust_commi_prize_id", mainCommiPrizeIdCust);
                                                                                    contactInput.put("ordered_date", slipDate);
                                                                                    contactInput.put("cust_id", selectedCustId);
                                                                                    contactInput.put("commission", custCommission);
                                                                                    contactInput.put("main_prize", custMainPrize);
                                                                                    contactInput.put("other_prize", custOtherPrize);

                                                                                    myDB.insert("three_order_customer_commi_prize", null, contactInput);
                                                                                    Log.e("Cust Commi Main Other", "Success Inserted. Cust CMO Id: " + mainCommiPrizeIdCust);
                                                                                }

                                                                                oc7.close();

                                                                            } while (oc6.moveToNext());
                                                                        }

                                                                    }

                                                                    oc6.close();

                                                                }



                                                                // Finds that date's order with the highest
                                                                // order_number. The new row takes that row's
                                                                // order_id and order_number, each plus one, or 1 and
                                                                // 1 on a date without orders.
                                                                Cursor oc4 = myDB.rawQuery("SELECT * FROM three_order WHERE ordered_date = ? ORDER BY ABS(order_number) DESC LIMIT 0, 1", new String[]{slipDate});

                                                                String idValue = "";
                                                                String SlipNumberValue = "";

                                                                if (oc4.getCount() == 1) {
                                                                    if (oc4.moveToFirst()) {
                                                                        do {
                                                                            idValue = oc4.getString(0); // order_id
                                                                            SlipNumberValue = oc4.getString(1); // order_number

                                                                        } while (oc4.moveToNext());
                                                                    }

                                                                } else {
                                                                    idValue = "0";
                                                                    SlipNumberValue = "0";
                                                                }

                                                                oc4.close();

                                                                nextSlipId = Integer.parseInt(idValue);
                                                                nextSlipNumb = Integer.parseInt(SlipNumberValue);

                                                                nextSlipId += 1;
                                                                nextSlipNumb += 1;

                                                                String mainOrderId = String.valueOf(nextSlipId);
                                                                String mainOrderNumb = String.valueOf(nextSlipNumb);

                                                                Log.e("Order Id", mainOrderId);
                                                                Log.e("Order Numb", mainOrderNumb);
                                                                Log.e("Cust Id", selectedCustId);

                                                                // status "1" is written for every new order;
                                                                // customer_id may be "0" when no customer is
                                                                // selected.
                                                                ContentValues contactInput = new ContentValues();
                                                                contactInput.put("order_id", mainOrderId);
                                                                contactInput.put("order_number", mainOrderNumb);
                                                                contactInput.put("ordered_date", slipDate);
                                                                contactInput.put("grandTotal", grndTotalAmt);
                                                                contactInput.put("created_user_id", orderedBy);
                                                                contactInput.put("created_datetime", currentDateTime);
                                                                contactInput.put("customer_id", selectedCustId);
                                                                contactInput.put("status", "1");
                                                                myDB.insert("three_order", null, contactInput);


                                                                // Each pending entry becomes one description row
                                                                // holding its label and total, e.g. "123R50" with
                                                                // 300.
                                                                for (int i = 0; i < threeNumberList.size(); i++) {

                                                                    String theDescription = threeNumberList.get(i).getEachNumberKey();
                                                                    String theItems = threeNumberList.get(i).getEachNumberList();
                                                                    String theTotal = threeNumberList.get(i).getEachNumberAmount();


                                                                    int nextDescId;
                                                                    // Queried again for every entry because each insert
                                                                    // raises the highest desc_id.
                                                                    Cursor oc12 = myDB.rawQuery("SELECT * FROM three_order_desc ORDER BY ABS(desc_id) DESC LIMIT 0, 1", null);

                                                                    String id_value = "";

                                                                    if (oc12.getCount() == 1) {
                                                                        if (oc12.moveToFirst()) {
                                                                            do {
                                                                                id_value = oc12.getString(0);

                                                                            } while (oc12.moveToNext());
                                                                        }

                                                                    } else {
                                                                        id_value = "0";
                                                                    }

                                                                    oc12.close();

                                                                    nextDescId = Integer.parseInt(id_value);
                                                                    nextDescId += 1;
                                                                    String next_desc_id = String.valueOf(nextDescId);

                                                                    ContentValues contactInput3 = new ContentValues();
                                                                    contactInput3.put("desc_id", next_desc_id);
                                                                    contactInput3.put("order_id", mainOrderId);
                                                                    contactInput3.put("description", theDescription);
                                                                    contactInput3.put("amount", theTotal);
                                                                    contactInput3.put("ordered_date", slipDate);
                                                                    contactInput3.put("created_user_id", orderedBy);
                                                                    contactInput3.put("created_datetime", currentDateTime);
                                                                    myDB.insert("three_order_desc", null, contactInput3);

                                                                    Log.e("Desc Id", next_desc_id + " => " + theDescription + " : " + theTotal + " :: " + theItems);

                                                                    // The pair string is split back into rows:
                                                                    // "123-50,132-50" gives two items with product_code
                                                                    // 123 and 132 at 50 each, all linked to the same
                                                                    // order_id and desc_id.
                                                                    String[] orderItem = theItems.split(",");

                                                                    for (int j = 0; j < orderItem.length; j++) {

                                                                        String[] item = orderItem[j].split("-");

                                                                        String mainNumb = item[0];
                                                                        String amount = item[1];


                                                                        // Queried again for every item because each insert
                                                                        // raises the highest item_id.
                                                                        Cursor oc5 = myDB.rawQuery("SELECT * FROM three_order_item ORDER BY ABS(item_id) DESC LIMIT 0, 1", null);

                                                                        String item_id_value = "";

                                                                        if (oc5.getCount() == 1) {
                                                                            if (oc5.moveToFirst()) {
                                                                                do {
                                                                                    item_id_value = oc5.getString(0);

                                                                                } while (oc5.moveToNext());
                                                                            }

                                                                        } else {
                                                                            item_id_value = "0";
                                                                        }

                                                                        oc5.close();

                                                                        int nextItemId = Integer.parseInt(item_id_value);
                                                                        nextItemId += 1;
                                                                        String prodOrderId = String.valueOf(nextItemId);

                                                                        Log.e("Ord Item Id", prodOrderId + " => " + mainNumb + " : " + amount);

                                                                        ContentValues contactContent = new ContentValues();
                                                                        contactContent.put("item_id", prodOrderId);
                                                                        contactContent.put("order_id", mainOrderId);
                                                                        contactContent.put("desc_id", next_desc_id);
                                                                        contactContent.put("product_code", mainNumb);
                                                                        contactContent.put("amount", amount);
                                                                        contactContent.put("ordered_date", slipDate);
                                                                        contactContent.put("created_user_id", orderedBy);
                                                                        contactContent.put("created_datetime", currentDateTime);
                                                                        myDB.insert("three_order_item", null, contactContent);
                                                                    }

                                                                }

                                                                // The connection is closed here and on the refused
                                                                // path below.
                                                                myDB.close();
                                                                alertDialog.dismiss();

                                                                // Clears the pending entries and refreshes the list
                                                                // view and the total label.
                                                                threeNumberList.clear();
                                                                loadSelectedNumber();

                                                                sendBtn.setEnabled(true);

                                                                // Resets the customer both here and in
                                                                // GlobalVariable so the next order starts without
                                                                // one.
                                                                selectedCustId = "0";
                                                                gblVar.setSelectedCustId("0");

                                                                if (loadedLang.equals("mmz")) {
                                                                    custNameLabel.setText("\u101d\u101a\u1039\u101e\u1030 : -");
                                                                } else if (loadedLang.equals("eng")) {
                                                                    custNameLabel.setText("Customer: -");
                                                                } else {
                                                                    custNameLabel.setText("\u101d\u101a\u103a\u101e\u1030 : -");
                                                                }

                                                                // Toast with the new order number in the loaded
                                                                // language.
                                                                if (loadedLang.equals("mmz")) {
                                                                    Toast.makeText(getActivity().getApplicationContext(), "\u1021\u1031\u101b\u102c\u1004\u1039\u1038\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1014\u1036\u1015\u102b\u1010\u1039 #" + mainOrderNumb + " \u1000\u102d\u102f\u1031\u1021\u102c\u1004\u1039\u103b\u1019\u1004\u1039\u1005\u103c\u102c \u1016\u103c\u1004\u1039\u1037\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_LONG).show();
                                                                } else if (loadedLang.equals("eng")) {
                                                                    Toast.makeText(getActivity().getApplicationContext(), "Successfully opened new voucher. Voucher Number: #" + mainOrderNumb, Toast.LENGTH_LONG).show();
                                                                } else {
                                                                    Toast.makeText(getActivity().getApplicationContext(), "\u1021\u101b\u1031\u102c\u1004\u103a\u1038\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1014\u1036\u1015\u102b\u1010\u103a #" + mainOrderNumb + " \u1000\u102d\u102f\u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1005\u103d\u102c \u1016\u103d\u1004\u1037\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_LONG).show();
                                                                }

                                                            } else {
                                                                // Outside the selling window nothing is written; the
                                                                // spinner closes, Send comes back and overTimeAlert
                                                                // tells the user why.
                                                                myDB.close();
                                                                alertDialog.dismiss();
                                                                sendBtn.setEnabled(true);
                                                                overTimeAlert();
                                                            }
                                                        } while (oc1.moveToNext());
                                                    }
                                                    oc1.close();
                                                } while (oc.moveToNext());
                                            }
                                            oc.close();

                                        } catch (Exception e) {
                                            // Any failure, including a date or time string that
                                            // does not parse, lands here: the spinner closes, Send
                                            // comes back and the user is asked to try again.
                                            e.printStackTrace();
                                            alertDialog.dismiss();
                                            sendBtn.setEnabled(true);
                                            if (loadedLang.equals("mmz")) {
                                                Toast.makeText(getActivity().getApplicationContext(), "\u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u107e\u1000\u102d\u1019\u1039 \u107e\u1000\u102d\u1033\u1038\u1005\u102c\u1038\u1031\u1015\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                            } else if (loadedLang.equals("eng")) {
                                                Toast.makeText(getActivity().getApplicationContext(), "Please try again!", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(getActivity().getApplicationContext(), "\u1014\u1031\u102c\u1000\u103a\u1010\u1005\u103a\u1000\u103c\u102d\u1019\u103a \u1000\u103c\u102d\u102f\u1038\u1005\u102c\u1038\u1015\u1031\u1038\u1015\u102b\u104b", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    // Declining writes nothing; it only brings the Send button
                                    // back.
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        sendBtn.setEnabled(true);
                                    }
                                }).show();

                    } else {
                        // Non-empty list whose amounts sum to zero or less: treated like an empty
                        // list.
                        noItemAlert();
                        sendBtn.setEnabled(true);
                    }
                } else {
                    noItemAlert();
                    sendBtn.setEnabled(true);
                }

            }
        });

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        return root;
    }

    /**
     * Runs each time the fragment returns to the foreground, so the list, total and customer label
     * reflect whatever GlobalVariable holds now.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Keeps the system keyboard hidden when the screen comes back, matching the keypad-only
        // input set up in onCreateView.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        loadSelectedNumber();

        // Re-read because another screen may have changed the shared id while this fragment was
        // hidden.
        selectedCustId = gblVar.getSelectedCustId();

        if (selectedCustId.equals("0")) {
            if (loadedLang.equals("mmz")) {
                custNameLabel.setText("\u101d\u101a\u1039\u101e\u1030 : -");
            } else if (loadedLang.equals("eng")) {
                custNameLabel.setText("Customer: -");
            } else {
                custNameLabel.setText("\u101d\u101a\u103a\u101e\u1030 : -");
            }

        } else {
            try {
                // The name is column 1 of the matching three_customer row; if no single row
                // matches, the label keeps its previous text.
                SQLiteDatabase myDB = getActivity().openOrCreateDatabase("Rblucky", Context.MODE_PRIVATE, null);
                Cursor oc = myDB.rawQuery("SELECT * FROM three_customer WHERE customer_id = ?", new String[]{selectedCustId});

                if (oc.getCount() == 1) {

                    if (oc.moveToFirst()) {
                        do {
                            String custName = oc.getString(1);

                            if (loadedLang.equals("mmz")) {
                                custNameLabel.setText("\u101d\u101a\u1039\u101e\u1030 : "+custName);
                            } else if (loadedLang.equals("eng")) {
                                custNameLabel.setText("Customer: "+custName);
                            } else {
                                custNameLabel.setText("\u101d\u101a\u103a\u101e\u1030 : "+custName);
                            }

                        } while (oc.moveToNext());
                    }

                }

                oc.close();
                myDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Rebinds the list view with a new adapter on every call and recomputes the total from each
     * entry's amount string, then writes it into the Send button label.
     */
    public void loadSelectedNumber() {
        threeNumberList = gblVar.getThreeNumberList();

        ThreeSellAdapter adapter = new ThreeSellAdapter(getActivity().getApplicationContext(), R.layout.threesell_cell, threeNumberList);
        listView.setAdapter(adapter);

        Double grandTotal = 0.0d;

        for (int j=0; j<threeNumberList.size(); j++) {
            grandTotal += Double.parseDouble(threeNumberList.get(j).getEachNumberAmount());
        }

        // %,.0f adds grouping separators for display only, e.g. 1234567 shows as 1,234,567; the
        // stored values stay plain.
        String grndTotalAmt = String.format("%,.0f", grandTotal);

        if (loadedLang.equals("mmz")) {
            sendBtn.setText("\u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1016\u103c\u1004\u1039\u1037\u1019\u100a\u1039 ("+grndTotalAmt+" \u1000\u103a\u1015\u1039)");
        } else if (loadedLang.equals("eng")) {
            sendBtn.setText("Total : ("+grndTotalAmt+")");
        } else {
            sendBtn.setText("\u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1016\u103d\u1004\u1037\u103a\u1019\u100a\u103a ("+grndTotalAmt+" \u1000\u103b\u1015\u103a)");
        }
    }

    /**
     * Plays the feedback chosen by keypad_options: "s" sound, "v" a 200 ms vibration, "sv" both,
     * and "o" or any other value nothing.
     */
    public void keyPad() {
        if (keypad_options.equals("s")) {
            mPlay.start();
        } else if (keypad_options.equals("v")) {
            Vibrator v = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        } else if (keypad_options.equals("sv")){
            mPlay.start();
            Vibrator v = (Vibrator) getActivity().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        } else if (keypad_options.equals("o")){

        }
    }

    /**
     * Inserts at the cursor rather than appending, so digits can go into the middle after moving
     * the cursor, and the cursor ends up after the inserted text. localKeyInValue is then copied
     * from the field so both stay identical.
     */
    public void setKeyInValue(String letter) {
        inputTextLabel.getText().insert(inputTextLabel.getSelectionStart(), letter);
        localKeyInValue = inputTextLabel.getText().toString();
    }

    // Amount must be positive and a whole multiple of 50
    public boolean chkAmount(String amount) {
        // Divides by 50 and reads the digits after the decimal point of the double's string form:
        // 150 gives "3.0" and passes, 120 gives "2.4" and fails.
        boolean chkIntToFlo = false;

        // Throws on non-numeric text, which is why every caller checks isNumeric first.
        double amountInt = Double.parseDouble(amount);
        // Zero and negative amounts leave the result false.
        if (amountInt > 0) {
            double chkDivideThousand = amountInt / 50;

            String convert2Str = String.valueOf(chkDivideThousand);

            String value = convert2Str.substring(convert2Str.indexOf(".") + 1);

            if (value.equals("0")) {
                chkIntToFlo = true;
            }

        }

        return chkIntToFlo;
    }

    /**
     * Stores one parsed entry: the label shown in the list, the comma-separated pairs and the
     * formatted total. Adding then calling loadSelectedNumber shows the row and updates the total;
     * clearing the input readies the keypad for the next entry.
     */
    public void assignValuetoMainObj(String keyInVal, String splitNumber, String grandFormatAmount) {
        ThreeNumberObj threeNumberObj = new ThreeNumberObj(keyInVal, splitNumber, grandFormatAmount);
        threeNumberList.add(threeNumberObj);

        loadSelectedNumber();

        localKeyInValue = "";
        inputTextLabel.setText("");
    }

    /**
     * Plays the error sound and shows a localized dialog. The entry stays in the field so it can
     * be corrected, and Ok only dismisses.
     */
    public void wrongKeyInAlert() {
        // A new player is created for every alert rather than reusing mPlay, and released once it
        // has played.
        MediaPlayer mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.error);
        mPlayer.setOnCompletionListener(mp -> mp.release());
        mPlayer.start();

        String wrongTitle, wrongDesc;

        if (loadedLang.equals("mmz")) {
            wrongTitle = "\u1021\u1031\u101b\u102c\u1004\u1039\u1038";
            wrongDesc = "\u1043\u101c\u1036\u102f\u1038 \u1021\u1010\u103c\u1000\u1039 \u101b\u102d\u102f\u1000\u1039\u1011\u100a\u1039\u1037\u101e\u100a\u1039\u1037 \u1014\u1036\u1015\u102b\u1010\u1039\u1019\u103d\u102c\u1038\u1031\u1014\u1015\u102b\u101e\u100a\u1039\u104b";
        } else if (loadedLang.equals("eng")) {
            wrongTitle = "Numbers";
            wrongDesc = "Invalid Number!";
        } else {
            wrongTitle = "\u1021\u101b\u1031\u102c\u1004\u103a\u1038";
            wrongDesc = "\u1043\u101c\u102f\u1036\u1038 \u1021\u1010\u103d\u1000\u103a \u101b\u102d\u102f\u1000\u103a\u1011\u100a\u1037\u103a\u101e\u100a\u1037\u103a \u1014\u1036\u1015\u102b\u1010\u103a\u1019\u103e\u102c\u1038\u1014\u1031\u1015\u102b\u101e\u100a\u103a\u104b";
        }

        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(wrongTitle)
                .setMessage(wrongDesc)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {


                    }

                })
                .show();
    }

    /**
     * Same sound-and-dialog pattern, shown when there is nothing to send.
     */
    public void noItemAlert() {
        MediaPlayer mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.error);
        mPlayer.setOnCompletionListener(mp -> mp.release());
        mPlayer.start();

        String noItemTitle, noItemDesc;

        if (loadedLang.equals("mmz")) {
            noItemTitle = "\u1021\u1031\u101b\u102c\u1004\u1039\u1038";
            noItemDesc = "\u1043\u101c\u1036\u102f\u1038 \u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1019\u100a\u1039\u1037 \u1014\u1036\u1015\u102b\u1010\u1039\u1000\u102d\u102f\u103b\u1016\u100a\u1039\u1037\u1005\u103c\u1000\u1039\u1031\u1015\u1038\u1015\u102b\u104b";
        } else if (loadedLang.equals("eng")) {
            noItemTitle = "Numbers";
            noItemDesc = "Key in the number for 3D!";
        } else {
            noItemTitle = "\u1021\u101b\u1031\u102c\u1004\u103a\u1038";
            noItemDesc = "\u1043\u101c\u102f\u1036\u1038 \u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1019\u100a\u1037\u103a \u1014\u1036\u1015\u102b\u1010\u103a\u1000\u102d\u102f\u1016\u103c\u100a\u1037\u103a\u1005\u103d\u1000\u103a\u1015\u1031\u1038\u1015\u102b\u104b";
        }

        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(noItemTitle)
                .setMessage(noItemDesc)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {


                    }

                })
                .show();
    }

    /**
     * Same pattern, shown when the send is refused because the date or lock time has passed.
     */
    public void overTimeAlert() {
        MediaPlayer mPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.error);
        mPlayer.setOnCompletionListener(mp -> mp.release());
        mPlayer.start();

        String noItemTitle, noItemDesc;

        if (loadedLang.equals("mmz")) {
            noItemTitle = "\u1021\u1031\u101b\u102c\u1004\u1039\u1038";
            noItemDesc = "\u1043\u101c\u1036\u102f\u1038 \u1021\u1010\u103c\u1000\u1039 \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c\u1016\u103c\u1004\u1039\u1037\u101b\u1014\u1039 \u1021\u1001\u103a\u102d\u1014\u1039\u1031\u1000\u103a\u102c\u1039\u101c\u103c\u1014\u1039\u1031\u1014\u1015\u102b\u101e\u100a\u1039\u104b";
        } else if (loadedLang.equals("eng")) {
            noItemTitle = "Numbers";
            noItemDesc = "Over date time to open voucher!";
        } else {
            noItemTitle = "\u1021\u101b\u1031\u102c\u1004\u103a\u1038";
            noItemDesc = "\u1043\u101c\u102f\u1036\u1038 \u1021\u1010\u103d\u1000\u103a \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c\u1016\u103d\u1004\u1037\u103a\u101b\u1014\u103a \u1021\u1001\u103b\u102d\u1014\u103a\u1000\u103b\u1031\u102c\u103a\u101c\u103d\u1014\u103a\u1014\u1031\u1015\u102b\u101e\u100a\u103a\u104b";
        }

        new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(noItemTitle)
                .setMessage(noItemDesc)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {


                    }

                })
                .show();
    }

    /**
     * Inflates through the activity's inflater, then replaces each title for the loaded language
     * and wraps it in the matching font.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.three_sell_menu, menu);

        MenuItem thousandMenu = menu.findItem(R.id.thousandNumber);
        MenuItem changeDateMenu = menu.findItem(R.id.changeDate);
        MenuItem soldCustomerMenu = menu.findItem(R.id.soldCustomer);
        MenuItem setThreeNumberMenu = menu.findItem(R.id.setThreeLucky);

        if (loadedLang.equals("mmz")) {
            thousandMenu.setTitle("\u1000\u103c\u1000\u1039\u1010\u1014\u1039\u1038 \u1041\u1040\u1040\u1040");
            changeDateMenu.setTitle("\u1031\u101b\u102c\u1004\u1039\u1038\u1001\u103a\u1019\u100a\u1039\u1037 \u101b\u1000\u1039\u1005\u103c\u1032 \u1031\u103b\u1015\u102c\u1004\u1039\u1038\u1019\u100a\u1039");
            soldCustomerMenu.setTitle("\u101d\u101a\u1039\u101e\u1030\u1010\u1005\u1039\u1025\u102e\u1038\u1001\u103a\u1004\u1039\u1038\u1005\u102e \u1031\u1018\u102c\u1000\u1039\u1001\u103a\u102c");
            setThreeNumberMenu.setTitle("\u1043\u101c\u1036\u102f\u1038 \u1031\u1015\u102b\u1000\u1039\u1000\u103c\u1000\u1039 \u1011\u100a\u1039\u1037\u1019\u100a\u1039");

            applyMMZFontToMenuItem(thousandMenu);
            applyMMZFontToMenuItem(changeDateMenu);
            applyMMZFontToMenuItem(soldCustomerMenu);
            applyMMZFontToMenuItem(setThreeNumberMenu);

        } else if (loadedLang.equals("eng")) {
            thousandMenu.setTitle("1000 Number");
            changeDateMenu.setTitle("Change Date");
            soldCustomerMenu.setTitle("Sold Customer Voucher");
            setThreeNumberMenu.setTitle("Insert 3D Lucky Number");

            applyENGFontToMenuItem(thousandMenu);
            applyENGFontToMenuItem(changeDateMenu);
            applyENGFontToMenuItem(soldCustomerMenu);
            applyENGFontToMenuItem(setThreeNumberMenu);

        } else {
            thousandMenu.setTitle("\u1000\u103d\u1000\u103a\u1010\u1014\u103a\u1038 \u1041\u1040\u1040\u1040");
            changeDateMenu.setTitle("\u101b\u1031\u102c\u1004\u103a\u1038\u1001\u103b\u1019\u100a\u1037\u103a \u101b\u1000\u103a\u1005\u103d\u1032 \u1015\u103c\u1031\u102c\u1004\u103a\u1038\u1019\u100a\u103a");
            soldCustomerMenu.setTitle("\u101d\u101a\u103a\u101e\u1030\u1010\u1005\u103a\u1026\u1038\u1001\u103b\u1004\u103a\u1038\u1005\u102e \u1018\u1031\u102c\u1000\u103a\u1001\u103b\u102c");
            setThreeNumberMenu.setTitle("\u1043\u101c\u102f\u1036\u1038 \u1015\u1031\u102b\u1000\u103a\u1000\u103d\u1000\u103a \u1011\u100a\u1037\u103a\u1019\u100a\u103a");

            applyMMUFontToMenuItem(thousandMenu);
            applyMMUFontToMenuItem(changeDateMenu);
            applyMMUFontToMenuItem(soldCustomerMenu);
            applyMMUFontToMenuItem(setThreeNumberMenu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true for the four known items after starting their activity; anything else returns
     * false so it can be handled elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case R.id.setThreeLucky:
                goToInsertThreeLucky();
                return true;

            case R.id.changeDate:
                goToChangeDate();
                return true;

            case R.id.soldCustomer:
                goToSoldCustomer();
                return true;

            // The thousandNumber item opens ThreeSoldNumber.
            case R.id.thousandNumber:
                goToThousand();
                return true;

            default:
                return false;
        }
    }

    public void goToInsertThreeLucky(){
        Intent threeLuckyPage = new Intent(getActivity().getApplicationContext(), ThreeInsertLucky.class);
        startActivity(threeLuckyPage);
    }

    public void goToChangeDate(){
        Intent threeChangeDate = new Intent(getActivity().getApplicationContext(), ThreeChangeDate.class);
        startActivity(threeChangeDate);
    }

    public void goToSoldCustomer(){
        Intent threeSoldCust = new Intent(getActivity().getApplicationContext(), ThreeSoldCustomer.class);
        startActivity(threeSoldCust);
    }

    public void goToThousand(){
        Intent threeSoldCust = new Intent(getActivity().getApplicationContext(), ThreeSoldNumber.class);
        startActivity(threeSoldCust);
    }

    /**
     * A menu title has no typeface setter, so the title is rewrapped in a span carrying the font
     * across its whole length; the font is loaded from assets on every call.
     */
    private void applyMMZFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "zawgyi_one.ttf" );
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Same rewrapping with pyidaungsu.ttf, the font used for the final else branch of every
     * language test.
     */
    private void applyMMUFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "pyidaungsu.ttf" );
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Same rewrapping with archivo_narrow.ttf for the "eng" code.
     */
    private void applyENGFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "archivo_narrow.ttf" );
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Optional sign, optional digits and decimal point, then at least one digit: "50", "-50" and
     * ".5" pass; "", "5." and "1R50" fail. A negative amount passes here and is then refused by
     * chkAmount.
     */
    public boolean isNumeric(String str) {
        return str != null && str.matches("[-+]?\\d*\\.?\\d+");
    }

    /**
     * Shows the pending list newest first by reversing indices in getItem. getCount, getItem and
     * getItemId all work on the list passed in, which loadSelectedNumber supplies as
     * threeNumberList.
     */
    class ThreeSellAdapter extends ArrayAdapter<ThreeNumberObj> {
        private Context mContext;
        private int mResource;
        ArrayList<ThreeNumberObj> shownList, fullList;

        public ThreeSellAdapter(Context context, int resource, ArrayList<ThreeNumberObj> list) {
            super(context, resource, list);

            mContext = context;
            mResource = resource;
            // Kept as a reference to the passed list; the index reversal and the row deletions
            // rely on it being the fragment's threeNumberList.
            shownList = list;
            fullList = list;
        }

        /**
         * Reuses convertView and its ViewHolder when one is given, so findViewById runs only for
         * newly inflated rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // getItem is reversed, so position 0 reads the most recently added entry.
            final String numberKey = getItem(position).getEachNumberKey();
            final String numberAmount = getItem(position).getEachNumberAmount();

            ViewHolder mainViewHolder = null;

            if (convertView == null) {

                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(mResource, parent, false);

                mainViewHolder = new ViewHolder();

                mainViewHolder.crossIcon = convertView.findViewById(R.id.crossIcon);
                mainViewHolder.paymentName = convertView.findViewById(R.id.paymentNameLabel);
                mainViewHolder.paymentAmount = convertView.findViewById(R.id.paymentAmountLabel);

                convertView.setTag(mainViewHolder);


            } else {
                mainViewHolder = (ViewHolder) convertView.getTag();
            }

            // Amount strings hold whole numbers and are shown with grouping separators, like the
            // total on the Send button.
            Double tAmountInt = Double.parseDouble(numberAmount);

            mainViewHolder.paymentName.setText(numberKey);
            mainViewHolder.paymentAmount.setText(String.format("%,.0f", tAmountInt));

            // The listener is set again on every bind, so a recycled row removes the item it now
            // shows rather than the one it showed before.
            mainViewHolder.crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the on-screen position back to the list index: with three entries,
                    // position 0, the newest row on top, is index 2.
                    int newPosition = (getCount() - position - 1);

                    // Removes from the fragment's list. loadSelectedNumber then builds a fresh
                    // adapter, so listeners rebound from the new list replace those holding old
                    // positions.
                    threeNumberList.remove(newPosition);

                    if (loadedLang.equals("mmz")) {
                        Toast.makeText(getActivity().getApplicationContext(), numberKey + " \u1000\u102d\u102f\u1016\u103a\u1000\u1039\u103b\u1015\u102e\u1038\u1015\u102b\u101e\u100a\u1039\u104b", Toast.LENGTH_SHORT).show();
                    } else if (loadedLang.equals("eng")) {
                        Toast.makeText(getActivity().getApplicationContext(), "Deleted: " + numberKey, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), numberKey + " \u1000\u102d\u102f\u1016\u103b\u1000\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u101e\u100a\u103a\u104b", Toast.LENGTH_SHORT).show();
                    }

                    loadSelectedNumber();
                }
            });

            return convertView;
        }

        @Override
        public int getCount() {
            return shownList.size();
        }

        @Override
        public ThreeNumberObj getItem(int i) {
            // Reverse mapping: for a list of size 4, position 0 reads index 3 and position 3 reads
            // index 0.
            int newI = (getCount() - i - 1);
            return shownList.get(newI);
        }

        @Override
        public long getItemId(int i) {
            // Returns the underlying list index of the shown item, which for distinct entries is
            // count minus position minus one.
            return shownList.indexOf(getItem(i));
        }

        /**
         * Caches the row's three views as its tag so recycled rows skip the lookups.
         */
        class ViewHolder {
            Button crossIcon;
            TextView paymentName;
            TextView paymentAmount;
        }
    }
}
