package com.jzxiang.pickerview.data;

/** Stand-in for the picker's wheel set; ALL (year to minute) is the one the app uses. */
public enum Type {
    ALL
}
