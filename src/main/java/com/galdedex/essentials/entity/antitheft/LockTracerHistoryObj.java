package com.galdedex.essentials.entity.antitheft;

import java.util.Date;

import io.realm.RealmObject;

/**
 * One failed-unlock record of the lock tracer: the intruder photo (file name and path), when it
 * was taken, and the last known location then ("locLat"/"locLong", null when none was known).
 */
public class LockTracerHistoryObj extends RealmObject {

    private String photoName;
    private Date photoTime;
    private String locLat;
    private String locLong;
    private String tracerID;
    private String photoPath;

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public Date getPhotoTime() {
        return photoTime;
    }

    public void setPhotoTime(Date photoTime) {
        this.photoTime = photoTime;
    }

    public String getLocLat() {
        return locLat;
    }

    public void setLocLat(String locLat) {
        this.locLat = locLat;
    }

    public String getLocLong() {
        return locLong;
    }

    public void setLocLong(String locLong) {
        this.locLong = locLong;
    }

    public String getTracerID() {
        return tracerID;
    }

    public void setTracerID(String tracerID) {
        this.tracerID = tracerID;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
