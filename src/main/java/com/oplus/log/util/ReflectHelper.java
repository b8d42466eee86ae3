/*
 * Looks up classes and calls static methods by name through reflection, swallowing every failure
 * and returning null. invokeStatic relies on findMethod, which looks in the class itself first,
 * then at public inherited methods, then recurses through superclasses so private or protected
 * ancestor methods are reachable too. Errors are logged under the shared tag only while the public
 * debug flag is set.
 */
package com.oplus.log.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public final class ReflectHelper {
    /**
     * Log tag shared by both reflective calls' warnings.
     */
    private static String tag = "ReflectHelp";

    /**
     * 是否打开日志，默认不打开
     */
    public static boolean debug = false;

    public static Class loadClass(String className) {
        Class clazz = null;
        try {
            // Catching Throwable also covers linkage and initialization errors, not only
            // ClassNotFoundException, and all of them give null.
            clazz = Class.forName(className);
        } catch (Throwable throwable) {
            if (debug) {
                Log.w(tag, "reflect:" + throwable.getMessage());
            }
        }
        return clazz;
    }

    public static Object invokeStatic(Class clazz, String methodName, Class[] argTypes, Object[] args) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }

        try {
            Method method = findMethod(clazz, methodName, argTypes);
            if (method != null) {
                method.setAccessible(true);
                // A null receiver works only for static methods. On an instance method the call
                // throws, and that is caught, so the result is null. A void method or one
                // returning null also gives null, indistinguishable from failure.
                return method.invoke(null, args);
            }
        } catch (Throwable throwable) {
            if (debug) {
                Log.w(tag, "reflect:" + throwable.getMessage());
            }
        }

        return null;
    }

    private static Method findMethod(Class clazz, String methodName, Class[] argTypes) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        Method method;
        try {
            // getDeclaredMethod sees any access level but only this class. getMethod adds public
            // inherited ones.
            method = clazz.getDeclaredMethod(methodName, argTypes);
        } catch (Exception e) {
            try {
                method = clazz.getMethod(methodName, argTypes);
            } catch (Exception ex) {
                // Walk up the class hierarchy until the method is found
                if (clazz.getSuperclass() == null) {
                    return null;
                } else {
                    method = findMethod(clazz.getSuperclass(), methodName, argTypes);
                }
            }
        }

        return method;
    }


}
