/*
 * Shows the contact options and switches each on or off from server data. initView wires the click
 * handlers, then initData posts a "kf" request. On success, initGetGameCss stores the KfResult in
 * gameCssBean and fades out any entry whose value is empty or "0". onClick dispatches on the
 * tapped view and reads the same gameCssBean to start a dial intent, a view intent, the web
 * activity or the group link. gameCssBean is null until the request succeeds, so each action
 * except close checks it first and shows a toast when it is missing.
 */
package com.tordaro.sdk.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.demo.eventbus.RedDotEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.animation.AbsAnimatorListener;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.KfResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import com.tordaro.sdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 联系客服Dialog
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment  implements View.OnClickListener{
    /**
     * Set only in initGetGameCss. It stays null when the request fails or has not returned yet.
     */
    private KfResult gameCssBean;
    private TextView tordaro_tv_call_phone;
    private TextView tordaro_tv_add_qq;
    private TextView tordaro_tvcontact_online;
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_add_qq_group;
    private RelativeLayout tordaro_rl_contact_online;//在线客服
    /**
     * Its visibility comes from the "isRedPoint" argument in initGetGameCss. Opening the online
     * entry clears it.
     */
    private ImageView tordaro_iv_contact_online_reddot;//在线客服小红点
    @Override
    public void initView(View view) {
        // Every id is resolved by name through RUtils.addRInfo. A name missing from the layout
        // would leave findViewById returning null.
        TextView tvTitle = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tvTitle.setText("联系客服");
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_tv_call_phone = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_call_phone"));
        tordaro_tv_call_phone.setOnClickListener(this);
        tordaro_tv_add_qq = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_add_qq"));
        tordaro_tv_add_qq.setOnClickListener(this);
        tordaro_rl_contact_online = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_rl_contact_online"));
        tordaro_rl_contact_online.setOnClickListener(this);
        tordaro_iv_contact_online_reddot = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_contact_online_reddot"));
        tordaro_tv_add_qq_group = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_add_qq_group"));
        tordaro_tv_add_qq_group.setOnClickListener(this);
        onInflateFinishReport(view,"540");
        // Runs last because the response callback touches the views found above.
        initData();
    }
    /**
     * 请求客服数据，根据返回结果显示或者屏蔽各项
     * */
    private void initData() {
        // Shows a progress dialog with the given message. Both callbacks below cancel it, so it
        // never outlives the request.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("kf")
                .isShowprogressDia(mContext,true, "正在请求数据")
                .build().execute(new CallBackAdapter<KfResult>(KfResult.class) {
            @Override
            protected void onErrorAfterToast(int errCode, String errMsg, String retData) {
                // Nothing else happens on error. gameCssBean stays null, every entry keeps its
                // layout visibility, and each tap ends in the "数据异常" toast.
                LoadingDialog.cancelDialogForLoading();
            }
            @Override
            protected void onNext(KfResult result) {
                LoadingDialog.cancelDialogForLoading();
                initGetGameCss(result);
                // Runs after the visibility pass, whether or not this entry is being faded out.
                tordaro_tv_add_qq.setText("添加客服QQ");
            }
        });
    }
    /**
     * Applies one rule to four entries: an empty or "0" value disables the entry at once, so it
     * cannot be tapped during the 300 ms fade. The entry turns GONE when the fade ends. For
     * example, getKft() returning "0" disables the call entry, fades its alpha from 1 to 0 over
     * 300 ms, then hides it. Any other value makes the entry VISIBLE.
     */
    private void initGetGameCss(KfResult result) {
        gameCssBean = result;
        if (TextUtils.isEmpty(result.getInfo().getPyq_url()) || result.getInfo().getPyq_url().equals("0")) {
            tordaro_tv_add_qq_group.setEnabled(false);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_tv_add_qq_group, "alpha", 1.0F, 0.0F).setDuration(300L);
            animator.addListener(new AbsAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_tv_add_qq_group.setVisibility(View.GONE);
                    // The listener detaches itself after its first run, so restarting the animator
                    // would not hide the view again.
                    animator.removeListener(this);
                }
            });
            animator.start();
        }else {
            tordaro_tv_add_qq_group.setVisibility(View.VISIBLE);
        }

        // Visibility here depends on getKfq, but the click handler opens getKfq_url.
        if (TextUtils.isEmpty(result.getInfo().getKfq()) || result.getInfo().getKfq().equals("0")) {
            tordaro_tv_add_qq.setEnabled(false);
            ObjectAnimator.ofFloat(tordaro_tv_add_qq, "alpha", 1.0F, 0.0F).setDuration(300L).start();
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_tv_add_qq, "alpha", 1.0F, 0.0F).setDuration(300L);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_tv_add_qq.setVisibility(View.GONE);
                    animator.removeListener(this);
                }
            });
            animator.start();
        }else {
            tordaro_tv_add_qq.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(result.getInfo().getKft()) || result.getInfo().getKft().equals("0")) {
            tordaro_tv_call_phone.setEnabled(false);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_tv_call_phone, "alpha", 1.0F, 0.0F).setDuration(300L);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_tv_call_phone.setVisibility(View.GONE);
                    animator.removeListener(this);
                }
            });
            animator.start();
        }else {
            tordaro_tv_call_phone.setVisibility(View.VISIBLE);
        }
        // The online entry also handles the red dot. A missing "isRedPoint" key reads as false,
        // and null arguments leave the dot as the layout set it.
        if (TextUtils.isEmpty(result.getInfo().getContactURL()) || result.getInfo().getContactURL().equals("0")) {
            tordaro_rl_contact_online.setEnabled(false);
            final ObjectAnimator animator = ObjectAnimator.ofFloat(tordaro_rl_contact_online, "alpha", 1.0F, 0.0F).setDuration(300L);
            animator.addListener(new AbsAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tordaro_rl_contact_online.setVisibility(View.GONE);
                    animator.removeListener(this);
                }
            });
            animator.start();

            Bundle arguments = getArguments();
            if (arguments!=null){
                boolean isRedPoint = arguments.getBoolean("isRedPoint");
                // When the entry is hidden, the dot is hidden only if the flag is false. Otherwise
                // it disappears with its parent.
                if (!isRedPoint){
                    tordaro_iv_contact_online_reddot.setVisibility(View.GONE);
                }
            }


        }else {
            tordaro_rl_contact_online.setVisibility(View.VISIBLE);

            Bundle arguments = getArguments();
            if (arguments!=null){
                boolean isRedPoint = arguments.getBoolean("isRedPoint");
                // When the entry is shown, the dot is made visible only if the flag is true. A
                // false flag leaves its layout state.
                if (isRedPoint){
                    tordaro_iv_contact_online_reddot.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The tapped view is matched by identity against the stored fields. Each reports its own
        // interval string before acting.
        if (v == tordaro_tv_call_phone) {
			
			// stat
			LogReportUtils.getDefault().onReportInterval("550");

            try{
                // Dialing needs a non-empty getKft. Its value becomes the "tel:" URI.
                if (gameCssBean != null && gameCssBean.getInfo() != null && !TextUtils.isEmpty(gameCssBean.getInfo().getKft())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + gameCssBean.getInfo().getKft()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The "560" report is sent only when at least one activity resolves the dial
                    // intent.
                    List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    boolean isIntentSafe = activities != null && activities.size() > 0;
                    if (isIntentSafe) {
						LogReportUtils.getDefault().onReportInterval("560");
                    }
                }else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.e("Intent.ACTION_DIAL:  "+e.getMessage().toString());
				ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
                // 没有电话功能
            }
        }else if (v == tordaro_tv_add_qq) {
            // log
			LogReportUtils.getDefault().onReportInterval("570");
			
            try{
                // The view intent is built straight from getKfq_url. A failure to start it falls
                // to the catch and its toast.
                if (gameCssBean != null && gameCssBean.getInfo() != null && !TextUtils.isEmpty(gameCssBean.getInfo().getKfq_url())) {
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(gameCssBean.getInfo().getKfq_url()));
                    startActivity(intent);

                    // "580" is reported only when the view intent resolves to at least one
                    // activity.
                    List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                    boolean isIntentSafe = activities != null && activities.size() > 0;
                    if (isIntentSafe) {
						// log
						LogReportUtils.getDefault().onReportInterval("580");
                    }
                }else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
                // 没有安装手Q或者安装版本不支持
            }
        }else if (v == tordaro_rl_contact_online) {
            LogReportUtils.getDefault().onReportInterval("610");
            // This branch has no try/catch because it starts an in-app activity with the URL and
            // the "620" action as extras.
            if (gameCssBean != null && gameCssBean.getInfo() != null && !TextUtils.isEmpty(gameCssBean.getInfo().getContactURL())) {
                tordaro_iv_contact_online_reddot.setVisibility(View.GONE);
                // Hides the local dot and posts RedDotEvent(false), so EventBus subscribers
                // elsewhere can clear their own marker.
                EventBus.getDefault().post(new RedDotEvent(false));
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                        .putExtra("url", gameCssBean.getInfo().getContactURL())
                        .putExtra("action", "620"));
            }else {
                ToastUtils.toastShow(mContext, "数据异常");
            }
        }else if (v == tordaro_tv_add_qq_group) {
            // log
			LogReportUtils.getDefault().onReportInterval("590");
			
            initQqGroup();

        }else if (v == tordaro_iv_close_dia) {
            dismiss();
        }

    }
    /**
     * 拉起手Q加群
     */
    private void initQqGroup() {
        // Only the bean and its info are checked here. The group link itself is not. The intent
        // carries data only, with no action set.
        if (gameCssBean != null && gameCssBean.getInfo() != null) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(gameCssBean.getInfo().getPyq_url()));
            try{
                startActivity(intent);
            }catch (Exception e){
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
                // 没有安装手Q或者安装版本不支持
            }
            // Returns so the "数据异常" toast shows only when the data is missing.
            return;
        }
        ToastUtils.toastShow(mContext, "数据异常");
    }

    @Override
    public  String getLayoutId() {
        return "tordaro_dialog_contact_customer";
    }
  
}
