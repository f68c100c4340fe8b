/*
 * Maps a "userdetail" array into Userdetail rows, each with customer and chit data, result code
 * and text, otp, status, integer amounts and instalment fields. Userdetail also implements
 * Parcelable so a row can be passed between Android components. Its parcel carries only cus_name,
 * chitid, chitdata, due, resCode and resDesc, so every other field arrives as null or 0 on the
 * receiving side. mod_amt_due has no JSON annotations and is reached only through its getter and
 * setter.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickPaymentResponse {
    @SerializedName("userdetail")
    @Expose
    private List<Userdetail> userdetail = null;

    public List<Userdetail> getUserdetail() {
        return userdetail;
    }

    public void setUserdetail(List<Userdetail> userdetail) {
        this.userdetail = userdetail;
    }

    /**
     * Static nested, so Gson and CREATOR can build a row without any enclosing
     * QuickPaymentResponse.
     */
    public static class Userdetail implements Parcelable {
        @SerializedName("cus_name")
        @Expose
        private String cus_name;
        @SerializedName("chitid")
        @Expose
        private String chitid;
        @SerializedName("chitdata")
        @Expose
        private String chitdata;
        @SerializedName("due")
        @Expose
        private String due;
        @SerializedName("res_code")
        @Expose
        private Integer resCode = -1;
        @SerializedName("res_desc")
        @Expose
        private String resDesc;
        @SerializedName("otp")
        @Expose
        private String otp;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("amt_due")
        @Expose
        private int amt_due;
        @SerializedName("pi_due")
        @Expose
        private int pi_due;
        @SerializedName("chit_val")
        @Expose
        private String chit_val;
        @SerializedName("period_auct")
        @Expose
        private String period_auct;
        @SerializedName("inst_no")
        @Expose
        private String inst_no;
        @SerializedName("inst_paid")
        @Expose
        private String inst_paid;
        @SerializedName("bid_amt")
        @Expose
        private int bid_amt;
        @SerializedName("prevamt")
        @Expose
        private int pre_due;
        @SerializedName("curamt")
        @Expose
        private int curr_due;
        @SerializedName("prz_status")
        @Expose
        private String chit_status;

        private int mod_amt_due;


        public int getMod_amt_due() {
            return mod_amt_due;
        }

        public void setMod_amt_due(int mod_amt_due) {
            this.mod_amt_due = mod_amt_due;
        }

        /**
         * Gson uses this constructor, which is why field initialisers such as resCode = -1 take
         * effect on parsed rows.
         */
        public Userdetail() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: cus_name, chitid, chitdata, due,
         * resCode, resDesc. A new parceled field must go at the same position in both methods, or
         * every later value lands in the wrong field. Fields not read here keep their Java
         * defaults, for example amt_due stays 0.
         */
        protected Userdetail(Parcel in) {
            cus_name = in.readString();
            chitid = in.readString();
            chitdata = in.readString();
            due = in.readString();
            // readValue with the Integer class loader pairs with writeValue in writeToParcel and
            // lets a null resCode survive the round trip, which readInt could not.
            resCode = (Integer) in.readValue(Integer.class.getClassLoader());
            resDesc = in.readString();
        }

        public int getAmt_due() {
            return amt_due;
        }

        public void setAmt_due(int amt_due) {
            this.amt_due = amt_due;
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


        public Integer getResCode() {
            return resCode;
        }

        public void setResCode(Integer resCode) {
            this.resCode = resCode;
        }

        public String getResDesc() {
            return resDesc;
        }

        public void setResDesc(String resDesc) {
            this.resDesc = resDesc;
        }

        public String getOtp() {
            return otp;
        }

        public void setOtp(String otp) {
            this.otp = otp;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild Userdetail objects
         * from a Parcel, and calls newArray for typed arrays.
         */
        public static final Creator<Userdetail> CREATOR = new Creator<Userdetail>() {
            @Override
            public Userdetail createFromParcel(Parcel in) {
                return new Userdetail(in);
            }

            @Override
            public Userdetail[] newArray(int size) {
                return new Userdetail[size];
            }
        };

        /**
         * Returns that same CREATOR instance; the framework reads the field itself, not this
         * getter.
         */
        public static Creator<Userdetail> getCREATOR() {
            return CREATOR;
        }

        public String getCus_name() {
            return cus_name;
        }

        public void setCus_name(String cus_name) {
            this.cus_name = cus_name;
        }


        public String getChitid() {
            return chitid;
        }

        public void setChitid(String chitid) {
            this.chitid = chitid;
        }

        public String getChitdata() {
            return chitdata;
        }

        public void setChitdata(String chitdata) {
            this.chitdata = chitdata;
        }

        public String getDue() {
            return due;
        }

        public void setDue(String due) {
            this.due = due;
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
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cus_name);
            dest.writeString(chitid);
            dest.writeString(chitdata);
            dest.writeString(due);
            // writeValue tags the value with its type and also accepts null, matching readValue in
            // the Parcel constructor.
            dest.writeValue(resCode);
            dest.writeString(resDesc);

        }

        @Override
        public String toString() {
            return "Userdetail{" +
                    "otp='" + otp + '\'' +
                    ", status='" + status + '\'' +
                    ", cus_name='" + cus_name + '\'' +
                    ", chitid='" + chitid + '\'' +
                    ", chitdata='" + chitdata + '\'' +
                    ", due='" + due + '\'' +
                    ", resCode=" + resCode +
                    ", resDesc='" + resDesc + '\'' +
                    ", amt_due=" + amt_due +
                    ", pi_due=" + pi_due +
                    ", chit_val='" + chit_val + '\'' +
                    ", period_auct='" + period_auct + '\'' +
                    ", inst_no='" + inst_no + '\'' +
                    ", inst_paid='" + inst_paid + '\'' +
                    ", bid_amt=" + bid_amt + '\'' +
                    ", prevamt=" + pre_due + '\'' +
                    ", curamt=" + curr_due + '\'' +
                    ", prz_status=" + chit_status + '\'' +
                    '}';
        }
    }
}
