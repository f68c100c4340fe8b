package com.valvivio.shri_ap_chit;

import static com.valvivio.shri_ap_chit.Backend.logIn;
import static com.valvivio.shri_ap_chit.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.paytm.pgsdk.PaytmPGService;
import com.valvivio.shri_ap_chit.login.LoginActivity;
import com.valvivio.shri_ap_chit.quickpayment.QuickPayFailedDetails;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentActivity;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentMake;
import com.valvivio.shri_ap_chit.quickpayment.QuickPaymentSucc;
import com.valvivio.shri_ap_chit.quickpayment.QuickReceiptDetails;
import com.valvivio.shri_ap_chit.utilities.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** Quick payment, pending dues, the receipt screen and the code resend of the quick payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        PaytmPGService.setAnswerPaid(false);
        Backend.stop(server);
    }

    /** Quick payment by branch, group and ticket: the code, one chit, an amount, the pay screen; unpaid: the failed screen. */
    @Test
    public void quickPaymentByTicketUnpaid() {
        Activity quick = quickPaymentScreen();
        pickBranch(quick.findViewById(R.id.signup_branch_Search_Auto_Text), "VIJAYAWADA");
        ((EditText) quick.findViewById(R.id.quick_group_number)).setText("100245");
        ((EditText) quick.findViewById(R.id.quick_ticket_number)).setText("07");
        Activity succ = next(quick, quick.findViewById(R.id.quick_new_ticket_submit));
        RecyclerView chits = enterCode(succ, server.lastCode());
        assertEquals(1, chits.getAdapter().getItemCount());
        View row = chits.getChildAt(0);
        assertEquals("3010110024507", text(row, R.id.user_info_chit_id));
        assertEquals("4075", text(row, R.id.user_info_tot_inst_amt));
        ((EditText) row.findViewById(R.id.user_info_due_amount)).setText("1500");
        Activity make = next(succ, row.findViewById(R.id.user_info_pay_button));
        assertTrue(make instanceof QuickPaymentMake);
        assertEquals("1500.00", text(make, R.id.amountdue_succ));
        ((EditText) make.findViewById(R.id.quick_emailid_succ)).setText("guest@example.com");
        ((EditText) make.findViewById(R.id.quick_mobileno_succ)).setText("9876543210");
        ((CheckBox) make.findViewById(R.id.terms_conditions)).setChecked(true);
        Activity failed = next(make, make.findViewById(R.id.paymentsuccBtn));
        assertTrue(failed instanceof QuickPayFailedDetails);
        assertEquals("Payment not made: the payment gateway stand-in answers unpaid", text(failed, R.id.quick_failed_status));
        String history = ask("getMerchantId/onlinepayhistory/guest@example.com");
        assertTrue(history, history.contains("\"chitid\":\"3010110024507\"") && history.contains("\"rctamt\":\"1500\"")
                && history.contains("\"status\":\"Failed\""));
    }

    /** Quick payment by mobile number: several chits, one paid with another amount; paid: the receipt screen, the receipt at the server. */
    @Test
    public void quickPaymentByMobilePaid() {
        Activity quick = quickPaymentScreen();
        ((EditText) quick.findViewById(R.id.quick_mobile_number)).setText("9876543210");
        Activity succ = next(quick, quick.findViewById(R.id.quick_new_mobile_submit));
        RecyclerView chits = enterCode(succ, server.lastCode());
        assertEquals(3, chits.getAdapter().getItemCount());
        View row = row(chits, 1);
        assertEquals("3010220011812", text(row, R.id.user_info_chit_id_multi));
        assertEquals("13120", text(row, R.id.user_info_due_amount_multi));
        row.findViewById(R.id.user_info_chit_summ_multi).performClick();
        ((EditText) row.findViewById(R.id.user_info_due_amount_multi)).setText("2500");
        Activity make = next(succ, row.findViewById(R.id.user_info_pay_button_multi));
        assertEquals("2500.00", text(make, R.id.amountdue_succ));
        assertEquals("9876543210", text(make, R.id.quick_mobileno_succ));
        ((EditText) make.findViewById(R.id.quick_emailid_succ)).setText("guest@example.com");
        ((CheckBox) make.findViewById(R.id.terms_conditions)).setChecked(true);
        PaytmPGService.setAnswerPaid(true);
        Activity receipt = next(make, make.findViewById(R.id.paymentsuccBtn));
        assertTrue(receipt instanceof QuickReceiptDetails);
        View shown = receiptRow(receipt);
        assertEquals("3010220011812", text(shown, R.id.pay_succ_chit_id));
        assertEquals("2500", text(shown, R.id.pay_succ_paid_amount));
        String rctno = text(shown, R.id.pay_succ_receipt_no);
        assertTrue(ask("receipt/downloadpdf/" + rctno).startsWith("%PDF"));
    }

    /** Pending dues: the dues per chit after logging in, amounts typed, the confirmed total, the pay screen. */
    @Test
    public void pendingDuesToPayScreen() {
        RecyclerView dues = openDues(logIn("ravi.kumar@example.com", "Ravi@1234"));
        assertEquals(2, dues.getAdapter().getItemCount());
        View first = row(dues, 0);
        assertEquals("3010110024507", text(first, R.id.pend_pay_chit_id));
        assertEquals("4075", text(first, R.id.pend_pay_tot_inst_amt));
        ((EditText) first.findViewById(R.id.pend_pay_due_amount)).setText("1000");
        View second = row(dues, 1);
        assertEquals("3010220011812", text(second, R.id.pend_pay_chit_id));
        assertEquals("13120", text(second, R.id.pend_pay_tot_inst_amt));
        ((EditText) second.findViewById(R.id.pend_pay_due_amount)).setText("2000");
        Activity make = confirm(dues, "Total Amount Rs.: 3000");
        assertEquals("3000.00", text(make, R.id.amountdue_succ));
        EditText email = make.findViewById(R.id.quick_emailid_succ);
        assertEquals("ravi.kumar@example.com", email.getText().toString());
        assertFalse(email.isEnabled());
        assertEquals(2, ((RecyclerView) make.findViewById(R.id.pay_list_detail)).getAdapter().getItemCount());
    }

    /** The receipt screen: the receipt PDF downloaded on the first tap (no storage permission from API 29); the rate prompt until the user has rated. */
    @Test
    public void receiptDownloadAndRatePrompt() {
        // The permission step as at the app's start (UserInfo is static and outlives a test).
        UserInfo.setAndroid_Version_Permission("null");
        Activity receipt = paidReceiptAfterLogin();
        AlertDialog rate = ratePrompt();
        assertNotNull(rate);
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        String rctno = text(receiptRow(receipt), R.id.pay_succ_receipt_no);
        DownloadManager downloads = (DownloadManager) receipt.getSystemService(Context.DOWNLOAD_SERVICE);

        receipt.findViewById(R.id.pdf_receipt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(receipt).getNextStartedActivity());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String address = server.url() + "OnlineServiceAP/androidapp/receipt/downloadpdf/" + rctno;
        assertEquals(address, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(ask("receipt/downloadpdf/" + rctno).startsWith("%PDF"));

        receipt = paidReceiptAfterLogin();
        ratePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(receipt).getNextStartedActivity();
        assertEquals("market://details?id=com.valvivio.shri_ap_chit", store.getDataString());
        Backend.waitFor(() -> ask("login/dologin?email=ravi.kumar@example.com&password=Ravi@1234&value=E").contains("\"rate\":\"Y\""));
        paidReceiptAfterLogin();
        assertNull(ratePrompt());
    }

    /** The code resend on the quick payment's code screen: the new code passes, the old one no longer does. */
    @Test
    public void quickPaymentCodeResend() {
        Activity quick = quickPaymentScreen();
        ((EditText) quick.findViewById(R.id.quick_mobile_number)).setText("9876543210");
        Activity succ = next(quick, quick.findViewById(R.id.quick_new_mobile_submit));
        String old = server.lastCode();
        succ.findViewById(R.id.quick_otp_resend).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !loading.isShowing());
        assertNotEquals(old, server.lastCode());
        EditText code = succ.findViewById(R.id.quick_registered_otp);
        code.setText(old);
        succ.findViewById(R.id.quick_pay_otp_submitBtn).performClick();
        Backend.waitFor(() -> code.getError() != null);
        assertEquals("Invalid OTP", String.valueOf(code.getError()));
        assertEquals(3, enterCode(succ, server.lastCode()).getAdapter().getItemCount());
    }

    static Activity quickPaymentScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity quick = next(login, login.findViewById(R.id.login_quick_payment));
        assertTrue(quick instanceof QuickPaymentActivity);
        return quick;
    }

    /** Picks the branch from the drop-down list as a user taps it. */
    static void pickBranch(AutoCompleteTextView branch, String name) {
        Backend.waitFor(() -> branch.getAdapter() != null);
        branch.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        assertEquals(name, branch.getText().toString());
    }

    /** Types the code on QuickPaymentSucc and submits it; returns the list of chits shown. */
    static RecyclerView enterCode(Activity succ, String code) {
        assertTrue(succ instanceof QuickPaymentSucc);
        ((EditText) succ.findViewById(R.id.quick_registered_otp)).setText(code);
        succ.findViewById(R.id.quick_pay_otp_submitBtn).performClick();
        RecyclerView chits = succ.findViewById(R.id.quick_payment_list);
        Backend.waitFor(() -> chits.getChildCount() > 0);
        return chits;
    }

    /** The Pending dues card of the home screen; returns the list of dues once shown. */
    static RecyclerView openDues(Activity main) {
        main.findViewById(R.id.card_Due_Pay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView dues = main.findViewById(R.id.pending_due_recycler_view);
        Backend.waitFor(() -> dues.getChildCount() > 0);
        return dues;
    }

    /** Taps the pay button of the dues, checks the confirm question and answers Yes; returns the pay screen. */
    static Activity confirm(RecyclerView dues, String question) {
        Activity main = (Activity) dues.getContext();
        main.findViewById(R.id.multipaymentBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Activity make = next(main, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(make instanceof QuickPaymentMake);
        return make;
    }

    /** Logs in, pays 100 of the first due (the gateway answering paid) and returns the receipt screen. */
    static Activity paidReceiptAfterLogin() {
        RecyclerView dues = openDues(logIn("ravi.kumar@example.com", "Ravi@1234"));
        ((EditText) dues.getChildAt(0).findViewById(R.id.pend_pay_due_amount)).setText("100");
        Activity make = confirm(dues, "Total Amount Rs.: 100");
        ((CheckBox) make.findViewById(R.id.terms_conditions)).setChecked(true);
        PaytmPGService.setAnswerPaid(true);
        Activity receipt = next(make, make.findViewById(R.id.paymentsuccBtn));
        assertTrue(receipt instanceof QuickReceiptDetails);
        return receipt;
    }

    /** The first receipt shown on the receipt screen, once the server's receipts have arrived. */
    static View receiptRow(Activity receipt) {
        RecyclerView list = receipt.findViewById(R.id.pay_suc_recycle_view);
        Backend.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** The rate prompt showing now, or null. */
    static AlertDialog ratePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && ((TextView) dialog.findViewById(android.R.id.message))
                    .getText().toString().equals("Thanks for your Support!")) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Clicks the view and opens the screen the app then starts, once the server has answered. */
    static Activity next(Activity from, View button) {
        button.performClick();
        Backend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's answer at this address under its service root. */
    static String ask(String path) {
        try (InputStream in = new URL(System.getProperty("service.url") + "OnlineServiceAP/androidapp/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
