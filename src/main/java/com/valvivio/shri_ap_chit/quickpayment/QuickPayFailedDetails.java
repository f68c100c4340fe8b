package com.valvivio.shri_ap_chit.quickpayment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.shri_ap_chit.R;

/**
 * Opened by QuickPaymentMake when the server answers res_code 2; shows the "Status" text of the
 * "receiptfailedDetails" Bundle.
 */
public class QuickPayFailedDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_failed_details);

        // The caller must put the Bundle under exactly this key. If "Status" is missing,
        // setText(null) shows an empty text.
        Bundle receiptfailedDetails = getIntent().getBundleExtra("receiptfailedDetails");
        TextView status = findViewById(R.id.quick_failed_status);
        status.setText(receiptfailedDetails.getString("Status"));
    }
}
