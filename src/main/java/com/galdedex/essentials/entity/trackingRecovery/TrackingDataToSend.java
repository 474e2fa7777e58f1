/*
 * Bundles one user-info object with a list of tracking history entries into a single payload. It
 * can be built empty and filled through setters, or built in one step with both values. The
 * getters return the stored references themselves, so changing the returned list changes this
 * object's list too.
 */
package com.galdedex.essentials.entity.trackingRecovery;

import java.util.ArrayList;

public class TrackingDataToSend {

    TrackingDataToSendUserInfo user_info;
    ArrayList<TrackingDataToSendHistory> tracking_list;

    public TrackingDataToSend() {
    }

    public TrackingDataToSendUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(TrackingDataToSendUserInfo user_info) {
        this.user_info = user_info;
    }

    public ArrayList<TrackingDataToSendHistory> getTracking_list() {
        return tracking_list;
    }

    public void setTracking_list(ArrayList<TrackingDataToSendHistory> tracking_list) {
        this.tracking_list = tracking_list;
    }

    public TrackingDataToSend(TrackingDataToSendUserInfo user_info, ArrayList<TrackingDataToSendHistory> tracking_list) {
        this.user_info = user_info;
        this.tracking_list = tracking_list;
    }
}
