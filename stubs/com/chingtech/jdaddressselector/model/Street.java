package com.chingtech.jdaddressselector.model;

/** Stand-in for JDAddressSelector's Street model: its name. */
public class Street {
    private final String name;

    public Street(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
