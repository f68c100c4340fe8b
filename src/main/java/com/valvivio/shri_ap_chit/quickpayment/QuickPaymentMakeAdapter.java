/*
 * Binds each pending-due entry to a row showing its chit id, old name and amount due with ".00"
 * appended. QuickPaymentMake uses it for the horizontal paging list of dues.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;

import java.util.List;

public class QuickPaymentMakeAdapter extends RecyclerView.Adapter<QuickPaymentMakeAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy.
     */
    private final List<PendingDuePaymentResponse> pay_List_Data;

    public QuickPaymentMakeAdapter(List<PendingDuePaymentResponse> pay_List_Data) {
        this.pay_List_Data = pay_List_Data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int posit) {
        // The row is not attached to the parent; RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_payment_list, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int posit) {
        holder.chit_id.setText(pay_List_Data.get(posit).getChitid());
        holder.customer_Name.setText(pay_List_Data.get(posit).getOldname());
        // The due is a whole number, so 1200 is shown as "1200.00".
        holder.pay_amount.setText(String.valueOf(pay_List_Data.get(posit).getMod_amt_due()) + ".00");
    }

    @Override
    public int getItemCount() {
        return pay_List_Data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a recycled holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds the three text views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chit_id, pay_amount, customer_Name;

        ViewHolder(View itemView) {
            super(itemView);

            chit_id = itemView.findViewById(R.id.pay_List_Chit_ID);
            customer_Name = itemView.findViewById(R.id.pay_List_Cust_Name);
            pay_amount = itemView.findViewById(R.id.pay_List_Amount);

        }
    }

}
