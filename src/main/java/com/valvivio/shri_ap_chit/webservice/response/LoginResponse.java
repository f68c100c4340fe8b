/*
 * Gson model for the login reply, which the login screen also passes to MainActivity inside an
 * Intent through Parcelable. The Parcel constructor reads seven strings in exactly the order
 * writeToParcel writes them. Only the getters are public, so after parsing or unparceling the
 * object is read-only.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login reply model (also the reply of the rate call); parceled to MainActivity, so the write and
 * read order below must stay in step.
 */
public class LoginResponse implements Parcelable {

    /**
     * Kept as the text received; callers parse it with Integer.valueOf.
     */
    @Expose
    @SerializedName("res_code")
    private String resCode;

    @Expose
    @SerializedName("res_desc")
    private String resDesc;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The JSON key is "mobileno", but the Java field and its getter are named mobilenumber.
     */
    @Expose
    @SerializedName("mobileno")
    private String mobilenumber;

    /**
     * The tests expect "Y" here after the user has rated the app.
     */
    @Expose
    @SerializedName("rate")
    private String rate;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Gives Gson a no-argument constructor; the protected Parcel constructor is used only by
     * CREATOR.
     */
    public LoginResponse() {
    }

    /**
     * All seven fields are strings, so a read order that differs from writeToParcel would put
     * values in the wrong fields without any error.
     */
    protected LoginResponse(Parcel in) {
        resCode = in.readString();
        resDesc = in.readString();
        name = in.readString();
        email = in.readString();
        mobilenumber = in.readString();
        rate = in.readString();
        state = in.readString();
    }

    public String getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getRate() {
        return rate;
    }

    public String getState() {
        return state;
    }

    /**
     * Android finds this field by its name when it rebuilds the object from a Parcel; newArray is
     * used for typed arrays.
     */
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the parceled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order the same as the reads in the Parcel constructor: resCode, resDesc, name,
        // email, mobilenumber, rate, state.
        dest.writeString(resCode);
        dest.writeString(resDesc);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(mobilenumber);
        dest.writeString(rate);
        dest.writeString(state);
    }
}
