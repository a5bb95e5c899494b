package com.bl.locker2019.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;

/**
 * A shipping address, cached locally from the server's list: df 1 marks the default one.
 */
@Entity
public class AddressBean {

    private int id;
    private String userName;
    private String userTel;
    private String province;
    private String city;
    private String area;
    private String street;
    private String address;
    private int df;

    @Generated
    public AddressBean(int id, String userName, String userTel, String province, String city, String area,
                       String street, String address, int df) {
        this.id = id;
        this.userName = userName;
        this.userTel = userTel;
        this.province = province;
        this.city = city;
        this.area = area;
        this.street = street;
        this.address = address;
        this.df = df;
    }

    @Generated
    public AddressBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDf() {
        return df;
    }

    public void setDf(int df) {
        this.df = df;
    }
}
