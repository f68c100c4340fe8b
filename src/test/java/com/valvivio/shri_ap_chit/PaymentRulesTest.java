package com.valvivio.shri_ap_chit;

import static com.valvivio.shri_ap_chit.Backend.logIn;
import static com.valvivio.shri_ap_chit.Backend.toastText;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.confirm;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.enterCode;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.next;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.openDues;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.pickBranch;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.quickPaymentScreen;
import static com.valvivio.shri_ap_chit.PaymentJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentActivity;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentSucc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The rules the payments rest on: which amounts are refused, a chit the server refuses, nothing found. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.stop(server);
    }

    /** One chit (UserInfoAdapter) and several (UserInfoAdapterMulti): no amount, 0 and an emptied field are refused. */
    @Test
    public void quickPaymentAmountsRefused() {
        Activity quick = quickPaymentScreen();
        pickBranch(quick.findViewById(R.id.signup_branch_Search_Auto_Text), "VIJAYAWADA");
        ((EditText) quick.findViewById(R.id.quick_group_number)).setText("100245");
        ((EditText) quick.findViewById(R.id.quick_ticket_number)).setText("07");
        Activity single = next(quick, quick.findViewById(R.id.quick_new_ticket_submit));
        View row = enterCode(single, server.lastCode()).getChildAt(0);
        assertRefused(single, row.findViewById(R.id.user_info_pay_button), "3010110024507  Amount Should Be Greater than 0");
        EditText amount = row.findViewById(R.id.user_info_due_amount);
        amount.setText("1500");
        amount.setText("0");
        assertEquals("Due Amount Should be Greater than 0", String.valueOf(amount.getError()));
        assertRefused(single, row.findViewById(R.id.user_info_pay_button), "3010110024507  Amount Should Be Greater than 0");

        quick = quickPaymentScreen();
        ((EditText) quick.findViewById(R.id.quick_mobile_number)).setText("9876543210");
        Activity multi = next(quick, quick.findViewById(R.id.quick_new_mobile_submit));
        row = row(enterCode(multi, server.lastCode()), 0);
        amount = row.findViewById(R.id.user_info_due_amount_multi);
        amount.setText("");
        assertEquals("Due Amount Should No Be Empty", String.valueOf(amount.getError()));
        assertRefused(multi, row.findViewById(R.id.user_info_pay_button_multi), "3010110024507  Amount Should Be Greater than 0");
        amount.setText("0");
        assertEquals("Due Amount Should be Greater than 0", String.valueOf(amount.getError()));
        assertRefused(multi, row.findViewById(R.id.user_info_pay_button_multi), "3010110024507  Amount Should Be Greater than 0");
    }

    /** Pending dues (PendingDuePaymentAdapter): no amount, 0 and an emptied field leave nothing to pay. */
    @Test
    public void pendingDueAmountsRefused() {
        RecyclerView dues = openDues(logIn("ravi.kumar@example.com", "Ravi@1234"));
        Activity main = (Activity) dues.getContext();
        View pay = main.findViewById(R.id.multipaymentBtn);
        assertRefused(main, pay, "Please Enter Valid Amount");
        EditText amount = row(dues, 0).findViewById(R.id.pend_pay_due_amount);
        amount.setText("0");
        assertRefused(main, pay, "Please Enter Valid Amount");
        amount.setText("500");
        amount.setText("");
        assertRefused(main, pay, "Please Enter Valid Amount");
    }

    /** The server refusing the chit (res_code 1): its status and back to the quick payment screen; nothing found: "No Record". */
    @Test
    public void quickPaymentRefusedOrNothingFound() {
        Activity quick = quickPaymentScreen();
        pickBranch(quick.findViewById(R.id.signup_branch_Search_Auto_Text), "VISAKHAPATNAM");
        ((EditText) quick.findViewById(R.id.quick_group_number)).setText("300562");
        ((EditText) quick.findViewById(R.id.quick_ticket_number)).setText("03");
        Activity succ = next(quick, quick.findViewById(R.id.quick_new_ticket_submit));
        assertTrue(succ instanceof QuickPaymentSucc);
        assertEquals("This chit cannot be paid online, please contact the Head Office", toastText());
        assertTrue(succ.isFinishing());
        Intent back = shadowOf(succ).getNextStartedActivity();
        assertEquals(QuickPaymentActivity.class.getName(), back.getComponent().getClassName());

        quick = Robolectric.buildActivity(QuickPaymentActivity.class, back).setup().get();
        pickBranch(quick.findViewById(R.id.signup_branch_Search_Auto_Text), "VIJAYAWADA");
        ((EditText) quick.findViewById(R.id.quick_group_number)).setText("100245");
        ((EditText) quick.findViewById(R.id.quick_ticket_number)).setText("99");
        assertRefused(quick, quick.findViewById(R.id.quick_new_ticket_submit), "No Record.");
        ((EditText) quick.findViewById(R.id.quick_mobile_number)).setText("9000000000");
        assertRefused(quick, quick.findViewById(R.id.quick_new_mobile_submit), "No Record ");
    }

    /** Clicks the button; the app shows this toast (after the server's answer, if any) and opens no screen. */
    private static void assertRefused(Activity screen, View button, String toast) {
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toast, toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A branch typed over the one picked is refused; leaving while both lookups load, their late answers are dropped. */
    @Test
    public void quickPaymentBranchRetypedOrLeftWhileLoading() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_quick_payment).performClick();
        ActivityController<QuickPaymentActivity> controller =
                Robolectric.buildActivity(QuickPaymentActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        Activity quick = controller.get();
        AutoCompleteTextView branch = quick.findViewById(R.id.signup_branch_Search_Auto_Text);
        pickBranch(branch, "VISAKHAPATNAM");
        branch.setText("VIJAYAWADA");
        ((EditText) quick.findViewById(R.id.quick_group_number)).setText("100245");
        ((EditText) quick.findViewById(R.id.quick_ticket_number)).setText("99");
        assertRefused(quick, quick.findViewById(R.id.quick_new_ticket_submit), "Please Select Branch");

        pickBranch(branch, "VIJAYAWADA");
        quick.findViewById(R.id.quick_new_ticket_submit).performClick();
        ((EditText) quick.findViewById(R.id.quick_mobile_number)).setText("9000000000");
        quick.findViewById(R.id.quick_new_mobile_submit).performClick();
        // The user leaves as soon as the requests have gone out, before their answers ("No Record").
        new Handler(Looper.getMainLooper()).post(() -> controller.pause().stop().destroy());
        Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertNull(shadowOf(quick).getNextStartedActivity());
    }

    /** The pay screen's order request failing (the server gone): its message, and the pay button enabled again for a retry. */
    @Test
    public void payOrderFailureShownAndRetryable() {
        RecyclerView dues = openDues(logIn("ravi.kumar@example.com", "Ravi@1234"));
        ((EditText) row(dues, 0).findViewById(R.id.pend_pay_due_amount)).setText("100");
        Activity make = confirm(dues, "Total Amount Rs.: 100");
        ((CheckBox) make.findViewById(R.id.terms_conditions)).setChecked(true);
        View pay = make.findViewById(R.id.paymentsuccBtn);
        server.stop();
        assertRefused(make, pay, "Unable to Connect, Please try again.");
        assertTrue(pay.isEnabled());
        server = Backend.start();
    }
}
