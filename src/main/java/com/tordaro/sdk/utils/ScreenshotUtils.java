package com.tordaro.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Saves pictures of the screen into the gallery.
 */
public class ScreenshotUtils {

    /**
     * Draws what is on the activity's screen into a PNG in the public pictures folder and tells the
     * media scanner, so it shows in the gallery: the activity's window and, from Android 10, every
     * window shown above it (its dialogs), each at its place and dimming what is below as on screen.
     * Throws when the window is not laid out yet or the file cannot be written.
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        View decorView = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] origin = new int[2];
        decorView.getLocationOnScreen(origin);
        // The app's windows, bottom first; hidden ones (a stopped activity's) are left out.
        List<View> windows = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? WindowInspector.getGlobalWindowViews() : Collections.singletonList(decorView);
        for (View window : windows) {
            if (!window.isShown()) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0] - origin[0], at[1] - origin[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "tordaro_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
    }
}
