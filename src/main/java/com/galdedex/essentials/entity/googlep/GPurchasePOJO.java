package com.galdedex.essentials.entity.googlep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the Google Play purchase update for this device.
 */
public class GPurchasePOJO {

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
