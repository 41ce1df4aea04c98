/*
 * Fetches the provider's products with the stored provider token and lists them. load posts the
 * token through send, parses the JSON array into Profileproducts_Model objects and shows them
 * through a new ProfileProducts_Adapter. The callback runs only while the fragment is attached.
 */
package com.daltavia.freehands.Fragments;

import com.android.volley.Request;
import com.android.volley.Response;
import com.daltavia.freehands.Adapters.ProfileProducts_Adapter;
import com.daltavia.freehands.Models.Profileproducts_Model;
import com.daltavia.freehands.Utils.Links;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The provider's products, as the server keeps them for the stored token.
 */
public class ProductFragment extends ServerListFragment {

    @Override
    void load() {
        send(Request.Method.POST, Links.provider_products, preference.getTOKEN_Provider(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<Profileproducts_Model> list = new ArrayList<>();
                // A missing key, or a value that cannot be converted, ends parsing at that entry;
                // the products parsed before it are kept.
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
                        // ID and OptionsCount are read as integers; every other field is kept as
                        // text, including the price.
                        model.setOptionsCount(jsonObject.getInt("OptionsCount"));
                        model.setPhoto_url(jsonObject.getString("Photo"));
                        // the server keeps the total minutes that EditProductFragment sends
                        int time = jsonObject.getInt("Time");
                        // Integer division splits the minutes: 135 gives hours 2 and minutes 15,
                        // and 45 gives 0 and 45. A negative total would give negative parts.
                        model.setTimehours(String.valueOf(time / 60));
                        model.setTimeMin(String.valueOf(time % 60));
                        model.setVisible(jsonObject.getString("Visible"));
                        model.setCurrency(jsonObject.getString("Currency"));
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh adapter is set even for an empty list, so the screen reflects the latest
                // answer.
                ProfileProducts_Adapter adapter = new ProfileProducts_Adapter(getActivity());
                adapter.setList(list);
                recyclerView.setAdapter(adapter);
            }
        });
    }
}
