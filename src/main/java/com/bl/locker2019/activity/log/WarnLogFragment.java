/*
 * Fragment that lists warning log entries for one lock. NewInstance stores the lock id in the
 * arguments bundle. finishCreateView builds the RecyclerView with a vertical divider and a
 * WarnLogAdapter, then asks the WarnLogPresenter attached through @RequiresPresenter to load the
 * log for that id. setData takes a loaded list, replaces the adapter contents and toggles the
 * empty-state label.
 */
package com.bl.locker2019.activity.log;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.adapter.WarnLogAdapter;
import com.bl.locker2019.bean.WarnLogBean;
import com.bl.locker2019.utils.DividerItemDecoration;
import com.valtalia.library.base.RxBaseFragment;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

@RequiresPresenter(WarnLogPresenter.class)
public class WarnLogFragment extends RxBaseFragment<WarnLogPresenter> {


    private WarnLogAdapter warnLogAdapter;
    private String lockId;

    /**
     * The lock id goes into the arguments bundle instead of a field. Arguments survive fragment
     * recreation, so initWidget can still read the id after a restore.
     */
    public static Fragment NewInstance(String lockId) {
        WarnLogFragment fragment = new WarnLogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("lockId", lockId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_log)
    TextView tvNoLog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_warn_log;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        initWidget();
    }

    private void initWidget() {
        // A fragment built without NewInstance has no arguments, so getArguments() returns null
        // and this line throws.
        lockId = getArguments().getString("lockId");
        LinearLayoutManager mLayout = new LinearLayoutManager(getActivity());
        ryView.setLayoutManager(mLayout);
        ryView.setHasFixedSize(true);
        ryView.setItemAnimator(new DefaultItemAnimator());
        ryView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        warnLogAdapter = new WarnLogAdapter();
        ryView.setAdapter(warnLogAdapter);

        // The load is requested only after the adapter is attached, so a result passed to setData
        // always has an adapter to fill.
        getPresenter().getWarnLog(lockId);
    }

    /**
     * This must not run before initWidget, because warnLogAdapter is still null until then. A
     * non-empty list hides the label and an empty list shows it.
     */
    public void setData(List<WarnLogBean> list) {
        warnLogAdapter.updateData(list);
        if (list.size() > 0) {
            tvNoLog.setVisibility(View.GONE);
        } else {
            tvNoLog.setVisibility(View.VISIBLE);
        }
    }
}
