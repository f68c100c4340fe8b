/*
 * Walks the login activity's user journeys end to end against a stub server that is started before
 * and stopped after each test. The journeys are start-up content and dialogs, logging in by email
 * or mobile, sign-up with an issued code, forgot-password with a new password, the close-app
 * prompt, recreation, and failed requests. Tests click views and type through Backend helpers, and
 * they read the issued one-time code back from server.lastCode(). sent() inspects the request
 * addresses the server received. current() reports which fragment fills the login container, which
 * is how the forgot-password steps are followed.
 */
package com.valvivio.shri_ap_chit;

import static com.valvivio.shri_ap_chit.Backend.logIn;
import static com.valvivio.shri_ap_chit.Backend.text;
import static com.valvivio.shri_ap_chit.Backend.toastText;
import static com.valvivio.shri_ap_chit.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valvivio.shri_ap_chit.home.MainActivity;
import com.valvivio.shri_ap_chit.login.CreateNewPasswdFrgment;
import com.valvivio.shri_ap_chit.login.ForgotPasswordOtp;
import com.valvivio.shri_ap_chit.login.LogInFragment;
import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.terms.TermandcondActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import me.relex.circleindicator.CircleIndicator;
import stubserver.StubServer;

/** The start, log-in, sign-up, forgot-password and close-app screens, from the login screen through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * A fresh server for each test, so its request log and last code hold only that test's
     * traffic.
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
    public void startShowsBannersAndScrollMessageWithoutUpdateDialog() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager banners = activity.findViewById(R.id.image_slide_view_pager);
        TextView message = activity.findViewById(R.id.login_scroll_msg);
        Backend.waitFor(() -> banners.getAdapter() != null && message.getText().length() > 0);
        // The version check runs on AsyncTask's serial executor; a task queued after it runs once it is done.
        CountDownLatch versionChecked = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(versionChecked::countDown);
        versionChecked.await();
        // Runs the work the version check posted back to the main thread, so any dialog it opens
        // is already showing before the assertions below.
        shadowOf(Looper.getMainLooper()).idle();

        // Three banners must give three indicator dots; equal counts show the indicator was bound
        // to the loaded pager.
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(3, ((CircleIndicator) activity.findViewById(R.id.image_slide_indicator)).getChildCount());
        assertEquals("New chit groups open at all branches. Pay your dues online and get your receipt at once.",
                message.getText().toString());
        // No AlertDialog of any kind may have been shown and no toast may have appeared; other
        // dialogs are allowed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineStartShowsNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The disconnected network is set before the activity is built, so the connectivity check
        // made at start sees it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You Need to have Mobile Data or Wifi to Continue. \n Press ok to Exit",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK closes the app. Idling the main looper lets the click's work run before isFinishing
        // is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInByEmailAndByMobileOpensMainScreen() {
        // The same account, logged in first by email and then by mobile number, must show the same
        // name and email in the header.
        MainActivity main = logIn("ravi.kumar@example.com", "Ravi@1234");
        assertEquals("Ravi Kumar", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("ravi.kumar@example.com", ((TextView) main.findViewById(R.id.mailId)).getText().toString());

        main = logIn("9876543210", "Ravi@1234");
        assertEquals("Ravi Kumar", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("ravi.kumar@example.com", ((TextView) main.findViewById(R.id.mailId)).getText().toString());
    }

    @Test
    public void signUpRegistersUserWhoCanLogIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.new_User_Registration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView branch = activity.findViewById(R.id.signup_branch_Search_Auto_Text);
        // The branch list comes from the server: four branches are expected, and the entry at
        // index 3 is TIRUPATI.
        Backend.waitFor(() -> branch.getAdapter() != null);
        assertEquals(4, branch.getAdapter().getCount());
        assertEquals("TIRUPATI", branch.getAdapter().getItem(3));

        branch.setText("TIRU");
        // Adapter filtering runs off the main thread, so the test waits for the typed prefix to
        // narrow the list to one entry.
        Backend.waitFor(() -> branch.getAdapter().getCount() == 1);
        // Calls the item listener directly with the view for position 0, as a tap on the only
        // dropdown entry would, so no popup is needed.
        branch.getOnItemClickListener().onItemClick(null, branch.getAdapter().getView(0, null, null), 0, 0);
        type(activity, R.id.chit_grp, "400077");
        type(activity, R.id.chit_tck, "21");
        type(activity, R.id.EmailId, "suresh.babu@example.com");
        type(activity, R.id.mobileNumber, "9988776655");
        activity.findViewById(R.id.chit_search).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.sign_up_otp).getVisibility() == View.VISIBLE);

        // Uses the code the server issued for this request, so the verification below succeeds.
        String code = server.lastCode();
        type(activity, R.id.signup_registered_otp, code);
        activity.findViewById(R.id.signup_otp_verifyBtn).performClick();
        Backend.waitFor(() -> activity.findViewById(R.id.signup_id).getVisibility() == View.VISIBLE);
        // The code travels in a request address as an otp parameter.
        assertTrue(sent("otp=" + code));
        // The details panel shows the verified ticket's customer name and its branch, group and
        // ticket as the server returned them.
        assertEquals("Ticket Customer Name : SURESH BABU", text(activity, R.id.tkt_customer_Name));
        assertEquals("Branch/Group/Ticket : 0104/400077/21", text(activity, R.id.br_grp_tkt));

        activity.findViewById(R.id.terms_cond_view).performClick();
        // The terms link starts a separate activity, and building that activity from the same
        // intent shows that it can start.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermandcondActivity.class.getName(), terms.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(TermandcondActivity.class, terms).setup().get());

        type(activity, R.id.fullName, "Suresh Babu");
        type(activity, R.id.location, "Tirupati");
        type(activity, R.id.password, "Suresh@123");
        type(activity, R.id.confirmPassword, "Suresh@123");
        ((CheckBox) activity.findViewById(R.id.terms_conditions)).setChecked(true);
        activity.findViewById(R.id.sign_submitBtn).performClick();
        // Submitting does not close the login activity; success is reported only by the toast
        // awaited next.
        assertFalse(activity.isFinishing());
        Backend.waitFor(() -> "SignUp Successfully..Please Login".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity main = logIn("suresh.babu@example.com", "Suresh@123");
        assertEquals("Suresh Babu", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The password goes in the request bodies, never in an address.
        assertFalse(sent("Suresh@123"));
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A mobile number is accepted as the registered id in the forgot-password flow.
        type(activity, R.id.registered_emailid, "9123456780");
        activity.findViewById(R.id.forgot_button).performClick();
        // Each step replaces the fragment in the login container: first the code screen, then the
        // new-password screen, then the login screen again.
        Backend.waitFor(() -> current(activity) instanceof ForgotPasswordOtp);

        String code = server.lastCode();
        type(activity, R.id.registered_otp, code);
        activity.findViewById(R.id.otp_submitBtn).performClick();
        Backend.waitFor(() -> current(activity) instanceof CreateNewPasswdFrgment);
        assertTrue(sent("otp=" + code));

        type(activity, R.id.password, "Lakshmi@123");
        type(activity, R.id.confirmPassword, "Lakshmi@123");
        activity.findViewById(R.id.forgot_confirm_submitBtn).performClick();
        Backend.waitFor(() -> current(activity) instanceof LogInFragment);
        assertEquals("Password changed successfully", toastText());

        // The new password logs in, which shows that the change reached the server.
        MainActivity main = logIn("9123456780", "Lakshmi@123");
        assertEquals("Lakshmi Devi", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void backOnLoginScreenAsksBeforeClosingTheApp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press only asks for confirmation; Cancel closes the dialog and keeps the
        // activity open.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close the app?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second prompt confirmed with OK finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The code and new-password screens of forgot password are rebuilt when the screen is recreated, as on a rotation. */
    @Test
    public void forgotPasswordScreensSurviveRecreation() {
        // The controller always hands out the current activity instance, so every step after
        // recreate() goes through controller.get().
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        askCode(controller.get());
        // Recreates the activity while the code screen is showing; the rebuild must not make the
        // activity finish.
        controller.recreate();
        assertFalse(controller.get().isFinishing());

        // Runs the flow again on the new instance, this time going on to the new-password screen
        // before recreating a second time.
        askCode(controller.get());
        type(controller.get(), R.id.registered_otp, server.lastCode());
        controller.get().findViewById(R.id.otp_submitBtn).performClick();
        Backend.waitFor(() -> current(controller.get()) instanceof CreateNewPasswdFrgment);
        controller.recreate();
        assertFalse(controller.get().isFinishing());
    }

    /** From the login screen: Forgot password, the mobile number, the code screen. */
    private static void askCode(LoginActivity activity) {
        activity.findViewById(R.id.forgot_password).performClick();
        // Commits the fragment change that the click queued, before typing into the field it
        // brings.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.registered_emailid, "9123456780");
        activity.findViewById(R.id.forgot_button).performClick();
        Backend.waitFor(() -> current(activity) instanceof ForgotPasswordOtp);
    }

    /** Whether a request address (decoded) that the server received holds this text. */
    private boolean sent(String text) {
        // Decodes each request address as UTF-8 before matching, so "otp=" followed by the code
        // matches however it was encoded. Returns true if any request holds the text.
        return server.requests.stream().anyMatch(r -> URLDecoder.decode(r, StandardCharsets.UTF_8).contains(text));
    }

    private static Fragment current(LoginActivity activity) {
        // Returns the fragment that currently fills frameContainer, or null when none does.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    @Test
    public void recreatedLoginViewShowsEachBannerOnceAndOnlyItsTimerTurnsPages() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fragment login = current(activity);
        ViewPager old = activity.findViewById(R.id.image_slide_view_pager);
        Backend.waitFor(() -> old.getAdapter() != null);
        // Detaching and attaching the fragment destroys and creates its view again, as a back stack does.
        activity.getSupportFragmentManager().beginTransaction().detach(login).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The detached view's pager keeps its last page. After a little over three seconds and a
        // run of the main looper, that page must not have changed, so no timer still turns the old
        // pager.
        int page = old.getCurrentItem();
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, old.getCurrentItem());

        // Attaching builds a fresh view, found again by id. Its pager must hold the three banners
        // once, not added on top of the earlier ones.
        activity.getSupportFragmentManager().beginTransaction().attach(login).commitNow();
        ViewPager banners = activity.findViewById(R.id.image_slide_view_pager);
        Backend.waitFor(() -> banners.getAdapter() != null);
        assertEquals(3, banners.getAdapter().getCount());
        // Moving past the first page shows that the new view's own timer is turning it.
        Backend.waitFor(() -> banners.getCurrentItem() > 0);
    }

    @Test
    public void failedBannerAndBranchRequestsCloseLoadingDialogs() {
        // Stopping the server before launch makes the start-up requests fail.
        server.stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shown at start must close when its request fails, and the
        // connection-failure toast must have been shown.
        Backend.waitFor(() -> !loading.isShowing());
        assertTrue(ShadowToast.showedToast("Unable to Connect, Please try again."));

        // The sign-up screen's branch list too.
        activity.findViewById(R.id.new_User_Registration).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog branches = ShadowDialog.getLatestDialog();
        // A different dialog opens for the branch list, and it too must close when its request
        // fails.
        assertTrue(branches != loading);
        Backend.waitFor(() -> !branches.isShowing());
        assertEquals("Unable to Connect, Please try again.", toastText());
    }
}
