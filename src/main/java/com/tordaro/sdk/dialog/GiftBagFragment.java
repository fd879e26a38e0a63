/*
 * A gift list tab that fetches gift entries through the server's gamecode action and shows them in
 * a ListView through a CommonAdapter. Tapping a row opens a detail dialog. Tapping a row's button
 * claims a code: it posts get_gamecode with the gift's getHd() value as giftbag_id, refetches the
 * list, posts the GiftDatas on the EventBus and, while still attached, shows the returned code.
 * Dialogs are shown through getFragmentManager(), the manager that holds this fragment, not its
 * child manager.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordaro.HbSdk;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.GiftCodeJBean;
import com.tordaro.sdk.model.GiftDatas;
import com.tordaro.sdk.model.GiftFragmentJBean;
import com.tordaro.sdk.model.LoginIntConfig;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class GiftBagFragment extends Fragment {

    /**
     * The view is inflated only on the first onCreateView, and later calls return the same
     * instance.
     */
    private View mConvertView;
    private ListView tordaro_lv_gift_bag;
    private CommonAdapter<GiftDatas> commonAdapter;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mConvertView == null) {
            mConvertView = inflater.inflate(RUtils.addRInfo("layout", "tordaro_fragment_gift_bag"), null);
        }
        // A view can have only one parent. The cached view may still sit in the container of an
        // earlier onCreateView, and returning it while attached would make the framework's addView
        // throw.
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        // This runs on every onCreateView, so the adapter is rebuilt and the list refetched each
        // time, even when the view itself is reused.
        initView();
        return mConvertView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so mContext is set by the time initView builds the
        // adapter with it.
        mContext = activity;
    }

    private void initView() {
        tordaro_lv_gift_bag = (ListView) mConvertView.findViewById(RUtils.addRInfo("id", "tordaro_lv_gift_bag"));
        if (tordaro_lv_gift_bag != null) {
            tordaro_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
            tordaro_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, RUtils.addRInfo("layout", "tordaro_item_gift_bag")) {
            @Override
            public void convert(ViewHolder h, final GiftDatas gift, final int position, View convertView) {
                h.setText(RUtils.addRInfo("id", "tordaro_tv_gift_name"), gift.getName());
                h.setText(RUtils.addRInfo("id", "tordaro_main_text_content"), gift.getContent());
                h.setText(RUtils.addRInfo("id", "tordaro_tv_gift_surplus"), "剩余量:" + gift.getNum());
                h.setText(RUtils.addRInfo("id", "tordaro_tv_gift_deadline"), "截止日期:" + gift.getE_date());
                // The user's own claim is checked before stock. had 1 shows 已领取 (claimed),
                // disabled, even when total is 0. had 0 with total 0 shows 已领完 (all gone),
                // disabled. Any other case shows 领取 (claim), enabled.
                if (gift.getHad() == 1) {
                    h.setText(RUtils.addRInfo("id", "tordaro_btn_getgift"), "已领取");
                    h.setEnable(RUtils.addRInfo("id", "tordaro_btn_getgift"), false);
                } else {
                    if (gift.getTotal() == 0) {
                        h.setText(RUtils.addRInfo("id", "tordaro_btn_getgift"), "已领完");
                        h.setEnable(RUtils.addRInfo("id", "tordaro_btn_getgift"), false);
                    } else {
                        h.setText(RUtils.addRInfo("id", "tordaro_btn_getgift"), "领取");
                        h.setEnable(RUtils.addRInfo("id", "tordaro_btn_getgift"), true);
                    }
                }
                // The listener is attached to every row's button whatever its state; the disabled
                // state set above is what stops claimed or exhausted gifts from being clicked.
                h.setOnClickListener(RUtils.addRInfo("id", "tordaro_btn_getgift"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogReportUtils.getDefault().onReportInterval("430");
                        getGiftCode(gift);
                    }
                });
            }
        };
        tordaro_lv_gift_bag.setAdapter(commonAdapter);

        tordaro_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogReportUtils.getDefault().onReportInterval("420");
                // The entry is read from the adapter at the clicked position and handed to
                // GiftContentDialog, which keeps it in its arguments.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                GiftContentDialog giftContentDialog = new GiftContentDialog(giftDatas);
                giftContentDialog.show(getFragmentManager(), "giftContentDialog");
            }
        });
        initData(true);
    }

    private void getGiftCode(final GiftDatas giftDatas) {
        String giftbag_id = giftDatas.getHd() + "";
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gamecode")
                .addParams("giftbag_id", giftbag_id)
                .build()
                .execute(new CallBackAdapter<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onNext(GiftCodeJBean info) {
                        // The list is refetched so the claimed row picks up its new claimed state
                        // and remaining count from the server.
                        initData(false);
                        Log.i("giftDatas", info.getInfo().getCode());

                        // The posted object is the clicked GiftDatas, not the server reply, so the
                        // code itself travels only through GetGiftCodeDialog.
                        EventBus.getDefault().post(giftDatas);

                        // Once the gift dialog is closed there is no screen to show the code on; the
                        // case-number tab lists it when the dialog is opened again.
                        if (isAdded()) {
                            GetGiftCodeDialog giftCodeDialog = new GetGiftCodeDialog(info.getInfo().getCode());
                            giftCodeDialog.show(getFragmentManager(), "getGiftCodeDialog");
                        }

                    }
                });
    }

    private void setFloatViewRedPoint() {

        HttpUtils.getInstance().postBASE_URL()
                .addDo("loginInitConfig")
                .addParams("uname", HbSdk.getInstance().getUser().getUsername())
                .build()
                .execute(new CallBackAdapter<LoginIntConfig>(LoginIntConfig.class) {
                    @Override
                    protected void onNext(LoginIntConfig config) {
                    }
                });

    }

    private void initData(boolean isFirst) {

        HttpUtils.getInstance().postBASE_URL()
                .addDo("gamecode")
                .build()
                .execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onNext(GiftFragmentJBean giftFragmentJBean) {

                        // Each response replaces the adapter's whole data set rather than
                        // appending to it, so a refetch after a claim does not duplicate rows.
                        commonAdapter.setDatas(giftFragmentJBean.getData());

                    }
                });
    }

}
