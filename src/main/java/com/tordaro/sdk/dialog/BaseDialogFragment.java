package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.SPUtils;

/**
 * Base of the SDK's dialogs: a title-less DialogFragment whose content is the layout named by
 * getLayoutId(), handed to initView once inflated.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /** The host activity, set when the dialog is attached (before onCreate and initView). */
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /** A dialog theme with a minimum width, so a window that wraps its content is not squeezed to its narrowest text. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    /** The layout's resource name. */
    public abstract String getLayoutId();

    public abstract void initView(View view);

    /**
     * Logs the account out. On success the host is told through onResult (HbSdk.LOGOUT), then the
     * listener runs if one is set, then the stored "isautologin" flag is set to false before the
     * dialog closes.
     */
    protected void logOut(final LogOutListern logOutListern) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("unlogin")
                .isShowprogressDia(mContext,true,"正在注销")
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn lr) {
                        HbSdk.getInstance().onResult(HbSdk.LOGOUT,"logout success");
                        if(logOutListern!=null){
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext,"isautologin",false);
                        dismiss();
                    }
                });
    }

    /** Reports code once, when view is first laid out (shown). */
    protected void onInflateFinishReport(final View view, final String code) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogReportUtils.getDefault().onReportInterval(code);
            }
        });
    }
}
