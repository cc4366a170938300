/*
 * Logging facade whose level methods check the disabled flag and then build a message tagged with
 * the calling class and method. The disabled flag starts false and nothing in this class sets it
 * again, so every call builds a message.
 */
package com.branorio.bury.utils;

public class LogUtils {
    protected static final String TAG ="BuryUtils";


    private static boolean disabled;

    /**
     * Index 2 of the stack skips buildMessage and the level method, so it names their caller: msg
     * "saved" sent from Foo.bar() gives "saved : Foo.bar()" with Foo's full class name. Routing
     * calls through one more method would shift the index and name the wrong frame.
     */
    private static String buildMessage(String msg) {
        StackTraceElement caller = new Throwable().fillInStackTrace()
                .getStackTrace()[2];

        return new StringBuffer().append(msg)
                .append(" : ")
                .append(caller.getClassName())
                .append(".")
                .append(caller.getMethodName())
                .append("()")
                .toString();
    }

    static {
        disabled = false;
    }

    private static boolean isEnabled() {
        return !disabled;
    }

    public static void v(String msg) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void d(String msg) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void i(String msg) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void e(String msg) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void w(String msg) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (isEnabled()) {
            buildMessage(msg);
        }
    }


}
