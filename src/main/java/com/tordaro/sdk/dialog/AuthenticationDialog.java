/*
 * initView finds the two inputs, the submit button and the close icon, and routes both clicks to
 * onClick. A click on the icon closes the dialog. Any other click checks each field in turn, and
 * for the first empty one it shows that field's hint as a toast. When both are filled, it posts
 * do=realname with both values trimmed. Only a successful reply updates the shared session, shows
 * a toast, posts the event and closes the dialog.
 */
package com.tordaro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.demo.eventbus.AuthenticationEvent;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Real-name form (name and ID number). Once the server accepts it the session's adult and fcm
 * become 1 and AuthenticationEvent is posted.
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText tordaro_et_real_name, tordaro_et_id_card;
    private Button tordaro_btn_authentication;
    private ImageView tordaro_iv_close_dia;

    @Override
    public String getLayoutId() {
        // BaseDialogFragment.onCreateView resolves this resource name into the layout it inflates.
        return "tordaro_dialog_authentication";
    }

    @Override
    public void initView(View rootView) {
        ((TextView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"))).setText("实名认证");
        tordaro_et_real_name = (EditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_et_real_name"));
        tordaro_et_id_card = (EditText) rootView.findViewById(RUtils.addRInfo("id", "tordaro_et_id_card"));
        tordaro_btn_authentication = (Button) rootView.findViewById(RUtils.addRInfo("id", "tordaro_btn_authentication"));
        tordaro_btn_authentication.setOnClickListener(this);
        tordaro_iv_close_dia = (ImageView) rootView.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the close icon is treated as a submit.
        if (v == tordaro_iv_close_dia) {
            dismiss();
            return;
        }
        // isEmpty checks the raw text, so input made only of spaces passes here even though it is
        // trimmed to empty before sending.
        if (TextUtils.isEmpty(tordaro_et_real_name.getText())) {
            ToastUtils.toastShow(mContext, "" + tordaro_et_real_name.getHint());
            return;
        }
        if (TextUtils.isEmpty(tordaro_et_id_card.getText())) {
            ToastUtils.toastShow(mContext, "" + tordaro_et_id_card.getHint());
            return;
        }
        HttpUtils.getInstance().postBASE_URL()
                .addDo("realname")
                .addParams("truename", tordaro_et_real_name.getText().toString().trim())
                .addParams("idcard", tordaro_et_id_card.getText().toString().trim())
                .isShowprogressDia(mContext, true, "正在认证...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData result) {
                        // The flags are set on the in-memory session, so later reads of
                        // gSessionObj see adult and fcm as 1 without a new login.
                        BaseInfo.gSessionObj.getInfo().setAdult(1);
                        BaseInfo.gSessionObj.getInfo().setFcm(1);
                        ToastUtils.toastShow(mContext, "实名认证成功");
                        // The event is posted after the session is updated, so subscribers that
                        // read it see the new flags.
                        EventBus.getDefault().post(new AuthenticationEvent());
                        dismiss();
                    }
                });
    }
}
