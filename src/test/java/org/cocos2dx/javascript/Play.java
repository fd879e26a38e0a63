package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.tordaro.HbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import standin.server.SdkServer;

/**
 * The start: plays the JS side of the game against the server stand-in and prints what comes back.
 * Not run by `mvn test` (the name matches no surefire default include). Run it as
 * mvn -B -o test -Dtest=Play -Dcalls="getVersionName; watchAds 3; loginSDK 1001; back; back"
 * Each call is a bridge method of CocosAndroidPlugin with at most one argument (the rest of the text),
 * or "back" for a back-key press.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    private int js, hb, toasts, reports;
    private String user;

    @Test
    public void play() throws Exception {
        SdkServer.ensureStarted();
        CocosAndroidPlugin game = Robolectric.buildActivity(CocosAndroidPlugin.class).setup().get();
        System.out.println("== game started: " + game);
        settle();
        show(game);
        for (String call : System.getProperty("calls", "getVersionName").split(";")) {
            String[] p = call.trim().split("\\s+", 2);
            if (p[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            try {
                Object ret = call(game, p[0], p.length > 1 ? p[1] : null);
                if (ret != null) {
                    System.out.println("  returns " + ret);
                }
            } catch (InvocationTargetException e) {
                System.out.println("  throws " + e.getCause());
            }
            settle();
            show(game);
        }
    }

    private static Object call(CocosAndroidPlugin game, String name, String arg) throws Exception {
        if (name.equals("back")) {
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return null;
        }
        for (Method m : CocosAndroidPlugin.class.getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                Object[] args = new Object[m.getParameterCount()];
                if (args.length == 1) {
                    Class<?> t = m.getParameterTypes()[0];
                    args[0] = t == int.class ? Integer.parseInt(arg == null ? "0" : arg)
                            : t == boolean.class ? Boolean.parseBoolean(arg) : arg;
                }
                return m.invoke(game, args);
            }
        }
        throw new IllegalArgumentException("no bridge method " + name);
    }

    /** Idles the main looper for a while: server replies arrive on other threads. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Prints what happened since the last call. */
    private void show(CocosAndroidPlugin game) {
        js = print(js, "Cocos2dxJavascriptJavaBridge", "  JS <- ");
        hb = print(hb, "HbSdk", "  HbSdk: ");
        for (; reports < SdkServer.gameReports().size(); reports++) {
            System.out.println("  report server got " + SdkServer.gameReports().get(reports));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            System.out.println("  opens " + (i.getData() != null ? i.getDataString() : i));
        }
        if (game.isFinishing()) {
            System.out.println("  the game is finishing");
        }
        HbSdk.User u = HbSdk.getInstance().getUser();
        if (u != null && !u.getUsername().equals(user)) {
            user = u.getUsername();
            System.out.println("  SDK user: " + user + " (uid " + u.getUserID() + ")");
        }
    }

    private static int print(int from, String tag, String prefix) {
        java.util.List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        for (int i = from; i < items.size(); i++) {
            System.out.println(prefix + items.get(i).msg);
        }
        return items.size();
    }
}
