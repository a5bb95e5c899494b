/*
 * A non-cancelable dialog that is as wide as the screen and asks the user to accept the user
 * agreement and privacy policy. Its body text is built from styled spans. Two clickable segments
 * open BaseH5Activity with a "name" title and a Chinese or English page URL picked by the language
 * value. The agree button dismisses the dialog and then calls the listener given to
 * setOnClickListener. The cancel button finishes the host activity, and the back key is consumed.
 */
package com.bl.locker2019.activity.welcome;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bl.locker2019.R;
import com.bl.locker2019.base.BaseH5Activity;
import com.bl.locker2019.utils.SpanUtils;
import com.fitsleep.sunshinelibrary.utils.IntentUtils;
import com.fitsleep.sunshinelibrary.utils.ScreenUtils;
import com.fitsleep.sunshinelibrary.utils.ToolsUtils;

public class ProtocolDialog extends DialogFragment {
    /**
     * Optional; when null, agreeing only dismisses. As a plain field it is not restored if the
     * framework recreates the fragment through the no-arg constructor.
     */
    private View.OnClickListener onClickListener;


    /**
     * Arguments are an empty Bundle; nothing is read from them in this class.
     */
    public static ProtocolDialog newInstance() {
        ProtocolDialog fragment = new ProtocolDialog();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The framework needs a public no-arg constructor to recreate the fragment.
     */
    public ProtocolDialog() {
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // dialog itself.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_protocol, container, false);

        TextView tv_title2 = root.findViewById(R.id.tv_title2);

        // In the SpanUtils chain, each append starts a new segment and the setters after it style
        // that segment; create applies the result to the TextView. Plain text is dark, the two
        // links are blue with a transparent background, and fixed Chinese sentences surround the
        // localized link strings.
        SpanUtils.with(tv_title2)
                .append("欢迎您使用" + getString(R.string.app_name) + "！\n请充分阅读").setForegroundColor(Color.parseColor("#2C2C2C"))
                .append(getString(R.string.user_agreement)).setBackgroundColor(Color.parseColor("#00000000")).setForegroundColor(Color.parseColor("#22A2F3"))
                .setClickSpan(Color.parseColor("#22A2F3"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Language 0 selects the Chinese agreement page, any other value the
                        // English one; the agreement name becomes the page title.
                        int language = ToolsUtils.getLanguage(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("name", getString(R.string.user_agreement));
                        bundle.putString("url", language == 0 ? "http://www.lockvendor.example/agreement_bida.html?language=zh" : "http://www.lockvendor.example/agreement_bida.html?language=en");
                        IntentUtils.startActivity(getActivity(), BaseH5Activity.class, bundle);
                    }
                })
                .append(getString(R.string.and)).setForegroundColor(Color.parseColor("#2C2C2C"))
                .append(getString(R.string.privacy_policy)).setForegroundColor(Color.parseColor("#22A2F3")).setBackgroundColor(Color.parseColor("#00000000"))
                .setClickSpan(Color.parseColor("#22A2F3"), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as the agreement link: language 0 gives the Chinese policy
                        // page, otherwise the English one.
                        int language = ToolsUtils.getLanguage(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("name", getString(R.string.privacy_policy));
                        bundle.putString("url",language == 0 ? "http://www.lockvendor.example/policy_bida.html?language=zh" : "http://www.lockvendor.example/policy_bida.html?language=en");
                        IntentUtils.startActivity(getActivity(), BaseH5Activity.class, bundle);
                    }
                })
                .append("，点击“同意并继续”按钮代表您已同意协议浏览及约定：为了您提供服务和保障账号安全，我们会申请系统权限收集设备信息；为了给您提供缓存服务，我们会申请系统存储权限。")
                .setForegroundColor(Color.parseColor("#2C2C2C"))
                .create()
        ;
        root.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed avoids an exception if the host state was
                // already saved; the callback runs after dismissal.
                dismissAllowingStateLoss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // Declining closes the host activity, so the app doesn't continue past this screen
                // without agreement.
                getActivity().finish();
            }
        });

        return root;
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only after the dialog has been created, which is why sizing and
        // cancel rules are applied here and not in onCreateView.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is set to the full screen width; height keeps whatever the window attributes
            // already had.
            layoutParams.width = ScreenUtils.getScreenWidth(getContext());
            window.setAttributes(layoutParams);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Removing the window background lets the dialog layout's own background be the only
            // one shown.
            getDialog().getWindow().setBackgroundDrawable(null);
            // setCancelable(false) already stops back from cancelling; this listener also consumes
            // the back key itself so nothing else reacts to it.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back is consumed so the dialog stays.
                        return true;
                    } else return false;

                }
            });
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing, such as committing after state was saved, is printed and
        // swallowed, so the dialog then simply doesn't appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
