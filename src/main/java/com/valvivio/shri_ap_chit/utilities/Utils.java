/*
 * Shared helpers: an email-matching pattern and an alert dialog builder that routes every button
 * to one listener.
 */
package com.valvivio.shri_ap_chit.utilities;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class Utils {

    public static final String regEx = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";

    public static void callAlertDialog(Context mContext, String mTitle, String mMessage, boolean mCancelable,
                                       String mPositive, String mNegative, String mNeutral,
                                       DialogInterface.OnClickListener dialogOnClickListener, String sRequestType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (mTitle != null)
            builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        builder.setCancelable(mCancelable);
        // One listener serves all buttons and tells them apart by its which argument; the positive
        // button is always added, and a null listener throws before anything is shown.
        if (dialogOnClickListener != null) {
            builder.setPositiveButton(mPositive, dialogOnClickListener);
            if (mNegative != null)
                builder.setNegativeButton(mNegative, dialogOnClickListener);
            if (mNeutral != null)
                builder.setNeutralButton(mNeutral, dialogOnClickListener);
        } else
            throw new IllegalArgumentException(mContext + " must have (or) implement DialogOnClickListener");

        AlertDialog dialog = builder.show();

        // getButton is called after show() because the button exists only once the dialog is
        // created; the tag stays on the positive button view.
        if (sRequestType != null)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTag(sRequestType);

    }
}
