/*
 * Looks up a quick-payment ticket by branch, group number and ticket number. Creating the view
 * loads the branches for the state stored in UserInfo into an autocomplete field; picking a name
 * records its index and branch code. Submit runs validateData, which checks branch, group and
 * ticket and then posts the lookup. A response with details is stored in UserInfo before
 * QuickPaymentSucc opens. Text watchers move focus forward once the group number reaches 6
 * characters and the ticket number reaches 2.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.BranchResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class QuickPaymentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    View view;

    Button quickpayment;
    private EditText etGroupNumber, etTicketNumber;

    private AutoCompleteTextView branch_Auto_Text_View;
    /**
     * Two parallel lists: index i of branch_data_string holds the name of branch i in
     * BranchListViewArr. The item click handler relies on this to map a name back to its code.
     */
    private final ArrayList<BranchResponse> BranchListViewArr = new ArrayList<>();
    private final ArrayList<String> branch_data_string = new ArrayList<>();

    private ArrayAdapter<String> arrayAdapter;

    private String branch_code;
    private String state_code;
    /**
     * Index into both lists of the last picked name; it starts at 0 until a pick is made.
     */
    private int selected_pos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_quick_pay, container, false);

        // Read once per view; both the branch request and the later lookup use this value.
        state_code = UserInfo.getState();

        branch_Auto_Text_View = view.findViewById(R.id.signup_branch_Search_Auto_Text);
        // These selection callbacks do nothing. The pick is recorded by the click listener set
        // once the branches arrive.
        branch_Auto_Text_View.setOnItemSelectedListener(this);
        branch_Auto_Text_View.requestFocus();

        etGroupNumber = view.findViewById(R.id.quick_group_number);
        etTicketNumber = view.findViewById(R.id.quick_ticket_number);

        quickpayment = view.findViewById(R.id.quick_new_ticket_submit);
        quickpayment.setOnClickListener(this);

        getBranch();

        etGroupNumber.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The whole text length is tested, not the change, and only for equality. Typing
                // the sixth character moves focus to the ticket field; a seventh does not move it
                // again.
                if (etGroupNumber.getText().toString().length() == 6) {

                    etTicketNumber.requestFocus();

                }

            }

            @Override

            public void afterTextChanged(Editable s) {


            }

        });
        etTicketNumber.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The same rule at two characters sends focus to the submit button.
                if (etTicketNumber.getText().toString().length() == 2) {

                    quickpayment.requestFocus();

                }

            }

            @Override

            public void afterTextChanged(Editable s) {


            }
        });


        return view;
    }
    private void getBranch(){
        // Posting defers the dialog and request until after onCreateView has returned the view.
        Handler handler=new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBranch();
            }
        });
    }

    private void callBranch() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);

        Call<BranchResponse> call = apiInterface.getbranchDetails(state_code);
        call.enqueue(new MyCallBackImpl<BranchResponse>() {
            @Override
            public void onResponseOK(Call<BranchResponse> call, Response<BranchResponse> response) {
                try {
                    dialog.dismiss();
                    if (response.body() != null) {
                        // A null branch list makes addAll throw, which ends in the "Data is Empty"
                        // toast below. Names are then added in the same order as the branches.
                        BranchListViewArr.addAll(response.body().getBranch());

                        for (int i = 0; i < BranchListViewArr.size(); i++)

                        {
                            branch_data_string.add(BranchListViewArr.get(i).getBr_name());

                        }

                        // The adapter is built only after the names are filled, so the dropdown
                        // filters over the full list.
                        arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, branch_data_string);
                        branch_Auto_Text_View.setAdapter(arrayAdapter);
                        branch_Auto_Text_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override

                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The dropdown position refers to the filtered list, so the name
                                // is looked up in the full list instead. With names [A, B, C],
                                // typing C leaves one row at position 0, but indexOf gives 2.
                                // Duplicate names map to the first match.
                                selected_pos = branch_data_string.indexOf(((TextView) view).getText());


                                branch_code = BranchListViewArr.get(selected_pos).getBr_cd();

                            }
                        });
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(view.getContext(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponseFailure(String msgError) {
                dialog.dismiss();
                // A failed branch load shows the error text and leaves both lists empty, so no
                // branch can pass validation.
                Toast.makeText(view.getContext(), msgError, Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        // Only the submit button's id starts validation.
        if (view.getId() == R.id.quick_new_ticket_submit)
            validateData();
    }


    private void validateData() {
        // Local copies shadow the fields so the values sent are the ones present when validation
        // ran. The picked code counts only while its branch name is still the text shown.
        String state_code = this.state_code;

        String branch_code = "";
        // Example: pick B, then type C without picking from the dropdown. C is a listed name, so
        // the next check passes, but the name at selected_pos is still B. The code stays empty and
        // the branch toast is shown.
        if (!TextUtils.isEmpty(this.branch_code) && branch_data_string.get(selected_pos).equals(String.valueOf(branch_Auto_Text_View.getText())))
            branch_code = this.branch_code.trim();

        String group_no = etGroupNumber.getText().toString().trim();
        String ticket_no = etTicketNumber.getText().toString().trim();

        String branch_Search_Auto_Text = String.valueOf(branch_Auto_Text_View.getText());

        // The typed text must equal a listed name exactly, including case and spaces.
        if (!branch_data_string.contains(branch_Search_Auto_Text)) {
            branch_Auto_Text_View.setError("Please Select the Branch");
            return;
        } else if (TextUtils.isEmpty(branch_code)) {
            new CustomToast().Show_Toast(requireActivity(), view, "Please Select Branch");
            branch_Auto_Text_View.requestFocus();
            // Putting the cursor at the end of the text lets the user keep typing to filter again.
            branch_Auto_Text_View.setSelection(branch_Auto_Text_View.getText().length(), branch_Auto_Text_View.getText().length());
            return;
        } else if (TextUtils.isEmpty(group_no)) {
            etGroupNumber.setError("Enter Group No.");
            etGroupNumber.requestFocus();
        } else if (TextUtils.isEmpty(ticket_no)) {
            etTicketNumber.setError("Enter Tkt No.");

            etTicketNumber.requestFocus();
        } else {
            OnQuickTktClick(state_code, branch_code, group_no, ticket_no);
        }
    }

    private void OnQuickTktClick(final String getState, final String getbranchcode, final String getgrpno, final String gettktno) {

        Handler handler = new Handler();
        // As with the branch load, the request runs on a later pass of the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callQuickPaymenttkt(getState, getbranchcode, getgrpno, gettktno);

            }
        });
    }

    private void callQuickPaymenttkt(String getState, String getbranchcode, String getgrpno, String gettktno) {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("loading");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // These are written before the request, so they change even if it fails. The mobile lookup
        // writes "0" for these and sets a mobile number, so UserInfo reflects whichever lookup ran
        // last.
        UserInfo.setBranchcode(getbranchcode);
        UserInfo.setGrpno(getgrpno);
        UserInfo.setTktno(gettktno);
        UserInfo.setMobileno("");

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<QuickPaymentResponse> call = apiInterface.getQuickPayamttktDetails(getState, getbranchcode, getgrpno, gettktno, null);
        call.enqueue(new MyCallBackImpl<QuickPaymentResponse>() {
            @Override
            public void onResponseOK(Call<QuickPaymentResponse> call, Response<QuickPaymentResponse> response) {

                try {
                    dialog.dismiss();
                    // A screen left while loading has nothing to show the answer on.
                    if (!isAdded())
                        return;
                    if (response.body() != null) {
                        // Only a non-empty detail list opens the result screen; an empty or absent
                        // list shows "No Record.", while a null body shows nothing.
                        if (response.body().getUserdetail() != null && response.body().getUserdetail().size() > 0) {
                            // The whole response is stored before showData runs, so it is in place
                            // when QuickPaymentSucc starts.
                            UserInfo.setUserdetail(response.body());
                            showData();
                        } else
                            new CustomToast().Show_Toast(requireActivity(), view, "No Record.");
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(String msgError) {
                // Unlike the branch load, a failed lookup only closes the dialog and shows no
                // message.
                dialog.dismiss();
            }
        });
    }

    public void showData() {
        // The intent carries no extras; the lookup result is passed only through UserInfo.
        Intent i = new Intent(getActivity(), QuickPaymentSucc.class);
        startActivity(i);
    }

}
