/*
 * Checks the refusals and error paths of the login activity's screens. It also tests two pieces
 * directly: the password-strength rule in UserInfo, and how MyCallBackImpl turns responses and
 * exceptions into OK answers or failure texts. The screen tests run against a stub server started
 * fresh for each test. They read issued codes back through server.lastCode(), and wrong() turns
 * them into codes that must be refused.
 */
package com.valvivio.shri_ap_chit;

import static com.valvivio.shri_ap_chit.Backend.logIn;
import static com.valvivio.shri_ap_chit.Backend.toastText;
import static com.valvivio.shri_ap_chit.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.valvivio.shri_ap_chit.login.ChangeNewPassword;
import com.valvivio.shri_ap_chit.login.ForgotPasswordOtp;
import com.valvivio.shri_ap_chit.login.LogInFragment;
import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.utilities.UserInfo;
import com.valvivio.shri_ap_chit.webservice.MyCallBackImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import stubserver.StubServer;

/** The rules and error paths of the login, sign-up and forgot-password screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * A fresh server for each test, so lastCode() only returns codes issued during the current
     * test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    @Test
    public void passwordRuleNeedsDigitLowerUpperSpecialAndSevenToFifteenChars() {
        // Worked bounds: seven characters with a digit, a lowercase letter, an uppercase letter
        // and a special character pass, and so do fifteen. Sixteen characters fail, and so do six.
        // Each of the last four values lacks exactly one kind of character.
        assertFalse(UserInfo.isWeakPassword("Abc1@xy"));
        assertFalse(UserInfo.isWeakPassword("Abcdefghij1@345"));
        assertTrue(UserInfo.isWeakPassword("Abcdefghij1@3456"));
        assertTrue(UserInfo.isWeakPassword("Ab1@xy"));
        assertTrue(UserInfo.isWeakPassword("abc1@xyz"));
        assertTrue(UserInfo.isWeakPassword("ABC1@XYZ"));
        assertTrue(UserInfo.isWeakPassword("Abcd@xyz"));
        assertTrue(UserInfo.isWeakPassword("Abcd1xyz"));
    }

    @Test
    public void callbackSplitsOkAnswersFromFailureTexts() {
        List<String> seen = new ArrayList<>();
        // Records every callback in call order, with OK answers prefixed by "OK", so the list
        // below shows which branch each input took.
        MyCallBackImpl<String> callback = new MyCallBackImpl<String>() {
            @Override
            public void onResponseOK(Call<String> call, Response<String> response) {
                seen.add("OK " + response.body());
            }

            @Override
            public void onResponseFailure(String errorMessage) {
                seen.add(errorMessage);
            }
        };
        // A null call is passed for every input; the expected list shows that each case is handled
        // without one.
        callback.onResponse(null, Response.success("body"));
        // An HTTP 404 reports its status message "Not Found", not the body text.
        callback.onResponse(null, Response.error(ResponseBody.create(MediaType.get("text/plain"), "Not found"),
                new okhttp3.Response.Builder().code(404).message("Not Found").protocol(Protocol.HTTP_1_1)
                        .request(new Request.Builder().url("http://127.0.0.1/").build()).build()));
        // A timeout and a refused connection map to fixed texts. Any other IOException passes on
        // its own message, and one with no message gets a generic text.
        callback.onFailure(null, new SocketTimeoutException("timeout"));
        callback.onFailure(null, new ConnectException("Connection refused"));
        callback.onFailure(null, new IOException("unexpected end of stream"));
        callback.onFailure(null, new IOException());

        assertEquals(List.of("OK body", "Not Found", "Connection timeout occurred, Please try again.",
                "Unable to Connect, Please try again.", "unexpected end of stream", "Error Occur, Please try again."),
                seen);
    }

    @Test
    public void loginAnswersWrongPasswordAndWeakPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a wrong password, a toast appears and the activity stays open.
        logIn(activity, "ravi.kumar@example.com", "Wrong@1234");
        Backend.waitFor(() -> "Invalid User Id or Password".equals(toastText()));
        assertFalse(activity.isFinishing());

        // An account whose password fails the strength rule is taken to the change-password
        // screen. A warning toast appears, and the email is stored in UserInfo.
        logIn(activity, "lakshmi.devi@example.com", "lakshmi123");
        Backend.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer)
                instanceof ChangeNewPassword);
        // The expected text includes its trailing space.
        assertEquals("Your Password is Weak ", toastText());
        assertEquals("lakshmi.devi@example.com", UserInfo.getEmailid());
        assertFalse(activity.isFinishing());

        // Back leads to the login screen, and back again asks before closing the app.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After two back presses, only the login fragment remains and the second press has opened
        // the close-app AlertDialog.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof LogInFragment);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void loginFieldsNeedIdAndPasswordAndEyeIconsToggleMasking() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText id = activity.findViewById(R.id.login_emailid);
        EditText password = activity.findViewById(R.id.login_password);
        // With both fields empty, the id is refused first, with the error on the id field.
        activity.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter valid email or Mobile no", id.getError().toString());

        id.setText("ravi.kumar@example.com");
        activity.findViewById(R.id.loginBtn).performClick();
        assertEquals("Enter valid password.", password.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper is idled first so that any queued start would show up; a missing
        // password must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        password.setText("Ravi@1234");
        // The show icon switches the field to visible text and reveals the hide icon. The hide
        // icon switches it back and reveals the show icon.
        activity.findViewById(R.id.show_pass_word).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hide_pass_word).getVisibility());
        activity.findViewById(R.id.hide_pass_word).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.show_pass_word).getVisibility());
    }

    @Test
    public void wrongOneTimeCodeIsRefusedOnSignUpAndForgotPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.new_User_Registration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView branch = activity.findViewById(R.id.signup_branch_Search_Auto_Text);
        Backend.waitFor(() -> branch.getAdapter() != null);
        // Narrows the branch list to a single entry, which is then picked by calling the item
        // listener directly.
        branch.setText("VISA");
        Backend.waitFor(() -> branch.getAdapter().getCount() == 1);
        branch.getOnItemClickListener().onItemClick(null, branch.getAdapter().getView(0, null, null), 0, 0);
        type(activity, R.id.chit_grp, "300562");
        type(activity, R.id.chit_tck, "09");
        type(activity, R.id.EmailId, "ravi.k2@example.com");
        type(activity, R.id.mobileNumber, "9876543210");
        activity.findViewById(R.id.chit_search).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.sign_up_otp).getVisibility() == View.VISIBLE);
        EditText code = activity.findViewById(R.id.signup_registered_otp);
        // A wrong code must leave an error on the code field and keep the details panel GONE.
        code.setText(wrong(server.lastCode()));
        activity.findViewById(R.id.signup_otp_verifyBtn).performClick();
        Backend.waitFor(() -> code.getError() != null);
        assertEquals("Invalid OTP", code.getError().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.signup_id).getVisibility());

        LoginActivity forgot = Robolectric.buildActivity(LoginActivity.class).setup().get();
        forgot.findViewById(R.id.forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that the waitFor below sees the toast for this request.
        ShadowToast.reset();
        type(forgot, R.id.registered_emailid, "nobody@example.com");
        forgot.findViewById(R.id.forgot_button).performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Email Id not registered", toastText());
        // A registered email reaches the code screen, where a wrong code is refused by toast and
        // the screen stays.
        type(forgot, R.id.registered_emailid, "ravi.kumar@example.com");
        forgot.findViewById(R.id.forgot_button).performClick();
        Backend.waitFor(() -> forgot.getSupportFragmentManager().findFragmentById(R.id.frameContainer)
                instanceof ForgotPasswordOtp);
        type(forgot, R.id.registered_otp, wrong(server.lastCode()));
        forgot.findViewById(R.id.otp_submitBtn).performClick();
        Backend.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forgot.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof ForgotPasswordOtp);
    }

    /** A six-digit code other than the one sent. */
    private static String wrong(String sent) {
        // Returns "111111" when sent is "000000" and "000000" otherwise, so the result always
        // differs from sent. sent must not be null.
        return sent.equals("000000") ? "111111" : "000000";
    }
}
