/*
 * Lets a user pay all pending dues at once. It totals the dues held in UserInfo, shows them in a
 * horizontally paging list, and checks email, mobile number and the terms box before asking the
 * server for a payment order. A result code of "0" hands the returned parameter map to a Paytm
 * production transaction, and the bundle Paytm returns is copied into a PaytmResponse and posted
 * back to insert a receipt. Receipt result 0 fetches the receipt details by order id and opens
 * QuickReceiptDetails, while results 1 and 2 close this screen and open the error or failure
 * screen. The pay button is disabled from the order request until a server reply, failure or
 * cancel enables it again.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.terms.TermandcondActivity;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.PaytmResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentMakeResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles clicks for its own views. The view fields are looked up in onCreate and used by the
 * later network callbacks.
 */
public class QuickPaymentMake extends AppCompatActivity implements View.OnClickListener {

    Button makepayment;
    CheckBox mTermsCond;
    TextView due_amt, termscond, comp_Title;
    RecyclerView recyclerView;
    EditText emailidmake, makemobileno;
    RelativeLayout relativeLayout;
    /**
     * Cleared and refilled from each receipt-details reply, then passed to UserInfo.setRctdetails.
     */
    public List<QuickPaymentMakeResponse> quickPaymentResponses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Font scale is forced to 1.0 before setContentView, so the layout inflates with the
        // system text-size setting ignored.
        Configuration configuration = this.getResources().getConfiguration();
        adjustFontScale(configuration);
        setContentView(R.layout.quickpaymenymake);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if the theme gives no action bar, instead of failing
        // inside the call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow just finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.pay_list_detail);
        relativeLayout = findViewById(R.id.comp_Name_RL);
        // When the stored email is empty, the comp_Name_RL layout is shrunk to wrap its content.
        if (UserInfo.getEmailid().equals("")) {
            relativeLayout.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        // Must run after recyclerView is found, because it sets up that view.
        showReceiptData();
        int sum = 0;
        // Total due is the sum of getMod_amt_due over UserInfo.getMylist().
        // Example: dues of 500 and 1200 give 1700, shown as "1700.00".
        for (int i = 0; i < UserInfo.getMylist().size(); i++) {
            sum = sum + UserInfo.getMylist().get(i).getMod_amt_due();
        }
        due_amt = findViewById(R.id.amountdue_succ);
        mTermsCond = findViewById(R.id.terms_conditions);
        termscond = findViewById(R.id.terms_cond_view);
        termscond.setOnClickListener(this);
        makepayment = findViewById(R.id.paymentsuccBtn);
        makepayment.setOnClickListener(this);
        // The total is a whole number, so ".00" is appended for display. validateData later reads
        // this same text back as the amount to pay.
        due_amt.setText(sum + ".00");
        emailidmake = findViewById(R.id.quick_emailid_succ);
        makemobileno = findViewById(R.id.quick_mobileno_succ);
        // A stored email prefills the field, and a non-empty value then disables it, so the user
        // can type an email only when none was stored.
        emailidmake.setText(TextUtils.isEmpty(UserInfo.getEmailid()) ? "" : UserInfo.getEmailid());
        if (!emailidmake.getText().toString().trim().isEmpty()) {
            emailidmake.setEnabled(false);
        }
        makemobileno.setText(TextUtils.isEmpty(UserInfo.getMobileno()) ? "" : UserInfo.getMobileno());
        // Unlike the email field, a prefilled mobile number keeps the field enabled.
        if (!makemobileno.getText().toString().trim().isEmpty()) {
            makemobileno.setEnabled(true);
        }

    }

    /**
     * First clears any receipt details left in UserInfo. It then shows UserInfo.getMylist() as
     * horizontal pages, with PagerSnapHelper snapping to one item per swipe and PageIndicator
     * added as an item decoration.
     */
    public void showReceiptData() {
        if (UserInfo.getRctdetails() != null) {
            UserInfo.getRctdetails().clear();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new QuickPaymentMakeAdapter(UserInfo.getMylist()));
        PagerSnapHelper startSnapHelper = new PagerSnapHelper();
        startSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new PageIndicator());
    }

    /**
     * Routes the two clickable views: the pay button starts validation and the terms text opens
     * the terms screen.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.paymentsuccBtn) {
            validateData();
        }
        if (v.getId() == R.id.terms_cond_view) {
            opentermscond();
        }
    }

    private void opentermscond() {
        Intent intent = new Intent(this, TermandcondActivity.class);
        startActivity(intent);

    }

    /**
     * Uses Android's built-in email pattern, and the whole string must match, not just part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks run in a fixed order and stop at the first problem, setting the error on that field.
     * Example: a 9-digit mobile number fails the length check, while 10 or more digits pass. The
     * order request is sent only when every check passes and the terms box is ticked.
     */
    private void validateData() {
        String dueamtmake = due_amt.getText().toString().trim();
        String emailidmak = emailidmake.getText().toString().trim();
        String getmobileno = makemobileno.getText().toString().trim();
        // Built on every call but used only on the success branch, where it carries the
        // pending-dues list as the order payload.
        PaytmResponse paytmResponse = new PaytmResponse();
        if (TextUtils.isEmpty(dueamtmake)) {
            due_amt.setError("Enter Due Amount");
        } else if (TextUtils.isEmpty(emailidmak)) {
            emailidmake.setError("Enter Email id ");
        } else if (!isEmailValid(emailidmak)) {
            emailidmake.setError("Enter valid Email id");
        } else if (TextUtils.isEmpty(getmobileno)) {
            makemobileno.setError("Enter Mobile No");
        } else if (getmobileno.length() < 10) {
            makemobileno.setError("Mobile No Should be 10 Digits");
        } else if (mTermsCond != null && mTermsCond.isChecked()) {
            // The button is disabled before the request so a second order cannot be started while
            // the first is in flight.
            makepayment.setEnabled(false);
            paytmResponse.setPaylist(UserInfo.getMylist());
            OnAddMkPayClick(dueamtmake, getmobileno, emailidmak, paytmResponse);
        } else {
            // An unticked terms box shows only a toast, and no field error is set.
            new CustomToast().Show_Toast(QuickPaymentMake.this, findViewById(R.id.quick_payment_make), "Please Select Terms and Conditions");
        }
    }

    /**
     * Posts the order request to a Handler on the current thread, so it runs on a later pass of
     * the message loop rather than inside the click handler.
     */
    public void OnAddMkPayClick(final String dueamtmake, final String getmobileno, final String emailidmak, final PaytmResponse paytmResponse) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                calladdmakepay(dueamtmake, getmobileno, emailidmak, paytmResponse);

            }
        });
    }

    /**
     * Adds mobile and email to a payload that already holds the dues list, then sends it
     * asynchronously through Retrofit. The reply's rescode decides what happens next.
     */
    private void calladdmakepay(String dueamtmake, String getmobileno, String emailidmak, PaytmResponse paytmResponse) {

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);


        paytmResponse.setMOBILE_NO(getmobileno);
        paytmResponse.setEMAIL(emailidmak);
        makepayment.setOnClickListener(this);
        Call<PaytmResponse> call = apiInterface.getquickmakepay(paytmResponse);
        MyCallBackImpl<PaytmResponse> quickPayCallback = new MyCallBackImpl<PaytmResponse>() {
            @Override
            public void onResponseOK(Call<PaytmResponse> call, final Response<PaytmResponse> response) {
                try {
                    if (response.body() != null) {
                        String resmak = response.body().getRescode();
                        // "0" means the reply carries the order parameters, so the Paytm
                        // transaction is started from it. "1" shows an error and re-enables the
                        // button. Any other code shows "No Record" in frameContainer and leaves
                        // the button as it is.
                        switch (resmak) {
                            case "0":
                                Handler handler = new Handler();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onStartTransaction(response.body());
                                    }
                                });
                                break;
                            case "1":
                                new CustomToast().Show_Toast(QuickPaymentMake.this, findViewById(R.id.quick_payment_make), "Error Occured");
                                makepayment.setEnabled(true);
                                break;
                            default:
                                new CustomToast().Show_Toast(QuickPaymentMake.this, findViewById(R.id.frameContainer), "No Record");
                                break;
                        }
                    }
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onResponseFailure(String errormsg) {
                // A failed order request shows why and enables the button again for a retry.
                new CustomToast().Show_Toast(QuickPaymentMake.this, findViewById(R.id.quick_payment_make), errormsg);
                makepayment.setEnabled(true);
            }
        };

        call.enqueue(quickPayCallback);
    }

    /**
     * Starts a Paytm production transaction from the parameter map in the server's order reply.
     * The SDK reports the outcome through the callback object below.
     */
    public void onStartTransaction(final PaytmResponse paytmResponse) {
        PaytmPGService service = PaytmPGService.getProductionService();
        // HashMap's copy constructor gives PaytmOrder its own map holding the same entries as the
        // server reply.
        HashMap<String, String> paramMap = new HashMap<String, String>(paytmResponse.getPARAMMAP());
        PaytmOrder order = new PaytmOrder(paramMap);
        service.initialize(order, null);
        service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    String pay = "";

                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        // The result bundle is copied key by key into a new local PaytmResponse
                        // that shadows the method parameter. Only this new object is sent for
                        // receipt insertion.
                        if (bundle != null) {
                            final PaytmResponse paytmResponse = new PaytmResponse();
                            paytmResponse.setORDERID(bundle.getString("ORDERID"));
                            paytmResponse.setMID(bundle.getString("MID"));
                            paytmResponse.setTXNID(bundle.getString("TXNID"));
                            paytmResponse.setTXNAMOUNT(bundle.getString("TXNAMOUNT"));
                            paytmResponse.setPAYMENTMODE(bundle.getString("PAYMENTMODE"));
                            paytmResponse.setCURRENCY(bundle.getString("CURRENCY"));
                            paytmResponse.setTXNDATE(bundle.getString("TXNDATE"));
                            paytmResponse.setSTATUS(bundle.getString("STATUS"));
                            paytmResponse.setRESPCODE(bundle.getString("RESPCODE"));
                            paytmResponse.setRESPMSG(bundle.getString("RESPMSG"));
                            paytmResponse.setGATEWAYNAME(bundle.getString("GATEWAYNAME"));
                            paytmResponse.setBANKTXNID(bundle.getString("BANKTXNID"));
                            paytmResponse.setBANKNAME(bundle.getString("BANKNAME"));
                            paytmResponse.setCHECKSUMHASH(bundle.getString("CHECKSUMHASH"));
                            paytmResponse.setEMAIL(bundle.getString("EMAIL"));
                            paytmResponse.setMOBILE_NO(bundle.getString("MOBILE_NO"));

                            // Receipt insertion is posted to a Handler rather than run directly
                            // inside the SDK callback.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onPaytmResponsePay(paytmResponse);

                                }
                            });


                        }
                    }

                    @Override
                    public void networkNotAvailable() {

                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {

                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {

                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {

                    }

                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {

                        // Shows only a toast. In this class, the receipt insert is started only
                        // from onTransactionResponse.
                        Toast.makeText(getApplicationContext(), "Payment Transaction is successful ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse) {

                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

                    }

                    // Both cancel paths enable the pay button again, so the user can start another
                    // attempt.
                    @Override
                    public void onBackPressedCancelTransaction() {
                        makepayment.setEnabled(true);
                        new CustomToast().Show_Toast(QuickPaymentMake.this, findViewById(R.id.quick_payment_make), "Back pressed. Transaction cancelled");
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage,
                                                    Bundle inResponse) {
                        makepayment.setEnabled(true);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Posts the receipt insert to a Handler on the current thread.
     */
    public void onPaytmResponsePay(final PaytmResponse paytmResponse) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                callpaytmreptmakepay(paytmResponse);
            }
        });
    }

    /**
     * Sends the Paytm result to the server to insert a receipt. A progress dialog is shown that a
     * touch outside cannot dismiss, and both the reply and a failure dismiss it.
     */
    private void callpaytmreptmakepay(PaytmResponse paytmResponse) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<QuickPaymentMakeResponse> call = apiInterface.getPaytmInsertReceipt(paytmResponse);
        MyCallBackImpl<QuickPaymentMakeResponse> quickreceiptInsertCallback = new MyCallBackImpl<QuickPaymentMakeResponse>() {
            @Override
            public void onResponseOK(Call<QuickPaymentMakeResponse> call, final Response<QuickPaymentMakeResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.body() != null) {
                        makepayment.setEnabled(true);
                        int responsecode = response.body().getResCode();
                        // 0 means the receipt was inserted, so its details are fetched by order
                        // id. 1 and 2 pass the server status in a Bundle to the error or failure
                        // screen, but only when a status is present. Other codes do nothing beyond
                        // re-enabling the button.
                        switch (responsecode){
                            case 0:
                                // The details fetch is posted, so setTransaction_Id on the next
                                // line runs before the details request is sent.
                                OnReceiptDetailsShow(paytmResponse.getORDERID());
                                UserInfo.setTransaction_Id(paytmResponse.getORDERID());
                                break;
                            case 1:
                                if (response.body().getStatus() != null) {
                                    Bundle receipterrorDetails = new Bundle();
                                    receipterrorDetails.putString("Status", response.body().getStatus());
                                    // This activity is finished before the next screen starts, so
                                    // going back from that screen does not return here.
                                    finish();
                                    Intent intent = new Intent(QuickPaymentMake.this, QuickErrorDetails.class);
                                    intent.putExtra("receipterrorDetails", receipterrorDetails);
                                    startActivity(intent);
                                }
                                break;
                            case 2:
                                if (response.body().getStatus() != null) {
                                    Bundle receiptfailedDetails = new Bundle();
                                    receiptfailedDetails.putString("Status", response.body().getStatus());
                                    finish();
                                    Intent intent = new Intent(QuickPaymentMake.this, QuickPayFailedDetails.class);
                                    intent.putExtra("receiptfailedDetails", receiptfailedDetails);
                                    startActivity(intent);
                                }
                                break;
                            default:
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onResponseFailure(String errormsg) {
                dialog.dismiss();
            }
        };
        call.enqueue(quickreceiptInsertCallback);
    }

    /**
     * Posts the receipt-details request, keyed by the order id, to a Handler.
     */
    public void OnReceiptDetailsShow(final String orderid) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                callreceiptpaydetails(orderid);

            }
        });
    }

    /**
     * Fetches the receipt list for one order, again behind a progress dialog. A reply with a body
     * replaces the stored receipt details with the returned list and opens QuickReceiptDetails.
     */
    private void callreceiptpaydetails(String orderid) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<QuickPaymentMakeResponse> call = apiInterface.getReceiptPaidetails(orderid);
        MyCallBackImpl<QuickPaymentMakeResponse> quickmakedetailCallback = new MyCallBackImpl<QuickPaymentMakeResponse>() {
            @Override
            public void onResponseOK(Call<QuickPaymentMakeResponse> call, Response<QuickPaymentMakeResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.body() != null) {
                        // Old entries are cleared first so the stored list holds only this order's
                        // receipts.
                        if (UserInfo.getRctdetails() != null) {
                            UserInfo.getRctdetails().clear();
                        }
                        if (quickPaymentResponses != null) {
                            quickPaymentResponses.clear();
                        }
                        quickPaymentResponses.addAll(response.body().getRctlist());
                        UserInfo.setRctdetails(quickPaymentResponses);
                        Intent intent = new Intent(QuickPaymentMake.this, QuickReceiptDetails.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onResponseFailure(String errormsg) {
                dialog.dismiss();
            }

        };

        call.enqueue(quickmakedetailCallback);
    }

    /**
     * Pins the font scale to 1.0 and derives scaledDensity from density, so sp sizes equal dp
     * sizes. Example: density 2.0 with a user font scale of 1.3 gives scaledDensity 2.0 instead of
     * 2.6.
     */
    @SuppressWarnings("ConstantConditions")
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Refreshes the metrics from the display before scaledDensity is recomputed.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

    }
}
