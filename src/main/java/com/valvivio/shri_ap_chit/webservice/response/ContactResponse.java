/*
 * Gson model shared by three replies: the contact details, the complaint reasons and the feedback
 * result. Gson fills each field from the JSON key named in its SerializedName, and a key missing
 * from a reply leaves that field null. Entries of the "complaint" list use this same class and set
 * only sno and reason, so their other fields stay null. Callers check res_code and res_desc, then
 * read whichever group of fields that reply carries.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One type for three replies: the contact details, the complaint reasons (the "complaint" list,
 * whose entries carry sno and reason) and the feedback result.
 */
public class ContactResponse {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("add1")
    private String add1;

    @Expose
    @SerializedName("add2")
    private String add2;

    @Expose
    @SerializedName("add3")
    private String add3;

    @Expose
    @SerializedName("add4")
    private String add4;

    @Expose
    @SerializedName("pincode")
    private String pincode;

    @Expose
    @SerializedName("mobile")
    private String mobile;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Each entry is a ContactResponse in which only sno and reason come from the JSON; this field
     * is null when the reply has no "complaint" key.
     */
    @Expose
    @SerializedName("complaint")
    private List<ContactResponse> complaint;

    @Expose
    @SerializedName("sno")
    private String sno;

    @Expose
    @SerializedName("reason")
    private String reason;

    /**
     * Defaults to -1 to mark a missing "res_code".
     */
    @Expose
    @SerializedName("res_code")
    private Integer resCode = -1;

    @Expose
    @SerializedName("res_desc")
    private String resDesc;

    /**
     * The getters return the parsed values unchanged, so a key the reply lacked comes back as
     * null.
     */
    public String getName() {
        return name;
    }

    public String getAdd1() {
        return add1;
    }

    public String getAdd2() {
        return add2;
    }

    public String getAdd3() {
        return add3;
    }

    public String getAdd4() {
        return add4;
    }

    public String getPincode() {
        return pincode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public List<ContactResponse> getcomplaint() {
        return complaint;
    }

    public String getSno() {
        return sno;
    }

    /**
     * Together with setReason, the only writable fields, so code can build or change a reason
     * entry after parsing.
     */
    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns -1 when the reply lacks res_code; an explicit JSON null still replaces the default
     * with null.
     */
    public Integer getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

}
