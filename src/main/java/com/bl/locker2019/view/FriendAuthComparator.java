package com.bl.locker2019.view;

import com.bl.locker2019.bean.FriendAuthBean;

import java.util.Comparator;

/**
 * Orders a friend's locks by the pinyin spelling of the lock names.
 */
public class FriendAuthComparator implements Comparator<FriendAuthBean> {

    @Override
    public int compare(FriendAuthBean o1, FriendAuthBean o2) {
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
    }
}
