/*
 * Lists pending unlock requests, fetched again on every resume, and lets the user reject or
 * approve each one. The adapter's row buttons call onDeleteClick or onTongClick with the row
 * position. Both look the request up in list, which setList stores as the same list it hands to
 * the adapter, and pass it to handlerRequest with false or true. Approval waits for a confirm
 * dialog.
 */
package com.bl.locker2019.activity.friend.authRequest;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.AuthRequestBean;
import com.bl.locker2019.utils.DividerItemDecoration;
import com.bl.locker2019.utils.OnItemListener;
import com.bl.locker2019.view.CustomAlert;
import com.valtalia.library.mvp.RequiresPresenter;

import java.util.List;

@RequiresPresenter(AuthRequestPresenter.class)
public class AuthRequestActivity extends BaseActivity<AuthRequestPresenter> implements OnItemListener {

	@BindView(R.id.ry_view)
	RecyclerView recyclerView;
	@BindView(R.id.tv_no_requst)
	TextView tvNoRequst;

	private AuthRequestAdapter myAdapter;

	/**
	 * Null until the first setList, then the latest loaded requests in the adapter's order.
	 */
	private List<AuthRequestBean> list;

	@Override
	public int getLayoutId() {
		return R.layout.activity_auth_requst;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so requests handled elsewhere disappear and new ones appear.
		getPresenter().getRequestList();
	}

	private void initWidget() {
		setToolBarInfo(getString(R.string.unlock_request),true);
		myAdapter=new AuthRequestAdapter();
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(myAdapter);
		recyclerView.setHasFixedSize(false);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL_LIST));
		// The adapter calls this listener directly from row clicks, so it must be set before any
		// row is bound.
		myAdapter.setListener(this);
	}

	@Override
	public void onItemClick(View view, int position) {


	}

	@Override
	public void onDeleteClick(int position) {
		// Rejects without confirmation. position is the adapter position, which lines up with list
		// because setList hands the same list to the adapter.
		getPresenter().handlerRequest(list.get(position),false);
	}

	@Override
	public void onTongClick(final int position) {
		CustomAlert.showCancelDialog(this, getRsString(R.string.auth_request_confirm), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getPresenter().handlerRequest(list.get(position),true);
			}
		});
	}

	public void setList(List<AuthRequestBean> list){
		this.list=list;
		myAdapter.updateData(list);
		// Shows the "no request" text only when the loaded list is empty.
		if (list.size()==0){
			tvNoRequst.setVisibility(View.VISIBLE);
		}else {
			tvNoRequst.setVisibility(View.GONE);
		}
	}

}
