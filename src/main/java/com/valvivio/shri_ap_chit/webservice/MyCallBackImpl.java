/*
 * Base Retrofit callback that shows an optional spinner while a request runs, hides it when the
 * request ends, and turns every outcome into one of two abstract calls: onResponseOK for HTTP 200,
 * or onResponseFailure with a message otherwise.
 */
package com.valvivio.shri_ap_chit.webservice;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valvivio.shri_ap_chit.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallBackImpl<T> implements Callback<T> {
    private String TAG = getClass().getSimpleName();
    private  ProgressDialog mProgressDialog;
    protected MyCallBackImpl(Context mContext) {
        try {
            // Only an AppCompatActivity context gets a spinner; any other context, or the
            // no-argument constructor, runs without one. Exceptions while creating or showing it
            // are ignored.
            if (mContext instanceof AppCompatActivity) {
                mProgressDialog = new ProgressDialog(mContext,R.style.CustProgressDialogTheme);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }catch (Exception e){}
    }

    protected MyCallBackImpl() {}

    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();

        // Only exactly 200 counts as success; a 201 or 204 goes to onResponseFailure with the HTTP
        // status message.
        if (response.code() == 200){
             onResponseOK(call, response);
        }else {
            onResponseFailure(response.message());
        }
    }
    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        String errorMessage = "Error Occur, Please try again.";
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // Timeouts and refused connections get fixed messages; other errors pass on their own
        // message, falling back to the generic text when it is null or empty.
        if(t instanceof SocketTimeoutException){
            errorMessage = "Connection timeout occurred, Please try again.";
        }else if(t instanceof ConnectException){
            errorMessage = "Unable to Connect, Please try again.";
        }else if(t!=null && t.getMessage()!=null && !t.getMessage().isEmpty()){
            errorMessage = t.getMessage();
        }
        onResponseFailure(errorMessage);
    }
    public abstract void onResponseOK(Call<T> call, Response<T> response);
    public abstract void onResponseFailure(String errorMessage);
}
