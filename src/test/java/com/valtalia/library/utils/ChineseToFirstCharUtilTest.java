/*
 * Checks how ChineseToFirstCharUtil groups friends into a map keyed by the first letter of each
 * friend's chinese field, with other names under "#".
 */
package com.valtalia.library.utils;

import com.bl.locker2019.bean.FriendBean;
import com.bl.locker2019.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChineseToFirstCharUtilTest {

    @Test
    public void friendsGroupUnderTheirFirstLetter() {
        // The friends are parsed from JSON, so chinese is the only field set on each bean.
        List<FriendBean> friends = GsonUtil.getObjectList("[{\"chinese\":\"张三\"},{\"chinese\":\"tom\"},{\"chinese\":\"赵六\"},"
                + "{\"chinese\":\"李四\"},{\"chinese\":\"123\"},{\"chinese\":\"\"}]", FriendBean.class);
        Map<String, List<FriendBean>> groups = new ChineseToFirstCharUtil<FriendBean>().convertToMap(friends);
        // There are four keys: Z (张, 赵), T, L and #. The digits-only name and the empty name both
        // land in "#".
        assertEquals(4, groups.size());
        // Each group keeps the input order, so 张三 comes before 赵六.
        assertEquals(Arrays.asList(friends.get(0), friends.get(2)), groups.get("Z"));
        assertEquals(Arrays.asList(friends.get(1)), groups.get("T"));
        assertEquals(Arrays.asList(friends.get(3)), groups.get("L"));
        assertEquals(Arrays.asList(friends.get(4), friends.get(5)), groups.get("#"));
    }
}
