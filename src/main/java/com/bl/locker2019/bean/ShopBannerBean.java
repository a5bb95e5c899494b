/*
 * Read-only holder for one banner's image address and text, filled reflectively since it has no
 * setters.
 */
package com.bl.locker2019.bean;

/**
 * A shop banner picture.
 */
public class ShopBannerBean {

    private String imgUrl;
    private String description;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }
}
