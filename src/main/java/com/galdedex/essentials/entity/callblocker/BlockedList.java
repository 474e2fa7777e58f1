package com.galdedex.essentials.entity.callblocker;

import io.realm.RealmObject;

/**
 * A blocked phone number (digits only, e.g. "919876543210") with the contact name it was picked
 * from, if any.
 */
public class BlockedList extends RealmObject {

    private String id;
    private String name;
    private String phoneNumber;

    public BlockedList() {
    }

    public BlockedList(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
