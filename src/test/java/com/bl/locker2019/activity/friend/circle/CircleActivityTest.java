package com.bl.locker2019.activity.friend.circle;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.bl.locker2019.R;
import com.bl.locker2019.Robo;
import com.bl.locker2019.activity.friend.circle.item.CircleItemAdapter;
import com.bl.locker2019.activity.friend.circle.item.CircleItemFragment;
import com.bl.locker2019.activity.friend.release.ReleaseActivity;
import com.valtalia.library.base.BaseViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    /** The rows page shows once its first load is in. */
    private static int rows(ViewPager pager, int page) {
        Fragment fragment = ((BaseViewPagerAdapter) pager.getAdapter()).getItem(page);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        CircleItemAdapter adapter = (CircleItemAdapter) list.getAdapter();
        Robo.waitFor(() -> adapter.getContentCount() > 0);
        return adapter.getContentCount();
    }

    @Test
    public void showsItsTwoItemPagesAndOpensPosting() {
        Robo.signIn("13800138000", "abc123");
        // nothing in the app starts the circle: opened as its own screen
        CircleActivity screen = Robolectric.buildActivity(CircleActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.layout_tab);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("好友", tabs.getTabAt(1).getText().toString());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(CircleItemFragment.class, ((BaseViewPagerAdapter) pager.getAdapter()).getItem(0).getClass());
        // item 0 lists everything the server has (4 goods), item 1 its type 1 (2)
        assertEquals(4, rows(pager, 0));
        assertEquals(2, rows(pager, 1));

        screen.findViewById(R.id.tv_more).performClick();
        Robo.later(0);
        Robo.follow(screen, ReleaseActivity.class);
    }
}
