/*
 * Shows app information: the version label is filled from the build's version name, and three
 * links share one click handler. Terms and privacy both open the same terms activity. Rating opens
 * the store page for this package, reports the rating to the service with the stored email id, and
 * sets a local rated flag.
 */
package com.valvivio.shri_ap_chit.aboutapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.BuildConfig;
import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.terms.TermandcondActivity;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.LoginResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

public class AboutApp extends Fragment implements View.OnClickListener {

    public AboutApp() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.fragment_about_app, container, false);
        v.findViewById(R.id.terms_conditions_about_app).setOnClickListener(this);
        v.findViewById(R.id.privacy_policy_about_app).setOnClickListener(this);
        v.findViewById(R.id.rate_App).setOnClickListener(this);
        TextView versionNo = v.findViewById(R.id.version_no);
        // With version name 1.7 the label reads "Version : 1.7".
        versionNo.setText("Version : " + BuildConfig.VERSION_NAME);
        return v;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both ids lead to the same screen, and a click from any other view does nothing.
        if (id == R.id.terms_conditions_about_app || id == R.id.privacy_policy_about_app) {
            opentermscond();
        } else if (id == R.id.rate_App) {
            openrateapp();
        }
    }

    private void openrateapp() {
        final String appName = requireActivity().getPackageName();
        // The store link is built from this package's name, giving
        // details?id=com.valvivio.shri_ap_chit for this build.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
        ApiInterface apiService =
                ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // The report is queued only after the store activity has been started, and both callbacks
        // are empty, so its outcome changes nothing on screen.
        apiService.getRate(UserInfo.getEmailid()).enqueue(new MyCallBackImpl<LoginResponse>() {
            @Override
            public void onResponseOK(Call<LoginResponse> call, Response<LoginResponse> response) {
            }

            @Override
            public void onResponseFailure(String errorMessage) {
            }
        });
        // The flag is set right after the request is queued, so it is stored whether or not the
        // request succeeds.
        UserInfo.setRate("Y");
    }

    private void opentermscond() {
        startActivity(new Intent(getActivity(), TermandcondActivity.class));
    }

}
