/*
 * Models a branch from JSON, with a br_cd code and a br_name. Through the branch key it also holds
 * a list of such entries, so one class serves as both the wrapper and each item. Only br_cd and
 * br_name cross a Parcel, written and read in the same order. The branch list is not written, so a
 * copy rebuilt from a Parcel has a null list.
 */
package com.valvivio.shri_ap_chit.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchResponse implements Parcelable {


    @Expose
    @SerializedName("br_cd")
    private String br_cd;

    @Expose
    @SerializedName("br_name")
    private String br_name;

    @Expose
    @SerializedName("branch")
    private ArrayList<BranchResponse> branch;

    public ArrayList<BranchResponse> getBranch() {
        return branch;
    }

    public void setBranch(ArrayList<BranchResponse> branch) {
        this.branch = branch;
    }

    public String getBr_cd() {
        return br_cd;
    }

    public void setBr_cd(String br_cd) {
        this.br_cd = br_cd;
    }

    public String getBr_name() {
        return br_name;
    }

    public void setBr_name(String br_name) {
        this.br_name = br_name;
    }


    public BranchResponse() {
    }

    /**
     * Must read in the same order writeToParcel writes, br_cd before br_name, or the two values
     * swap.
     */
    protected BranchResponse(Parcel in) {
        br_cd = in.readString();
        br_name = in.readString();
    }

    public static final Creator<BranchResponse> CREATOR = new Creator<BranchResponse>() {
        @Override
        public BranchResponse createFromParcel(Parcel in) {
            return new BranchResponse(in);
        }

        @Override
        public BranchResponse[] newArray(int size) {
            return new BranchResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(br_cd);
        dest.writeString(br_name);
    }

}
