/*
 * Read-only holder for one password group; with no setters or constructor arguments, it can only
 * be filled reflectively, as a JSON mapper does.
 */
package com.bl.locker2019.bean;

/**
 * A password group: password is "group&password".
 */
public class LockPasswordBean {

    private int id;
    private String name;
    private String password;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }
}
