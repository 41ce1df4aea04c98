/*
 * Hosts the driver's screens in one container and swaps among the services, history and profile
 * fragments when an item in the bottom navigation is chosen. onCreate forces the Arabic locale,
 * then shows the services fragment as the first screen, and only then wires the navigation
 * listener. Each selection builds a new fragment and replaces whatever is in
 * R.id.fragmentcontainer without adding a back stack entry, so the back button does not step back
 * through earlier tabs.
 */
package com.daltavia.freehands;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.daltavia.freehands.Fragments.DriverHistoryFragment;
import com.daltavia.freehands.Fragments.DriverServicesFragment;
import com.daltavia.freehands.Fragments.DriverprofileFragment;

import java.util.Locale;

public class DriverActivity extends AppCompatActivity {

    private TextView mTextMessage;

    /**
     * Returning true marks the tapped item as selected; any id other than the three handled ones
     * returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_services:
                    SetupserviceFragment();
                    return true;
                case R.id.navigation_history:
                    SetupHistoryserviceFragment();
                    return true;
                case R.id.navigation_profile:
                    profileFragment();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        // This runs after setContentView, so text already inflated from the layout keeps the
        // previous locale; only resources looked up later, such as those of the fragment added
        // next, are resolved in Arabic.
        change_lang();
        // Shows the services screen before the user has tapped any navigation item.
        SetupserviceFragment();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

    }

    /**
     * Changes both Locale.getDefault(), which is process-wide, and the application context's
     * resources, so later lookups anywhere in the app use Arabic until the configuration changes
     * again.
     */
    public void change_lang() {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null
        );
    }

    /**
     * A new fragment is created on every call, so state from a previous visit to this tab is not
     * kept; commit() is asynchronous and the swap happens on a later pass of the main thread.
     */
    private void SetupserviceFragment() {
        DriverServicesFragment driverfragment = new DriverServicesFragment();
        FragmentManager fragmentmanager = getSupportFragmentManager();
        fragmentmanager.beginTransaction()
                .replace(R.id.fragmentcontainer, driverfragment)
                .commit();
    }

    private void SetupHistoryserviceFragment() {
        DriverHistoryFragment driverfragment = new DriverHistoryFragment();
        FragmentManager fragmentmanager = getSupportFragmentManager();
        fragmentmanager.beginTransaction()
                .replace(R.id.fragmentcontainer, driverfragment)
                .commit();
    }

    private void profileFragment() {
        DriverprofileFragment profilefragment = new DriverprofileFragment();
        FragmentManager fragmentmanager = getSupportFragmentManager();
        fragmentmanager.beginTransaction()
                .replace(R.id.fragmentcontainer, profilefragment)
                .commit();
    }
}
