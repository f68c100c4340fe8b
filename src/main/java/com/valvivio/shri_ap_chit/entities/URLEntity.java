/*
 * Two constant strings: a base web address and a service path.
 */
package com.valvivio.shri_ap_chit.entities;

public class URLEntity {
    public static final String BASE_URI = "https://portal.example/";
    public static final String BASE_SERVICENAME = "OnlineServiceAP/androidapp/";
}
