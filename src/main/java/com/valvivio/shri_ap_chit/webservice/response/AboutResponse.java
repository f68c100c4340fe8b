package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the About us call: the text shown on that screen.
 */
public class AboutResponse {

    @Expose
    @SerializedName("about")
    private String about;

    /**
     * Null when the reply has no "about" field.
     */
    public String getAbout() {
        return about;
    }

}
