package com.galdedex.essentials.entity.backupdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One uploaded file in the backup history.
 */
public class AllEntry {

    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("filesize")
    @Expose
    private String filesize;
    @SerializedName("filepath")
    @Expose
    private String filepath;

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getFilepath() {
        return filepath;
    }
}
