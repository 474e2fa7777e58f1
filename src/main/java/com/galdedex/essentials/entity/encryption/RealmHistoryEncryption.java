package com.galdedex.essentials.entity.encryption;

import io.realm.RealmObject;

/**
 * One logged encryption or decryption of a file: its path, the action ("Encryption" or
 * "Decryption") and whether it succeeded.
 */
public class RealmHistoryEncryption extends RealmObject {

    private String fileID;
    private String filePath;
    private String action;
    private boolean success;

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
