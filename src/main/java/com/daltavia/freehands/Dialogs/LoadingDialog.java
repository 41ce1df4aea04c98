/*
 * A progress dialog with a fixed Arabic loading message that the user cannot cancel, so code must
 * dismiss it.
 */
package com.daltavia.freehands.Dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("جارى التحميل ...");
        setCancelable(false);
    }
}
