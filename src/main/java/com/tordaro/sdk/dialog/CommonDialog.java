/*
 * A reusable two-button message dialog, configured through chained setters that each return this.
 * The setters only store values; initView later copies the title, content, button labels and
 * listeners into the views. When no listener is given, a button falls back to dismissing the
 * dialog, and one-button mode hides the right button. onStart sizes the window from the display
 * metrics, and show skips a repeat while this instance is visible and a fragment with the same tag
 * exists.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tordaro.sdk.utils.RUtils;

/**  功能描述：公共提示对话框 */
public class CommonDialog extends BaseCustomDialogFragment {
    private TextView tordaro_tv_dialog_title;
    private TextView tordaro_tv_dialog_content;
    private TextView tordaro_tv_dialog_lift;
    private TextView tordaro_tv_dialog_right;
    private String title;//标题
    private String content;//内容
    /**
     * Default labels read Cancel and OK until setLiftText or setRightText replaces them.
     */
    private String liftBtnStr = "取消";//左侧按钮文字
    private String rightBtnStr = "确定";//右侧按钮文字
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * When true, only the left button remains; the right button's label and listener are still
     * applied before it is hidden.
     */
    private boolean isShowOneBtn = false;//是否显示一个按钮,默认显示两个按钮
    private View.OnClickListener tordaro_Click_titleListern;

    /**
     * Returns a fresh instance on every call, so each dialog keeps its own settings.
     */
    public static CommonDialog getInstance() {
        return new CommonDialog();
    }

    /**
     * Wraps setCancelable so it can be chained with the other setters.
     */
    public CommonDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setShowOneBtn(boolean showOneBtn) {
        isShowOneBtn = showOneBtn;
        return this;
    }

    /**
     * None of these setters touches a view, so calls made after initView has run do not change
     * what is on screen.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public CommonDialog setLiftText(String liftText) {
        liftBtnStr = liftText;
        return this;
    }

    public CommonDialog setRightText(String rightText) {
        rightBtnStr = rightText;
        return this;
    }

    public CommonDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public CommonDialog setClickTitleListern(View.OnClickListener tordaro_Click_titleListern) {
        this.tordaro_Click_titleListern = tordaro_Click_titleListern;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
                // Landscape is assumed when width exceeds height, and both sizes then derive from
                // the height, for example 1920x1080 gives 702 by 486 pixels. A square screen takes
                // the portrait branch.
                if (outMetrics.widthPixels > outMetrics.heightPixels) {//判断是否横屏
                    getDialog().getWindow().setLayout((int) (outMetrics.heightPixels * 0.65), (int) (outMetrics.heightPixels * 0.45));
                } else {
                    // Portrait sizes derive from the width, for example 1080x1920 gives 864 by 648
                    // pixels. The int casts drop any fraction.
                    getDialog().getWindow().setLayout((int) (outMetrics.widthPixels * 0.8), (int) (outMetrics.widthPixels * 0.6));
                }
        }
    }

    @Override
    public void initView(View rootView) {
        tordaro_tv_dialog_title = (TextView) rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_title"));
        // With no title set, the layout's own title text stays.
        if (title != null && !TextUtils.isEmpty(title)) {
            tordaro_tv_dialog_title.setText(title);
        }
        if (tordaro_Click_titleListern != null) {
            tordaro_tv_dialog_title.setOnClickListener(tordaro_Click_titleListern);
        }
        tordaro_tv_dialog_content = (TextView) rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_content"));
        // Content is set even when null, replacing whatever text the layout held.
        tordaro_tv_dialog_content.setText(content);
        tordaro_tv_dialog_lift = (TextView) rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_lift"));
        tordaro_tv_dialog_lift.setText(liftBtnStr);
        // A caller-supplied listener replaces the default dismissal, so the dialog stays open
        // unless that listener closes it.
        if (liftClickListener != null) {
            tordaro_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            tordaro_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left default uses dismissAllowingStateLoss, which does not throw after
                    // the host's state has been saved; the right default below uses plain dismiss.
                    dismissAllowingStateLoss();
                }
            });
        }

        tordaro_tv_dialog_right = (TextView) rootView.findViewById(RUtils.addRInfo(getActivity(), "id", "tordaro_tv_dialog_right"));
        tordaro_tv_dialog_right.setText(rightBtnStr);
        if (rightClickListener != null) {
            tordaro_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            tordaro_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Only the right button is hidden, after its text and listener were already set.
        if (isShowOneBtn) {//是否显示一个按钮
            tordaro_tv_dialog_right.setVisibility(View.GONE);
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the call only when this instance is visible and a fragment with the tag already
        // exists. If either condition is false, super.show runs, so an instance that is not
        // visible is shown even under a tag already in use.
        if (!this.isVisible() || manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_commom";
    }

}
