/*
 * Shows a four-page swipeable intro and leaves it for the login screen from the last page. One of
 * two parallel layout sets is chosen by the app language value, and every page is inflated up
 * front into viewList. GuideAdapter then hands out those same View objects by position. Selecting
 * the last page wires its button, which stores "isFrist" as true and starts LoginActivity,
 * finishing this activity.
 */
package com.bl.locker2019.activity.welcome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.activity.login.LoginActivity;
import com.bl.locker2019.base.BaseActivity;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;
import com.fitsleep.sunshinelibrary.utils.UtilSharedPreference;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private long currentTimeMillis;
    /**
     * Both layout arrays hold four entries in the same page order; the hard-coded last-page index
     * in onPageSelected depends on that count.
     */
    private int[] layouts = new int[]{
            R.layout.item_welcome_a, R.layout.item_welcome_b, R.layout.item_welcome_c,
            R.layout.item_welcome_d};
    private int[] layouts_en = new int[]{R.layout.item_welcome_a_en, R.layout.item_welcome_b_en, R.layout.item_welcome_c_en, R.layout.item_welcome_d_en};
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rdg_progress)
    RadioGroup rdg_progress;
    /**
     * Holds every inflated page for the activity's lifetime; the adapter shares this list rather
     * than copying it.
     */
    private List<View> viewList = new ArrayList<>();

    @Override
    public void initViews(Bundle savedInstanceState) {
        initViewPager();
    }

    private void initViewPager() {
        int language = ToolsUtils.getLanguage(getApplicationContext());
        // A language value of 0 selects the first layout set; any other value selects the _en set.
        if (language == 0) {
            for (int i = 0; i < layouts.length; i++) {
                // Inflating with a null parent leaves the page detached until the adapter adds it
                // to the ViewPager.
                View page = LayoutInflater.from(this).inflate(layouts[i], null);
                viewList.add(page);
            }
        } else {
            for (int i = 0; i < layouts_en.length; i++) {
                View page = LayoutInflater.from(this).inflate(layouts_en[i], null);
                viewList.add(page);
            }
        }

        viewPager.setAdapter(new GuideAdapter(viewList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The last page holds the button that leaves the guide
                if (position == 3) {
                    // findViewById searches the whole activity, so it only resolves once page 3 is
                    // attached, which has happened by the time it is selected; each selection sets
                    // the listener again, replacing the previous one.
                    findViewById(R.id.btn_ty).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UtilSharedPreference.saveBoolean(getApplicationContext(), "isFrist", true);
                            IntentUtils.startActivityAndFinish(GuideActivity.this, LoginActivity.class);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Serves the pre-inflated pages instead of creating views, so getCount is simply the list
     * size.
     */
    class GuideAdapter extends PagerAdapter {
        private List<View> pages;

        public GuideAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            // A page removed by destroyItem has no parent, so the same object can be added back
            // when it returns into range.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }

}
