/*
 * Gson model for chit tickets with pending dues. An outer object holds the ticket key as a list of
 * this same type, and each item carries the chit's id, names, status strings, instalment figures
 * and due amounts. Several JSON keys land in fields with a different name, and due and amt_due are
 * crossed, so each getter must be read by the key mapping, not by its name. mod_amt_due has no
 * annotation and starts at 0. Only setMod_amt_due, or a default Gson given a mod_amt_due key,
 * changes it.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingDuePaymentResponse {


    @Expose
    @SerializedName("emailid")
    private String emailid;
    @Expose
    @SerializedName("chitid")
    private String chitid;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("oldname")
    private String oldname;

    /**
     * The JSON key due fills amt_due, so getAmt_due returns the due value. Like every int field
     * here, it reads 0 when the key is absent, so a missing due looks the same as a zero due.
     */
    @Expose
    @SerializedName("due")
    private int amt_due;
    @Expose
    @SerializedName("flag")
    private String flag;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The JSON key amt_due fills due, so getDue returns the amt_due value. For example,
     * {"due":100,"amt_due":40} gives getAmt_due 100 and getDue 40.
     */
    @Expose
    @SerializedName("amt_due")
    private int due;

    @Expose
    @SerializedName("pi_due")
    private int pi_due;
    /**
     * Has no annotation. When Gson is limited to exposed fields, this field is never parsed and
     * stays 0 until setMod_amt_due is called.
     */
    private int mod_amt_due;

    /**
     * chit_val, period_auct, inst_no and inst_paid stay strings, so any arithmetic on them needs
     * parsing first.
     */
    @Expose
    @SerializedName("chit_val")
    private String chit_val;
    @Expose
    @SerializedName("period_auct")
    private String period_auct;
    @Expose
    @SerializedName("inst_no")
    private String inst_no;
    @Expose
    @SerializedName("inst_paid")
    private String inst_paid;
    /**
     * Gson parses bid_amt into an int; a fractional or non-numeric value fails the whole parse.
     */
    @Expose
    @SerializedName("bid_amt")
    private int bid_amt;
    /**
     * JSON prevamt fills pre_due, and curamt fills curr_due.
     */
    @Expose
    @SerializedName("prevamt")
    private int pre_due;

    @Expose
    @SerializedName("curamt")
    private int curr_due;

    /**
     * JSON prz_status fills chit_status.
     */
    @Expose
    @SerializedName("prz_status")
    private String chit_status;

    public int getMod_amt_due() {
        return mod_amt_due;
    }

    public void setMod_amt_due(int mod_amt_due) {
        this.mod_amt_due = mod_amt_due;
    }

    public List<PendingDuePaymentResponse> getTicket() {
        return ticket;
    }

    public void setTicket(List<PendingDuePaymentResponse> ticket) {
        this.ticket = ticket;
    }

    /**
     * Nested list of this same type, which lets one class model both the reply wrapper and each
     * ticket in it.
     */
    @Expose
    @SerializedName("ticket")
    private List<PendingDuePaymentResponse> ticket;

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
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

    public String getOldname() {
        return oldname;
    }

    public void setOldname(String oldname) {
        this.oldname = oldname;
    }

    public int getAmt_due() {
        return amt_due;
    }

    public void setAmt_due(int amt_due) {
        this.amt_due = amt_due;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDue() {
        return due;
    }

    public void setDue(int due) {
        this.due = due;
    }

    public int getPi_due() {
        return pi_due;
    }

    public void setPi_due(int pi_due) {
        this.pi_due = pi_due;
    }

    public String getChit_val() {
        return chit_val;
    }

    public void setChit_val(String chit_val) {
        this.chit_val = chit_val;
    }

    public String getPeriod_auct() {
        return period_auct;
    }

    public void setPeriod_auct(String period_auct) {
        this.period_auct = period_auct;
    }

    public String getInst_no() {
        return inst_no;
    }

    public void setInst_no(String inst_no) {
        this.inst_no = inst_no;
    }

    public String getInst_paid() {
        return inst_paid;
    }

    public void setInst_paid(String inst_paid) {
        this.inst_paid = inst_paid;
    }

    public int getBid_amt() {
        return bid_amt;
    }

    public void setBid_amt(int bid_amt) {
        this.bid_amt = bid_amt;
    }

    public int getPre_due() {
        return pre_due;
    }

    public void setPre_due(int pre_due) {
        this.pre_due = pre_due;
    }

    public int getCurr_due() {
        return curr_due;
    }

    public void setCurr_due(int curr_due) {
        this.curr_due = curr_due;
    }

    public String getChit_status() {
        return chit_status;
    }

    public void setChit_status(String chit_status) {
        this.chit_status = chit_status;
    }

    @Override
    public String toString() {
        // Labels some values by field name and others by JSON key (prevamt, curamt, prz_status).
        return "PendingDuePaymentResponse{" +
                "mod_amt_due=" + mod_amt_due +
                ", ticket=" + ticket +
                ", due=" + due +
                ", pi_due=" + pi_due +
                ", chit_val='" + chit_val + '\'' +
                ", period_auct='" + period_auct + '\'' +
                ", inst_no='" + inst_no + '\'' +
                ", inst_paid='" + inst_paid + '\'' +
                ", bid_amt=" + bid_amt +
                ", emailid='" + emailid + '\'' +
                ", chitid='" + chitid + '\'' +
                ", name='" + name + '\'' +
                ", oldname='" + oldname + '\'' +
                ", amt_due=" + amt_due +
                "', prevamt=" + pre_due +
                "', curamt=" + curr_due +
                "', flag='" + flag + '\'' +
                ", status='" + status + '\'' +
                ", prz_status=" + chit_status +
                "'}";
    }
}
