/*
 * Hosts the sign-in flow in one container: the login, sign-up, forgot-password, OTP, new-password
 * and change-password screens are swapped in and out of frameContainer, and the fragments report
 * user actions back through the listener interfaces this activity implements. Login and sign-up
 * requests go through Retrofit calls built from ConnectToService, and their result codes decide
 * whether to open MainActivity, show a message or show the change-password screen. Shared user
 * details are written into the static UserInfo holder before leaving, and a successful login also
 * creates a session through UserSessionManager. On start it checks connectivity and, when online,
 * runs a background version check that can force an update prompt.
 */
package com.valvivio.shri_ap_chit.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvivio.shri_ap_chit.R;
import com.valvivio.shri_ap_chit.home.MainActivity;
import com.valvivio.shri_ap_chit.home.UserSessionManager;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentActivity;
import com.valvivio.shri_ap_chit.utilities.CustomToast;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.utilities.Utils;
import com.valvivio.shri_ap_chit.webservice.ConnectToService;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;
import com.valvivio.shri_ap_chit.webservice.response.Forgotresponse;
import com.valvivio.shri_ap_chit.webservice.response.LoginResponse;
import com.valvivio.shri_ap_chit.webservice.response.SignupResponse;
import com.valvivio.shri_ap_chit.webservice.restcall.ApiInterface;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each listener callback checks the current fragment's type first, so a repeated tap does not
 * replace a screen with another copy of itself.
 */
public class LoginActivity extends AppCompatActivity implements LogInFragment.OnSignUpClickListener, SignUpFragment.OnstateClickListener, ForgotPasswordFragment.OnForgotPasswordClickListener, ForgotPasswordOtp.OnOtpClickListener, CreateNewPasswdFrgment.OnConClickListener, DialogInterface.OnClickListener {
    private static final int STORAGE_PERMISSION_CODE = 0;
    private static final String TAG = "PERMISSION_TAG";
    /**
     * Intent extra keys: the login response goes to MainActivity under KEY_LOGIN_RESPONSE, and a
     * sign-up response goes to the restarted LoginActivity under KEY_SIGNIN_RESPONSE.
     */
    public static final String KEY_LOGIN_RESPONSE = "keyLoginResponse";
    public static final String KEY_SIGNIN_RESPONSE = "keySiginResponse";
    /**
     * Created in onCreate, so it is ready before any login response can arrive; it is used only
     * after a successful login, to record the user's name and email.
     */
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session=new UserSessionManager(getApplicationContext());

        // Without a connection only the exit dialog is shown and the version check is skipped; the
        // login screen is still placed behind the dialog.
        if (!UserInfo.isConnected(LoginActivity.this)) {
            buildDialog(LoginActivity.this).show();
        }
        else {
            new LoginActivity.VersionCheck().execute();
        }

        // On a fresh start the container is empty, so this pushes the login screen. This is the
        // only call that adds a screen to the back stack, which gives the count of one that
        // onBackPressed uses to offer closing the app.
        if (!(getCurrentFragment() instanceof LogInFragment)) {
            // Clears the contact fields that an earlier screen or session may have left in the
            // static UserInfo holder.
            UserInfo.setEmailid("");
            UserInfo.setMobileno("");
            UserInfo.setMobileno("");
            LogInFragment logInFragment = new LogInFragment();
            callFragmentHandler(logInFragment, logInFragment.getClass().getName(), true, 0);
        }
    }

    /**
     * Replaces whatever is in frameContainer with the given fragment under the given tag. animType
     * 0 and 1 both mean no animation, 2 and 3 pick an enter/exit pair, and any other value falls
     * through the switch unanimated. When addtoBackStack is true, the entry is named by the
     * fragment's class name.
     */
    private void callFragmentHandler(Fragment fragment, String tag, boolean addtoBackStack, int animType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animType != 0) {
            switch (animType) {
                case 1: {
                    // no animation
                    break;
                }
                case 2: {
                    transaction.setCustomAnimations(R.anim.left_enter, R.anim.right_out);
                    break;
                }
                case 3: {
                    transaction.setCustomAnimations(R.anim.left_out, R.anim.right_enter);
                    break;
                }

            }
        }
        transaction.replace(R.id.frameContainer, fragment, tag);
        if (addtoBackStack)
            transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }


    @Override
    public void OnSignUpClick() {

        // Sign-up uses animType 1 and no back-stack entry, so leaving it goes through
        // onBackPressed, which rebuilds the login screen instead of popping back to it.
        if (!(getCurrentFragment() instanceof SignUpFragment)) {
            SignUpFragment signUpFragment = new SignUpFragment();
            callFragmentHandler(signUpFragment, signUpFragment.getClass().getName(), false, 1);
        }
    }


    @Override
    public void OnForgotPasswordClick() {

        if (!(getCurrentFragment() instanceof ForgotPasswordFragment)) {
            ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
            callFragmentHandler(forgotPasswordFragment, forgotPasswordFragment.getClass().getName(), false, 1);
        }
    }

    @Override
    public void OnQuickPaymentClick() {
        gotoQuickActivity();

    }

    @Override
    public void OnLoginBtnClick(String emailId, String passwd, String type) {

        // Posting defers the request until the fragment's click handler has returned; the
        // no-argument Handler binds to the calling thread's looper, which for a button click is
        // the UI thread.
        new Handler().post(() -> callLogin(emailId, passwd, type));

    }

    /**
     * Shows a blocking progress dialog, sends the credentials and type through ApiInterface, and
     * acts on the result code in the response body. Each path dismisses the dialog, either first
     * thing in onResponseOK or in onResponseFailure.
     */
    private void callLogin(String emailId, String passwd, String type) {
        ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<LoginResponse> loginResponseCall = apiInterface.getLoginDetails(emailId, passwd, type);

        loginResponseCall.enqueue(new MyCallBackImpl<LoginResponse>() {
            @Override
            public void onResponseOK(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        // The result code is read through Integer.valueOf: 0 logs the user in, 1
                        // shows the server's description and 2 sends the user to change their
                        // password. Any other code, or an empty body, leaves the login screen
                        // showing with the dialog closed.
                        switch (Integer.valueOf(response.body().getResCode())) {
                            case 0: {
                                // These values are stored in UserInfo before MainActivity starts,
                                // so the next screens can read them from the shared holder.
                                UserInfo.setEmailid(response.body().getEmail());
                                UserInfo.setMobileno(response.body().getMobilenumber());
                                UserInfo.setRate(response.body().getRate());
                                UserInfo.setState(response.body().getState());
                                gotoBaseActivity(response.body());
                                break;
                            }
                            case 1: {
                                CustomToast customToast = new CustomToast();
                                customToast.Show_Toast(LoginActivity.this, findViewById(R.id.frameContainer),
                                        response.body().getResDesc());
                                break;
                            }
                            case 2: {
                                // Only email and mobile are stored in this case; rate and state
                                // are not set before the change-password screen appears.
                                UserInfo.setEmailid(response.body().getEmail());
                                UserInfo.setMobileno(response.body().getMobilenumber());
                                gotoChange();
                                break;
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    // A NullPointerException from a body getter gets a short retry message here,
                    // and any other exception gets the generic message below.
                    Toast.makeText(LoginActivity.this,
                            "Data is Empty, Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(LoginActivity.this,
                            "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public  void onResponseFailure(String message){
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the UserInfo check-fragment flag, then shows the change-password screen through its own
     * handler, which avoids stacking a second copy.
     */
    private void gotoChange() {
        UserInfo.setCheckfragment("ChangeNewPassword");

        ChangeNewPassword changeNewPassword = new ChangeNewPassword();
        callFragmentHandlerpwd(changeNewPassword);
    }

    /**
     * popBackStackImmediate with flag 0 pops the entries above a back-stack entry of that name,
     * and returns true only if such an entry exists. The tag lookup catches the screen when it is
     * showing without such an entry. Either hit leaves the current screen unchanged.
     */
    private void callFragmentHandlerpwd(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // do nothing if fragment is already on the main screen by popping backstack upto the entry by its name

        if (fragmentManager.popBackStackImmediate("ChangeNewPassword", 0)
                || fragmentManager.findFragmentByTag("ChangeNewPassword") != null) {
            // Fragment already exists > do nothing
        } else {
            // Fragment doesn't exist in Backstack > create it

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The fragment tag "ChangeNewPassword" matches the lookup above. Like the other
            // screens it is not added to the back stack, which onBackPressed relies on.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.frameContainer, fragment,"ChangeNewPassword");
            transaction.commit();
        }
    }

    /**
     * Passes the whole login response to MainActivity as an extra, so LoginResponse must remain
     * storable in an Intent. The session is written before startActivity, and finish removes the
     * login screen from the task so that Back does not return to it.
     */
    private void gotoBaseActivity(LoginResponse loginResponse) {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra(KEY_LOGIN_RESPONSE, loginResponse);


        session.createUserLoginSession(loginResponse.getName(),loginResponse.getEmail());
        startActivity(intent);
        finish();
    }

    /**
     * Enters quick payment as a guest: the user detail and contact fields in UserInfo are cleared
     * and the state is fixed to "AP" before QuickPaymentActivity starts, and then this activity
     * finishes.
     */
    private void gotoQuickActivity() {
        UserInfo.setEmailid("");
        UserInfo.setUserdetail(null);
        UserInfo.setEmailid("");
        UserInfo.setName("");
        UserInfo.setMobileno("");
        UserInfo.setState("AP");
        UserInfo.setUserdetail(null);

        Intent mInHome = new Intent(LoginActivity.this, QuickPaymentActivity.class);

        startActivity(mInHome);
        finish();
    }

    @Override
    public void OnSignSubmitClick(String fullname, String emailid, String mobileno, String location, String password, String confpassword, String state, String branchcode, String grpno, String tktno, String tktcustname, String type) {
        // The call is posted to the main looper, so it runs after this method returns; this
        // activity stays open, and only a successful sign-up reopens the login screen.
        new Handler().post(() -> callsignUp(fullname, emailid, mobileno, location, password, confpassword, state, branchcode, grpno, tktno, tktcustname, type));

    }

    /**
     * Same shape as callLogin: a progress dialog, one Retrofit call carrying all the sign-up
     * fields, and a result-code switch where 0 restarts the login screen and 1 shows the server's
     * description. Other codes and a null body do nothing beyond closing the dialog.
     */
    private void callsignUp(String fullname, String emailid, String mobileno, String location, String password, String confpassword, String state, String branchcode, String grpno, String tktno, String tktcustname, String type) {
        ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("loading");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        ApiInterface apiInterface = ConnectToService.newInstance().getClient().create(ApiInterface.class);
        Call<SignupResponse> signupResponseCall = apiInterface.getSignupDetails(fullname, emailid, mobileno, location, password, confpassword, state, branchcode, grpno, tktno, tktcustname, type);

        signupResponseCall.enqueue(new MyCallBackImpl<SignupResponse>() {
            @Override
            public void onResponseOK(Call<SignupResponse> call, Response<SignupResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body() != null) {
                        switch (response.body().getResCode()) {
                            case 0: {
                                Toast.makeText(LoginActivity.this, "SignUp Successfully..Please Login",
                                        Toast.LENGTH_SHORT).show();
                                gotoLoginActivity(response.body());
                                break;
                            }
                            case 1: {
                                Toast.makeText(LoginActivity.this,
                                        response.body().getResDesc(), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                } catch (NullPointerException ex) {

                } catch (Exception ex) {
                    // A NullPointerException above is swallowed without any message, unlike in
                    // callLogin; other exceptions show a retry toast.
                    Toast.makeText(LoginActivity.this,
                            "Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public  void onResponseFailure(String message){
                progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts a new LoginActivity carrying the sign-up response and finishes this one, so onCreate
     * runs again: the connectivity and version checks repeat and a fresh login screen is shown.
     */
    private void gotoLoginActivity(SignupResponse signupResponse) {
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        intent.putExtra(KEY_SIGNIN_RESPONSE, signupResponse);
        startActivity(intent);
        finish();
    }

    @Override
    public void backToLoginBtn() {

        // Returns to login without adding a back-stack entry, so the single entry pushed in
        // onCreate stays the only one.
        if (!(getCurrentFragment() instanceof LogInFragment)) {
            LogInFragment logInFragment = new LogInFragment();
            callFragmentHandler(logInFragment, logInFragment.getClass().getName(), false, 0);
        }
    }

    /**
     * After a reset is requested, the Forgotresponse from the forgot-password screen is handed to
     * the OTP screen through its constructor.
     */
    @Override
    public void forgotButton(Forgotresponse forgotresponse) {

        if (!(getCurrentFragment() instanceof ForgotPasswordOtp)) {
            ForgotPasswordOtp forgotPasswordOtp = new ForgotPasswordOtp(forgotresponse);
            callFragmentHandler(forgotPasswordOtp, forgotPasswordOtp.getClass().getName(), false, 0);
        }

    }

    /**
     * After OTP entry, the same Forgotresponse moves on to the new-password screen, again without
     * a back-stack entry.
     */
    @Override
    public void passwdEnter(Forgotresponse forgotresponse) {

        if (!(getCurrentFragment() instanceof CreateNewPasswdFrgment)) {

            CreateNewPasswdFrgment createNewPasswdFrgment = new CreateNewPasswdFrgment(forgotresponse);

            callFragmentHandler(createNewPasswdFrgment, createNewPasswdFrgment.getClass().getName(), false, 0);
        }
    }

    /**
     * Any screen other than login is replaced by a new login screen instead of popping the back
     * stack. On the login screen, a count of one means only onCreate's entry remains, so the user
     * is asked whether to close the app, with this activity as the dialog listener; a larger count
     * falls back to the default Back handling.
     */
    @Override
    public void onBackPressed() {

        if (getCurrentFragment() instanceof LogInFragment) {

            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                Utils.callAlertDialog(this, null, getString(R.string.want_to_Close_app), false, "Yes", "No", null, this, "CloseApp");
            } else {
                super.onBackPressed();
            }
        }
        else
        {
            LogInFragment logInFragment = new LogInFragment();
            callFragmentHandler(logInFragment, logInFragment.getClass().getName(), false, 0);
        }


    }

    // Close-app dialog: "Yes" finishes, anything else just dismisses
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            finish();
        } else {
            dialogInterface.dismiss();
        }
    }

    /**
     * Returns the fragment currently in frameContainer, or null before the first transaction
     * commits; callers compare its type, and null matches none of them.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

   /**
    * Fetches the version off the UI thread and shows the update prompt in onPostExecute, which
    * runs on the UI thread. versionUpdate is written in doInBackground and read in onPostExecute.
    */
   public class VersionCheck extends AsyncTask<Void, Void, Void> {
        String versionUpdate;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A null result from makeServiceCall is reported below with a long toast.
            HttpHandler sh = new HttpHandler();
            // The base address comes from the service.url system property, with a built-in default
            // when the property is unset.
            String url=System.getProperty("service.url", "https://portal.example/")+"OnlineServiceAP/androidapp/login/doVersionCheck";
            String jsonStr = sh.makeServiceCall(url);
            if (jsonStr != null) {

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws JSONException when versionno is missing, which takes the
                    // same toast path as malformed JSON.
                    versionUpdate=jsonObject.getString("versionno");

                } catch (final JSONException e) {
                    // Toasts must be shown on the UI thread, so both error messages are posted
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext()
                                    ,"Json parsing error : " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();

                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server, check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // versionUpdate stays null when the fetch or parse fails, so equals throws here
                // and the empty catch swallows it; the update dialog then only appears when a
                // version string was read and it differs from "1".
                if(!(versionUpdate.equals("1")))
                {
                    // The dialog cannot be dismissed with Back or by touching outside it, so its
                    // only button opens the store page for this package and finishes the activity.
                    AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
                    alert.setTitle("Update Available");
                    alert.setIcon(R.mipmap.shri_app_launcher_logo);
                    alert.setCancelable(false);
                    alert.setMessage("Please Update Our Application").setPositiveButton("UPDATE", (dialog, which) -> {

                        final String appName = LoginActivity.this.getPackageName();// this application's package name
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                        finish();

                    });
                    final AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }

            } catch (Exception ex) {
            }
        }

    }

    /**
     * Builds the no-connection dialog but does not show it; onCreate shows it. Its OK button
     * finishes the activity.
     */
    public AlertDialog.Builder buildDialog(Context c) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet connection");
        builder.setMessage("You Need to have Mobile Data or Wifi to Continue. \n Press ok to Exit");

        builder.setPositiveButton("OK", (dialog, which) -> finish());
        return builder;
    }

}
