/*
 * Shows a list of records passed in through the launching intent. The "data" extra holds a JSON
 * list that is parsed into TobaccoBean objects, reversed, and handed to a TobaccoLogAdapter in a
 * vertical RecyclerView. The "count" extra only feeds the toolbar title, and an empty-state label
 * appears when the parsed list has no entries. The three view fields are assigned by
 * TobaccoLogActivity_ViewBinding.
 */
package com.bl.locker2019.activity.log;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.adapter.TobaccoLogAdapter;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.TobaccoBean;
import com.bl.locker2019.utils.GsonUtil;
import com.bl.locker2019.utils.SpacesItemDecoration;
import com.fitsleep.sunshinelibrary.utils.ConvertUtils;

import java.util.Collections;
import java.util.List;

public class TobaccoLogActivity extends BaseActivity {

    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.ry_view)
    RecyclerView ryView;
    @BindView(R.id.tv_no_log)
    TextView tvNoLog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tobacco_log;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String listString = getIntent().getStringExtra("data");
        // The count defaults to 0 when the extra is absent, and it is never checked against the
        // list size. For example, a count of 3 gives a title of the record string followed by
        // "(3)".
        int count = getIntent().getIntExtra("count",0);

        setToolBarInfo(getRsString(R.string.record)+"("+count+")", true);
        List<TobaccoBean> tobaccoBeanList = GsonUtil.getObjectList(listString,TobaccoBean.class);
        // The list is reversed in place, so the last element of the JSON array is shown at the
        // top.
        Collections.reverse(tobaccoBeanList);

        LinearLayoutManager mLayout = new LinearLayoutManager(this);
        ryView.setLayoutManager(mLayout);
        ryView.setHasFixedSize(true);
        ryView.setItemAnimator(new DefaultItemAnimator());
        // The 5 dp gap is converted to pixels for the current screen density before it is given to
        // the decoration.
        ryView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(this, 5.0f)));
        TobaccoLogAdapter logAdapter = new TobaccoLogAdapter();
        ryView.setAdapter(logAdapter);
        logAdapter.updateData(tobaccoBeanList);
        // The "no log" label stays hidden only when at least one parsed record exists.
        if (tobaccoBeanList.size()>0) {
            tvNoLog.setVisibility(View.GONE);
        } else {
            tvNoLog.setVisibility(View.VISIBLE);
        }
    }

}
