/*
 * Wraps a context so showToast can display the given text as a long-duration toast.
 */
package com.torsalio.widget;

import android.content.Context;
import android.widget.Toast;

public class WebAppInterface {
    Context mContext;

    public WebAppInterface(Context c) {
        mContext = c;
    }

    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
    }
}
