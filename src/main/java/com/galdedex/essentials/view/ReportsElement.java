package com.galdedex.essentials.view;

/**
 * One entry of the scan history: the name of a threat a scan found and when it was written.
 */
public class ReportsElement {

    private final String note;
    private final String timestamp;

    public ReportsElement(String note, String timestamp) {
        this.note = note;
        this.timestamp = timestamp;
    }

    public String getNote() {
        return note;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
