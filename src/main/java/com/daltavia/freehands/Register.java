/*
 * Runs a sign-up screen that registers either a service provider or a driver through multipart
 * uploads to a web API. onCreate queues a POST whose reply sets isActive and may hide the
 * known-number field, wires the views in init, loads the company list into the spinner when a
 * Wi-Fi or mobile network is active (otherwise it returns to Login), and then switches resources
 * to Arabic. The jelly toggle and the two title texts swap which form section, register button and
 * privacy page are shown. Picked images come back through onActivityResult as Base64 JPEG strings
 * in picPath to picPath5, and the place picker fills latitude, longitude, city, country and the
 * location text. A register tap validates the fields in a fixed order and calls Registerprovider,
 * RegisterproviderNoKnown or RegisterDriver, whose success stores the returned profile in
 * SharedPreference and opens the next screen.
 */
package com.daltavia.freehands;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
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
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.nightonke.jellytogglebutton.State;
import com.daltavia.freehands.Dialogs.LoadingDialog;
import com.daltavia.freehands.Models.CompanyModel;
import com.daltavia.freehands.Utils.SharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements View.OnClickListener {
    TextView have_account,Txt_car_owner,Txt_user,location ;
    LinearLayout driver_layout,provider_layout;
    FrameLayout frame_driver;
    /**
     * Set to true by a tap on txt_car_owner, and to false by init or a tap on txt_user. Because it
     * is public and static, it keeps the last choice beyond this instance and can be read without
     * a Register reference.
     */
    public static Boolean flag_car_owner;
    /**
     * Starts false in init and is set to true by both RunAnimation methods. onClick calls one of
     * them just before testing this flag, so the layout switch in onClick runs on every tap,
     * including the first.
     */
    Boolean flag;
    Button Btn_register,Btn_register_driver;
    ImageView img_driver,img_id,img_license_car,img_user,img_license;
    EditText mobile,Knownnumber,ed_madeena,ed_togary;
    EditText edt_firstname,edt_lastname,E_mail,Password,confirmpassword,cartype;
    SharedPreference preference;
    /**
     * addimagefile to addimagefile5 are assigned in onActivityResult, one per image request code,
     * from the name that getFileNameFromURI returns for the picked URI.
     */
    File addimagefile,file,file2,addimagefile2,file3,file4,file5,addimagefile3,addimagefile4,addimagefile5;
    /**
     * Each request code ties a picker to its result. 1001 is img_id to picPath, 1002 is img_user
     * to picPath2, 1003 is img_driver to picPath3, 1004 is img_licence to picPath4, and 1005 is
     * img_licence_car to picPath5.
     */
    private static final int PICK_IMAGE = 1001;
    private static final int PICK_IMAGE2 = 1002;
    private static final int PICK_IMAGE3 = 1003;
    private static final int PICK_IMAGE4 = 1004;
    private static final int PICK_IMAGE5 = 1005;
    Uri fileUri;
    /**
     * Kept apart from the 1001 to 1005 image codes, so that onActivityResult can tell a place
     * result from an image result.
     */
    int PLACE_PICKER_REQUEST = 102;
    /**
     * picPath to picPath5 start as "" and hold Base64 JPEG text once a pick succeeds, and the
     * register checks treat "" as no picture yet. isActive stays null until the known-number reply
     * sets it. Currency is fixed in init, and city and country stay null until a geocoder lookup
     * finds an address.
     */
    String picPath = "",isActive,Currency,name,country,city;
    String picPath2 = "",picPath3 = "",picPath4 = "",picPath5 = "";
    TextView txtPrivacy,txtPrivacyDriver;
    Bitmap bitmap;
    CheckBox checkBox,checkboxDriver;
    Spinner spinner;
    /**
     * Companies and Comlist are filled side by side in GetSpinnerCompany, so spinner position i
     * shows Comlist entry i and maps to Companies.get(i) in onItemSelected.
     */
    ArrayList<CompanyModel>Companies;
    ArrayList<String> Comlist ;
    /**
     * The selected company ID as text, which RegisterDriver sends as Company_ID. It stays null
     * until the spinner reports a selection.
     */
    String itemID;
    JellyToggleButton jelly;
    private String TAG = Register.class.getSimpleName();
    /**
     * Compresses the bitmap into memory in the given format and quality (0 to 100 for JPEG), then
     * Base64-encodes the bytes. Base64.DEFAULT wraps the output into lines, so a long image string
     * contains newline characters. Callers pass JPEG at quality 100.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        // Prints every compressed byte as a bracketed list of signed decimals, so a full photo
        // produces a very long line on standard output.
        System.out.println("array" + Arrays.toString(byteArrayOS.toByteArray()));
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Check_KNOWN_NUMBER only queues the request. Volley delivers its reply on the main
        // thread, so the handler runs after onCreate has returned, by which time init has assigned
        // the Knownnumber view that the handler hides.
        Check_KNOWN_NUMBER();
        init();
        txtPrivacy = findViewById(R.id.privacy);
        // ORing in the underline flag keeps the paint flags the view already had.
        txtPrivacy.setPaintFlags(txtPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                WebView webView = new WebView(Register.this);
                webView.loadUrl("file:///android_asset/FlatTire.html");
                // Overriding the client keeps links from the asset page inside this WebView.
                // Returning true tells the WebView that the app has handled the URL itself.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The page is loaded in the same view, so the dialog shows whichever link
                        // was followed last.
                        view.loadUrl(url);
                        return true;
                    }
                });
                builder.setView(webView);
                // The single button only closes the dialog and records nothing. Agreement comes
                // from the checkbox, which the register checks test.
                builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        checkBox = findViewById(R.id.checkbox);
        spinner = findViewById(R.id.spinner_Company);

        Companies = new ArrayList<>();
        Comlist = new ArrayList<>();
        // spinner company
        if (InternetConnection.checkConnection(Register.this)) {
            GetSpinnerCompany();

        } else
        {
            Toast.makeText(Register.this, "تأكد من الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
            Intent i=new Intent(this,Login.class);
            startActivity(i);
            finish();
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
                // Works only because Companies and Comlist were filled in the same order, one
                // company per position.
                itemID = String.valueOf(Companies.get(position).getId());
               System.out.println("ITEM ID "+itemID);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after setContentView, so the views already inflated keep their current texts. The
        // new default locale also reaches the Geocoder in onActivityResult, which asks for
        // addresses in Locale.getDefault().
        change_lang();
    }
@SuppressLint("NewApi")
    private void init()
    {
        // Both flags are reset each time the activity is created. flag_car_owner is static, so
        // this also clears a value left by an earlier instance.
        flag = false ;
        flag_car_owner = false ;
        preference= new SharedPreference(this);
        have_account = findViewById(R.id.have_account);
        Txt_car_owner = findViewById(R.id.txt_car_owner);
        Txt_user = findViewById(R.id.txt_user);
        Btn_register = findViewById(R.id.register);
        driver_layout = findViewById(R.id.driver_layout);
        provider_layout = findViewById(R.id.provider_layout);
        frame_driver = findViewById(R.id.frame_driver);
        img_id = findViewById(R.id.img_id);
        img_user = findViewById(R.id.img_user);
        mobile = findViewById(R.id.mobile);
        img_driver = findViewById(R.id.img_driver);
        img_license = findViewById(R.id.img_licence);
        img_license_car = findViewById(R.id.img_licence_car);
        location = findViewById(R.id.location);
        ed_togary= findViewById(R.id.ed_togary);
        ed_madeena= findViewById(R.id.madeena);

        Btn_register_driver = findViewById(R.id.register_driver);

        edt_firstname = findViewById(R.id.Edt_firstname);
        edt_lastname = findViewById(R.id.Edt_lastname);
        E_mail = findViewById(R.id.e_mail);
        Password = findViewById(R.id.password);
        confirmpassword= findViewById(R.id.confirmpassword);
        cartype= findViewById(R.id.cartype);
        Knownnumber = findViewById(R.id.known_number);
        // isActive is normally still null here, because the known-number reply is handled after
        // onCreate. The reply handler repeats this hiding when the value arrives.
        if ( Objects.equals(isActive, "false")){
            Knownnumber.setVisibility(View.GONE);
        }
        // The currency is fixed rather than taken from the picked place, and it is saved to
        // preferences before any registration. Each upload method sends the same value.
        Currency = "SAR";
        preference.SetProviderCurrency(Currency);
        // The activity is the shared listener for these views, and onClick dispatches on the view
        // ID.
        have_account.setOnClickListener(this);
        Btn_register.setOnClickListener(this);
        Btn_register_driver.setOnClickListener(this);
        Txt_user.setOnClickListener(this);
        Txt_car_owner.setOnClickListener(this);
        img_id.setOnClickListener(this);
        img_driver.setOnClickListener(this);
        img_license.setOnClickListener(this);
        img_license_car.setOnClickListener(this);
        img_user.setOnClickListener(this);
        location.setOnClickListener(this);



        jelly = findViewById(R.id.jel);
        // process and jtb are not read. Only the final LEFT or RIGHT state changes the form, and
        // intermediate states leave it as it is.
        jelly.setOnStateChangeListener(new JellyToggleButton.OnStateChangeListener() {
            @Override
            public void onStateChange(float process, State state, JellyToggleButton jtb) {
                // LEFT shows provider_layout, ed_togary, Knownnumber and Btn_register, and hides
                // the company spinner. RIGHT below shows driver_layout, frame_driver, the spinner
                // and Btn_register_driver. Neither state changes flag_car_owner.
                if(state.equals(State.LEFT)){
                    Toast.makeText(Register.this,"مقدم",Toast.LENGTH_SHORT).show();
                    Txt_user.setTextColor(getResources().getColor(R.color.white));
                    Txt_car_owner.setTextColor(getResources().getColor(R.color.colorPrimary));
                    driver_layout.setVisibility(View.GONE);
                    frame_driver.setVisibility(View.GONE);
                    provider_layout.setVisibility(View.VISIBLE);
                    Knownnumber.setVisibility(View.VISIBLE);

                    ed_togary.setVisibility(View.VISIBLE);

                    Btn_register_driver.setVisibility(View.GONE);
                    Btn_register.setVisibility(View.VISIBLE);
                    ed_madeena.setVisibility(View.GONE);
                    location.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.GONE);
                    // Each toggle state rebinds the privacy link. After a LEFT change it opens the
                    // provider page, the same page onCreate bound, and after a RIGHT change it
                    // opens the driver policy page, so the dialog follows the last toggle
                    // position.
                    txtPrivacy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                            WebView webView = new WebView(Register.this);
                            webView.loadUrl("file:///android_asset/FlatTire.html");
                            webView.setWebViewClient(new WebViewClient() {

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            builder.setView(webView);
                            builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    });
                }
                if(state.equals(State.RIGHT)){
                    Toast.makeText(Register.this,"سائق",Toast.LENGTH_SHORT).show();
                    Txt_user.setTextColor(getResources().getColor(R.color.colorPrimary));
                    Txt_car_owner.setTextColor(getResources().getColor(R.color.white));
                    driver_layout.setVisibility(View.VISIBLE);
                    frame_driver.setVisibility(View.VISIBLE);
                    provider_layout.setVisibility(View.GONE);
                    ed_togary.setVisibility(View.GONE);
                    Btn_register.setVisibility(View.GONE);
                    Btn_register_driver.setVisibility(View.VISIBLE);
                    location.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);
                    Knownnumber.setVisibility(View.GONE);
                    txtPrivacy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Register.this);
                            WebView webView = new WebView(Register.this);
                            webView.loadUrl("file:///android_asset/policy_driver.html");
                            webView.setWebViewClient(new WebViewClient() {

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            builder.setView(webView);
                            builder.setNegativeButton("موافق", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    });
                }
            }
        });
    }
    private void RunAnimationleft() {
        // translationX is an offset from the layout position, so -238 moves the oval 238 pixels
        // left over 500 ms, and RunAnimationRight's 1 returns it to one pixel right of its layout
        // spot.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.toggle_oval), "translationX", -238f);
        animator.setDuration(500);
        animator.start();
        // Both RunAnimation methods set the same two colors. The calling case in onClick then
        // overwrites them with resource colors, because flag is now true.
        Txt_car_owner.setTextColor(Color.WHITE);
        Txt_user.setTextColor(Color.BLACK);
        flag = true;
    }
    private void RunAnimationRight() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.toggle_oval), "translationX", 1f);
        animator.setDuration(500);
        animator.start();
        Txt_user.setTextColor(Color.BLACK);
        Txt_car_owner.setTextColor(Color.WHITE);
        flag = true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.have_account:
                 // Login is started without finish, so Back from Login returns to this form with
                 // its entries intact.
                 Intent i = new Intent(Register.this,Login.class);
                 startActivity(i);
                 break;
             // Shows the provider section, like the jelly LEFT state, but leaves the privacy link
             // bound to whatever page it had.
             case R.id.txt_user:
                 flag_car_owner = false;
                 Toast.makeText(getApplicationContext(), "user", Toast.LENGTH_SHORT).show();
                 RunAnimationRight();
                 if(flag) {
                     Txt_user.setTextColor(getResources().getColor(R.color.white));
                     Txt_car_owner.setTextColor(getResources().getColor(R.color.colorPrimary));
                     driver_layout.setVisibility(View.GONE);
                     frame_driver.setVisibility(View.GONE);
                     provider_layout.setVisibility(View.VISIBLE);
                     Knownnumber.setVisibility(View.VISIBLE);
                     ed_togary.setVisibility(View.VISIBLE);

                     Btn_register_driver.setVisibility(View.GONE);
                     Btn_register.setVisibility(View.VISIBLE);
                     ed_madeena.setVisibility(View.GONE);
                     location.setVisibility(View.VISIBLE);
                     spinner.setVisibility(View.GONE);
                 }
                 break;
             // Shows the driver section, like the jelly RIGHT state, and sets flag_car_owner,
             // which the toggle does not.
             case R.id.txt_car_owner:
                 flag_car_owner = true;
                 Toast.makeText(getApplicationContext(), "car", Toast.LENGTH_SHORT).show();
                 RunAnimationleft();
                 if(flag) {
                     Txt_user.setTextColor(getResources().getColor(R.color.colorPrimary));
                     Txt_car_owner.setTextColor(getResources().getColor(R.color.white));
                     driver_layout.setVisibility(View.VISIBLE);
                     frame_driver.setVisibility(View.VISIBLE);
                     provider_layout.setVisibility(View.GONE);
                     ed_togary.setVisibility(View.GONE);
                     Btn_register.setVisibility(View.GONE);
                     Btn_register_driver.setVisibility(View.VISIBLE);
                     location.setVisibility(View.VISIBLE);
                     spinner.setVisibility(View.VISIBLE);
                     Knownnumber.setVisibility(View.GONE);


                 }
                 break;
             // Builds a chooser around a GET_CONTENT request for any image type and adds the
             // gallery ACTION_PICK intent as an extra entry. Whichever app the user picks returns
             // its URI to onActivityResult under PICK_IMAGE.
             case R.id.img_id:
                 Intent intent = new Intent();
                 // Show only images, no videos or anything else
                 intent.setType("image/*");
                 intent.setAction(Intent.ACTION_GET_CONTENT);
                 Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                         android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                 pickPhoto.setType("image/*");
                 // Always show the chooser (if there are multiple options available)
                 Intent chooserIntent = Intent.createChooser(intent, "Select Image");
                 chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickPhoto});

                 startActivityForResult(chooserIntent, PICK_IMAGE);
                break;
             // Same chooser as img_id, but the result arrives under PICK_IMAGE2 and fills picPath2
             // and the img_user preview.
             case R.id.img_user:
                 Intent intent2 = new Intent();
                 // Show only images, no videos or anything else
                 intent2.setType("image/*");
                 intent2.setAction(Intent.ACTION_GET_CONTENT);
                 Intent pickPhoto2 = new Intent(Intent.ACTION_PICK,
                         android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                 pickPhoto2.setType("image/*");
                 // Always show the chooser (if there are multiple options available)
                 Intent chooserIntent2 = Intent.createChooser(intent2, "Select Image");
                 chooserIntent2.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickPhoto2});

                 startActivityForResult(chooserIntent2, PICK_IMAGE2);
                 break;
             // Same chooser, result under PICK_IMAGE3, which fills picPath3, the driver's personal
             // photo.
             case R.id.img_driver:
                 Intent intent3 = new Intent();
                 // Show only images, no videos or anything else
                 intent3.setType("image/*");
                 intent3.setAction(Intent.ACTION_GET_CONTENT);
                 Intent pickPhoto3 = new Intent(Intent.ACTION_PICK,
                         android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                 pickPhoto3.setType("image/*");
                 // Always show the chooser (if there are multiple options available)
                 Intent chooserIntent3 = Intent.createChooser(intent3, "Select Image");
                 chooserIntent3.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickPhoto3});
                 startActivityForResult(chooserIntent3, PICK_IMAGE3);
                 break;
             // Same chooser, result under PICK_IMAGE4, which fills picPath4, sent by
             // RegisterDriver as Driver_License.
             case R.id.img_licence:
                 Intent intent4 = new Intent();
                 // Show only images, no videos or anything else
                 intent4.setType("image/*");
                 intent4.setAction(Intent.ACTION_GET_CONTENT);
                 Intent pickPhoto4 = new Intent(Intent.ACTION_PICK,
                         android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                 pickPhoto4.setType("image/*");
                 // Always show the chooser (if there are multiple options available)
                 Intent chooserIntent4 = Intent.createChooser(intent4, "Select Image");
                 chooserIntent4.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickPhoto4});
                 startActivityForResult(chooserIntent4, PICK_IMAGE4);
                 break;
             // Same chooser, result under PICK_IMAGE5, which fills picPath5, sent as
             // Driver_Car_License.
             case R.id.img_licence_car:
                 Intent intent5 = new Intent();
                 // Show only images, no videos or anything else
                 intent5.setType("image/*");
                 intent5.setAction(Intent.ACTION_GET_CONTENT);
                 Intent pickPhoto5 = new Intent(Intent.ACTION_PICK,
                         android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                 pickPhoto5.setType("image/*");
                 // Always show the chooser (if there are multiple options available)
                 Intent chooserIntent5 = Intent.createChooser(intent5, "Select Image");
                 chooserIntent5.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {pickPhoto5});
                 startActivityForResult(chooserIntent5, PICK_IMAGE5);
                 break;
             // When Play services are missing or need repair, the exception is only logged and no
             // picker opens. The location text then stays empty, and every register check stops at
             // the location step.
             case R.id.location:
                 PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                 try {
                     startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
                 } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                     Log.d(TAG, "onLocationPicked: " + e.getMessage());
                 }
                 break;
             // A known-number setting of "true" leads to Registerprovider, which sends the
             // KnownNumber field. Any other value, null included, leads to
             // RegisterproviderNoKnown. Both branches run the same checks in the same order, and
             // the first failing check shows its toast and ends the tap.
             case R.id.register:
                 if (Objects.equals(isActive, "true")) {
                     if (checkBox.isChecked()) {
                         if (edt_firstname.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك  ادخل الاسم الاول !", Toast.LENGTH_LONG).show();
                         }
                         else if (edt_lastname.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل الاسم الاخير !", Toast.LENGTH_LONG).show();
                         }
                         else if (ed_togary.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل الاسم التجارى !", Toast.LENGTH_LONG).show();
                         }
                         else if (E_mail.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل البريد الالكترونى !", Toast.LENGTH_LONG).show();
                         }
                         else if (Password.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل كلمة المرور !", Toast.LENGTH_LONG).show();
                         }
                         else if (Password.length() < 6) {
                             Toast.makeText(Register.this, "استخدم كلمه مرور اكبر من 6 ارقام !", Toast.LENGTH_LONG).show();
                         }
                         else if (!Password.getText().toString().equals(confirmpassword.getText().toString())) {
                             Toast.makeText(Register.this, "كلمتين المرور غير متطابقين !", Toast.LENGTH_LONG).show();
                         }
                         else if (location.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل الموقع اولا !", Toast.LENGTH_LONG).show();
                         }
                         else if (mobile.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل رقم الهاتف اولا !", Toast.LENGTH_LONG).show();
                         }
                         else if (picPath == "") {
                             Toast.makeText(Register.this, "من فضلك ادخل صورة الهوية اولا !", Toast.LENGTH_LONG).show();
                         }
                         else if (picPath2 == "") {
                             Toast.makeText(Register.this, "من فضلك ادخل صورة الحساب اولا !", Toast.LENGTH_LONG).show();
                         }
                         else {
                             Registerprovider();
                         }
                     }
                     else {
                         Toast.makeText(Register.this, "من فضلك تابع الشروط والاحكام اولا !", Toast.LENGTH_LONG).show();
                     }
                 }
                 else {
                     if (checkBox.isChecked()) {
                         if (edt_firstname.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك  ادخل الاسم الاول !", Toast.LENGTH_LONG).show();
                         }
                         else if (edt_lastname.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل الاسم الاخير !", Toast.LENGTH_LONG).show();
                         }
                         else if (ed_togary.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل الاسم التجارى !", Toast.LENGTH_LONG).show();
                         }
                         else if (E_mail.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل البريد الالكترونى !", Toast.LENGTH_LONG).show();
                         }
                         else if (Password.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل كلمة المرور !", Toast.LENGTH_LONG).show();
                         }
                         else if (Password.length() < 6) {
                             Toast.makeText(Register.this, "استخدم كلمه مرور اكبر من 6 ارقام !", Toast.LENGTH_LONG).show();
                         }
                         else if (!Password.getText().toString().equals(confirmpassword.getText().toString())) {
                             Toast.makeText(Register.this, "كلمتين المرور غير متطابقين !", Toast.LENGTH_LONG).show();
                         }
                         else if (location.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل الموقع اولا !", Toast.LENGTH_LONG).show();
                         }
                         else if (mobile.getText().toString().isEmpty()) {
                             Toast.makeText(Register.this, "من فضلك ادخل رقم الهاتف اولا !", Toast.LENGTH_LONG).show();
                         }
                         else if (picPath == "") {
                             Toast.makeText(Register.this, "من فضلك ادخل صورة الهوية اولا !", Toast.LENGTH_LONG).show();
                         }
                         else if (picPath2 == "") {
                             Toast.makeText(Register.this, "من فضلك ادخل صورة الحساب اولا !", Toast.LENGTH_LONG).show();
                         }
                         else {
                             RegisterproviderNoKnown();
                         }
                     }
                     else {
                         Toast.makeText(Register.this, "من فضلك تابع الشروط والاحكام اولا !", Toast.LENGTH_LONG).show();
                     }
                 }

                 break;
             case R.id.register_driver:
                 // The driver form uses the same terms checkbox as the provider form. It skips the
                 // trade name and checks three driver pictures in the order photo, license, car
                 // license. The company choice is not checked.
                 if (checkBox.isChecked()) {
                 if (edt_firstname.getText().toString().isEmpty()) {
                     Toast.makeText(Register.this, "من فضلك  ادخل الاسم الاول !", Toast.LENGTH_LONG).show();
                 }
                 else if (edt_lastname.getText().toString().isEmpty()) {
                     Toast.makeText(Register.this, "من فضلك ادخل الاسم الاخير !", Toast.LENGTH_LONG).show();
                 }
                 else if (E_mail.getText().toString().isEmpty()) {
                     Toast.makeText(Register.this, "من فضلك ادخل البريد الالكترونى !", Toast.LENGTH_LONG).show();
                 }

                 else if (Password.getText().toString().isEmpty()) {
                     Toast.makeText(Register.this, "من فضلك ادخل كلمة المرور !", Toast.LENGTH_LONG).show();
                 }
                 else if (Password.length() < 6) {
                     Toast.makeText(Register.this, "استخدم كلمه مرور اكبر من 6 ارقام !", Toast.LENGTH_LONG).show();
                 }
                 else if (!Password.getText().toString().equals(confirmpassword.getText().toString())) {
                     Toast.makeText(Register.this, "كلمتين المرور غير متطابقين !", Toast.LENGTH_LONG).show();
                 }
                 else if (location.getText().toString().isEmpty()) {
                     Toast.makeText(Register.this, "من فضلك ادخل الموقع اولا !", Toast.LENGTH_LONG).show();
                 }
                 else if (mobile.getText().toString().isEmpty()) {
                     Toast.makeText(Register.this, "من فضلك ادخل رقم الهاتف اولا !", Toast.LENGTH_LONG).show();
                 }
                 else if (picPath3 == "") {
                     Toast.makeText(Register.this, "من فضلك ادخل الصورة الشخصية اولا !", Toast.LENGTH_LONG).show();
                 }
                 else if (picPath4 == "") {
                     Toast.makeText(Register.this, "من فضلك ادخل صورة الهوية اولا !", Toast.LENGTH_LONG).show();
                 }
                 else if (picPath5 == "") {
                     Toast.makeText(Register.this, "من فضلك ادخل صورة الرخصة اولا !", Toast.LENGTH_LONG).show();
                 }
                 else {
                     RegisterDriver();
                 }
             }else {
                 Toast.makeText(Register.this, "من فضلك تابع الشروط والاحكام اولا !", Toast.LENGTH_LONG).show();

             }




                 break;

             default:
         }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // A cancelled pick or place choice returns another result code and changes nothing, so the
        // earlier picture, path and location stay.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == PICK_IMAGE)
            {
                // Get the Uri of data
                Uri file_uri1 = imageReturnedIntent.getData();
                // The name is only used to build addimagefile. The bitmap itself is read from the
                // URI through the content resolver.
                String fileName = getFileNameFromURI(file_uri1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                addimagefile = new File(fileName);
                Bitmap bitmap = null;
                try
                {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file_uri1);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // picPath receives Base64 text of a fresh quality-100 JPEG made from the
                    // decoded bitmap. This string is what Registerprovider uploads as
                    // Provider_Identity.
                    picPath = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    picPath = "";
                    Toast.makeText(Register.this, "تعذر تحميل الصورة !", Toast.LENGTH_LONG).show();
                }
                // If loading threw, bitmap is still null here. The preview and picPath are both
                // cleared, so the register check asks for the picture again.
                img_id.setImageBitmap(bitmap);
            }else
            if (requestCode == PICK_IMAGE2)
            {
                // Get the Uri of data
                Uri file_uri1 = imageReturnedIntent.getData();
                String fileName = getFileNameFromURI(file_uri1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                addimagefile2 = new File(fileName);
                Bitmap bitmap = null;

                try
                {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file_uri1);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // picPath2 becomes the Provider_Photo part. On failure it is reset to "" and
                    // the preview is cleared, as for the identity picture.
                    picPath2 = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    picPath2 = "";
                    Toast.makeText(Register.this, "تعذر تحميل الصورة !", Toast.LENGTH_LONG).show();
                }
                img_user.setImageBitmap(bitmap);

            }else
            if (requestCode == PICK_IMAGE3)
            {
                // Get the Uri of data
                Uri file_uri1 = imageReturnedIntent.getData();
                String fileName = getFileNameFromURI(file_uri1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                addimagefile3 = new File(fileName);
                Bitmap bitmap = null;
                try
                {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file_uri1);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // picPath3 becomes the Driver_Photo part of RegisterDriver.
                    picPath3 = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    picPath3 = "";
                    Toast.makeText(Register.this, "تعذر تحميل الصورة !", Toast.LENGTH_LONG).show();
                }
                img_driver.setImageBitmap(bitmap);

            }else
            if (requestCode == PICK_IMAGE4)
            {
                // Get the Uri of data
                Uri file_uri1 = imageReturnedIntent.getData();
                String fileName = getFileNameFromURI(file_uri1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                addimagefile4 = new File(fileName);
                Bitmap bitmap = null;
                try
                {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file_uri1);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // picPath4 becomes the Driver_License part of RegisterDriver.
                    picPath4 = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    picPath4 = "";
                    Toast.makeText(Register.this, "تعذر تحميل الصورة !", Toast.LENGTH_LONG).show();
                }
                img_license.setImageBitmap(bitmap);
            }
            else
            if (requestCode == PICK_IMAGE5)
            {
                // Get the Uri of data
                Uri file_uri1 = imageReturnedIntent.getData();
                String fileName = getFileNameFromURI(file_uri1);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                addimagefile5 = new File(fileName);
                Bitmap bitmap = null;
                try
                {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file_uri1);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    // picPath5 becomes the Driver_Car_License part of RegisterDriver.
                    picPath5= encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    picPath5 = "";
                    Toast.makeText(Register.this, "تعذر تحميل الصورة !", Toast.LENGTH_LONG).show();
                }
                img_license_car.setImageBitmap(bitmap);

            }
            else if (requestCode == PLACE_PICKER_REQUEST) {
                if (resultCode == RESULT_OK) {
                    Place place = PlacePicker.getPlace(this, imageReturnedIntent);
                    // Formatting with %s turns the place's CharSequence name into a String, and a
                    // null name becomes the text "null".
                    String placeName = String.format("%s", place.getName());
                    // This is the only place latitude and longitude are set. Registerprovider and
                    // RegisterproviderNoKnown send them as Lat and Log.
                    latitude = place.getLatLng().latitude;
                    longitude = place.getLatLng().longitude;
                    Geocoder mGeocoder = new Geocoder(this, Locale.getDefault());
                    try {
                        // At most one address is requested. City and country change only when the
                        // lookup finds one. On IOException, or when no address is found, the
                        // location text falls back to the place name, and city and country keep
                        // their earlier values.
                        List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude,1);
                        if (addresses == null || addresses.isEmpty()) {
                            location.setText(placeName);
                        } else {
                            Address geoAddress = addresses.get(0);
                            city =  geoAddress.getLocality();
                            country = geoAddress.getCountryName();
                            String addressText = geoAddress.getAddressLine(0);
                            location.setText(addressText);
                        }
                    } catch (IOException ioException) {
                        Log.e("Error : Geocoder", "Impossible to connect to Geocoder", ioException);
                        location.setText(placeName);
                    }
                }
            }
        }
    }
    /**
     * Returns the provider's DISPLAY_NAME column, a bare file name, or "no-path-found" when the
     * query yields no row. The File objects built from it therefore hold
     * a name, not a readable path.
     */
    private String getFileNameFromURI(Uri contentURI) {
        String result;
        String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(contentURI, projection, null, null, null);
        // moveToFirst returns false on an empty result, so a query that matches no row also gives
        // "no-path-found". The cursor is closed on both paths.
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(projection[0]);
            result = cursor.getString(idx);
        } else {
            result = "no-path-found";
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }
    /**
     * POSTs with no form fields, and the response sets isActive. Any failure shows a
     * generic "error" toast and logs the Volley error type.
     */
    public void Check_KNOWN_NUMBER(){
        // A new request queue is created on each call, and the finished listener below stops it
        // once this request completes.
        RequestQueue rq = Volley.newRequestQueue(this);
        // On success, a reply that is a JSON object with KnownNumber decides the field's
        // visibility. Only "false" hides it here, and a "true" reply leaves the field shown.
        StringRequest r = new StringRequest(Request.Method.POST, "https://api.backend.example/api/Manager/CheckKnownNumber", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("profile response" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    // isActive takes the reply's KnownNumber ("true" or "false"). A reply that is
                    // not a JSON object, or lacks the key, leaves isActive unchanged.
                    isActive = obj.getString("KnownNumber");
                    System.out.println("ACTIVE "+isActive);
                    if (Objects.equals(isActive, "false")) {
                        Knownnumber.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                     e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                // networkResponse is null when no HTTP answer arrived, as on a timeout or with no
                // connection, so the status code is logged only when the server replied.
                NetworkResponse response = volleyError.networkResponse;
                if (response != null) {
                    Log.e("Volley", "Error. HTTP Status Code:" + response.statusCode);
                }

                // NoConnectionError extends NetworkError in Volley, so it must be tested first to
                // get its own log line. A plain network failure falls through to the NetworkError
                // branch.
                if (volleyError instanceof TimeoutError) {
                    Log.e("Volley", "TimeoutError");
                } else if (volleyError instanceof NoConnectionError) {
                    Log.e("Volley", "NoConnectionError");
                } else if (volleyError instanceof AuthFailureError) {
                    Log.e("Volley", "AuthFailureError");
                } else if (volleyError instanceof ServerError) {
                    Log.e("Volley", "ServerError");
                } else if (volleyError instanceof NetworkError) {
                    Log.e("Volley", "NetworkError");
                } else if (volleyError instanceof ParseError) {
                    Log.e("Volley", "ParseError");
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<>();
                System.out.println("params" + params.toString());
                return params;
            }

        };
        // Starts with a 10000 ms timeout and uses Volley's default retry count and backoff
        // multiplier. With a multiplier of 1, the single retry waits 10000 + 10000 × 1 = 20000 ms.
        r.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Stopping the queue after its one request ends its worker threads, because nothing else
        // is ever added to it.
        rq.addRequestFinishedListener(finished -> rq.stop());
        rq.add(r);
    }
    /**
     * Both stay 0.0 until a place is picked. The provider uploads send them as Lat and Log, and
     * the driver upload does not send them.
     */
    double latitude,longitude;
    public void Registerprovider() {
        // The loading dialog is dismissed in both onResponse and onError, so it covers the whole
        // upload.
        final LoadingDialog dialog=new LoadingDialog(Register.this);
        dialog.show();

        // All parts are sent as text, the pictures included as their Base64 strings, so no file
        // parts are attached. The Knownnumber text is sent as shown, even when the field is empty.
        AndroidNetworking.upload("https://api.backend.example/api/Manager/Provider_Register")
                .addMultipartParameter("Provider_Photo",picPath2)
                .addMultipartParameter("Provider_Identity",picPath)
                .addMultipartParameter("FirstName",edt_firstname.getText().toString())
                .addMultipartParameter("LastName",edt_lastname.getText().toString())
                .addMultipartParameter("TradeName",ed_togary.getText().toString())
                .addMultipartParameter("Email",E_mail.getText().toString())
                .addMultipartParameter("Password",Password.getText().toString())
                .addMultipartParameter("Lat",String.valueOf(latitude))
                .addMultipartParameter("Log",String.valueOf(longitude))
                .addMultipartParameter("Location",location.getText().toString())
                .addMultipartParameter("Phone",mobile.getText().toString())
                .addMultipartParameter("City",city)
                .addMultipartParameter("Country",country)
                .addMultipartParameter("Currency",Currency)
                .addMultipartParameter("KnownNumber",Knownnumber.getText().toString())
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        System.out.println("registr" +response.toString());

                        try {
                            // The reply is copied into a fresh JSONObject from its text before the
                            // values are read.
                            JSONObject obj = new JSONObject(String.valueOf(response)) ;
                            // The values are stored in this order. A missing key makes getString
                            // throw, which skips every setter after it, yet the code still goes on
                            // to MainActivity.
                            preference.SetTOKEN_Provider(obj.getString("Token"));
                            preference.setFIRSTNAME_PROVIDER(obj.getString("FirstName"));
                            preference.setLASTNAME_PROVIDER(obj.getString("LastName"));
                            preference.setTRADE_NAME(obj.getString("TradeName"));
                            preference.setEMAIL_PROVIDER(obj.getString("Email"));
                            preference.setLOCATION(obj.getString("Location"));
                            preference.setPHONE_PROVIDER(obj.getString("Phone"));
                            preference.setIMAGE_USER_Provider(obj.getString("Photo"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // finish removes the form from the back stack, so Back from MainActivity
                        // does not return to registration.
                        Intent intent = new Intent(Register.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onError(ANError error) {
// handle error
                        dialog.dismiss();
                        Toast.makeText(Register.this, error.getErrorDetail().toString(), Toast.LENGTH_LONG).show();

                    }
                });


    }
    /**
     * Sends the same parts to the same endpoint as Registerprovider, minus KnownNumber, and stores
     * the same reply keys in preferences.
     */
    public void RegisterproviderNoKnown() {
        final LoadingDialog dialog=new LoadingDialog(Register.this);
        dialog.show();

        AndroidNetworking.upload("https://api.backend.example/api/Manager/Provider_Register")
                .addMultipartParameter("Provider_Photo",picPath2)
                .addMultipartParameter("Provider_Identity",picPath)
                .addMultipartParameter("FirstName",edt_firstname.getText().toString())
                .addMultipartParameter("LastName",edt_lastname.getText().toString())
                .addMultipartParameter("TradeName",ed_togary.getText().toString())
                .addMultipartParameter("Email",E_mail.getText().toString())
                .addMultipartParameter("Password",Password.getText().toString())
                .addMultipartParameter("Lat",String.valueOf(latitude))
                .addMultipartParameter("Log",String.valueOf(longitude))
                .addMultipartParameter("Location",location.getText().toString())
                .addMultipartParameter("Phone",mobile.getText().toString())
                .addMultipartParameter("City",city)
                .addMultipartParameter("Country",country)
                .addMultipartParameter("Currency",Currency)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        System.out.println("registr" +response.toString());

                        try {
                            JSONObject obj = new JSONObject(String.valueOf(response)) ;
                            preference.SetTOKEN_Provider(obj.getString("Token"));
                            preference.setFIRSTNAME_PROVIDER(obj.getString("FirstName"));
                            preference.setLASTNAME_PROVIDER(obj.getString("LastName"));
                            preference.setTRADE_NAME(obj.getString("TradeName"));
                            preference.setEMAIL_PROVIDER(obj.getString("Email"));
                            preference.setLOCATION(obj.getString("Location"));
                            preference.setPHONE_PROVIDER(obj.getString("Phone"));
                            preference.setIMAGE_USER_Provider(obj.getString("Photo"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Register.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onError(ANError error) {
// handle error
                        dialog.dismiss();
                        // This shows the error body returned by the server (the error category when
                        // no answer came), whereas Registerprovider shows the error category.
                        Toast.makeText(Register.this, error.getErrorBody() != null ? error.getErrorBody() : error.getErrorDetail(), Toast.LENGTH_LONG).show();

                    }
                });


    }
    /**
     * Sends the driver pictures, the selected Company_ID and the shared name, contact and location
     * text. Trade name and coordinates are not sent. itemID holds the selection made before the
     * tap.
     */
    public void RegisterDriver() {
        final LoadingDialog dialog=new LoadingDialog(Register.this);
        dialog.show();

        AndroidNetworking.upload("https://api.backend.example/api/Manager/Driver_Register")
                .addMultipartParameter("Driver_Photo",picPath3)
                .addMultipartParameter("Driver_License",picPath4)
                .addMultipartParameter("Driver_Car_License",picPath5)
                .addMultipartParameter("FirstName",edt_firstname.getText().toString())
                .addMultipartParameter("LastName",edt_lastname.getText().toString())
                .addMultipartParameter("Email",E_mail.getText().toString())
                .addMultipartParameter("Password",Password.getText().toString())
                .addMultipartParameter("Location",location.getText().toString())
                .addMultipartParameter("Phone",mobile.getText().toString())
                .addMultipartParameter("Company_ID",itemID)
                .addMultipartParameter("City",city)
                .addMultipartParameter("Country",country)
                .addMultipartParameter("Currency",Currency)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dialog.dismiss();
                        try {
                            // The reply is read directly, with no copy. A missing key, such as
                            // Email read first, skips the remaining setters, including Token and
                            // ID.
                            preference.setEMAIL_driver(response.getString("Email"));
                            preference.setPHONE_driver(response.getString("Phone"));
                            preference.setIMAGE_USER_driver(response.getString("Photo"));
                            preference.setTOKEN_driver(response.getString("Token"));
                            preference.setFIRSTNAME_driver(response.getString("FirstName"));
                            preference.setLASTNAME_driver(response.getString("LastName"));
                            preference.setID_USER_driver(response.getString("ID"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("registr_driver" +response.toString());
                        // Register is not finished here, so Back from DriverActivity returns to
                        // the filled-in form.
                        Intent intent = new Intent(Register.this,DriverActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onError(ANError error) {
// handle error
                        dialog.dismiss();
                        Toast.makeText(Register.this, error.getErrorBody() != null ? error.getErrorBody() : error.getErrorDetail(), Toast.LENGTH_LONG).show();

                    }
                });


    }
    /**
     * Static and nested, so it can be called with any Context without a Register instance, as
     * onCreate does with the activity.
     */
    public static class InternetConnection {

        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        public static boolean checkConnection(Context context) {
            final ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

            // Returns true only when the active network is Wi-Fi or mobile. Any other active type,
            // such as Ethernet, falls through to the final false, and no active network also gives
            // false.
            if (activeNetwork != null) {
                // connected to the internet
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    return true;
                }
            } else {
                // not connected to the internet
                return false;
            }
            return false;
        }
    }
    public void change_lang(){

        // Sets the default Locale for the process, which affects String.format and the Geocoder
        // calls that use Locale.getDefault() afterwards.
        Locale locale  = new Locale("ar");
        Locale.setDefault(locale);

        // A fresh Configuration leaves every other field at its default, and passing null display
        // metrics keeps the current ones. Only resources later read through the application
        // context see Arabic.
        Configuration config = new Configuration();
        config.locale = locale;
        this.getApplicationContext().getResources().updateConfiguration(config, null);
    }
    /**
     * Expects an error that carries an HTTP body, decodes it as UTF-8 and shows its Message field.
     * A body that is not JSON, or lacks Message, is ignored with no toast.
     */
    public void parseVolleyError(VolleyError error) {
        String responseBody = null;
        try {
            responseBody = new String(error.networkResponse.data, "utf-8");
            JSONObject jsonObject = new JSONObject(responseBody);
            Toast.makeText(this, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
        } catch (UnsupportedEncodingException encodingException) {
        }
    }
    public void GetSpinnerCompany() {
        // The loading dialog stays up until the list reply or the error arrives. It is dismissed
        // on both paths.
        final LoadingDialog dialog = new LoadingDialog(Register.this);
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest sr = new StringRequest(Request.Method.GET, "https://api.backend.example/api/Manager/Companies", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("profile response"+response);
                dialog.dismiss();
                try {

                    // The reply must be a JSON array of objects, each with ID and Name. ID is read
                    // as a string and parsed to an int, so "7" gives company ID 7.
                    JSONArray jsonarray = new JSONArray(response);

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        CompanyModel company = new CompanyModel();
                        company.setId(Integer.parseInt(jsonobject.getString("ID")));
                        company.setName(jsonobject.getString("Name"));
                        Companies.add(company);
                        Comlist.add(jsonobject.getString("Name"));
                        // A new adapter over the growing Comlist is set on each pass, so after the
                        // loop the spinner shows every company name in reply order.
                        spinner.setAdapter(new ArrayAdapter(getApplicationContext(),
                                android.R.layout.simple_spinner_dropdown_item, Comlist));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                // Any error with an HTTP response shows the connectivity toast, and the type
                // checks below may add a second toast. Example: a timeout has no response and
                // shows one toast, while a server error with a body shows one toast and logs
                // ServerError.
                if (volleyError.networkResponse != null) {

                    Toast.makeText(Register.this, "تأكد من الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                }
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(Register.this, "تأكد من الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof NoConnectionError) {
                    Toast.makeText(Register.this, "تأكد من الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof AuthFailureError) {
                    Log.e("Volley", "AuthFailureError");
                } else if (volleyError instanceof ServerError) {
                    Log.e("Volley", "ServerError");
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(Register.this, "تأكد من الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ParseError) {
                    Log.e("Volley", "ParseError");
                }


            }
        });
        // As in Check_KNOWN_NUMBER, the one-request queue is stopped once the company request
        // finishes.
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(sr);
    }
}
