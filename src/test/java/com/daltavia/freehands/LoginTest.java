/*
 * Tests the Login screen against the seeded backend. The cases are provider login, switching to
 * the driver form and logging in there, input validation and a refused password, the
 * forgot-password screen for both account kinds, the register link, and an immediate finish when
 * the screen is started with LOGOUT. type fills an EditText by id. waitForStartedActivity polls
 * because a successful login starts the next screen only after the server answers.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daltavia.freehands.Utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    private final Login login = Robolectric.buildActivity(Login.class).setup().get();

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private Intent waitForStartedActivity() {
        // peekNextStartedActivity does not remove the intent, so the get that follows still
        // returns it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void providerLoginStoresTheServersProfileAndOpensTheProviderHome() {
        type(R.id.ed_tradename, "مطعم السعادة");
        type(R.id.ed_passwoed, "123456");
        login.findViewById(R.id.login).performClick();

        // A provider login opens MainActivity and finishes the login screen.
        assertEquals(MainActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        SharedPreference preference = new SharedPreference(login);
        // The token, user id, name, currency and discount come from the server's answer, not from
        // the typed fields.
        assertEquals("provider-token-1", preference.getTOKEN_Provider());
        assertEquals("1", preference.getID_USER_Provider());
        assertEquals("أحمد", preference.getFIRSTNAME_PROVIDER());
        assertEquals("SAR", preference.getProviderCurrency());
        assertEquals("10", preference.getDiscount());
        assertTrue(preference.getIMAGE_USER_Provider().startsWith("https://backend.example/photos/"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void driverLoginThroughTheJellyToggleOpensTheDriverHome() {
        // The jel toggle switches to the driver form, which shows loginDriver.
        login.findViewById(R.id.jel).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginDriver).getVisibility());
        type(R.id.edt_mail, "driver@example.com");
        // The provider and driver forms share the same password field id.
        type(R.id.ed_passwoed, "123456");
        login.findViewById(R.id.loginDriver).performClick();

        assertEquals(DriverActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertEquals("driver-token-1", new SharedPreference(login).getTOKEN_driver());
    }

    @Test
    public void theDriverLabelSwitchesToTheDriverFormAndBack() {
        // The driver label switches forms on its own, and the user label switches back. Each
        // switch flips which fields and button are visible.
        login.findViewById(R.id.txt_car_owner).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_mail).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginDriver).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login).getVisibility());

        login.findViewById(R.id.txt_user).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_tradename).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginDriver).getVisibility());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedWithTheirMessages() {
        // Each click reports the first condition that fails, in this order: trade name missing,
        // password missing, then the server refusing the password.
        login.findViewById(R.id.login).performClick();
        waitForToast("من فضلك ادخل الاسم التجارى");

        type(R.id.ed_tradename, "مطعم السعادة");
        login.findViewById(R.id.login).performClick();
        waitForToast("من فضلك ادخل كلمه المرور");

        type(R.id.ed_passwoed, "000000");
        login.findViewById(R.id.login).performClick();
        waitForToast("كلمة المرور غير صحيحة");
        // A refused login starts no activity and leaves the provider token empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new SharedPreference(login).getTOKEN_Provider());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswerAndBackClosesIt() {
        login.findViewById(R.id.forget_password).performClick();
        // The forgot-password view appears through the looper, so the test waits for its mail
        // field.
        waitUntil(() -> login.findViewById(R.id.forget_mail) != null);
        // An empty address is refused with a local message.
        login.findViewById(R.id.send).performClick();
        waitForToast("من فضلك ادخل البريد الالكترونى");

        ((EditText) login.findViewById(R.id.forget_mail)).setText("nobody@example.com");
        login.findViewById(R.id.send).performClick();
        waitForToast("البريد الالكترونى غير مسجل");

        ((EditText) login.findViewById(R.id.forget_mail)).setText("shop@example.com");
        login.findViewById(R.id.send).performClick();
        waitForToast("تم ارسال كلمة المرور الى بريدك الالكترونى");

        // Back removes the forgot-password screen and leaves the login form shown.
        login.onBackPressed();
        waitUntil(() -> login.findViewById(R.id.forget_mail) == null);
        assertTrue(login.findViewById(R.id.ed_tradename).isShown());
    }

    @Test
    public void theDriversForgotPasswordAsksTheDriverAccounts() {
        // After the toggle, the driver's forgot link checks driver accounts, so the address
        // accepted for providers in the test above is reported as unregistered here.
        login.findViewById(R.id.jel).performClick();
        login.findViewById(R.id.forget_passwordDriver).performClick();
        waitUntil(() -> login.findViewById(R.id.forget_mail) != null);
        ((EditText) login.findViewById(R.id.forget_mail)).setText("shop@example.com");
        login.findViewById(R.id.send).performClick();
        waitForToast("البريد الالكترونى غير مسجل");

        ((EditText) login.findViewById(R.id.forget_mail)).setText("driver@example.com");
        login.findViewById(R.id.send).performClick();
        waitForToast("تم ارسال كلمة المرور الى بريدك الالكترونى");
    }

    @Test
    public void registerOpensTheRegisterScreen() {
        login.findViewById(R.id.register).performClick();
        // The register link starts its screen synchronously, so no wait is needed.
        assertEquals(Register.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginStartedWithLogoutFinishesAtOnce() {
        // With LOGOUT set, the screen finishes during setup. The logout flows in the driver and
        // provider tests start Login this way.
        Login exit = Robolectric.buildActivity(Login.class, new Intent().putExtra("LOGOUT", true)).setup().get();
        assertTrue(exit.isFinishing());
    }
}
