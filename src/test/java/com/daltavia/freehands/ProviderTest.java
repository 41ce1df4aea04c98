/*
 * Tests the provider's product screens in MainActivity against the seeded backend. Before each
 * test, a provider token, currency and trade name are stored. openList builds the activity and
 * waits for its product list; listOf waits on whatever recycler is shown, so it also serves after
 * fragment changes. menu opens a row's popup menu and picks an item through the AppTest popup
 * helpers. shown applies pending fragment transactions before reading the container. The cases
 * cover listing, switching and deleting products, editing a product (saved and refused), the
 * additions list reached two ways, and logout.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.daltavia.freehands.Fragments.EditProductFragment;
import com.daltavia.freehands.Fragments.Fragment_provider_options;
import com.daltavia.freehands.Fragments.ProductFragment;
import com.daltavia.freehands.Utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProviderTest extends AppTest {

    private MainActivity home;

    @Before
    public void loggedInProvider() {
        SharedPreference preference = new SharedPreference(RuntimeEnvironment.getApplication());
        preference.SetTOKEN_Provider("provider-token-1");
        preference.SetProviderCurrency("SAR");
        preference.setTRADE_NAME("مطعم السعادة");
    }

    private RecyclerView openList(int count) {
        // A new activity each time, so its list reflects current server state.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return listOf(count);
    }

    private RecyclerView listOf(int count) {
        waitUntil(() -> {
            RecyclerView list = home.findViewById(R.id.recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return home.findViewById(R.id.recycler);
    }

    private Fragment shown() {
        // Without this, a replacement that was committed but not yet run would leave the old
        // fragment in the container.
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
    }

    /** Opens the row's menu and clicks its item (0 edit, 1 additions, 2 delete). */
    private void menu(RecyclerView list, int position, int item) {
        // The overflow icon opens a popup in its own window, which clickPopupItem locates.
        row(list, position).findViewById(R.id.imageflowmenu).performClick();
        clickPopupItem(item);
    }

    @Test
    public void theProductsOfTheTokensProviderAreListed() {
        RecyclerView list = openList(2);
        View burger = row(list, 0);
        assertEquals("برجر لحم", text(burger, R.id.Name_product));
        assertEquals("وجبات", text(burger, R.id.Product_type));
        assertEquals("25", text(burger, R.id.price));
        assertEquals("برجر لحم مع البطاطس", text(burger, R.id.Product_grad));
        assertEquals("الاضافات : ٢", text(burger, R.id.addition));
        assertEquals("1", text(burger, R.id.hours));
        assertEquals("30", text(burger, R.id.time));
        assertEquals("ريال", text(burger, R.id.currency));
        assertTrue(((SwitchCompat) burger.findViewById(R.id.switchButton)).isChecked());
        assertFalse(((SwitchCompat) row(list, 1).findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void theSwitchAndDeleteReachTheServerAndTheNextListShowsThem() {
        RecyclerView list = openList(2);
        // The baseline is taken before the switch and the delete. Waiting later for the dispatcher
        // count to drop back means request queues started after this point have stopped before the
        // list is reloaded.
        long volleyThreads = volleyThreads();
        ((SwitchCompat) row(list, 1).findViewById(R.id.switchButton)).setChecked(true);
        waitForToast("تم تعديل المنتج بنجاح");

        menu(list, 0, 2);
        // The row leaves the adapter at once, before the server confirms the delete.
        assertEquals(1, list.getAdapter().getItemCount());
        waitForToast("تم مسح المنتج بنجاح!");
        waitUntil(() -> volleyThreads() <= volleyThreads);

        // The reloaded list has one product, the juice, now switched on, so both changes reached
        // the backend.
        RecyclerView next = openList(1);
        assertEquals("عصير برتقال", text(row(next, 0), R.id.Name_product));
        assertTrue(((SwitchCompat) row(next, 0).findViewById(R.id.switchButton)).isChecked());
    }

    /** The live dispatcher threads of all request queues. */
    private static long volleyThreads() {
        // getAllStackTraces covers every live thread in the JVM, so dispatchers of all Volley
        // queues are counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
    }

    @Test
    public void anEditIsSavedAndTheProductListShowsIt() {
        // Row 1 (the juice) with item 0 (edit) opens the edit screen filled from that product.
        menu(openList(2), 1, 0);
        assertTrue(shown() instanceof EditProductFragment);
        assertEquals("عصير برتقال", ((EditText) home.findViewById(R.id.meal_name)).getText().toString());
        assertEquals("0", ((EditText) home.findViewById(R.id.timeHours)).getText().toString());
        assertEquals("15", ((EditText) home.findViewById(R.id.timeMin)).getText().toString());
        Spinner categories = home.findViewById(R.id.spinner_Off);
        // The category spinner fills after a server answer, so the test waits for all three
        // entries.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        assertEquals("مشروبات", categories.getSelectedItem());

        ((EditText) home.findViewById(R.id.meal_name)).setText("عصير ليمون");
        ((EditText) home.findViewById(R.id.meal_price)).setText("9");
        ((EditText) home.findViewById(R.id.timeHours)).setText("1");
        ((EditText) home.findViewById(R.id.timeMin)).setText("5");
        // Index 2 is the category the saved product is later listed under; idling lets the
        // selection listener record it.
        categories.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // A photo is picked before saving, so the save goes through with an image.
        pickPhoto();
        home.findViewById(R.id.save).performClick();
        waitForToast("تم تعديل المنتج بنجاح");

        assertTrue(shown() instanceof ProductFragment);
        View juice = row(listOf(2), 1);
        assertEquals("عصير ليمون", text(juice, R.id.Name_product));
        assertEquals("حلويات", text(juice, R.id.Product_type));
        assertEquals("9", text(juice, R.id.price));
        assertEquals("1", text(juice, R.id.hours));
        assertEquals("5", text(juice, R.id.time));
    }

    private void pickPhoto() {
        // A picker URI without a cursor, so only its stream can be read.
        Uri image = pickerImage(home.getContentResolver(), "content://picker.example/images/9");
        home.findViewById(R.id.add_photo).performClick();
        // add_photo starts an activity for result; the test captures that request and feeds back
        // RESULT_OK with the image URI as data.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(image));
    }

    @Test
    public void anEditTheServerRefusesStaysOnTheEditScreen() {
        // Saving with an empty name is refused by the server. The toast shows the Volley error's
        // text, and the edit screen stays.
        menu(openList(2), 0, 0);
        ((EditText) home.findViewById(R.id.meal_name)).setText("");
        home.findViewById(R.id.save).performClick();
        waitForToast("com.android.volley.ClientError");
        assertTrue(shown() instanceof EditProductFragment);
    }

    @Test
    public void theAdditionsOfAProductAreListedFromTheMenuAndFromTheEditScreen() {
        RecyclerView list = openList(2);
        // Item 1 (additions) opens the options list for row 0, which has two additions.
        menu(list, 0, 1);
        assertTrue(shown() instanceof Fragment_provider_options);
        RecyclerView options = listOf(2);
        assertEquals("جبنة اضافية", text(row(options, 0), R.id.option_name));
        assertEquals("2", text(row(options, 1), R.id.option_price));

        // Back returns to the product list, so listOf(2) finds the product recycler again before
        // the edit menu is used.
        home.onBackPressed();
        menu(listOf(2), 0, 0);
        // The adds button on the edit screen opens the same additions fragment for that product.
        home.findViewById(R.id.adds).performClick();
        assertTrue(shown() instanceof Fragment_provider_options);
        assertEquals("صوص حار", text(row(listOf(2), 1), R.id.option_name));
    }

    @Test
    public void logoutClearsTheProviderAndLeavesThroughLogin() {
        openList(2);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_logout);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUT", false));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SharedPreference preference = new SharedPreference(home);
        assertEquals("", preference.getTOKEN_Provider());
        assertEquals("", preference.getTRADE_NAME());
        assertTrue(home.isFinishing());
    }
}
