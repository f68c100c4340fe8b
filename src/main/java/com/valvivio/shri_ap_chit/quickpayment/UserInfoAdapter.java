/*
 * Shows one row per entry in the response's user detail list, with the customer, chit and due
 * figures, and an amount field that starts empty. A text watcher on that field writes the typed
 * amount back into the entry's mod_amt_due. The response object is shared state: the adapter keeps
 * the caller's instance and changes it in place, so the listener reads the amounts the user typed.
 * Each row's pay button carries its bind-time position as a tag, and a click hands the button, the
 * whole response and that position to the listener given at construction.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;

public class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Kept as the caller's instance, so mod_amt_due written by the watchers is visible to whoever
     * holds the same response.
     */
    private final QuickPaymentResponse quickPaymentResponses;
    private final QuickPaymentAdapterListener quickPaymentAdapterListener;

    /**
     * A null response is allowed as far as getItemCount goes, which then reports no rows.
     */
    UserInfoAdapter(QuickPaymentResponse quickPaymentResponse, QuickPaymentAdapterListener quickPaymentAdapterListener) {
        quickPaymentResponses = quickPaymentResponse;
        this.quickPaymentAdapterListener = quickPaymentAdapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userinfoadapter, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        int amt_due = quickPaymentResponses.getUserdetail().get(position).getAmt_due();
        int pay_int = quickPaymentResponses.getUserdetail().get(position).getPi_due();
        // The shown total is amount due plus pi due, e.g. 1500 + 75 shows 1575; the interest view
        // shows the same pi_due.
        int tot_due = amt_due + pay_int;

        holder.cust_name.setText(quickPaymentResponses.getUserdetail().get(position).getCus_name());
        holder.chit_id.setText(quickPaymentResponses.getUserdetail().get(position).getChitid());
        holder.chit_val.setText(quickPaymentResponses.getUserdetail().get(position).getChit_val());
        holder.nxt_act_dt.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getPeriod_auct()));
        holder.pre_bid_amt.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getBid_amt()));
        holder.inst_amt_due.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getDue()));
        holder.interest.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getPi_due()));
        holder.total_due.setText(String.valueOf(tot_due));

        holder.chit_status.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getChit_status()));
        // The watcher of this holder's earlier bind is removed before the field is reset.
        holder.mod_amt.removeTextChangedListener(holder.watcher);
        // Each bind starts with an empty field, but the entry's stored mod_amt_due is not reset
        // here; it changes only when the watcher runs.
        holder.mod_amt.setText("");

        holder.paymentsuccBtn.setOnClickListener(this);
        // onClick parses this position back from the tag to tell the listener which entry was
        // paid.
        holder.paymentsuccBtn.setTag(position);

        // Every bind asks for focus, so focus tends to end on the most recently bound row's field.
        holder.mod_amt.requestFocus();
        // One watcher per holder: the one added here is removed on the holder's next bind.
        holder.mod_amt.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getAdapterPosition gives the holder's position when the edit happens, not the
                // position captured at bind.
                int pos = holder.getAdapterPosition();
                // The stored amount is cleared first, so a field that is empty, 0 or beyond int
                // range leaves nothing to pay rather than an earlier amount.
                quickPaymentResponses.getUserdetail().get(pos).setMod_amt_due(0);
                if (!s.toString().equals("")) {
                    try {
                        // With digits-only input, "0" or "00" parses to 0, shows the error and
                        // leaves the stored amount at 0; "250" stores 250.
                        if (Integer.parseInt(s.toString()) <= 0 && Integer.parseInt(holder.mod_amt.getText().toString()) <= 0) {
                            holder.mod_amt.setError("Due Amount Should be Greater than 0");
                        } else {
                            quickPaymentResponses.getUserdetail().get(pos).setMod_amt_due(Integer.parseInt(s.toString()));
                        }
                    } catch (NumberFormatException nfe) {
                        // an amount beyond int range (the field takes digits only) stays unstored
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // With a null response there are no rows, so onBindViewHolder is not called to dereference
        // it.
        return quickPaymentResponses != null ? quickPaymentResponses.getUserdetail().size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the pay button, whose tag holds the position set in
        // onBindViewHolder.
        quickPaymentAdapterListener.onQuickPaymentItemClick(v, quickPaymentResponses, Integer.parseInt(v.getTag().toString()));
    }

    /**
     * Implemented by the screen that hosts the list and performs the payment for the chosen entry.
     */
    public interface QuickPaymentAdapterListener {
        void onQuickPaymentItemClick(View view, QuickPaymentResponse quickPaymentResponse, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chit_id;
        TextView chit_val;
        TextView cust_name;
        TextView nxt_act_dt;
        TextView pre_bid_amt;
        TextView inst_no;
        TextView inst_paid;
        TextView pre_due;
        TextView interest;
        TextView inst_amt_due;
        TextView curr_due;
        TextView total_due;
        EditText mod_amt;
        Button paymentsuccBtn;
        TextView chit_status;
        /**
         * Holds the watcher added by the latest bind, so the next bind can remove exactly that
         * one.
         */
        TextWatcher watcher;

        ViewHolder(View itemView) {
            super(itemView);

            paymentsuccBtn = itemView.findViewById(R.id.user_info_pay_button);
            chit_id = itemView.findViewById(R.id.user_info_chit_id);
            cust_name = itemView.findViewById(R.id.user_info_cust_name);
            chit_val = itemView.findViewById(R.id.user_info_chit_value);
            nxt_act_dt = itemView.findViewById(R.id.user_info_next_auc_date);
            pre_bid_amt = itemView.findViewById(R.id.user_info_pre_bid_amt);
            inst_amt_due = itemView.findViewById(R.id.user_info_inst_due_amt);
            interest = itemView.findViewById(R.id.user_info_int_amt);
            total_due = itemView.findViewById(R.id.user_info_tot_inst_amt);
            mod_amt = itemView.findViewById(R.id.user_info_due_amount);
            chit_status = itemView.findViewById(R.id.user_info_chit_status);
        }
    }
}
