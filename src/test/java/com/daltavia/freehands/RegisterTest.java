/*
 * Runs the Register screen under Robolectric against the backend held in AppTest's `backend`
 * field, one flow per test. Each test sets `register`, usually through open(), fills the form with
 * typed text, and answers the location and image pickers by handing results back through the
 * activity's shadow. HostGeocoder replaces Geocoder for these tests, so any picked point except
 * (0, 0) shows a fixed Riyadh address in the location field. A successful registration is checked
 * three ways: by the next activity started, by the token stored in SharedPreference, and by
 * logging in through Login, which must store that same token.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.daltavia.freehands.Utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = RegisterTest.HostGeocoder.class)
public class RegisterTest extends AppTest {

    /** The host's Geocoder, answering with one address, and none at sea (0, 0). */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Only getFromLocation is replaced; maxResults is ignored, and at most one address comes
         * back.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Exact comparison, so only the point (0.0, 0.0) gives an empty list; the test that
            // picks it expects the place's name to stay in the field.
            if (latitude == 0 && longitude == 0) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "شارع التحلية، الرياض");
            address.setLocality("الرياض");
            address.setCountryName("السعودية");
            return Collections.singletonList(address);
        }
    }

    /**
     * Set by open() or by a test that builds the screen directly; every helper below reads it, so
     * each must run after one of those.
     */
    private Register register;

    /**
     * Returns only once the company spinner's adapter holds exactly two entries; with any other
     * count the wait does not succeed.
     */
    private Register open() {
        register = Robolectric.buildActivity(Register.class).setup().get();
        Spinner companies = register.findViewById(R.id.spinner_Company);
        waitUntil(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        return register;
    }

    /**
     * Casts without checking, so an id that is not an EditText throws ClassCastException.
     */
    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    /**
     * Fills the fields shared by the provider and driver forms and ticks the terms box; password
     * and confirmation match, so the mismatch check has to overwrite the confirmation afterwards.
     */
    private void fillCommonFields(String email) {
        type(R.id.Edt_firstname, "منى");
        type(R.id.Edt_lastname, "يوسف");
        type(R.id.e_mail, email);
        type(R.id.password, "secret1");
        type(R.id.confirmpassword, "secret1");
        type(R.id.mobile, "0500000001");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
    }

    /** Taps the view, and hands its picker's answer back as the host's picker would. */
    private void pick(int id, Intent answer) {
        // The click starts the picker for a result, and Robolectric records that start in two
        // queues, for-result and plain.
        register.findViewById(id).performClick();
        // Taking the intent from the for-result queue lets receiveResult find its request code.
        Intent asked = shadowOf(register).getNextStartedActivityForResult().intent;
        // Drains the same start from the plain queue, so startedActivity() later sees only what
        // the screen starts after registering, and the null check after a refused registration
        // holds.
        shadowOf(register).getNextStartedActivity();
        shadowOf(register).receiveResult(asked, Activity.RESULT_OK, answer);
    }

    private void pickImage(int id) {
        // The data URI comes from AppTest's galleryImage for this view id.
        pick(id, new Intent().setData(galleryImage(register.getContentResolver(), id)));
    }

    private void pickPlace() {
        // (24.69, 46.68) is not (0, 0), so HostGeocoder answers its address, and the field then
        // shows the street line rather than the name "العليا", as the first test asserts.
        pick(R.id.location, new Intent().putExtra("name", "العليا").putExtra("latitude", 24.69).putExtra("longitude", 46.68));
    }

    /**
     * Waits until some start is recorded, then consumes it; since pick() drains the picker starts,
     * this is the screen started by the action under test.
     */
    private String startedActivity() {
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        return shadowOf(register).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in through the Login screen and answers the token that it stored. */
    private String logIn(boolean driver, String name, String password) {
        // A fresh Login activity, separate from `register`.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Clicking jel switches Login to the driver form, which takes an email instead of a trade
        // name and has its own button.
        if (driver) {
            login.findViewById(R.id.jel).performClick();
        }
        ((EditText) login.findViewById(driver ? R.id.edt_mail : R.id.ed_tradename)).setText(name);
        ((EditText) login.findViewById(R.id.ed_passwoed)).setText(password);
        login.findViewById(driver ? R.id.loginDriver : R.id.login).performClick();
        // A started activity marks the end of the login, so the token is read only after it has
        // been stored.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        SharedPreference preference = new SharedPreference(login);
        // Reads the driver or the provider token from the preferences, to match the account kind.
        return driver ? preference.getTOKEN_driver() : preference.getTOKEN_Provider();
    }

    @Test
    public void providerRegistrationOpensTheProviderHomeAndTheAccountThenLogsIn() {
        open();
        fillCommonFields("new-shop@example.com");
        type(R.id.ed_togary, "مخبز الفجر");
        pickPlace();
        // The geocoded street line, not the picked place's name, is what the field shows.
        assertEquals("شارع التحلية، الرياض", text(register.getWindow().getDecorView(), R.id.location));
        pickImage(R.id.img_id);
        pickImage(R.id.img_user);
        register.findViewById(R.id.register).performClick();

        assertEquals(MainActivity.class.getName(), startedActivity());
        String token = new SharedPreference(register).getTOKEN_Provider();
        // Registration must store a non-empty token.
        assertNotEquals("", token);
        assertEquals("مخبز الفجر", new SharedPreference(register).getTRADE_NAME());
        // Logging in with the same trade name and password must store the token that registration
        // stored.
        assertEquals(token, logIn(false, "مخبز الفجر", "secret1"));
    }

    @Test
    public void withTheKnownNumberAskedForTheProviderRegistersWithIt() {
        // Set before open() so that the screen's check at creation already gets the active answer.
        backend.setKnownNumber(true);
        open();
        // isActive is a string field; the known-number field is checked only once it reads "true".
        waitUntil(() -> "true".equals(register.isActive));
        assertEquals(View.VISIBLE, register.findViewById(R.id.known_number).getVisibility());
        fillCommonFields("known-shop@example.com");
        type(R.id.ed_togary, "مقهى الواحة");
        type(R.id.known_number, "0500000009");
        // At (0, 0) HostGeocoder returns no address, so the field keeps the place name "عرض
        // البحر".
        pick(R.id.location, new Intent().putExtra("name", "عرض البحر").putExtra("latitude", 0.0).putExtra("longitude", 0.0));
        assertEquals("عرض البحر", text(register.getWindow().getDecorView(), R.id.location));
        // A second pick replaces the first and gives the registration a geocoded location.
        pickPlace();
        pickImage(R.id.img_id);
        pickImage(R.id.img_user);
        register.findViewById(R.id.register).performClick();
        assertEquals(MainActivity.class.getName(), startedActivity());
    }

    @Test
    public void driverRegistrationSendsTheChosenCompanyAndTheAccountThenLogsIn() {
        open();
        // Switching to the driver form shows the company spinner.
        register.findViewById(R.id.jel).performClick();
        Spinner companies = register.findViewById(R.id.spinner_Company);
        assertEquals(View.VISIBLE, companies.getVisibility());
        // Selection is made only after the spinner has laid out its children.
        waitUntil(() -> companies.getChildCount() > 0);
        companies.setSelection(1);
        // Selecting the second entry must set itemID to "2"; the test waits until it does.
        waitUntil(() -> "2".equals(register.itemID));
        fillCommonFields("new-driver@example.com");
        pickPlace();
        pickImage(R.id.img_driver);
        pickImage(R.id.img_licence);
        pickImage(R.id.img_licence_car);
        // The driver form registers through its own button.
        register.findViewById(R.id.register_driver).performClick();

        assertEquals(DriverActivity.class.getName(), startedActivity());
        String token = new SharedPreference(register).getTOKEN_driver();
        assertNotEquals("", token);
        // Drivers log in by email, so the registered address is passed as the name.
        assertEquals(token, logIn(true, "new-driver@example.com", "secret1"));
    }

    @Test
    public void eachCheckAnswersWithItsToastInTheCodesOrder() {
        open();
        // With every field empty the terms toast comes first, so the terms box is checked before
        // any field.
        register.findViewById(R.id.register).performClick();
        waitForToast("من فضلك تابع الشروط والاحكام اولا !");

        fillCommonFields("shop@example.com");
        // The trade name is missing and the confirmation differs; the trade-name toast comes
        // first, so it is checked before the passwords.
        type(R.id.confirmpassword, "other12");
        register.findViewById(R.id.register).performClick();
        waitForToast("من فضلك ادخل الاسم التجارى !");

        type(R.id.ed_togary, "مطعم آخر");
        register.findViewById(R.id.register).performClick();
        waitForToast("كلمتين المرور غير متطابقين !");

        type(R.id.confirmpassword, "secret1");
        register.findViewById(R.id.register).performClick();
        waitForToast("من فضلك ادخل الموقع اولا !");

        pickPlace();
        register.findViewById(R.id.register).performClick();
        waitForToast("من فضلك ادخل صورة الهوية اولا !");

        pickImage(R.id.img_id);
        pickImage(R.id.img_user);
        register.findViewById(R.id.register).performClick();
        // The server's refusal body is shown verbatim as the toast, so this email must already be
        // registered in the backend's data.
        waitForToast("{\"Message\":\"البريد الالكترونى مسجل من قبل\"}");
        // Nothing was started after the refused registration; the picker starts were drained by
        // pick().
        assertNull(shadowOf(register).getNextStartedActivity());

        // With the server stopped, the same tap gives the connection-error toast instead of a
        // server message.
        backend.stop();
        register.findViewById(R.id.register).performClick();
        waitForToast("connectionError");
    }

    @Test
    public void theTermsLinkOpensTheProvidersOrTheDriversPage() {
        open();
        // In provider mode, which is the default, the link shows the providers' page.
        register.findViewById(R.id.privacy).performClick();
        assertEquals("file:///android_asset/FlatTire.html", shownPage());

        // After switching to the driver form, the same link loads the drivers' page.
        register.findViewById(R.id.jel).performClick();
        register.findViewById(R.id.privacy).performClick();
        assertEquals("file:///android_asset/policy_driver.html", shownPage());
    }

    /**
     * Looks for the WebView in the most recently shown dialog and returns the last URL loaded into
     * it.
     */
    private static String shownPage() {
        WebView page = (WebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void offlineTheScreenGoesBackToLogin() {
        // No active network is set before the activity is built, so the screen sees itself offline
        // from creation; it is built directly rather than through open(), which waits for the
        // company list.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        register = Robolectric.buildActivity(Register.class).setup().get();
        waitForToast("تأكد من الاتصال بالانترنت !");
        assertEquals(Login.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Besides starting Login, the screen finishes itself.
        assertTrue(register.isFinishing());
    }

    @Test
    public void haveAnAccountOpensLogin() {
        open();
        register.findViewById(R.id.have_account).performClick();
        assertEquals(Login.class.getName(), startedActivity());
    }
}
