/*
 * Orders DeviceListBean items by comparing the CharacterParser.getSelling results of their names
 * with String.compareTo, for any sort that takes a Comparator.
 */
package com.bl.locker2019.view;

import com.bl.locker2019.bean.DeviceListBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<DeviceListBean> {


    @Override
    public int compare(DeviceListBean o1, DeviceListBean o2) {
        //根据名称的拼音按ABCDEFG...来排序
        CharacterParser mCharacterParser= CharacterParser.getInstance();
        return mCharacterParser.getSelling(o1.getName()).compareTo(mCharacterParser.getSelling(o2.getName()));
    }

}
