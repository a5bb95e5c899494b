/*
 * Signs in, builds the circle screen directly, checks its two tab titles by position, and checks
 * that the top-right action leads to ReleaseActivity.
 */
package com.bl.locker2019.activity.friend.circle;

import android.support.design.widget.TabLayout;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.friend.release.ReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    @Test
    public void showsItsTwoPagesAndOpensPosting() {
        Robo.signIn("13800138000", "abc123");
        // nothing in the app starts the circle: opened as its own screen
        CircleActivity screen = Robolectric.buildActivity(CircleActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.layout_tab);
        // The tabs are read by index, so reordering the pages breaks these two checks.
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("好友", tabs.getTabAt(1).getText().toString());

        screen.findViewById(R.id.tv_more).performClick();
        Robo.later(0);
        Robo.follow(screen, ReleaseActivity.class);
    }
}
