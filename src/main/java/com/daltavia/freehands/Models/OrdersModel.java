/*
 * A mutable bean for one order in which every field is filled by its own setter and read by its
 * getter. No JSON annotations are present, and nothing is derived between fields. Every value
 * except isChecked is a String, including quantities, prices and ids, so callers parse and format
 * numbers themselves. Date and time come in several separate fields that the class never
 * reconciles.
 */
package com.daltavia.freehands.Models;

public class OrdersModel {
    private String OrderTime;
    public String getOrderTime() { return OrderTime; }
    public void setOrderTime(String value) { this.OrderTime = value; }

    private String OrderTimeNeeded;
    public String getOrderTimeNeeded() { return OrderTimeNeeded; }
    public void setOrderTimeNeeded(String value) { this.OrderTimeNeeded = value; }

    private String OrderDate;
    public String getOrderDate() { return this.OrderDate; }
    public void setOrderDate(String value) { this.OrderDate = value; }

    /**
     * Kept as text; the class gives this value no meaning of its own.
     */
    private String problem_t_f;

    public String getProblem_t_f() {
        return problem_t_f;
    }

    public void setProblem_t_f(String problem_t_f) {
        this.problem_t_f = problem_t_f;
    }

    private String Reason;
    public String getReason() { return Reason; }
    public void setReason(String value) { this.Reason = value; }

    /**
     * Stored independently of OrderDate, OrderTime and OrderTimeNeeded; setting one never updates
     * the others.
     */
    private String DateTimeNeeded;
    public String getDateTimeNeeded() { return DateTimeNeeded; }
    public void setDateTimeNeeded(String value) { this.DateTimeNeeded = value; }

    private String driver_phone;

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    private String product_name ;
    /**
     * The accessor is spelled Product_Name while the field is product_name, so tools that bind by
     * property name see Product_Name.
     */
    public String getProduct_Name() {
        return product_name ;
    }
    public void setProduct_Name(String value) {
        this.product_name  = value;
    }

    private String offerName ;
    public String getOfferName() {
        return offerName ;
    }
    public void setOfferName(String value) {
        this.offerName  = value;
    }

    private String Ready ;
    public String getReady() {
        return Ready ;
    }
    public void setReady(String value) {
        this.Ready  = value;
    }

    /**
     * A String here, unlike the int id in OrderModel, so "7" and 7 must be converted before
     * comparing.
     */
    private String order_id;
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Package-private, unlike most other fields, so classes in Models can read or write it without
     * the setter.
     */
    String status_id;

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    String status_name;

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * Public and also wrapped by isChecked()/setChecked(), so it can be changed either way. It
     * defaults to false for each new instance, which suits use as a per-row selection flag.
     */
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private String driver_name;

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    private String Provider_Name;
    public String getProvider_Name() {
        return Provider_Name;
    }
    public void setProvider_Name(String value) {
        this.Provider_Name = value;
    }

    private String Provider_address;
    public String getProvider_address() {
        return Provider_address;
    }
    public void setProvider_address(String value) {
        this.Provider_address = value;
    }

    private String Provider_phone;
    public String getProvider_phone() {
        return Provider_phone;
    }
    public void setProvider_phone(String value) {
        this.Provider_phone = value;
    }


    private String visa;

    public String getVisa() {
        return visa;
    }

    public void setVisa(String visa) {
        this.visa = visa;
    }
    /**
     * These pricing values are plain strings; no arithmetic ties them to total, so a total set by
     * the caller is not checked against them.
     */
    private String quantity;
    private String discount;
    private String tax;
    private String delivery;

    private String arrived_service;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    /**
     * Reads the total field declared further down; field order in the class body does not affect
     * access from methods.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    private String total;
    /**
     * Independent of status_id and status_name; setting one leaves the others unchanged.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getArrived_service() {
        return arrived_service;
    }

    public void setArrived_service(String arrived_service) {
        this.arrived_service = arrived_service;
    }
}
