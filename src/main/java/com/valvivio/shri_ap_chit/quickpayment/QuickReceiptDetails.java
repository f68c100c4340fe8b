/*
 * Shows the receipts of a completed payment and lets the user save them as PDFs. On create it
 * fetches the receipt list for the transaction id held in UserInfo, shows it as a horizontal list
 * that snaps page by page, and stores it in UserInfo, which the download button reads receipt
 * numbers from. Each download goes through a permission state kept in UserInfo. The state is set
 * to "allow" when the device runs Android 10 or later or both storage permissions are held, and
 * then the PDF is queued with DownloadManager at once. Otherwise a tap requests the permissions
 * and moves the state to "one". A rate-this-app dialog appears when UserInfo's rate flag is null
 * or "N". Back opens either the home or the login screen and closes this task's activities.
 */
package com.valvivio.shri_ap_chit.quickpayment;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.home.MainActivity;
import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.LoginResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentMakeResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class QuickReceiptDetails extends AppCompatActivity {

    RecyclerView recyclerView;
    String transaction_ID;
   ImageView successImage;
   Animation zoomOut;

    Button downloadPDF;
    DownloadManager downloadManager;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_pay_receipts_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        successImage = findViewById(R.id.succ_imag);
        zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        successImage.startAnimation(zoomOut);

       toolbar.setNavigationOnClickListener(view -> onBackPressed());


        recyclerView = findViewById(R.id.pay_suc_recycle_view);
        transaction_ID = UserInfo.getTransaction_Id();

        downloadPDF = findViewById(R.id.pdf_receipt);



       getReceiptDataList();

        downloadPDF.setOnClickListener(view -> {
            // One download is queued for each receipt in UserInfo's list, and receipts with a null
            // number are skipped by validateData.
            for (int i = 0; i < UserInfo.getRctdetails().size(); i++) {

                String rctNo = UserInfo.getRctdetails().get(i).getRct_no();

                validateData(rctNo);

            }

        });

        // From Android 10 (API 29) DownloadManager saves to the public Downloads without the
        // storage permissions, which later versions no longer grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)){
            UserInfo.setAndroid_Version_Permission("allow");
        }


        // Shown on each visit until the positive button sets the flag to "Y"; LATER leaves the
        // flag as it is.
        if(UserInfo.getRate()==null||UserInfo.getRate().equals("N")){
            buildDialog(this).show();
        }
    }



    private void getReceiptDataList() {

        // Posting to a Handler, rather than calling directly, starts the request only after
        // onCreate has returned.
        Handler handler = new Handler();
        handler.post(this::callReceiptSuccessData);

    }

    private void callReceiptSuccessData() {

        // Touching outside does not close it; each callback dismisses it.
        ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("loading");
        loading.setCanceledOnTouchOutside(false);
        loading.show();
        ConnectToService.newInstance().getClient()
                .create(ApiInterface.class).getReceiptPaidetails(transaction_ID)
                .enqueue(new MyCallBackImpl<QuickPaymentMakeResponse>() {
                    @Override
                    public void onResponseOK(Call<QuickPaymentMakeResponse> call, Response<QuickPaymentMakeResponse> response) {
                        try {
                            loading.dismiss();
                            // A null body leaves the list without an adapter and UserInfo's
                            // receipts unchanged.
                            if (response.body() != null) {
                                showData(response.body().getRctlist());

                                UserInfo.setRctdetails(response.body().getRctlist());

                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onResponseFailure(String message) {
                        loading.dismiss();
                    }

                });

    }


    /**
     * onRequestPermissionsResult calls this with the download button. It repeats the same
     * per-receipt loop that the button's listener runs.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pdf_receipt:
                for (int i = 0; i < UserInfo.getRctdetails().size(); i++) {

                    String rctNo = UserInfo.getRctdetails().get(i).getRct_no();

                    validateData(rctNo);

                }

        }

    }

    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("RATE THIS APP");
        builder.setMessage("Thanks for your Support!");

        builder.setPositiveButton("RATE IT NOW", (dialogInterface, i) -> {

            final String appPackageName = this.getPackageName();

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            ConnectToService.newInstance().getClient()
                    .create(ApiInterface.class).getRate(UserInfo.getEmailid())
                    .enqueue(new MyCallBackImpl<LoginResponse>() {
                        @Override
                        public void onResponseOK(Call<LoginResponse> call, Response<LoginResponse> response) {
                        }

                        @Override
                        public void onResponseFailure(String message) {
                        }
                    });

            UserInfo.setRate("Y");
        });

        builder.setNegativeButton("LATER", null);

        return builder;
    }

    public void showData(List<QuickPaymentMakeResponse> rctResponse) {

       // Empties the receipt list left from an earlier load. The caller stores the new list right
       // after this returns.
       if(UserInfo.getRctdetails()!=null)
           UserInfo.getRctdetails().clear();

        // The horizontal layout and PagerSnapHelper make each receipt a page that snaps into
        // place. PageIndicator draws over the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        QuickReceiptDetailsAdapter quickReceiptDetailsAdapter = new QuickReceiptDetailsAdapter(rctResponse);
        recyclerView.setAdapter(quickReceiptDetailsAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new PageIndicator());

    }



    /**
     * Dropping null numbers keeps a URL from ending in the text "null", which string concatenation
     * would produce.
     */
    private void validateData(String rct_no) {

        if(rct_no!=null){

            OnPdfClick(rct_no);

        }
    }

    public void OnPdfClick(String rct_no) {

        // Each receipt's download is posted separately, so the whole loop over receipts finishes
        // before the first download starts.
        Handler handler = new Handler();
        handler.post(() -> callpdfrec(rct_no));

    }

    private void callpdfrec(String rct_no) {

        // State "allow" downloads at once. State "one" downloads only if both permissions are now
        // granted and otherwise points the user to settings. Any other state requests both
        // permissions when either is missing and moves to "one".
        switch (UserInfo.getAndroid_Version_Permission()) {

            case "allow":
                pdf_process(rct_no);
                break;

            case "one":
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)){
                    pdf_process(rct_no);

                }
                else{
                    Toast.makeText(getApplicationContext(), "Allow this permission in App settings to SAVE the RECEIPT pdf", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)){
                    // Request code 1 is the value onRequestPermissionsResult checks for.
                    ActivityCompat.requestPermissions(QuickReceiptDetails.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    UserInfo.setAndroid_Version_Permission("one");
                }

                break;
        }



    }



    /**
     * Builds the URL from the service.url system property, or a fixed default when it is unset,
     * followed by the receipt path and the number. For example, receipt R12 is saved in the public
     * Downloads folder as R12.pdf.
     */
    private void pdf_process(String rct_no){

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        String pdfUrl =System.getProperty("service.url", "https://chitfund.example/")+"OnlineServiceAP/androidapp/receipt/downloadpdf/";

        Uri uri = Uri.parse(pdfUrl+rct_no);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("Download");
        request.setDescription("Downloading...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, rct_no +".pdf");


        // Each later call replaces the destination set above. Above Android 10 the name is the
        // same; on 10 or lower a leading slash is added to the subpath.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, rct_no +".pdf");
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + rct_no +".pdf");
        }

        Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();

        downloadManager.enqueue(request);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tap that asked for the storage permissions downloads once they are granted.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result, the one for READ_EXTERNAL_STORAGE, is checked here;
            // callpdfrec then sees state "one" and checks both permissions again.
            onClick(downloadPDF);
        }
    }

    @Override
    public void onBackPressed() {

        // A non-empty name goes to MainActivity. An empty one clears name, mobile and email and
        // goes to LoginActivity.
        if(!UserInfo.getName().equals("")){

            startActivity(new Intent(this, MainActivity.class));

        } else {


            UserInfo.setName("");
            UserInfo.setMobileno("");
            UserInfo.setEmailid("");

            startActivity(new Intent(this, LoginActivity.class));
        }
        // Closes this activity and those below it in the task, so Back cannot return to the
        // receipts.
        finishAffinity();

    }


}
