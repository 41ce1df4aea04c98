/*
 * Holds one order record that Gson fills from JSON. Each field maps to a capitalized JSON key
 * through @SerializedName, and @Expose marks every field for inclusion. There are no setters, so
 * values arrive only through Gson's reflective parsing and are read back through the getters. Keys
 * absent from the JSON leave the field at 0, 0.0 or null.
 */
package com.daltavia.freehands.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderModel {

    /**
     * userlog and userlat form one coordinate pair, and lat and log form a second. The getters
     * return them as raw doubles with no conversion.
     */
    @SerializedName("UserLog")
    @Expose
    private double userlog;
    @SerializedName("UserLat")
    @Expose
    private double userlat;
    /**
     * Declared int, so a fractional JSON number such as 3.5 fails Gson parsing instead of being
     * rounded.
     */
    @SerializedName("Distance")
    @Expose
    private int distance;
    @SerializedName("Lat")
    @Expose
    private double lat;
    @SerializedName("Log")
    @Expose
    private double log;
    @SerializedName("ProviderPhone")
    @Expose
    private String providerphone;
    @SerializedName("ProviderLocation")
    @Expose
    private String providerlocation;
    @SerializedName("ProviderName")
    @Expose
    private String providername;
    @SerializedName("Phone")
    @Expose
    private String phone;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("TimeNeeded")
    @Expose
    private String timeneeded;
    @SerializedName("DateNeeded")
    @Expose
    private String dateneeded;
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    /**
     * Numeric here, whereas the order id in OrdersModel is a String, so comparing ids across the
     * two classes needs a conversion.
     */
    @SerializedName("ID")
    @Expose
    private int id;

    public int getDistance() {
        return distance;
    }
    public double getUserlog() {
        return userlog;
    }
    public double getUserlat() {
        return userlat;
    }
    public double getLog() {
        return log;
    }
    public double getLat() {
        return lat;
    }
    public String getProviderphone() {
        return providerphone;
    }
    public String getProviderlocation() {
        return providerlocation;
    }
    public String getProvidername() {
        return providername;
    }
    public String getPhone() {
        return phone;
    }
    public String getStatus() {
        return status;
    }
    public String getTimeneeded() {
        return timeneeded;
    }
    public String getDateneeded() {
        return dateneeded;
    }

    public String getTime() {
        return time;
    }
    public String getDate() {
        return date;
    }
    public int getId() {
        return id;
    }

}
