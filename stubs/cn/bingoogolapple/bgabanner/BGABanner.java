package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for BGABanner (cn.bingoogolapple, not served here): a pager of ImageViews, one per
 * model, each filled by the Adapter, with the current page's tip shown along the bottom. It takes
 * no custom layout attributes.
 */
public class BGABanner extends FrameLayout {
    private final ViewPager pager;
    private final TextView tip;
    private Adapter adapter;
    private List<String> tips;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        tip = new TextView(context);
        tip.setPadding(16, 8, 16, 8);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setData(final List<?> models, List<String> tips) {
        this.tips = tips;
        // Pages are plain ImageViews in a ViewPager, with no auto-play and no indicator points.
        // BGABanner, by contrast, can cycle pages by itself and shows point indicators.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView item = new ImageView(getContext());
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (adapter != null) adapter.fillBannerItem(BGABanner.this, item, models.get(position), position);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        showTip(0);
    }

    private void showTip(int position) {
        tip.setText(tips != null && position < tips.size() ? tips.get(position) : null);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }
}
