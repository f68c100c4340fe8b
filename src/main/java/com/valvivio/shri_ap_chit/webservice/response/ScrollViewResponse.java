/*
 * Maps a reply with "option" and "message" keys into resp_code and scr_msg, and can carry both
 * through an Android Parcel. Each field stays null when its key is absent.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScrollViewResponse implements Parcelable {

    @SerializedName("option")
    @Expose
    private String resp_code;
    @SerializedName("message")
    @Expose
    private String scr_msg;

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public String getScr_msg() {
        return scr_msg;
    }

    public void setScr_msg(String scr_msg) {
        this.scr_msg = scr_msg;
    }


    public ScrollViewResponse() {
    }

    /**
     * Reads scr_msg first, then resp_code, the same order writeToParcel writes them. Swapping
     * either side alone would put each value into the other field.
     */
    protected ScrollViewResponse(Parcel in) {
        scr_msg = in.readString();
        resp_code = in.readString();
    }

    /**
     * Android finds this field by name when rebuilding a ScrollViewResponse from a Parcel.
     */
    public static final Creator<ScrollViewResponse> CREATOR = new Creator<ScrollViewResponse>() {
        @Override
        public ScrollViewResponse createFromParcel(Parcel in) {
            return new ScrollViewResponse(in);
        }

        @Override
        public ScrollViewResponse[] newArray(int size) {
            return new ScrollViewResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scr_msg);
        dest.writeString(resp_code);
    }

    @Override
    public String toString() {
        return "StateResponse{" +
                "option=" + resp_code +
                "message=" + scr_msg +
                '}';
    }
}
