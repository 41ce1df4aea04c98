/*
 * Builds Volley GET requests whose URLs come from Links. The method only constructs the request,
 * so the caller must add it to a RequestQueue before anything is sent.
 */
package com.daltavia.freehands.Utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class GETService {
    private SharedPreference sharedPreference;

    public GETService(Context context){
        sharedPreference = new SharedPreference(context);
    }

    /**
     * The empty anonymous body keeps StringRequest defaults, so no extra headers or parameters go
     * with the request.
     */
    public StringRequest GETNearorders(double Lat , double Log, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return new StringRequest(Request.Method.GET, Links.Near_orders(Lat,Log),listener,errorListener) {
        };
    }



}
