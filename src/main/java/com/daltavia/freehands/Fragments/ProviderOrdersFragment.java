/*
 * Fetches the orders placed with the provider and lists them. load posts the stored provider token
 * through send, turns each JSON entry into an OrdersModel and shows the list through a new
 * Order_Adapter, but only while the fragment is attached.
 */
package com.daltavia.freehands.Fragments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.daltavia.freehands.Adapters.Order_Adapter;
import com.daltavia.freehands.Models.OrdersModel;
import com.daltavia.freehands.Utils.Links;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders made to the provider of the stored token.
 */
public class ProviderOrdersFragment extends ServerListFragment {

    @Override
    void load() {
        // The provider token goes as the Token form field; a null token sends an empty form.
        send(Request.Method.POST, Links.provider_orders, preference.getTOKEN_Provider(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<OrdersModel> list = new ArrayList<>();
                // A missing key stops parsing; the orders read before it are still listed.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        OrdersModel model = new OrdersModel();
                        // Every field, even ID, Quantity, Total and Visa, is read with getString,
                        // which turns numbers and booleans into text instead of failing.
                        model.setOrder_id(jsonObject.getString("ID"));
                        model.setQuantity(jsonObject.getString("Quantity"));
                        model.setDiscount(jsonObject.getString("Discount"));
                        model.setTotal(jsonObject.getString("Total"));
                        model.setVisa(jsonObject.getString("Visa"));
                        model.setDriver_name(jsonObject.getString("DriverName"));
                        model.setDriver_phone(jsonObject.getString("DriverPhone"));
                        model.setProduct_Name(jsonObject.getString("ProductName"));
                        model.setOfferName(jsonObject.getString("OfferName"));
                        model.setOrderDate(jsonObject.getString("Date"));
                        model.setOrderTime(jsonObject.getString("Time"));
                        model.setDateTimeNeeded(jsonObject.getString("DateNeeded"));
                        model.setOrderTimeNeeded(jsonObject.getString("TimeNeeded"));
                        // A JSON null value is read as the text null rather than throwing.
                        model.setStatus(jsonObject.getString("Status"));
                        model.setProblem_t_f(jsonObject.getString("Problem"));
                        model.setReason(jsonObject.getString("Reason"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replacing the adapter on each response drops any rows from an earlier one.
                Order_Adapter adapter = new Order_Adapter(getActivity());
                adapter.setList(list);
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
