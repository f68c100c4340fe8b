/*
 * Drives the feedback and add-ticket screens of a logged-in main activity against a stub server
 * that is fresh for each test. The tests check the message each refusal shows, and check that
 * nothing reaches the server's records until the input is accepted. Each test logs in or opens the
 * add-ticket screen through helpers shared with HomeJobsTest, then clicks the submit buttons. It
 * reads back field errors with error() and toasts with toastText(). Asynchronous answers are
 * awaited with Backend.waitFor before the assertions that depend on them.
 */
package com.valvivio.shri_ap_chit;

import static com.valvivio.shri_ap_chit.Backend.logIn;
import static com.valvivio.shri_ap_chit.Backend.toastText;
import static com.valvivio.shri_ap_chit.Backend.type;
import static com.valvivio.shri_ap_chit.HomeJobsTest.EMAIL;
import static com.valvivio.shri_ap_chit.HomeJobsTest.PASSWORD;
import static com.valvivio.shri_ap_chit.HomeJobsTest.addTicketScreen;
import static com.valvivio.shri_ap_chit.HomeJobsTest.askToAdd;
import static com.valvivio.shri_ap_chit.HomeJobsTest.drawer;
import static com.valvivio.shri_ap_chit.HomeJobsTest.idle;
import static com.valvivio.shri_ap_chit.HomeJobsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvivio.shri_ap_chit.complaint.ComplaintFragment;
import com.valvivio.shri_ap_chit.home.AddNewTicketsFragment;
import com.valvivio.shri_ap_chit.home.HomeFragment;
import com.valvivio.shri_ap_chit.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The checks the feedback and add-ticket screens make before and after asking the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {
    /**
     * Started before and stopped after every test, so records such as complaints and the last
     * issued code never carry over between tests.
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
    public void complaintNeedsReasonRemarkAndAValidOrEmptyChitId() {
        MainActivity main = logIn(EMAIL, PASSWORD);
        drawer(main, R.id.nav_feedback);
        Spinner reasons = main.findViewById(R.id.feedback_spinner);
        // The reason list fills from an asynchronous load, and clicking before it has an adapter
        // would act on an empty spinner.
        Backend.waitFor(() -> reasons.getAdapter() != null);
        View submit = main.findViewById(R.id.feedback_submt_button);
        // With no reason chosen, the screen refuses with a toast before it checks any field.
        submit.performClick();
        assertEquals("Please Select Feedback..", toastText());

        // Index 4 is the reason that the final assertions expect the server to record. idle() lets
        // the selection reach the spinner's listener before the next click.
        reasons.setSelection(4);
        idle();
        submit.performClick();
        assertEquals("Enter Remark.", error(main, R.id.remark));

        type(main, R.id.remark, "App closes on the receipts screen");
        // This 12-digit ID fails the length check. The next value has 13 digits and passes that
        // check, so its refusal comes from the content check instead.
        type(main, R.id.complaint_chit_id, "301011002450");
        submit.performClick();
        assertEquals("Please Enter 13 Digit Chit ID", error(main, R.id.complaint_chit_id));
        type(main, R.id.complaint_chit_id, "4010110024507");
        submit.performClick();
        assertEquals("Please Enter Correct Chit ID", error(main, R.id.complaint_chit_id));
        idle();
        assertTrue(screen(main) instanceof ComplaintFragment);
        // Both refusals keep the complaint screen up and send nothing to the server.
        assertEquals(0, server.complaints.size());

        // An empty chit ID is allowed: the complaint goes through, and the server records its
        // chitid as "0".
        type(main, R.id.complaint_chit_id, "");
        submit.performClick();
        Backend.waitFor(() -> screen(main) instanceof HomeFragment);
        assertEquals("App problem", server.complaints.get(0).get("reason").getAsString());
        assertEquals("0", server.complaints.get(0).get("chitid").getAsString());
    }

    @Test
    public void wrongCodeDoesNotAddTheTicket() {
        MainActivity main = addTicketScreen();
        askToAdd(main, "VISAKHAPATNAM", "300562", "09");
        Backend.waitFor(() -> main.findViewById(R.id.add_new_otp).getVisibility() == View.VISIBLE);
        View submit = main.findViewById(R.id.add_new_otp_submitBtn);
        submit.performClick();
        assertEquals("Please Enter Your OTP", error(main, R.id.add_new_registered_otp));
        // Types a code that must differ from the one the server last issued: "111111" when that
        // code was "000000", and "000000" otherwise.
        type(main, R.id.add_new_registered_otp, "000000".equals(server.lastCode()) ? "111111" : "000000");
        // Clears earlier toasts so that the waitFor below waits for the toast this submit
        // produces.
        ShadowToast.reset();
        submit.performClick();
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid OTP", toastText());
        // After the refusal, the screen and its code panel stay up, so the user can try again.
        assertTrue(screen(main) instanceof AddNewTicketsFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_new_otp).getVisibility());
    }

    @Test
    public void addTicketRefusesNoBranchUnknownAndLinkedTickets() {
        MainActivity main = addTicketScreen();
        // Submitting with no branch chosen is refused on the device with a toast, before any
        // request is made.
        main.findViewById(R.id.new_ticket_submit).performClick();
        assertEquals("Please Select Branch", toastText());

        // Resetting before each request makes each waitFor see only the toast from the new answer.
        ShadowToast.reset();
        askToAdd(main, "VIJAYAWADA", "999999", "01");
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No chit ticket found for this Branch, Group and Ticket", toastText());

        ShadowToast.reset();
        askToAdd(main, "VIJAYAWADA", "100245", "15");
        Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This ticket is already registered", toastText());
        // A refused ticket never opens the code panel.
        assertTrue(main.findViewById(R.id.add_new_otp).getVisibility() != View.VISIBLE);
    }

    /**
     * Returns the field's error text, or null when none is set. An unmet check then fails the
     * assertEquals with a clear message instead of throwing.
     */
    private static String error(MainActivity main, int id) {
        CharSequence error = ((EditText) main.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
