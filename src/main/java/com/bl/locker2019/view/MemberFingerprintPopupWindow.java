/*
 * Shows a full-screen dimmed popup for editing one member fingerprint record. The constructor
 * inflates the layout, builds a title from the record's type and sets the warning checkbox from
 * its alert flag. Button taps arrive in onClick, which passes the same record and the checkbox
 * state to a caller-supplied OnClickListener and then closes the window. The listener is optional
 * and can be set after construction, because it is read only at click time.
 */
package com.bl.locker2019.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseActivity;
import com.bl.locker2019.bean.MemberFingerprintBean;

public class MemberFingerprintPopupWindow extends PopupWindow implements View.OnClickListener {

    private BaseActivity context;
    private View contentView;

    TextView txt_title;
    CheckBox ckb_is_warning;
    TextView btn_save;
    Button btn_delete_fingerprint;

    /**
     * The record given to the constructor; it is shown in the popup and later handed back
     * unchanged to the listener callbacks.
     */
    private MemberFingerprintBean mMemberFingerprintBean;

    /**
     * May stay null; each callback site checks it first, so the buttons still close the popup when
     * no listener is set.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }

    /**
     * Callbacks the host supplies for the two actions that carry data; cancelling has no callback.
     */
    public abstract static class OnClickListener {
        public abstract void onSaveClick(MemberFingerprintBean memberFingerprintBean, boolean is_warning);

        public abstract void onDeleteFingerprintClick(MemberFingerprintBean memberFingerprintBean);

    }


    public MemberFingerprintPopupWindow(BaseActivity context, MemberFingerprintBean memberFingerprintBean) {
        this.context = context;
        this.mMemberFingerprintBean = memberFingerprintBean;
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.layout_member_fingerprint_set, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Black at alpha 0x80 (128 of 255) dims the screen behind the popup to about half.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0x00, 0x00, 0x00)));
        setFocusable(true);
        setOutsideTouchable(true);
        // With clipping off, the full-size window may extend past the normal screen bounds, so the
        // dim can also cover areas such as the status bar.
        setClippingEnabled(false);
        txt_title = contentView.findViewById(R.id.txt_title);
        ckb_is_warning = contentView.findViewById(R.id.ckb_is_warning);
        btn_save = contentView.findViewById(R.id.btn_save);
        btn_delete_fingerprint = contentView.findViewById(R.id.btn_delete_fingerprint);
        // Type packs hand and finger into one number, five fingers per hand: type 7 gives
        // handIndex 1 and fingerIndex 2, shown as right hand - middle finger. Any handIndex other
        // than 0 is shown as the right hand.
        int handIndex = this.mMemberFingerprintBean.getType() / 5;//左手是0，右手是1
        int fingerIndex = this.mMemberFingerprintBean.getType() % 5;//拇指0，食指1，中指2，无名指3，小指4
        StringBuffer sbFingerName = new StringBuffer();
        sbFingerName.append(handIndex == 0 ? this.context.getString(R.string.hand_left) : this.context.getString(R.string.hand_right));
        sbFingerName.append(" - ");
        // A fingerIndex outside 0..4, which a negative type would produce, adds nothing after the
        // dash.
        switch (fingerIndex) {
            case 0:
                sbFingerName.append(this.context.getString(R.string.thumb));
                break;
            case 1:
                sbFingerName.append(context.getString(R.string.forefinger));
                break;
            case 2:
                sbFingerName.append(context.getString(R.string.middle_finger));
                break;
            case 3:
                sbFingerName.append(context.getString(R.string.ring_finger));
                break;
            case 4:
                sbFingerName.append(context.getString(R.string.tail_finger));
                break;
        }
        txt_title.setText(sbFingerName);
        // The box is checked only when alert is exactly 1; any other value leaves it unchecked.
        ckb_is_warning.setChecked(this.mMemberFingerprintBean.getAlert() == 1);

        btn_save.setOnClickListener(this);
        btn_delete_fingerprint.setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // The root view fills the window, so a tap on the dimmed area rather than on a button
        // closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_save:{
                if (onClickListener!=null){
                    // Sends the checkbox's current state, not the bean's stored alert value;
                    // writing it back to the bean is up to the listener.
                    onClickListener.onSaveClick(mMemberFingerprintBean, ckb_is_warning.isChecked());
                }
                dismiss();
            }break;
            case R.id.btn_delete_fingerprint:{
                if (onClickListener!=null){
                    onClickListener.onDeleteFingerprintClick(mMemberFingerprintBean);
                }
                dismiss();
            }break;
            case R.id.btn_cancel:{
                dismiss();
            }break;
            default:
                break;
        }
    }

    /**
     * The anchor only supplies the window token; the popup is placed at the top-left corner with
     * no offset and fills the screen.
     */
    public void show(final View anchor) {
        showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
    }

}
