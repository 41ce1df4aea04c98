/*
 * Tests the driver's home screen against the seeded backend. Before each test, a driver session is
 * stored in SharedPreference. open builds DriverActivity, and history switches the bottom
 * navigation to the history tab and waits until the list holds the expected number of orders. The
 * tests cover the location-filtered list of nearby orders, the intents started from a history row,
 * marking an order delivered, the per-row state reset when a view holder is rebound, and the
 * profile tab with logout.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.daltavia.freehands.Adapters.Service_Adapter;
import com.daltavia.freehands.Utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DriverTest extends AppTest {

    /**
     * Assigned by open; JUnit creates a new test object for each test, so this never carries over
     * between tests.
     */
    private DriverActivity driver;

    @Before
    public void loggedInDriver() {
        // The activity reads these values when open builds it, so they must be stored before any
        // test calls open.
        SharedPreference preference = new SharedPreference(RuntimeEnvironment.getApplication());
        preference.setTOKEN_driver("driver-token-1");
        preference.setFIRSTNAME_driver("خالد");
        preference.setLASTNAME_driver("سعيد");
        preference.setEMAIL_driver("driver@example.com");
        preference.setPHONE_driver("0559876543");
    }

    private void open() {
        // setup() drives the activity through create, start and resume, making it visible.
        driver = Robolectric.buildActivity(DriverActivity.class).setup().get();
    }

    private RecyclerView history(int count) {
        open();
        ((BottomNavigationView) driver.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        // The wait is on the item count, not just on an adapter, because the adapter can exist
        // before the server's answer fills it. The recycler is looked up again on each poll
        // because the tab switch replaces its view.
        waitUntil(() -> {
            RecyclerView list = driver.findViewById(R.id.recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return driver.findViewById(R.id.recycler);
    }

    @Test
    public void theOrdersNearTheDevicesLocationAreListedWithTheirDistance() {
        // The permission, the enabled provider and the last known location must all be in place
        // before open, because the activity is built during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.75);
        here.setLongitude(46.70);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        open();

        ListView near = driver.findViewById(R.id.list);
        waitUntil(() -> near.getAdapter() != null);
        // The seed data holds more orders than this; only two pass the location filter.
        assertEquals(2, near.getAdapter().getCount());
        String first = near.getAdapter().getItem(0).toString();
        // Each item's toString joins its fields with newlines. Only a prefix is compared, so
        // whatever follows it is left unchecked.
        assertTrue(first, first.startsWith("مطعم السعادة\nالرياض، حي العليا - 0501234567\n5 كم\n2026-12-17 "));
        assertFalse(near.getAdapter().getItem(1).toString().contains("حلويات البحر"));
    }

    @Test
    public void theHistoryListsTheDriversOrdersAndDeliveredReachesTheServer() {
        // history(3) waits for all three of the driver's orders; row 0 is the order already handed
        // to the driver.
        View handed = row(history(3), 0);
        assertEquals("مطعم السعادة", text(handed, R.id.tradename));
        assertEquals("تسلم للسائق", text(handed, R.id.order_status));
        assertEquals(View.VISIBLE, handed.findViewById(R.id.visa).getVisibility());
        // Each click records a started intent. getNextStartedActivity removes them in order, so
        // each assertion consumes exactly the intent of the click before it.
        handed.findViewById(R.id.imgPhone).performClick();
        assertEquals("tel:0501234567", shadowOf(driver).getNextStartedActivity().getDataString());
        handed.findViewById(R.id.imgwhats1).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=0543334444", shadowOf(driver).getNextStartedActivity().getDataString());
        handed.findViewById(R.id.txtUserAddress).performClick();
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=24.75,46.64&travelmode=driving",
                shadowOf(driver).getNextStartedActivity().getDataString());

        handed.findViewById(R.id.active).performClick();
        waitForToast("شكرا لتوصيلك هذا الطلب");
        // history calls open again, building a new activity whose new request reads server state.
        // This shows the delivered status reached the backend.
        View delivered = row(history(3), 0);
        assertEquals("تم التوصيل", text(delivered, R.id.order_status));
        assertFalse(delivered.findViewById(R.id.active).isEnabled());
    }

    @Test
    public void anOrderNotYetHandedToTheDriverHasItsButtonDisabled() {
        // Row 1 is an order still being prepared, so its delivered button is disabled and shows a
        // waiting label.
        RecyclerView list = history(3);
        View preparing = row(list, 1);
        assertEquals("تحت التجهيز", text(preparing, R.id.order_status));
        assertFalse(preparing.findViewById(R.id.active).isEnabled());
        assertEquals("انتظر انتهاء التجهيز ..", text(preparing, R.id.active));
        assertEquals(View.GONE, preparing.findViewById(R.id.Noactive).getVisibility());

        // The holder is created and bound directly, outside the RecyclerView. This checks that
        // binding resets per-row state and does not keep what an earlier row set.
        Service_Adapter adapter = (Service_Adapter) list.getAdapter();
        Service_Adapter.Main recycled = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(recycled, 0);
        // Noactive is clicked while the holder shows row 0; binding row 1 next must hide the
        // SaveReason that row 0 left showing.
        recycled.itemView.findViewById(R.id.Noactive).performClick();
        adapter.onBindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.SaveReason).getVisibility());
        // Binding row 0 again must re-enable the button and show Noactive. Binding therefore sets
        // these states in both directions.
        adapter.onBindViewHolder(recycled, 0);
        assertTrue(recycled.itemView.findViewById(R.id.active).isEnabled());
        assertEquals("تم التوصيل", text(recycled.itemView, R.id.active));
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.Noactive).getVisibility());
    }

    @Test
    public void theProfileShowsTheStoredDriverAndLogoutLeavesThroughLogin() {
        open();
        ((BottomNavigationView) driver.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // Selecting the tab commits a fragment transaction, which runs only when the looper idles.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly one fragment is attached, so the profile replaced the previous tab instead of
        // being added on top.
        assertEquals(1, driver.getSupportFragmentManager().getFragments().size());
        // The decor view holds the fragment's views, so the profile fields are looked up from it.
        View profile = driver.getWindow().getDecorView();
        assertEquals("خالد سعيد", text(profile, R.id.name));
        assertEquals("driver@example.com", text(profile, R.id.email));
        assertEquals("0559876543", text(profile, R.id.phone));

        driver.findViewById(R.id.logout).performClick();
        // Logout starts Login with LOGOUT set, and the stored driver token reads back as an empty
        // string.
        Intent next = shadowOf(driver).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUT", false));
        assertEquals("", new SharedPreference(driver).getTOKEN_driver());
    }
}
