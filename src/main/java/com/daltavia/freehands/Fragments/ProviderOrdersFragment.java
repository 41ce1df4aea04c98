package com.daltavia.freehands.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daltavia.freehands.Adapters.Order_Adapter;
import com.daltavia.freehands.Models.OrdersModel;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.Links;
import com.daltavia.freehands.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders made to the provider of the stored token.
 */
public class ProviderOrdersFragment extends Fragment {

    RecyclerView recyclerView;
    SharedPreference preference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        preference = new SharedPreference(getActivity());
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Provider_Orders();
        return view;
    }

    public void Provider_Orders() {
        StringRequest request = new StringRequest(Request.Method.POST, Links.provider_orders, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                ArrayList<OrdersModel> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        OrdersModel model = new OrdersModel();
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
                        model.setStatus(jsonObject.getString("Status"));
                        model.setProblem_t_f(jsonObject.getString("Problem"));
                        model.setReason(jsonObject.getString("Reason"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Order_Adapter adapter = new Order_Adapter(getActivity());
                adapter.setList(list);
                recyclerView.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Token", preference.getTOKEN_Provider());
                return params;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
