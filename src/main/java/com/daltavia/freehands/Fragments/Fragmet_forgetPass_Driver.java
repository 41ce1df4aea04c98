package com.daltavia.freehands.Fragments;

import com.daltavia.freehands.Utils.Links;

/**
 * The driver's forgot-password form: the provider's, sent to the driver's URL.
 */
public class Fragmet_forgetPass_Driver extends Fragment_forgetPass {

    @Override
    protected String url() {
        return Links.Forget_password_driver;
    }
}
