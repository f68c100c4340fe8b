package com.valvivio.shri_ap_chit.quickpayment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.shri_ap_chit.R;

/**
 * Opened by QuickPaymentMake when the server answers res_code 1; shows the "Status" text of the
 * "receipterrorDetails" Bundle.
 */
public class QuickErrorDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_error_details);

        // The caller must put the Bundle under exactly this key. If "Status" is missing,
        // setText(null) shows an empty text.
        Bundle receipterrorDetails = getIntent().getBundleExtra("receipterrorDetails");
        TextView status = findViewById(R.id.quick_error_status);
        status.setText(receipterrorDetails.getString("Status"));
    }
}
