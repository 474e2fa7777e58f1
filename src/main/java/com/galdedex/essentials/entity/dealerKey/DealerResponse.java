package com.galdedex.essentials.entity.dealerKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the dealer / referral code request: "0" or "1" as the dialog reads it.
 */
public class DealerResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
