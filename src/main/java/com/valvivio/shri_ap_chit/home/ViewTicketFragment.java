/*
 * Shows the user's tickets as cards and opens the receipts screen for a chosen chit. onCreateView
 * posts callTktDetail, which fetches the same pending-due data as the due-payment screen. On
 * success, showData installs a ViewTicketAdapter and registers this fragment as its button
 * listener. The adapter then calls onButtonViewClickListener with the tapped row's record, and the
 * chosen chit id goes into UserInfo before ProcessedReceipts starts.
 */
package com.valvivio.shri_ap_chit.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.paymentview.ProcessedReceipts;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ViewTicketFragment extends Fragment{

    RecyclerView recyclerView;
    TextView noRecord;
    LinearLayout chit_summary_ll, chit_detail_ll;
    private Animation animationUp, animationDown;

    public ViewTicketFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_view_ticket, container, false);

        recyclerView = view.findViewById(R.id.ticket_view);
        noRecord = view.findViewById(R.id.vt_no_record);
        chit_detail_ll = view.findViewById(R.id.vt_chi_det_det);
        chit_summary_ll = view.findViewById(R.id.vt_chi_det_summ);

        // Hidden until a load returns an empty ticket list; a failed call leaves it hidden.
        noRecord.setVisibility(View.INVISIBLE);

        // Loaded once and handed to the adapter, which plays them on every row.
        animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);

        getTicketList();
        return view;
    }

    private void getTicketList() {
        // Posting to the main looper defers the request and its progress dialog until after
        // onCreateView returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callTktDetail();
            }
        });
    }

    private void callTktDetail() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        // Cannot be closed by touching outside; both callbacks below dismiss it.
        dialog.show();

        Retrofit retrofit = ConnectToService.newInstance().getClient();
        ApiInterface api = retrofit.create(ApiInterface.class);

        // Keyed by the e-mail id held in UserInfo.
        Call<PendingDuePaymentResponse> call = api.getTktPayamtDetails(UserInfo.getEmailid());

        call.enqueue(new MyCallBackImpl<PendingDuePaymentResponse>() {
            @Override
            public void onResponseOK(Call<PendingDuePaymentResponse> call, Response<PendingDuePaymentResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.body() != null) {

                        showData(response.body().getTicket());
                        if (response.body().getTicket() != null && !response.body().getTicket().isEmpty()) {
                            showData(response.body().getTicket());
                        } else {
                            // For a null or empty ticket list, only the no-record text is shown.
                            noRecord.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading the body is logged, and the screen is
                    // left as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(String message) {
                // On failure the dialog just closes.
                dialog.dismiss();
            }
        });
    }

    public void showData(List<PendingDuePaymentResponse> responses) {
        // Unlike the due-payment screen, this empties the shared list but keeps it non-null.
        if (UserInfo.getMylist() != null) {
            UserInfo.getMylist().clear();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewTicketAdapter adapter = new ViewTicketAdapter(responses, animationUp, animationDown);
        // Registered before setAdapter, so no row is bound before the listener is set.
        adapter.setCustomButtonListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void onButtonViewClickListener( int position, PendingDuePaymentResponse response){
        Bundle arguments = new Bundle();
        arguments.putString("Emailid",response.getEmailid());
        arguments.putString("chitId", response.getChitid());
        // The chit id is left in UserInfo, and ProcessedReceipts is started with a plain intent.
        UserInfo.setChitid(response.getChitid());
        Intent intent = new Intent(getActivity(), ProcessedReceipts.class);
        startActivity(intent);
    }
}
