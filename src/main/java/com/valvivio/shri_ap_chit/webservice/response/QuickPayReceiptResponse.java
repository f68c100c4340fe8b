/*
 * Gson maps a reply into this class: the "receiptpaiddetail" array becomes a list of receipt rows.
 * Each row holds the receipt number, date, email, chit id, name, amount and status, all as plain
 * strings. Callers first get the list and then read each row through its getters.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickPayReceiptResponse {
    @SerializedName("receiptpaiddetail")
    @Expose
    private List<Receiptpaiddetail> receiptpaiddetail = null;

    public List<Receiptpaiddetail> getReceiptpaiddetail() {
        return receiptpaiddetail;
    }

    public void setReceiptpaiddetail(List<Receiptpaiddetail> receiptpaiddetail) {
        this.receiptpaiddetail = receiptpaiddetail;
    }



    /**
     * This is a non-static inner class, so each row belongs to an enclosing
     * QuickPayReceiptResponse. Creating one by hand needs an outer instance, as in outer.new
     * Receiptpaiddetail().
     */
    public class Receiptpaiddetail {

        @SerializedName("rct_no")
        @Expose
        private String rctNo;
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
        @SerializedName("status")
        @Expose
        private String status;

        public String getRctNo() {
            return rctNo;
        }

        public void setRctNo(String rctNo) {
            this.rctNo = rctNo;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

}
