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
import com.daltavia.freehands.Adapters.ProfileProducts_Adapter;
import com.daltavia.freehands.Models.Profileproducts_Model;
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
 * The provider's products, as the server keeps them for the stored token.
 */
public class ProductFragment extends Fragment {

    RecyclerView recyclerView;
    SharedPreference preference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        preference = new SharedPreference(getActivity());
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Provider_Products();
        return view;
    }

    public void Provider_Products() {
        StringRequest request = new StringRequest(Request.Method.POST, Links.provider_products, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                ArrayList<Profileproducts_Model> list = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Profileproducts_Model model = new Profileproducts_Model();
                        model.setId(jsonObject.getInt("ID"));
                        model.setName(jsonObject.getString("Name"));
                        model.setCatname(jsonObject.getString("CatName"));
                        model.setPrice(jsonObject.getString("Price"));
                        model.setDescription(jsonObject.getString("Description"));
                        model.setOptionsCount(jsonObject.getInt("OptionsCount"));
                        model.setPhoto_url(jsonObject.getString("Photo"));
                        // the server keeps the total minutes that EditProductFragment sends
                        int time = jsonObject.getInt("Time");
                        model.setTimehours(String.valueOf(time / 60));
                        model.setTimeMin(String.valueOf(time % 60));
                        model.setVisible(jsonObject.getString("Visible"));
                        model.setCurrency(jsonObject.getString("Currency"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ProfileProducts_Adapter adapter = new ProfileProducts_Adapter(getActivity());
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
