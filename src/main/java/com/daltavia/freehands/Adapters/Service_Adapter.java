/*
 * Shows a driver's orders in a RecyclerView and lets the driver act on each one. setList supplies
 * the Service_model items, onCreateViewHolder inflates a row, and Main caches that row's views;
 * onBindViewHolder then fills the row and wires its buttons. Contact icons and address labels hand
 * off to the dialer, a chat link or map directions. The confirm button calls Arrive_to_user and
 * the reason form calls MakeReason, and each sends a POST with the stored driver token while a
 * loading dialog stays open until a reply or error arrives.
 */
package com.daltavia.freehands.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.daltavia.freehands.Dialogs.LoadingDialog;
import com.daltavia.freehands.Models.Service_model;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.Links;
import com.daltavia.freehands.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Both network methods read the driver token from preference. context starts as the constructor's
 * value but is replaced by the parent's context when rows are created, so later toasts, dialogs
 * and intents use that one.
 */
public class Service_Adapter extends RecyclerView.Adapter<Service_Adapter.Main> {
    Context context;
    List<Service_model> list ;
    SharedPreference preference ;

    /**
     * Replaces the list without notifying the RecyclerView, so rows change only after the caller
     * signals a data change. It expects a non-null list, because getItemCount calls size on it.
     */
    public void setList(List<Service_model> list) {
        this.list = list;
    }


    /**
     * Starts with an empty list, so getItemCount returns 0 until setList is called.
     */
    public Service_Adapter(Context mcontext) {
        this.context = mcontext;
        list = new ArrayList<Service_model>() ;
        preference = new SharedPreference(context);
    }

        @Override
    public Main onCreateViewHolder(final ViewGroup parent, int viewType) {
        // From here on the adapter's context is the RecyclerView's own context, which inflates
        // this row and also serves the click handlers and network callbacks.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.driver_previous_services_row, parent, false);
        return new Main(view);
    }

    @Override
        @SuppressLint("NewApi")
    public void onBindViewHolder(final Main holder, int position) {
        // Every listener below captures this item, and setOnClickListener replaces the previous
        // handler, so a recycled row acts on its new item rather than the one it showed before.
        final Service_model pojo = list.get(position);




            holder.tradename.setText(pojo.getTrade_name());

            holder.time.setText(pojo.getTime());
            holder.Date.setText(pojo.getDate());
            String CURRENCY=pojo.getCurrency();
            System.out.println("CURR "+CURRENCY);
            // Only EGP and SAR get an Arabic label. Any other code is shown as it is, and null
            // leaves the label empty.
            if(Objects.equals(pojo.getCurrency(), "EGP")){
                holder.Currency.setText("جنيـه");
            }
            else if(Objects.equals(pojo.getCurrency(), "SAR"))
            {
                holder.Currency.setText("ريال");
            }
            else {
                holder.Currency.setText(pojo.getCurrency());
            }
            if(pojo.isUseVisa()){
                holder.visa.setVisibility(View.VISIBLE);
            }else{
                holder.visa.setVisibility(View.GONE);
            }

            holder.phone.setText(pojo.getPhone());
            // The phone is appended to the chat link unencoded. For example, "201001234567"
            // becomes the value of the phone query parameter exactly as stored.
            holder.imgwhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phoneNumber = pojo.getPhone(); // use country code with your phone number
                    String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    context.startActivity(i);
                }
            });
            holder.imgphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone_number = pojo.getPhone();

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // trim is called directly on the phone, so a non-null value is expected.
                    // Uri.encode escapes characters the URI would misread: " +20 100 " trims to
                    // "+20 100" and encodes to "%2B20%20100".
                    intent.setData(Uri.parse("tel:" + Uri.encode(phone_number.trim())));
                    // This flag lets the dial screen start even when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            holder.Product_name.setText(pojo.getProduct_name());
            holder.order_price.setText(pojo.getTotalprice());


            holder.userPhone.setText(pojo.getUserPhone());
        // These two icons repeat the chat and dial actions using the customer's phone instead of
        // the row's main phone.
        holder.imgwhats1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = pojo.getUserPhone(); // use country code with your phone number
                String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });
        holder.imgphone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone_number = pojo.getUserPhone();

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Uri.encode(phone_number.trim())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
            holder.order_status.setText(pojo.getStatus());
            holder.txtProvAddress.setText(pojo.getProvAddress());
            holder.txtUserAddress.setText(pojo.getUserAddress());

            holder.txtProvAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds driving directions to the stored coordinates. For example, lat 30.05
                    // and lng 31.23 give destination=30.05,31.23.
                    String map = "https://www.google.com/maps/dir/?api=1&destination="+pojo.getProvLat()+","+pojo.getProLng()+"&travelmode=driving";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                    context.startActivity(intent);
                }
            });
            holder.txtUserAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String map = "https://www.google.com/maps/dir/?api=1&destination="+pojo.getUserLat()+","+pojo.getUserLng()+"&travelmode=driving";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                    context.startActivity(intent);
                }
            });

            // For the matching status this handler is replaced further down by one that does the
            // same thing. For any other status the button is disabled, so no click reaches it.
            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int order_id = pojo.getId();
                    System.out.println("Order ID " +order_id );
                    Arrive_to_user(order_id);
                }
            });

            // Tapping this swaps the two buttons for the reason field and its save button. The
            // save handler is attached only here, and each bind hides saveReason, so a recycled
            // row cannot send a reason until this button is tapped again.
            holder.btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.btnDone.setVisibility(View.GONE);
                    holder.btnNo.setVisibility(View.GONE);
                    holder.txtReason.setVisibility(View.VISIBLE);
                    holder.saveReason.setVisibility(View.VISIBLE);

                    holder.saveReason.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int order_id = pojo.getId();
                            System.out.println("Order ID " + order_id);
                            String Reason = holder.txtReason.getText().toString();
                            // The typed text is read before the field is cleared, so clearing it
                            // does not affect what MakeReason sends.
                            MakeReason(order_id,Reason);
                            holder.txtReason.setText("");
                        }
                    });
                }
            });
                    /* حجب الزر حسب حالة الطلب */
        // A recycled row starts with both buttons shown and the reason form hidden
        holder.btnDone.setVisibility(View.VISIBLE);
        holder.btnNo.setVisibility(View.VISIBLE);
        holder.txtReason.setVisibility(View.GONE);
        holder.saveReason.setVisibility(View.GONE);

        // The status must match this exact string. Objects.equals returns false for a null status,
        // so any other value, including null, falls to the waiting branch.
        if (Objects.equals(pojo.getStatus(), "تسلم للسائق")) {
            System.out.println("aaa" + pojo.getStatus());

            // The else branch replaces the background with plain grey and disables the button. A
            // recycled holder therefore needs both its original drawable, saved in Main, and its
            // enabled state restored here.
            holder.btnDone.setBackground(holder.doneBackground);
            holder.btnDone.setEnabled(true);
            holder.btnDone.setText("تم التوصيل");
            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("STATUS " + pojo.getStatus());
                    int order_id = pojo.getId();
                    System.out.println("Order ID " + order_id);
                    Arrive_to_user(order_id);

                }
            });
        }
        else {
            // btnNo is hidden here as well, so the reason form can only be reached on rows with
            // the matching status.
            holder.btnDone.setBackgroundColor(Color.GRAY);
            holder.btnDone.setEnabled(false);
            holder.btnNo.setVisibility(View.GONE);
            holder.btnDone.setText("انتظر انتهاء التجهيز ..");

        }



            }
    /*
    تسليم الطلب
     */
    public void Arrive_to_user(final int Order_ID){

        // The dialog opens before the request is queued. Both the success and error callbacks
        // dismiss it, so it closes whichever way the request ends.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Each call builds its own request queue, stopped once its request has finished.
        RequestQueue requestQueue  = Volley.newRequestQueue(context);

        // The target URL comes from Links, built from the order id. For a POST, Volley
        // form-encodes the getParams map into the request body, so the token travels there and not
        // in the URL.
        StringRequest request = new StringRequest(Request.Method.POST, Links.ArriveTouser(Order_ID), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                System.out.println("profile response"+response);
                Toast.makeText(context, "شكرا لتوصيلك هذا الطلب", Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();

                // This check stands apart from the chain below, so one error can raise two toasts.
                // For example, a ServerError that carries a response shows the connection message
                // and then its own error text.
                if (error.networkResponse != null) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();


                }
                // The first matching type wins. NoConnectionError is a subclass of NetworkError in
                // Volley, so it is caught by its own branch first, though both show the same
                // message.
                if (error instanceof TimeoutError) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();

                } else if (error instanceof ServerError) {

                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {

                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("Token",preference.getTOKEN_driver());



                System.out.println("params"+params.keySet().toString());
                return params;

            }        };

        // Each attempt waits up to 10000 ms. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry's timeout grows to 10000 + 10000 × 1 = 20000 ms, so a silent
        // server is abandoned after two attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The finish listener is registered before the request is added, so it is in place
        // whenever the request completes.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }

    /*
     اضافة سبب عدم الاستلام
     */
    public void MakeReason(final int order_id,final String EtReason) {

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        RequestQueue requestQueue  = Volley.newRequestQueue(context);
        // Unlike Arrive_to_user, this method builds its URL here. The order id goes in the query
        // string, and the token and reason go in the form body.
        String url = "https://orders-api.example/api/Manager/MakeReason?Order_ID=" + order_id;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                System.out.println("profile response" + response);
                Toast.makeText(context, "تم ارسال السـبب بنجاح !", Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();

                if (error.networkResponse != null) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();


                }
                if (error instanceof TimeoutError) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();

                } else if (error instanceof ServerError) {

                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {

                    Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("Token",preference.getTOKEN_driver());
                // The reason is sent exactly as typed. An empty field sends an empty Reason value.
                params.put("Reason",EtReason);

                System.out.println("params"+params.keySet().toString());
                return params;

            }        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(request);
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, whether it is the constructor's empty list or
        // the one set last.
        return list.size();
    }

    /**
     * Looks up each row view once, when the row is created, so binding does not search the view
     * tree again.
     */
    public class Main extends  RecyclerView.ViewHolder{
        TextView tradename,phone,Product_name,order_price,userPhone,order_status,txtProvAddress,txtUserAddress,txtReason;
        Button btnDone,btnNo;
        ImageView imgwhats,imgphone,imgphone1,imgwhats1;
        ImageView visa ;
        TextView time,Date,Currency;
        RadioButton radioButton_active,radioButton1_notactive;
        Button  saveReason ;
        Drawable doneBackground;
        public Main(View itemView) {
            super(itemView);
    tradename = itemView.findViewById(R.id.tradename);
            phone = itemView.findViewById(R.id.phone);
            Product_name = itemView.findViewById(R.id.Product_name);
            order_price = itemView.findViewById(R.id.order_price);
            userPhone = itemView.findViewById(R.id.userPhone);
            order_status = itemView.findViewById(R.id.order_status);
            txtProvAddress= itemView.findViewById(R.id.txtProvAddress);
            txtUserAddress= itemView.findViewById(R.id.txtUserAddress);
            btnDone = itemView.findViewById(R.id.active);
            btnNo = itemView.findViewById(R.id.Noactive);
            // Saves the button's background as the layout defines it, before any bind can replace
            // it with grey. onBindViewHolder restores it for rows whose status matches.
            doneBackground = btnDone.getBackground();
            txtReason= itemView.findViewById(R.id.txtreason);
           saveReason = itemView.findViewById(R.id.SaveReason) ;

            imgwhats = itemView.findViewById(R.id.imgwhats);
            imgphone = itemView.findViewById(R.id.imgPhone);
            imgphone1 = itemView.findViewById(R.id.imgPhone1);
            imgwhats1 = itemView.findViewById(R.id.imgwhats1);
            visa = itemView.findViewById(R.id.visa) ;
            time = itemView.findViewById(R.id.timeNeedOrder) ;
            Date =  itemView.findViewById(R.id.dateTimeNeed) ;
            Currency =  itemView.findViewById(R.id.currency) ;

        }
    }
}
