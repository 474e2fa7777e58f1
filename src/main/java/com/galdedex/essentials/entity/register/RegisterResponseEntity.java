/*
 * Gson model for a registration reply holding the date, days and msg keys as Strings in
 * underscore-prefixed fields.
 */
package com.galdedex.essentials.entity.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterResponseEntity {

    @SerializedName("date")
    @Expose
    private String _date;
    /**
     * Kept as text even if it holds a count, so numeric use needs parsing, e.g. "7" through
     * Integer.parseInt.
     */
    @SerializedName("days")
    @Expose
    private String _days;
    @SerializedName("msg")
    @Expose
    private String _message;

    public String get_date() {
        return _date;
    }

    public void set_date(String date) {
        this._date = date;
    }

    public String get_days() {
        return _days;
    }

    public void set_days(String days) {
        this._days = days;
    }

    public String get_message() {
        return _message;
    }

    public void set_message(String _message) {
        this._message = _message;
    }
}
