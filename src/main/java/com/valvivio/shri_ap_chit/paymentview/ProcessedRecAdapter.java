/*
 * Binds receipt records to RecyclerView rows inflated from adapter_processed_receipt, showing each
 * record's receipt number, date and amount. Both receipt fragments in this package hand it their
 * list. It only reads the list and reports zero items when the list is null.
 */
package com.valvivio.shri_ap_chit.paymentview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.ProcessedReceiptResponse;

import java.util.List;

public class ProcessedRecAdapter extends RecyclerView.Adapter<ProcessedRecAdapter.ViewHolder> {

    private final List<ProcessedReceiptResponse> processedReceiptResponses;

    /**
     * Stores the caller's list reference as is. Later changes to that list show only when the
     * RecyclerView rebinds.
     */
    ProcessedRecAdapter(List<ProcessedReceiptResponse> processedReceiptResponses) {
        this.processedReceiptResponses = processedReceiptResponses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_processed_receipt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Each value goes through String.valueOf, so a null reference shows as the text null
        // rather than throwing.
        holder.rctno.setText(String.valueOf(processedReceiptResponses.get(position).getRctno()));
        holder.rctdate.setText(String.valueOf(processedReceiptResponses.get(position).getRctdt()));
        holder.rctAmount.setText(String.valueOf(processedReceiptResponses.get(position).getRctamt()));
    }


    @Override
    public int getItemCount() {
        return processedReceiptResponses != null ? processedReceiptResponses.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chitid, rctno, rctdate, rctAmount;


        /**
         * Looks up the three bound views once per row, so binding does no view searches.
         */
        ViewHolder(View itemView) {
            super(itemView);
            rctno = itemView.findViewById(R.id.proc_rec_rctno);
            rctdate = itemView.findViewById(R.id.proc_rec_rctdate);
            rctAmount = itemView.findViewById(R.id.proc_rec_amt);
        }

    }
}
