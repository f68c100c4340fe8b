/*
 * Looks up a quick payment by mobile number. Submit accepts a trimmed number of at least 10
 * characters and posts the lookup with the state read from UserInfo. A response with details
 * stores the response, state and number in UserInfo and opens QuickPaymentSucc; any other answer
 * shows "No Record ". A text watcher moves focus to submit once the field reaches exactly 10
 * characters.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

public class QuickPaymentFragment1 extends Fragment implements View.OnClickListener {

    View view;

    private Button quickpaymentmob;
    private EditText qukmobileno;

    private String state_code;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to Fragment; all setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_quick_pay1, container, false);

        // Read once per view and sent with every lookup from it.
        state_code = UserInfo.getState();
        qukmobileno = view.findViewById(R.id.quick_mobile_number);

        quickpaymentmob = view.findViewById(R.id.quick_new_mobile_submit);
        quickpaymentmob.setOnClickListener(this);

        qukmobileno.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing the tenth character moves focus to the submit button. An eleventh does
                // not, since the test is equality.
                if (qukmobileno.getText().toString().length() == 10) {

                    quickpaymentmob.requestFocus();

                }

            }

            @Override

            public void afterTextChanged(Editable s) {


            }
        });


        return view;
    }

    @Override
    public void onClick(View view) {

        {
            // Any click routed here validates. In this code only the submit button has this
            // listener.
            validateData();
        }
    }

    private void validateData() {
        String state_code = this.state_code;
        String mobileno = qukmobileno.getText().toString().trim();

        // Length is counted after trimming, so " 12345 " counts as 5 and is rejected. There is no
        // upper limit, and any characters are allowed.
        if (mobileno.length() < 10) {
            qukmobileno.setError("Mobile No Should be 10 Digits");
            return;
        } else if (!TextUtils.isEmpty(qukmobileno.getText().toString().trim())) {

            OnQuickMobileClick(state_code, mobileno);
        }
    }

    private void OnQuickMobileClick(final String getstate, final String getmobileno) {
        Handler handler = new Handler();
        // Posting defers the dialog and request to a later pass of the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callQuickPaymentmobile(getstate, getmobileno);
            }
        });
    }

    private void callQuickPaymentmobile(final String getstate, final String getmobileno) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // "0" replaces the branch, group and ticket values the ticket lookup may have left. The
        // number is stored before the request is sent and stored again on success.
        UserInfo.setBranchcode("0");
        UserInfo.setGrpno("0");
        UserInfo.setTktno("0");
        UserInfo.setMobileno(getmobileno);

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<QuickPaymentResponse> call = apiInterface.getQuickMobilePayDetails(getstate, getmobileno, null);
        call.enqueue(new MyCallBackImpl<QuickPaymentResponse>() {
            @Override
            public void onResponseOK(Call<QuickPaymentResponse> call, Response<QuickPaymentResponse> response) {
                try {
                    dialog.dismiss();
                    // A screen left while loading has nothing to show the answer on.
                    if (!isAdded())
                        return;
                    if (response.body()!=null) {
                        // An absent detail list shows "No Record " as an empty one does.
                        if (response.body().getUserdetail() != null && response.body().getUserdetail().size() > 0) {
                            UserInfo.setUserdetail(response.body());
                            // Writes back the state read when the view was made, together with the
                            // number searched.
                            UserInfo.setState(getstate);
                            UserInfo.setMobileno(getmobileno);
                            showData();
                        } else
                            new CustomToast().Show_Toast(requireActivity(), view, "No Record ");
                    }else if (response.body()==null){
                        // A null body gets the same toast as an empty detail list.
                        new CustomToast().Show_Toast(requireActivity(), view, "No Record ");
                    }

                } catch (NullPointerException e) {

                }
            }

            @Override
            public void onResponseFailure(String msgError) {
                // A failed request only closes the dialog and shows no message.
                dialog.dismiss();
            }
        });
    }

    private void showData() {
        // As in the ticket lookup, the result reaches QuickPaymentSucc only through UserInfo, not
        // through intent extras.
        Intent i = new Intent(getActivity(), QuickPaymentSucc.class);
        startActivity(i);
    }

}
