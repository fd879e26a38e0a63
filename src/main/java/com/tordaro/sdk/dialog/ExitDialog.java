/*
 * Asks the player to confirm leaving. Both buttons send an interval report and then dismiss.
 */
package com.tordaro.sdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.utils.RUtils;

/**
 * 退出对话框
 */
public class ExitDialog extends BaseDialogFragment {
    private Button mBtnExitSure;
    private Button mBtnExitCancel;

    @Override
    public void initView(View view) {
        //确定退出
        mBtnExitSure = (Button)view.findViewById(RUtils.addRInfo("id", "tordaro_exit_sure"));
        mBtnExitSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming runs only when the host activity still exists and is not already
                // finishing. It destroys the float view and then finishes the activity. dismiss
                // runs in either case.
                if (getActivity()!=null&&!getActivity().isFinishing()){
					 //log
					 LogReportUtils.getDefault().onReportInterval("660");
                    FloatView.getInstance().onDestroyFloatView();
                    getActivity().finish();
                }
                dismiss();
            }
        });
        //取消退出
        mBtnExitCancel = (Button)view.findViewById(RUtils.addRInfo("id", "tordaro_exit_cencal"));
        mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //log
				 LogReportUtils.getDefault().onReportInterval("650");
                dismiss();
            }
        });
        TextView tvTitle = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tvTitle.setText("温馨提示");
    }

    @Override
    public String getLayoutId() {
        return  "tordaro_exit_fragment";
    }
}
