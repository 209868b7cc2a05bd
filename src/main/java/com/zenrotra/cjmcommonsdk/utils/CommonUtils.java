/*
 * Reflection helper that builds channel objects by class name through their no-argument
 * constructor; callers must cast the result.
 */
package com.zenrotra.cjmcommonsdk.utils;

public class CommonUtils {
    /**
     * A new instance of the named class, or null when the class is absent or cannot be built, so
     * that each channel library stays optional.
     */
    public static Object getObject(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            MyLog.hsgLog().i(className + " is not available: " + e);
            return null;
        }
    }
}
