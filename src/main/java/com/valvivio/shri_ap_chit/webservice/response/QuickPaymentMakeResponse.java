/*
 * Maps the reply to making a payment. It holds a numeric result code, a transaction id and status,
 * the fields of one receipt, and "rctlist", whose elements use this same class. One reply can
 * therefore carry a receipt at the top level and further receipts in its list. Gson fills each
 * field from its @SerializedName key, and any absent key leaves its field null.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickPaymentMakeResponse {

    @SerializedName("res_code")
    @Expose
    private Integer resCode;

    @SerializedName("tran_id")
    @Expose
    private String tranId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("rct_no")
    @Expose
    private String rct_no;
    @SerializedName("rctdt")
    @Expose
    private String rctdt;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("chitid")
    @Expose
    private String chitid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("rctlist")
    @Expose
    private List<QuickPaymentMakeResponse> rctlist;

    public List<QuickPaymentMakeResponse> getRctlist() {
        return rctlist;
    }

    public void setRctlist(List<QuickPaymentMakeResponse> rctlist) {
        this.rctlist = rctlist;
    }

    public String getRct_no() {
        return rct_no;
    }

    public void setRct_no(String rct_no) {
        this.rct_no = rct_no;
    }


    public String getRctdt() {
        return rctdt;
    }

    public void setRctdt(String rctdt) {
        this.rctdt = rctdt;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getChitid() {
        return chitid;
    }

    public void setChitid(String chitid) {
        this.chitid = chitid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public Integer getResCode() {
        return resCode;
    }

    public void setResCode(Integer resCode) {
        this.resCode = resCode;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "QuickPaymentMakeResponse{" +
                "resCode=" + resCode +
                ", tranId='" + tranId + '\'' +
                ", status='" + status + '\'' +
                ", rct_no='" + rct_no + '\'' +
                ", rctdt='" + rctdt + '\'' +
                ", email='" + email + '\'' +
                ", chitid='" + chitid + '\'' +
                ", name='" + name + '\'' +
                ", amount='" + amount + '\'' +
                '}';
    }
}
