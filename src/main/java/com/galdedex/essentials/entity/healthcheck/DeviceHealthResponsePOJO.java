/*
 * Gson model for a reply carrying one controllerStatus string; it stays null if that key is
 * missing.
 */
package com.galdedex.essentials.entity.healthcheck;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceHealthResponsePOJO {

    @SerializedName("controllerStatus")
    @Expose
    private String controllerStatus;

    public String getControllerStatus() {
        return controllerStatus;
    }

    public void setControllerStatus(String controllerStatus) {
        this.controllerStatus = controllerStatus;
    }

}
