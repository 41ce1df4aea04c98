/*
 * Lists one product's options with their names and prices, under a title that shows the product
 * name. newInstance stores the product id and name in the arguments. onCreateView lets
 * ServerListFragment inflate the list, which also calls load, and then sets the title. load sends
 * a GET with the id in the query string and no token, parses the JSON array into OptionsModel
 * objects and hands them to an OptionsAdapter.
 */
package com.daltavia.freehands.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.daltavia.freehands.Adapters.OptionsAdapter;
import com.daltavia.freehands.Models.OptionsModel;
import com.daltavia.freehands.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The additions (options) of one product.
 */
public class Fragment_provider_options extends ServerListFragment {

    /**
     * Arguments survive the fragment being recreated, unlike constructor fields, so both values
     * must come through here.
     */
    public static Fragment_provider_options newInstance(int id, String prodName) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("prodName", prodName);
        Fragment_provider_options fragment = new Fragment_provider_options();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call already runs load, so the request is in flight before the title is
        // set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        title.setText(getArguments().getString("prodName"));
        return view;
    }

    @Override
    void load() {
        String url = "https://shop-api.example/api/manager/" + "Provider_Product_Options?" + "Product_ID=" + getArguments().getInt("id");
        // A null token makes send add no Token parameter.
        send(Request.Method.GET, url, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<OptionsModel> arrayList = new ArrayList<>();
                // A malformed entry stops parsing; the options read before it are still shown.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        OptionsModel optionsModel = new OptionsModel();
                        optionsModel.setId(jsonObject.getInt("ID"));
                        optionsModel.setName(jsonObject.getString("OptionName"));
                        optionsModel.setPrice(jsonObject.getString("Price"));
                        arrayList.add(optionsModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OptionsAdapter options = new OptionsAdapter(getActivity());
                options.setList(arrayList);
                recyclerView.setAdapter(options);
            }
        });
    }
}
