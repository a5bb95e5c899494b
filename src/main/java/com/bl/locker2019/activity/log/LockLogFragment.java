/*
 * Shows the lock's unlock records fetched through LockLogPresenter, with pull-to-refresh. The lock
 * id is stored in the fragment arguments and read when the view is created; the first load and
 * every refresh both use it. When the presenter delivers a list, setData stops the refresh
 * spinner, reports the count to the hosting LogActivity, fills the adapter and toggles the
 * empty-state text. Tapping a record that has coordinates opens a web page showing where the lock
 * was opened.
 */
package com.bl.locker2019.activity.log;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.adapter.LockLogAdapter;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.bean.LockLogBean;
import com.bl.locker2019.utils.SpacesItemDecoration;
import com.fitsleep.sunshinelibrary.inter.OnItemClickListener;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.TimeUtils;
import com.valtalia.library.base.RxBaseFragment;
import com.valtalia.library.mvp.RequiresPresenter;
import com.valtalia.library.utils.ToastUtils;

import java.util.List;

/**
 * 开锁记录-云端
 */
@RequiresPresenter(LockLogPresenter.class)
public class LockLogFragment extends RxBaseFragment<LockLogPresenter> implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ry_view)
    RecyclerView ryView;

    private String lockId;

    private LockLogAdapter lockLogAdapter;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_no_log)
    TextView tvNoLog;

    public static Fragment NewInstance(String lockId) {
        LockLogFragment fragment = new LockLogFragment();
        // Keeping the id in the arguments lets it survive when the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finishCreateView(Bundle state) {

        initWidget();
    }


    private void initWidget() {
        // This must run before the first getLockLog call and before any refresh, because onRefresh
        // reuses the field.
        lockId = getArguments().getString("lockId");

        refreshLayout.setColorSchemeResources(R.color.black);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        ryView.setLayoutManager(linearLayoutManager);
        ryView.setHasFixedSize(true);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(getActivity(), 5)));
        lockLogAdapter = new LockLogAdapter();
        ryView.setAdapter(lockLogAdapter);

        // The result comes back asynchronously through setData.
        getPresenter().getLockLog(lockId);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_lock_log;
    }

    public void setData(final List<LockLogBean> lockLogBeanList) {

        // Stops the spinner whether the load came from a swipe or from the initial request. The
        // cast that follows requires the host to be LogActivity; any other host throws
        // ClassCastException.
        refreshLayout.setRefreshing(false);
        ((LogActivity)getActivity()).updateCount(lockLogBeanList.size());
        lockLogAdapter.updateData(lockLogBeanList);

        if (lockLogBeanList.size() <= 0) {
            tvNoLog.setVisibility(View.VISIBLE);
        } else {
            tvNoLog.setVisibility(View.GONE);
        }

        // The listener is replaced on every setData call, so it always indexes into the latest
        // list.
        lockLogAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object v, int position) {
                LockLogBean bean = lockLogBeanList.get(position);
                // A missing or zero coordinate counts as no location and shows only a toast. A
                // non-numeric value throws NumberFormatException.
                if(TextUtils.isEmpty(bean.getLat()) || Double.parseDouble(bean.getLat()) == 0 || Double.parseDouble(bean.getLon()) == 0){
                    ToastUtils.show(getString(R.string.unlock_no_location));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("name",String.format(getString(R.string.open_log),bean.getName()));
                // createAt is in milliseconds, so dividing by 1000 gives seconds (1234567 becomes
                // 1234). Status 1 becomes type "no", and any other status becomes "off".
                bundle.putString("url",String.format("http://lockmap.example/ditushow.html?lat=%s&lng=%s&type=%s&name=%s&time=%s",
                        bean.getLat(),bean.getLon(),bean.getStatus()==1?"no":"off",Uri.encode(bean.getName()),
                        Uri.encode(TimeUtils.convertTotime(Long.valueOf(bean.getCreateAt())/1000))));//13位时间戳转10尾
                IntentUtils.startActivity(getActivity(), BaseH5Activity.class, bundle);
            }
        });
    }

    /**
     * Runs on the swipe gesture and reloads with the id saved in initWidget.
     */
    @Override
    public void onRefresh() {

        getPresenter().getLockLog(lockId);
    }
}
