/*
 * Shows the pay-record screen for the logged-in user, checks its list row and header for the
 * current month, then uses the month selector to go back one and then two months and checks each
 * reload. select opens the selector dialog, picks a year and a month through pick, and confirms.
 * pick taps a row of the selector to open its pop-up list and clicks the item at a given index.
 */
package com.tordaro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.time.YearMonth;

import testsupport.Wait;

public class PayRecordFrgmentTest extends ScreenTestBase {
    private static final String[] HEAD = {"tordaro_pay_record_date", "tordaro_pay_record_money"};

    @Test
    public void thisMonthThenPickedMonths() {
        PayRecordFrgment f = show(new PayRecordFrgment());
        ListView list = v(f, "tordaro_lv_pay_record");
        YearMonth now = YearMonth.now();
        // The records arrive asynchronously, so rows are read only once the adapter holds both of
        // this month's entries.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("60钻石|" + now.atDay(1) + " 10:15:00|￥6.00", texts(row(list, 0),
                "tordaro_pay_record_title", "tordaro_pay_record_time", "tordaro_tv_pay_record_money"));
        // HEAD reads the header's month, shown in YearMonth's own text form, and the month's
        // total.
        assertEquals(now + "|累计充值￥36", texts(f.getView(), HEAD));

        select(f, now.minusMonths(1));
        // The reload is asynchronous, so the test waits for the header to change before it counts
        // rows.
        Wait.until(() -> texts(f.getView(), HEAD).equals(now.minusMonths(1) + "|累计充值￥25"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("月卡", texts(row(list, 0), "tordaro_pay_record_title"));

        select(f, now.minusMonths(2));
        Wait.until(() -> texts(f.getView(), HEAD).equals(now.minusMonths(2) + "|累计充值￥0"));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Opens the selector (on this year and month), picks ym's year and month in its pop-up, confirms. */
    private void select(PayRecordFrgment f, YearMonth ym) {
        v(f, "tordaro_img_select").performClick();
        idle();
        SelectPayRecordDialog s = (SelectPayRecordDialog) activity.getFragmentManager().findFragmentByTag("selectPayRecordDialog");
        String[] sel = {"tordaro_tv_select_year", "tordaro_tv_select_moon"};
        YearMonth now = YearMonth.now();
        // The selector opens on the current year and month, with the month zero-padded to two
        // digits.
        assertEquals(String.format("%d年|%02d月", now.getYear(), now.getMonthValue()), texts(s.getView(), sel));
        // Year items count back from this year, so index 0 is this year and index 1 is last year,
        // as when last month falls in December.
        pick(s, "tordaro_rl_select_year", now.getYear() - ym.getYear());
        // Month items start at January, so December is index 11.
        pick(s, "tordaro_rl_select_moon", ym.getMonthValue() - 1);
        assertEquals(String.format("%d年|%02d月", ym.getYear(), ym.getMonthValue()), texts(s.getView(), sel));
        v(s, "tordaro_btn_getselect_payrecord_date").performClick();
        idle();
    }

    private void pick(SelectPayRecordDialog s, String row, int position) {
        v(s, row).performClick();
        // The pop-up is found as the latest pop-up window, so this must run right after the tap
        // that opens it.
        View pop = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = v(pop, "tordaro_ls_select_payrecord_data");
        list.performItemClick(row(list, position), position, position);
    }
}
