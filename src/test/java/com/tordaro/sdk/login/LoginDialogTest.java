/*
 * Tests LoginDialog's three forms: registration, account login and phone login. They cover which
 * form the dialog opens on and how the switch links move between forms. Other tests cover what
 * LoginEvent posts do, account and phone login against SdkServer, quick registration with its
 * saved picture and countdown, and the RegisterQuickView_tencent registration view. The last test
 * checks that every form shows its texts whole, upright and turned. Reports are counted by prefix
 * before an action and awaited after it, so that earlier ones are left out.
 */
package com.tordaro.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordaro.HbSdk;
import com.tordaro.demo.eventbus.LoginEvent;
import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.dialog.AccountUpgradeDialog;
import com.tordaro.sdk.dialog.ForgetPsdDialog;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.LoginInfoUtils;
import com.tordaro.sdk.utils.RUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.server.SdkServer;
import testsupport.Wait;

/** LoginDialog and its three forms. */
public class LoginDialogTest extends LoginTestBase {

    private String title(LoginDialog d) {
        return text(d, "tordaro_tv_top_title");
    }

    @Test
    public void opensOnTheRightFormAndSwitches() throws Exception {
        LoginDialog d = show(new LoginDialog());
        // With no saved login the dialog opens on the registration form.
        assertEquals("账号注册", title(d));
        // From registration, phone login shows the phone form; from there the account link shows
        // account login, and the same link on account login goes back to registration.
        click(d, "tordaro_tv_phonelogin");
        assertEquals("手机登录", title(d));
        assertNotNull(v(d, "tordaro_btn_login_phonenum"));
        click(d, "tordaro_tv_registeraccount");
        assertEquals("账号登录", title(d));
        assertNotNull(v(d, "tordaro_btn_login_account"));
        click(d, "tordaro_tv_registeraccount");
        assertEquals("账号注册", title(d));
        assertNotNull(v(d, "tordaro_account_login_reg"));
        click(d, "tordaro_tv_registeraccount");
        click(d, "tordaro_tv_phonelogin");
        // Tapping phone login while on the phone form returns to registration, as the title shows.
        click(d, "tordaro_tv_phonelogin");
        assertEquals("账号注册", title(d));

        // Event 2 shows the SIM and SMS warning and leaves the phone form open.
        EventBus.getDefault().post(new LoginEvent(2));
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", ShadowToast.getTextOfLatestToast());
        assertNotNull(v(d, "tordaro_btn_login_phonenum"));
        long closed = reports("type=interval&code=40");
        // Event 1 closes the dialog, and an interval report with code 40 follows.
        EventBus.getDefault().post(new LoginEvent(1));
        idle();
        assertFalse(d.isAdded());
        Wait.until(() -> reports("type=interval&code=40") > closed);

        // While this flag is set the dialog opens on account login; it is cleared at once so later
        // dialogs are unaffected.
        Constants.TORDARO_ISUPDATA_ACCOUNT = true;
        assertEquals("账号登录", title(show(new LoginDialog())));
        Constants.TORDARO_ISUPDATA_ACCOUNT = false;
        // The TORDARO_IS_YYB_GUIDE metadata set to true also opens account login.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("TORDARO_IS_YYB_GUIDE", true);
        assertEquals("账号登录", title(show(new LoginDialog())));
    }

    @Test
    public void accountLogin() {
        String uname = freshLogin();
        // Of the two saved logins, the dialog fills in the last one added, uname, with its saved
        // wrong password.
        LoginInfoUtils.addLoginInfoToSDCard(activity, "older", "x", true);
        LoginInfoUtils.addLoginInfoToSDCard(activity, uname, "wrong", true);
        LoginDialog d = show(new LoginDialog());
        assertEquals("账号登录", title(d));
        assertEquals(uname, text(d, "tordaro_account_login_account"));
        click(d, "tordaro_btn_login_account");
        // The loading dialog is taken right after the tap, so the test can check that the error
        // reply hides it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitToast("密码错误");
        assertFalse(loading.isShowing());
        // An empty password is refused with a toast before any request.
        type(d, "tordaro_account_login_password", "");
        click(d, "tordaro_btn_login_account");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(d, "tordaro_account_login_password", PWD);
        long logins = reports("type=login");
        click(d, "tordaro_btn_login_account");
        loading = ShadowDialog.getLatestDialog();
        // A right password closes the dialog, hides the loading dialog, makes uname the user and
        // sends a login report.
        Wait.until(() -> !d.isAdded());
        assertFalse(loading.isShowing());
        assertEquals(uname, HbSdk.getInstance().getUser().getUsername());
        Wait.until(() -> reports("type=login") > logins);
    }

    @Test
    public void phoneLogin() {
        LoginDialog d = show(new LoginDialog());
        click(d, "tordaro_tv_phonelogin");
        click(d, "tordaro_btn_login_phonenum");
        // Phone login without a requested code only shows a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        String phone = newPhone();
        type(d, "tordaro_phonenum_input", phone);
        click(d, "tordaro_btn_getverificationcode");
        Wait.until(() -> !v(d, "tordaro_btn_getverificationcode").isEnabled());

        // A wrong code shows a toast and adds an err report.
        long errors = reports("type=err");
        type(d, "tordaro_verificationcode_input", "x");
        click(d, "tordaro_btn_login_phonenum");
        waitToast("验证码错误");
        Wait.until(() -> reports("type=err") > errors);

        type(d, "tordaro_verificationcode_input", SdkServer.lastCode(phone));
        click(d, "tordaro_btn_login_phonenum");
        Wait.until(() -> !d.isAdded());
        // After a phone login the username is the phone number.
        assertEquals(phone, HbSdk.getInstance().getUser().getUsername());
    }

    @Test
    public void quickRegistration() {
        LoginDialog d = show(new LoginDialog());
        // The registration form fills in a generated account asynchronously, and the refresh icon
        // fetches a different one.
        Wait.until(() -> text(d, "tordaro_account_login_account").length() > 0);
        String first = text(d, "tordaro_account_login_account");
        click(d, "iv_login_refurbish");
        Wait.until(() -> !first.equals(text(d, "tordaro_account_login_account")));
        click(d, "tordaro_account_login_reg");
        // Registering with the agreement unchecked shows a toast.
        assertEquals("请先阅读并同意用户及隐私协议", ShadowToast.getTextOfLatestToast());
        // The agreement link starts CommonWebActivity on the agreement page.
        click(d, "tordaro_tv_accept_agreement");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/html/xieyi.html", web.getStringExtra("url"));

        ((CheckBox) v(d, "tordaro_cb_accept_agreement")).setChecked(true);
        String uname = text(d, "tordaro_account_login_account");
        // The password is generated too, so it is read from the field before registering.
        String pwd = ((EditText) v(d, "tordaro_account_login_password")).getText().toString();
        click(d, "tordaro_account_login_reg");
        Wait.until(() -> dialog("registerQuickDialog") != null);
        assertFalse(d.isAdded());
        assertEquals(uname, HbSdk.getInstance().getUser().getUsername());
        assertEquals(uname, LoginInfoUtils.getLoginInfoFormSDCard().get(0).getUname());
        assertTrue(canLogin(uname, pwd));
        assertEquals(uname, text(dialog("registerQuickDialog"), "tordaro_account_hint"));
        assertEquals(pwd, text(dialog("registerQuickDialog"), "tordaro_psd_hint"));
        // The enter-game button counts down; the picture is saved by the time it shows 8, and the
        // dialog closes itself after 2.
        Wait.until(() -> text(dialog("registerQuickDialog"), "tordaro_btn_entergame_afterregsuc").equals("进入游戏(8)"));
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length > 0);
        Wait.until(() -> text(dialog("registerQuickDialog"), "tordaro_btn_entergame_afterregsuc").equals("进入游戏(2)"));
        Wait.until(() -> dialog("registerQuickDialog") == null);
    }

    @Test
    public void tencentRegistrationShowsAndSavesTheAccount() {
        LoginDialog d = show(new LoginDialog());
        // The tencent view is built directly with d as its dialog and is not attached to a window.
        RegisterQuickView_tencent view = new RegisterQuickView_tencent(activity, d);
        EditText account = view.findViewById(RUtils.addRInfo("id", "tordaro_account_login_account"));
        Wait.until(() -> account.length() > 0);
        String uname = account.getText().toString();
        ((CheckBox) view.findViewById(RUtils.addRInfo("id", "tordaro_cb_accept_agreement"))).setChecked(true);
        view.findViewById(RUtils.addRInfo("id", "tordaro_account_login_reg")).performClick();
        Wait.until(() -> dialog("registerQuickDialog") != null);
        assertFalse(d.isAdded());
        assertEquals(uname, text(dialog("registerQuickDialog"), "tordaro_account_hint"));
        assertEquals(uname, LoginInfoUtils.getLoginInfoFormSDCard().get(0).getUname());
        // The bind-phone button replaces the result dialog with the binding dialog.
        click(dialog("registerQuickDialog"), "tordaro_bindphone_afterregsuc");
        assertNull(dialog("registerQuickDialog"));
        assertNotNull(dialog("bindingPhoneDialog"));
    }

    /** Upright and turned, each form opens wide enough to show its texts whole; a form taller than the screen scrolls. */
    @Test
    public void formsShowWholeUprightAndTurned() {
        for (String orientation : new String[]{"port", "land"}) {
            // The activity is unbound before the qualifier changes and bound again after, so the
            // new orientation holds for the forms shown next.
            unbind();
            RuntimeEnvironment.setQualifiers("+" + orientation);
            bind();
            LoginDialog d = show(new LoginDialog());
            // The account field is filled asynchronously, so the check waits for it before
            // measuring.
            Wait.until(() -> text(d, "tordaro_account_login_account").length() > 0);
            assertShowsWhole(d.getView());
            click(d, "tordaro_tv_phonelogin");
            assertShowsWhole(d.getView());
            click(d, "tordaro_tv_registeraccount");
            assertShowsWhole(d.getView());
            assertShowsWhole(show(new ForgetPsdDialog()).getView());
            assertShowsWhole(show(new AccountUpgradeDialog()).getView());
        }
    }

    /** Each text or hint fits its view on one line, and the view, scrolled to, stands whole in the window. */
    private static void assertShowsWhole(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView t = (TextView) view;
            // An empty view is measured by its hint.
            CharSequence s = t.length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                // Fitting on one line means the view's width covers the text's width plus its left
                // and right padding.
                assertTrue(s.toString(), t.getWidth() >= Layout.getDesiredWidth(s, t.getPaint()) + t.getTotalPaddingLeft() + t.getTotalPaddingRight());
                // Scrolling to the view first lets a view inside a scrolling form pass when it is
                // not on screen at first.
                t.requestRectangleOnScreen(new Rect(0, 0, t.getWidth(), t.getHeight()), true);
                Rect shown = new Rect();
                // The view must be visible, and its visible rectangle must be as wide and as tall
                // as the view.
                assertTrue(s.toString(), t.getGlobalVisibleRect(shown) && shown.width() == t.getWidth() && shown.height() == t.getHeight());
            }
        }
        // Children are checked recursively, so every text in the tree is covered.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertShowsWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
