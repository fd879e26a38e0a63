package com.tordaro.sdk.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.model.GiftDatas;
import com.tordaro.sdk.model.GiftFragmentJBean;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

/**
 * The "case number" tab of GiftBagDialog: the gifts this user has claimed, each with its code,
 * fetched with "my_gamecode". Reloaded whenever GiftBagFragment posts a claimed GiftDatas.
 */
public class NumberCaseFrgment extends Fragment {

    private CommonAdapter<GiftDatas> commonAdapter;
    /** my_gamecode requests sent; replies may come back out of order, so only the latest one's is shown. */
    private int loads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "tordaro_fragment_number_case"), container, false);
        ListView listView = (ListView) view.findViewById(RUtils.addRInfo("id", "tordaro_lv_number_case"));
        commonAdapter = new CommonAdapter<GiftDatas>(getActivity(), RUtils.addRInfo("layout", "tordaro_item_number_case")) {
            @Override
            public void convert(ViewHolder h, GiftDatas gift, int position, View convertView) {
                h.setText(RUtils.addRInfo("id", "tordaro_tv_case_name"), gift.getName());
                h.setText(RUtils.addRInfo("id", "tordaro_tv_case_code"), "礼包码:" + gift.getCode());
            }
        };
        listView.setAdapter(commonAdapter);
        // Registered while the view exists: unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** Posted by GiftBagFragment after a successful claim. */
    public void onEventMainThread(GiftDatas claimed) {
        initData();
    }

    private void initData() {
        final int load = ++loads;
        HttpUtils.getInstance().postBASE_URL()
                .addDo("my_gamecode")
                .build()
                .execute(new CallBackAdapter<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onNext(GiftFragmentJBean bean) {
                        if (load == loads) {
                            commonAdapter.setDatas(bean.getData());
                        }
                    }
                });
    }
}
