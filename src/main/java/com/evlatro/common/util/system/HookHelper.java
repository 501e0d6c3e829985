/*
 * Puts a dynamic proxy, on API 28 only, in place of the process's cached IActivityManager so
 * failures from two calls are absorbed. hookReportSizeConfigurations reaches ActivityManager's
 * private singleton by reflection, wraps its held instance in ActivityManagerHandler and writes
 * the proxy back. Later calls through that singleton go through invoke.
 */
package com.evlatro.common.util.system;

import android.app.ActivityManager;
import android.os.Build;

import com.evlatro.common.util.DLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class HookHelper {
    public static final String TAG = "HookHelper";

    public static class ActivityManagerHandler implements InvocationHandler {
        /**
         * The real IActivityManager that every proxied call is forwarded to.
         */
        public final Object target;

        public ActivityManagerHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // If this call throws, the warning is logged and the proxy returns null instead of
            // rethrowing.
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    return method.invoke(target, args);
                } catch (Exception e) {
                    DLog.INSTANCE.w(TAG, "reportSizeConfigurations exception: " + e.getMessage());
                }

                return null;
            }

            if ("isTopOfTask".equals(method.getName())) {
                try {
                    return method.invoke(target, args);
                } catch (Exception ignored) {
                    // A failed isTopOfTask reads as false, so callers see the activity as not on
                    // top.
                    return false;
                }
            }

            // Any other call's exception reaches its caller, as it would without the proxy.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // method.invoke wraps the target's exception, and unwrapping it lets the caller
                // see the same exception type as without the proxy.
                throw e.getCause();
            }
        }
    }

    /**
     * 在 API 28 上用代理替换 IActivityManager 单例, 捕获 reportSizeConfigurations 等调用的异常
     */
    public static void hookReportSizeConfigurations() {
        // Returns at once on every other API level, leaving the singleton untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }

        try {
            Field mIActivityManagerSingletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            mIActivityManagerSingletonField.setAccessible(true);
            Object mIActivityManagerSingleton = mIActivityManagerSingletonField.get(null);
            // mInstance is declared on the superclass of the singleton's runtime class, hence
            // getSuperclass.
            Field mInstanceField = mIActivityManagerSingleton.getClass().getSuperclass().getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            Object mInstance = mInstanceField.get(mIActivityManagerSingleton);
            // The interface's own class loader is used so it can resolve the interface the proxy
            // implements.
            ClassLoader classLoader = Class.forName("android.app.IActivityManager").getClassLoader();
            Object obj = Proxy.newProxyInstance(classLoader,
                    new Class[] { Class.forName("android.app.IActivityManager") },
                    new ActivityManagerHandler(mInstance));
            mInstanceField.set(mIActivityManagerSingleton, obj);
            DLog.INSTANCE.d(TAG, "hookReportSizeConfigurations success");
        } catch (Exception e) {
            DLog.INSTANCE.w(TAG, e.toString());
        }
    }

}
