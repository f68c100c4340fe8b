/*
 * Declares the app's REST endpoints for Retrofit, which builds an implementation at runtime from
 * these annotations. Each method returns an unexecuted Call that the caller must execute or
 * enqueue, and its JSON is turned into the named response class by the converter configured on the
 * Retrofit instance. Relative paths resolve against that instance's base URL. The calls cover
 * registration, login, quick-payment lookup, branches and states, password reset, profile,
 * tickets, receipts, payment history, home page content and feedback.
 */
package com.valvivio.shri_ap_chit.webservice.restcall;

import com.valvivio.shri_ap_chit.webservice.response.AboutResponse;
import com.valvivio.shri_ap_chit.webservice.response.AddNewTktResponse;
import com.valvivio.shri_ap_chit.webservice.response.BranchResponse;
import com.valvivio.shri_ap_chit.webservice.response.ContactResponse;
import com.valvivio.shri_ap_chit.webservice.response.Forgotresponse;
import com.valvivio.shri_ap_chit.webservice.response.ImageViewResponse;
import com.valvivio.shri_ap_chit.webservice.response.LoginResponse;
import com.valvivio.shri_ap_chit.webservice.response.PaymentHistResponse;
import com.valvivio.shri_ap_chit.webservice.response.PaytmResponse;
import com.valvivio.shri_ap_chit.webservice.response.PendingDuePaymentResponse;
import com.valvivio.shri_ap_chit.webservice.response.ProcessedReceiptResponse;
import com.valvivio.shri_ap_chit.webservice.response.ProfileResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPayReceiptResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentMakeResponse;
import com.valvivio.shri_ap_chit.webservice.response.QuickPaymentResponse;
import com.valvivio.shri_ap_chit.webservice.response.ScrollViewResponse;
import com.valvivio.shri_ap_chit.webservice.response.SignupResponse;
import com.valvivio.shri_ap_chit.webservice.response.StateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("register/doRegister/")
    Call<SignupResponse> getSignupDetails(
            @Field("fullname") String fullname,
            @Field("emailid") String emailid,
            @Field("mobileno") String mobileno,
            @Field("location") String location,
            @Field("password") String password,
            @Field("confpassword") String confpassword,
            @Field("state") String state,
            @Field("branchcode") String branchcode,
            @Field("grpno") String grpno,
            @Field("tktno") String tktno,
            @Field("tktcustname") String tktcustname,
            @Field("type") String type
    );

    @GET("register/doOTPRegister/{mail}/{brcd}/{grp}/{tkt}/{mob}")
    Call<SignupResponse> getSignupOTPDetails(
            @Path("mail") String mail,
            @Path("brcd") String branchcode,
            @Path("grp") String grpno,
            @Path("tkt") String tktno,
            @Path("mob") String mobilenumber,
            @Query("otp") String otp
    );

    @FormUrlEncoded
    @POST("login/dologin")
    Call<LoginResponse> getLoginDetails(
            @Field("email") String emailid,
            @Field("password") String password,
            @Field("value") String type
    );

    /**
     * Shares its path shape with the chit lookup below: the literal mob segment selects the mode
     * and the three 0 segments fill the branch, group and ticket slots this mode ignores.
     */
    @GET("user/doQuickPayment/{state}/mob/0/0/0/{mobileno}")
    Call<QuickPaymentResponse> getQuickMobilePayDetails(
            @Path("state") String state,
            @Path("mobileno") String mobile,
            @Query("otp") String otp
    );

    /**
     * Chit mode fills those slots and puts 0 in the mobile slot, e.g. state TN, branch 01, group
     * 5, ticket 12 gives user/doQuickPayment/TN/chit/01/5/12/0 plus the otp query.
     */
    @GET("user/doQuickPayment/{state}/chit/{branchcode}/{grpno}/{tktno}/0")
    Call<QuickPaymentResponse> getQuickPayamttktDetails(
            @Path("state") String state,
            @Path("branchcode") String branch,
            @Path("grpno") String grpno,
            @Path("tktno") String tktno,
            @Query("otp") String otp
    );

    @GET("branch/getBranches/{statecode}")
    Call<BranchResponse> getbranchDetails(
            @Path("statecode") String statecode
    );

    @GET("branch/getStatelist")
    Call<StateResponse> getStateDetails();

    @GET("forgetpasswd/getOneTimePasswd/{email}/{password}")
    Call<Forgotresponse> getforgetpasswd(
            @Path("email") String email,
            @Path("password") String password,
            @Query("otp") String otp
    );

    /**
     * PaytmResponse doubles as the request body here and is serialized by the configured
     * converter, while the reply is parsed back into the same type.
     */
    @POST("forgetpasswd/updatepassword")
    Call<PaytmResponse> getUpdatePasswd(
            @Body PaytmResponse body
    );

    @GET("user/doUserDetail/{emailid}")
    Call<ProfileResponse> getProfileDetails(
            @Path("emailid") String emailId
    );

    @GET("contactreport/doAboutUs")
    Call<AboutResponse> getAboutDetails();

    @GET("contactreport/doContactUs")
    Call<ContactResponse> getContactDetails();

    /**
     * Path and query parameters combine in one GET; a null query argument such as otp is dropped
     * from the URL, whereas a null path argument fails.
     */
    @GET("ticket/doAddTicket/{branchcode}/{grpno}/{tktno}/{emailid}")
    Call<AddNewTktResponse> getAddtktDetails(
            @Path("branchcode") String branchcode,
            @Path("grpno") String grpno,
            @Path("tktno") String tktno,
            @Path("emailid") String emailid,
            @Query("fullname")String fullname,
            @Query("mobileno")String mobileno,
            @Query("type")String type,
            @Query("otp")String otp
    );

    /**
     * Returns the same response type as the unprocessed variant below; the two differ only in the
     * getLastReceipts versus getUnprocessedReceipts path segment.
     */
    @GET("getMerchantId/getLastReceipts/{email}/{chitid}")
    Call<ProcessedReceiptResponse> getprocessedReceipts(
            @Path("email") String email,
            @Path("chitid") String chitid
    );

    @GET("getMerchantId/getUnprocessedReceipts/{email}/{chitid}")
    Call<ProcessedReceiptResponse> getUnprocessedReceipts (
            @Path("email") String email,
            @Path("chitid") String chitid
    );

    /**
     * Overloaded with the GET method of the same name below; Java picks by argument type, so a
     * PaytmResponse posts a receipt entry and a String fetches by transaction id.
     */
    @POST("getMerchantId/doReciptEntry/")
    Call<PaytmResponse> getquickmakepay (
            @Body  PaytmResponse body
    );

    /**
     * Posts to the same doReciptUpdate path that the GET overload below reads with a transaction
     * id segment.
     */
    @POST("getMerchantId/doReciptUpdate")
    Call<QuickPaymentMakeResponse> getPaytmInsertReceipt (
            @Body  PaytmResponse body
    );

    @GET("getMerchantId/doReciptUpdate/{tran_id}")
    Call<QuickPaymentMakeResponse> getquickmakepay(@Path("tran_id") String tran_id);

    /**
     * Two-segment form of doReceiptPaidDetails; the one-segment form below takes an order id and
     * parses into a different response class.
     */
    @GET("getMerchantId/doReceiptPaidDetails/{tran_id}/{status}")
    Call<QuickPayReceiptResponse> getreceiptmakepay (
            @Path("tran_id") String tran_id,
            @Path("status") String status
     );

    @GET("getMerchantId/doReceiptPaidDetails/{orderid}")
    Call<QuickPaymentMakeResponse> getReceiptPaidetails(
            @Path("orderid") String orderid
    );

    @GET("ticket/doTicketView/{emailid}")
    Call<PendingDuePaymentResponse> getTktPayamtDetails(
            @Path("emailid") String emailid
    );

    /**
     * The rate result is parsed into LoginResponse, so callers read it from that type's fields.
     */
    @GET("login/dorate/{email}")
    Call<LoginResponse> getRate(@Path("email") String email);

    @GET("getMerchantId/onlinepayhistory/{emailid}")
    Call<PaymentHistResponse> getPaymentHistDetails(
            @Path("emailid") String emailid
    );

    @GET("branch/getBranchesUser/{emailid}")
    Call<BranchResponse> getUserbranch(
            @Path("emailid") String emailid
    );

    @GET("homepage/image1")
    Call<ImageViewResponse> getImageView();

    @GET("homepage/scrollview")
    Call<ScrollViewResponse> getScrollView();

    /**
     * All five path segments must be non-null; remarks goes in the query string, where spaces and
     * punctuation get query encoding instead of path encoding.
     */
    @GET("contactreport/doReportUs/{email}/{mobileno}/{name}/{getcode}/{chitid}")
    Call<ContactResponse> getFeedbackDetails(
            @Path("email") String email,
            @Path("mobileno") String mobileno,
            @Path("name") String name,
            @Path("getcode") String getcode,
            @Path("chitid") String chitid,
            @Query("remarks")String remarks
    );

    /**
     * Takes no arguments and parses into the same ContactResponse used by the contact and feedback
     * calls.
     */
    @GET("contactreport/getComplaintDetails")
    Call<ContactResponse> getcomplaintdetails();
}
