package com.tordaro.sdk.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.tordaro.sdk.HbApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The picture taken after a quick registration. Drawn for real (NATIVE graphics), so in
 * a sandbox of its own: its copy of the server stand-in could not take the port that the other
 * tests' copy holds, and no request is made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterQuickDialogTest {
    @Test
    public void savedPictureShowsTheDialogWithTheCredentials() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        HbApi.getInstance().onStart(activity);
        RegisterQuickDialog.startDialog(activity, "hb123456", "pw123456");
        ScreenTestBase.idle();
        assertEquals("截图已存至相册", ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);

        // Where the account and the password stand, the picture holds what the dialog's window draws.
        View window = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("registerQuickDialog")).getDialog().getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        int[] top = new int[2];
        ScreenTestBase.v(window, "tordaro_account_hint").getLocationInWindow(top);
        View psd = ScreenTestBase.v(window, "tordaro_psd_hint");
        int[] bottom = new int[2];
        psd.getLocationInWindow(bottom);
        int differing = 0;
        for (int y = top[1]; y < bottom[1] + psd.getHeight(); y++) {
            for (int x = top[0]; x < top[0] + psd.getWidth(); x++) {
                differing += picture.getPixel(at[0] + x, at[1] + y) == drawn.getPixel(x, y) ? 0 : 1;
            }
        }
        assertEquals(0, differing);
        controller.pause().stop().destroy();
    }
}
