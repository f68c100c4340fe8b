/*
 * Lists the receipts already processed for the current user's chit. onCreateView inflates the
 * receipts layout, hides the no-record label and posts the request to run after it returns. The
 * request sends the user's email id and chit id. On an OK response it fills the list through
 * showData. When the receipt list is null or empty, it instead shows the chit id with the
 * no-record label. The chit id label is made visible in both of those outcomes.
 */
package com.valvivio.shri_ap_chit.paymentview;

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
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.ProcessedReceiptResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProcessedReceiptFragment extends Fragment {


    private RecyclerView recyclerView;
    private TextView noRecord;
    /**
     * Label for the chit id, made visible only once an OK response with a body arrives.
     */
    private TextView chitid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_processed_receipts, container, false);
        recyclerView = view.findViewById(R.id.processed_rec_recycler_view);
        chitid = view.findViewById(R.id.proc_rec_chitid1);
        noRecord = view.findViewById(R.id.no_record);
        noRecord.setVisibility(View.INVISIBLE);

        getDataList();
        return view;
    }

    private void getDataList() {
        // Posting to a Handler on the main thread defers the request until the fragment's view has
        // been returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callProcessedReceipts();
            }
        });
    }

    private void callProcessedReceipts() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // Both ids are read from UserInfo when the request runs, so they must be set by then.
        Call<ProcessedReceiptResponse> call = apiInterface.getprocessedReceipts(UserInfo.getEmailid( ), UserInfo.getChitid( ));
        call.enqueue(new MyCallBackImpl<ProcessedReceiptResponse>() {
            @Override
            public void onResponseOK(Call<ProcessedReceiptResponse> call, Response<ProcessedReceiptResponse> response) {
                try {
                    // Closed first so every path through an OK response removes the dialog.
                    // onResponseFailure closes it too.
                    dialog.dismiss();
                    // With a null body nothing else changes: the list stays empty and the
                    // no-record label stays hidden.
                    if (response.body()!= null ) {
                        if( response.body().getReceipt() !=null &&  !response.body().getReceipt().isEmpty( )){
                            showData(response.body().getReceipt( ));
                        }else{
                            chitid.setVisibility(View.VISIBLE);
                            chitid.setText(UserInfo.getChitid( ));
                            noRecord.setVisibility(View.VISIBLE);
                        }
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

    public void showData(List<ProcessedReceiptResponse> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity( )));
        ProcessedRecAdapter adapter = new ProcessedRecAdapter(list);
        recyclerView.setAdapter(adapter);
        chitid.setVisibility(View.VISIBLE);
        chitid.setText(UserInfo.getChitid());
    }
}
