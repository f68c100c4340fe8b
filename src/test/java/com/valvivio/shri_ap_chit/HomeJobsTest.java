/*
 * End-to-end tests of MainActivity's home cards and drawer items against an in-process server that
 * setUp starts fresh for each test. Each test logs in as a seed user, clicks a card or calls the
 * navigation handler, then uses Backend.waitFor to run the main looper until the server's answer
 * reaches the screen. List screens are measured and laid out by hand so that their rows exist and
 * can be read. Some tests first put payments on the server with plain HTTP calls, and afterwards
 * some check the server's recorded state, such as the complaints list or the last one-time code.
 */
package com.valvivio.shri_ap_chit;

import static com.valvivio.shri_ap_chit.Backend.logIn;
import static com.valvivio.shri_ap_chit.Backend.text;
import static com.valvivio.shri_ap_chit.Backend.toastText;
import static com.valvivio.shri_ap_chit.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.valvivio.shri_ap_chit.complaint.ComplaintFragment;
import com.valvivio.shri_ap_chit.home.HomeFragment;
import com.valvivio.shri_ap_chit.home.MainActivity;
import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.paymentview.ProcessedReceipts;
import com.valvivio.shri_ap_chit.terms.TermandcondActivity;
import com.valvivio.shri_ap_chit.webservice.response.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** The home cards and drawer items of MainActivity, each reached by logging in as a seed user. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Login of a user in the server's seed data; the tests expect this user to start with two
     * tickets and four branches.
     */
    static final String EMAIL = "ravi.kumar@example.com";
    static final String PASSWORD = "Ravi@1234";

    /**
     * A new server for each test, so changes such as a new password or an added ticket do not
     * carry over to other tests.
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

    /**
     * Adds a ticket in two steps. The first submit makes the one-time-code box appear. The code
     * the server last issued is then typed in and confirmed, and the app goes back to home.
     */
    @Test
    public void addTicketLinksItAndMyTicketsShowsIt() {
        MainActivity main = addTicketScreen();
        askToAdd(main, "VISAKHAPATNAM", "300562", "09");
        Backend.waitFor(() -> main.findViewById(R.id.add_new_otp).getVisibility() == View.VISIBLE);
        assertEquals("OTP sent to the ticket's registered Mobile No ******3210", text(main, R.id.add_new_resdes));

        type(main, R.id.add_new_registered_otp, server.lastCode());
        main.findViewById(R.id.add_new_otp_submitBtn).performClick();
        Backend.waitFor(() -> screen(main) instanceof HomeFragment);
        assertEquals("Ticket 3010330056209 added successfully", toastText());

        main.findViewById(R.id.card_My_Ticket).performClick();
        // Three rows: the user's two seed tickets plus the new one, which comes last.
        RecyclerView tickets = shownList(main, R.id.ticket_view, 3);
        assertEquals("3010330056209", text(tickets.getChildAt(2), R.id.vt_summ_chit_id));
    }

    @Test
    public void myTicketsShowsDetailsAndReceipts() {
        // Paying before login gives the chosen chit an online receipt that has not been processed
        // yet.
        payOnline("3010110024507", 4075);
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.findViewById(R.id.card_My_Ticket).performClick();
        RecyclerView tickets = shownList(main, R.id.ticket_view, 2);
        View first = tickets.getChildAt(0);
        assertEquals("3010110024507", text(first, R.id.vt_summ_chit_id));
        // Clicking the chit value expands the row's detail block; the values below are read from
        // that block.
        first.findViewById(R.id.vt_chit_val).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.vt_chi_det_det).getVisibility());
        assertEquals("100000", text(first, R.id.vt_chit_val));
        // The trailing space is part of the expected text.
        assertEquals("RAVI KUMAR ", text(first, R.id.vt_cust_name));
        assertEquals("15-08-2027", text(first, R.id.vt_nxt_act_dt));
        assertEquals("3010220011812", text(tickets.getChildAt(1), R.id.vt_summ_chit_id));

        first.findViewById(R.id.vt_view_receipts).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessedReceipts.class.getName(), next.getComponent().getClassName());
        // The receipts screen is built from the intent MainActivity started, so it runs just as
        // the app would open it.
        ProcessedReceipts receipts = Robolectric.buildActivity(ProcessedReceipts.class, next).setup().get();
        // Both fragments use the same list id, so each list is looked up inside its own container.
        RecyclerView processed = shownList(receipts.findViewById(R.id.processed_receipts_container), 3);
        assertEquals("240101", text(processed.getChildAt(0), R.id.proc_rec_rctno));
        assertEquals("15-07-2026", text(processed.getChildAt(2), R.id.proc_rec_rctdate));
        RecyclerView unprocessed = shownList(receipts.findViewById(R.id.unprocessed_receipts_container), 1);
        assertEquals("240234", text(unprocessed.getChildAt(0), R.id.proc_rec_rctno));
        assertEquals("4075", text(unprocessed.getChildAt(0), R.id.proc_rec_amt));
        assertEquals("3010110024507", text(receipts.findViewById(R.id.unprocessed_receipts_container), R.id.proc_rec_chitid1));
    }

    @Test
    public void paymentHistoryShowsOnlinePayments() {
        // This paid order becomes the single history row, with the transaction id TXN1 that
        // payOnline sent.
        payOnline("3010220011812", 6720);
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.findViewById(R.id.card_Pay_History).performClick();
        View row = shownList(main, R.id.paymenthist_recycler_view, 1).getChildAt(0);
        assertEquals("240234", text(row, R.id.pay_hist_rcpt_no));
        assertEquals("3010220011812", text(row, R.id.pay_hist_chit_id));
        assertEquals("RAVI KUMAR", text(row, R.id.pay_hist_cust_name));
        assertEquals("6720", text(row, R.id.pay_hist_rcpt_amount));
        assertEquals("Success", text(row, R.id.pay_hist_status));
        assertEquals("TXN1", text(row, R.id.pay_hist_trans_id));
    }

    @Test
    public void profileShowsTheUser() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_profile);
        View row = shownList(main, R.id.profile_recycler_view, 1).getChildAt(0);
        assertEquals("Ravi Kumar", text(row, R.id.prof_cust_name));
        assertEquals(EMAIL, text(row, R.id.prof_email_id));
        assertEquals("9876543210", text(row, R.id.prof_mobile_number));
        assertEquals("Vijayawada", text(row, R.id.prof_location));
    }

    @Test
    public void aboutUsShowsTheServersText() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_aboutus);
        // The screen has no list to wait on, so the test polls the text until the server's reply
        // has filled it.
        Backend.waitFor(() -> text(main, R.id.aboutus).startsWith("Shri AP Chit runs chit groups"));
    }

    @Test
    public void contactUsShowsTheOfficeAndOpensComplaint() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_contact);
        // The name field is the one polled; the other fields come from the same reply, so they are
        // checked directly once it shows.
        Backend.waitFor(() -> text(main, R.id.contactname).equals("Shri AP Chit, Head Office"));
        assertEquals("Door No. 12-4-56, M.G. Road, Labbipet, Vijayawada, Andhra Pradesh", text(main, R.id.contactaddress));
        assertEquals("520010", text(main, R.id.contactpincode));
        assertEquals("0866-2470000", text(main, R.id.contactphone));
        assertEquals("care@shriapchit.example", text(main, R.id.contactemailid));
        // The idle call runs the fragment transaction the button started, so that the complaint
        // screen is current.
        main.findViewById(R.id.complaint_button).performClick();
        idle();
        assertTrue(screen(main) instanceof ComplaintFragment);
    }

    @Test
    public void feedbackIsRecordedAndGoesHome() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_feedback);
        Spinner reasons = main.findViewById(R.id.feedback_spinner);
        // The spinner gets its adapter only when the reasons have arrived. Six entries are
        // expected, and entry 2 is the reason the server should record.
        Backend.waitFor(() -> reasons.getAdapter() != null);
        assertEquals(6, reasons.getAdapter().getCount());
        reasons.setSelection(2);
        type(main, R.id.remark, "Receipt for June missing");
        type(main, R.id.complaint_chit_id, "3010110024507");
        main.findViewById(R.id.feedback_submt_button).performClick();
        Backend.waitFor(() -> screen(main) instanceof HomeFragment);
        assertEquals("Thank you, your feedback has been recorded", toastText());
        // The server keeps each feedback request as a JSON object, so the test can check what the
        // app sent field by field.
        assertEquals(1, server.complaints.size());
        assertEquals("Receipt not received", server.complaints.get(0).get("reason").getAsString());
        assertEquals("3010110024507", server.complaints.get(0).get("chitid").getAsString());
        assertEquals("Receipt for June missing", server.complaints.get(0).get("remarks").getAsString());
        assertEquals(EMAIL, server.complaints.get(0).get("email").getAsString());
    }

    @Test
    public void changedPasswordLogsIn() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_change_password);
        type(main, R.id.password, "Ravi#5678");
        type(main, R.id.confirmPassword, "Ravi#5678");
        main.findViewById(R.id.forgot_confirm_submitBtn).performClick();
        // A one-element array holds the started intent, because a lambda can only assign to an
        // element of an effectively final variable.
        Intent[] next = new Intent[1];
        Backend.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Password changed successfully", toastText());
        // A second login with the new password shows that the server stored the change.
        assertEquals(MainActivity.class.getName(), logIn(EMAIL, "Ravi#5678").getComponentName().getClassName());
    }

    @Test
    public void aboutAppShowsVersionTermsAndRates() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_aboutus_app);
        assertEquals("Version : 1.7", text(main, R.id.version_no));
        // The terms item and the privacy item both open the same activity.
        main.findViewById(R.id.terms_conditions_about_app).performClick();
        assertEquals(TermandcondActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.privacy_policy_about_app).performClick();
        assertEquals(TermandcondActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.rate_App).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valvivio.shri_ap_chit", store.getDataString());
        // The rating call has no answer on screen: wait until the server's login answer carries it.
        String login = "email=" + EMAIL + "&password=" + PASSWORD + "&value=E";
        // The rating call leaves nothing on screen, so the test polls the server's login answer
        // directly until its rate field is "Y".
        Backend.waitFor(() -> http("POST", "login/dologin", login).contains("\"rate\":\"Y\""));
        // Reads the login reply back from the intent that logIn gives MainActivity.
        LoginResponse answer = logIn(EMAIL, PASSWORD).getIntent().getParcelableExtra(LoginActivity.KEY_LOGIN_RESPONSE);
        assertEquals("Y", answer.getRate());
    }

    @Test
    public void logOutByBackAndFromDrawer() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        // Pressing back asks for confirmation. The negative button must close the dialog and keep
        // the activity running.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to log out?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!main.isFinishing() && !dialog.isShowing());

        // A confirmed logout from the drawer finishes MainActivity and starts the login screen.
        drawer(main, R.id.nav_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking the flags checks that both clearing flags are set and still allows any other
        // flags.
        int clearing = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(clearing, login.getFlags() & clearing);
        // A MainActivity started without a login intent finishes at once and goes to the login
        // screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Closes MainActivity while the contact reply is still loading. The loading dialog must be
     * dismissed, and the late reply must still reach the view it was meant for.
     */
    @Test
    public void contactUsClosedWhileLoadingLeavesNoDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, EMAIL, PASSWORD);
        Backend.waitFor(login::isFinishing);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        // Saves the latest dialog before the click, so the loop below can tell when a new dialog
        // appears.
        Dialog before = ShadowDialog.getLatestDialog();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact));
        // One step at a time until the loading dialog shows, so the server's answer is still to come.
        while (ShadowDialog.getLatestDialog() == before) {
            // Runs one queued task at a time instead of idling, so the loop stops as soon as the
            // dialog shows and before the reply is handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TextView name = main.findViewById(R.id.contactname);
        // Moves through the full teardown in lifecycle order while the request is still in
        // progress.
        controller.pause().stop().destroy();
        assertTrue(!loading.isShowing());
        // The TextView was held before the destroy, so this shows the reply is still written into
        // it after teardown.
        Backend.waitFor(() -> name.getText().toString().equals("Shri AP Chit, Head Office"));
    }

    // Helpers

    static void drawer(MainActivity main, int item) {
        // Calls the navigation handler directly instead of opening the drawer, then lets the main
        // looper run the fragment change it starts.
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        idle();
    }

    /** The add-ticket screen once the user's branches have arrived. */
    static MainActivity addTicketScreen() {
        // After the card click, the idle call lets the add-ticket fragment attach before the test
        // reads its branch field.
        MainActivity main = logIn(EMAIL, PASSWORD);
        main.findViewById(R.id.card_Add_Ticket).performClick();
        idle();
        AutoCompleteTextView branch = main.findViewById(R.id.signup_branch_Search_Auto_Text);
        Backend.waitFor(() -> branch.getAdapter() != null);
        // The seed user has four branches to choose from.
        assertEquals(4, branch.getAdapter().getCount());
        return main;
    }

    /** Picks the branch from its list (the row with that name), types group, ticket and name, submits. */
    static void askToAdd(MainActivity main, String branchName, String group, String ticket) {
        AutoCompleteTextView branch = main.findViewById(R.id.signup_branch_Search_Auto_Text);
        // Calls the item-click listener with a real row view built by the adapter, the same way a
        // tap on that row would. Every row whose item equals branchName is clicked, and if none
        // matches, no branch is picked.
        for (int i = 0; i < branch.getAdapter().getCount(); i++) {
            if (branchName.equals(branch.getAdapter().getItem(i))) {
                View row = branch.getAdapter().getView(i, null, (ViewGroup) branch.getParent());
                branch.getOnItemClickListener().onItemClick(null, row, i, i);
            }
        }
        type(main, R.id.group_number, group);
        type(main, R.id.ticket_number, ticket);
        type(main, R.id.ticket_customer_name, "RAVI KUMAR");
        main.findViewById(R.id.new_ticket_submit).performClick();
    }

    /** The list inside root once the server's answer shows count rows. */
    private static RecyclerView shownList(View root, int count) {
        // Both receipt fragments use this list id, so the search is scoped to root.
        RecyclerView list = root.findViewById(R.id.processed_rec_recycler_view);
        Backend.waitFor(() -> list.getAdapter() != null);
        return laidOut(list, count);
    }

    private static RecyclerView shownList(MainActivity main, int id, int count) {
        // The idle call first lets the fragment started by the click attach, so findViewById can
        // find its list.
        idle();
        RecyclerView list = main.findViewById(id);
        Backend.waitFor(() -> list.getAdapter() != null);
        return laidOut(list, count);
    }

    /**
     * Measures and lays out the list at a fixed 1080 by 4000 pixels so that it creates its child
     * rows. The child count must then equal count, which means every row fit.
     */
    private static RecyclerView laidOut(RecyclerView list, int count) {
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(count, list.getChildCount());
        return list;
    }

    static Fragment screen(MainActivity main) {
        // The fragment now in MainActivity's main frame, which the tests use to tell which screen
        // is showing.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A paid online order for one chit, as the pay screen and the gateway leave it at the server. */
    private void payOnline(String chitid, int amount) {
        // Creates an order for one chit and amount in the JSON shape the pay screen sends.
        http("POST", "getMerchantId/doReciptEntry/", "{\"paylist\":[{\"chitid\":\"" + chitid + "\",\"mod_amt_due\":"
                + amount + "}],\"EMAIL\":\"" + EMAIL + "\",\"MOBILE_NO\":\"9876543210\"}");
        // Marks order ORD100001 as paid. This assumes the entry above received that order id.
        http("POST", "getMerchantId/doReciptUpdate", "{\"ORDERID\":\"ORD100001\",\"STATUS\":\"TXN_SUCCESS\",\"TXNID\":\"TXN1\"}");
    }

    private String http(String method, String path, String body) {
        try {
            // Every call goes under the same OnlineServiceAP/androidapp/ prefix on the server's
            // base URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "OnlineServiceAP/androidapp/" + path).openConnection();
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                // A body that starts with "{" is sent as JSON and any other body as form data; a
                // null body sends no content.
                connection.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws an IOException here on an error status. The catch wraps it
            // unchecked, so the test fails.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
