/*
 * Hosts a bottom navigation bar and swaps one of three fragments into the flFragment container
 * according to the tapped item. onCreate registers this activity as the listener before it selects
 * the 2D item, so that selection runs onNavigationItemSelected and shows the first fragment. The
 * three fragment instances are created once with the activity and reused on every switch.
 */
package com.dalralio.rubylucky;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class FrontDashboard extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener
{

    BottomNavigationView bottomNavigationView;
    /**
     * One instance per tab is kept for the activity's lifetime, so replace() re-attaches the same
     * object each time that tab is chosen.
     */
    FrontTwo frontTwo = new FrontTwo();
    FrontThree frontThree = new FrontThree();
    FrontSetting frontSetting = new FrontSetting();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_dashboard);

        setTitle("Jade Fortune 2D 3D");

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        bottomNavigationView.setSelectedItemId(R.id.twoDBtn);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int resId = item.getItemId();

        if (resId == R.id.twoDBtn)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, frontTwo).commit();
            return true;
        }
        else if (resId == R.id.threeDBtn)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, frontThree).commit();
            return true;
        }
        else if (resId == R.id.settingBtn)
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, frontSetting).commit();
            return true;
        }

        // Returning false for any other item tells the navigation view not to mark it as selected.
        return false;
    }

    // Back navigation is disabled on the dashboard
    @Override
    public void onBackPressed()
    {
    }

}
