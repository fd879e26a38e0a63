/*
 * A detail dialog for one gift. The GiftDatas given to the constructor is stored in the arguments
 * bundle, and initView reads it back to fill the icon, name, remaining count, deadline, content
 * and usage views. The close icon dismisses the dialog.
 */
package com.tordaro.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.defineview.RoundCornerImageView;
import com.tordaro.sdk.model.GiftDatas;
import com.tordaro.sdk.net.image.ImageLoader;
import com.tordaro.sdk.utils.RUtils;

public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {
    private RoundCornerImageView tordaro_gift_gameicon_detail;
    private TextView tordaro_tv_gift_name_detail;
    private TextView tordaro_tv_gift_surplus_detail;
    private TextView tordaro_tv_gift_deadline_detail;
    private TextView tordaro_tv_gift_content_detail;
    private TextView tordaro_tv_gift_getgift_detail;

    private ImageView tordaro_iv_close_dia;
    private TextView tordaro_tv_top_title;


    /**
     * GIFTTAG is the bundle key shared by the constructor that writes the gift and by initView
     * that reads it.
     */
    private static final String GIFTTAG = "giftDatas";
    /**
     * giftDatas is filled only in initView, from the arguments, so it is also present after the
     * system recreates the dialog through the no-argument constructor.
     */
    private GiftDatas giftDatas;

    /**
     * initView reads giftDatas for every field. The one-argument constructor puts it in the
     * arguments bundle, which survives fragment recreation; this one is for that recreation.
     */
    public GiftContentDialog(){

    }
    public GiftContentDialog(GiftDatas giftDatas) {
        Bundle bundle = new Bundle();
        // putSerializable needs GiftDatas to implement Serializable, because the entry is written
        // into the saved arguments.
        bundle.putSerializable(GIFTTAG, giftDatas);
        setArguments(bundle);
    }

    @Override
    public void initView(View view) {
        // The dialog must have been built with a gift: one made directly with the no-argument
        // constructor has no arguments for this read.
        giftDatas = (GiftDatas) getArguments().getSerializable(GIFTTAG);

        tordaro_gift_gameicon_detail = (RoundCornerImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_gift_gameicon_detail"));
        // The gift's image from getImg() is loaded into the rounded icon view through the shared
        // ImageLoader.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO)
                .loadImage(giftDatas.getImg(), tordaro_gift_gameicon_detail, true);

        tordaro_tv_gift_name_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_name_detail"));
        tordaro_tv_gift_name_detail.setText(giftDatas.getName());

        tordaro_tv_gift_surplus_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_surplus_detail"));
        // Appending "" makes the count text; an int passed straight to setText would be read as a
        // string resource id.
        tordaro_tv_gift_surplus_detail.setText(giftDatas.getNum() + "");

        tordaro_tv_gift_deadline_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_deadline_detail"));
        tordaro_tv_gift_deadline_detail.setText(giftDatas.getE_date());

        tordaro_tv_gift_content_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_content_detail"));
        tordaro_tv_gift_content_detail.setText(giftDatas.getContent());

        tordaro_tv_gift_getgift_detail = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_gift_getgift_detail"));
        tordaro_tv_gift_getgift_detail.setText(giftDatas.getUsage());

        tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "tordaro_iv_close_dia"));
        tordaro_iv_close_dia.setOnClickListener(this);

        tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "tordaro_tv_top_title"));
        tordaro_tv_top_title.setText("礼包");
    }

    @Override
    public void onClick(View v) {
        if (v == tordaro_iv_close_dia) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "tordaro_dialog_gift_content";
    }
}
