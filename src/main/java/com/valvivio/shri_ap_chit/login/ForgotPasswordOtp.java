/*
 * Code-entry step of password recovery. It receives the identifier and its type as arguments and
 * lets the user submit a code or ask for a new one. Submitting sends the identifier, type and
 * typed code through the same call the first step uses. On result code 0 it hands a new object
 * with the code, identifier and type to the host's passwdEnter. Resending reads the identifier
 * back from UserInfo, classifies it again, shows a loading dialog while waiting, and passes the
 * server's reply to the host's forgotButton.
 */
package com.valvivio.shri_ap_chit.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.Forgotresponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This fragment is used for the OTP step.
 */
public class ForgotPasswordOtp extends Fragment implements View.OnClickListener {
    private EditText otp;
    private View view;
    /**
     * Both fields are copied from the arguments in onCreateView and sent with every code check.
     */
    private String email;
    private String value;

    /** The framework's constructor when it restores this screen; the id and type come back from the arguments. */
    public ForgotPasswordOtp() {
    }

    /**
     * Only the identifier and its type go into the bundle, and onCreateView reads them back.
     */
    public ForgotPasswordOtp(Forgotresponse forgotresponseddata) {
        Bundle args = new Bundle();
        args.putString("email", forgotresponseddata.getEmail());
        args.putString("value", forgotresponseddata.getValue());
        setArguments(args);
    }

    /**
     * This is set in onAttach from the host context, and the cast fails there if the host lacks
     * OnOtpClickListener.
     */
    private OnOtpClickListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnOtpClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnLogInClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_forgot_otp, container, false);
        // requireArguments throws if no bundle was set. The values are kept in fields so that
        // submitbutn can send them.
        email = requireArguments().getString("email");
        value = requireArguments().getString("value");

        otp = rootView.findViewById(R.id.registered_otp);
        rootView.findViewById(R.id.otp_submitBtn).setOnClickListener(this);
        rootView.findViewById(R.id.otp_resend).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.otp_submitBtn:
                submitbutn();
                break;
            case R.id.otp_resend:
                // findViewById on the clicked view matches that view itself, so the resend control
                // hides itself before a new code is requested. Nothing in this class shows it
                // again.
                view.findViewById(R.id.otp_resend).setVisibility(View.INVISIBLE);
                submitButtonTask();
                break;
        }
    }

    private void submitButtonTask() {
        /* get the stored email id or mobile number */
        String userNameEditText = UserInfo.getEmailid();

        if (userNameEditText.equals("") || userNameEditText.length() == 0) {
            new CustomToast().Show_Toast(requireActivity(), view, "Please enter your Email Id or Mobile no.");
        } else {
            // Email is tested before mobile. A value matching neither sends nothing and shows
            // nothing. No ten-character length check is made here.
            if (!TextUtils.isEmpty(userNameEditText) && LogInFragment.isValidEmail(userNameEditText)) {
                new Handler().post(() -> callforgot(userNameEditText, "E"));
            } else if (!TextUtils.isEmpty(userNameEditText) && LogInFragment.isValidPhoneNumber(userNameEditText)) {
                new Handler().post(() -> callforgot(userNameEditText, "M"));
            }


        }
    }

    private void submitbutn() {
        String getOtp = otp.getText().toString().trim();
        // A fresh object is built instead of reusing the server's reply, so only the code,
        // identifier and type are passed on.
        Forgotresponse forgotresponseddata = new Forgotresponse();

        // An empty code stops here with a toast, and no request is sent.
        if (getOtp.equals("") || getOtp.length() == 0) {
            Toast.makeText(getActivity(), "Please Enter Your OTP", Toast.LENGTH_SHORT).show();
        } else {
            // The server checks the code; a wrong one is answered with res_code 1.
            ConnectToService.newInstance().getClient().create(ApiInterface.class)
                    .getforgetpasswd(email, value, getOtp).enqueue(new MyCallBackImpl<Forgotresponse>() {
                @Override
                public void onResponseOK(Call<Forgotresponse> call, Response<Forgotresponse> response) {
                    // A null body, a non-zero code or a missing listener all end in the same
                    // "Invalid OTP" toast.
                    if (response.body() != null && response.body().getResCode() == 0 && mListener != null) {
                        // The code is carried forward, but the constructor of
                        // CreateNewPasswdFrgment keeps only the identifier and type.
                        forgotresponseddata.setCode(getOtp);
                        forgotresponseddata.setEmail(email);
                        forgotresponseddata.setValue(value);
                        mListener.passwdEnter(forgotresponseddata);
                    } else Toast.makeText(getActivity(), "Invalid OTP", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponseFailure(String errorMsg) {
                    // Unlike the other failure handlers in these screens, this one shows the
                    // message passed to the callback.
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    private void callforgot(final String email_phone, final String value) {
        // The dialog is shown before the request and dismissed in both callbacks. Touching outside
        // it does not close it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("loading");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<Forgotresponse> forgotresponseCall = apiInterface.getforgetpasswd(email_phone, value, null);

        forgotresponseCall.enqueue(new MyCallBackImpl<Forgotresponse>() {
            @Override
            public void onResponseOK(Call<Forgotresponse> call, Response<Forgotresponse> response) {
                try {
                    // The dialog is dismissed first, so it closes even when handling the body
                    // throws; such an exception is only printed.
                    progressDialog.dismiss();
                    Forgotresponse forgotresponse = response.body();

                    if (forgotresponse != null) {
                        if (forgotresponse.getResCode() == 0) {
                            // The reply goes to the host as received. Unlike the first step, no
                            // identifier or type is stamped on it here.
                            mListener.forgotButton(forgotresponse);
                        } else {
                            Toast.makeText(getActivity(), forgotresponse.getResDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(String errorMsg) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * passwdEnter is called after a code is accepted, and forgotButton after a new code has been
     * requested.
     */
    public interface OnOtpClickListener {

        void passwdEnter(Forgotresponse forgotresponseddata);

        void forgotButton(Forgotresponse forgotresponseddata);

    }
}
