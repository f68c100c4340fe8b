/*
 * Shows the result of a quick-payment lookup stored in UserInfo. The first user detail's result
 * code picks the screen: code 0 shows an OTP form, and code 1 shows the status as a toast and
 * returns to the quick-payment entry screen. Submitting the OTP sends it with the mobile number
 * when the branch code is "0", and with branch, group and ticket otherwise. A reply whose first
 * detail has code 0 replaces the stored response and fills a list of chits. Resend repeats the
 * request with a null OTP and shows the new status. Tapping a chit whose amount due is above zero
 * copies its fields into a PendingDuePaymentResponse, stores the list in UserInfo and opens
 * QuickPaymentMake.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The same instance is passed as the listener to whichever adapter processQuickPayment builds, so
 * taps on either list arrive at onQuickPaymentItemClick.
 */
public class QuickPaymentSucc extends AppCompatActivity implements UserInfoAdapter.QuickPaymentAdapterListener, UserInfoAdapterMulti.QuickPaymentAdapterListener {

    public static final String KEY_QUICKTKT_RESPONSE = "keyQuicktktResponse"  ;
    /**
     * Read from UserInfo when the activity object is created, then replaced when an OTP is
     * accepted.
     */
    QuickPaymentResponse quick = UserInfo.getUserdetail();
    /**
     * Stays 0 when the user detail list is empty, so an empty lookup leads to the OTP form with a
     * null status.
     */
    int rescode;
    Button qotpsub;
    EditText otp;
    String quickstatus;
    TextView comp_Title,qotpres,qotpresdes;
    /**
     * Each tap on a chit with a positive amount due appends to this list, and the list is then
     * passed to UserInfo.setMylist.
     */
    List<PendingDuePaymentResponse> quickList = new ArrayList<>();
    LinearLayout linearLayoutid,linearLayoutotp;
    /**
     * Loaded in onCreate and handed only to the multi-row adapter.
     */
    private Animation animationUp, animationDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickpaymentsuccess);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();

            }
        });
        // Only the first user detail carries the result and status
        for (QuickPaymentResponse.Userdetail det: quick.getUserdetail()) {
            rescode = det.getResCode();
            quickstatus = det.getStatus();
            break;
        }

        // Code 0 hides the chit list and shows the OTP form. Both panels are looked up only here,
        // so the submit success path, which toggles them, depends on this branch having run.
        if(rescode ==0){
            linearLayoutid = findViewById(R.id.quick_pay_id);
            // INVISIBLE keeps the panel's space in the layout, unlike GONE.
            linearLayoutid.setVisibility(View.INVISIBLE);

            linearLayoutotp = findViewById(R.id.quick_pay_otp);
            linearLayoutotp.setVisibility(View.VISIBLE);
        }
        else if(rescode ==1){
            new CustomToast().Show_Toast(QuickPaymentSucc.this, findViewById(R.id.quick_pay_success), quickstatus);
            gotoQuickActivity();
        }

        // This runs on every path. After code 1 the activity has already called finish, but
        // onCreate still runs to its end.
        qotpresdes = findViewById(R.id.quick_pay_forgot_resdes);
        qotpresdes.setText(quickstatus);

        qotpsub = findViewById(R.id.quick_pay_otp_submitBtn);
        qotpres = findViewById(R.id.quick_otp_resend);
        otp= findViewById(R.id.quick_registered_otp);
        otp.requestFocus();
        qotpsub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Trimmed, so input made only of spaces counts as empty and gets the error instead
                // of a request.
                String otps = otp.getText().toString().trim();
                if (otps.equals("")) {
                    otp.setError("Please Enter OTP");
                } else {
                    // The server checks the code, and answers the chits once it is right.
                    ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
                    // A branch code of "0" selects the mobile-number endpoint; any other branch
                    // code sends branch, group and ticket with the OTP.
                    Call<QuickPaymentResponse> call = UserInfo.getBranchcode().equals("0")
                            ? apiInterface.getQuickMobilePayDetails(UserInfo.getState(), UserInfo.getMobileno(), otps)
                            : apiInterface.getQuickPayamttktDetails(UserInfo.getState(), UserInfo.getBranchcode(), UserInfo.getGrpno(), UserInfo.getTktno(), otps);
                    call.enqueue(new MyCallBackImpl<QuickPaymentResponse>(QuickPaymentSucc.this) {
                        @Override
                        public void onResponseOK(Call<QuickPaymentResponse> call, Response<QuickPaymentResponse> response) {
                            // Only a body whose first user detail has result code 0 is accepted. A
                            // null body, a null or empty list, or any other code is reported as an
                            // invalid OTP.
                            if (response.body() != null && response.body().getUserdetail() != null
                                    && !response.body().getUserdetail().isEmpty()
                                    && response.body().getUserdetail().get(0).getResCode() == 0) {
                                // Both the field and the UserInfo copy take the reply, and
                                // processQuickPayment builds its adapter from it.
                                quick = response.body();
                                UserInfo.setUserdetail(quick);

                                linearLayoutid.setVisibility(View.VISIBLE);
                                linearLayoutotp.setVisibility(View.INVISIBLE);
                                // quickstatus still holds the status from the first lookup or the
                                // latest resend, not from this reply.
                                qotpresdes.setText(quickstatus);

                                processQuickPayment();
                            } else {
                                otp.setError("Invalid OTP");
                            }
                        }

                        @Override
                        public void onResponseFailure(String errorMessage) {
                            new CustomToast().Show_Toast(QuickPaymentSucc.this, findViewById(R.id.quick_pay_success), errorMessage);
                        }
                    });
                }

            }

        });
        animationUp = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_down);


        qotpres.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Read at tap time, so a resend uses whatever UserInfo holds at that moment.
                String state = UserInfo.getState();
                String branchcode = UserInfo.getBranchcode();
                String grpno = UserInfo.getGrpno();
                String tktno = UserInfo.getTktno();
                String mobileno = UserInfo.getMobileno();

                ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
                // Stays null when both the branch code and the mobile number are "0". In that case
                // nothing is sent and the resend link stays visible.
                Call<QuickPaymentResponse> call = null;

                if(branchcode.equals("0")){

                    if(!mobileno.equals("0")){

                        // The link is hidden before the request and is never made visible again in
                        // this class, so one screen allows at most one resend.
                        qotpres.setVisibility(View.INVISIBLE);
                        qotpresdes.setText(quickstatus);
                        // The verification endpoint is called with null in place of an entered
                        // code.
                        call = apiInterface.getQuickMobilePayDetails(state, mobileno, null);
                    }
                }


                else {
                    qotpres.setVisibility(View.INVISIBLE);
                    call = apiInterface.getQuickPayamttktDetails(state, branchcode, grpno, tktno, null);
                }

                if (call != null) {
                    call.enqueue(new MyCallBackImpl<QuickPaymentResponse>(QuickPaymentSucc.this) {
                        @Override
                        public void onResponseOK(Call<QuickPaymentResponse> call, Response<QuickPaymentResponse> response) {
                            // The status of the new code comes with the first user detail, as on
                            // the first request.
                            if (response.body() != null && response.body().getUserdetail() != null
                                    && !response.body().getUserdetail().isEmpty()) {
                                quickstatus = response.body().getUserdetail().get(0).getStatus();
                                qotpresdes.setText(quickstatus);
                            }
                        }

                        @Override
                        public void onResponseFailure(String errorMessage) {
                            new CustomToast().Show_Toast(QuickPaymentSucc.this, findViewById(R.id.quick_pay_success), errorMessage);
                        }
                    });
                }

            }
        });



        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Chooses the adapter from how many user details the accepted reply holds. One detail gets
     * UserInfoAdapter with the panel centred, more than one gets UserInfoAdapterMulti with the
     * slide animations, and zero sets no adapter, so the list stays empty.
     */
    public void processQuickPayment() {
        if(quick.getUserdetail().size()==1)
        {
            linearLayoutid.setGravity(Gravity.CENTER);
            RecyclerView quickpayrecycleView = findViewById(R.id.quick_payment_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            quickpayrecycleView.setLayoutManager(linearLayoutManager);
            final UserInfoAdapter userInfoAdapter = new UserInfoAdapter(quick, QuickPaymentSucc.this);
            quickpayrecycleView.setAdapter(userInfoAdapter);

        }
        else if(quick.getUserdetail().size()>1)
        {

            RecyclerView quickpayrecycleView = findViewById(R.id.quick_payment_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            quickpayrecycleView.setLayoutManager(linearLayoutManager);
            final UserInfoAdapterMulti userInfoAdapterMulti = new UserInfoAdapterMulti(quick, QuickPaymentSucc.this,animationUp,animationDown);
            quickpayrecycleView.setAdapter(userInfoAdapterMulti);

        }

    }



    /**
     * Either adapter calls this with the whole response and the tapped row's index. The position
     * must be a valid index into the model's user details.
     */
    @Override
    public void onQuickPaymentItemClick(View view, QuickPaymentResponse model, int position) {


        // Empties any list UserInfo already holds before this chit is handled.
        if(UserInfo.getMylist()!=null)
            UserInfo.getMylist().clear();

        // Copies the tapped row's fields into a PendingDuePaymentResponse, the element type of the
        // list handed to UserInfo.
        PendingDuePaymentResponse pendingDuePaymentResponse = new PendingDuePaymentResponse();
        pendingDuePaymentResponse.setOldname(model.getUserdetail().get(position).getCus_name());
        pendingDuePaymentResponse.setChitid(model.getUserdetail().get(position).getChitid());
        pendingDuePaymentResponse.setMod_amt_due(model.getUserdetail().get(position).getMod_amt_due());
        pendingDuePaymentResponse.setChit_val(model.getUserdetail().get(position).getChit_val());
        pendingDuePaymentResponse.setInst_no(model.getUserdetail().get(position).getInst_no());
        pendingDuePaymentResponse.setInst_paid(model.getUserdetail().get(position).getInst_paid());
        pendingDuePaymentResponse.setPeriod_auct(model.getUserdetail().get(position).getPeriod_auct());
        pendingDuePaymentResponse.setAmt_due(model.getUserdetail().get(position).getAmt_due());
        pendingDuePaymentResponse.setInst_paid(model.getUserdetail().get(position).getInst_paid());

        // Only a modified amount due above zero continues to payment. A value of 0 or below shows
        // a toast with the chit id and stores nothing.
        if(model.getUserdetail().get(position).getMod_amt_due() > 0){
            quickList.add(pendingDuePaymentResponse);
            UserInfo.setMylist(quickList);

            // Any exception from starting the payment screen is printed and swallowed, which
            // leaves the user on this screen.
            try {
                proceedToPayment();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        else{
            new CustomToast().Show_Toast(QuickPaymentSucc.this, findViewById(R.id.quick_pay_success), model.getUserdetail().get(position).getChitid()+"  Amount Should Be Greater than 0");
        }


    }
    private void proceedToPayment() {

        startActivity(new Intent(this, QuickPaymentMake.class));

    }
    /**
     * Clears the stored email and user details and opens QuickPaymentActivity. It then finishes
     * this screen so Back does not return to it. The quick field keeps its old object.
     */
    private void gotoQuickActivity() {


        UserInfo.setEmailid("");
        UserInfo.setUserdetail(null);


        startActivity(new Intent(QuickPaymentSucc.this, QuickPaymentActivity.class));
        finish();

    }

}
