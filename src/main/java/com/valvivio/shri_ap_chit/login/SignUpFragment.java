/*
 * Runs a three-stage sign-up screen for the "AP" state. First the user picks a branch and enters
 * group, ticket, email and mobile, and the server sends an OTP. Once the OTP is accepted, the user
 * enters name, location and password, and the collected values go to the host activity. Branch
 * names are fetched when the view is created and fill an autocomplete list; clicking an item maps
 * the name back to a branch code. First-stage values are stored through UserInfo's static setters
 * in callChitData and read back in validateData, so the final submit relies on that earlier call.
 * Stages are switched by toggling the visibility of chitdet, signuplayoutotp and signuplo.
 */
package com.valvivio.shri_ap_chit.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.terms.TermandcondActivity;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.BranchResponse;
import com.valvivio.shri_ap_chit.webservice.response.SignupResponse;
import com.valvivio.shri_ap_chit.webservice.response.StateResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/*AP SignUp*/
public class SignUpFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Filled together with branch_data_string in callBranch, so after a single load index i in
     * both lists refers to the same branch; the dropdown click handler depends on that pairing.
     */
    private final ArrayList<StateResponse> stateNameArr = new ArrayList<>();
    private final ArrayList<BranchResponse> BranchListViewArr = new ArrayList<>();
    /**
     * Host activity, set in onAttach; it receives the finished sign-up values through
     * OnSignSubmitClick.
     */
    private OnstateClickListener mListener;
    private View view;
    private LinearLayout chitdet, signuplayoutotp, signuplo, statelay;
    private AutoCompleteTextView branch_Auto_Text_View;
    private Button search, signup, otpsub;
    private TextView signup_err, otpres,br_grp_tkt,tkt_cust_name_tv;
    private EditText groupno, tktno, mobileno, fullname, emailid,location, password, confpassword, otp;
    private CheckBox msingup;
    private String brgrptkt;
    private String tkt_cus_name,tkt_cus_name_ui,state_ui;
    private ArrayAdapter<String> arrayAdapter;
    private final ArrayList<String> branch_data_string = new ArrayList<>();
    private LinearLayout.LayoutParams stateLP;
    /**
     * Set only when the user clicks a dropdown row. Typing a branch name without picking a row
     * leaves branch_code unset, so validateChitData reports that no branch is selected.
     */
    private int selected_pos;
    private String branch_code;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnstateClickListener; if it does not, the cast fails here
            // and a ClassCastException with a message is thrown, so the fragment cannot attach to
            // it.
            mListener = (OnstateClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnLogInClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_signup, container, false);
        chitdet = view.findViewById(R.id.chit_det);
        signuplo = view.findViewById(R.id.signup_id);
        signuplayoutotp = view.findViewById(R.id.sign_up_otp);
        branch_Auto_Text_View = view.findViewById(R.id.signup_branch_Search_Auto_Text);
        groupno = view.findViewById(R.id.chit_grp);
        tktno= view.findViewById(R.id.chit_tck);
        mobileno= view.findViewById(R.id.mobileNumber);
        search= view.findViewById(R.id.chit_search);
        fullname= view.findViewById(R.id.fullName);
        emailid = view.findViewById(R.id.EmailId);
        location = view.findViewById(R.id.location);
        password = view.findViewById(R.id.password);
        confpassword = view.findViewById(R.id.confirmPassword);
        msingup = view.findViewById(R.id.terms_conditions);
        signup_err = view.findViewById(R.id.signup_err);
        tkt_cust_name_tv = view.findViewById(R.id.tkt_customer_Name);
        br_grp_tkt = view.findViewById(R.id.br_grp_tkt);
        signup = view.findViewById(R.id.sign_submitBtn);
        TextView term_view = view.findViewById(R.id.terms_cond_view);
        term_view.setOnClickListener(this);

        // Fixes the state before the branch load, because callBranch sends UserInfo.getState() as
        // the query and validateData later submits the same value.
        UserInfo.setState("AP");
        visiblechitdet();
        return view;
    }

    private void visiblechitdet() {
        branch_Auto_Text_View.requestFocus();
        branch_Auto_Text_View.setOnItemSelectedListener(this);
        search.setOnClickListener(this);
        // Starts the branch request; the text watchers below only move focus and do not depend on
        // it.
        getBranch();
        groupno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // Moves focus as soon as the group field reaches exactly 6 characters, for example
                // when the sixth digit of "123456" is typed.
                if (groupno.getText().toString().length() == 6)
                    tktno.requestFocus();
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });

        tktno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A 2-character ticket number moves focus to the email field, skipping the mobile
                // field.
                if (tktno.getText().toString().length() == 2)
                    emailid.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mobileno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Ten digits in the mobile field move focus to the search button, so the user can
                // submit stage one next.
                if (mobileno.getText().toString().length() == 10)
                    search.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void getBranch() {
        // Posting to a Handler made on this thread queues callBranch after the current message, so
        // it runs after onCreateView has returned the inflated view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callBranch();
            }
        });
    }

    private void callBranch() {
        String getstateui = UserInfo.getState();
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by touching outside it. Both callbacks dismiss it.
        dialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<BranchResponse> call = apiInterface.getbranchDetails(getstateui);
        call.enqueue(new MyCallBackImpl<BranchResponse>() {
            @Override
            public void onResponseOK(Call<BranchResponse> call, Response<BranchResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.body() != null) {
                        // Adds to the lists that already exist rather than replacing them, then
                        // copies each branch name in order so the adapter rows line up with
                        // BranchListViewArr.
                        BranchListViewArr.addAll(response.body().getBranch());
                        for (int i = 0; i < BranchListViewArr.size(); i++)
                            branch_data_string.add(BranchListViewArr.get(i).getBr_name());

                        // Objects.requireNonNull throws a NullPointerException if the fragment has
                        // no activity when the response arrives. The catch below turns that into
                        // the "Data is Empty" toast.
                        arrayAdapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
                                R.layout.support_simple_spinner_dropdown_item, branch_data_string);
                        branch_Auto_Text_View.setAdapter(arrayAdapter);

                        branch_Auto_Text_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Finds the clicked row's text in the names list and uses that
                                // index to get the code. For example, clicking the row at index 2
                                // of branch_data_string returns the code of
                                // BranchListViewArr.get(2). If two branches share a name, indexOf
                                // returns the first one.
                                selected_pos = branch_data_string.indexOf(((TextView) view).getText());
                                branch_code = BranchListViewArr.get(selected_pos).getBr_cd();
                            }
                        });
                    }
                } catch (NullPointerException ex) {
                    // Also reached when the body's branch list is null, because addAll then throws
                    // a NullPointerException.
                    new CustomToast().Show_Toast(view.getContext(), signup_err,
                            "Data is Empty, Please try again...");
                }
            }
            @Override
            public void onResponseFailure(String t) {
                dialog.dismiss();
                new CustomToast().Show_Toast(view.getContext(), signup_err, t);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The submit button's listener is attached only in otpValid, so the sign_submitBtn case
        // can run only after an OTP has been accepted.
        if (id == R.id.chit_search) {
            validateChitData();
        }
        else if (id == R.id.sign_submitBtn) {
            validateData();
        }
        else if (id == R.id.terms_cond_view)
            opentermscond();

    }

    private void validateChitData() {
        // branch_code stays null until a dropdown row is clicked, so null is mapped to an empty
        // string for the check below.
        String getbcode = TextUtils.isEmpty(branch_code) ? "" : branch_code.trim();
        String getgpno = groupno.getText().toString().trim();
        String gettktno = tktno.getText().toString().trim();
        String getmobno =  mobileno.getText().toString().trim();
        String getmailid = emailid.getText().toString().trim();

        // The checks run in order and stop at the first failure, so only one field shows an error
        // per press.
        if (TextUtils.isEmpty(getbcode)) {
            new CustomToast().Show_Toast(view.getContext(), signup_err, "Please Select Branch");
            branch_Auto_Text_View.requestFocus();
        }
        else if (TextUtils.isEmpty(getgpno)) {
            groupno.setError("Enter Group No.");
            groupno.requestFocus();
        }
        else if (TextUtils.isEmpty(gettktno)) {
            tktno.requestFocus();
            tktno.setError("Enter Tkt No.");
        }
        else if (TextUtils.isEmpty(getmailid)) {
            emailid.setError("Enter Email ID");
            emailid.requestFocus();
        }
        else if (!isEmailValid(getmailid)) {
            emailid.setError("Enter valid Email id");
            emailid.requestFocus();
        }
        else if (TextUtils.isEmpty(getmobno)) {
            mobileno.setError("Enter Mobile No.");
            mobileno.requestFocus();
        }
        else if (getmobno.length() < 10) {
            mobileno.setError("Mobile No Should be 10 Digits");
            mobileno.requestFocus();
        }
        else {
            OnSearchClick(getmailid, getbcode, getgpno,gettktno,getmobno);
        }
    }

    /**
     * The request is posted rather than called directly, so the click handler returns before the
     * progress dialog and network call start.
     */
    private void OnSearchClick(final String getmailid, final String getbcode, final String getgpno, final String gettktno,
                               final String getmobno) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callChitData(getmailid,getbcode,getgpno,gettktno,getmobno);
            }
        });
    }

    private void callChitData(final String getemailid,final String getbranchcode, final String getgrpno,final String gettktno,
                              final String getmobno) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // These values are saved before the request is sent, so they stay stored even if the
        // server rejects them. validateData reads them back from UserInfo rather than from the
        // fields.
        UserInfo.setBranchcode(getbranchcode);
        UserInfo.setGrpno(getgrpno);
        UserInfo.setTktno(gettktno);
        UserInfo.setEmailid(getemailid);
        UserInfo.setMobileno(getmobno);

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        // The OTP argument is null on this call. Result code 0 opens the OTP stage, and the same
        // endpoint is called again with the entered code to verify it.
        Call<SignupResponse> call = apiInterface.getSignupOTPDetails(getemailid,getbranchcode,getgrpno,gettktno,getmobno,null);

        call.enqueue(new MyCallBackImpl<SignupResponse>() {
            @Override
            public void onResponseOK(Call<SignupResponse> call, Response<SignupResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.body() != null) {
                        // Code 0 moves to OTP entry and code 1 shows the server's description. For
                        // any other code the dialog is dismissed and nothing else changes.
                        switch (response.body().getResCode()) {
                            case 0:
                                chitdet.setVisibility(View.INVISIBLE);
                                signuplayoutotp.setVisibility(View.VISIBLE);
                                // The OTP views are looked up only here, so otp, otpsub and otpres
                                // stay null until the first code-0 response.
                                otpsub = view.findViewById(R.id.signup_otp_verifyBtn);
                                otpres = view.findViewById(R.id.signup_otp_resend);
                                otp = view.findViewById(R.id.signup_registered_otp);

                                otp.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        // After the sixth OTP character, focus moves to the
                                        // sign-up button on the final form.
                                        if (otp.getText().toString().length() == 6)
                                            signup.requestFocus();
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {}
                                });

                                otpsub.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String otpcode_str = otp.getText().toString().trim();
                                        // An empty entry and one shorter than 6 characters get
                                        // different error messages. Only a code of 6 or more
                                        // characters is sent.
                                        if (otpcode_str.equals("") || otpcode_str.length() == 0)
                                            otp.setError("Please Enter OTP");
                                        else if (otpcode_str.length() < 6)
                                            otp.setError("Please Enter Valid OTP");
                                        else {
                                            // The server checks the code, and answers the ticket's name once it is right.
                                            apiInterface.getSignupOTPDetails(getemailid,getbranchcode,getgrpno,gettktno,getmobno,otpcode_str)
                                                    .enqueue(new MyCallBackImpl<SignupResponse>() {
                                                @Override
                                                public void onResponseOK(Call<SignupResponse> call, Response<SignupResponse> checked) {
                                                    // Both a body and result code 0 are needed to
                                                    // succeed. getMsg carries the ticket customer's
                                                    // name, which is stored in UserInfo for the final
                                                    // submit and shown by otpValid.
                                                    if (checked.body() != null && checked.body().getResCode() == 0) {
                                                        tkt_cus_name_ui = checked.body().getMsg();
                                                        tkt_cus_name = "Ticket Customer Name : "+tkt_cus_name_ui;
                                                        brgrptkt = "Branch/Group/Ticket : "+getbranchcode+"/"+getgrpno+"/"+gettktno;
                                                        UserInfo.setTktCustName(tkt_cus_name_ui);
                                                        // Both display strings are built before otpValid
                                                        // runs, because otpValid only copies them into the
                                                        // text views.
                                                        otpValid();
                                                    }
                                                    else
                                                        otp.setError("Invalid OTP");
                                                }

                                                @Override
                                                public void onResponseFailure(String t) {
                                                    new CustomToast().Show_Toast(view.getContext(), signup_err, t);
                                                }
                                            });
                                        }
                                    }
                                });

                                otpres.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Hides the resend link after one press. The repeated
                                        // callChitData call stores the same values again and, on
                                        // code 0, runs the OTP-stage setup again.
                                        otpres.setVisibility(View.INVISIBLE);
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callChitData(getemailid,getbranchcode,getgrpno,gettktno,getmobno);
                                            }
                                        });
                                    }
                                });
                                break;

                            case 1:
                                // A description is shown only when the server's description is not
                                // empty. A null description throws inside the try and is reported
                                // by the NullPointerException catch below.
                                if (!response.body().getResDesc().isEmpty()) {
                                    new CustomToast().Show_Toast(view.getContext(), signup_err,
                                            response.body().getResDesc());
                                }
                                break;
                        }
                    }
                }
                catch (NullPointerException ex) {
                    new CustomToast().Show_Toast(view.getContext(), signup_err,
                            "Data is Empty, Please try again...");
                }
                catch (Exception ex) {
                    // Any other exception from the response handling, such as a failed view
                    // lookup, shows a generic retry message, and the screen stays as it was.
                    new CustomToast().Show_Toast(view.getContext(), signup_err,
                            "Please try again...");
                }
            }

            @Override
            public void onResponseFailure(String t) {
                // Shows a fixed message instead of the failure text passed in as t, then closes
                // the dialog.
                new CustomToast().Show_Toast(view.getContext(), signup_err, "Data not Found");
                dialog.dismiss();
            }
        });
    }

    /**
     * Hides the OTP stage, shows the final form with the ticket and branch details, and only now
     * enables the sign-up button.
     */
    private void otpValid() {
        signuplayoutotp.setVisibility(View.INVISIBLE);
        signuplo.setVisibility(View.VISIBLE);
        fullname.requestFocus();
        tkt_cust_name_tv.setText(tkt_cus_name);
        br_grp_tkt.setText(brgrptkt);
        signup.setOnClickListener(this);
    }

    private void opentermscond() {
        Intent intent = new Intent(getActivity(), TermandcondActivity.class);
        startActivity(intent);
    }

    /*Email Validation*/
    private boolean isEmailValid(CharSequence getmailid) {
        return Patterns.EMAIL_ADDRESS.matcher(getmailid).matches();
    }

    /**
     * Only name, location and the two passwords come from fields here. State, branch, group,
     * ticket, email, mobile and the ticket name come from UserInfo, so they reflect the last
     * stage-one request and OTP check.
     */
    private void validateData() {
        String getstate = UserInfo.getState();
        String getbcode = UserInfo.getBranchcode();
        String getgpno = UserInfo.getGrpno();
        String gettktno = UserInfo.getTktno();
        String gettktname = UserInfo.getTktCustName();
        String getfullname = fullname.getText().toString().trim();
        String getmailid = UserInfo.getEmailid();
        String getmobno =  UserInfo.getMobileno();
        String getlocation = location.getText().toString().trim();
        String getcopass = confpassword.getText().toString().trim();
        String getpass = password.getText().toString().trim();
        if (TextUtils.isEmpty(getfullname)) {
            fullname.setError("Enter Your Name");
            fullname.requestFocus();
        }
        else if (TextUtils.isEmpty(getlocation)) {
            location.setError("Enter City/Area");
            location.requestFocus();
        }
        else if (TextUtils.isEmpty(getpass)) {
            password.setError("Enter Password");
            password.requestFocus();
        }
        else if (UserInfo.isWeakPassword(getpass)) {
            new CustomToast().Show_Toast(view.getContext(),
                    signup_err, "Password Should Contain 0-9 A-Z a-z @#$%^&");
            password.requestFocus();
        }
        else if (TextUtils.isEmpty(getcopass)) {
            confpassword.setError("Enter Confirm Password");
            confpassword.requestFocus();
        }
        else if (UserInfo.isWeakPassword(getcopass)) {
            new CustomToast().Show_Toast(view.getContext(),
                    signup_err, "Conform Password Should Contain 0-9 A-Z a-z @#$%^&");
            confpassword.requestFocus();
        }
        else if (!getpass.equals(getcopass)) {
            new CustomToast().Show_Toast(view.getContext(), signup_err, "Your Password Not Matched");
            confpassword.requestFocus();
        }
        else {
            // The terms box must be ticked. The literal "Checked" is passed as the termscond
            // argument, since only that case reaches the listener.
            if (msingup != null && msingup.isChecked()) {
                mListener.OnSignSubmitClick(getfullname,getmailid,getmobno,getlocation,getpass,getcopass,getstate,getbcode,
                        getgpno,gettktno,gettktname,"Checked");
            }
            else {
                new CustomToast().Show_Toast(requireActivity(), view, "Please Select Terms and ConditionsAP");
            }
        }
    }

    /**
     * This listener is registered in visiblechitdet, but the branch choice is actually recorded by
     * the item-click handler set in callBranch.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Callback the host activity implements to receive the final form. validateData passes the
     * state as state_ui, the branch code as braorg_ui, the group as group_ui and the ticket as
     * ticket_ui, in that order, so the argument order must stay the same on both sides.
     */
    public interface OnstateClickListener {
        void OnSignSubmitClick(String name, String emailid, String mobno, String location, String pwd, String copwd,
                               String state_ui, String braorg_ui, String group_ui, String ticket_ui, String tkt_cus_name,
                               String termscond);
    }
}
