package com.bl.locker2019.bean;

/**
 * A product: price and colors are comma lists matched by index, prices in cents.
 */
public class ShopBean {

    private int id;
    private String name;
    private String description;
    private String iconUrl;
    private String colors;
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getColors() {
        return colors;
    }

    public String getPrice() {
        return price;
    }
}
