/*
 * Maps a list of states. The outer object holds the "state" array, and each element is another
 * StateResponse filled from "statecd" and "statename". The Parcelable methods carry only the code
 * and the name. A parceled object keeps those two values, but its state list is not carried
 * across.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StateResponse implements Parcelable {

    @SerializedName("state")
    @Expose
    private ArrayList<StateResponse> state;
    @SerializedName("statecd")
    @Expose
    private String st_cd;
    @SerializedName("statename")
    @Expose
    private String st_name;

    public ArrayList<StateResponse> getState() {
        return state;
    }

    public void setState(ArrayList<StateResponse> state) {
        this.state = state;
    }

    public String getSt_cd() {
        return st_cd;
    }

    public void setSt_cd(String st_cd) {
        this.st_cd = st_cd;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }


    public StateResponse() {
    }

    /**
     * Reads st_cd then st_name, matching writeToParcel. state is never read, so it comes back
     * null.
     */
    protected StateResponse(Parcel in) {
        st_cd = in.readString();
        st_name = in.readString();

    }

    public static final Creator<StateResponse> CREATOR = new Creator<StateResponse>() {
        @Override
        public StateResponse createFromParcel(Parcel in) {
            return new StateResponse(in);
        }

        @Override
        public StateResponse[] newArray(int size) {
            return new StateResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(st_cd);
        dest.writeString(st_name);
    }

    @Override
    public String toString() {
        // Concatenating state calls each element's toString, so the output nests one
        // StateResponse{...} per listed state.
        return "StateResponse{" +
                "state=" + state +
                ", st_cd='" + st_cd + '\'' +
                ", st_name='" + st_name + '\'' +
                '}';
    }
}
