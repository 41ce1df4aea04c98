/*
 * Signs in either a service provider, by trade name, or a driver, by email, with one password
 * field shared by both modes. A JellyToggleButton and two text labels switch which inputs and
 * buttons are visible, and the login button shown for the current mode checks for empty input
 * before posting the credentials with Volley. On success the JSON reply's fields are copied into
 * SharedPreference and the matching home activity is opened. Failures become toasts, and
 * parseVolleyError reads a "Message" field from server error bodies. The public static
 * flag_car_owner records which label was tapped last and outlives this instance.
 */
package com.daltavia.freehands;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.nightonke.jellytogglebutton.State;
import com.daltavia.freehands.Dialogs.LoadingDialog;
import com.daltavia.freehands.Fragments.Fragment_forgetPass;
import com.daltavia.freehands.Fragments.Fragmet_forgetPass_Driver;
import com.daltavia.freehands.Utils.SharedPreference;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener {

    Button register, login, loginDriver;


    SharedPreference preference;
    /**
     * Set to true by both animation methods before the label handlers test it, so those tests
     * always pass once a label has been tapped.
     */
    Boolean flag;

    /**
     * True after the car owner label is tapped, false after the user label; init resets it to
     * false on each onCreate. The toggle button does not change it.
     */
    public static Boolean flag_car_owner;
    TextView txt_forgetpassword;
    TextView Txt_user, Txt_car_owner, Txt_have_account, forgetPassDriver;
    JellyToggleButton jelly;
    /**
     * Set together with flag_car_owner in onClick, but per instance rather than static.
     */
    boolean flag_type;
    /**
     * ed_tradename is read for provider login and edt_mail for driver login, while password serves
     * both; edt_driver_name is hidden in every layout state set below.
     */
    EditText edt_mail, ed_tradename, edt_driver_name, password;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the soft keyboard closed when the screen opens, even if an EditText takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        change_lang();

        // init runs before the LOGOUT check, so the views are wired even when the activity is
        // about to close.
        init();


        // An intent carrying LOGOUT=true closes this screen right after it is created; a normal
        // launch lacks the extra, defaults to false and stays open.
        if (getIntent().getBooleanExtra("LOGOUT", false)){
            finish();
        }
    }

    /**
     * Resets both flags, binds the views and registers this activity as the click handler for
     * seven of them, which onClick tells apart by view id.
     */
    private void init() {
        flag = false;
        flag_car_owner = false;

        preference = new SharedPreference(this);
        edt_mail = findViewById(R.id.edt_mail);
        Txt_car_owner = findViewById(R.id.txt_car_owner);
        Txt_user = findViewById(R.id.txt_user);


        register = findViewById(R.id.register);
        login = findViewById(R.id.login);
        loginDriver = findViewById(R.id.loginDriver);
        txt_forgetpassword = findViewById(R.id.forget_password);
        forgetPassDriver = findViewById(R.id.forget_passwordDriver);

        ed_tradename = findViewById(R.id.ed_tradename);
        password = findViewById(R.id.ed_passwoed);

        edt_driver_name = findViewById(R.id.ed_drivername);

        Txt_have_account = findViewById(R.id.have_account_family);
        register.setOnClickListener(this);
        Txt_user.setOnClickListener(this);
        Txt_car_owner.setOnClickListener(this);
        login.setOnClickListener(this);
        loginDriver.setOnClickListener(this);
        txt_forgetpassword.setOnClickListener(this);
        forgetPassDriver.setOnClickListener(this);

        jelly = findViewById(R.id.jel);

        // Reacts only when the toggle settles in the LEFT or RIGHT state; any other state, such as
        // while it is being dragged, leaves the layout as it is.
        jelly.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override


            public void onStateChange(float process, State state, JellyToggleButton jtb) {
                // LEFT is provider mode: trade name, provider login, provider forgot-password link
                // and register are shown, and the email field and driver controls are hidden.
                if (state.equals(State.LEFT)) {
                    Toast.makeText(Login.this, "مقدم", Toast.LENGTH_SHORT).show();


                    edt_driver_name.setVisibility(View.GONE);
                    ed_tradename.setVisibility(View.VISIBLE);
                    register.setVisibility(View.VISIBLE);
                    txt_forgetpassword.setVisibility(View.VISIBLE);
                    forgetPassDriver.setVisibility(View.GONE);
                    Txt_have_account.setVisibility(View.GONE);
                    edt_mail.setVisibility(View.GONE);
                    Txt_user.setTextColor(getResources().getColor(R.color.white));
                    Txt_car_owner.setTextColor(getResources().getColor(R.color.colorPrimary));
                    loginDriver.setVisibility(View.GONE);
                    login.setVisibility(View.VISIBLE);
                } else if (state.equals(State.RIGHT)) {

                    // RIGHT is driver mode: the email field, driver login and driver
                    // forgot-password link are shown, and the trade name and provider controls are
                    // hidden.
                    Toast.makeText(Login.this, "سائق", Toast.LENGTH_SHORT).show();

                    Txt_user.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Txt_car_owner.setTextColor(getResources().getColor(R.color.white));
                    edt_driver_name.setVisibility(View.GONE);
                    edt_mail.setVisibility(View.VISIBLE);
                    ed_tradename.setVisibility(View.GONE);
                    txt_forgetpassword.setVisibility(View.GONE);
                    forgetPassDriver.setVisibility(View.VISIBLE);
                    register.setVisibility(View.VISIBLE);
                    Txt_have_account.setVisibility(View.GONE);
                    loginDriver.setVisibility(View.VISIBLE);
                    login.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Both forgot-password screens are added on top of the login layout rather than
            // replacing it, and each is pushed to the support back stack under its class name.
            case R.id.forget_password:
                Fragment_forgetPass fragment_forgetPass = new Fragment_forgetPass();
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentcontainer, fragment_forgetPass).addToBackStack(fragment_forgetPass.getClass().getName()).commit();
                break;

            case R.id.forget_passwordDriver:
                Fragmet_forgetPass_Driver fragmet_forgetPass_driver = new Fragmet_forgetPass_Driver();
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentcontainer, fragmet_forgetPass_driver).addToBackStack(fragmet_forgetPass_driver.getClass().getName()).commit();
                break;


            // Slides the oval left, then sets a driver layout that differs from the toggle's RIGHT
            // branch: register is hidden and the have-account text is shown.
            case R.id.txt_car_owner:
                flag_type = true;
                flag_car_owner = true;
                Toast.makeText(getApplicationContext(), "car", Toast.LENGTH_SHORT).show();
                RunAnimationleft();
                if (flag) {
                    Txt_user.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Txt_car_owner.setTextColor(getResources().getColor(R.color.white));
                    edt_driver_name.setVisibility(View.GONE);
                    edt_mail.setVisibility(View.VISIBLE);
                    ed_tradename.setVisibility(View.GONE);
                    txt_forgetpassword.setVisibility(View.GONE);
                    register.setVisibility(View.GONE);
                    Txt_have_account.setVisibility(View.VISIBLE);
                    loginDriver.setVisibility(View.VISIBLE);
                    login.setVisibility(View.GONE);
                }
                break;
            // Slides the oval back and sets the provider layout, the same as the toggle's LEFT
            // branch except that forgetPassDriver's visibility is left unchanged.
            case R.id.txt_user:
                flag_type = false;
                flag_car_owner = false;
                Toast.makeText(getApplicationContext(), "user", Toast.LENGTH_SHORT).show();
                RunAnimationRight();
                if (flag) {
                    edt_driver_name.setVisibility(View.GONE);
                    ed_tradename.setVisibility(View.VISIBLE);
                    register.setVisibility(View.VISIBLE);
                    txt_forgetpassword.setVisibility(View.VISIBLE);
                    Txt_have_account.setVisibility(View.GONE);
                    edt_mail.setVisibility(View.GONE);
                    Txt_user.setTextColor(getResources().getColor(R.color.white));
                    Txt_car_owner.setTextColor(getResources().getColor(R.color.colorPrimary));
                    loginDriver.setVisibility(View.GONE);
                    login.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.register:
                Intent intent = new Intent(this, Register.class);
                startActivity(intent);
                break;

            // Checks the trade name first and then the password, and the first empty one shows its
            // toast. The request is sent only when both are non-empty; text made only of spaces
            // counts as non-empty.
            case R.id.login:

                if (ed_tradename.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "من فضلك ادخل الاسم التجارى", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "من فضلك ادخل كلمه المرور", Toast.LENGTH_SHORT).show();
                } else {
                    Loginprovider();
                }

                break;


            // Same checks as provider login, with the email in place of the trade name.
            case R.id.loginDriver:

                if (edt_mail.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "من فضلك ادخل الايميل المستخدم", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "من فضلك ادخل كلمه المرور", Toast.LENGTH_SHORT).show();
                } else {
                    LoginDriver();
                }

                break;

        }
    }

    /**
     * Animates toggle_oval over 500 ms to a horizontal offset of -238 pixels from its laid-out
     * position. The colors set here are then overwritten inside the if (flag) block in onClick.
     */
    private void RunAnimationleft() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(findViewById(R.id.toggle_oval), "translationX", -238);
        animation.setDuration(500);
        animation.start();
        Txt_car_owner.setTextColor(Color.WHITE);
        Txt_user.setTextColor(Color.BLACK);

        flag = true;
    }

    /**
     * Moves the oval to an offset of 1 pixel, which is almost its resting position of 0.
     */
    private void RunAnimationRight() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(findViewById(R.id.toggle_oval), "translationX", 1);
        animation.setDuration(500);
        animation.start();
        Txt_user.setTextColor(Color.BLACK);
        Txt_car_owner.setTextColor(Color.WHITE);
        flag = true;
    }

    public void Loginprovider() {
        // The dialog is dismissed first in both the success and the error listener, so it closes
        // whatever the outcome.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // A new queue is made for each attempt; the finished listener stops it once this single
        // request completes, whether it succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://backend.example/api/Manager/Provider_Login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();

                        // getString throws JSONException when a key is missing, so a reply without
                        // any one field shows the toast and skips navigation. Fields saved before
                        // the missing key stay stored; for example, if "Location" is absent, ID
                        // through Email are written and Location through Currency are not.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            preference.setID_USER_Provider(jsonObject.getString("ID"));
                            preference.SetRATE(jsonObject.getString("Rate"));
                            preference.SetTOKEN_Provider(jsonObject.getString("Token"));
                            preference.setFIRSTNAME_PROVIDER(jsonObject.getString("FirstName"));
                            preference.setLASTNAME_PROVIDER(jsonObject.getString("LastName"));
                            preference.setTRADE_NAME(jsonObject.getString("TradeName"));
                            preference.setEMAIL_PROVIDER(jsonObject.getString("Email"));
                            preference.setLOCATION(jsonObject.getString("Location"));
                            preference.setPHONE_PROVIDER(jsonObject.getString("Phone"));
                            preference.setIMAGE_USER_Provider(jsonObject.getString("Photo"));
                            preference.SetDiscount(jsonObject.getString("Discount"));
                            preference.SetIsAvaiable(jsonObject.getString("IsAvaiable"));
                            preference.SetProviderCurrency(jsonObject.getString("Currency"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "من فضلك تأكد من بياناتك !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // finish() removes the login screen, so pressing back in MainActivity does
                        // not return here.
                        Intent intent = new Intent(Login.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }


                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // NoConnectionError is a subclass of NetworkError in Volley, so it has to
                        // be tested before NetworkError to keep its own branch. Provider login has
                        // no AuthFailureError branch, so that error ends in the final generic
                        // toast.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Log.e("Volley", "خطأ فى الاتصال بالانترنت !");
                            Toast.makeText(getApplicationContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Log.e("Volley", "ServerError");
                            parseVolleyError(error);
                        } else if (error instanceof NetworkError) {
                            Log.e("Volley", "خطأ فى الاتصال بالانترنت !");
                            Toast.makeText(getApplicationContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            parseVolleyError(error);
                        } else {
                            Toast.makeText(getApplicationContext(), "من فضلك تأكد من بياناتك !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Volley sends these pairs as a form-encoded POST body; the fields are read when the
            // request is built for sending, not when login was tapped.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("TradeName", ed_tradename.getText().toString());
                params.put("Password", password.getText().toString());

                return params;
            }
        };
        // Allows 10 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }

    /**
     * Decodes the raw error body as UTF-8 and expects a JSON object with a "Message" string, which
     * is shown for a long duration. A body that is not JSON, or one without that key, shows the
     * generic credentials toast instead. UTF-8 is always supported, so the
     * UnsupportedEncodingException catch is not reached in practice.
     */
    public void parseVolleyError(VolleyError error) {
        String responseBody = null;
        try {
            responseBody = new String(error.networkResponse.data, "utf-8");
            JSONObject jsonObject = new JSONObject(responseBody);
            String message = jsonObject.getString("Message");
            Toast.makeText(this, message + "", Toast.LENGTH_LONG).show();

        } catch (JSONException e) {
            Toast.makeText(this, "من فضلك تأكد من بياناتك !", Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException error1) {
        }
    }

    /**
     * Pops one entry from the framework fragment manager when it has any; otherwise the default
     * back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Same request flow as Loginprovider, but posts the email and password to the driver endpoint
     * and stores driver fields.
     */
    public void LoginDriver() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://backend.example/api/Manager/Driver_Login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dialog.dismiss();

                        // Any of the seven keys missing makes getString throw, which shows the
                        // toast and skips navigation; fields written before the missing key remain
                        // saved.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            preference.setEMAIL_driver(jsonObject.getString("Email"));
                            preference.setPHONE_driver(jsonObject.getString("Phone"));
                            preference.setIMAGE_USER_driver(jsonObject.getString("Photo"));
                            preference.setTOKEN_driver(jsonObject.getString("Token"));
                            preference.setFIRSTNAME_driver(jsonObject.getString("FirstName"));
                            preference.setLASTNAME_driver(jsonObject.getString("LastName"));
                            preference.setID_USER_driver(jsonObject.getString("ID"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "من فضلك تأكد من بياناتك !", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Login is not finished here, so it stays beneath DriverActivity in the
                        // task's back stack.
                        Intent intent = new Intent(Login.this, DriverActivity.class);
                        startActivity(intent);
                    }


                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getApplicationContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Log.e("Volley", "خطأ فى الاتصال بالانترنت !");
                            Toast.makeText(getApplicationContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Log.e("Volley", "AuthFailureError");
                            parseVolleyError(error);
                        } else if (error instanceof ServerError) {
                            Log.e("Volley", "ServerError");
                            parseVolleyError(error);
                        } else if (error instanceof NetworkError) {
                            Log.e("Volley", "خطأ فى الاتصال بالانترنت !");
                            Toast.makeText(getApplicationContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            parseVolleyError(error);
                        } else {
                            Toast.makeText(getApplicationContext(), "من فضلك تأكد من بياناتك !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                // The email field is the only identifier sent for drivers; the trade name field is
                // not used in this mode.
                params.put("Email", edt_mail.getText().toString());
                params.put("Password", password.getText().toString());

                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }


    /**
     * Same as DriverActivity.change_lang: it sets the process default locale and updates the
     * application resources to Arabic.
     */
    public void change_lang() {
        Locale locale = new Locale("ar");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null
        );
    }
}
