package com.valvivio.shri_ap_chit.paymentview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.shri_ap_chit.R;

/**
 * Receipts of one chit: the processed ones and those paid online but not yet processed. Both
 * fragments read the email id and chit id from UserInfo.
 */
public class ProcessedReceipts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processed_receipts);

        // After a recreation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            // One commit adds both lists, so they attach together; each container id has to exist
            // in activity_processed_receipts, or the fragment manager throws.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.processed_receipts_container, new ProcessedReceiptFragment())
                    .add(R.id.unprocessed_receipts_container, new UNProcessedReceiptFragment())
                    .commit();
        }
    }
}
