package com.valvivio.shri_ap_chit.webservice.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the one-time code request for a forgotten password. The screens also fill email and
 * value (the id typed and "E" or "M") and hand the object on to the next fragment.
 */
public class Forgotresponse {

    /**
     * Defaults to -1 to mark a missing "res_code".
     */
    @Expose
    @SerializedName("res_code")
    private Integer resCode = -1;

    @Expose
    @SerializedName("res_desc")
    private String resDesc;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * A reply carrying "email" or "value" fills these when parsed; a screen's setter overwrites
     * them afterwards.
     */
    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * -1 when the reply lacks "res_code". An explicit JSON null makes this null, so unboxing it
     * would throw.
     */
    public Integer getResCode() {
        return resCode;
    }

    public String getResDesc() {
        return resDesc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
