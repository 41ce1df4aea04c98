/*
 * Lets a provider edit an existing product and send the changes to the server. newInstance packs
 * the product's id, name, category name, price, description, minutes and hours into fragment
 * arguments. onCreateView copies those arguments into fields, fills the form, sets a currency
 * label from the stored provider currency, and loads categories into a spinner whose selection
 * sets the category id. The save button builds a PUT request from the current form, a picked photo
 * encoded as Base64, and the chosen category, then swaps in the product list on success. One
 * request queue, created in init and stopped in onDestroyView, carries every request, and init
 * must run after the layout is inflated because it finds every widget through view.
 */
package com.daltavia.freehands.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.daltavia.freehands.Adapters.OptionsAdapter;
import com.daltavia.freehands.Dialogs.LoadingDialog;
import com.daltavia.freehands.Models.CategoryModel;
import com.daltavia.freehands.Models.OptionsModel;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.SharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the options link, the save button and the photo picker, told apart by
 * view id.
 */
public class EditProductFragment extends Fragment implements View.OnClickListener{

    EditText Edt_meal_name, Edt_meal_price,Edt_meal_description,Edt_meal_type,timeMin,timeHours;
    Button save;
    ScrollView scroll;
    /**
     * Filled from the arguments in onCreateView; type holds the product's category name, which
     * GetSpinnerCategory uses to preselect the spinner.
     */
    String prodName,type,price,Desc,option_name,option_price,Total_option,TimeMin,TimeHours;
    LinearLayout linear_option;
    TextView Txt_adds;
    RecyclerView recyclerView;
    EditText Edt_option,Edt_option_number;
LinearLayout layout;
    /**
     * product_id identifies the product in the edit, options and options-screen calls; count is
     * reset to zero in init.
     */
    int count,product_id;
    View child,view;
    SharedPreference preference;
    ImageView add_photo;
    /**
     * Request code that onActivityResult checks to recognise the image chooser's result.
     */
    private static final int PICK_IMAGE = 1001;
    /**
     * Base64 JPEG of the picked photo; it stays empty until a pick succeeds, and getParams sends
     * Photo only when it is non-empty.
     */
    String picPath="";
    File file;
    ArrayList<OptionsModel> arrayList;
    /**
     * The fragment's one request queue: created in init, used by every request here, stopped in
     * onDestroyView.
     */
    private RequestQueue mQueue;
    TextView delete,currency;
    /**
     * itemID is the selected category id as text; it stays null until the spinner reports a
     * selection, and until then Cat_ID is left out of the edit request.
     */
    String available,itemID;
    Bundle bundle;
    SwitchCompat switchCompat;
    Spinner spinner;
    /**
     * categories and Catlist are filled in step, one entry each per server item, so a spinner
     * position also indexes categories.
     */
    ArrayList<CategoryModel> categories;
    ArrayList<String> Catlist;
    /**
     * The keys written here must match those read in onCreateView; the category name goes under
     * "type". For example, newInstance(7, "Soup", "Starters", "25", "Hot", "30", "1") opens the
     * form with 1 hour and 30 minutes.
     */
    public static EditProductFragment newInstance(int id, String prodName, String types, String price, String Desc, String timeMin, String timeHours){
        Bundle bundle=new Bundle();
        bundle.putInt("id",id);
        bundle.putString("prodName",prodName);
        bundle.putString("type",types);
        bundle.putString("price",price);
        bundle.putString("Desc",Desc);
        bundle.putString("TimeMin",timeMin);
        bundle.putString("TimeHours",timeHours);
        EditProductFragment fragment=new EditProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before init, which looks up every widget through it.
        view = inflater.inflate(R.layout.activity_edit_product, container, false);
        init();
        arrayList=new ArrayList<>();
        Bundle bundle=getArguments();
        // Without arguments these strings stay null and the toString calls below throw, so the
        // fragment has to be created through newInstance.
        if(bundle!=null)
        {
            product_id=bundle.getInt("id");
            prodName=bundle.getString("prodName");
            System.out.println("PROD NAME" +prodName);
            type=bundle.getString("type");
            price=bundle.getString("price");
            Desc=bundle.getString("Desc");
             TimeMin=bundle.getString("TimeMin");
             TimeHours=bundle.getString("TimeHours");
        }
        Edt_meal_name.setText(prodName.toString());
        Edt_meal_price.setText(price.toString());
        Edt_meal_description.setText(Desc.toString());
        timeMin.setText(TimeMin.toString());
        timeHours.setText(TimeHours.toString());

        currency=view.findViewById(R.id.currency);
        // Only the two currency codes below change the label; any other value leaves the layout's
        // own text.
        String currencyOffer=preference.getProviderCurrency();
        if(Objects.equals(currencyOffer, "EGP"))
        {
            currency.setText("\u062c\u0646\u064a\u0640\u0647");
        }
        else if(Objects.equals(currencyOffer, "SAR"))
        {
            currency.setText("ريال");
        }
        //  Catlist spinner offer
        spinner=view.findViewById(R.id.spinner_Off);
        // Devices above API 22 get one spinner background and older ones another.
        if(Build.VERSION.SDK_INT>22)
        {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.spinner_product);
            spinner.setBackgroundDrawable(drawable);
        }
        else {
            Drawable drawable= getContext().getResources().getDrawable(R.drawable.toggle1);
            spinner.setBackgroundDrawable(drawable);
        }
        // Both lists must exist before GetSpinnerCategory runs, because its response appends to
        // them.
        categories=new ArrayList<>();
        Catlist=new ArrayList<>();
        GetSpinnerCategory();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into categories because that list and the adapter's
                // Catlist were built in the same order.
                itemID=String.valueOf(categories.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts its dispatchers so no pending request delivers a response after
        // the view is gone.
        mQueue.stop();
    }

    public void init() {
        // The queue uses the host activity as its context, so init needs the fragment attached.
        mQueue= Volley.newRequestQueue(getActivity());
        count=0;
        add_photo=view.findViewById(R.id.add_photo);
        preference=new SharedPreference(getActivity());
        scroll=view.findViewById(R.id.scroll);
        Edt_meal_name=view.findViewById(R.id.meal_name);
        Edt_meal_price=view.findViewById(R.id.meal_price);
        Edt_meal_description=view.findViewById(R.id.meal_description);
        save=view.findViewById(R.id.save);
        linear_option=view.findViewById(R.id.linear_option);
        Edt_option=view.findViewById(R.id.option1);
        Edt_option_number=view.findViewById(R.id.optionnumber);
        layout=view.findViewById(R.id.parent_layout);
        Txt_adds=view.findViewById(R.id.adds);
        timeMin=view.findViewById(R.id.timeMin);
        timeHours=view.findViewById(R.id.timeHours);
        switchCompat=view.findViewById(R.id.switchButton);
        // All three clickable views share this fragment's onClick.
        Txt_adds.setOnClickListener(this);
        save.setOnClickListener(this);
        add_photo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.adds:

                // Opens the options screen for this product; adding it to the back stack lets Back
                // return to this form.
                Fragment_provider_options fragment_options = Fragment_provider_options.newInstance(product_id, prodName);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,fragment_options).addToBackStack(fragment_options.getClass().getName()).commit();
                break;
            case R.id.save:
                EditProduct();
                break;
            case R.id.add_photo:
                // The chooser lists content-picking apps and puts the gallery pick intent among
                // its first choices; the result comes back under PICK_IMAGE.
                Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getIntent.setType("image/*");
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                Intent chooserIntent = Intent.createChooser(getIntent, "Select Image");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });
                startActivityForResult(chooserIntent, PICK_IMAGE);
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_IMAGE) {
                // The display name comes from the content provider, or a fixed placeholder when
                // the query finds no row.
                Uri uri = data.getData();
                String fileName=getFileNameFromURI(uri);
                Bitmap bitmap = null;
                ByteArrayOutputStream stream=new ByteArrayOutputStream();
                file=new File(fileName);
                try {
                    // The full bitmap is read from the content URI; picPath is then set from
                    // encodeToBase64 at quality 100.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    picPath=encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On an IOException picPath keeps its earlier value and a toast reports the
                    // failure.
                    Toast.makeText(getActivity(), "تعذر تحميل الصورة !", Toast.LENGTH_LONG).show();
                }
                // If loading failed, bitmap is still null here and the image view is cleared.
                add_photo.setImageBitmap(bitmap);
            }
        }
    }
    public void EditProduct() {
        // Logs the form values before the request is built; Total_option is printed as it stands.
        System.out.println("Edit Procuct Data "+"id"+String.valueOf(product_id)+"name"+Edt_meal_name.getText().toString()+"des"+Edt_meal_description.getText().toString()+"price"+Edt_meal_price.getText().toString()+"option"+Total_option);
        // The loading dialog stays up until either listener dismisses it.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        System.out.println("Product ID  " + product_id);
        // For a PUT, Volley builds the form-encoded body from getParams when the request is sent,
        // so the form is read at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, "https://shop-api.example/api/manager/EditProduct",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        System.out.println("profile Edit Product" + response);
                        Toast.makeText(getActivity(), "تم تعديل المنتج بنجاح" , Toast.LENGTH_SHORT).show();
                        // The product list replaces this form with no back-stack entry, so Back
                        // does not reopen the edit screen.
                        ProductFragment fragment = new ProductFragment();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer,fragment).commit();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // Timeout, no-connection and other network errors share one connection
                        // message; auth, server and parse errors show the error's own text.
                        // NoConnectionError is a NetworkError subclass, so it has to be tested
                        // before the NetworkError branch to reach it. Any other error type shows
                        // nothing.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت!", Toast.LENGTH_SHORT).show();

                        }else if (error instanceof NoConnectionError) {
                            Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }else if (error instanceof NetworkError) {
                            Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت!", Toast.LENGTH_SHORT).show();
                        }else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The stored provider token is sent with the edit.
                params.put("Token", preference.getTOKEN_Provider());

                // Only the id is always sent; name, description and price are taken from the form
                // as typed, even if empty.
                params.put("ID", String.valueOf(product_id));
                if(Edt_meal_name.getText().toString()!=null) {
                params.put("Name", Edt_meal_name.getText().toString());
            }
                if(Edt_meal_description.getText().toString()!=null) {
                params.put("Description", Edt_meal_description.getText().toString());
            }
                if(Edt_meal_price.getText().toString()!=null) {
                params.put("Price", Edt_meal_price.getText().toString());
            }

                // preparation time is sent as total minutes
                if(!timeMin.getText().toString().isEmpty() && !timeHours.getText().toString().isEmpty()) {
                    int minutesPart = Integer.parseInt(timeMin.getText().toString());
                    int hoursPart = Integer.parseInt(timeHours.getText().toString());

                    int totalMinutes = hoursPart * 60 + minutesPart;
                    System.out.println("Total minutes: " + totalMinutes);
                    params.put("Time", String.valueOf(totalMinutes));
                }
                System.out.println("PHOTO "+picPath);
                // The photo is sent only after a pick has set picPath.
                if (!picPath.isEmpty())
                    params.put("Photo", picPath);

                // Cat_ID is sent only once the spinner has chosen a category.
                if (itemID !=null)
                    params.put("Cat_ID", itemID);

                // The token is removed only from a copy used for logging; the returned params
                // still carry it.
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("Token");
                System.out.println("params" + loggedParams.toString());

                return params;

           }

        };
        // Adding request to request queue
        mQueue.add(stringRequest);
    }
    /**
     * Loads all categories into categories and Catlist, fills the spinner, and selects the
     * product's current category by name.
     */
    public void GetSpinnerCategory()
    {
        final LoadingDialog dialog=new LoadingDialog(getActivity());
        dialog.show();
        Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,"https://shop-api.example/api/manager/AllCategories",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("profile response" + response);
                        dialog.dismiss();
                        try {
                            // The response must be a JSON array of objects with ID and Name; ID is
                            // read as a string and parsed to an int.
                            JSONArray jsonArray=new JSONArray(response);
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                CategoryModel model=new CategoryModel();
                                model.setId(Integer.parseInt(jsonObject.getString("ID")));
                                model.setName(jsonObject.getString("Name"));
                                categories.add(model);
                                Catlist.add(jsonObject.getString("Name"));
                                // The adapter is rebuilt and the selection reapplied on every
                                // item, so the last pass shows the full list with the entry whose
                                // name equals type selected.
                                spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, Catlist));
                                spinner.setSelection(Catlist.indexOf(type));

                                System.out.println("type NAME"+type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // The HTTP status is logged only when the error carries a server response.
                        NetworkResponse response = error.networkResponse;
                        if (response != null) {
                            Log.e("Volley", "Error. HTTP Status Code:"+response.statusCode);
                        }

                        if (error instanceof TimeoutError) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }else if (error instanceof NoConnectionError) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }
                        else if (error instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }else if (error instanceof NetworkError) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        mQueue.add(stringRequest);

    }
    /**
     * Fetches this product's options by id in the query string, turns each JSON entry into an
     * OptionsModel, appends it to arrayList, and shows the list through a new OptionsAdapter on
     * recyclerView.
     */
    public void Provider_Options() {

        final LoadingDialog dialog=new LoadingDialog(getActivity());
        dialog.show();
        String url="https://shop-api.example/api/manager/" +"Provider_Product_Options?" +"Product_ID="+product_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("profile response" + response);
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);

                                OptionsModel optionsModel=new OptionsModel();
                                optionsModel.setId(jsonObject.getInt("ID"));
                                optionsModel.setName(jsonObject.getString("OptionName"));
                                optionsModel.setPrice(jsonObject.getString("Price"));
                                // arrayList is never cleared here, so each call adds to what
                                // earlier calls loaded.
                                arrayList.add(optionsModel);
                            }
                            OptionsAdapter options=new OptionsAdapter(getActivity());
                            options.setList(arrayList);
                            recyclerView.setAdapter(options);
                            options.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // An error with a server response shows the connection message first; the
                        // type checks below can then show a second toast.
                        if (error.networkResponse != null) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                        }

                        if (error instanceof TimeoutError) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }else if (error instanceof NoConnectionError) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }
                        else if (error instanceof AuthFailureError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }else if (error instanceof ServerError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }else if (error instanceof NetworkError) {
                            Toast.makeText(getContext(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }else if (error instanceof ParseError) {
                            Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        mQueue.add(stringRequest);

    }
    /**
     * Asks the content provider for the URI's display name; a null cursor or an empty result
     * yields the fixed placeholder, and the cursor is closed in both cases.
     */
    private String getFileNameFromURI(Uri contentURI) {
        String result = null;
        String[] proj = { MediaStore.Images.ImageColumns.DISPLAY_NAME };
        Cursor cursor = getActivity().getContentResolver().query(contentURI, proj, null,
                null, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex(proj[0]));
        } else {
            result = "no-path-found";
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Compresses the bitmap in the given format and quality, then Base64-encodes the bytes;
     * Base64.DEFAULT breaks the output into lines.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        // Prints every compressed byte, so the log grows with the size of the image.
        System.out.println("array"+Arrays.toString(byteArrayOS.toByteArray()));
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }
}
