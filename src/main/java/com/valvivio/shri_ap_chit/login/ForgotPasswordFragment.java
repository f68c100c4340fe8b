/*
 * First step of password recovery: the user types an email id or mobile number, which is stored in
 * UserInfo and then classified before anything is sent. An email sends a request of type "E". A
 * valid number of at least ten characters sends type "M". Anything else is rejected on screen. On
 * result code 0 the response is stamped with the identifier and type and handed to the host
 * through OnForgotPasswordClickListener, which decides what comes next.
 */
package com.valvivio.shri_ap_chit.login;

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
 * This fragment is used for forgotten passwords.
 */
public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {
    private EditText emailId;
    /**
     * This is set in onAttach, and attaching fails if the host does not implement the interface.
     */
    private OnForgotPasswordClickListener mListener;
    private View view;

    public ForgotPasswordFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnForgotPasswordClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnLogInClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        emailId = view.findViewById(R.id.registered_emailid);

        view.findViewById(R.id.forgot_button).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.forgot_button) {
            // The typed text is stored in UserInfo untrimmed before any check, and
            // submitButtonTask reads it back from UserInfo, not from the field.
            UserInfo.setEmailid(emailId.getText().toString());
            submitButtonTask();
        }
    }

    private void submitButtonTask() {
        /* get the entered email id or mobile number */
        String email_phone = UserInfo.getEmailid();

        // An empty entry stops here with a prompt, so the isEmpty tests below only ever see
        // non-empty text.
        if (email_phone.equals("") || email_phone.length() == 0) {
            new CustomToast().Show_Toast(requireActivity(), view, "Please enter your Email Id or Mobile no.");
        } else {
            // Email format is tested first, so a value that both validators accept is sent as type
            // "E".
            if (!TextUtils.isEmpty(email_phone) && LogInFragment.isValidEmail(email_phone)) {
                new Handler().post(() -> callforgot(email_phone, "E"));
            } else if (!TextUtils.isEmpty(email_phone) && LogInFragment.isValidPhoneNumber(email_phone)) {
                // Only numbers shorter than ten characters are refused. For example, "98765" puts
                // an error on the field, while ten or more characters go on to the request.
                if (email_phone.length() < 10) {
                    emailId.setError("Mobile No Should be 10 Digits");
                } else {
                    new Handler().post(() -> callforgot(email_phone, "M"));
                }
            } else {
                // Text that is neither a valid email nor a valid number gets a toast, and no
                // request is sent.
                new CustomToast().Show_Toast(requireActivity(), view, "Please Valid your Email Id or Mobile no.");
            }
        }
    }

    private void callforgot(final String email_phone, final String value) {

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // The third argument is null because no code exists yet. ForgotPasswordOtp sends the same
        // call with the typed code in that place.
        Call<Forgotresponse> forgotresponseCall = apiInterface.getforgetpasswd(email_phone, value, null);

        forgotresponseCall.enqueue(new MyCallBackImpl<Forgotresponse>() {
            @Override
            public void onResponseOK(Call<Forgotresponse> call, Response<Forgotresponse> response) {
                try {
                    Forgotresponse forgotresponse = response.body();

                    if (forgotresponse != null) {
                        // This response type carries a numeric code, and only 0 moves the flow on.
                        // Any other code shows the server's description.
                        if (forgotresponse.getResCode() == 0) {
                            // The identifier and type are stamped onto the response because the
                            // constructors of ForgotPasswordOtp and CreateNewPasswdFrgment read
                            // getEmail and getValue from it.
                            forgotresponse.setEmail(email_phone);
                            forgotresponse.setValue(value);
                            mListener.forgotButton(forgotresponse);
                        } else {
                            new CustomToast().Show_Toast(requireActivity(), view, forgotresponse.getResDesc());
                        }
                    }
                } catch (NullPointerException e) {
                    // This toast does not check for an activity. The broader catch below does
                    // check, so it shows nothing once the fragment is detached.
                    Toast.makeText(getActivity(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onResponseFailure(String errorMsg) {
                // Network or server failures show a toast only while the fragment still has an
                // activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The host implements this and receives the stamped response once the identifier is accepted.
     */
    public interface OnForgotPasswordClickListener {
        void forgotButton(Forgotresponse forgotresponseddata);
    }
}
