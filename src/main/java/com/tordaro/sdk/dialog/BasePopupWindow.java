package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.sdk.utils.RUtils;

/**
 * Base of the SDK's pop-ups: initData inflates the layout named by getLayoutId(), hands it to
 * initView and makes it the content.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void initData() {
        View view = LayoutInflater.from(activity).inflate(RUtils.addRInfo(activity, "layout", getLayoutId()), null);
        initView(view);
        setContentView(view);
    }

    public abstract void initView(View view);

    /** The layout's resource name. */
    public abstract String getLayoutId();
}
