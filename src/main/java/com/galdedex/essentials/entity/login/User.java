/*
 * Gson model for a user record, with a plain getter and setter for each field. Each field is bound
 * to the JSON key in its SerializedName annotation. Keys missing from the JSON leave their fields
 * null. Every field carries @Expose, so the mapping is the same whether or not Gson excludes
 * fields without that annotation.
 */
package com.galdedex.essentials.entity.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Like every other field, this is written out whenever a User is serialized with Gson.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("lat")
    @Expose
    private String lat;
    /**
     * long is a Java keyword, so the field is named _long, while the annotation keeps the JSON key
     * "long" for both reading and writing.
     */
    @SerializedName("long")
    @Expose
    private String _long;
    /**
     * Object-typed fields take whatever the JSON holds. Gson makes a string a String, a number a
     * Double (12 becomes 12.0), an object a map and an array a list. Callers must check the type
     * before casting.
     */
    @SerializedName("lat1")
    @Expose
    private Object lat1;
    @SerializedName("long1")
    @Expose
    private Object long1;
    @SerializedName("lat2")
    @Expose
    private Object lat2;
    @SerializedName("long2")
    @Expose
    private Object long2;
    @SerializedName("date")
    @Expose
    private Object date;
    @SerializedName("date1")
    @Expose
    private Object date1;
    @SerializedName("date2")
    @Expose
    private Object date2;
    /**
     * imei is typed String while deviceId below is Object, so only imei can be read without a type
     * check.
     */
    @SerializedName("imei")
    @Expose
    private String imei;
    @SerializedName("device_id")
    @Expose
    private Object deviceId;
    @SerializedName("uni_fb")
    @Expose
    private String uniFb;
    @SerializedName("contacts")
    @Expose
    private String contacts;
    @SerializedName("country")
    @Expose
    private Object country;
    @SerializedName("used_on")
    @Expose
    private String usedOn;
    @SerializedName("licence")
    @Expose
    private Object licence;
    @SerializedName("serialkey")
    @Expose
    private Object serialkey;
    /**
     * Bound to the key expire_days; the value stays a String such as "30", so numeric use needs
     * parsing by the caller.
     */
    @SerializedName("expire_days")
    @Expose
    private String expiryDays;

    /**
     * These accessors sit apart from the rest but read and write the field directly, like all the
     * others.
     */
    public void setExpiryDays(String expiryDays) {
        this.expiryDays = expiryDays;
    }

    public String getExpiryDays() {
        return expiryDays;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Named after the JSON key rather than the _long field it returns.
     */
    public String getLong() {
        return _long;
    }

    /**
     * Only the field and getter were renamed around the keyword; the JSON key stays "long".
     */
    public void setLong(String _long) {
        this._long = _long;
    }

    public Object getLat1() {
        return lat1;
    }

    public void setLat1(Object lat1) {
        this.lat1 = lat1;
    }

    public Object getLong1() {
        return long1;
    }

    public void setLong1(Object long1) {
        this.long1 = long1;
    }

    public Object getLat2() {
        return lat2;
    }

    public void setLat2(Object lat2) {
        this.lat2 = lat2;
    }

    public Object getLong2() {
        return long2;
    }

    public void setLong2(Object long2) {
        this.long2 = long2;
    }

    public Object getDate() {
        return date;
    }

    public void setDate(Object date) {
        this.date = date;
    }

    public Object getDate1() {
        return date1;
    }

    public void setDate1(Object date1) {
        this.date1 = date1;
    }

    public Object getDate2() {
        return date2;
    }

    public void setDate2(Object date2) {
        this.date2 = date2;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

    public String getUniFb() {
        return uniFb;
    }

    public void setUniFb(String uniFb) {
        this.uniFb = uniFb;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public String getUsedOn() {
        return usedOn;
    }

    public void setUsedOn(String usedOn) {
        this.usedOn = usedOn;
    }

    public Object getLicence() {
        return licence;
    }

    public void setLicence(Object licence) {
        this.licence = licence;
    }

    public Object getSerialkey() {
        return serialkey;
    }

    public void setSerialkey(Object serialkey) {
        this.serialkey = serialkey;
    }

}
