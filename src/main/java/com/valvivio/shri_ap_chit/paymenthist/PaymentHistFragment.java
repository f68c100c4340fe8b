/*
 * Shows the signed-in user's payment history in a list. onCreateView inflates the layout, hides
 * the no-record label and posts a request to the main-thread queue. The request shows a progress
 * dialog and asks the web service for the history by the user's email id. On an OK response it
 * either fills the RecyclerView through showData or reveals the no-record label. The view, label
 * and list fields are set in onCreateView and read later from the network callback.
 */
package com.valvivio.shri_ap_chit.paymenthist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.PaymentHistResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentHistFragment extends Fragment {


    /**
     * Kept so the callback can anchor its toast to the fragment's root view.
     */
    private View view;
    private TextView noRecord;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paymenthist_details, container, false);
        recyclerView = view.findViewById(R.id.paymenthist_recycler_view);
        noRecord = view.findViewById(R.id.no_record);
        noRecord.setVisibility(View.INVISIBLE);

        getDataList();
        return view;
    }

    private void getDataList() {
        // A Handler made without a Looper uses the current thread's, here the main thread. The
        // request therefore starts only after onCreateView has returned the view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callPaymentHistDet();
            }
        });
    }

    private void callPaymentHistDet() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // The same response type serves both as the envelope and as each row. The envelope's
        // receipt-detail list is what the adapter shows.
        Call<PaymentHistResponse> call = apiInterface.getPaymentHistDetails(UserInfo.getEmailid( ));
        call.enqueue(new MyCallBackImpl<PaymentHistResponse>() {
            @Override
            public void onResponseOK(Call<PaymentHistResponse> call, Response<PaymentHistResponse> response) {
                try {
                    // Dismissed before any other step, so the dialog closes on every path of an OK
                    // response, even if a later step throws.
                    dialog.dismiss();
                    if (response.body()!= null ) {
                        if( response.body().getReceiptdetail() !=null &&  !response.body().getReceiptdetail().isEmpty()){
                            showData(response.body().getReceiptdetail( ));
                        }else{
                            noRecord.setVisibility(View.VISIBLE);
                        }
                    }else {
                        new CustomToast().Show_Toast(requireActivity(), view, "No Record.123455");
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace( );
                }
            }

            @Override
            public void onResponseFailure(String message) {
                dialog.dismiss();
            }
        });
    }


    public void showData(List<PaymentHistResponse> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity( )));
        PaymentHistAdapter paymentHistAdapter = new PaymentHistAdapter(list);
        recyclerView.setAdapter(paymentHistAdapter);
    }
}
