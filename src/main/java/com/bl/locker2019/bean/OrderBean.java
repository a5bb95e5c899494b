package com.bl.locker2019.bean;

/**
 * An order: pay_amount in cents, status as the order lists filter it.
 */
public class OrderBean {

    private int id;
    private String remark;
    private int count;
    private int pay_amount;
    private int status;

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public int getStatus() {
        return status;
    }
}
