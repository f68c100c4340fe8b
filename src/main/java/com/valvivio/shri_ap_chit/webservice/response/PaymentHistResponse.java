/*
 * Gson model for payment history: the rcthistory key yields a list of this same type. Each item
 * carries one receipt's number, date, amount, transaction reference, chit id, name, email and
 * status, all as strings. It has no behaviour beyond getters and setters, so every value keeps the
 * server's text unchanged.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHistResponse {

    @Expose
    @SerializedName("rctno")
    private String rctno;

    /**
     * JSON key cheqno is stored as tranid, so getTranid returns the cheqno value.
     */
    @Expose
    @SerializedName("cheqno")
    private String tranid;

    public List<PaymentHistResponse> getReceiptdetail() {
        return receiptdetail;
    }

    public void setReceiptdetail(List<PaymentHistResponse> receiptdetail) {
        this.receiptdetail = receiptdetail;
    }

    public String getTranid() {
        return tranid;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public String getRctno() {
        return rctno;
    }

    public void setRctno(String rctno) {
        this.rctno = rctno;
    }

    public String getRctdt() {
        return rctdt;
    }

    public void setRctdt(String rctdt) {
        this.rctdt = rctdt;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    @Expose
    @SerializedName("rctdt")
    private String rctdt;

    @Expose
    @SerializedName("chitid")
    private String chitid;

    @Expose
    @SerializedName("emailid")
    private String emailid;

    public String getChitid() {
        return chitid;
    }

    public void setChitid(String chitid) {
        this.chitid = chitid;
    }

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * JSON key rctamt lands in amount as text; it must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("rctamt")
    private String amount;

    @Expose
    @SerializedName("status")
    private String status;


    /**
     * Declared after its accessors. Gson matches by the SerializedName key, so a field's position
     * in the class makes no difference.
     */
    @Expose
    @SerializedName("rcthistory")
    private List<PaymentHistResponse> receiptdetail;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
