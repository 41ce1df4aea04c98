/*
 * Fetches the orders assigned to the logged-in driver and lists them. ServerListFragment calls
 * load from onCreateView. load posts the stored driver token through send, which passes the
 * response on only while the fragment is attached, so the callback can use getActivity and
 * recyclerView. The JSON array is turned into Service_model objects and handed to a new
 * Service_Adapter.
 */
package com.daltavia.freehands.Fragments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.daltavia.freehands.Adapters.Service_Adapter;
import com.daltavia.freehands.Models.Service_model;
import com.daltavia.freehands.Utils.Links;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders given to the driver of the stored token.
 */
public class DriverHistoryFragment extends ServerListFragment {

    @Override
    void load() {
        // The driver token goes as the Token form field; a null token sends an empty form.
        send(Request.Method.POST, Links.driver_orders, preference.getTOKEN_driver(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<Service_model> list = new ArrayList<>();
                // A missing key, or a value that cannot be converted to the requested type, throws
                // and ends the loop there; the entries parsed before it are still shown.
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
                        // Lat and Log fill the provider's coordinates; UserLat and UserLog fill
                        // the user's.
                        model.setProvLat(jsonObject.getDouble("Lat"));
                        model.setProLng(jsonObject.getDouble("Log"));
                        model.setUserLat(jsonObject.getDouble("UserLat"));
                        model.setUserLng(jsonObject.getDouble("UserLog"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is built on every response, even an empty or unparsable one, so
                // the rows always reflect the latest answer.
                Service_Adapter adapter = new Service_Adapter(getActivity());
                adapter.setList(list);
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
