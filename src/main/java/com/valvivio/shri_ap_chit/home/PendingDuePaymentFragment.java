/*
 * Loads the signed-in user's pending chit dues from the web service, lists them, and lets the user
 * confirm a combined payment. onCreateView binds the views and posts callTktPayAmt to run after
 * the view is returned. The Retrofit callback then either hands the ticket list to showData, which
 * installs a PendingDuePaymentAdapter, or shows the no-record text and hides the pay button. The
 * pay button reads the shared list in UserInfo, which showData empties and nulls on every load, so
 * its total covers only entries placed there after the list is shown.
 */
package com.valvivio.shri_ap_chit.home;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentMake;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PendingDuePaymentFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView noRecord;
    private Button multipayment;
    private TextView chitListError;
    private Animation animationUp;
    private Animation animationDown;

    public PendingDuePaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pending_due_payment, container, false);

        recyclerView = view.findViewById(R.id.pending_due_recycler_view);
        recyclerView.setHasFixedSize(true);
        noRecord = view.findViewById(R.id.no_record);
        chitListError = view.findViewById(R.id.chitlisterror);
        multipayment = view.findViewById(R.id.multipaymentBtn);
        // Hidden until a load returns no tickets; a failed call leaves it hidden.
        noRecord.setVisibility(View.INVISIBLE);
        // Loaded once here and passed to the adapter, so every row shares the same two animation
        // objects.
        animationUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        // Starts the load before the click listener is set; the request itself runs later, because
        // getDataList only posts it.
        getDataList();

        multipayment.setOnClickListener(v -> {

            // Null and empty both fall to the toast branch, so the dialog opens only when UserInfo
            // holds at least one entry.
            if (UserInfo.getMylist() != null && UserInfo.getMylist().size() > 0) {

                // Summed as an int: for two entries with 1500 and 2500 due, the dialog reads
                // "Total Amount Rs.: 4000".
                int totalamount = 0;
                for (PendingDuePaymentResponse p : UserInfo.getMylist()) {
                    totalamount = totalamount + p.getMod_amt_due();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle("Confirm amount?");
                builder.setMessage("Total Amount Rs.: " + totalamount);
                // Only the Yes button opens QuickPaymentMake, and the intent carries no extras.
                builder.setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getActivity(), QuickPaymentMake.class);
                    startActivity(intent);

                });
                builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
                builder.create().show();

            } else {
                new CustomToast().Show_Toast(view.getContext(), chitListError, "Please Enter Valid Amount");
            }

        });
        return view;
    }

    private void getDataList() {

        // A Handler made on the UI thread queues the call on the main looper, so the progress
        // dialog appears only after onCreateView has returned the view.
        Handler handler = new Handler();
        handler.post(this::callTktPayAmt);

    }

    private void callTktPayAmt() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        // Touching outside does not close the dialog; only the success and failure callbacks below
        // dismiss it.
        dialog.show();

        Retrofit retrofit = ConnectToService.newInstance().getClient();
        ApiInterface api = retrofit.create(ApiInterface.class);

        // The user is identified by the e-mail id held in UserInfo; ViewTicketFragment calls the
        // same endpoint.
        Call<PendingDuePaymentResponse> call = api.getTktPayamtDetails(UserInfo.getEmailid());

        call.enqueue(new MyCallBackImpl<PendingDuePaymentResponse>() {
            @Override
            public void onResponseOK(Call<PendingDuePaymentResponse> call, Response<PendingDuePaymentResponse> response) {
                try {
                    // Dismissed first, so the dialog closes even when the body is null.
                    dialog.dismiss();
                    if (response.body() != null) {
                        showData(response.body().getTicket());

                        if (response.body().getTicket() != null && !response.body().getTicket().isEmpty()) {
                            showData(response.body().getTicket());
                        } else {
                            // A null or empty ticket list shows the no-record text and hides the
                            // pay button, since there is nothing to sum.
                            noRecord.setVisibility(View.VISIBLE);
                            multipayment.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading the body is only logged, and the screen
                    // is left as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(String message) {
                // On failure only the dialog closes; no message or no-record text is shown.
                dialog.dismiss();
            }
        });
    }

    private void showData(List<PendingDuePaymentResponse> responses) {
        // The shared list is emptied and then nulled, so the pay button shows its toast until
        // something fills UserInfo again.
        if (UserInfo.getMylist() != null) {
            UserInfo.getMylist().clear();
            UserInfo.setMylist(null);
        }

        // A new layout manager and a new adapter are set on each call, replacing any earlier list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        PendingDuePaymentAdapter adapter = new PendingDuePaymentAdapter(responses, animationUp, animationDown);
        recyclerView.setAdapter(adapter);
    }
}
