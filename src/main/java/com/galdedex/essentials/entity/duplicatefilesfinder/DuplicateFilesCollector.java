package com.galdedex.essentials.entity.duplicatefilesfinder;

import java.io.File;
import java.util.HashSet;

/**
 * One scanned file with its category ("image", "audio", "video" or "other"), MD5 hash and size.
 * As a duplicate group's representative, filePath holds the paths of all its copies and delete
 * says whether the extra copies are to be removed.
 */
public class DuplicateFilesCollector {
    private File file;
    private String fileType;
    private String fileHash;
    private Long fileSize;
    private boolean delete;
    private HashSet<String> filePath;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public HashSet<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(HashSet<String> filePath) {
        this.filePath = filePath;
    }
}
