/*
 * Tests order flows that cross the provider and driver homes within one test, against the same
 * backend. A change made from one activity is therefore seen when the other activity is opened.
 * Before each test, both a provider token and a driver token are stored, so either home can load.
 * openTab builds the given home, selects a bottom-navigation tab and waits for that tab's list to
 * hold the expected number of rows. The cases cover accepting orders and changing their status,
 * the contact intents toward the driver, and a reason entered by the driver appearing on the
 * provider's order.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.daltavia.freehands.Adapters.Order_Adapter;
import com.daltavia.freehands.Utils.SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTest {

    /**
     * Holds the most recently opened home; started intents are read from it.
     */
    private AppCompatActivity activity;

    @Before
    public void loggedInProviderAndDriver() {
        SharedPreference preference = new SharedPreference(RuntimeEnvironment.getApplication());
        preference.SetTOKEN_Provider("provider-token-1");
        preference.SetProviderCurrency("SAR");
        preference.setTOKEN_driver("driver-token-1");
    }

    /** Opens the activity's tab and waits for its list of count rows. */
    private RecyclerView openTab(Class<? extends AppCompatActivity> home, int tab, int count) {
        activity = Robolectric.buildActivity(home).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(tab);
        waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        return activity.findViewById(R.id.recycler);
    }

    @Test
    public void theProvidersOrdersAreListedAndAcceptAndStatusReachTheServer() {
        // The provider sees five seeded orders; row 0 is new and unaccepted.
        RecyclerView orders = openTab(MainActivity.class, R.id.navigation_orders, 5);
        View fresh = row(orders, 0);
        assertEquals("برجر لحم", text(fresh, R.id.productName));
        assertEquals("\u0640\u0640\u0640\u0640", text(fresh, R.id.offerName));
        assertEquals("45", text(fresh, R.id.total));
        assertEquals("ريال", text(fresh, R.id.currency));
        // The new order shows the cash marker and hides linear1, while the handed-over order in
        // row 1 shows visa and the driver's name.
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.cash).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.linear1).getVisibility());
        View handed = row(orders, 1);
        assertEquals(View.VISIBLE, handed.findViewById(R.id.visa).getVisibility());
        assertEquals("خالد سعيد", text(handed, R.id.DriverName));
        assertEquals("تم التوصيل", text(row(orders, 3), R.id.txtStReason));

        // After accept, the order at row 0 becomes confirmed; the reopened list below shows it
        // without the accept button.
        row(orders, 0).findViewById(R.id.accept).performClick();
        waitForToast("تم تأكيد الطلـب");
        // Both row views are captured before either submit, so the clicks act on these holders.
        View confirmed = row(orders, 4);
        View preparing = row(orders, 2);
        ((Spinner) preparing.findViewById(R.id.spinner_Off)).setSelection(2);
        // Idling lets the spinner's selection listener run before submit reads the chosen status.
        shadowOf(Looper.getMainLooper()).idle();
        preparing.findViewById(R.id.submit).performClick();
        waitForToast("تم تعديل حالة الطلـب بنجاح !");
        // Both submits show the same toast text; without the reset, the second waitForToast would
        // return at once on the first toast.
        ShadowToast.reset();
        // Row 4 is submitted with its current selection, so its status stays confirmed.
        confirmed.findViewById(R.id.submit).performClick();
        waitForToast("تم تعديل حالة الطلـب بنجاح !");

        // A new MainActivity reloads from the server, proving the accept and both status changes
        // were stored.
        RecyclerView next = openTab(MainActivity.class, R.id.navigation_orders, 5);
        assertEquals(View.GONE, row(next, 0).findViewById(R.id.accept).getVisibility());
        assertEquals("تم التأكيد", ((Spinner) row(next, 0).findViewById(R.id.spinner_Off)).getSelectedItem());
        assertEquals("انتهى", ((Spinner) row(next, 2).findViewById(R.id.spinner_Off)).getSelectedItem());
        assertEquals("تم التأكيد", ((Spinner) row(next, 4).findViewById(R.id.spinner_Off)).getSelectedItem());
    }

    @Test
    public void theCallAndWhatsAppIconsReachTheDriver() {
        // Row 1 is the order handed to the driver, so its icons target the driver's number.
        View handed = row(openTab(MainActivity.class, R.id.navigation_orders, 5), 1);
        handed.findViewById(R.id.imgPhone1).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The phone icon uses ACTION_DIAL, which opens the dialer without placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0559876543", call.getDataString());
        handed.findViewById(R.id.imgwhats1).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=0559876543", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aReasonGivenByTheDriverShowsOnTheProvidersOrder() {
        // The reason is saved from the driver's first history row and is expected on the
        // provider's second order row.
        View handed = row(openTab(DriverActivity.class, R.id.navigation_history, 3), 0);
        handed.findViewById(R.id.Noactive).performClick();
        ((EditText) handed.findViewById(R.id.txtreason)).setText("المتجر مغلق");
        handed.findViewById(R.id.SaveReason).performClick();
        waitForToast("تم ارسال السـبب بنجاح !");

        View order = row(openTab(MainActivity.class, R.id.navigation_orders, 5), 1);
        assertEquals(View.VISIBLE, order.findViewById(R.id.txtReason).getVisibility());
        assertEquals("المتجر مغلق", text(order, R.id.txtReason));
        assertTrue(order.findViewById(R.id.tvtReason).isShown());

        // A detached holder is bound to row 1, which has a reason and no accept button, and then
        // to row 0. Row 0 must show accept again and hide the spinner and reason, so binding
        // clears state left by the earlier row.
        RecyclerView list = activity.findViewById(R.id.recycler);
        Order_Adapter adapter = (Order_Adapter) list.getAdapter();
        Order_Adapter.Main recycled = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(recycled, 1);
        adapter.onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.accept).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.spinner_Off).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.txtReason).getVisibility());
    }
}
