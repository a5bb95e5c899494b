package com.bl.locker2019.view;

import com.bl.locker2019.bean.FriendBean;

import java.util.Comparator;

/**
 * Orders friends by the pinyin spelling of their names.
 */
public class FriendComparator implements Comparator<FriendBean> {

    @Override
    public int compare(FriendBean o1, FriendBean o2) {
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getChinese()).compareTo(parser.getSelling(o2.getChinese()));
    }
}
