/*
 * Records a new lock password on the server for the current user through LockModel. On success it
 * calls IntentUtils.finish on the activity and shows a success toast; on failure it shows a
 * failure toast. In both cases it dismisses the activity's loadDialog.
 */
package com.bl.locker2019.activity.lock.password.add;

import com.bl.locker2019.R;
import com.bl.locker2019.app.App;
import com.bl.locker2019.model.LockModel;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.valtalia.library.http.BaseSubscriber;
import com.valtalia.library.mvp.BasePresenter;
import com.valtalia.library.utils.ToastUtils;

public class AddPasswordPresenter extends BasePresenter<AddPasswordActivity>{

    /**
     * Called from AddPasswordActivity.wlsSetKeyPassword once the device has accepted the password;
     * the password argument is either the typed text or the value the device returned.
     */
    public void addPassword(String lockId, String password, String name) {
        LockModel.addPassword(App.getInstance().getUserBean().getId(),
                lockId,password,name,0)
                .subscribe(new BaseSubscriber(getView(), true) {
                    @Override
                    public void onSuccess(String data) {
                        IntentUtils.finish(getView());
                        ToastUtils.show(getView().getString(R.string.add_password_success));
                        // The dialog is nulled after dismissal so any later null check treats it
                        // as gone.
                        if (getView().loadDialog != null) {
                            getView().loadDialog.dismiss();
                            getView().loadDialog = null;
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // The base failure handling runs first, then the failure toast is added
                        // and the dialog is closed.
                        super.onFail(errorMsg);
                        ToastUtils.show(getView().getString(R.string.add_password_fail));
                        if (getView().loadDialog != null) {
                            getView().loadDialog.dismiss();
                            getView().loadDialog = null;
                        }
                    }
                });
    }

}
