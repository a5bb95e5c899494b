package com.chingtech.jdaddressselector.model;

/** Stand-in for JDAddressSelector's City model: its name. */
public class City {
    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
