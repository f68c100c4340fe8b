/*
 * Supplies the rows for a spinner of complaint reasons. The closed view and each drop-down entry
 * both go through one helper, which inflates a complaint_layout row and shows the reason text of
 * the ContactResponse at that position.
 */
package com.valvivio.shri_ap_chit.complaint;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.ContactResponse;

import java.util.ArrayList;

public class ComplaintAdapter extends ArrayAdapter<String> {

    public Resources res;
    private ArrayList data;
    private LayoutInflater inflater;

    /**
     * The list is taken raw, so each element must be a ContactResponse, and the host must be an
     * AppCompatActivity; otherwise the casts below throw ClassCastException.
     */
    public ComplaintAdapter(FragmentActivity feedbackActivity, int resource, ArrayList arraylist, Resources resourcesLocal) {
        super(feedbackActivity, resource, arraylist);
        AppCompatActivity activity = (AppCompatActivity) feedbackActivity;
        data = arraylist;
        res = resourcesLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {


        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = inflater.inflate(R.layout.complaint_layout, parent, false);

        // Position indexes the same list handed to the superclass, so index 0 is whatever entry
        // the caller put first.
        ContactResponse tempValues = (ContactResponse) data.get(position);
        TextView text = row.findViewById(R.id.complaint);

        text.setText(tempValues.getReason());

        return row;
    }
}
