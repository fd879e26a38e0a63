/*
 * Shows the account and password of a newly created account, saves a screenshot after the dialog's
 * first layout, and counts down on the enter-game button before closing itself. startDialog is the
 * entry point: it passes the credentials as fragment arguments, which initView reads back. The
 * bind-phone link and the enter-game button cancel the countdown before dismissing, and the link
 * also opens BindingPhoneDialog. onDismiss cancels the timer again on every other exit.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.utils.ScreenshotUtils;
import com.tordaro.sdk.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterQuickDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private TextView tordaro_tv_top_title;
	private ImageView tordaro_iv_close_dia;
	private static final String ACCOUNTTAG = "account";
	private static final String PSDTAG = "psd";
	private String account;
	private String psd;
	private TextView tordaro_account_hint;
	private TextView tordaro_psd_hint;
	private TextView tordaro_bindphone_afterregsuc;
	private Button tordaro_btn_entergame_afterregsuc;
	/**
	 * Static, so it holds whichever activity was last passed to startDialog, until a dismissal.
	 */
	private static Activity mActivity;
	private Timer timer = new Timer();
	/**
	 * Seconds left on the countdown: starting from 8, the button shows 8 down to 0 over nine ticks
	 * one second apart, and the tenth tick sees -1 and dismisses.
	 */
	private int cnt = 8;

	@Override
	public String getLayoutId() {
		return "tordaro_dialog_register_quick";
	}

	/**
	 * The credentials travel as arguments so initView can read them back; commitAllowingStateLoss
	 * lets the dialog be added even after the activity has saved its state.
	 */
	public static void startDialog(Activity activity, String account, String psd) {
		mActivity = activity;
		Bundle bundle = new Bundle();
		bundle.putString(ACCOUNTTAG, account);
		bundle.putString(PSDTAG, psd);
		RegisterQuickDialog dialog = new RegisterQuickDialog();
		dialog.setArguments(bundle);
		FragmentTransaction ft = activity.getFragmentManager()
				.beginTransaction();
		ft.add(dialog, "registerQuickDialog");
		ft.commitAllowingStateLoss();
	}

	@Override
	public void initView(View view) {
		account = getArguments().getString(ACCOUNTTAG);
		psd = getArguments().getString(PSDTAG);
		tordaro_tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_tv_top_title"));
		tordaro_tv_top_title.setText("注册成功");
		tordaro_bindphone_afterregsuc = (TextView) view.findViewById(RUtils
				.addRInfo("id", "tordaro_bindphone_afterregsuc"));
		// setFlags replaces all of the paint's existing flags with just the underline flag.
		tordaro_bindphone_afterregsuc.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		tordaro_bindphone_afterregsuc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling first stops the countdown from dismissing this dialog again after the
				// bind-phone dialog has taken its place.
				if (timer != null) {
					timer.cancel();
				}
				BindingPhoneDialog dialog = new BindingPhoneDialog();
				dialog.show(getFragmentManager(),
						"bindingPhoneDialog");
				dismissAllowingStateLoss();
			}
		});
		tordaro_btn_entergame_afterregsuc = (Button) view.findViewById(RUtils
				.addRInfo("id", "tordaro_btn_entergame_afterregsuc"));
		tordaro_btn_entergame_afterregsuc
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (timer != null) {
							timer.cancel();
						}
						dismissAllowingStateLoss();
					}
				});
		// TimerTask runs on its own thread, so each tick is posted to the button's UI thread, where
		// cnt is read and changed. Once cnt falls below zero the dialog dismisses itself.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tordaro_btn_entergame_afterregsuc.post(new Runnable() {
					@Override
					public void run() {
						if (cnt < 0) {
							cnt = 0;
							dismissAllowingStateLoss();
							return;
						}
						tordaro_btn_entergame_afterregsuc.setText("进入游戏("
								+ cnt + ")");
						cnt--;
					}
				});

			}
		}, 0, 1000);
		tordaro_account_hint = (TextView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_account_hint"));
		tordaro_account_hint.setText(account);
		tordaro_psd_hint = (TextView) view.findViewById(RUtils.addRInfo("id",
				"tordaro_psd_hint"));
		tordaro_psd_hint.setText(psd);

		tordaro_iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo(
				"id", "tordaro_iv_close_dia"));
		tordaro_iv_close_dia.setOnClickListener(this);
		// Waiting for the first global layout means the dialog's views are measured and placed
		// before the screenshot is taken. Removing the listener afterwards stops later layouts
		// from taking more screenshots.
		tordaro_iv_close_dia.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// A failure is only printed, and the toast sits inside the try, so the
						// toast appears only when the copy call returns normally.
						try {
							ScreenshotUtils
									.copytocustompicturelib((Activity) BaseInfo.gContext);
							ToastUtils.toastShow(mContext, "截图已存至相册");
						} catch (Exception e) {
							e.printStackTrace();
						}
						tordaro_iv_close_dia.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

					}
				});
	}

	@Override
	public void onClick(View v) {
		// The close icon uses a plain dismiss, which commits normally, unlike the countdown and
		// button paths that allow state loss.
		dismiss();
	}

	/**
	 * Cancels the timer and lets the activity go on every dismissal path, including the close
	 * icon, the countdown and the activity's end.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (timer != null) {
			timer.cancel();
		}
		mActivity = null;
	}

}
