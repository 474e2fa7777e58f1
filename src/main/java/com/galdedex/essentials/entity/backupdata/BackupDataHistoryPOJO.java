/*
 * Gson model mapping the all_entry JSON array to a list of AllEntry items.
 */
package com.galdedex.essentials.entity.backupdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackupDataHistoryPOJO {

    @SerializedName("all_entry")
    @Expose
    private List<AllEntry> allEntry = null;

    public List<AllEntry> getAllEntry() {
        return allEntry;
    }

    public void setAllEntry(List<AllEntry> allEntry) {
        this.allEntry = allEntry;
    }

}
