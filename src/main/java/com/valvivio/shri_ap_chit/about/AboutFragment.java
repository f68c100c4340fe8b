/*
 * Shows an about text fetched from a web service. After the view is inflated, the request is
 * posted to a Handler so it runs once onCreateView has returned. A progress dialog covers the
 * wait, and the callback writes the returned text into the TextView kept as a field.
 */
package com.valvivio.shri_ap_chit.about;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.AboutResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

public class AboutFragment extends Fragment {

    /**
     * Held as a field because the network callback fills it after onCreateView has already
     * returned.
     */
    private TextView about;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        super.onCreateView(inflater, container, savedState);
        View v = inflater.inflate(R.layout.aboutus_details, container, false);
        about = v.findViewById(R.id.aboutus);
        getDataList();
        return v;
    }

    private void getDataList() {
        Handler handler = new Handler();
        // The Handler is created on the thread running onCreateView, so the dialog and request run
        // later on that thread's queue rather than during inflation.
        handler.post(this::callAboutDet);
    }

    private void callAboutDet() {
        final ProgressDialog dialog;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ApiInterface apiService =
                ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<AboutResponse> call = apiService.getAboutDetails();
        call.enqueue(new MyCallBackImpl<AboutResponse>() {
            @Override
            public void onResponseOK(Call<AboutResponse> call, Response<AboutResponse> response) {
                try {
                    dialog.dismiss();
                    // A response without a body closes the dialog but leaves the layout's text
                    // unchanged.
                    if (response.body() != null) {
                        about.setText(response.body().getAbout());
                    }
                }
                catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(String message) {
                // On failure only the dialog is closed, so it cannot stay on screen.
                dialog.dismiss();
            }
        });
    }
}
