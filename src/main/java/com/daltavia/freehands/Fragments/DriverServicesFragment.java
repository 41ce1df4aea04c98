/*
 * Lists orders near the driver's current position as plain text rows. On creating the view it
 * checks fine location permission: if granted it loads at once, otherwise it asks for it and loads
 * from the permission callback once the first result is granted. Loading takes the last known
 * location of the first enabled provider that has one and asks the server for nearby orders. It
 * decodes the answer with Gson and joins each order's fields into a multi-line string for an
 * ArrayAdapter.
 */
package com.daltavia.freehands.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.daltavia.freehands.Models.OrderModel;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.GETService;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The orders near the driver's location.
 */
public class DriverServicesFragment extends Fragment {

    /**
     * Request code that ties the permission answer back to this request.
     */
    private static final int LOCATION_REQUEST = 1;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_orders, container, false);
        listView = view.findViewById(R.id.list);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            GETNearorders();
        } else {
            // Uses the fragment's own requestPermissions, so the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied request leaves the list empty with no message; an empty grantResults array
        // means the request was interrupted.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GETNearorders();
        }
    }

    @SuppressWarnings("MissingPermission")
    public void GETNearorders() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists only enabled providers. They are tried in the order returned,
        // and once one yields a location the rest are skipped.
        for (String provider : manager.getProviders(true)) {
            if (location == null) {
                location = manager.getLastKnownLocation(provider);
            }
        }
        // When no enabled provider has a cached fix, a toast is shown and no request is made.
        if (location == null) {
            Toast.makeText(getActivity(), "تعذر تحديد موقعك !", Toast.LENGTH_LONG).show();
            return;
        }
        GETService service = new GETService(getActivity());
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Each call builds its own queue and stops it after its one request finishes.
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(service.GETNearorders(location.getLatitude(), location.getLongitude(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The answer can arrive after the fragment is detached, when getActivity
                        // would be null.
                        if (!isAdded()) {
                            return;
                        }
                        ArrayList<String> rows = new ArrayList<>();
                        for (OrderModel order : new Gson().fromJson(response, OrderModel[].class)) {
                            // Each row holds the provider name; location and phone; distance with
                            // a fixed unit label; needed date and time; and status.
                            rows.add(order.getProvidername() + "\n" + order.getProviderlocation() + " - " + order.getProviderphone()
                                    + "\n" + order.getDistance() + " كم"
                                    + "\n" + order.getDateneeded() + " " + order.getTimeneeded()
                                    + "\n" + order.getStatus());
                        }
                        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) {
                            return;
                        }
                        Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_LONG).show();
                    }
                }));
    }
}
