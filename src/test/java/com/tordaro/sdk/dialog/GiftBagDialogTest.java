/*
 * Runs the gift-bag dialog against SdkServer's list of three gifts. A claim opens a code dialog
 * whose copy button fills the clipboard, then the row reloads as claimed with one fewer left. The
 * tests also check the case-number tab and the detail dialog. They then check that both child
 * dialogs come back after recreation and that a claim's reply still reloads the list after a
 * dismiss.
 */
package com.tordaro.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tordaro.sdk.model.GiftDatas;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testsupport.Wait;

public class GiftBagDialogTest extends ScreenTestBase {
    /**
     * One gift row's view ids, in the order texts joins their texts with '|'.
     */
    private static final String[] ROW = {"tordaro_tv_gift_name", "tordaro_main_text_content", "tordaro_tv_gift_deadline",
            "tordaro_btn_getgift"};

    @Test
    public void listClaimCopyCaseNumberAndDetail() {
        GiftBagDialog d = show(new GiftBagDialog());
        // The code and detail dialogs and both tab fragments live in this child manager, not the
        // activity's.
        FragmentManager fm = d.getChildFragmentManager();
        ListView gifts = v(d, "tordaro_lv_gift_bag");
        // Three rows mean the gift list reply has loaded.
        Wait.until(() -> gifts.getAdapter().getCount() == 3);
        assertEquals("新手礼包|金币x1000, 体力x20|截止日期:2030-12-31|领取", texts(row(gifts, 0), ROW));
        // The third gift has none left, so its button reads 已领完 and is disabled.
        assertEquals("限量礼包|稀有皮肤x1|截止日期:2030-12-31|已领完", texts(row(gifts, 2), ROW));
        assertFalse(v(row(gifts, 2), "tordaro_btn_getgift").isEnabled());
        // Read from the adapter rather than fixed; the claim below must lower it by exactly one.
        int left = ((GiftDatas) gifts.getAdapter().getItem(0)).getNum();
        assertEquals("剩余量:" + left, texts(row(gifts, 0), "tordaro_tv_gift_surplus"));

        // Claim: the code dialog, its copy button, then the reloaded row.
        v(row(gifts, 0), "tordaro_btn_getgift").performClick();
        Wait.until(() -> fm.findFragmentByTag("getGiftCodeDialog") != null);
        GetGiftCodeDialog codeDialog = (GetGiftCodeDialog) fm.findFragmentByTag("getGiftCodeDialog");
        // Lets the code dialog create its view before its text is read.
        idle();
        String code = texts(codeDialog.getView(), "tordaro_tv_giftcode");
        // A code is HB11 followed by eight digits.
        assertTrue(code, code.matches("HB11\\d{8}"));
        v(codeDialog, "tordaro_getgiftcode_copy").performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // The claim reloads the list: the row's button turns to 已领取 and is disabled, with one
        // fewer left.
        Wait.until(() -> texts(row(gifts, 0), "tordaro_btn_getgift").equals("已领取"));
        assertFalse(v(row(gifts, 0), "tordaro_btn_getgift").isEnabled());
        assertEquals("剩余量:" + (left - 1), texts(row(gifts, 0), "tordaro_tv_gift_surplus"));

        // The case-number tab lists the claimed gift with its code.
        v(d, "tordaro_rb_select_case_number").performClick();
        idle();
        // The case-number tab shows its fragment and hides the gift list's; both stay in the child
        // manager.
        assertFalse(fm.findFragmentByTag("numberCaseFrgment").isHidden());
        assertTrue(fm.findFragmentByTag("giftBagFragment").isHidden());
        ListView cases = v(d, "tordaro_lv_number_case");
        Wait.until(() -> cases.getAdapter().getCount() == 1);
        assertEquals("新手礼包|礼包码:" + code, texts(row(cases, 0), "tordaro_tv_case_name", "tordaro_tv_case_code"));

        // A tap on the row opens the gift's details, with its icon from the server.
        gifts.performItemClick(row(gifts, 0), 0, 0);
        idle();
        GiftContentDialog detail = (GiftContentDialog) fm.findFragmentByTag("giftContentDialog");
        assertEquals("新手礼包|" + (left - 1) + "|2030-12-31|金币x1000, 体力x20|在游戏设置-兑换码中输入", texts(detail.getView(),
                "tordaro_tv_gift_name_detail", "tordaro_tv_gift_surplus_detail", "tordaro_tv_gift_deadline_detail",
                "tordaro_tv_gift_content_detail", "tordaro_tv_gift_getgift_detail"));
        ImageView icon = v(detail, "tordaro_gift_gameicon_detail");
        // The icon arrives later from the server, so the test waits for a drawable.
        Wait.until(() -> icon.getDrawable() != null);
    }

    @Test
    public void codeAndDetailOutliveRecreationAndALateClaimOutlivesTheDialog() {
        GiftBagDialog d = show(new GiftBagDialog());
        ListView gifts = v(d, "tordaro_lv_gift_bag");
        Wait.until(() -> gifts.getAdapter().getCount() == 3);
        // The detail opens first, so both child dialogs are up when the activity is recreated.
        gifts.performItemClick(row(gifts, 0), 0, 0);
        v(row(gifts, 0), "tordaro_btn_getgift").performClick();
        Wait.until(() -> d.getChildFragmentManager().findFragmentByTag("getGiftCodeDialog") != null);
        idle();
        String code = texts(d.getChildFragmentManager().findFragmentByTag("getGiftCodeDialog").getView(), "tordaro_tv_giftcode");

        recreate();
        // The restored dialog is found under the 'test' tag.
        GiftBagDialog restored = (GiftBagDialog) activity.getFragmentManager().findFragmentByTag("test");
        FragmentManager fm = restored.getChildFragmentManager();
        assertEquals(code, texts(fm.findFragmentByTag("getGiftCodeDialog").getView(), "tordaro_tv_giftcode"));
        assertEquals("新手礼包|在游戏设置-兑换码中输入", texts(fm.findFragmentByTag("giftContentDialog").getView(),
                "tordaro_tv_gift_name_detail", "tordaro_tv_gift_getgift_detail"));

        // The dialog is closed before the claim's reply: the reply is still taken and the list reloaded.
        ListView list = v(restored, "tordaro_lv_gift_bag");
        Wait.until(() -> list.getAdapter().getCount() == 3);
        // Claims the second gift, then dismisses at once, so the reply arrives with the dialog
        // gone; the old list must still reload.
        v(row(list, 1), "tordaro_btn_getgift").performClick();
        restored.dismiss();
        activity.getFragmentManager().executePendingTransactions();
        Wait.until(() -> texts(row(list, 1), "tordaro_btn_getgift").equals("已领取"));
    }
}
