/*
 * Holds the signed-in user's details, payment responses and screen flags as process-wide static
 * values, and adds two checks: password strength and network connectivity. Any screen sets a value
 * through a setter and any later screen reads it through the getter, so the last write wins and
 * nothing is cleared here. Values not yet set read as null, except the three fields given initial
 * strings.
 */
package com.valvivio.shri_ap_chit.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentMakeResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Every field is static, so instances carry no state and serializing one writes none of these
 * values.
 */
public class UserInfo implements Serializable {

    private static String name;
    private static String emailid;
    private static String phoneNumber;
    private static String tktCustName;
    /**
     * Starts as the four-letter string "null", not a null reference, so a null check on the getter
     * is false until a value is set.
     */
    private static String comp_State_Title = "null";
    private static String state;
    private static String web_URL;
    /**
     * Has the same "null" string default as comp_State_Title.
     */
    private static String android_Version_Permission = "null";
    /**
     * These three are stored and returned as the same references passed in, so changing a returned
     * object or list changes what every other reader sees.
     */
    private static QuickPaymentResponse userdetail;
    private static List<QuickPaymentMakeResponse> rctdetails;
    private static List<PendingDuePaymentResponse> mylist;
    private static String status, mobileno, chitid, tktno, grpno, branchcode, otp, rate;

    private static String transaction_Id;
    /**
     * Starts as the string "0" rather than null.
     */
    private static String indicator = "0";
    private static String checkfragment;

    public static String getCheckfragment() {
        return checkfragment;
    }

    public static void setCheckfragment(String checkfragment) {
        UserInfo.checkfragment = checkfragment;
    }

    public static List<PendingDuePaymentResponse> getMylist() {
        return mylist;
    }

    public static void setMylist(List<PendingDuePaymentResponse> mylist) {
        UserInfo.mylist = mylist;
    }

    public static List<QuickPaymentMakeResponse> getRctdetails() {
        return rctdetails;
    }

    public static void setRctdetails(List<QuickPaymentMakeResponse> rctdetails) {
        UserInfo.rctdetails = rctdetails;
    }

    public static String getName() {
        return name;
    }

    public static void setName(String name) {
        UserInfo.name = name;
    }

    public static String getEmailid() {
        return emailid;
    }

    public static void setEmailid(String emailid) {
        UserInfo.emailid = emailid;
    }

    public static QuickPaymentResponse getUserdetail() {
        return userdetail;
    }

    public static void setUserdetail(QuickPaymentResponse userdetail) {
        UserInfo.userdetail = userdetail;
    }

    public static String getState() {
        return state;
    }

    public static void setState(String state) {
        UserInfo.state = state;
    }

    public static String getComp_State_Title() {
        return comp_State_Title;
    }

    public static void setComp_State_Title(String comp_State_Title) {
        UserInfo.comp_State_Title = comp_State_Title;
    }

    public static String getIndicator() {
        return indicator;
    }

    public static void setIndicator(String indicator) {
        UserInfo.indicator = indicator;
    }

    public static String getWeb_URL() {
        return web_URL;
    }

    public static void setWeb_URL(String web_URL) {
        UserInfo.web_URL = web_URL;
    }

    public static String getTransaction_Id() {
        return transaction_Id;
    }

    public static void setTransaction_Id(String transaction_Id) {
        UserInfo.transaction_Id = transaction_Id;
    }

    public static String getTktCustName() {
        return tktCustName;
    }

    public static void setTktCustName(String tktCustName) {
        UserInfo.tktCustName = tktCustName;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static void setPhoneNumber(String phoneNumber) {
        UserInfo.phoneNumber = phoneNumber;
    }

    public static String getBranchcode() {
        return branchcode;
    }

    public static void setBranchcode(String branchcode) {
        UserInfo.branchcode = branchcode;
    }

    public static String getGrpno() {
        return grpno;
    }

    public static void setGrpno(String grpno) {
        UserInfo.grpno = grpno;
    }

    public static String getTktno() {
        return tktno;
    }

    public static void setTktno(String tktno) {
        UserInfo.tktno = tktno;
    }

    public static String getMobileno() {
        return mobileno;
    }

    public static void setMobileno(String mobileno) {
        UserInfo.mobileno = mobileno;
    }

    public static String getOtp() {
        return otp;
    }

    public static void setOtp(String otp) {
        UserInfo.otp = otp;
    }

    public static String getStatus() {
        return status;
    }

    public static void setStatus(String status) {
        UserInfo.status = status;
    }

    public static String getChitid() {
        return chitid;
    }

    public static void setChitid(String chitid) {
        UserInfo.chitid = chitid;
    }

    public static String getRate() {
        return rate;
    }

    public static void setRate(String rate) {
        UserInfo.rate = rate;
    }

    // Returns true when the password does not satisfy the required pattern.
    public static boolean isWeakPassword(String password) {

        // The lookaheads require at least one digit, one lowercase letter, one uppercase letter
        // and one of the symbols @#$%^&+=!*, and .{7,15} bounds the total length; matches() must
        // cover the whole string. For example "Abc@1234" (8 characters, all four kinds) matches,
        // so the method returns false, while "abc@1234" has no uppercase letter and returns true;
        // any string over 15 characters returns true however varied.
        Pattern PASSWORD_PATTERN
                = Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=!*]).{7,15})");
        // True means the password is rejected. A null password throws from matcher.
        return !PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isConnected(Context _context) {

        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // With no active network, connected stays false and the Wi-Fi and mobile lookups are
        // skipped.
        if (nInfo != null && nInfo.isConnectedOrConnecting()) {
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mi = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // && binds tighter than ||, so this reads as (mobile connected or connecting) or
            // (Wi-Fi connected or connecting); an active network of another type, with neither of
            // these up, yields false.
            connected =
                    mi != null && mi.isConnectedOrConnecting() || ni != null && ni.isConnectedOrConnecting();
        }
        return connected;
    }

    public static String getAndroid_Version_Permission() {
        return android_Version_Permission;
    }

    public static void setAndroid_Version_Permission(String android_Version_Permission) {
        UserInfo.android_Version_Permission = android_Version_Permission;
    }
}
