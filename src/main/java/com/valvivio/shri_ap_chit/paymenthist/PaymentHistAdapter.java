/*
 * Binds a list of payment-history records to RecyclerView rows, one row per record, inflated from
 * adapter_paymenthist. onCreateViewHolder inflates a row, and its ViewHolder looks up the seven
 * text views once. onBindViewHolder then copies the record at a position into those views.
 * getItemCount tells the RecyclerView how many positions exist. The fragment hands in the list,
 * and this class only reads it.
 */
package com.valvivio.shri_ap_chit.paymenthist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.PaymentHistResponse;

import java.util.List;

public class PaymentHistAdapter extends RecyclerView.Adapter<PaymentHistAdapter.ViewHolder> {

    /**
     * Held by reference and never modified here. It may be null, which getItemCount treats as an
     * empty list.
     */
    private final List<PaymentHistResponse> paymentHistResponses;

    PaymentHistAdapter(List<PaymentHistResponse> paymentHistResponses) {
        this.paymentHistResponses = paymentHistResponses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params resolve against it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_paymenthist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.rctno.setText(paymentHistResponses.get(position).getRctno());
        // String.valueOf turns each value into text. When a getter returns a null reference, the
        // row shows the word null instead of throwing.
        holder.rctdt.setText(String.valueOf(paymentHistResponses.get(position).getRctdt()));
        holder.chitid.setText(String.valueOf(paymentHistResponses.get(position).getChitid()));
        holder.name.setText(String.valueOf(paymentHistResponses.get(position).getName()));
        holder.amt.setText(String.valueOf(paymentHistResponses.get(position).getAmount()));
        holder.status.setText(String.valueOf(paymentHistResponses.get(position).getStatus()));
        holder.tranid.setText(String.valueOf(paymentHistResponses.get(position).getTranid()));
    }


    @Override
    public int getItemCount() {
        return paymentHistResponses != null ? paymentHistResponses.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView emailid, rctno, rctdt, chitid, name, amt, status, tranid;


        ViewHolder(View itemView) {
            super(itemView);
            rctno = itemView.findViewById(R.id.pay_hist_rcpt_no);
            rctdt = itemView.findViewById(R.id.pay_hist_rcpt_date);
            chitid = itemView.findViewById(R.id.pay_hist_chit_id);
            name = itemView.findViewById(R.id.pay_hist_cust_name);
            amt = itemView.findViewById(R.id.pay_hist_rcpt_amount);
            status = itemView.findViewById(R.id.pay_hist_status);
            tranid = itemView.findViewById(R.id.pay_hist_trans_id);
        }

    }
}
