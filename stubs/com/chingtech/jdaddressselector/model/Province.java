package com.chingtech.jdaddressselector.model;

/** Stand-in for JDAddressSelector's Province model: its name. */
public class Province {
    private final String name;

    public Province(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
