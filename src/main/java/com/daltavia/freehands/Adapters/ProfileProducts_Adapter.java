/*
 * Shows a service provider's products as RecyclerView rows and sends that provider's product
 * changes to the backend. Binding fills each row's text fields, loads the photo with Picasso, sets
 * the visibility switch and maps the currency code to a label. Toggling the switch writes the
 * product id and the new state into the adapter fields productID and available, then calls
 * EditVisibleProduct, which reads them back to build a PUT request. The overflow menu opens the
 * edit screen or the options screen by replacing the fragment container, or sends a delete request
 * and removes the row at once. Each request builds its own Volley queue, shows a LoadingDialog
 * until a response or error arrives, and stops the queue when the request finishes.
 */
package com.daltavia.freehands.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import com.daltavia.freehands.Fragments.EditProductFragment;
import com.daltavia.freehands.Fragments.Fragment_provider_options;
import com.daltavia.freehands.Models.Profileproducts_Model;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.SharedPreference;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ProfileProducts_Adapter extends RecyclerView.Adapter<ProfileProducts_Adapter.Main>{
    /**
     * Replaced by the parent's context in onCreateViewHolder; used for toasts, dialogs and request
     * queues, and cast to AppCompatActivity for fragment transactions, so it has to belong to an
     * AppCompatActivity.
     */
    Context context;
    /**
     * Scratch reference to the item being bound, overwritten on every onBindViewHolder call.
     */
    Profileproducts_Model pojo;
    /**
     * Starts empty so getItemCount returns 0 before setList is called.
     */
    List<Profileproducts_Model> list ;
    /**
     * Supplies the provider token for every request and stores the product id picked for the
     * options screen.
     */
    SharedPreference preferences;
 /**
  * Holds "true" or "false" from the last switch toggle; it stays null until the first toggle, and
  * EditVisibleProduct only sends the visible parameter when it is non-null.
  */
 String available;
    /**
     * Id of the product whose switch was toggled last; EditVisibleProduct reads it to build the
     * request URL, so it must be set before that call.
     */
    int productID;
    int product_id;
    public ProfileProducts_Adapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        preferences = new SharedPreference(context);
    }

    /**
     * Only stores the reference and does not notify the RecyclerView, so rows refresh only after
     * the caller notifies a change.
     */
    public void setList(ArrayList<Profileproducts_Model> list) {
        this.list = list;
    }

    @Override
    public Main onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one passed to the constructor.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.profileproducts_row,parent,false);
        return new Main(view);
    }
    /**
     * Holds the row's views, looked up once per inflated row and reused when the row is recycled.
     */
    public class Main extends RecyclerView.ViewHolder {
        TextView product_name;
        TextView product_type;
        TextView product_grad;
        TextView product_price;
        CircleImageView product_img;
        TextView addition;
        CircleImageView imageflowmenu;
        TextView timeMin;
        TextView timeHours;
        SwitchCompat switchCompat;
        TextView currency ;
        public Main(View itemView) {
            super(itemView);
            product_name=itemView.findViewById(R.id.Name_product);
            product_type=itemView.findViewById(R.id.Product_type);
            product_grad=itemView.findViewById(R.id.Product_grad);
            product_price=itemView.findViewById(R.id.price);
            product_img=itemView.findViewById(R.id.img_produc);
            addition=itemView.findViewById(R.id.addition);
            imageflowmenu=itemView.findViewById(R.id.imageflowmenu);
            timeMin=itemView.findViewById(R.id.time);
            timeHours=itemView.findViewById(R.id.hours);
            switchCompat=itemView.findViewById(R.id.switchButton);
            currency=itemView.findViewById(R.id.currency);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final Main holder, final int position) {

        pojo=list.get(position);
        holder.product_name.setText(pojo.getName());
        holder.product_type.setText(pojo.getCatname());
        holder.product_price.setText(pojo.getPrice());
        holder.product_grad.setText(pojo.getDescription());
        // The Arabic label reads "additions" and {0} is replaced by the item's options count.
        holder.addition.setText(MessageFormat.format("الاضافات : {0}", pojo.getOptionsCount()));
        // Both caches are bypassed, so the photo is downloaded again on every bind, even when the
        // URL is unchanged.
        Picasso.with(context).load(pojo.getPhoto_url()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.product_img);

        holder.imageflowmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time; after a deletion, the later rows
                // are rebound so their menus get the shifted positions.
                showPopupMenu(holder.imageflowmenu,position);
            }
        });
        holder.timeMin.setText(pojo.getTimeMin());
        holder.timeHours.setText(pojo.getTimehours());

        String visible= pojo.getVisible();
        // Detach the listener of a recycled row so setting the state doesn't send an update
        holder.switchCompat.setOnCheckedChangeListener(null);
        // parseBoolean accepts "true" in any letter case; null or any other text leaves the switch
        // off.
        holder.switchCompat.setChecked(Boolean.parseBoolean(visible));
        holder.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches read the id of the bound item, so a change in either direction
                // sends an update for that product.
                if (isChecked){
                    available="true";
                    productID =list.get(position).getId();
                    System.out.println("productID " + productID);
                }else {
                    productID =list.get(position).getId();
                    available="false";
                }
                // The state goes through the shared field available as well as this argument;
                // getParams checks the field.
                EditVisibleProduct(available);
            }
        });

        String currency = pojo.getCurrency();
        System.out.println("CURR " + currency);
        // Objects.equals handles a null currency, which falls through to the last branch. "EGP"
        // shows the Arabic word for pound, "SAR" the word for riyal, and any other code is shown
        // unchanged.
        if(Objects.equals(pojo.getCurrency(), "EGP")){
            holder.currency.setText("جنيـه");
        }
        else{
            if(Objects.equals(pojo.getCurrency(), "SAR")){
                holder.currency.setText("ريال");
            } else {
                holder.currency.setText(pojo.getCurrency());
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Builds the row's card menu anchored on the tapped view; each case reads the item again from
     * list at the captured position.
     */
    private void showPopupMenu(View view, final int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.card_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                int id = item.getItemId();
                switch (id) {
                    case R.id.edit:
                        EditProductFragment editProductFragment = new EditProductFragment();
                        Bundle arg = new Bundle();

                        // to send data with EditProductFragment
                        int productID = list.get(position).getId();
                        // Every field the edit screen needs is read from the current list entry,
                        // so changes made after binding are still picked up.
                        String productName = list.get(position).getName();
                        String productType = list.get(position).getCatname();
                        String productPrice = list.get(position).getPrice();
                        String productDesc  = list.get(position).getDescription();
                        String productTimeMin = list.get(position).getTimeMin();
                        String productTimeHours = list.get(position).getTimehours();

                        System.out.println("Product ID Edit " + productID);
                        //To send data with EditProductFragment
                        arg.putString("id" , String.valueOf(productID));
                        arg.putString("prodName" , productName);
                        arg.putString("type" , productType);
                        arg.putString("price", productPrice);
                        arg.putString("Desc", productDesc);
                        arg.putString("TimeMin", productTimeMin);
                        arg.putString("TimeHours", productTimeHours);
                        editProductFragment.setArguments(arg);

                        ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer
                                , EditProductFragment.newInstance(productID , productName , productType , productPrice,
                                        productDesc, productTimeMin, productTimeHours)).addToBackStack(null).commit();

                        break;
                    case R.id.additions:
                        int prodID = list.get(position).getId();
                        System.out.println("Prod ID  " + prodID);
                        Fragment_provider_options fragment_provider_options = new Fragment_provider_options();
                        Bundle arg1 = new Bundle();
                        // to send data with Fragment_provider_options
                        int productID1 = list.get(position).getId();
                        String productName1 = list.get(position).getName();

                        System.out.println("Product ID  " + productID1);
                        // The options screen can get the product id from preferences as well as
                        // from its arguments.
                        preferences.SetProductID(String.valueOf(productID1));
                        arg1.putString("id" , String.valueOf(productID1));
                        arg1.putString("prodName" , productName1);
                        fragment_provider_options.setArguments(arg1);

                        ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentcontainer
                                , Fragment_provider_options.newInstance(productID1 , productName1)).addToBackStack(null).commit();
                        break;
                    case R.id.delete:
                        // The delete request is only queued here, and the row is removed right
                        // away without waiting for the server's answer.
                        int product_id = list.get(position).getId();
                        System.out.println("Prod ID Delete " + product_id);
                        deleteProduct(product_id);
                        list.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so that their listeners capture
                        // new positions. For example, deleting position 2 from 5 items leaves 4,
                        // and positions 2 to 3 are rebound.
                        notifyItemRangeChanged(position, list.size());
                        break;
                }

                // Returning false reports the click as not consumed.
                return false;

            }
        });
        popup.show();
    }
    /**
     * Posts the provider token and the product id as form parameters; the dialog is dismissed on
     * both the success path and the error path.
     */
    public void deleteProduct(final int product_id) {

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        RequestQueue requestQueuedelete = Volley.newRequestQueue(context);
        String Delete_URL="https://backend.example/api/Manager/DeleteProduct";
        StringRequest stringRequestdelete = new StringRequest(Request.Method.POST, Delete_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               // Success shows the Arabic message "product deleted successfully" whatever the
               // response body says.
               loadingDialog.dismiss();
                System.out.println("delete"+response);
                Toast.makeText(context,"تم مسح المنتج بنجاح!",Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingDialog.dismiss();
                // This check is separate from the chain below, so an error that carries a
                // response, such as a ServerError, can show two toasts: the connection message and
                // the error text.
                if (volleyError.networkResponse != null) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                }
                // Timeouts, missing connections and other network errors show the Arabic "internet
                // connection error" message, while auth, server and parse errors show the error's
                // own text.
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(context,volleyError.toString(), Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(context,volleyError.toString() , Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token",preferences.getTOKEN_Provider());
                params.put("ID",String.valueOf(product_id));
                return params;
            }
        };

        // Each attempt waits 10000 ms before timing out, using Volley's default retry count and
        // backoff multiplier.
        stringRequestdelete.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue serves this single request, so it is stopped once that request finishes,
        // whether it succeeded or failed.
        requestQueuedelete.addRequestFinishedListener(finished -> requestQueuedelete.stop());
        requestQueuedelete.add(stringRequestdelete);
    }
    //To edit product visibility
    public void EditVisibleProduct(final String visible ) {

        // Needs productID and available to be set before the call; the switch listener sets both
        // just before calling.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        RequestQueue requestQueueUp = Volley.newRequestQueue(context);
        // The product id goes in the query string while the token and visibility go in the form
        // body.
        String Update_URL="https://backend.example/api/manager/EditProductVisiblity?Product_ID="+productID;
        System.out.println("PRODUCT ID " + productID);
        StringRequest stringRequestUpdate = new StringRequest(Request.Method.PUT, Update_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                System.out.println("profile Edit Product"+response);
                // The Arabic message means "product edited successfully".
                Toast.makeText(context,"تم تعديل المنتج بنجاح",Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingDialog.dismiss();
                // As in deleteProduct, an error with a response can show this toast and then a
                // second toast from the type checks.
                if (volleyError.networkResponse != null) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                }
                if (volleyError instanceof TimeoutError) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(context, volleyError.toString(), Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NetworkError) {
                    Toast.makeText(context, "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(context, volleyError.toString() , Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token",preferences.getTOKEN_Provider());
                // Tests the field available rather than the visible argument; the switch listener
                // sets both to the same value.
                if(available !=null) {
                    params.put("visible",visible);
                }
                return params;
            }
        };

        // Same timeout and retry settings as the delete request.
        stringRequestUpdate.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Stopping the queue after its only request lets its dispatcher threads end.
        requestQueueUp.addRequestFinishedListener(finished -> requestQueueUp.stop());
        requestQueueUp.add(stringRequestUpdate);
    }
}
