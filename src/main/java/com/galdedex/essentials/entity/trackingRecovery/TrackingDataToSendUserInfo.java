package com.galdedex.essentials.entity.trackingRecovery;

/**
 * The account and device that a batch of tracked locations belongs to.
 */
public class TrackingDataToSendUserInfo {
    String email;
    String imei;

    public TrackingDataToSendUserInfo(String email, String imei) {
        this.email = email;
        this.imei = imei;
    }
}
