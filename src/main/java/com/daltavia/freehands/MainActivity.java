/*
 * Hosts the provider's screens under a bottom navigation bar with products, orders and logout.
 * onCreate switches the app's locale to Arabic, shows the products list and then wires up the bar.
 * Each products or orders selection replaces the fragment in the container with a fresh instance,
 * so its list reloads from the server. Logout clears the stored provider data and restarts Login
 * in a new task.
 */
package com.daltavia.freehands;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.daltavia.freehands.Fragments.ProductFragment;
import com.daltavia.freehands.Fragments.ProviderOrdersFragment;
import com.daltavia.freehands.Utils.SharedPreference;

import java.util.Locale;

/**
 * The provider's home: products, orders and logout, in DriverActivity's pattern.
 */
public class MainActivity extends AppCompatActivity {

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected; an unknown id returns false.
            switch (item.getItemId()) {
                case R.id.navigation_products:
                    showFragment(new ProductFragment());
                    return true;
                case R.id.navigation_orders:
                    showFragment(new ProviderOrdersFragment());
                    return true;
                case R.id.navigation_logout:
                    logout();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        change_lang();
        // Added on every onCreate, including after recreation when a restored fragment may already
        // be present; replace leaves only the new one in the container.
        showFragment(new ProductFragment());

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    public void change_lang() {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The null metrics argument leaves the display metrics unchanged.
        getApplicationContext().getResources().updateConfiguration(config, null
        );
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds before adding the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentcontainer, fragment)
                .commit();
    }

    private void logout() {
        // Clears the token, discount, image, names, phone, e-mail, trade name and location before
        // leaving.
        SharedPreference preference = new SharedPreference(this);
        preference.ClearTOKEN_Provider();
        preference.ClearDiscount();
        preference.ClearIMAGE_USER_Provider();
        preference.ClearFIRSTNAME_PROVIDER();
        preference.ClearLASTNAME_PROVIDER();
        preference.ClearPHONE_PROVIDER();
        preference.ClearEMAIL_PROVIDER();
        preference.ClearTRADE_NAME();
        preference.ClearLOCATION();
        Intent intent = new Intent(this, Login.class);
        intent.putExtra("LOGOUT", true);
        // Clearing the task keeps back navigation from returning to this activity after logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
