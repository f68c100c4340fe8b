package com.valvivio.shri_ap_chit.terms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.shri_ap_chit.R;

/**
 * Shows the terms and conditions text from the string resources.
 */
public class TermandcondActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text comes from the layout alone; nothing is read from the intent.
        setContentView(R.layout.activity_termandcond);
    }
}
