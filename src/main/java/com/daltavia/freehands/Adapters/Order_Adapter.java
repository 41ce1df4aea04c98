/*
 * Shows a list of orders as RecyclerView rows and lets the user move each order through a status
 * workflow on a remote backend. onBindViewHolder fills each row from an OrdersModel, shows the
 * driver, payment and problem details, and picks which controls appear from the order's status
 * string. The accept and submit buttons write the row's order id into the shared orderId field and
 * then call AcceptOrder or SendStatus. Each of those builds a one-shot Volley queue that posts to
 * an endpoint with that id in the query string and the provider token in the body. Results are
 * reported only through toasts and console output; neither method changes the list or the row
 * data.
 */
package com.daltavia.freehands.Adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.daltavia.freehands.Models.OrdersModel;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Order_Adapter extends RecyclerView.Adapter<Order_Adapter.Main> {
    /**
     * Replaced as a whole by setList; it starts empty, so getItemCount returns 0 until a list is
     * supplied.
     */
    List<OrdersModel> list;
    /**
     * Used for inflating rows, starting intents, showing toasts and creating request queues;
     * onCreateViewHolder overwrites it with the parent's context.
     */
    Context context;
    SharedPreference preference;
    /**
     * orderId is shared by every row: each click handler sets it just before a request, so the
     * request carries the id of the row clicked last. State receives the label picked in any row's
     * spinner.
     */
    String result , orderId , State ;
    /**
     * Only the error listeners touch it, dismissing and clearing it when it is non-null.
     */
    private ProgressDialog pDialog;
    private RadioButton lastCheckedRB = null ;

    /**
     * The SharedPreference built here supplies the provider currency for binding and the token for
     * both requests.
     */
    public Order_Adapter(Context context) {
        this.context = context ;
        list = new ArrayList<>();
        preference = new SharedPreference(context);

    }

    /**
     * Stores the reference without notifying the adapter, so rows refresh only after the caller
     * notifies the RecyclerView.
     */
    public void setList(List<OrdersModel> list) {
        this.list = list ;
    }

    @Override
    public Main onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflated from here on use the parent's context, so later toasts and intents use the
        // view hierarchy's context, not the constructor's.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.order_row, parent, false);

        return new Main(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(Main holder, int position) {


        // RecyclerView passes a position from 0 up to getItemCount() - 1, so this always reads an
        // element of the current list.
        final OrdersModel ordersModel = list.get(position);

        holder.quantity.setText(ordersModel.getQuantity());
        holder.discount.setText(ordersModel.getDiscount());
        holder.total.setText(ordersModel.getTotal());

        // Objects.equals tolerates null, so any value other than the exact string "true",
        // including null, shows the cash icon instead of the card icon.
        if (Objects.equals(ordersModel.getVisa(), "true")){
            holder.imgVisa.setVisibility(View.VISIBLE);
            holder.imgCash.setVisibility(View.GONE);
        }else if (!Objects.equals(ordersModel.getVisa(), "true")){
            holder.imgVisa.setVisibility(View.GONE);
            holder.imgCash.setVisibility(View.VISIBLE);
        }


        // The section is hidden only for the literal text "null"; a real null reference does not
        // equal "null", so it shows the section.
        if (!Objects.equals(ordersModel.getDriver_name(), "null")){
            holder.linear1.setVisibility(View.VISIBLE);
        } else {
            holder.linear1.setVisibility(View.GONE);
        }

        // The name is set even when the section is hidden, so the view always holds this order's
        // value.
        holder.driver_name.setText(ordersModel.getDriver_name());
        holder.product_name.setText(ordersModel.getProduct_Name());


        // The literal text "null" and a real null both show the same fixed placeholder, so the
        // label never shows either.
        if (Objects.equals(ordersModel.getOfferName(),"null")) {
            holder.offerName.setText("\u0640\u0640\u0640\u0640");

        }
        else if (Objects.equals(ordersModel.getOfferName(), null)) {
            holder.offerName.setText("\u0640\u0640\u0640\u0640");

        }
        else{
            holder.offerName.setText(ordersModel.getOfferName());
        }


        holder.driverPhone.setText(ordersModel.getDriver_phone());

        // Opens a chat link for the driver through ACTION_VIEW; the phone number is appended as it
        // is.
        holder.imgwhats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://api.whatsapp.com/send?phone="+ordersModel.getDriver_phone()+"";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                context.startActivity(i);
            }
        });

        holder.imgphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is trimmed and then Uri.encode escapes characters such as spaces and
                // "+" for the tel: URI. ACTION_DIAL only opens the dialer, without placing the
                // call. NEW_TASK lets the activity start from a context that is not an activity.
                String uri = ordersModel.getDriver_phone();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+ Uri.encode(uri.trim())));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }
        });

        holder.OrderDate.setText(ordersModel.getOrderDate());
        holder.OrderNeeded.setText(ordersModel.getDateTimeNeeded());

        holder.OrderTime.setText(ordersModel.getOrderTime());
        holder.OrdertimeNeed.setText(ordersModel.getOrderTimeNeeded());


        // Only the exact string "true" shows the problem block with the reason text.
        if (Objects.equals(ordersModel.getProblem_t_f(), "true")){

            String reason = ordersModel.getReason();
            System.out.println("Reason" +reason);

            holder.view.setVisibility(View.VISIBLE);
            holder.tvStReason.setVisibility(View.VISIBLE);
            holder.txtStReason.setVisibility(View.VISIBLE);
            holder.tvReason.setVisibility(View.VISIBLE);

            holder.txtReason.setVisibility(View.VISIBLE);

            holder.txtReason.setText(reason);

        } else {
            // Every reason view is hidden so a recycled row does not keep another order's problem
            // block; the delivered-status check below may show some of them again.
            holder.view.setVisibility(View.GONE);
            holder.tvStReason.setVisibility(View.GONE);
            holder.txtStReason.setVisibility(View.GONE);
            holder.tvReason.setVisibility(View.GONE);
            holder.txtReason.setVisibility(View.GONE);
        }


        String status  = ordersModel.getStatus();
        System.out.println("Status " +status);


        // The order of these labels sets the spinner positions and must match the switch cases
        // below and the status strings compared later. For example, a status equal to the second
        // label gives indexOf 1, so the spinner opens on position 1. A status missing from the
        // list, such as the delivered status, gives -1.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("تم التأكيد");
        spinnerArray.add("تحت التجهيز");
        spinnerArray.add("انتهى");
        spinnerArray.add("تسلم للسائق");


        // A new adapter is built on each bind, so every row gets its own four-item list.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinnerArray);

        holder.spinner.setAdapter(arrayAdapter);

        if (Build.VERSION.SDK_INT > 22) {
            Drawable d = context.getResources().getDrawable(R.drawable.toggle1);
            holder.spinner.setBackgroundDrawable(d);
        } else {
            Drawable d = context.getResources().getDrawable(R.drawable.toggle1);
            holder.spinner.setBackgroundDrawable(d);
        }

        holder.spinner.setSelection(spinnerArray.indexOf(status));



        // Each selection copies the label at the chosen position into the shared State field; the
        // submit handler reads the spinner's selected item directly instead.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                switch (position){

                    case 0:
                        State = "تم التأكيد";
                        break;

                    case 1:
                        State = "تحت التجهيز" ;
                        break;

                    case 2:
                        State = "انتهى";
                        break;

                    case 3 :
                        State = "تسلم للسائق";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A recycled row starts from the unaccepted order's views
        holder.btnaccept.setVisibility(View.VISIBLE);
        holder.spinner.setVisibility(View.GONE);
        holder.btnSub.setVisibility(View.GONE);

        // Each of the four workflow statuses swaps the accept button for the spinner and submit
        // button. Any other status keeps the defaults set just above.
        if (Objects.equals(ordersModel.getStatus(),"تم التأكيد")){
            holder.btnaccept.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            holder.btnSub.setVisibility(View.VISIBLE);
        }

        if (Objects.equals(ordersModel.getStatus(),"تحت التجهيز")){
            holder.btnaccept.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            holder.btnSub.setVisibility(View.VISIBLE);
        }

        if (Objects.equals(ordersModel.getStatus(),"انتهى")){
            holder.btnaccept.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            holder.btnSub.setVisibility(View.VISIBLE);
        }

        if (Objects.equals(ordersModel.getStatus(),"تسلم للسائق")){
            holder.btnaccept.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            holder.btnSub.setVisibility(View.VISIBLE);
        }

        // A delivered order hides the accept button and shows the status line with its label. The
        // spinner and submit button stay hidden from the reset above, so no further change can be
        // sent from this row.
        if (Objects.equals(ordersModel.getStatus(),"تم التوصيل")){
            holder.btnaccept.setVisibility(View.GONE);
            holder.view.setVisibility(View.VISIBLE);
            holder.tvStReason.setVisibility(View.VISIBLE);
            holder.txtStReason.setVisibility(View.VISIBLE);
            holder.txtStReason.setText("تم التوصيل");
        }


        holder.btnaccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row switches to the spinner at once, before the request finishes, and keeps
                // that layout until it is bound again, whatever the server replies.
                holder.btnaccept.setVisibility(View.GONE);
                holder.spinner.setVisibility(View.VISIBLE);
                holder.btnSub.setVisibility(View.VISIBLE);
                // AcceptOrder reads orderId from the field, so it must be set before the call.
                orderId = ordersModel.getOrder_id();
                AcceptOrder();
            }
        });

        holder.btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set just before SendStatus because that method builds its URL from the field.
                orderId = ordersModel.getOrder_id();
                System.out.println("ORDER ID "+orderId);
                // Sends the spinner's visible label as the new status; for example, position 2
                // sends the third label.
                SendStatus((String) holder.spinner.getSelectedItem());
             }
        });

        // Only the codes EGP and SAR change the label. Any other code, or null, leaves the label's
        // existing text.
        String currency = preference.getProviderCurrency();
        System.out.println("CURRE "+currency);

        if (Objects.equals(currency, "EGP")){
            holder.currency.setText("جنيـه");
        }
        else if (Objects.equals(currency, "SAR")){
            holder.currency.setText("ريال");
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list's size, so it follows whatever setList last stored.
        return list.size();
    }

    /**
     * Caches each row's views once, when it is inflated, so binding does not repeat the lookups.
     */
    public class Main extends RecyclerView.ViewHolder  {
        TextView Provider_Name , Provider_address,currency,Ready, quantity, discount, tax, delivery, total, driver_name, product_name, offerName,driverPhone,txtStReason,tvStReason,txtReason,tvReason,OrderDate,OrderNeeded,OrderTime,OrdertimeNeed,visa;
        Button btnaccept , btnSub ;
        CardView cardView;
        Spinner spinner;
        LinearLayout linear1;
        ImageView imgwhats , imgphone ,  imgCash,imgVisa;
        View view;
        TextView Provider_phone;


        /**
         * Every id looked up here must exist in order_row; a missing id leaves its field null, and
         * binding that field would then fail.
         */
        public Main(View itemView) {
            super(itemView);

            Provider_Name = itemView.findViewById(R.id.providerName);
            Provider_address = itemView.findViewById(R.id.providerAddress);
            currency = itemView.findViewById(R.id.currency);
            quantity = itemView.findViewById(R.id.quantity);
            discount = itemView.findViewById(R.id.discount);
            tax = itemView.findViewById(R.id.tax);
            delivery = itemView.findViewById(R.id.delivery);
            total = itemView.findViewById(R.id.total);
            driver_name = itemView.findViewById(R.id.DriverName);
            driverPhone = itemView.findViewById(R.id.driverPhone);
            product_name = itemView.findViewById(R.id.productName);
            offerName = itemView.findViewById(R.id.offerName);
            cardView = itemView.findViewById(R.id.card_view);
            spinner = itemView.findViewById(R.id.spinner_Off);
            btnSub = itemView.findViewById(R.id.submit);
            btnaccept = itemView.findViewById(R.id.accept);
            imgwhats = itemView.findViewById(R.id.imgwhats1);
            imgphone = itemView.findViewById(R.id.imgPhone1);
            txtStReason = itemView.findViewById(R.id.txtStReason);
            tvStReason = itemView.findViewById(R.id.tvStReason);
            txtReason = itemView.findViewById(R.id.txtReason);
            tvReason = itemView.findViewById(R.id.tvtReason);
            view =itemView.findViewById(R.id.view);
            OrderDate = itemView.findViewById(R.id.date);
            OrderNeeded = itemView.findViewById(R.id.dateTimeNeed);
            OrderTime = itemView.findViewById(R.id.timeOrder);
            OrdertimeNeed = itemView.findViewById(R.id.timeNeedOrder);
            linear1 = itemView.findViewById(R.id.linear1);
            imgCash = itemView.findViewById(R.id.cash);
            imgVisa = itemView.findViewById(R.id.visa);

        }

    }

    /**
     * The State parameter hides the field of the same name, so the body carries the argument. Each
     * call builds its own request queue and sends one form-encoded POST.
     */
    public void SendStatus (final String State){


        /******* Volley Request Start Here ********/
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // orderId is read when the call is made, so it holds whatever the last click handler
        // wrote.
        String URL = "https://orders-backend.example/api/manager/ChangeStatus?Order_ID="+orderId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("REsponse "+response);
                        Toast.makeText(context, "تم تعديل حالة الطلـب بنجاح !", Toast.LENGTH_LONG).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Dismissed and cleared only when non-null, so repeated errors do not
                        // dismiss it twice.
                        if (pDialog != null) {
                            pDialog.dismiss();
                            pDialog = null;
                        }

                        // A non-null networkResponse means the server replied with an error
                        // status. A toast shows here, and the type checks below can add a second
                        // one.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null) {
                            Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }

                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested before the NetworkError branch to get its own case.
                        if (error instanceof TimeoutError) {
                            Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                        }
                        else if (error instanceof NoConnectionError) {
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
                }) {

            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these values form-encoded in the POST body, separate from the
                // Order_ID query parameter.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", preference.getTOKEN_Provider());
                params.put("Status", State);


                return params;
            }

        };

        // Caching is turned off so each status change goes to the server.
        stringRequest.setShouldCache(false);
        // The queue is made for this one request, so stopping it when the request finishes ends
        // its worker threads.
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);

    }


    /**
     * Same pattern as SendStatus, but it posts to the accept endpoint and the body carries only
     * the token.
     */
    public void AcceptOrder (){


        /******* Volley Request Start Here ********/
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String URL = "https://orders-backend.example/api/Manager/AcceptOrder?Order_ID="+orderId;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("REsponse "+response);
                        Toast.makeText(context, "تم تأكيد الطلـب", Toast.LENGTH_LONG).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same null-guarded dismissal as in SendStatus.
                        if (pDialog != null) {
                            pDialog.dismiss();
                            pDialog = null;
                        }

                        // Shows the VolleyError's string form after a fixed prefix, with no split
                        // by error type.
                        Toast.makeText(context, "ERROR"+error, Toast.LENGTH_SHORT).show();
                    }
                }) {

            //Pass Your Parameters here
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", preference.getTOKEN_Provider());


                return params;
            }

        };

        // Caching is turned off and the single-use queue stops after its one request, as in
        // SendStatus.
        stringRequest.setShouldCache(false);
        requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
        requestQueue.add(stringRequest);


    }

}
