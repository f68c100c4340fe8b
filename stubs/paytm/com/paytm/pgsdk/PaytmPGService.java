// Stand-in for the Paytm SDK's payment service. A payment gateway is a billing service, so it is
// not rebuilt: no web page, no checksum. It answers unpaid: startPaymentTransaction hands the
// order's parameters back through onTransactionResponse with STATUS "TXN_FAILURE". Only a test's
// own call to setAnswerPaid(true) makes it answer "TXN_SUCCESS".
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {
    private static boolean answerPaid;
    private static long transactions;
    private PaytmOrder order;

    /** For tests only: makes the following transactions answer paid (true) or unpaid (false). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> param : order.getRequestParamMap().entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }
        bundle.putString("TXNID", "TXN" + System.currentTimeMillis() + (++transactions));
        bundle.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (answerPaid) {
            bundle.putString("STATUS", "TXN_SUCCESS");
            bundle.putString("RESPCODE", "01");
            bundle.putString("RESPMSG", "Txn Success");
        } else {
            bundle.putString("STATUS", "TXN_FAILURE");
            bundle.putString("RESPCODE", "227");
            bundle.putString("RESPMSG", "Payment not made: the payment gateway stand-in answers unpaid");
        }
        callback.onTransactionResponse(bundle);
    }
}
