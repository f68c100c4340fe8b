/*
 * Maps the server's reply to a sign-up request. It holds user details (name, email, mobile,
 * location, both password fields), a result code and description, branch, group and ticket
 * numbers, the ticket customer name and a message. It implements Parcelable so that all thirteen
 * fields can be passed between Android components. writeToParcel and the Parcel constructor walk
 * those fields in one fixed order.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupResponse implements Parcelable{

    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("emailid")
    @Expose
    private String emailid;
    /**
     * Text, as a ten-digit mobile number does not fit an int.
     */
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("confpassword")
    @Expose
    private String confpassword;
    @SerializedName("res_code")
    @Expose
    private Integer resCode =-1;
    @SerializedName("res_desc")
    @Expose
    private String resDesc ;
    @SerializedName("branchcode")
    @Expose
    private String branchcode ;
    @SerializedName("grpno")
    @Expose
    private int grpno ;
    @SerializedName("tktno")
    @Expose
    private Integer tktno ;
    @SerializedName("tktcustname")
    @Expose
    private String tktcustname;

    @SerializedName("msg")
    @Expose
    private String msg;



    public SignupResponse() {
    }

    /**
     * Must match writeToParcel field for field. Inserting or removing a field on one side only
     * shifts every later value into the wrong field.
     */
    protected SignupResponse(Parcel in) {
        fullname = in.readString();
        emailid = in.readString();
        mobileno = in.readString();
        location = in.readString();
        password = in.readString();
        confpassword = in.readString();
        // readValue restores null as well as a number, matching writeValue on the writing side.
        resCode = (Integer) in.readValue(Integer.class.getClassLoader());
        resDesc = in.readString();
        branchcode = in.readString();
        // Unboxing into an int field throws if the value read is null; grpno is a primitive and is
        // always written as a non-null value.
        grpno =  (Integer) in.readValue(Integer.class.getClassLoader());
        // tktno may come back null here, so it goes into the Integer field with no unboxing.
        tktno = (Integer) in.readValue(Integer.class.getClassLoader());
        tktcustname = in.readString();
        msg = in.readString();
    }


    public String getResDesc() {
        return resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public Integer getResCode() {
        return resCode;
    }

    public void setResCode(Integer resCode) {
        this.resCode = resCode;
    }

    /**
     * No getters exist for fullname and emailid; their values surface only through toString and
     * the Parcel.
     */
    public void setFullname(String fullname) {
        this.fullname = fullname;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfpassword() {
        return confpassword;
    }

    public void setConfpassword(String confpassword) {
        this.confpassword = confpassword;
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

    public int getGrpno() {
        return grpno;
    }

    public void setGrpno(int grpno) {
        this.grpno = grpno;
    }

    /**
     * Null when "tktno" was missing from the JSON.
     */
    public Integer getTktno() {
        return tktno;
    }

    /**
     * Takes a primitive int, so this setter cannot set tktno back to null.
     */
    public void setTktno(int tktno) {
        this.tktno = tktno;
    }

    public String getTktcustname() {
        return tktcustname;
    }

    public void setTktcustname(String tktcustname) {
        this.tktcustname = tktcustname;
    }

    /**
     * Android looks up this public static field by name to rebuild SignupResponse objects and
     * arrays from a Parcel.
     */
    public static final Creator<SignupResponse> CREATOR = new Creator<SignupResponse>() {
        @Override
        public SignupResponse createFromParcel(Parcel in) {
            return new SignupResponse(in);
        }

        @Override
        public SignupResponse[] newArray(int size) {
            return new SignupResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullname);
        dest.writeString(emailid);
        dest.writeString(mobileno);
        dest.writeString(location);
        dest.writeString(password);
        dest.writeString(confpassword);
        // Written with writeValue so a null resCode survives; tktno on the line below is handled
        // the same way.
        dest.writeValue(resCode);
        dest.writeString(resDesc);
        dest.writeString(branchcode);
        dest.writeValue(grpno);
        dest.writeValue(tktno);
        dest.writeString(tktcustname);
        dest.writeString(msg);
    }
    /**
     * Leaves out password and confpassword, so that a logged object shows neither.
     */
    @Override
    public String toString() {
        return "SignupResponse{" +
                "fullname='" + fullname + '\'' +
                ", emailid='" + emailid  + '\'' +
                ", mobileno=" + mobileno +
                ", location='" + location + '\'' +
                ", branchcode='" + branchcode + '\''+
                ", grpno='" + grpno + '\''+
                ", tktno=" + tktno +
                ", tktcustname=" + tktcustname +
                ", resCode=" + resCode +
                ", resDesc='" + resDesc + '\'' +
                ", msg='" + msg + '\''+
                '}';
    }
}
