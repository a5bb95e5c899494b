/*
 * Loads the current user's unlock requests into AuthRequestActivity and sends an approve or reject
 * decision. After a decision succeeds it reloads the list, so the activity shows the server's new
 * state through setList.
 */
package com.bl.locker2019.activity.friend.authRequest;

import com.bl.locker2019.app.App;
import com.bl.locker2019.bean.AuthRequestBean;
import com.bl.locker2019.model.LockModel;
import com.bl.locker2019.utils.GsonUtil;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;

public class AuthRequestPresenter extends BasePresenter<AuthRequestActivity>{

	public void getRequestList(){
		// The user id comes from the App instance's signed-in user bean.
		LockModel.requestAuthList(App.getInstance().getUserBean().getId(),-1,0).subscribe(new BaseSubscriber(getView()) {
			@Override
			public void onSuccess(String result) {
			getView().setList(GsonUtil.getObjectList(result, AuthRequestBean.class));
			}
		});
	}

	public void handlerRequest(AuthRequestBean bean,boolean isAgree){
		// isAgree true sends 1, false sends 2.
		LockModel.authHandler(bean.getId(),isAgree?1:2).subscribe(new BaseSubscriber(getView(),true) {
			@Override
			public void onSuccess(String result) {
		// Only a successful decision triggers the reload; a failure leaves the list as it was.
		getRequestList();
			}
		});
	}
}
