/*
 * Lets a signed-in user send a complaint or feedback. When the view is built, a request fills the
 * reason spinner; choosing a reason stores its code; and the submit button validates the form
 * before posting it with the user's email, mobile number and name. Both network calls are posted
 * through a Handler and answered by Retrofit callbacks, which touch the screen only while it still
 * has an activity. An accepted reply moves to the home screen, and a loading dialog kept in a
 * field is closed when the view is destroyed.
 */
package com.valvivio.shri_ap_chit.complaint;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.home.HomeFragment;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.ContactResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ComplaintFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Spinner feedbackSpinner;
    private EditText etRemark, chit_id;
    private ComplaintAdapter adapter;
    private View view;
    private ProgressDialog mDialog;
    /**
     * complaint_code stays null until the spinner first reports a selection, and validateData
     * treats null like the prompt.
     */
    private String complaint_code = null, email, mobileno, name;

    /**
     * Backs the spinner adapter; once filled, index 0 is the prompt entry added in callComplaint,
     * so spinner positions map straight onto this list.
     */
    private final ArrayList<ContactResponse> CustomListViewValuesArr = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.view = inflater.inflate(R.layout.complaint_fragment, container, false);
        feedbackSpinner = view.findViewById(R.id.feedback_spinner);
        feedbackSpinner.setOnItemSelectedListener(this);
        etRemark = view.findViewById(R.id.remark);
        chit_id = view.findViewById(R.id.complaint_chit_id);
        View btn_submit = view.findViewById(R.id.feedback_submt_button);
        btn_submit.setOnClickListener(this);
        // User details are read once here and sent unchanged with each feedback request.
        email = UserInfo.getEmailid();
        mobileno = UserInfo.getMobileno();
        name = UserInfo.getName();

        getComplaint();

        return view;
    }

    private void getComplaint() {
        // Posting defers the request until the main thread finishes its current step, so
        // onCreateView has returned and the view fields are set before the call starts.
        new Handler().post(this::callComplaint);

    }

    private void callComplaint() {

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<ContactResponse> call = apiInterface.getcomplaintdetails();
        call.enqueue(new MyCallBackImpl<ContactResponse>() {
            @Override
            public void onResponseOK(Call<ContactResponse> call, Response<ContactResponse> response) {
                try {
                    // Nothing to fill once the screen has left its activity (turned or closed).
                    if (response.body() != null && getActivity() != null) {
                        Resources resources = getResources();
                        // A placeholder with sno "0" heads the list so the spinner opens on a
                        // non-choice; onItemSelected and validateData both treat code "0" as
                        // nothing picked.
                        ContactResponse prompt = new ContactResponse();
                        prompt.setSno("0");
                        prompt.setReason("Please select Feedback");

                        // The view may be recreated from the back stack; start from an empty list
                        CustomListViewValuesArr.clear();
                        CustomListViewValuesArr.add(prompt);
                        // If getcomplaint() returns null, addAll throws and the catch below reports
                        // it, leaving the spinner without an adapter.
                        CustomListViewValuesArr.addAll(response.body().getcomplaint());
                        adapter = new ComplaintAdapter(getActivity(), R.layout.complaint_layout, CustomListViewValuesArr, resources);
                        feedbackSpinner.setAdapter(adapter);
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(view.getContext(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponseFailure(String t) {
                // The error text t is shown as given, and the list is not filled.
                Toast.makeText(view.getContext(), t, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //Performing action onItemSelected and onNothing selected
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

        // Position 0 is the prompt, so it maps to code "0"; any other position takes the sno of
        // the matching list entry, e.g. position 2 gives the sno of the second reason from the
        // server.
        if (position > 0) {
            complaint_code = CustomListViewValuesArr.get(position).getSno();


        } else {

            complaint_code = "0";


        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.feedback_submt_button:
                validateData();
                break;
        }
    }

    /**
     * Checks run in order and the first failure stops. A reason must be picked, the remark must
     * not be blank, and the chit ID is optional but, if typed, must have at least 13 characters
     * and begin with '3'. For example, "3123456789012" passes, "312" fails the length check,
     * "4123456789012" fails the prefix check, and an empty field sends "0".
     */
    private void validateData() {

        // A null code from before any selection becomes empty, which the next check rejects.
        String code = TextUtils.isEmpty(complaint_code) ? "" : complaint_code.trim();
        String remark = etRemark.getText().toString().trim();
        String chitid;

        if (TextUtils.isEmpty(code) || code.equals("0")) {
            new CustomToast().Show_Toast(requireActivity(), view, "Please Select Feedback..");
            return;
        }

        if (TextUtils.isEmpty(remark)) {
            etRemark.setError("Enter Remark.");
            return;
        }

        if (chit_id.length() > 0) {
            if (chit_id.length() < 13) {
                chit_id.setError("Please Enter 13 Digit Chit ID");
                chit_id.requestFocus();
                return;
            } else {
                chitid = String.valueOf(chit_id.getText());
                if (chitid.charAt(0) != '3') {
                    chit_id.setError("Please Enter Correct Chit ID");
                    chit_id.requestFocus();
                    return;
                }
            }
        } else {
            chitid = "0";
        }
        OnRequestClick(email, mobileno, name, code, chitid, remark);
    }

    private void OnRequestClick(String email, String mobileno, String name, String complaint_code, String chitid, String remark) {
        // Posted like the list request, so the dialog and the call start after the click handler
        // returns.
        new Handler().post(() -> callrequest(email, mobileno, name, complaint_code, chitid, remark));
    }

    private void callrequest(String email, String mobileno, String name, String complaint_code, String chitid, String remark) {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        // Only the latest dialog is kept; a second submit replaces this reference.
        mDialog = pDialog;
        pDialog.setMessage("loading");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<ContactResponse> call = apiInterface.getFeedbackDetails(email, mobileno, name, complaint_code, chitid, remark);
        call.enqueue(new MyCallBackImpl<ContactResponse>() {
            @Override
            public void onResponseOK(Call<ContactResponse> call, Response<ContactResponse> response) {
                try {
                    // Dismissed first so the dialog closes on every reply, including ones that
                    // fail the checks below.
                    pDialog.dismiss();
                    // Nothing to show once the screen has left its activity (turned or closed).
                    if (response.body() != null && getActivity() != null) {
                        int resCode = response.body().getResCode();
                        // resCode 0 means accepted: show the server's message and go home. 1 shows
                        // the server's message as an error. Any other code shows nothing.
                        switch (resCode) {
                            case 0: {
                                new CustomToast().Show_success_Toast(requireActivity(), view, response.body().getResDesc());
                                goActivity();
                                break;
                            }

                            case 1: {
                                new CustomToast().Show_Toast(requireActivity(), view, response.body().getResDesc());
                                break;
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    // A null during parsing, or any other exception, ends in a generic retry
                    // message instead of escaping the callback.
                    Toast.makeText(getActivity(), "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onResponseFailure(String t) {
                // Transport failures close the dialog too, so it does not stay up after either
                // kind of reply.
                pDialog.dismiss();
                Toast.makeText(view.getContext(), t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog with its screen, so it does not outlive the activity's window;
        // the later reply's dismiss then does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void goActivity() {
        homepage();
    }

    private void homepage() {

        // Skips navigation when the home screen already fills frame_layout, so repeated successes
        // do not stack duplicate home entries.
        if (!(getCurrentFragment() instanceof HomeFragment)) {
            Fragment mainFragment = new HomeFragment();
            String tag = mainFragment.getClass().getName();
            callFragmentHandler(mainFragment, tag);
        }

    }

    /**
     * Returns whatever fragment currently occupies frame_layout in the host activity;
     * requireActivity throws if this fragment is detached.
     */
    private Fragment getCurrentFragment() {

        return requireActivity().getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private void callFragmentHandler(Fragment fragment, String tag) {

        FragmentTransaction trans = requireActivity().getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.frame_layout, fragment, tag);
        // Added to the back stack under the class name, so Back returns to this complaint screen.
        trans.addToBackStack(fragment.getClass().getName());
        trans.commit();
    }
}
