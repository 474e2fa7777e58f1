package com.galdedex.essentials.entity.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Location of the caller's IP address, as the geolocation service's "json" endpoint answers it.
 */
public class GeoResponse {

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("regionName")
    @Expose
    private String regionName;
    @SerializedName("lat")
    @Expose
    private Double latitude;
    @SerializedName("lon")
    @Expose
    private Double longitude;

    public String getCity() {
        return city;
    }

    public String getRegionName() {
        return regionName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
