/*
 * Shows contact details and hands the complaint button off to the host activity. When the view is
 * built, a posted request fetches a ContactResponse and copies its name, address, pincode, phone
 * numbers and email into text views, with a loading dialog shown meanwhile. The host must
 * implement OnComplaintClickListener, which is checked on attach. The dialog is tracked so
 * onDestroyView can close it.
 */
package com.valvivio.shri_ap_chit.contact;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.ContactResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import retrofit2.Call;
import retrofit2.Response;

public class ContactsFragment extends Fragment implements View.OnClickListener {

    private TextView name;
    private TextView address;
    private TextView pincode;
    private TextView mobile;
    private TextView phone;
    private TextView email;
    /**
     * Holds the host activity, set in onAttach; onClick relies on it being non-null.
     */
    private OnComplaintClickListener mListener;
    private ProgressDialog mDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails at attach time with a message naming it, instead
            // of later on the first click.
            mListener = (OnComplaintClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnComplaintClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.contacts_details, container, false);
        name = view.findViewById(R.id.contactname);
        address = view.findViewById(R.id.contactaddress);
        pincode = view.findViewById(R.id.contactpincode);
        mobile = view.findViewById(R.id.contactmobile);
        phone = view.findViewById(R.id.contactphone);
        email = view.findViewById(R.id.contactemailid);
        View button = view.findViewById(R.id.complaint_button);
        button.setOnClickListener(this);

        getDataList();

        return view;
    }

    private void getDataList() {
        // Deferred with a Handler so the request starts after onCreateView has returned the
        // inflated view.
        new Handler().post(this::callContactDet);

    }

    @SuppressLint("SetTextI18n")
    private void callContactDet() {

        final ProgressDialog pDialog = new ProgressDialog(getActivity());
        mDialog = pDialog;
        pDialog.setMessage("loading");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<ContactResponse> call = apiInterface.getContactDetails();
        call.enqueue(new MyCallBackImpl<ContactResponse>() {
            @Override
            public void onResponseOK(Call<ContactResponse> call, Response<ContactResponse> response) {
                try {
                    pDialog.dismiss();
                    if (null != response.body()) {

                        name.setText(response.body().getName());
                        // The four address parts are joined with single spaces. A null part
                        // appears as the text "null" from string concatenation, and an empty part
                        // leaves two adjacent spaces, e.g. "12 Main", "Road", "", "Town" gives "12
                        // Main Road  Town".
                        address.setText(response.body().getAdd1() + " " + response.body().getAdd2() + " " +
                                response.body().getAdd3() + " " + response.body().getAdd4());
                        pincode.setText(response.body().getPincode());
                        mobile.setText(response.body().getMobile());
                        phone.setText(response.body().getPhone());
                        email.setText(response.body().getEmail());
                    }
                } catch (NullPointerException e) {
                    // A null while filling the views is only logged; fields set before it keep
                    // their new text and the rest stay as the layout left them.
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponseFailure(String t) {
                // Failures close the dialog without any message, leaving the fields as inflated.
                pDialog.dismiss();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complaint_button:
                // Opening the complaint screen is left to the host activity through this callback.
                mListener.complaintbutton();
                break;
        }
    }

    /**
     * Implemented by the host activity to react when the complaint button is pressed.
     */
    public interface OnComplaintClickListener {
        void complaintbutton();
    }
}
