package com.galdedex.essentials.model.licencekey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the licence key registration: a message code ("#001".."#006") and the days granted.
 */
public class LicenceKeyModel {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("days")
    @Expose
    private String days;

    public String getMsg() {
        return msg;
    }

    public String getDays() {
        return days;
    }
}
