/*
 * Holds one SIM's id, serial number and operator as a Realm-persisted object, with a plain getter
 * and setter for each of the three string fields; each field stays null until its setter is
 * called.
 */
package com.galdedex.essentials.entity.trackingRecovery;

import io.realm.RealmObject;

public class SIMInfoContainer extends RealmObject {

    private String SIMId;
    private String SIMSerialNo;
    private String SIMOperator;

    public String getSIMId() {
        return SIMId;
    }

    public void setSIMId(String SIMId) {
        this.SIMId = SIMId;
    }

    public String getSIMSerialNo() {
        return SIMSerialNo;
    }

    public void setSIMSerialNo(String SIMSerialNo) {
        this.SIMSerialNo = SIMSerialNo;
    }

    public String getSIMOperator() {
        return SIMOperator;
    }

    public void setSIMOperator(String SIMOperator) {
        this.SIMOperator = SIMOperator;
    }
}
