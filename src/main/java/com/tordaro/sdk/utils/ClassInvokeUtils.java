/*
 * Reaches optional libraries and hidden framework members through reflection, so the SDK runs
 * whether or not they are on the classpath. Each method looks a class up by name and swallows the
 * exception when it is absent, so callers get a no-op or false instead of a crash. env bridges a
 * caller-supplied InvocationHandler to the library's callback interface with a dynamic proxy. The
 * Unity and Cocos2d-x helpers restore window focus on the given activity.
 */
package com.tordaro.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Description: 类反射工具类
 */

public class ClassInvokeUtils {

    /**
     * 初始化内存泄漏检测LeakCanary
     */

    public static void installLeakCanary(Application application) {
        try {
            Class<?> leakCanaryClazz = Class.forName("com.squareup.leakcanary.LeakCanary");
            Method install = leakCanaryClazz.getMethod("install", Application.class);
            // The receiver is null because install is looked up as a static method taking the
            // Application.
            install.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否已经获取过Root权限
    public static boolean getIsRoot() {
        boolean isRoot = false;
        try {
            Class<?> safeManagerClazz = Class.forName("com.hardy.safeverify.SafeManager");
            Method env = safeManagerClazz.getMethod("isRoot");
            // Any failure leaves isRoot false, so false also means the check could not run. That
            // includes a missing class or method, or a thrown invocation.
            isRoot = (boolean) env.invoke(null);
        } catch (Exception e) {
        }

        return isRoot;
    }
    //初始化环境检查
    public static void env(Context context, InvocationHandler callback, ClassLoader classLoader) {
        try {
            Class<?> safeManagerClazz = Class.forName("com.hardy.safeverify.SafeManager");
            Class<?> callBackClazz = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
            Method env = safeManagerClazz.getMethod("env", Context.class, callBackClazz);
            // Every call the library makes on the proxy's CallBack methods is routed to
            // callback.invoke with the Method and its arguments. If classLoader cannot see
            // callBackClazz, newProxyInstance throws, the catch absorbs it, and env is never
            // invoked.
            Object callBack = Proxy.newProxyInstance(classLoader, new Class<?>[]{callBackClazz}, callback);
            env.invoke(null, context, callBack);
        } catch (Exception e) {

        }
    }

    /*
    关闭安卓P隐藏API使用的警告
     */
    public static void closeAndroidPDialog() {
        // The first block runs in its own try, so its failure does not stop the ActivityThread
        // step below.
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {

        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod =cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // The flag is set on the current ActivityThread instance obtained above, not on the
            // class.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Unity引擎下恢复UnityPlayer并让activity重新获取焦点
    public static void resumeUnityPlayer(Activity unityActivity){
        try {
            //尝试加载unity3d的UnityPlayerActivity，不存在则直接返回
            Class.forName("com.unity3d.player.UnityPlayerActivity");
            //将其赋值为Class
            Class<?> aClass = unityActivity.getClass();
            Field mUnityPlayerField = null;
            //循环查找mUnityPlayer
            while (aClass != Object.class) {
                try {
                    mUnityPlayerField = aClass.getDeclaredField("mUnityPlayer");
                    break;
                } catch (Exception e) {
                    aClass = aClass.getSuperclass();
                }
            }
            if (mUnityPlayerField!=null) {
                //找到后设置可访问
                mUnityPlayerField.setAccessible(true);
                //获取值
                Object mUnityPlayer = mUnityPlayerField.get(unityActivity);
                //获取到mUnityPlayer内部的resume方法
                Method resumeMethod = mUnityPlayer.getClass().getMethod("resume");
                // getMethod finds only a public resume. Focus is reported to the activity only
                // after resume succeeds.
                resumeMethod.invoke(mUnityPlayer);
                unityActivity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Cocos2dx引擎下,activity未获取焦点时通知其重新获取焦点
     */
    public static void resumeCocos2dx(Activity activity) {
        try {
            // Class.forName serves only as a presence test; a missing class lands in the catch and
            // skips everything. Focus is re-sent only when the activity currently lacks it.
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            if (activity != null && !activity.hasWindowFocus()) {
                activity.onWindowFocusChanged(true);
            }
        } catch (Exception e) {
        }
    }
}
