/*
 * Keeps four tab fragments for the life of the activity and shows one at a time in
 * R.id.flFragment. Every tab change passes one of those same instances to replace, so each
 * fragment is reused rather than rebuilt. onCreate registers the listener before it selects the
 * sell tab. That first selection therefore goes through onNavigationItemSelected like a tap and
 * puts the sell fragment on screen.
 */
package com.dalralio.rubylucky;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.dalralio.rubylucky.ui.setting.SettingFragment;
import com.dalralio.rubylucky.ui.threelucky.ThreeLuckyFragment;
import com.dalralio.rubylucky.ui.threereceipt.ThreeReceiptFragment;
import com.dalralio.rubylucky.ui.threesell.ThreesellFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The seller's main screen: hosts the 3D sell, receipt, lucky number and setting screens in
 * R.id.flFragment and swaps them when a bottom tab is picked. The fragments set the title and
 * options menu themselves.
 */
public class POS extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener
{

    BottomNavigationView bottomNavigationView;
    /**
     * There is one instance per tab, made when the activity is constructed. Every selection of
     * that tab hands this same object back to the fragment manager.
     */
    ThreesellFragment threesellFragment = new ThreesellFragment();
    ThreeReceiptFragment threeReceiptFragment = new ThreeReceiptFragment();
    ThreeLuckyFragment threeLuckyFragment = new ThreeLuckyFragment();
    SettingFragment settingFragment = new SettingFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // The listener has to be set before the selection below. Otherwise the sell item would be
        // marked as selected without its fragment ever being shown.
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Opens on the sell tab.
        bottomNavigationView.setSelectedItemId(R.id.threeSellBtn);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Returning true marks the tapped item as selected. An id that matches none of the
        // branches returns false and leaves the current item and fragment as they are.
        int resId = item.getItemId();

        if (resId == R.id.threeSellBtn)
        {
            // commit() schedules the swap on the main thread instead of running it at once. The
            // new fragment is only found in the container after the looper has run.
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, threesellFragment).commit();
            return true;
        }
        else if (resId == R.id.threeReceiptBtn)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, threeReceiptFragment).commit();
            return true;
        }
        else if (resId == R.id.threeLuckyBtn)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, threeLuckyFragment).commit();
            return true;
        }
        else if (resId == R.id.posSettingBtn)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, settingFragment).commit();
            return true;
        }

        return false;
    }

}
