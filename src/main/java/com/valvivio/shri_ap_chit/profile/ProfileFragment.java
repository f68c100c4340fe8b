/*
 * Shows the signed-in user's profile in a RecyclerView. Creating the view posts a profile request
 * keyed by the email held in UserInfo. On success the response's userdetail list is handed to a
 * fresh ProfileAdapter. A ProgressDialog that ignores outside touches covers the request and is
 * dismissed on both success and failure.
 */
package com.valvivio.shri_ap_chit.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.ProfileResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    List<ProfileResponse> list = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_details, container, false);
        recyclerView = view.findViewById(R.id.profile_recycler_view);

        // recyclerView is assigned first, so showData has a view to fill when the response
        // arrives.
        getDataList();
        return view;
    }

    private void getDataList() {
        // A Handler made on the main thread posts to its looper, so the dialog and request start
        // only after onCreateView has returned the view.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callProfileDet();
            }
        });
    }

    private void callProfileDet() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // The single ProfileResponse returned wraps the list of profile entries that getUserdetail
        // yields.
        Call<ProfileResponse> call = apiInterface.getProfileDetails(UserInfo.getEmailid());

        call.enqueue(new MyCallBackImpl<ProfileResponse>() {
            @Override
            public void onResponseOK(Call<ProfileResponse> call, Response<ProfileResponse> response) {

                try {
                    dialog.dismiss();
                    // With a null body no adapter is set, so the list stays empty and no message
                    // is shown.
                    if (response.body() != null)
                        showData(response.body().getUserdetail());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(String msgError) {
                dialog.dismiss();

            }
        });
    }

    public void showData(List<ProfileResponse> list) {

        // Each call sets a new layout manager and adapter, replacing any earlier ones.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ProfileAdapter rcAdapter = new ProfileAdapter(list);
        recyclerView.setAdapter(rcAdapter);
    }
}
