// Stand-in for the Paytm SDK's order class (the SDK is not served by any registry here):
// only what the app calls. It holds the order parameters the app copies from the server's PARAMMAP.
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {
    private final HashMap<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public HashMap<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
