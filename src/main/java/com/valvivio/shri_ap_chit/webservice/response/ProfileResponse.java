/*
 * Gson model for a user profile: the userdetail key yields a list of this same type, and each
 * element holds the email, name, mobile number and place strings.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResponse {
    /**
     * JSON key email fills emailid and cus_name fills cusname; the other fields match their keys.
     */
    @Expose
    @SerializedName("email")
    private String emailid;
    @Expose
    @SerializedName("cus_name")
    private String cusname;
    @Expose
    @SerializedName("mobileno")
    private String mobileno;
    @Expose
    @SerializedName("place")
    private String place;

    /**
     * Stays null until Gson finds a userdetail key, so callers get null rather than an empty list
     * when the key is missing.
     */
    @Expose
    @SerializedName("userdetail")
    private List<ProfileResponse> userdetail =null ;

    public List<ProfileResponse> getUserdetail() {
        return userdetail;
    }

    public void setUserdetail(List<ProfileResponse> userdetail) {
        this.userdetail = userdetail;
    }

    public String getCusname() {
        return cusname;
    }

    public void setCusname(String cusname) {
        this.cusname = cusname;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getMobileno() {
            return mobileno;
        }

        public void setMobileno(String mobileno) {
            this.mobileno = mobileno;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }
    }
