/*
 * Holds one provider product as ProductFragment parses it, with a plain getter and setter for each
 * field.
 */
package com.daltavia.freehands.Models;

public class Profileproducts_Model {
    private int id;
    private String name;
    private String catname;
    /**
     * Price kept as text, so no rounding or parsing happens on the way to the screen.
     */
    private String price;
    private String description;
    /**
     * Number of options the product has, as the server reports it.
     */
    private int optionsCount;
    /**
     * Image address passed on as the server's Photo field gives it.
     */
    private String photo_url;
    /**
     * Minutes part of the server's Time total, as text; 0 to 59 when ProductFragment sets it from
     * a non-negative total.
     */
    private String timeMin;
    /**
     * Whole hours of that total, as text; 135 minutes gives 2.
     */
    private String timehours;
    /**
     * Visibility kept as the server's text, not parsed as a boolean.
     */
    private String visible;
    private String currency;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOptionsCount() {
        return optionsCount;
    }

    public void setOptionsCount(int optionsCount) {
        this.optionsCount = optionsCount;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getTimeMin() {
        return timeMin;
    }

    public void setTimeMin(String timeMin) {
        this.timeMin = timeMin;
    }

    public String getTimehours() {
        return timehours;
    }

    public void setTimehours(String timehours) {
        this.timehours = timehours;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
