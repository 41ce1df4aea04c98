/*
 * Sends an e-mail address to a password reset URL and shows the server's Message text as a toast.
 * The click handler rejects an empty field, shows a non-cancellable loading dialog, and posts the
 * address as the Email form field. Both success bodies and HTTP error bodies are parsed as JSON
 * for their Message. The URL comes from url(), which a subclass overrides to reuse the whole form
 * for another account type.
 */
package com.daltavia.freehands.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daltavia.freehands.Dialogs.LoadingDialog;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.Links;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the provider's e-mail to the backend's forgot-password URL and shows the server's Message.
 */
public class Fragment_forgetPass extends Fragment implements View.OnClickListener {

    EditText edt_mail;

    /**
     * The only point of variation; Fragmet_forgetPass_Driver returns the driver URL here.
     */
    protected String url() {
        return Links.Forget_password_provider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass, container, false);
        edt_mail = view.findViewById(R.id.forget_mail);
        Button send = view.findViewById(R.id.send);
        send.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked; whitespace or a malformed address is sent as typed.
        if (edt_mail.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "من فضلك ادخل البريد الالكترونى", Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first in both callbacks, since the user cannot cancel the dialog.
                dialog.dismiss();
                showMessage(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // No network response means a connection failure or timeout rather than an HTTP
                // error status, so there is no body to read.
                if (error.networkResponse == null) {
                    Toast.makeText(getActivity(), "خطأ فى الاتصال بالانترنت !", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    showMessage(new String(error.networkResponse.data, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, so the text in the field at that moment is
                // sent.
                Map<String, String> params = new HashMap<>();
                params.put("Email", edt_mail.getText().toString());
                return params;
            }
        };
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.addRequestFinishedListener(finished -> queue.stop());
        queue.add(request);
    }

    private void showMessage(String body) {
        try {
            // A body that is not JSON, or has no Message, is only logged and shows no toast.
            Toast.makeText(getActivity(), new JSONObject(body).getString("Message"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
