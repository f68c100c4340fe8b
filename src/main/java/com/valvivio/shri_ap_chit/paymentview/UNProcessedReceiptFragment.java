/*
 * Lists the receipts not yet processed for the current user's chit, reusing the processed-receipt
 * layout and ProcessedRecAdapter. After onCreateView returns, a posted request sends the user's
 * email id and chit id to the unprocessed-receipts service. An OK response with a non-empty
 * unprocessed list fills the RecyclerView and shows the chit id. A null or empty list instead
 * shows the chit id beside the no-record label. A failed call only closes the progress dialog.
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

public class UNProcessedReceiptFragment extends Fragment {

    private TextView noRecord, chitid;
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Uses the same layout and view ids as ProcessedReceiptFragment, so changes to that layout
        // affect both screens.
        View view = inflater.inflate(R.layout.fragment_processed_receipts, container, false);
        recyclerView = view.findViewById(R.id.processed_rec_recycler_view);
        chitid = view.findViewById(R.id.proc_rec_chitid1);
        noRecord = view.findViewById(R.id.no_record);
        noRecord.setVisibility(View.INVISIBLE);

        getDataList();
        return view;
    }

    private void getDataList() {
        // Deferred through the main-thread queue so the view exists and is returned before the
        // dialog and request start.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callUnprocessedReceipts();
            }
        });
    }

    private void callUnprocessedReceipts() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // The reply uses the processed-receipt envelope type. Its unprocessed list, not its
        // receipt list, holds the rows.
        Call<ProcessedReceiptResponse> call = apiInterface.getUnprocessedReceipts(UserInfo.getEmailid( ), UserInfo.getChitid( ));
        call.enqueue(new MyCallBackImpl<ProcessedReceiptResponse>() {
            @Override
            public void onResponseOK(Call<ProcessedReceiptResponse> call, Response<ProcessedReceiptResponse> response) {
                try {
                    // Dismissed before reading the body, so the dialog closes even if that reading
                    // throws.
                    dialog.dismiss();
                    // A null body leaves the screen unchanged, with no list and no label.
                    if (response.body()!= null ) {
                        if( response.body().getUnprocessed() !=null &&  !response.body().getUnprocessed().isEmpty( )){
                            showData(response.body().getUnprocessed( ));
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

    /**
     * Replaces any previous layout manager and adapter, then labels the list with the chit id read
     * from UserInfo at this moment.
     */
    public void showData(List<ProcessedReceiptResponse> list) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity( )));
        ProcessedRecAdapter adapter = new ProcessedRecAdapter(list);
        recyclerView.setAdapter(adapter);
        chitid.setVisibility(View.VISIBLE);
        chitid.setText(UserInfo.getChitid());
    }
}
