/*
 * Read-only category with an id and a name, filled only reflectively.
 */
package com.bl.locker2019.bean;

/**
 * A product category.
 */
public class ShopTypeBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
