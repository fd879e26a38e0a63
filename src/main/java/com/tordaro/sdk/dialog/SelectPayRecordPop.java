/*
 * Drop-down list of years or months for SelectPayRecordDialog. The constructor builds both lists,
 * and setDateType picks which one initView shows. A tap posts the row position as an EventInt and
 * closes the popup.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordaro.demo.eventbus.EventInt;
import com.tordaro.sdk.adapter.CommonAdapter;
import com.tordaro.sdk.adapter.ViewHolder;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {
	private ListView tordaro_ls_select_payrecord_data;
	private CommonAdapter<String> commonAdapter;
	private List<String> yearList;
	private List<String> monthList;
	private String dateType;
	private int width;
	private int height;

	public SelectPayRecordPop(Activity activity, int width, int height) {
		super(activity);
		this.width = width;
		this.height = height;
		Log.i("pop width : " + width);
		Log.i("pop height : " + height);
		getList(Calendar.getInstance().get(Calendar.YEAR));
	}

	
	/**
	 * Stores the type before calling initData from BasePopupWindow. initView reads dateType to
	 * choose its list, so the type must be set first or the equals call fails on null.
	 */
	public void setDateType(String dateType) {
		this.dateType = dateType;
		initData();
	}

	/**
	 * Months run from "01月" to "12月". Years run from the current year down to 2015, newest first,
	 * giving currentYear - 2015 + 1 entries, so the dialog can recover a year from a position by
	 * subtraction.
	 */
	private void getList(int currentYear) {
		yearList = new ArrayList<String>();
		monthList = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			monthList.add((i < 10 ? "0" + i : i + "") + "月");
		}
		for (int i = 0; i <= currentYear - 2015; i++) {
			yearList.add((currentYear - i) + "年");
		}
	}

	@Override
	public void initView(View view) {
		tordaro_ls_select_payrecord_data = (ListView) view.findViewById(RUtils
				.addRInfo("id", "tordaro_ls_select_payrecord_data"));
		commonAdapter = new CommonAdapter<String>(activity,
				RUtils.addRInfo("layout", "tordaro_item_select_payrecord_date")) {
			@Override
			public void convert(ViewHolder holder, String t, int position,
					View convertView) {
				holder.setText(
						RUtils.addRInfo("id", "tordaro_tv_select_payrecord_data"),
						t);
				holder.setTextColorRes(
						RUtils.addRInfo("id", "tordaro_tv_select_payrecord_data"),
						RUtils.addRInfo("color", "tordaro_main_text_color"));
			}
		};
		tordaro_ls_select_payrecord_data.setAdapter(commonAdapter);
		tordaro_ls_select_payrecord_data
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the position is posted; the receiver's own dateType decides whether
						// it means a year or a month.
						EventBus.getDefault().post(new EventInt(position));
						dismiss();
					}
				});
		commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList
				: monthList);
		// Width and height come from the constructor; SelectPayRecordDialog passes its year row's
		// width for both.
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	@Override
	public String getLayoutId() {
		return "tordaro_pop_select_payrecord_date";
	}
}
