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
import com.daltavia.freehands.Adapters.Service_Adapter;
import com.daltavia.freehands.Models.Service_model;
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
 * The orders given to the driver of the stored token.
 */
public class DriverHistoryFragment extends Fragment {

    RecyclerView recyclerView;
    SharedPreference preference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        preference = new SharedPreference(getActivity());
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Driver_Orders();
        return view;
    }

    public void Driver_Orders() {
        StringRequest request = new StringRequest(Request.Method.POST, Links.driver_orders, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                ArrayList<Service_model> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Service_model model = new Service_model();
                        model.setId(jsonObject.getInt("ID"));
                        model.setTrade_name(jsonObject.getString("TradeName"));
                        model.setTime(jsonObject.getString("TimeNeeded"));
                        model.setDate(jsonObject.getString("DateNeeded"));
                        model.setCurrency(jsonObject.getString("Currency"));
                        model.setUseVisa(jsonObject.getBoolean("Visa"));
                        model.setPhone(jsonObject.getString("ProviderPhone"));
                        model.setProduct_name(jsonObject.getString("ProductName"));
                        model.setTotalprice(jsonObject.getString("Total"));
                        model.setUserPhone(jsonObject.getString("UserPhone"));
                        model.setStatus(jsonObject.getString("Status"));
                        model.setProvAddress(jsonObject.getString("ProviderLocation"));
                        model.setUserAddress(jsonObject.getString("UserLocation"));
                        model.setProvLat(jsonObject.getDouble("Lat"));
                        model.setProLng(jsonObject.getDouble("Log"));
                        model.setUserLat(jsonObject.getDouble("UserLat"));
                        model.setUserLng(jsonObject.getDouble("UserLog"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Service_Adapter adapter = new Service_Adapter(getActivity());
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
                params.put("Token", preference.getTOKEN_driver());
                return params;
            }
        };
        Volley.newRequestQueue(getActivity()).add(request);
    }
}
