/*
 * Holds a payment gateway exchange. Gson fills rescode, resstatus and PARAMMAP from the res_code,
 * status and PARAMMAP keys. The uppercase transaction fields (order, amount, bank, checksum,
 * email, mobile) and paylist carry no annotations. Every unannotated string field starts as an
 * empty string, so its getter returns "" rather than null until a setter or the JSON supplies a
 * value.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.TreeMap;

public class PaytmResponse {

    private List<PendingDuePaymentResponse> paylist;

    @Expose
    @SerializedName("res_code")
    private String rescode;

    /**
     * The JSON status key fills resstatus; the uppercase STATUS field further down is a separate
     * value.
     */
    @Expose
    @SerializedName("status")
    private String resstatus;

    public List<PendingDuePaymentResponse> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<PendingDuePaymentResponse> paylist) {
        this.paylist = paylist;
    }

    public String getResstatus() {
        return resstatus;
    }

    public void setResstatus(String resstatus) {
        this.resstatus = resstatus;
    }

    /**
     * Returns the map held by this object itself, so a caller's changes to it show up in this
     * response.
     */
    public TreeMap getPARAMMAP() {
        return PARAMMAP;
    }

    public void setPARAMMAP(TreeMap PARAMMAP) {
        this.PARAMMAP = PARAMMAP;
    }

    /**
     * Declared as a raw TreeMap, so Gson builds it with untyped values and keeps its keys in
     * sorted order.
     */
    @Expose
    @SerializedName("PARAMMAP")
    private TreeMap PARAMMAP;

    /**
     * The empty-string default holds only while nothing overwrites it. When Gson fills these
     * fields by name, an explicit JSON null still replaces the default with null.
     */
    private String ORDERID="";
    private String MID="";

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    private String TXNID="";
    private String TXNAMOUNT="";
    private String PAYMENTMODE="";
    private String CURRENCY="";
    private String TXNDATE="";
    private String STATUS="";
    private String RESPCODE="";
    private String RESPMSG="";
    private String GATEWAYNAME="";
    private String BANKTXNID="";
    private String BANKNAME="";
    private String CHECKSUMHASH="";

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    /**
     * Declared after their accessors, but they default to empty strings like the other uppercase
     * fields.
     */
    private String EMAIL="";
    private String MOBILE_NO="";

    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getTXNID() {
        return TXNID;
    }

    public void setTXNID(String TXNID) {
        this.TXNID = TXNID;
    }

    public String getTXNAMOUNT() {
        return TXNAMOUNT;
    }

    public void setTXNAMOUNT(String TXNAMOUNT) {
        this.TXNAMOUNT = TXNAMOUNT;
    }

    public String getPAYMENTMODE() {
        return PAYMENTMODE;
    }

    public void setPAYMENTMODE(String PAYMENTMODE) {
        this.PAYMENTMODE = PAYMENTMODE;
    }

    public String getCURRENCY() {
        return CURRENCY;
    }

    public void setCURRENCY(String CURRENCY) {
        this.CURRENCY = CURRENCY;
    }

    public String getTXNDATE() {
        return TXNDATE;
    }

    public void setTXNDATE(String TXNDATE) {
        this.TXNDATE = TXNDATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getRESPCODE() {
        return RESPCODE;
    }

    public void setRESPCODE(String RESPCODE) {
        this.RESPCODE = RESPCODE;
    }

    public String getRESPMSG() {
        return RESPMSG;
    }

    public void setRESPMSG(String RESPMSG) {
        this.RESPMSG = RESPMSG;
    }

    public String getGATEWAYNAME() {
        return GATEWAYNAME;
    }

    public void setGATEWAYNAME(String GATEWAYNAME) {
        this.GATEWAYNAME = GATEWAYNAME;
    }

    public String getBANKTXNID() {
        return BANKTXNID;
    }

    public void setBANKTXNID(String BANKTXNID) {
        this.BANKTXNID = BANKTXNID;
    }

    public String getBANKNAME() {
        return BANKNAME;
    }

    public void setBANKNAME(String BANKNAME) {
        this.BANKNAME = BANKNAME;
    }

    public String getCHECKSUMHASH() {
        return CHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String CHECKSUMHASH) {
        this.CHECKSUMHASH = CHECKSUMHASH;
    }

    @Override
    public String toString() {
        // Lists every field except paylist and quotes each string, so an empty default shows as
        // ''.
        return "PaytmResponse{" +
                "rescode='" + rescode + '\'' +
                ", resstatus='" + resstatus + '\'' +
                ", PARAMMAP=" + PARAMMAP +
                ", ORDERID='" + ORDERID + '\'' +
                ", MID='" + MID + '\'' +
                ", TXNID='" + TXNID + '\'' +
                ", TXNAMOUNT='" + TXNAMOUNT + '\'' +
                ", PAYMENTMODE='" + PAYMENTMODE + '\'' +
                ", CURRENCY='" + CURRENCY + '\'' +
                ", TXNDATE='" + TXNDATE + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", RESPCODE='" + RESPCODE + '\'' +
                ", RESPMSG='" + RESPMSG + '\'' +
                ", GATEWAYNAME='" + GATEWAYNAME + '\'' +
                ", BANKTXNID='" + BANKTXNID + '\'' +
                ", BANKNAME='" + BANKNAME + '\'' +
                ", CHECKSUMHASH='" + CHECKSUMHASH + '\'' +
                ", EMAIL='" + EMAIL + '\'' +
                ", MOBILE_NO='" + MOBILE_NO + '\'' +
                '}';
    }
}
