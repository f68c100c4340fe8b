/*
 * Holds the reply to a request that adds a ticket. Gson fills the annotated fields from the JSON
 * keys named in @SerializedName, and the Parcelable methods let an instance be passed between
 * Android components. Only the six customer and ticket strings travel through a Parcel:
 * writeToParcel writes them, and the Parcel constructor, reached through CREATOR, reads them back
 * in the same order. resCode, resDesc and msg never enter the Parcel.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNewTktResponse implements Parcelable {


    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    @Expose
    @SerializedName("branchcode")
    private String branchcode;

    @Expose
    @SerializedName("grpno")
    private String grpno;

    @Expose
    @SerializedName("tktno")
    private String tktno;

    @Expose
    @SerializedName("emailid")
    private String emailid;

    @Expose
    @SerializedName("customername")
    private String customername;

    @Expose
    @SerializedName("customermobileno")
    private String customermobileno;

    /**
     * Starts at -1, so an instance whose JSON lacks res_code, or one rebuilt from a Parcel,
     * reports -1 instead of null. resDesc and msg come back null in the rebuilt case.
     */
    @Expose
    @SerializedName("res_code")
    private Integer resCode = -1;

    @Expose
    @SerializedName("res_desc")
    private String resDesc;


    @Expose
    @SerializedName("msg")
    private String msg;


    public AddNewTktResponse() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A new field must go into
     * both methods at the same position, or every later field is read shifted by one.
     */
    protected AddNewTktResponse(Parcel in) {
        branchcode = in.readString();
        grpno = in.readString();
        tktno = in.readString();
        emailid = in.readString();
        customername = in.readString();
        customermobileno = in.readString();
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBranchcode() {
        return branchcode;
    }

    public void setBranchcode(String branchcode) {
        this.branchcode = branchcode;
    }

    public String getGrpno() {
        return grpno;
    }

    public void setGrpno(String grpno) {
        this.grpno = grpno;
    }

    public String getTktno() {
        return tktno;
    }

    public void setTktno(String tktno) {
        this.tktno = tktno;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomermobileno() {
        return customermobileno;
    }

    public void setCustomermobileno(String customermobileno) {
        this.customermobileno = customermobileno;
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

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<AddNewTktResponse> CREATOR = new Creator<AddNewTktResponse>() {
        @Override
        public AddNewTktResponse createFromParcel(Parcel in) {
            return new AddNewTktResponse(in);
        }

        @Override
        public AddNewTktResponse[] newArray(int size) {
            return new AddNewTktResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchcode);
        dest.writeString(grpno);
        dest.writeString(tktno);
        dest.writeString(emailid);
        dest.writeString(customername);
        dest.writeString(customermobileno);
    }


    @Override
    public String toString() {
        // Covers the six parceled strings only; resCode, resDesc and msg do not appear in the
        // text.
        return "AddNewTktResponse{" +
                "branchcode='" + branchcode + '\'' +
                ", grpno='" + grpno + '\'' +
                ", tktno=" + tktno +
                ", emailid=" + emailid +
                ", customername='" + customername + '\'' +
                ", customermobileno='" + customermobileno + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
