/*
 * Shows one row per ProfileResponse in a RecyclerView, each with customer name, email, mobile
 * number and place. The nested ViewHolder looks up the four TextViews once for each inflated row.
 * onBindViewHolder then fills them from the list item at that row's position.
 */
package com.valvivio.shri_ap_chit.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.ProfileResponse;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    private final List<ProfileResponse> profileResponses;

    /**
     * Keeps the reference it is given, so getItemCount and onBindViewHolder read the list as the
     * caller holds it.
     */
    ProfileAdapter(List<ProfileResponse> data) {
        this.profileResponses = data;
    }

    @NonNull
    @Override
    public ProfileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here because RecyclerView attaches each holder's view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile, parent, false);
        return new ProfileAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ProfileAdapter.ViewHolder holder, int position) {
        holder.cusname.setText(profileResponses.get(position).getCusname());
        holder.emailid.setText(String.valueOf(profileResponses.get(position).getEmailid()));
        holder.mobileno.setText(String.valueOf(profileResponses.get(position).getMobileno()));
        holder.place.setText(String.valueOf(profileResponses.get(position).getPlace()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a null detail list from the response leaves the list
        // empty.
        return profileResponses != null ? profileResponses.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView cusname;
        TextView emailid;
        TextView mobileno;
        TextView place;

        ViewHolder(View view) {
            super(view);

            cusname = view.findViewById(R.id.prof_cust_name);
            emailid = view.findViewById(R.id.prof_email_id);
            mobileno = view.findViewById(R.id.prof_mobile_number);
            place = view.findViewById(R.id.prof_location);
        }
    }
}
