/*
 * Tests AccountDialog's menu entries and the dialogs they open, namely phone binding, password
 * change, account upgrade and real-name authentication, and also the forgotten-password flow. Most
 * tests start from freshLogin, which registers an account by direct requests and makes it the
 * session. They fill fields with type and tap with click, and they read each verification code
 * that SdkServer recorded for a phone through lastCode. A toast for a check done before any
 * request is read right after the tap. A reply's effect is awaited with Wait.until on dialog or
 * session state.
 */
package com.tordaro.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.provider.Settings;
import android.view.View;

import com.tordaro.HbSdk;
import com.tordaro.sdk.dialog.AccountDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.dialog.ForgetPsdDialog;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.LoginInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.SdkServer;
import testsupport.Wait;

/** AccountDialog and the dialogs it opens, and the forgotten password. */
public class AccountDialogTest extends LoginTestBase {

    /**
     * Waits for the upgrade entry to become visible, so the test goes on only after the dialog has
     * set that entry.
     */
    private AccountDialog showAccount() {
        AccountDialog a = show(new AccountDialog());
        Wait.until(() -> v(a, "tordaro_tv_account_upgrade").getVisibility() == View.VISIBLE);
        return a;
    }

    /** Binds a new phone through BindingPhoneDialog d and returns it. */
    private String bindPhone(DialogFragment d) {
        String phone = newPhone();
        type(d, "tordaro_account_phone", phone);
        click(d, "tordaro_btn_get_code");
        // The code button turns disabled once the code is requested, and only then can
        // SdkServer.lastCode give a code for this phone.
        Wait.until(() -> !v(d, "tordaro_btn_get_code").isEnabled());
        type(d, "tordaro_et_input_code", SdkServer.lastCode(phone));
        click(d, "tordaro_btn_bind_phone");
        // The dialog removes itself when the binding succeeds.
        Wait.until(() -> !d.isAdded());
        return phone;
    }

    @Test
    public void menuOpensItsDialogsOrToastsAndLogsOut() {
        freshLogin();
        // The device id is set before the dialog opens; the wait on internal_imei further down
        // needs it to be non-empty.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-internal-01");
        AccountDialog a = showAccount();
        click(a, "tordaro_tv_binding_phone");
        // The session has no bound phone yet, so this tap opens the binding dialog; it is
        // dismissed at once, and dialog then finds none under the tag.
        dialog("bindingPhoneDialog").dismiss();
        assertNull(dialog("bindingPhoneDialog"));
        // With bindPhone and adult both set to 1 in the session info, the same two entries show
        // toasts instead of opening dialogs.
        BaseInfo.gSessionObj.getInfo().setBindPhone(1);
        BaseInfo.gSessionObj.getInfo().setAdult(1);
        click(a, "tordaro_tv_binding_phone");
        assertEquals("该账户已绑定手机", ShadowToast.getTextOfLatestToast());
        click(a, "tordaro_tv_registration");
        assertEquals("该账户已完成实名验证", ShadowToast.getTextOfLatestToast());

        Wait.until(() -> !a.internal_imei.isEmpty());
        // Earlier reports are counted first, so that only the one sent by the ten taps below is
        // seen.
        long pays = reports("type=pay_emulate");
        for (int i = 0; i < 10; i++) {
            click(a, "tordaro_tv_top_title");
        }
        // Ten taps on the title give exactly one more pay_emulate report.
        Wait.until(() -> reports("type=pay_emulate") == pays + 1);

        // Logging out closes the dialog, logs a message containing code=8 under the HbSdk tag, and
        // turns auto-login off in the preferences.
        click(a, "tordaro_tv_unsubscribe");
        Wait.until(() -> !a.isAdded());
        assertTrue(ShadowLog.getLogsForTag("HbSdk").stream().anyMatch(l -> l.msg.contains("code=8")));
        // The default of true makes this fail both when the key is missing and when it is still
        // true.
        assertFalse(activity.getSharedPreferences("tordaro_sp", 0).getBoolean("isautologin", true));
    }

    @Test
    public void changePasswordThenLogOut() {
        String uname = freshLogin();
        AccountDialog a = showAccount();
        click(a, "tordaro_change_psd");
        DialogFragment c = dialog("changePsdDialog");
        // The checks run in this order: old password, then the repeated new password, then whether
        // the two new passwords match.
        click(c, "tordaro_btn_login_account");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(c, "tordaro_old_psd", PWD);
        type(c, "tordaro_new_psd", "new12345");
        click(c, "tordaro_btn_login_account");
        assertEquals("请再次输入新密码", ShadowToast.getTextOfLatestToast());
        type(c, "tordaro_again_new_psd", "other123");
        click(c, "tordaro_btn_login_account");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(c, "tordaro_again_new_psd", "new12345");
        click(c, "tordaro_btn_login_account");
        Wait.until(() -> dialog("TwLogoutAfterUpdataAccountDialog") != null);
        // After the change succeeds, the first saved login entry holds the new password.
        assertEquals("new12345", LoginInfoUtils.getLoginInfoFormSDCard().get(0).getPwd());

        click(dialog("TwLogoutAfterUpdataAccountDialog"), "tordaro_btn_logout");
        Wait.until(() -> !a.isAdded() && !c.isAdded() && dialog("TwLogoutAfterUpdataAccountDialog") == null);
        // The server itself now takes the new password and refuses the old one.
        assertTrue(canLogin(uname, "new12345"));
        assertFalse(canLogin(uname, PWD));
    }

    @Test
    public void bindingPhoneCallsItsListener() {
        freshLogin();
        // A one-element array lets the anonymous listener record which callback ran.
        String[] result = new String[1];
        BindingPhoneDialog.BindPhoneListener listener = new BindingPhoneDialog.BindPhoneListener() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFail() {
                result[0] = "fail";
            }
        };
        BindingPhoneDialog b = new BindingPhoneDialog();
        b.setBindPhoneListener(listener);
        show(b);
        click(b, "tordaro_btn_get_code");
        // Asking for a code with no phone entered only shows a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        bindPhone(b);
        assertEquals("success", result[0]);
        assertEquals(1, BaseInfo.gSessionObj.getInfo().getBindPhone());

        // A second dialog closed by its close icon calls onFail on the same listener.
        b = new BindingPhoneDialog();
        b.setBindPhoneListener(listener);
        click(show(b), "tordaro_iv_close_dia");
        assertEquals("fail", result[0]);
        assertFalse(b.isAdded());
    }

    @Test
    public void upgradeRenamesTheAccount() throws Exception {
        String uname = freshLogin();
        // The account is saved locally first, so that the empty list asserted after the upgrade
        // shows the upgrade cleared it.
        LoginInfoUtils.addLoginInfoToSDCard(activity, uname, PWD, true);
        AccountDialog a = showAccount();
        click(a, "tordaro_tv_account_upgrade");
        // With no bound phone the upgrade entry shows a hint first; confirming it closes the hint
        // and opens the binding dialog.
        click(dialog("accountUpgradeHintDialog"), "tordaro_btn_upgrade_account");
        assertNull(dialog("accountUpgradeHintDialog"));
        String phone = bindPhone(dialog("bindingPhoneDialog"));

        // Now that a phone is bound, the entry opens the upgrade dialog directly.
        click(a, "tordaro_tv_account_upgrade");
        DialogFragment u = dialog("accountUpgradeDialog");
        click(u, "tordaro_btn_upgrade_account");
        // Checks come in order: the account, then the verification code.
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        String newName = "up" + System.nanoTime();
        type(u, "tordaro_account_input_account", newName);
        type(u, "tordaro_et_ungraccount_password", "up123456");
        click(u, "tordaro_btn_upgrade_account");
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
        click(u, "tordaro_btn_getverificationcode");
        Wait.until(() -> !v(u, "tordaro_btn_getverificationcode").isEnabled());
        type(u, "tordaro_verificationcode_input", SdkServer.lastCode(phone));
        // The entry is held before the upgrade, because AccountDialog closes during it.
        View entry = v(a, "tordaro_tv_account_upgrade");
        Thread.sleep(300); // the dialog ignores a tap within 300 ms of the last
        click(u, "tordaro_btn_upgrade_account");
        // On success both dialogs close, the entry is hidden, the session takes the new name and
        // the saved logins are emptied.
        Wait.until(() -> dialog("logoutAfterUpdataAccountDialog") != null);
        assertFalse(a.isAdded() || u.isAdded());
        assertEquals(View.GONE, entry.getVisibility());
        assertTrue(text(dialog("logoutAfterUpdataAccountDialog"), "tordaro_tv_hint").startsWith("账号升级成功!"));
        assertEquals(newName, HbSdk.getInstance().getUser().getUsername());
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard().isEmpty());
        assertTrue(canLogin(newName, "up123456"));

        // Now accountUp answers state 0: a new AccountDialog hides the entry (shown here by hand first).
        AccountDialog b = new AccountDialog();
        b.show(activity.getFragmentManager(), "b");
        activity.getFragmentManager().executePendingTransactions();
        // The entry is made visible by hand so the wait can only pass if the new dialog hides it
        // itself.
        v(b, "tordaro_tv_account_upgrade").setVisibility(View.VISIBLE);
        Wait.until(() -> v(b, "tordaro_tv_account_upgrade").getVisibility() == View.GONE);
    }

    @Test
    public void authenticationHidesTheEntry() {
        freshLogin();
        AccountDialog a = showAccount();
        click(a, "tordaro_tv_registration");
        DialogFragment d = dialog("authenticationDialog");
        click(d, "tordaro_btn_authentication");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(d, "tordaro_et_real_name", "张三");
        type(d, "tordaro_et_id_card", "1234");
        click(d, "tordaro_btn_authentication");
        // The id-number error is waited for, not read at once.
        waitToast("身份证号码格式错误");
        type(d, "tordaro_et_id_card", "11010119900307123X");
        click(d, "tordaro_btn_authentication");
        Wait.until(() -> !d.isAdded());
        // On success the session info has adult and fcm set to 1, and the still-open AccountDialog
        // hides its registration entry.
        assertEquals(1, BaseInfo.gSessionObj.getInfo().getAdult());
        assertEquals(1, BaseInfo.gSessionObj.getInfo().getFcm());
        assertEquals(View.GONE, v(a, "tordaro_tv_registration").getVisibility());
    }

    @Test
    public void forgottenPasswordIsSetAgain() {
        String uname = freshLogin();
        // codeChecked returns the ForgetPsdDialog and leaves setPsdDialog open over it.
        ForgetPsdDialog f = codeChecked(uname);
        DialogFragment s = dialog("setPsdDialog");
        type(s, "tordaro_new_psd", "set12345");
        type(s, "tordaro_again_new_psd", "set1234");
        click(s, "tordaro_btn_set_psd");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(s, "tordaro_again_new_psd", "set12345");
        click(s, "tordaro_btn_set_psd");
        // A matching pair sets the password and closes both dialogs.
        Wait.until(() -> !f.isAdded() && !s.isAdded());
        assertTrue(canLogin(uname, "set12345"));
    }

    @Test
    public void setPsdDialogKeepsAccountAndSessionWhenRecreated() {
        String uname = freshLogin();
        codeChecked(uname);
        // The activity is recreated with setPsdDialog open; since codeChecked cleared the session,
        // the restored dialog must still set the password for uname.
        recreate();
        DialogFragment s = dialog("setPsdDialog");
        type(s, "tordaro_new_psd", "new12345");
        type(s, "tordaro_again_new_psd", "new12345");
        click(s, "tordaro_btn_set_psd");
        Wait.until(() -> !s.isAdded());
        assertTrue(canLogin(uname, "new12345"));
    }

    /** Binds a phone to uname, then asks for a code in ForgetPsdDialog and checks it: SetPsdDialog opens. */
    private ForgetPsdDialog codeChecked(String uname) {
        String phone = newPhone();
        // The phone is bound by direct requests under the session from freshLogin.
        call(BaseData.class, "bind_phone_code", "uname", uname, "phone", phone);
        call(BaseData.class, "bind_phone", "code", SdkServer.lastCode(phone));
        // The session is cleared so that ForgetPsdDialog runs as it would before a login.
        BaseInfo.gSessionObj = null;

        ForgetPsdDialog f = show(new ForgetPsdDialog());
        click(f, "tordaro_btn_get_code");
        // The username is checked before anything else.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(f, "tordaro_input_account", uname);
        type(f, "tordaro_input_phone", phone);
        click(f, "tordaro_btn_get_code");
        Wait.until(() -> !v(f, "tordaro_btn_get_code").isEnabled());
        type(f, "tordaro_et_input_code", SdkServer.lastCode(phone));
        click(f, "tordaro_btn_bind_phone");
        // A correct code opens setPsdDialog.
        Wait.until(() -> dialog("setPsdDialog") != null);
        return f;
    }
}
