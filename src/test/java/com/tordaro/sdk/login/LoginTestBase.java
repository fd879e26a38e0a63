/*
 * Helpers and set-up shared by the login tests. Before each test, resetUpgrade clears the
 * account-upgrade state that LoginDialog and AccountDialog read. call sends one SDK request and
 * polls until a reply or an error arrives, and canLogin and freshLogin are built on it. The dialog
 * helpers run pending UI work so that state read after a tap is current.
 */
package com.tordaro.sdk.login;

import android.app.DialogFragment;
import android.widget.TextView;

import com.tordaro.sdk.model.FastRegResult;
import com.tordaro.sdk.model.LoginReturn;
import com.tordaro.sdk.model.RegSucResult;
import com.tordaro.sdk.net.http.CallBackAdapter;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.Constants;
import com.tordaro.sdk.utils.HttpUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import standin.server.SdkServer;
import testsupport.ActivityTestBase;
import testsupport.Wait;

/** Set-up shared by the login tests: no account upgrade yet, and helpers. */
public abstract class LoginTestBase extends ActivityTestBase {
    static final String PWD = "pw123456";

    @Before
    public void resetUpgrade() {
        // Set before each test because a test such as LoginDialogTest's sets
        // Constants.TORDARO_ISUPDATA_ACCOUNT.
        BaseInfo.isHaveAccountUpgrade = 0;
        Constants.TORDARO_ISUPDATA_ACCOUNT = false;
    }

    /** Sends one SDK request and waits: the reply, or null after an error reply. */
    static <T> T call(Class<T> type, String action, String... kv) {
        HttpUtils h = HttpUtils.getInstance().postBASE_URL().addDo(action);
        // kv holds key and value in turn; an odd count makes kv[i + 1] throw.
        for (int i = 0; i < kv.length; i += 2) {
            h.addParams(kv[i], kv[i + 1]);
        }
        // The box holds either the typed reply or the error message, and the wait ends on
        // whichever comes first.
        Object[] box = new Object[1];
        h.build().execute(new CallBackAdapter<T>(type) {
            @Override
            protected void onNext(T t) {
                box[0] = t;
            }

            @Override
            protected void onErrorAfterToast(int errCode, String errMsg, String retData) {
                box[0] = errMsg;
            }
        });
        Wait.until(() -> box[0] != null);
        // An error leaves a String in the box, so isInstance turns it into null.
        return type.isInstance(box[0]) ? type.cast(box[0]) : null;
    }

    static boolean canLogin(String uname, String pwd) {
        return call(LoginReturn.class, "login", "uname", uname, "pwd", pwd) != null;
    }

    /** Registers a generated account, as quick registration does, and makes it the session. */
    static String freshLogin() {
        // The server generates the name, the name is registered with PWD, and a login with it
        // becomes BaseInfo.gSessionObj.
        String uname = call(FastRegResult.class, "get_reg_user").getInfo().getUname();
        call(RegSucResult.class, "reg", "uname", uname, "pwd", PWD);
        BaseInfo.gSessionObj = call(LoginReturn.class, "login", "uname", uname, "pwd", PWD);
        return uname;
    }

    static String newPhone() {
        // nextInt gives 0 to 89999998, so the eight digits run from 10000000 to 99999998; for
        // example 0 gives 13910000000.
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** The dialog shown under that tag, null when there is none. */
    DialogFragment dialog(String tag) {
        // Pending work runs first so that a dialog just shown or dismissed is found correctly.
        idle();
        DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // A fragment still found under the tag but no longer added counts as none.
        return d != null && d.isAdded() ? d : null;
    }

    static void click(DialogFragment d, String id) {
        v(d, id).performClick();
        // Idling after the tap lets the tap's posted work finish before the test reads any state.
        idle();
    }

    static void type(DialogFragment d, String id, String text) {
        ((TextView) v(d, id)).setText(text);
    }

    static String text(DialogFragment d, String id) {
        return ((TextView) v(d, id)).getText().toString();
    }

    static void waitToast(String text) {
        Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static long reports(String start) {
        // Counts every report SdkServer has received so far whose text starts with the given
        // prefix.
        return SdkServer.sdkReports().stream().filter(r -> r.startsWith(start)).count();
    }
}
