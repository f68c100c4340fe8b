/*
 * Renders each pending-due record as a ticket card with a summary line, a collapsible detail panel
 * and a receipts button. The fragment that builds the adapter registers itself through
 * setCustomButtonListener. A tap on the receipts button comes back to onClick, which reads the row
 * index from the button's tag and passes the index and its record to that fragment. Tapping the
 * chit value text slides the detail panel open or shut using the two animations passed in, which
 * all rows share.
 */
package com.valvivio.shri_ap_chit.home;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;

import java.util.List;

public class ViewTicketAdapter extends RecyclerView.Adapter<ViewTicketAdapter.ViewHolder> implements View.OnClickListener {

    private final List<PendingDuePaymentResponse> duePaymentResponses;
    private  ViewTicketFragment customListener;
    private final Animation animationUp;
    private final Animation animationDown;

    ViewTicketAdapter(List<PendingDuePaymentResponse> duePaymentResponses, Animation up, Animation down) {
        this.duePaymentResponses = duePaymentResponses;
        this.animationUp = up;
        this.animationDown = down;
    }

    @Override
    public void onClick(View v) {
        // The row index comes from the tag set in onBindViewHolder, and setCustomButtonListener
        // must have been called first, or this line throws.
        customListener.onButtonViewClickListener((Integer) v.getTag(), duePaymentResponses.get((Integer) v.getTag()));
    }

    /**
     * Works only when the context is an Activity; any other context fails the cast.
     */
    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The activity's own window token, so a keyboard showing in it is hidden.
            View view = ((Activity) context).getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row takes its layout params
        // from the RecyclerView without being added to it here.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_view_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.chit_id_summ.setText(duePaymentResponses.get(position).getChitid());
        // Numeric fields go through String.valueOf so that setText receives text; an int passed
        // directly would be taken as a string resource id.
        holder.total_Due_summ.setText(String.valueOf(duePaymentResponses.get(position).getAmt_due()));
        holder.name.setText(duePaymentResponses.get(position).getOldname() + " ");
        holder.chit_val.setText(duePaymentResponses.get(position).getChit_val());
        holder.nxt_act_dt.setText(String.valueOf(duePaymentResponses.get(position).getPeriod_auct()));
        holder.pre_bid_amt.setText(String.valueOf(duePaymentResponses.get(position).getBid_amt()));
        holder.inst_amt_due.setText(String.valueOf(duePaymentResponses.get(position).getDue()));
        holder.interest.setText(String.valueOf(duePaymentResponses.get(position).getPi_due()));
        holder.status.setText(String.valueOf(duePaymentResponses.get(position).getStatus()));
        holder.chit_status.setText(String.valueOf(duePaymentResponses.get(position).getChit_status()));
        // The status text is hidden by default and shown again only in the branch below.
        holder.status.setVisibility(TextView.GONE);

        holder.recp_View.setOnClickListener(this);
        // The tag is reset on every bind, so onClick always reads the position this holder
        // currently shows.
        holder.recp_View.setTag(position);

        // Only the exact text "Contact HO" shows the status row; any other status leaves the
        // layout INVISIBLE, which keeps its space in the card.
        if (holder.status.getText().equals("Contact HO")) {
            holder.statuslay.setVisibility(LinearLayout.VISIBLE);
            holder.status.setVisibility(TextView.VISIBLE);
        } else {
            holder.statuslay.setVisibility(LinearLayout.INVISIBLE);
        }

        // A new listener is set on each bind and captures this holder, so the toggle acts on the
        // row being shown.
        holder.chit_val.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true when the panel and all its parents are visible, so an open panel
                // collapses and a gone one expands.
                if (holder.chit_detail.isShown()) {
                    holder.chit_detail.startAnimation(animationUp);
                    // Used only as a 500 ms delay: the ticks do nothing, and onFinish hides the
                    // panel after the slide-up has played. Hiding the panel at once would cut the
                    // animation off.
                    new CountDownTimer(500, 16) {

                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            holder.chit_detail.setVisibility(View.GONE);
                        }
                    }.start();
                    // The arrow points down once the panel is collapsing and up when it opens.
                    holder.chit_val.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                } else {
                    // Made visible before the slide-down starts, since an animation on a GONE view
                    // is not drawn.
                    holder.chit_detail.setVisibility(View.VISIBLE);
                    holder.chit_detail.startAnimation(animationDown);
                    holder.chit_val.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (duePaymentResponses != null ? duePaymentResponses.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they stay stable only while the list keeps its order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only for the same
        // position, and an expanded panel stays with its row.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView chit_id_summ, total_Due_summ, name, chit_val, nxt_act_dt, pre_bid_amt, inst_amt_due, interest, status,chit_status;
        LinearLayout statuslay, chit_summary, chit_detail;
        Button recp_View;

        ViewHolder(View itemView) {
            super(itemView);
            chit_id_summ = itemView.findViewById(R.id.vt_summ_chit_id);
            total_Due_summ = itemView.findViewById(R.id.vt_summ_total_due);
            name = itemView.findViewById(R.id.vt_cust_name);
            chit_val = itemView.findViewById(R.id.vt_chit_val);
            nxt_act_dt = itemView.findViewById(R.id.vt_nxt_act_dt);
            pre_bid_amt = itemView.findViewById(R.id.vt_pre_bid_amt);
            inst_amt_due = itemView.findViewById(R.id.vt_inst_amt_due);
            interest = itemView.findViewById(R.id.vt_inerest);
            status = itemView.findViewById(R.id.vt_status);
            statuslay = itemView.findViewById(R.id.vt_status_layout);
            chit_summary = itemView.findViewById(R.id.vt_chi_det_summ);
            chit_detail = itemView.findViewById(R.id.vt_chi_det_det);
            recp_View = itemView.findViewById(R.id.vt_view_receipts);
            chit_status = itemView.findViewById(R.id.vt_chit_status);
            // Every card starts collapsed.
            chit_detail.setVisibility(View.GONE);
            // Runs once per created holder and hides any soft keyboard in the hosting activity as
            // rows are built.
            hideKeyboard(itemView.getContext());
        }
    }
    /**
     * Needed before any receipts button is tapped; ViewTicketFragment calls it right after
     * building the adapter.
     */
    void setCustomButtonListener(ViewTicketFragment customListener) {
        this.customListener = customListener;
    }
}
