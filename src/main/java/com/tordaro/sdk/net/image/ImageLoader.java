package com.tordaro.sdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tordaro.sdk.log.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Loads images from URLs on a few background threads and sets them on their ImageViews on the
 * main thread. Pending loads are taken in the order of the Type: FIFO oldest first, LIFO newest
 * first (the image asked for last is usually the one on screen).
 */
public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader sInstance;

    private final Type mType;
    private final ExecutorService mPool;
    private final LinkedBlockingDeque<Runnable> mTasks = new LinkedBlockingDeque<Runnable>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        mPool = Executors.newFixedThreadPool(threadCount);
    }

    /** The first call's thread count and type make the one loader. */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (sInstance == null) {
            sInstance = new ImageLoader(threadCount, type);
        }
        return sInstance;
    }

    /**
     * Loads url into imageView. isFromNet: the image comes from the network (the only source
     * used in this project).
     */
    public void loadImage(final String url, final ImageView imageView, boolean isFromNet) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        };
        if (mType == Type.LIFO) {
            mTasks.addFirst(task);
        } else {
            mTasks.addLast(task);
        }
        // Each pool run takes whichever task is first in line at that moment.
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                mTasks.pollFirst().run();
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("ImageLoader " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
