/*
 * Connects ModeActivity's fields to the views of its layout and sends their clicks back to the
 * activity. The constructor looks up each view by id and casts it into the matching activity
 * field. For the fifteen tappable text and image views it keeps a reference and installs a
 * debouncing listener that calls updateText with the tapped view; the save button's listener calls
 * btnSave instead. unbind undoes this in reverse: it clears the activity fields, detaches every
 * listener and drops the kept references. A binding can be cleared once only, and both
 * constructors are marked to run on the UI thread.
 */
package com.bl.locker2019.activity.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bl.locker2019.R;

public class ModeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its "already cleared" marker.
   */
  private ModeActivity target;

  /**
   * Each View field here holds a view that received a click listener, so unbind can detach it
   * later; views bound without a listener are stored only on the activity.
   */
  private View titleProductView;
  private View moneyView;
  private View jgView;
  private View qrCodeView;
  private View leftTopView;
  private View leftBottomView;
  private View modeTwoRightView;
  private View modeTwoNameView;
  private View modeTwoBottomView;
  private View threeAddressView;
  private View threeProductView;
  private View threeNameView;
  private View threeCardMoneyView;
  private View threeMoneyView;
  private View threeQrCodeView;
  private View saveView;

  @UiThread
  public ModeActivity_ViewBinding(ModeActivity target) {
    // Binds against the window's decor view, so the activity's content must already be inflated; a
    // required id that cannot be found makes the lookup throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModeActivity_ViewBinding(final ModeActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: it is found once, cast into the activity
    // field, remembered in a binding field, then given its listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; the description string is used only in
    // the exception message when the id is missing or the type does not match.
    target.layout_one = Utils.findRequiredViewAsType(source, R.id.line_view_1, "field 'layout_one'", LinearLayout.class);
    // Fetched untyped first because the same instance must serve as the activity field, the kept
    // reference and the listener host.
    view = Utils.findRequiredView(source, R.id.tv_title_product, "field 'tv_title_product' and method 'updateText'");
    target.tv_title_product = Utils.castView(view, R.id.tv_title_product, "field 'tv_title_product'", TextView.class);
    titleProductView = view;
    // Every tappable view shares updateText and passes the clicked view p0, so the activity tells
    // the fifteen views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tv_money' and method 'updateText'");
    target.tv_money = Utils.castView(view, R.id.tv_money, "field 'tv_money'", TextView.class);
    moneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jg, "field 'tv_jg' and method 'updateText'");
    target.tv_jg = Utils.castView(view, R.id.tv_jg, "field 'tv_jg'", TextView.class);
    jgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code' and method 'updateText'");
    target.iv_qr_code = Utils.castView(view, R.id.iv_qr_code, "field 'iv_qr_code'", ImageView.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    // The tips image gets no listener, so no binding field keeps it.
    target.iv_qr_code_tips = Utils.findRequiredViewAsType(source, R.id.iv_qr_code_tips, "field 'iv_qr_code_tips'", ImageView.class);
    // Second group of views: the container line_view_2 followed by its five tappable text views.
    target.layout_two = Utils.findRequiredViewAsType(source, R.id.line_view_2, "field 'layout_two'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_left_top, "field 'tv_left_top' and method 'updateText'");
    target.tv_left_top = Utils.castView(view, R.id.tv_left_top, "field 'tv_left_top'", TextView.class);
    leftTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_bottom, "field 'tv_left_bottom' and method 'updateText'");
    target.tv_left_bottom = Utils.castView(view, R.id.tv_left_bottom, "field 'tv_left_bottom'", TextView.class);
    leftBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_two_right, "field 'tv_mode_two_right' and method 'updateText'");
    target.tv_mode_two_right = Utils.castView(view, R.id.tv_mode_two_right, "field 'tv_mode_two_right'", TextView.class);
    modeTwoRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_two_name, "field 'tv_mode_two_name' and method 'updateText'");
    target.tv_mode_two_name = Utils.castView(view, R.id.tv_mode_two_name, "field 'tv_mode_two_name'", TextView.class);
    modeTwoNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode_two_bottom, "field 'tv_mode_two_bottom' and method 'updateText'");
    target.tv_mode_two_bottom = Utils.castView(view, R.id.tv_mode_two_bottom, "field 'tv_mode_two_bottom'", TextView.class);
    modeTwoBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    // Third group: the container line_view_3, its six tappable views and its tips image.
    target.layout_three = Utils.findRequiredViewAsType(source, R.id.line_view_3, "field 'layout_three'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.three_name, "field 'three_name' and method 'updateText'");
    target.three_name = Utils.castView(view, R.id.three_name, "field 'three_name'", TextView.class);
    threeNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_product, "field 'three_product' and method 'updateText'");
    target.three_product = Utils.castView(view, R.id.three_product, "field 'three_product'", TextView.class);
    threeProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_address, "field 'three_address' and method 'updateText'");
    target.three_address = Utils.castView(view, R.id.three_address, "field 'three_address'", TextView.class);
    threeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_money, "field 'tv_three_money' and method 'updateText'");
    target.tv_three_money = Utils.castView(view, R.id.tv_three_money, "field 'tv_three_money'", TextView.class);
    threeMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_card_money, "field 'tv_three_card_money' and method 'updateText'");
    target.tv_three_card_money = Utils.castView(view, R.id.tv_three_card_money, "field 'tv_three_card_money'", TextView.class);
    threeCardMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_three_qr_code, "field 'iv_three_qr_code' and method 'updateText'");
    target.iv_three_qr_code = Utils.castView(view, R.id.iv_three_qr_code, "field 'iv_three_qr_code'", ImageView.class);
    threeQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateText(p0);
      }
    });
    target.iv_three_qr_code_tips = Utils.findRequiredViewAsType(source, R.id.iv_three_qr_code_tips, "field 'iv_three_qr_code_tips'", ImageView.class);
    // RecyclerView is only looked up; any adapter or click handling is set up elsewhere.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The save button is not stored on the activity (the description names only the method), so
    // saveView is the only reference unbind can use to detach its listener; btnSave receives no
    // view argument.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'btnSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is copied and then nulled before any field is touched, so a second call throws
    // IllegalStateException instead of hitting the kept view fields that are already null.
    ModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the views; using any of them after
    // unbind fails with a NullPointerException.
    target.layout_one = null;
    target.tv_title_product = null;
    target.tv_money = null;
    target.tv_jg = null;
    target.iv_qr_code = null;
    target.iv_qr_code_tips = null;
    target.layout_two = null;
    target.tv_left_top = null;
    target.tv_left_bottom = null;
    target.tv_mode_two_right = null;
    target.tv_mode_two_name = null;
    target.tv_mode_two_bottom = null;
    target.layout_three = null;
    target.three_name = null;
    target.three_product = null;
    target.three_address = null;
    target.tv_three_money = null;
    target.tv_three_card_money = null;
    target.iv_three_qr_code = null;
    target.iv_three_qr_code_tips = null;
    target.recyclerView = null;

    // Each listener is removed before its reference is nulled, because the reference is needed to
    // reach the view; after this, clicks no longer reach the activity.
    titleProductView.setOnClickListener(null);
    titleProductView = null;
    moneyView.setOnClickListener(null);
    moneyView = null;
    jgView.setOnClickListener(null);
    jgView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    leftTopView.setOnClickListener(null);
    leftTopView = null;
    leftBottomView.setOnClickListener(null);
    leftBottomView = null;
    modeTwoRightView.setOnClickListener(null);
    modeTwoRightView = null;
    modeTwoNameView.setOnClickListener(null);
    modeTwoNameView = null;
    modeTwoBottomView.setOnClickListener(null);
    modeTwoBottomView = null;
    threeNameView.setOnClickListener(null);
    threeNameView = null;
    threeProductView.setOnClickListener(null);
    threeProductView = null;
    threeAddressView.setOnClickListener(null);
    threeAddressView = null;
    threeMoneyView.setOnClickListener(null);
    threeMoneyView = null;
    threeCardMoneyView.setOnClickListener(null);
    threeCardMoneyView = null;
    threeQrCodeView.setOnClickListener(null);
    threeQrCodeView = null;
    // The save button is cleared last, in the same pattern as the fifteen updateText views above.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
