/*
 * A two-tab gift dialog. A radio group switches between a gift list fragment and a case-number
 * fragment. Both fragments sit in one FrameLayout and are toggled with hide and show, so each
 * keeps its view and list state while the other tab is visible. onCreate builds or recovers the
 * two child fragments through initFragment, and onCheckedChanged later shows one and hides the
 * other through the same fields. A close icon dismisses the dialog.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.utils.RUtils;

public class GiftBagDialog extends BaseDialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioButton tordaro_rb_select_gift;
    private RadioButton tordaro_rb_select_case_number;
    private RadioGroup tordaro_rg_select_gift;
    private ImageView tordaro_iv_close_dia;
    private FrameLayout tordaro_fl_gift_content;
    private TextView tordaro_tv_top_title;
    /**
     * Both fragment fields are set by initFragment in onCreate, and onCheckedChanged uses them, so
     * a tab switch relies on that having run first.
     */
    private GiftBagFragment giftBagFragment;
    private NumberCaseFrgment numberCaseFrgment;


    @Override
    public void initView(View view) {

        tordaro_rg_select_gift = (RadioGroup) view.findViewById(RUtils.addRInfo("id", "tordaro_rg_select_gift"));
        // The listener is attached before setChecked below, so checking the gift button runs
        // onCheckedChanged and shows the gift tab, provided the button was not already checked.
        tordaro_rg_select_gift.setOnCheckedChangeListener(this);

        tordaro_rb_select_gift = (RadioButton) view.findViewById(RUtils.addRInfo("id", "tordaro_rb_select_gift"));
        tordaro_rb_select_case_number = (RadioButton) view.findViewById(RUtils.addRInfo("id", "tordaro_rb_select_case_number"));

        tordaro_rb_select_gift.setChecked(true);

        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_fl_gift_content = (FrameLayout) view.findViewById(RUtils.addRInfo("id", "tordaro_fl_gift_content"));

        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("礼包");

        if (!ConnectSDK.isOfficial()) {
            simulatedReport();
        }
        super.onInflateFinishReport(view, "410");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction transaction = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            transaction = getChildFragmentManager().beginTransaction();
        }
        // After recreation the child FragmentManager restores both fragments itself, so they are
        // looked up by the tags used in add. Creating new ones here would stack a second pair in
        // the same container.
        if (savedInstanceState != null) {
            //不为null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                giftBagFragment = (GiftBagFragment) getChildFragmentManager().findFragmentByTag("giftBagFragment");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                numberCaseFrgment = (NumberCaseFrgment) getChildFragmentManager().findFragmentByTag("numberCaseFrgment");
            }

        } else {
            //等于null，new出来。
            giftBagFragment = new GiftBagFragment();

            numberCaseFrgment = new NumberCaseFrgment();

            transaction.add(RUtils.addRInfo("id", "tordaro_fl_gift_content"), giftBagFragment, "giftBagFragment");
            transaction.add(RUtils.addRInfo("id", "tordaro_fl_gift_content"), numberCaseFrgment, "numberCaseFrgment");
        }
        //回显
        transaction.hide(numberCaseFrgment);
        // Together with the hide above, every creation, fresh or restored, starts on the gift tab,
        // which matches the gift radio button that initView checks.
        transaction.show(giftBagFragment);
        transaction.commit();
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_gift_bag";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        FragmentTransaction transaction = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            transaction = getChildFragmentManager().beginTransaction();
        }
        // Each branch shows one fragment and hides the other in a single transaction.
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws if
        // the check changes after the host has saved its state.
        if (checkedId == tordaro_rb_select_gift.getId()) {
            transaction.hide(numberCaseFrgment);
            transaction.show(giftBagFragment);
            transaction.commitAllowingStateLoss();
        } else if (checkedId == tordaro_rb_select_case_number.getId()) {
            // Only the switch to the case-number tab is reported, with code 440.
            LogReportUtils.getDefault().onReportInterval("440");
            transaction.show(numberCaseFrgment);
            transaction.hide(giftBagFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tordaro_iv_close_dia) {
            dismiss();
        }
    }


    private void simulatedReport() {
    }

}
