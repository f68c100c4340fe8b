package com.valvivio.shri_ap_chit.quickpayment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.shri_ap_chit.R;

/**
 * Quick payment without logging in: hosts the search by branch, group and ticket and the search by
 * mobile number, one under the other.
 */
public class QuickPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_payment);

        // After a recreation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            // One commit adds both searches. Each container id has to exist in
            // activity_quick_payment, and swapping the two ids swaps which search shows on top.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.quick_pay_ticket_container, new QuickPaymentFragment())
                    .add(R.id.quick_pay_mobile_container, new QuickPaymentFragment1())
                    .commit();
        }
    }
}
