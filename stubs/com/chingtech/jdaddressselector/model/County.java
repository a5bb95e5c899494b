package com.chingtech.jdaddressselector.model;

/** Stand-in for JDAddressSelector's County model: its name. */
public class County {
    private final String name;

    public County(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
