package com.valvivio.shri_ap_chit.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.paymenthist.PaymentHistFragment;
import com.valvivio.shri_ap_chit.profile.ProfileFragment;
import com.valvivio.shri_ap_chit.utilities.UserInfo;

/**
 * Landing screen with four cards. Each card swaps its screen into R.id.frame_layout and adds the
 * change to the back stack, so Back returns here.
 */
public class HomeFragment extends Fragment implements OnClickListener {

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onViewCreated(View, Bundle).
     *
     * @param inflater A LayoutInflater that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.
     *                  The fragment should not add the view itself, but this can be used to generate the
     *                  LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous
     *                           saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        ((TextView) view.findViewById(R.id.welcome_user_name)).setText("Welcome "+UserInfo.getName());
        view.findViewById(R.id.card_Add_Ticket).setOnClickListener(this);
        view.findViewById(R.id.card_My_Ticket).setOnClickListener(this);
        view.findViewById(R.id.card_Due_Pay).setOnClickListener(this);
        view.findViewById(R.id.card_Pay_History).setOnClickListener(this);
        return view;
    }

    private void viewTicket() {
        // Each helper skips the transaction when the target is already current, so repeated taps
        // don't stack copies.
        if (!(getCurrentFragment() instanceof ViewTicketFragment)) {
            // Assumes the host is an AppCompatActivity; the cast throws ClassCastException
            // otherwise.
            AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
            Fragment viewticket = new ViewTicketFragment();
            appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, viewticket).addToBackStack(null).commit();
        }
    }
    private void addPayment() {
        if (!(getCurrentFragment() instanceof PendingDuePaymentFragment)) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
            Fragment duepayment = new PendingDuePaymentFragment();
            appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, duepayment).addToBackStack(null).commit();
        }
    }

    private void addPaymentHist() {

        if (!(getCurrentFragment() instanceof ProfileFragment)) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
            Fragment payHist = new PaymentHistFragment();
            appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, payHist).addToBackStack(null).commit();
        }
    }
    private void addNewTickets() {
        if (!(getCurrentFragment() instanceof AddNewTicketsFragment)) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
            Fragment addTickets = new AddNewTicketsFragment();
            appCompatActivity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, addTickets).addToBackStack(null).commit();
        }
    }

    private Fragment getCurrentFragment() {
        return requireActivity().getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }


    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // This switch needs R fields that are compile-time constants, which library modules may
        // not provide. The annotation only silences that lint check.
        switch (view.getId()) {
            case R.id.card_Add_Ticket:
                addNewTickets();
                break;
            case R.id.card_Pay_History:
                addPaymentHist();
                break;
            case R.id.card_Due_Pay:
                addPayment();
                break;
            case R.id.card_My_Ticket:
                viewTicket();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

}
