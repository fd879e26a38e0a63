/*
 * Shows the account menu dialog and routes each tapped entry to the matching action: change
 * password, bind a phone, real-name verification, log out, account upgrade, or closing the menu.
 * While its view exists it is registered on the EventBus, so that upgrade, account-change and
 * authentication events can update or dismiss it. When it opens, it asks the server whether the
 * upgrade entry should be visible. If any of four ad-related app ids is configured and a user is
 * logged in, it also fetches a list of internal device ids. With that list, repeated taps on the
 * title can send one emulated payment report from a matching device.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.PayParams;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.AccountChangeEvent;
import com.tordaro.demo.eventbus.AccountUpgradeEvent;
import com.tordaro.demo.eventbus.AuthenticationEvent;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.dialog.callback.LogOutListern;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.AccountUpResult;
import com.tordaro.sdk.model.LoginIntConfig;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.CommonUtils;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.IsFastClickUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tordaro_tv_top_title,tordaro_tv_binding_phone,tordaro_tv_registration,tordaro_tv_unsubscribe,tordaro_tv_account_upgrade;
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_change_psd;
    /**
     * This flag becomes true only inside the configured-and-logged-in branch of initView, and
     * emulateReport does nothing unless it is set.
     */
    private boolean isEmuBay;

    /**
     * This listener is handed to logOut when the unsubscribe entry is tapped; if setLogOutListern
     * was never called, logOut receives null.
     */
    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_account";
    }

    @Override
    public void initView(View rootView) {
        // This registration is paired with unregister in onDestroyView. The onEvent handlers below
        // can only fire between those two calls.
        EventBus.getDefault().register(this);
        tordaro_tv_top_title = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setOnClickListener(this);
        tordaro_tv_top_title.setText("账号");
        tordaro_change_psd = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_change_psd"));
        tordaro_change_psd.setOnClickListener(this);
        tordaro_tv_binding_phone = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_binding_phone"));
        tordaro_tv_binding_phone.setOnClickListener(this);
        tordaro_tv_registration = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_registration"));
        tordaro_tv_registration.setOnClickListener(this);
        tordaro_tv_unsubscribe = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_unsubscribe"));
        tordaro_tv_unsubscribe.setOnClickListener(this);
        tordaro_iv_close_dia = (ImageView)rootView.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_tv_account_upgrade = (TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_account_upgrade"));
        tordaro_tv_account_upgrade.setOnClickListener(this);

        onInflateFinishReport(rootView,"200");
        // A zero resource id means that string is not defined. Each lookup is guarded so that a
        // missing id leaves its string empty instead of calling getString with 0.
        int ks_appid = RUtils.addRInfo(getActivity(), "string", "ks_appid");
        int gismAppid = RUtils.addRInfo(getActivity(), "string", "gism_appid");
        int mobads_appid = RUtils.addRInfo(getActivity(), "string", "mobads_appid");
        String ks_appid_string = "";
        String gism_appid_string = "";
        String mobads_appid_string = "";
        if (ks_appid != 0) {
            ks_appid_string = getActivity().getString(ks_appid);
        }
        if (gismAppid!=0){
            gism_appid_string = getActivity().getString(gismAppid);
        }
        if(mobads_appid!=0){
            mobads_appid_string = getActivity().getString(mobads_appid);
        }
        // Any single source is enough: a non-zero TORDARO_JRTT_APPIID meta-data value, or any of
        // the three non-empty strings. The user must also be non-null, otherwise nothing is
        // fetched and isEmuBay stays false.
        if (CommonUtils.getIntFromMateData(getActivity(), "TORDARO_JRTT_APPIID") != 0|| !TextUtils.isEmpty(ks_appid_string)||!TextUtils.isEmpty(gism_appid_string) || !TextUtils.isEmpty(mobads_appid_string)) {
            if(HbSdk.getInstance().getUser()!=null){
                getInitConfig(getActivity(), HbSdk.getInstance().getUser().getUsername());
                isEmuBay = true;
            }
        }
        getAccountUpgrade();
    }

    private void getAccountUpgrade() {
        // The request uses type "1" as a query. The server's state decides the upgrade entry's
        // visibility: a state of 1 shows the entry and any other value hides it. If info is null,
        // the visibility is left as the layout set it.
        HttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("uid", HbSdk.getInstance().getUser().getUserID())
                .addParams("type", "1")
                .build().execute(new CallBackAdapter<AccountUpResult>(AccountUpResult.class) {
            @Override
            protected void onNext(AccountUpResult result) {
                if (result.getInfo() != null){
                    if (result.getInfo().getState() == 1) {
                        tordaro_tv_account_upgrade.setVisibility(View.VISIBLE);
                    } else {
                        tordaro_tv_account_upgrade.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Requests the login init config for the given user name. Its only use here is to refill
     * internal_imei.
     */
    private void getInitConfig(Activity activity, String uname) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", uname)
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig loginIntConfig) {
                        addInternalImei(loginIntConfig);
                    }
                });
    }

    public List<String> internal_imei = new ArrayList<>();
    private void addInternalImei(LoginIntConfig loginIntConfig) {
        // The list is cleared before filling, so it always mirrors the latest response and a
        // second fetch cannot leave duplicate entries.
        if (internal_imei.size()>0){
            internal_imei.clear();
        }
        internal_imei.addAll(loginIntConfig.getData().getInternal_imeis());
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity against the views bound in initView;
        // clicks from any other view are ignored.
        if(tordaro_change_psd==v){
            LogReportUtils.getDefault().onReportInterval("260");
            new ChangePsdDialog().show(getFragmentManager(),"changePsdDialog");
        }else if (tordaro_iv_close_dia == v){
            dismiss();
        }else if (v == tordaro_tv_binding_phone){
            // A bindPhone value of 1 means a phone is already bound, so only a toast is shown and
            // no report is sent.
            if (BaseInfo.gSessionObj.getInfo().getBindPhone() == 1){
                ToastUtils.toastShow(mContext,"该账户已绑定手机");
            }else {
                LogReportUtils.getDefault().onReportInterval("300");
                new BindingPhoneDialog().show(getFragmentManager(),"bindingPhoneDialog");
            }
        }else if (v == tordaro_tv_registration){
            // An adult value of 1 means verification is done, so the authentication dialog is not
            // opened.
            if (BaseInfo.gSessionObj.getInfo().getAdult() == 1){
                ToastUtils.toastShow(mContext,"该账户已完成实名验证");
            }else {
                LogReportUtils.getDefault().onReportInterval("340");
                new AuthenticationDialog().show(getFragmentManager(),"authenticationDialog");
            }
        }else if (v == tordaro_tv_unsubscribe){
            logOut(logOutListern);
        }else if (v == tordaro_tv_account_upgrade){
            // An upgrade needs a bound phone. Without one, the hint dialog is shown instead, and
            // its button leads on to phone binding.
            if (BaseInfo.gSessionObj.getInfo().getBindPhone() == 1){
                LogReportUtils.getDefault().onReportInterval("210");
                new AccountUpgradeDialog().show(getFragmentManager(),"accountUpgradeDialog");
            }else {
                new AccountUpgradeHintDialog().show(getFragmentManager(),"accountUpgradeHintDialog");
            }
        }else if (v == tordaro_tv_top_title){
            // Title taps are the only path into emulateReport.
            emulateReport();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from reaching handlers whose views have been destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * AccountUpgradeDialog posts this event after a successful upgrade and first sets
     * isHaveAccountUpgrade to 1, so the entry is normally hidden here. The menu is then dismissed
     * and the user is asked to log in again with the new account.
     */
    public void onEvent(AccountUpgradeEvent event){
        if (BaseInfo.isHaveAccountUpgrade == 1){
            tordaro_tv_account_upgrade.setVisibility(View.GONE);
        }else {
            tordaro_tv_account_upgrade.setVisibility(View.VISIBLE);
        }
        dismiss();
        LogoutAfterUpdataAccountDialog dialog = new LogoutAfterUpdataAccountDialog();
        dialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        dialog.show(getFragmentManager(),"logoutAfterUpdataAccountDialog");
    }

    /**
     * The MainThread variant makes EventBus deliver on the UI thread, so dismiss is called safely
     * from any poster.
     */
    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        dismiss();
    }

    /**
     * An fcm value of 1 hides the registration entry and any other value shows it; a null session
     * leaves the entry as it is.
     */
    public void onEvent(AuthenticationEvent event){
        if (BaseInfo.gSessionObj != null){
            if (BaseInfo.gSessionObj.getInfo().getFcm() == 1){
                tordaro_tv_registration.setVisibility(View.GONE);
            }else {
                tordaro_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    private void emulateReport(){
        if(ConnectSDK.isOfficial() && isEmuBay){
            Log.i("emulateReport");

            // The inner work runs only when isTenClick returns true, so a single tap by itself
            // reports nothing.
            if(IsFastClickUtils.isTenClick()){
                Log.i("emulateReport1");
                String imeil = CommonUtils.getDeviceParams(HbSdk.getInstance().getApplication());
                for (int i = 0; i < internal_imei.size(); i++) {
                    String imei = internal_imei.get(i);
                    if (!TextUtils.isEmpty(imei)) {
                        // A device matches when the device-params string contains the list entry,
                        // or when the entry equals the stored OAID. Empty entries are skipped,
                        // because an empty string would be contained in any device string.
                        if (imeil.contains(imei)|| imei.equals(BaseInfo.gOAId)){//imei和oaid都需判断
                            Log.i("internal_imei.i is " + internal_imei.get(i));
                            // Both the product id and the order id come from the current time in
                            // milliseconds, with a price of 1 and a quantity of 1.
                            PayParams mPayParams = new PayParams();
                            mPayParams.setProductName("10砖石");
                            mPayParams.setProductId(String.valueOf(System.currentTimeMillis()));
                            mPayParams.setBuyNum(1);
                            mPayParams.setPrice(1);
                            mPayParams.setOrderID(String.valueOf(System.currentTimeMillis()));

                            LogReportUtils.getDefault().onPayReportEmulate(mPayParams, BaseInfo.gChannelId, true);
                            ToastUtils.toastLongShow(getActivity(),"模拟付费上报:1");
                            // The click count is reset and the loop breaks after the first match,
                            // so one trigger sends at most one report.
                            IsFastClickUtils.resetTenClick();
                            break;
                        }

                    }
                }
            }

        }
    }

}
