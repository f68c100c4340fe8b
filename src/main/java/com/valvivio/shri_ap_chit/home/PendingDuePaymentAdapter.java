/*
 * Shows each pending-due record as a row with a collapsible detail panel and an amount field. Rows
 * read from the list passed in. Typing a positive amount stores it on that record through
 * setMod_amt_due and keeps the record in a second list of chosen records, which is handed to
 * UserInfo after every edit. A status of "Contact HO" hides the amount field and shows the status
 * instead. Tapping the summary expands or collapses the details with the two given animations.
 */
package com.valvivio.shri_ap_chit.home;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;

import java.util.ArrayList;
import java.util.List;

public class PendingDuePaymentAdapter extends RecyclerView.Adapter<PendingDuePaymentAdapter.ViewHolder> {
    /**
     * Holds the records that have a positive entered amount, in the order they were last edited.
     * Each record appears only once, because it is removed before it is added again.
     */
    private final List<PendingDuePaymentResponse> newduePaymentResponses = new ArrayList<>();
    /**
     * Kept as the caller's list, so setMod_amt_due writes into the caller's records.
     */
    private final List<PendingDuePaymentResponse> duePaymentResponses;
    /**
     * The up animation collapses the details and the down animation expands them.
     */
    private final Animation animationUp;
    private final Animation animationDown;

    PendingDuePaymentAdapter(List<PendingDuePaymentResponse> duePaymentResponses, Animation animationUp,
                             Animation animationDown) {
        this.duePaymentResponses = duePaymentResponses;
        this.animationUp = animationUp;
        this.animationDown = animationDown;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached to the parent here; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pending_due, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Total due is the instalment due plus the interest due, e.g. 2500 + 150 = 2650.
        final int total_due = duePaymentResponses.get(position).getDue() + duePaymentResponses.get(position).getPi_due();
        holder.chit_id_summ.setText(duePaymentResponses.get(position).getChitid());
        // Numbers go through String.valueOf, or concatenation as on the instalment line, so that
        // setText takes text and does not read the int as a resource id.
        holder.total_Due_summ.setText(String.valueOf(total_due));
        holder.name.setText(String.valueOf(duePaymentResponses.get(position).getOldname()));
        holder.chit_val.setText(duePaymentResponses.get(position).getChit_val());
        holder.nxt_act_dt.setText(String.valueOf(duePaymentResponses.get(position).getPeriod_auct()));
        holder.pre_bid_amt.setText(String.valueOf(duePaymentResponses.get(position).getBid_amt()));
        holder.inst_amt_due.setText(duePaymentResponses.get(position).getDue() + " ");
        holder.interest.setText(String.valueOf(duePaymentResponses.get(position).getPi_due()));
        holder.status.setText(String.valueOf(duePaymentResponses.get(position).getStatus()));
        holder.chit_status.setText(String.valueOf(duePaymentResponses.get(position).getChit_status()));
        // The status starts hidden and the branch below decides which one of status and amount
        // field is visible.
        holder.status.setVisibility(View.GONE);
        // This needs an exact match with the status text set above; any other value shows the
        // amount field.
        if (holder.status.getText().equals("Contact HO")) {
            holder.status_caption.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.pend_pay_caption.setVisibility(View.INVISIBLE);
            holder.pay_Amount.setVisibility(View.INVISIBLE);
        } else {
            holder.status_caption.setVisibility(View.INVISIBLE);
            holder.status.setVisibility(View.INVISIBLE);
            holder.pend_pay_caption.setVisibility(View.VISIBLE);
            holder.pay_Amount.setVisibility(View.VISIBLE);
        }
        holder.pay_Amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The position is read at edit time, so the edit goes to the record the row shows
                // now and not to the one from when it was bound.
                int pos = holder.getAdapterPosition();
                if (!s.toString().equals("")) {
                    try {
                        // Here s and the field text hold the same value. For example, "250" sets
                        // the record's amount to 250 and moves it to the end of the chosen list,
                        // and "0" removes it. Text that is not a number leaves the list unchanged.
                        if (Integer.parseInt(s.toString()) > 0 || Integer.parseInt(holder.pay_Amount.getText().toString()) > 0) {
                            newduePaymentResponses.remove(duePaymentResponses.get(pos));
                            duePaymentResponses.get(pos).setMod_amt_due(Integer.parseInt(s.toString()));
                            newduePaymentResponses.add(duePaymentResponses.get(pos));
                        } else {
                            newduePaymentResponses.remove(duePaymentResponses.get(pos));
                        }
                    } catch (NumberFormatException ex) {
                    }
                } else {
                    newduePaymentResponses.remove(duePaymentResponses.get(pos));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // UserInfo receives this same list object after every change, including removals.
                UserInfo.setMylist(newduePaymentResponses);
            }
        });
        holder.chit_summary.setOnClickListener((View v) -> {
            if (holder.chit_detail.isShown()) {
                holder.chit_detail.startAnimation(animationUp);
                // Hide the details once the collapse animation has had time to run.
                CountDownTimer timer = new CountDownTimer(500L, 16L) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        holder.chit_detail.setVisibility(View.GONE);
                    }
                };
                timer.start();
                // A down arrow marks a collapsed row, and the up arrow below marks an expanded
                // one.
                holder.inst_amt_due.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                holder.chit_detail.setVisibility(View.VISIBLE);
                holder.chit_detail.startAnimation(animationDown);
                holder.inst_amt_due.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return duePaymentResponses.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids and view types both equal the position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a row's view holder is reused only for that same
        // position.
        return position;
    }

    /**
     * Looks up the row's views once. The details start collapsed until the summary is tapped.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chit_id_summ;
        TextView total_Due_summ;
        TextView name;
        TextView chit_val;
        TextView nxt_act_dt;
        TextView pre_bid_amt;
        TextView inst_amt_due;
        TextView interest;
        TextView status_caption;
        TextView status;
        EditText pay_Amount;
        TextView pend_pay_caption;
        TextView chit_list_error;
        LinearLayout pend_pay_layout;
        LinearLayout chit_summary, chit_detail;
        TextView chit_status;

        ViewHolder(View itemView) {
            super(itemView);
            chit_id_summ = itemView.findViewById(R.id.pend_pay_chit_id);
            total_Due_summ = itemView.findViewById(R.id.pend_pay_tot_inst_amt);
            name = itemView.findViewById(R.id.pend_pay_cust_name);
            chit_val = itemView.findViewById(R.id.pend_pay_chit_value);
            nxt_act_dt = itemView.findViewById(R.id.pend_pay_next_auct_date);
            pre_bid_amt = itemView.findViewById(R.id.pend_pay_pre_bid_amt);
            inst_amt_due = itemView.findViewById(R.id.pend_pay_inst_due_amt);
            interest = itemView.findViewById(R.id.pend_pay_int_amt);
            status_caption = itemView.findViewById(R.id.pend_pay_status_caption);
            status = itemView.findViewById(R.id.pend_pay_status_value);
            pay_Amount = itemView.findViewById(R.id.pend_pay_due_amount);
            pend_pay_caption = itemView.findViewById(R.id.pend_pay_due_caption);
            chit_list_error = itemView.findViewById(R.id.chitlisterror);
            pend_pay_layout = itemView.findViewById(R.id.pend_pay_layout);
            chit_summary = itemView.findViewById(R.id.pend_pay_chit_det_summ);
            chit_status = itemView.findViewById(R.id.pend_pay_chit_status);
            chit_detail = itemView.findViewById(R.id.pend_pay_chit_det_detail);
            chit_detail.setVisibility(View.GONE);
            pend_pay_layout.setVisibility(View.VISIBLE);
        }
    }
}
