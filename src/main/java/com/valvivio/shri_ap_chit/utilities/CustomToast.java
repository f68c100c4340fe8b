/*
 * Builds and shows long-duration toasts from custom layouts, one for error messages and one for
 * success messages. Both methods inflate a layout, put the message in its text view, and place the
 * toast across the top of the screen.
 */
package com.valvivio.shri_ap_chit.utilities;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valvivio.shri_ap_chit.R;

public class CustomToast {
    public void Show_Toast(Context context, View view, String msg){
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view found under toast_root is passed as the inflate parent; when the given view has
        // no such child, that parent is null.
        View layout=inflater.inflate(R.layout.custom_toast,(ViewGroup)view.findViewById(R.id.toast_root));

        TextView text=layout.findViewById(R.id.toast_error);
        text.setText(msg);

        Toast toast=new Toast(context);
        // Top gravity with horizontal fill stretches the toast to the screen width, offset 100
        // pixels down from the top.
        toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 100);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    public void Show_success_Toast(Context context, View view, String msg){
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.custom_toast_success,(ViewGroup)view.findViewById(R.id.toast_root_success));

        TextView text=layout.findViewById(R.id.toast_success);
        text.setText(msg);

        Toast toast=new Toast(context);
        toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, 100);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
