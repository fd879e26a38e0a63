package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.RUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.SdkServer;

/** Set-up shared by the screen tests: the server stand-in, no session, an activity bound to the SDK, helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
    private ActivityController<Activity> controller;
    protected Activity activity;

    @Before
    public void bind() {
        SdkServer.ensureStarted();
        BaseInfo.gSessionObj = null;
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        HbApi.getInstance().onStart(activity);
    }

    /** Destroys the dialogs too, so none stays registered with EventBus. */
    @After
    public void unbind() {
        controller.pause().stop().destroy();
    }

    /** Recreates the activity as a configuration change that it does not handle would: its dialogs come back from the saved state. */
    protected void recreate() {
        activity = controller.recreate().get();
        idle();
    }

    protected <T extends DialogFragment> T show(T d) {
        d.show(activity.getFragmentManager(), "test");
        idle();
        return d;
    }

    public static <V extends View> V v(View root, String id) {
        return root.findViewById(RUtils.addRInfo("id", id));
    }

    public static <V extends View> V v(DialogFragment d, String id) {
        return v(d.getView(), id);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
