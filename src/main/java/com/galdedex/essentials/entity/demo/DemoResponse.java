/*
 * Gson model for a reply that carries one upload status string.
 */
package com.galdedex.essentials.entity.demo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DemoResponse {

    /**
     * The JSON key contains spaces, which no Java field name can hold, so this annotation does the
     * mapping.
     */
    @SerializedName("upload file status")
    @Expose

    private String uploadFileStatus;

    public String getUploadFileStatus() {
        return uploadFileStatus;
    }

    public void setUploadFileStatus(String uploadFileStatus) {
        this.uploadFileStatus = uploadFileStatus;
    }
}
