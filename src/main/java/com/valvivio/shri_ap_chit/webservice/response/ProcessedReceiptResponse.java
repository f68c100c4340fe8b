/*
 * Gson model for receipt lookups: the receipt and unprocessed keys each yield a list of this same
 * type, which splits receipts into two groups. Each element carries one receipt's values under
 * keys that mostly match its field names. Apart from the long rctno, every value stays a string,
 * and the class adds nothing beyond getters, setters and toString.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessedReceiptResponse {

    /**
     * Either list is null when its key is absent from the JSON, so check before iterating.
     */
    @Expose
    @SerializedName("receipt")
    private List<ProcessedReceiptResponse> receipt;

    @Expose
    @SerializedName("unprocessed")
    private List<ProcessedReceiptResponse> unprocessed;

    @Expose
    @SerializedName("chitid")
    private String chitid;

    @Expose
    @SerializedName("brcd")
    private String brcd;

    @Expose
    @SerializedName("grp")
    private String grp;

    @Expose
    @SerializedName("tkt")
    private String tkt;

    /**
     * The only numeric field. Gson reads rctno as a long and leaves 0 when the key is absent. A
     * value that is not a whole number fails the parse.
     */
    @Expose
    @SerializedName("rctno")
    private long rctno;

    @Expose
    @SerializedName("rctdt")
    private String rctdt;

    @Expose
    @SerializedName("rcttype")
    private String rcttype;

    @Expose
    @SerializedName("rctdisp")
    private String rctdisp;

    /**
     * rctamt stays a string, unlike rctno, so an amount needs parsing before arithmetic.
     */
    @Expose
    @SerializedName("rctamt")
    private String rctamt;

    @Expose
    @SerializedName("cheqno")
    private String cheqno;


    public String getChitid() {
        return chitid;
    }

    public void setChitid(String chitid) {
        this.chitid = chitid;
    }

    public String getBrcd() {
        return brcd;
    }

    public void setBrcd(String brcd) {
        this.brcd = brcd;
    }

    public String getGrp() {
        return grp;
    }

    public void setGrp(String grp) {
        this.grp = grp;
    }

    public String getTkt() {
        return tkt;
    }

    public void setTkt(String tkt) {
        this.tkt = tkt;
    }

    public long getRctno() {
        return rctno;
    }

    public void setRctno(long rctno) {
        this.rctno = rctno;
    }

    public String getRctdt() {
        return rctdt;
    }

    public void setRctdt(String rctdt) {
        this.rctdt = rctdt;
    }

    public String getRcttype() {
        return rcttype;
    }

    public void setRcttype(String rcttype) {
        this.rcttype = rcttype;
    }

    public String getRctdisp() {
        return rctdisp;
    }

    public void setRctdisp(String rctdisp) {
        this.rctdisp = rctdisp;
    }

    public String getRctamt() {
        return rctamt;
    }

    public void setRctamt(String rctamt) {
        this.rctamt = rctamt;
    }

    public String getCheqno() {
        return cheqno;
    }

    public void setCheqno(String cheqno) {
        this.cheqno = cheqno;
    }

    public List<ProcessedReceiptResponse> getReceipt() {
        return receipt;
    }

    public void setReceipt(List<ProcessedReceiptResponse> receipt) {
        this.receipt = receipt;
    }


    public List<ProcessedReceiptResponse> getUnprocessed() {
        return unprocessed;
    }

    public void setUnprocessed(List<ProcessedReceiptResponse> unprocessed) {
        this.unprocessed = unprocessed;
    }

    @Override
    public String toString() {
        // Prints the nested lists through each element's own toString, so a wrapper's output
        // includes every receipt. rctno is the one value printed without quotes.
        return "ProcessedReceiptResponse{" +
                "receipt=" + receipt +
                ", unprocessed=" + unprocessed +
                ", chitid='" + chitid + '\'' +
                ", brcd='" + brcd + '\'' +
                ", grp='" + grp + '\'' +
                ", tkt='" + tkt + '\'' +
                ", rctno=" + rctno +
                ", rctdt='" + rctdt + '\'' +
                ", rcttype='" + rcttype + '\'' +
                ", rctdisp='" + rctdisp + '\'' +
                ", rctamt='" + rctamt + '\'' +
                ", cheqno='" + cheqno + '\'' +
                '}';
    }
}
