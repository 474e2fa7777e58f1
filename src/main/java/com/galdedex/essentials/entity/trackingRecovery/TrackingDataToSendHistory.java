package com.galdedex.essentials.entity.trackingRecovery;

/**
 * One tracked location with the time it was taken.
 */
public class TrackingDataToSendHistory {
    String lat;
    String lng;
    String date_time;

    public TrackingDataToSendHistory(String lat, String lng, String date_time) {
        this.lat = lat;
        this.lng = lng;
        this.date_time = date_time;
    }
}
