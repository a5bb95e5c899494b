/*
 * Connects QrActivity's two view fields to their layout views and later clears them. The
 * one-argument constructor searches under the activity window's decor view, so the content view
 * must already be set. unbind drops the target and the fields, and a second call throws
 * IllegalStateException.
 */
package com.bl.locker2019.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

/**
 *Summary ViewBinding 实现了内部接口Unbinder来解绑activity和布局文件
 */

public class QrActivity_ViewBinding implements Unbinder {
  //解绑对象
  private QrActivity target;

  @UiThread
  public QrActivity_ViewBinding(QrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrActivity_ViewBinding(QrActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails right here rather than at first use.
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivQrZxing = Utils.findRequiredViewAsType(source, R.id.iv_qr_zxing, "field 'ivQrZxing'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.ivQrZxing = null;
  }
}
