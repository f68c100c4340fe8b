/*
 * Shows the same user detail entries as the single adapter, but as collapsible rows. Tapping a
 * summary strip expands or collapses a detail panel with caller-supplied animations and swaps an
 * arrow drawable. The amount field is prefilled with the total due (amount due plus pi due), which
 * is also stored as the entry's mod_amt_due at bind. Paying without editing therefore uses the
 * full total. A text watcher then keeps mod_amt_due in step with the field and stores 0 with an
 * error for empty, zero or out-of-range input. A pay button click hands the response and the row's
 * bind-time position to the listener, the same as in the single-row adapter.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;

public class UserInfoAdapterMulti extends RecyclerView.Adapter<UserInfoAdapterMulti.ViewHolder> implements View.OnClickListener {

    private final QuickPaymentResponse quickPaymentResponses;
    private final QuickPaymentAdapterListener quickPaymentAdapterListener;
    /**
     * Played when a row's detail panel collapses; the same instance is shared by every row.
     */
    private final Animation animationUp;
    /**
     * Played when a row's detail panel expands; also shared by every row.
     */
    private final Animation animationDown;

    UserInfoAdapterMulti(QuickPaymentResponse quickPaymentResponse, QuickPaymentAdapterListener quickPaymentAdapterListener, Animation up, Animation down) {
        animationUp = up;
        animationDown = down;
        quickPaymentResponses = quickPaymentResponse;
        this.quickPaymentAdapterListener = quickPaymentAdapterListener;
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The activity's own window token, so a keyboard showing in it is hidden.
            imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.userinfoadaptermulti, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        int amt_due = quickPaymentResponses.getUserdetail().get(position).getAmt_due();
        int pay_int = quickPaymentResponses.getUserdetail().get(position).getPi_due();
        // For example, 2000 due plus 100 pi due gives 2100, which is shown as the total and
        // prefilled as the amount.
        int tot_due = amt_due + pay_int;

        holder.cust_name_multi.setText(quickPaymentResponses.getUserdetail().get(position).getCus_name());
        holder.chit_id_multi.setText(quickPaymentResponses.getUserdetail().get(position).getChitid());
        holder.chit_val_multi.setText(quickPaymentResponses.getUserdetail().get(position).getChit_val());
        holder.nxt_act_dt_multi.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getPeriod_auct()));
        holder.pre_bid_amt_multi.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getBid_amt()));
        holder.inst_amt_due_multi.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getDue()));
        holder.interest_multi.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getPi_due()));
        holder.total_due_multi.setText(String.valueOf(tot_due));

        holder.chit_status_multi.setText(String.valueOf(quickPaymentResponses.getUserdetail().get(position).getChit_status()));
        // A rebound holder starts collapsed, and without the watcher of its earlier bind.
        holder.chit_detail.setVisibility(View.GONE);
        // The down arrow marks the collapsed state; the summary click switches it to the up arrow
        // when the panel opens.
        holder.chit_val_multi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        holder.mod_amt_multi.removeTextChangedListener(holder.watcher);

        if (tot_due > 0) {
            // A positive total is both shown and stored, so an untouched row pays 2100 in the
            // example above.
            holder.mod_amt_multi.setText(String.valueOf(tot_due));
            // This setText runs before this bind's watcher is added, so no watcher fires on it.
            quickPaymentResponses.getUserdetail().get(position).setMod_amt_due(Integer.parseInt(holder.mod_amt_multi.getText().toString()));
        } else {
            // With no positive total the field is empty and the stored amount is left as it was;
            // no error shows, because no watcher is attached yet.
            holder.mod_amt_multi.setText("");
        }

        holder.paymentsuccBtn_multi.setOnClickListener(this);
        holder.paymentsuccBtn_multi.setTag(position);

        // One watcher per holder: the one added here is removed on the holder's next bind.
        holder.mod_amt_multi.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the holder's current position at edit time rather than the bind-time
                // position.
                int pos = holder.getAdapterPosition();
                if (!s.toString().equals("")) {
                    try {
                        // "0" stores 0 and shows the error; "350" stores 350, replacing the
                        // prefilled total.
                        if (Integer.parseInt(s.toString()) <= 0 && Integer.parseInt(holder.mod_amt_multi.getText().toString()) <= 0) {
                            quickPaymentResponses.getUserdetail().get(pos).setMod_amt_due(0);
                            holder.mod_amt_multi.setError("Due Amount Should be Greater than 0");
                        } else {
                            quickPaymentResponses.getUserdetail().get(pos).setMod_amt_due(Integer.parseInt(s.toString()));
                        }
                    } catch (NumberFormatException nfe) {
                        // an amount beyond int range (the field takes digits only) stores 0, so
                        // an earlier amount is not paid instead
                        quickPaymentResponses.getUserdetail().get(pos).setMod_amt_due(0);
                    }
                } else if (s.toString().equals("")) {
                    // Clearing the field stores 0, so an earlier or prefilled amount is not paid
                    // by mistake.
                    quickPaymentResponses.getUserdetail().get(pos).setMod_amt_due(0);
                    holder.mod_amt_multi.setError("Due Amount Should No Be Empty");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Set again on each bind, replacing the previous lambda, which captured this same holder.
        holder.chit_summary.setOnClickListener(view -> {
            // isShown is true only when the panel and all its ancestors are visible, so it
            // reflects the expanded state.
            if (holder.chit_detail.isShown()) {
                holder.chit_detail.startAnimation(animationUp);

                // hide the detail panel once the collapse animation has run
                new CountDownTimer(500, 16) {

                    public void onTick(long millisUntilFinished) {
                    }

                    // Setting GONE after the timer lets the collapse animation play on a visible
                    // panel first.
                    public void onFinish() {
                        holder.chit_detail.setVisibility(View.GONE);
                    }
                }.start();
                // The arrow flips at once, while the panel is hidden only when the timer finishes.
                holder.chit_val_multi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
            } else {
                // The caret sits at the end of the current text when the panel opens.
                holder.mod_amt_multi.requestFocus();
                holder.mod_amt_multi.setSelection(holder.mod_amt_multi.getText().length());
                // The panel is made visible before the expand animation starts, because a GONE
                // view is not drawn.
                holder.chit_detail.setVisibility(View.VISIBLE);
                holder.chit_detail.startAnimation(animationDown);
                holder.chit_val_multi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows for a null response, which keeps onBindViewHolder from running against it.
        return quickPaymentResponses != null ? quickPaymentResponses.getUserdetail().size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The view is the pay button, and its tag is the bind-time position.
        quickPaymentAdapterListener.onQuickPaymentItemClick(v, quickPaymentResponses, Integer.parseInt(v.getTag().toString()));
    }

    public interface QuickPaymentAdapterListener {
        void onQuickPaymentItemClick(View view, QuickPaymentResponse quickPaymentResponse, int pos);
    }

    /**
     * Looks its views up once per holder; the fields are reused across binds.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView chit_id_multi;
        TextView chit_val_multi;
        TextView cust_name_multi;
        TextView nxt_act_dt_multi;
        TextView pre_bid_amt_multi;
        TextView interest_multi;
        TextView inst_amt_due_multi;
        TextView total_due_multi;
        EditText mod_amt_multi;
        Button paymentsuccBtn_multi;
        TextView chit_status_multi;
        LinearLayout chit_detail, chit_summary;
        /**
         * The watcher added by the latest bind, removed at the start of the holder's next bind.
         */
        TextWatcher watcher;

        ViewHolder(View itemView) {
            super(itemView);

            chit_summary = itemView.findViewById(R.id.user_info_chit_summ_multi);
            chit_detail = itemView.findViewById(R.id.user_info_chit_det_multi);

            paymentsuccBtn_multi = itemView.findViewById(R.id.user_info_pay_button_multi);
            chit_id_multi = itemView.findViewById(R.id.user_info_chit_id_multi);
            cust_name_multi = itemView.findViewById(R.id.user_info_cust_name_multi);
            chit_val_multi = itemView.findViewById(R.id.user_info_chit_value_multi);
            nxt_act_dt_multi = itemView.findViewById(R.id.user_info_next_auc_date_multi);
            pre_bid_amt_multi = itemView.findViewById(R.id.user_info_pre_bid_amt_multi);
            inst_amt_due_multi = itemView.findViewById(R.id.user_info_inst_due_amt_multi);
            interest_multi = itemView.findViewById(R.id.user_info_int_amt_multi);
            total_due_multi = itemView.findViewById(R.id.user_info_tot_inst_amt_multi);
            mod_amt_multi = itemView.findViewById(R.id.user_info_due_amount_multi);
            chit_status_multi = itemView.findViewById(R.id.user_info_chit_status_multi);

            // Every row starts collapsed; onBindViewHolder collapses a recycled holder again.
            chit_detail.setVisibility(View.GONE);
            // Runs once per holder creation, hiding any keyboard showing in the host activity
            // while rows are being built.
            hideKeyboard(itemView.getContext());
        }
    }
}
