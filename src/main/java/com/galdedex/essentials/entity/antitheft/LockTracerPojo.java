package com.galdedex.essentials.entity.antitheft;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the lock tracer record request for an uploaded intruder photo.
 */
public class LockTracerPojo {

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }
}
