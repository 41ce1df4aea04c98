/*
 * Holds a company's id and name; only the id can be read back.
 */
package com.daltavia.freehands.Models;

public class CompanyModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
