/*
 * Lets the user pick a year and a month for the payment record and posts the choice. Two rows open
 * a SelectPayRecordPop under them. The popup posts the tapped position as an EventInt, which
 * onEvent turns into row text and into yearAndMonth, the pending choice. The confirm button posts
 * yearAndMonth as an EventDoubleInt, which PayRecordFrgment uses to reload, and then dismisses.
 * The dialog subscribes to EventBus in initView and unsubscribes in onDismiss.
 */
package com.tordaro.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordaro.connect.ConnectSDK;
import com.tordaro.demo.eventbus.EventDoubleInt;
import com.tordaro.demo.eventbus.EventInt;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.utils.RUtils;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private ImageView tordaro_iv_close_dia;
	private RelativeLayout tordaro_rl_select_year;
	private RelativeLayout tordaro_rl_select_moon;
	private TextView tordaro_tv_select_year;
	private TextView tordaro_tv_select_moon;
	private SelectPayRecordPop mPayRecordPop;
	private TextView tordaro_tv_top_title;
	/**
	 * Starts at the current year and a 1-based month, so confirming without changes posts the
	 * current year and month.
	 */
	private EventDoubleInt yearAndMonth;
	public static final String YEAR = "year";
	public final String MONTH = "month";
	private Button tordaro_btn_getselect_payrecord_date;
	/**
	 * Records which popup list is open, YEAR or MONTH; onEvent reads it to know what an incoming
	 * position means.
	 */
	private String dateType = null;

	@Override
	public String getLayoutId() {
		return "tordaro_dialog_select_payrecord_date";
	}

	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics display = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(display);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Both branches size from the screen's longer side, so the dialog keeps its size on
			// rotation; a 1920 by 1080 screen gives 864 by 672 pixels.
			if (display.widthPixels > display.heightPixels) {
				getDialog().getWindow().setLayout(
						(int) (display.widthPixels * 0.45),
						(int) (display.widthPixels * 0.35));
			} else {
				getDialog().getWindow().setLayout(
						(int) (display.heightPixels * 0.45),
						(int) (display.heightPixels * 0.35));
			}

		}
	}

	@Override
	public void initView(View view) {
		EventBus.getDefault().register(this);
		tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_iv_close_dia"));
		tordaro_iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tordaro_rl_select_year = (RelativeLayout) view.findViewById(RUtils
				.addRInfo("id", "tordaro_rl_select_year"));
		tordaro_rl_select_moon = (RelativeLayout) view.findViewById(RUtils
				.addRInfo("id", "tordaro_rl_select_moon"));
		tordaro_tv_select_year = (TextView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_tv_select_year"));
		tordaro_tv_select_year.setTextColor(getResources().getColor(
				RUtils.addRInfo("color", "tordaro_main_text_color")));
		tordaro_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR)
				+ "年");
		tordaro_tv_select_moon = (TextView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_tv_select_moon"));
		tordaro_tv_select_moon.setTextColor(getResources().getColor(
				RUtils.addRInfo("color", "tordaro_main_text_color")));
		// Calendar.MONTH counts from 0, so values of 9 and above (October to December) need no
		// leading zero, while March is 2 and shows as "03月".
		tordaro_tv_select_moon
				.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar
						.getInstance().get(Calendar.MONTH) + 1) + "月"
						: "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1)
								+ "月");
		Log.i("月 ：" + Calendar.getInstance().get(Calendar.MONTH) + "1");
		tordaro_btn_getselect_payrecord_date = (Button) view.findViewById(RUtils
				.addRInfo("id", "tordaro_btn_getselect_payrecord_date"));
		tordaro_btn_getselect_payrecord_date.setOnClickListener(this);
		tordaro_rl_select_year.setOnClickListener(this);
		tordaro_rl_select_moon.setOnClickListener(this);
		tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_tv_top_title"));
		ConnectSDK.isOfficial();
		// The popup is built only after the first layout, once the year row has a measured width;
		// that width is used for both the popup's width and its height.
		tordaro_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						mPayRecordPop = new SelectPayRecordPop(getActivity(),
								tordaro_rl_select_year.getWidth(),
								tordaro_rl_select_year.getWidth());
						tordaro_rl_select_year.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		// The selection is filled only when null, so an existing selection is not overwritten if
		// initView runs again.
		if (yearAndMonth == null) {
			yearAndMonth = new EventDoubleInt();
			yearAndMonth.setYear(Calendar.getInstance().get(Calendar.YEAR));
			yearAndMonth.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		Log.e(tag);
	}

	@Override
	public void onClick(View v) {
		// Both rows fall through to the code below, which reuses the one popup and switches its
		// list through setDateType.
		if (v == tordaro_rl_select_year) {
			dateType = YEAR;
		} else if (v == tordaro_rl_select_moon) {
			dateType = MONTH;
		} else if (v == tordaro_btn_getselect_payrecord_date) {
			// PayRecordFrgment receives this in its onEvent and requests records for this year and
			// month.
			EventBus.getDefault().post(yearAndMonth);
			dismiss();
			return;
		}
		mPayRecordPop.setDateType(dateType);
		mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? tordaro_rl_select_year
				: tordaro_rl_select_moon);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(EventInt event) {
		// Year positions count back from the current year, so position 0 is this year and position
		// 2 is two years earlier. Month positions start at 0, so position 0 becomes month 1 and
		// shows "01月".
		if (dateType.equals(YEAR)) {
			tordaro_tv_select_year.setText(Calendar.getInstance().get(
					Calendar.YEAR)
					- event.getPosition() + "年");
			yearAndMonth.setYear(Calendar.getInstance().get(Calendar.YEAR)
					- event.getPosition());
		} else if (dateType.equals(MONTH)) {
			tordaro_tv_select_moon.setText(event.getPosition() >= 9 ? event
					.getPosition() + 1 + "月" : "0" + (event.getPosition() + 1)
					+ "月");
			yearAndMonth.setMonth(event.getPosition() + 1);
		}
	}
}
