/*
 * Base for screens that show one server-filled list in a RecyclerView. onCreateView inflates the
 * shared layout, creates the preference store and a vertical layout manager, and only then calls
 * load, so subclasses can rely on preference and recyclerView being set. Subclasses implement load
 * by calling send with their URL, token and a listener that builds and attaches an adapter.
 */
package com.daltavia.freehands.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.SharedPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * A list that the server fills: the products, the provider's orders, the driver's orders, a
 * product's options.
 */
public abstract class ServerListFragment extends Fragment {

    /**
     * Set in onCreateView before load runs; subclasses attach their adapter to it.
     */
    RecyclerView recyclerView;
    SharedPreference preference;

    /** Asks the server for the list. */
    abstract void load();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        preference = new SharedPreference(getActivity());
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // load runs on every view creation, so coming back to the screen fetches the list again.
        load();
        return view;
    }

    /**
     * Sends the request, with the token when there is one. The answer is handed on only while the
     * list is still shown.
     */
    void send(int method, String url, final String token, final Response.Listener<String> listener) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // When the fragment is detached the response is dropped, so listeners never see a
                // null activity.
                if (isAdded()) {
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A null token leaves the form empty, as for the options list.
                if (token != null) {
                    params.put("Token", token);
                }
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Each request gets its own queue, which is stopped once the request finishes so its
        // threads do not linger.
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
    }
}
