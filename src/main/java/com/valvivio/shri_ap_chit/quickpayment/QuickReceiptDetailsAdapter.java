/*
 * Binds each receipt record to one inflated card, filling number, date, transaction id, chit id,
 * name and amount. The receipt screen shows these cards as pages. A null list is shown as an empty
 * one.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentMakeResponse;

import java.util.List;

public class QuickReceiptDetailsAdapter extends RecyclerView.Adapter<QuickReceiptDetailsAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Keeps the caller's list reference, so later changes to that list show only after a
     * RecyclerView notify call.
     */
    private final List<QuickPaymentMakeResponse> paidReceiptData;

    public QuickReceiptDetailsAdapter(List<QuickPaymentMakeResponse> paidReceiptData) {
        this.paidReceiptData = paidReceiptData;
    }


    @NonNull
    @Override
    public QuickReceiptDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_payment_success, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickReceiptDetailsAdapter.ViewHolder holder, final int position) {


        holder.receipt_no.setText(paidReceiptData.get(position).getRct_no());

        // String.valueOf turns these getters' results into text, so a null object shows as "null".
        // The receipt number, chit id and amount are passed as they are.
        holder.receipt_date.setText(String.valueOf(paidReceiptData.get(position).getRctdt()));

        holder.transaction_id.setText(String.valueOf(paidReceiptData.get(position).getTranId()));

        holder.chit_id.setText(paidReceiptData.get(position).getChitid());

        holder.customer_Name.setText(String.valueOf(paidReceiptData.get(position).getName()));

        holder.paid_amount.setText(paidReceiptData.get(position).getAmount());

    }


    @Override
    public int getItemCount() {
        return paidReceiptData != null ? paidReceiptData.size() : 0;
    }


    /**
     * Looks up the six text views once for each inflated card, so binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView receipt_no, receipt_date, transaction_id ,chit_id , customer_Name, paid_amount;

        ViewHolder(View itemView) {
            super(itemView);

            receipt_no = itemView.findViewById(R.id.pay_succ_receipt_no);
            receipt_date = itemView.findViewById(R.id.pay_succ_receipt_date);
            transaction_id = itemView.findViewById(R.id.pay_succ_transaction_id);
            chit_id = itemView.findViewById(R.id.pay_succ_chit_id);
            customer_Name = itemView.findViewById(R.id.pay_succ_customer_name);
            paid_amount = itemView.findViewById(R.id.pay_succ_paid_amount);

        }
    }


    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so holders are not
        // reused across positions. onCreateViewHolder ignores the type and inflates the same card
        // for each.
        return position;
    }
    @Override
    public void onClick(View v) {

    }
}
