/*
 * One product option as parsed from the server: an id, a name and a price kept as text. The id has
 * no getter.
 */
package com.daltavia.freehands.Models;

public class OptionsModel {
    private int id;
    private String name;
    private String price;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
