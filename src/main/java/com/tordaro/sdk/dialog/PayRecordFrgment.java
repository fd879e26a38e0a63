/*
 * Shows a payment record list in a dialog and reloads it for a chosen month. initView wires the
 * views and an adapter, then requests the unfiltered list by passing an empty date. The calendar
 * icon opens SelectPayRecordDialog, whose confirmed year and month arrive over EventBus in onEvent
 * and trigger a new request. Each response fills the header date and total and replaces the
 * adapter's rows.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.EventDoubleInt;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.model.PayRecordResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

public class PayRecordFrgment extends BaseDialogFragment {
	private ListView tordaro_lv_pay_record;
	private TextView tordaro_tv_top_title;
	private ImageView tordaro_iv_close_dia;
	/**
	 * Created in initView and refilled by each response in initData's onNext, which replaces the
	 * whole row set.
	 */
	protected CommonAdapter commonAdapter;
	private ImageView tordaro_img_select;
	private Activity mActivity;
	private TextView tordaro_pay_record_date;
	private RelativeLayout tordaro_rl_payrecord;
	private TextView tordaro_pay_record_money;

	@Override
	public String getLayoutId() {
		return "tordaro_dialog_pay_record";
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		// Registering here, before the view exists, puts the subscription in place before the
		// select dialog can post its EventDoubleInt; onDestroy undoes it.
		EventBus.getDefault().register(this);
		super.onAttach(activity);
	}

	/**
	 * An empty or null date is sent as an empty date parameter, which is how initView asks for the
	 * default list; onEvent passes a "year-month" string instead.
	 */
	private void initData(String date) {
		HttpUtils.getInstance()
				.postBASE_URL()
				.addDo("get_yb_list")
				.addParams("phpsessid",
						HbSdk.getInstance().getUser().getSessionId())
				.addParams("uname", HbSdk.getInstance().getUser().getUsername())
				.addParams("date", TextUtils.isEmpty(date) ? "" : date)
				.isShowprogressDia(mContext, true, "正在查询...")
				.build()
				.execute(new CallBackAdapter<PayRecordResult>(
						PayRecordResult.class) {
					@Override
					protected void onNext(PayRecordResult response) {
						Log.i("date : " + response.getDate());
						Log.i("money : " + response.getAllM());
						// The header date and total change only when the response carries a date,
						// so an empty date keeps the previous header text while the rows below are
						// still replaced.
						if (!TextUtils.isEmpty(response.getDate())) {
							tordaro_pay_record_date.setText(response.getDate());
							tordaro_pay_record_money.setText("累计充值￥"
									+ response.getAllM());
						}
						commonAdapter.setDatas(response.getData());
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void initView(View view) {
		tordaro_pay_record_date = (TextView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_pay_record_date"));
		tordaro_rl_payrecord = (RelativeLayout) view.findViewById(RUtils
				.addRInfo("id", "tordaro_rl_payrecord"));
		tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_tv_top_title"));
		ConnectSDK.isOfficial();
		tordaro_pay_record_money = (TextView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_pay_record_money"));
		tordaro_pay_record_money.setTextColor(getResources().getColor(
				RUtils.addRInfo("color", "tordaro_input_text_hint_color")));
		tordaro_lv_pay_record = (ListView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_lv_pay_record"));
		tordaro_img_select = (ImageView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_img_select"));
		tordaro_img_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectPayRecordDialog dialog = new SelectPayRecordDialog();
				dialog.show(getFragmentManager(), "selectPayRecordDialog");
			}
		});

		tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_iv_close_dia"));
		tordaro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Each row shows the product name, its time in the hint colour, and the amount with ".00"
		// appended, so an amount of 30 reads "￥30.00".
		commonAdapter = new CommonAdapter<PayRecordResult.DataBean>(mContext,
				RUtils.addRInfo("layout", "tordaro_item_pay_record")) {
			@Override
			public void convert(ViewHolder holder, PayRecordResult.DataBean t, int position,
					View convertView) {
				holder.setText(RUtils.addRInfo("id", "tordaro_pay_record_title"),
						t.getPrdN());
				holder.setText(RUtils.addRInfo("id", "tordaro_pay_record_time"),
						t.getDate());
				holder.setTextColorRes(
						RUtils.addRInfo("id", "tordaro_pay_record_time"),
						RUtils.addRInfo("color",
								"tordaro_input_text_hint_color"));
				holder.setText(RUtils.addRInfo("id", "tordaro_tv_pay_record_money"),"￥" + t.getOiM() + ".00");
			}
		};
		tordaro_lv_pay_record.setAdapter(commonAdapter);
		// The first load runs only after the list has its adapter, because onNext writes into
		// commonAdapter.
		initData("");

	}

	/**
	 * EventBus delivers EventDoubleInt here by method name and parameter type; the month is not
	 * zero-padded, so year Y with month 3 sends "Y-3".
	 */
	public void onEvent(EventDoubleInt event) {
		initData(event.getYear() + "-" + event.getMonth());
	}
}
