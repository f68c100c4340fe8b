/*
 * Final step of password recovery: it takes the identifier and its type from the arguments, checks
 * the new password and its confirmation, and sends the update. The type, "E" or "M", goes into
 * STATUS beside the identifier in BANKNAME, the password in MID and the confirmation in ORDERID.
 * The host activity must implement OnConClickListener. On a "0" result this screen calls
 * backToLoginBtn on the host instead of navigating itself.
 */
package com.valvivio.shri_ap_chit.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.Forgotresponse;
import com.valvivio.shri_ap_chit.webservice.response.PaytmResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This fragment is used to create a new password.
 */
public class CreateNewPasswdFrgment extends Fragment implements View.OnClickListener {

    /**
     * These are set in onCreateView and read on every submit click.
     */
    private EditText password, confpassword;
    private View view;
    /**
     * This is copied from the arguments and sent unchanged in STATUS, so the earlier step that set
     * it decides how the server reads the identifier.
     */
    private String value;
    private String Email;
    private TextView error_pass;

    /** The framework's constructor when it restores this screen; the id and type come back from the arguments. */
    public CreateNewPasswdFrgment() {
    }

    /**
     * Only getValue and getEmail are copied into the bundle. Other fields of the passed object,
     * such as a verified code, are not kept.
     */
    public CreateNewPasswdFrgment(Forgotresponse forgotresponseddata) {
        Bundle args = new Bundle();
        args.putString("value", forgotresponseddata.getValue());
        args.putString("email", forgotresponseddata.getEmail());
        setArguments(args);
    }

    /**
     * This is assigned in onAttach from the host context and called only after a successful
     * update.
     */
    private OnConClickListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at attach time if the host lacks the interface, so the later
            // backToLoginBtn call needs no type check.
            mListener = (OnConClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnLogInClickListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_confirm_passwd, container, false);
        // requireArguments throws if no bundle was set. Either key can still come back null if it
        // was never put.
        value = requireArguments().getString("value");
        Email = requireArguments().getString("email");

        password = view.findViewById(R.id.password);
        confpassword = view.findViewById(R.id.confirmPassword);
        error_pass = view.findViewById(R.id.error_pass);
        // Only the submit button is wired, so this screen has no cancel path of its own.
        view.findViewById(R.id.forgot_confirm_submitBtn).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forgot_confirm_submitBtn) {
            passwordsubmit();
        }
    }

    private void passwordsubmit() {

        // Trimming makes "Secret@9 " and "Secret@9" the same value, both for the checks and for
        // what is sent.
        String passwd1 = password.getText().toString().trim();
        String passwd2 = confpassword.getText().toString().trim();

        // The request is built before validation, but only the match branch sends it, so an
        // invalid attempt discards it.
        PaytmResponse passresponse = new PaytmResponse();
        passresponse.setBANKNAME(Email);
        passresponse.setSTATUS(value);
        passresponse.setMID(passwd1);
        passresponse.setORDERID(passwd2);

        // The checks run in a fixed order and stop at the first failure: empty password, weak
        // password, empty confirmation, weak confirmation, mismatch. Each failure shows its
        // message beside the field it concerns.
        if (passwd1.equals("") || passwd1.length() == 0) {
            new CustomToast().Show_Toast(view.getContext(), password, "Please Enter Your Password");
        } else {
            if (UserInfo.isWeakPassword(passwd1)) {
                new CustomToast().Show_Toast(view.getContext(), password, "Password Should Contain 0-9 A-Z a-z @#$%^&");
            } else {
                if (passwd2.equals("") || passwd2.length() == 0) {
                    new CustomToast().Show_Toast(view.getContext(), confpassword, "Please Enter Your Conform Password ");
                } else {
                    if (UserInfo.isWeakPassword(passwd2)) {
                        new CustomToast().Show_Toast(view.getContext(), confpassword, "Conform Password Should Contain 0-9 A-Z a-z @#$%^&");
                    } else {
                        // This is reached only when both values are non-empty and strong. The
                        // comparison is exact and case-sensitive, so "Secret@9" and "secret@9" do
                        // not match.
                        if (passwd1.equals(passwd2)) {
                            // Posting to the current thread's looper delays the request until this
                            // click handler has returned.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {

                                    callupdate(passresponse);
                                }
                            });
                        } else {
                            // Nothing in this class hides the label again, so after one mismatch
                            // it stays visible.
                            error_pass.setVisibility(View.VISIBLE);
                            new CustomToast().Show_Toast(view.getContext(), error_pass, "Your Password Not Matched");
                        }
                    }
                }
            }
        }
    }


    private void callupdate(PaytmResponse passresponse) {
        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // This uses the same update call as ChangeNewPassword; only the contents of the request
        // differ.
        Call<PaytmResponse> forgotPasswdCall = apiInterface.getUpdatePasswd(passresponse);

        forgotPasswdCall.enqueue(new MyCallBackImpl<PaytmResponse>() {
            @Override
            public void onResponseOK(Call<PaytmResponse> call, Response<PaytmResponse> response) {
                try {
                    PaytmResponse result = response.body();

                    if (result != null) {
                        // The code is compared as text, so only the exact string "0" counts as
                        // success. A missing code throws NullPointerException, which the first
                        // catch reports on the error label.
                        if (result.getRescode().equals("0")) {
                            new CustomToast().Show_success_Toast(requireActivity(), view, result.getResstatus());
                            // The status toast is shown first, and then the host is asked to
                            // return to login.
                            mListener.backToLoginBtn();
                        } else {
                            new CustomToast().Show_Toast(requireActivity(), view, result.getResstatus());
                        }
                    }
                } catch (NullPointerException e) {
                    // Failures while reading the result appear on the error label instead of as a
                    // plain toast, and the user stays on this screen to retry.
                    error_pass.setVisibility(View.VISIBLE);
                    new CustomToast().Show_Toast(view.getContext(), error_pass, "Data is Empty, Please try again.");
                } catch (Exception e) {
                    error_pass.setVisibility(View.VISIBLE);
                    new CustomToast().Show_Toast(view.getContext(), error_pass, "Please try again.");
                }

            }

            @Override
            public void onResponseFailure(String errorMsg) {
                // The callback's message is not shown; the user always sees the same retry text.
                new CustomToast().Show_Toast(requireActivity(), view, "Please try again.");
            }
        });
    }

    /**
     * The host activity implements this. Its single method is called only after an update returns
     * "0".
     */
    public interface OnConClickListener {

        void backToLoginBtn();

    }
}
