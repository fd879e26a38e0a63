/*
 * Shows a gift code and copies it to the clipboard. The code-taking constructor stores the code
 * under "code" in the arguments, and initView reads it from there and displays it. The copy button
 * puts the code on the clipboard, confirms with a toast and dismisses. The close icon dismisses
 * through onClick.
 */
package com.tordaro.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;

/**
 * 获取礼包dialog
 */
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener{
    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_top_title;
    private TextView tordaro_tv_giftcode;
    private Button tordaro_getgiftcode_copy;
    private static final String CODETAG = "code";
    /**
     * Shown and copied exactly as passed in. It travels in the arguments bundle, so it survives
     * fragment recreation.
     */
    private String code;

    /** Used by the framework when it recreates the dialog. */
    public GetGiftCodeDialog() {
    }

    public GetGiftCodeDialog(String code) {
        Bundle bundle = new Bundle();
        bundle.putString(CODETAG, code);
        setArguments(bundle);
    }

    @Override
    public void initView(View view) {
        code = getArguments().getString(CODETAG);
        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);
        tordaro_tv_giftcode = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_giftcode"));
        tordaro_tv_giftcode.setText(code);
        tordaro_getgiftcode_copy = (Button) view.findViewById(RUtils.addRInfo("id", "tordaro_getgiftcode_copy"));
        tordaro_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {//复制按钮
            @Override
            public void onClick(View v) {
                Log.i("tordaro_getgiftcode_copy","code="+code);
                ClipboardManager clipboard = (ClipboardManager)
                        mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // "kkk" is only the clip's label. The copied text is the code.
                ClipData clip = ClipData.newPlainText("kkk", code);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext,"复制成功！",Toast.LENGTH_SHORT).show();
                GetGiftCodeDialog.this.dismiss();
            }
        });
        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("礼包");
        ConnectSDK.isOfficial();
    }

    @Override
    public String getLayoutId() {
        return  "tordaro_dialog_getgift_code";
    }


    /**
     * Only the close icon uses this listener, because the copy button has its own. Every call here
     * therefore just dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
