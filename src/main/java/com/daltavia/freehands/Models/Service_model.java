/*
 * Holds one driver order as DriverHistoryFragment parses it. It carries the provider's trade name,
 * phone, address and coordinates, and the user's phone, address and coordinates. It also holds the
 * product, total, currency, needed date and time, the Visa flag and the status.
 */
package com.daltavia.freehands.Models;

public class Service_model {
    /**
     * Order id, from the ID field read as an int.
     */
    private int id;
    private String trade_name;
    /**
     * Time and date are the needed ones, from TimeNeeded and DateNeeded, kept as text.
     */
    private String time;
    private String date;
    private String currency;
    /**
     * Set from the order's Visa field, read as a boolean.
     */
    private boolean useVisa;
    /**
     * The provider's phone, from ProviderPhone; the user's phone is in userPhone.
     */
    private String phone;
    private String product_name;
    /**
     * Total kept as text from the Total field, with the currency stored separately.
     */
    private String totalprice;
    private String userPhone;
    private String status;
    /**
     * Provider and user addresses are text from ProviderLocation and UserLocation, separate from
     * the coordinates.
     */
    private String provAddress;
    private String userAddress;
    /**
     * Provider latitude from the Lat field.
     */
    private double provLat;
    /**
     * Provider longitude from the server's Log field.
     */
    private double proLng;
    /**
     * User latitude and longitude come from UserLat and UserLog, as doubles.
     */
    private double userLat;
    private double userLng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isUseVisa() {
        return useVisa;
    }

    public void setUseVisa(boolean useVisa) {
        this.useVisa = useVisa;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProvAddress() {
        return provAddress;
    }

    public void setProvAddress(String provAddress) {
        this.provAddress = provAddress;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public double getProvLat() {
        return provLat;
    }

    public void setProvLat(double provLat) {
        this.provLat = provLat;
    }

    public double getProLng() {
        return proLng;
    }

    public void setProLng(double proLng) {
        this.proLng = proLng;
    }

    public double getUserLat() {
        return userLat;
    }

    public void setUserLat(double userLat) {
        this.userLat = userLat;
    }

    public double getUserLng() {
        return userLng;
    }

    public void setUserLng(double userLng) {
        this.userLng = userLng;
    }
}
