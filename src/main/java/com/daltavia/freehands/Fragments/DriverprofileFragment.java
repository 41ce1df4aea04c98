/*
 * Shows the driver's name, e-mail, phone and photo from stored preferences, and offers a logout
 * button. Logout clears the stored driver token, starts Login in a fresh task with a LOGOUT extra,
 * and finishes the hosting activity.
 */
package com.daltavia.freehands.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavia.freehands.Login;
import com.daltavia.freehands.R;
import com.daltavia.freehands.Utils.SharedPreference;
import com.squareup.picasso.Picasso;

/**
 * The stored driver's profile, and the driver's logout.
 */
public class DriverprofileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_profile, container, false);
        // Final so the click listener below can reuse the same preference object.
        final SharedPreference preference = new SharedPreference(getActivity());
        ((TextView) view.findViewById(R.id.name)).setText(preference.getFIRSTNAME_driver() + " " + preference.getLASTNAME_driver());
        ((TextView) view.findViewById(R.id.email)).setText(preference.getEMAIL_driver());
        ((TextView) view.findViewById(R.id.phone)).setText(preference.getPHONE_driver());
        // An empty image value skips Picasso and leaves the ImageView as inflated.
        if (!preference.getIMAGE_USER_driver().isEmpty()) {
            Picasso.with(getActivity()).load(preference.getIMAGE_USER_driver()).into((ImageView) view.findViewById(R.id.photo));
        }
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the token is cleared here; the stored name, e-mail, phone and image values
                // stay.
                preference.ClearTOKEN_Driver();
                Intent intent = new Intent(getActivity(), Login.class);
                intent.putExtra("LOGOUT", true);
                // CLEAR_TASK together with NEW_TASK removes every activity of the current task, so
                // back does not return to the profile.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
        return view;
    }
}
