/*
 * Registers a chit ticket for the signed-in user in two server round trips, with a one-time code
 * between them. When the view is built, the user's branches are fetched by email into an
 * autocomplete field, and clicking a suggestion stores that branch's code. On submit, the branch,
 * group number, ticket number and customer name are checked, then sent in mode "check" with no
 * code. A result code of 0 swaps the form for a code-entry panel, which resends the same details
 * in mode "checked" with the typed code. Success returns to the home screen.
 */
package com.valvivio.shri_ap_chit.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.AddNewTktResponse;
import com.valvivio.shri_ap_chit.webservice.response.BranchResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class AddNewTicketsFragment extends Fragment implements OnClickListener, OnItemSelectedListener {

    private View view;
    /**
     * Kept index-aligned with branch_data_string: the name at position i belongs to the branch at
     * position i, so both are cleared and refilled together.
     */
    private final ArrayList<BranchResponse> BranchListViewArr = new ArrayList<>();
    private AutoCompleteTextView branch_Auto_Text_View;
    private final ArrayList<String> branch_data_string = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Index of the clicked suggestion within branch_data_string, used to read the matching branch
     * from BranchListViewArr.
     */
    private int selected_pos;
    /**
     * Stays null until a suggestion is clicked, because typing a name without picking it never
     * sets a code. validateData treats null as "no branch". Once set, the code stays until another
     * suggestion is clicked.
     */
    private String branch_code = null;
    private EditText etGroupNumber;
    private EditText etTicketNumber;
    private EditText etTicketCustomerName;
    private ScrollView addnewlayoutid;
    private LinearLayout addnewlayoutotp;
    private TextView otpresdes;
    private Button otpsub;
    private TextView otpres;
    private EditText otp;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_add_new_tickets, container, false);

        branch_Auto_Text_View = view.findViewById(R.id.signup_branch_Search_Auto_Text);
        // The selection callbacks at the end of the class are empty. The chosen branch is captured
        // by the item click listener set in callBranch instead.
        branch_Auto_Text_View.setOnItemSelectedListener(this);
        branch_Auto_Text_View.requestFocus();
        etGroupNumber = view.findViewById(R.id.group_number);
        etTicketNumber = view.findViewById(R.id.ticket_number);
        etTicketCustomerName = view.findViewById(R.id.ticket_customer_name);

        addnewlayoutotp = view.findViewById(R.id.add_new_otp);
        addnewlayoutid = view.findViewById(R.id.add_new_id);
        otpresdes = view.findViewById(R.id.add_new_resdes);
        otpsub = view.findViewById(R.id.add_new_otp_submitBtn);
        otpres = view.findViewById(R.id.add_new_otp_resend);
        otp = view.findViewById(R.id.add_new_registered_otp);
        view.findViewById(R.id.new_ticket_submit).setOnClickListener(this);

        etGroupNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the whole field's length, not the change, so focus jumps only when the text
                // is exactly 6 characters. Typing a 7th character does not move focus, but
                // deleting back to 6 does.
                if (etGroupNumber.getText().toString().length() == 6){
                    etTicketNumber.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        etTicketNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the group field: focus moves to the customer name once the ticket
                // number is exactly 2 characters long.
                if (etTicketNumber.getText().toString().length() == 2){
                    etTicketCustomerName.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        getBranch();
        return view;
    }

    private void getBranch() {
        // The Handler is created on the thread running onCreateView, so callBranch runs later on
        // that thread's looper, after the view has been returned.
        final Handler handler = new Handler();
        handler.post(this::callBranch);
    }

    private void callBranch() {

        // The branch list is requested for the email held in UserInfo, and the reply arrives
        // asynchronously through MyCallBackImpl. An empty body leaves the lists and adapter
        // untouched.
        ConnectToService.newInstance().getClient()
                .create(ApiInterface.class)

                .getUserbranch(UserInfo.getEmailid())

                .enqueue(new MyCallBackImpl<BranchResponse>() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponseOK(Call<BranchResponse> call, Response<BranchResponse> response) {
                        try {
                            if (response.body() != null) {
                                // Clearing both lists first keeps them aligned and stops a
                                // repeated load from adding every branch twice.
                                BranchListViewArr.clear();
                                branch_data_string.clear();
                                // If the body carries no branch list, addAll throws
                                // NullPointerException, which the catch below turns into the "Data
                                // is Empty" toast.
                                BranchListViewArr.addAll(response.body().getBranch());
                                for (int i = 0; i < BranchListViewArr.size(); i++) {
                                    branch_data_string.add(BranchListViewArr.get(i).getBr_name());
                                }

                                // requireNonNull throws NullPointerException if the fragment is no
                                // longer attached. That exception lands in the same catch.
                                arrayAdapter =
                                        new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
                                                R.layout.support_simple_spinner_dropdown_item, branch_data_string);
                                branch_Auto_Text_View.setAdapter(arrayAdapter);

                                branch_Auto_Text_View
                                        .setOnItemClickListener((adapterView, view, pos, l) -> {

                                            // Finds the position by matching the clicked row's
                                            // text against the name list. If two branches share a
                                            // name, indexOf returns the first, so the first one's
                                            // code is stored.
                                            selected_pos =
                                                    branch_data_string.indexOf(((TextView) view).getText());
                                            branch_code = BranchListViewArr
                                                    .get(selected_pos)
                                                    .getBr_cd();
                                        });

                            }
                        } catch (NullPointerException e) {
                            // Reached when the branch list or the activity is missing.
                            Toast.makeText(view.getContext(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseFailure(String errorMsg) {
                        Toast.makeText(view.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });

    }



    @Override
    public void onClick(View view1) {
        if (view1.getId() == R.id.new_ticket_submit) {
            validateData();
        }
    }

    private void validateData() {
        // A null or empty branch code becomes "" so that one isEmpty check covers both cases.
        String getbranchcode = TextUtils.isEmpty(branch_code) ? "" : branch_code.trim();
        String getgrpno = etGroupNumber.getText().toString().trim();
        String gettktno = etTicketNumber.getText().toString().trim();
        String emailid = UserInfo.getEmailid();
        String getcustname = etTicketCustomerName.getText().toString().trim();


        // The checks run in form order, and only the first missing value is reported. For example,
        // with a branch chosen but both numbers empty, only the group field shows an error.
        if (TextUtils.isEmpty(getbranchcode)) {
            new CustomToast().Show_Toast(requireActivity(), view,
                    "Please Select Branch");
        }
        else if (TextUtils.isEmpty(getgrpno)) {
            etGroupNumber.setError("Enter Group No.");
            etGroupNumber.requestFocus();
        } else if (TextUtils.isEmpty(gettktno)) {
            etTicketNumber.setError("Enter Tkt No.");
            etTicketNumber.requestFocus();
        } else if (TextUtils.isEmpty(getcustname)) {
            etTicketCustomerName.setError("Enter Customer Name.");
            etTicketCustomerName.requestFocus();
        } else {
            // The mobile number is fixed at "0". calladdtkt sends a literal "0" anyway and only
            // forwards this value when the code is resent.
            String getmobileno = "0";
            OnAddTktClick(getbranchcode, getgrpno, gettktno, emailid, getcustname,getmobileno);
        }

    }
    private void OnAddTktClick(String getbranchcode, String getgrpno, String gettktno,String emailid, String getcustname, String getmobileno) {

        // Posting defers the request to a later turn of the looper instead of running it inside
        // the click callback.
        Handler handler = new Handler();
        handler.post(() -> calladdtkt(getbranchcode, getgrpno, gettktno,emailid, getcustname,getmobileno));

    }
    private void calladdtkt(String getbranchcode, String getgrpno, String gettktno,String emailid, String custname, String getmobileno) {
        // Dismissed in both the response and failure callbacks, so the dialog closes however the
        // request ends.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // First step: mode "check" with a null code asks the server to start verification. Result
        // code 0 opens the code panel, 1 shows the server's description, and any other code only
        // closes the dialog.
        ConnectToService.newInstance().getClient()
                .create(ApiInterface.class)
                .getAddtktDetails(getbranchcode, getgrpno, gettktno, emailid,custname,"0","check",null)
                .enqueue(new MyCallBackImpl<AddNewTktResponse>() {

                    @Override
                    public void onResponseOK(Call<AddNewTktResponse> call, Response<AddNewTktResponse> response) {
                        try {
                            dialog.dismiss();
                            if (response.body() != null) {
                                int respCode = response.body().getResCode();
                                switch (respCode) {
                                    case 0:
                                        // Hides the details form and shows the code panel in the
                                        // same space.
                                        addnewlayoutotp.setVisibility(View.VISIBLE);
                                        addnewlayoutid.setVisibility(View.INVISIBLE);
                                        otp.requestFocus();
                                        // The panel text comes from getMsg, while the error and
                                        // success toasts use getResDesc.
                                        otpresdes.setText(response.body().getMsg());

                                        // The listener is replaced each time a code-0 reply
                                        // arrives, including after a resend, so it always captures
                                        // the details of the latest request.
                                        otpsub.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String getEnteredOTP = otp.getText().toString().trim();
                                                // A code that is blank after trimming shows a field
                                                // error and sends nothing.
                                                if (!getEnteredOTP.equals("") && getEnteredOTP.length() != 0) {
                                                    // The server checks the code and answers a wrong one with res_code 1.
                                                    ProgressDialog dialog = new ProgressDialog(getActivity());
                                                    // This dialog shadows the outer one, which is
                                                    // already dismissed, and is closed by this second
                                                    // request's own callbacks.
                                                    dialog.setMessage("loading");
                                                    dialog.setCanceledOnTouchOutside(false);
                                                    dialog.show();
                                                    ConnectToService.newInstance().getClient()
                                                            .create(ApiInterface.class)
                                                            .getAddtktDetails(getbranchcode, getgrpno, gettktno, emailid,custname,"0","checked",getEnteredOTP)
                                                            .enqueue(new MyCallBackImpl<AddNewTktResponse>() {

                                                                @Override
                                                                public void onResponseOK(Call<AddNewTktResponse> call, Response<AddNewTktResponse> response) {
                                                                    try {
                                                                        dialog.dismiss();
                                                                        if (response.body() != null) {
                                                                            int respCode = response.body().getResCode();
                                                                            switch (respCode) {
                                                                                // On success the form layout is restored before
                                                                                // leaving, so the fragment is back in its normal
                                                                                // state if the user returns to it.
                                                                                case 0:
                                                                                    new CustomToast().Show_success_Toast(requireActivity(), view, response.body().getResDesc());
                                                                                    addnewlayoutotp.setVisibility(View.INVISIBLE);
                                                                                    addnewlayoutid.setVisibility(View.VISIBLE);
                                                                                    goActivity();
                                                                                    break;

                                                                                // On result 1 the code panel stays open, so the user
                                                                                // can correct the code and submit again.
                                                                                case 1:
                                                                                    new CustomToast().Show_Toast(requireActivity(), view, response.body().getResDesc());
                                                                                    break;
                                                                            }
                                                                        }
                                                                    } catch (NullPointerException e) {
                                                                        // Covers a missing body field or a detached activity
                                                                        // while handling the reply.
                                                                        Toast.makeText(getActivity(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                                                                    } catch (Exception e) {
                                                                        Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onResponseFailure(String errorMsg) {
                                                                    // Closes this step's dialog before showing the
                                                                    // failure message.
                                                                    dialog.dismiss();
                                                                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            });


                                                } else {
                                                    otp.setError("Please Enter Your OTP");
                                                }

                                            }
                                        });

                                        // The resend link hides itself on first use. Nothing in
                                        // this class makes it visible again, so only one resend is
                                        // offered per view.
                                        otpres.setOnClickListener(v -> {
                                            otpres.setVisibility(View.INVISIBLE);
                                            Handler handler = new Handler();
                                            // Repeats the whole first step: a new "check" request
                                            // with its own dialog. A code-0 reply rebinds both
                                            // panel listeners.
                                            handler.post(() -> calladdtkt(getbranchcode, getgrpno, gettktno,emailid,custname,getmobileno));

                                        });

                                        break;

                                    // The first step was refused: the form stays visible and the
                                    // server's description is shown.
                                    case 1:
                                        new CustomToast().Show_Toast(requireActivity(), view, response.body().getResDesc());
                                        break;

                                }

                            }
                        } catch (NullPointerException e) {
                            // A null result from getResCode or getMsg, or a missing activity, ends
                            // here. Because this catch comes before the general one, it gets its
                            // own message.
                            Toast.makeText(getActivity(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponseFailure(String errorMsg) {
                        // Transport or server failure: the dialog is closed and the message from
                        // MyCallBackImpl is shown.
                        dialog.dismiss();
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Empty, because branch choice is handled by the autocomplete item click listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Called only after the code is accepted.
     */
    private void goActivity() {
        Homepage();
    }


    private void Homepage() {

        // Does nothing if the frame already holds a HomeFragment, which avoids stacking a
        // duplicate.
        if (!(getCurrentFragment() instanceof HomeFragment)) {
            Fragment fragment = new HomeFragment();
            // The class name serves as both the fragment tag and the back-stack name.
            String backStateName = fragment.getClass().getName();
            callFragmentHandler(fragment, backStateName);
        }

    }

    private Fragment getCurrentFragment() {
        // Looks up whichever fragment currently fills frame_layout in the host activity.
        return requireActivity().getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void callFragmentHandler(Fragment fragment, String backStateName) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces the current content of frame_layout, this fragment included, with the new
        // fragment under the given tag.
        fragmentTransaction.replace(R.id.frame_layout, fragment, backStateName);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.addToBackStack(backStateName);
        // commit schedules the transaction to run later, not immediately, and requireActivity
        // above throws if the fragment is detached.
        fragmentTransaction.commit();
    }
}
