/*
 * Gates Android logcat output behind one process-wide level held in a static field that setL
 * changes. Each print method compares that stored level with its own constant and writes only when
 * the level is less than or equal to it, so a lower stored level lets more calls through.
 * One-argument methods log under the fixed RISKSDK tag, two-argument ones take the caller's tag,
 * and le splits long text into chunks.
 */
package com.selroza.risk.assist.info.certInfo_get.common;

import android.util.Log;

/**
 * LOG打印控制类
 */
public class LorasLogUtil {

    private static final String TAG = "RISKSDK";//TAG信息

    /**
     * As the stored level this passes every check, so all methods print.
     */
    public static final int l_all = 0x00;

    /**
     * Thresholds the stored level is compared against; with the default l_v only the v methods
     * print, because 0x20 is larger than 0x10, 0x08, 0x04 and 0x02.
     */
    public static final int l_v = 0x20;
    public static final int l_d = 0x10;
    public static final int l_i = 0x08;
    public static final int l_w = 0x04;
    public static final int l_e = 0x02;

    /**
     * As the stored level 0x400 is above every threshold, so nothing prints.
     */
    public static final int l_no = 0x400;


    //打印级别
    private static int level = l_v;

    private LorasLogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    //单条日志最大长度
    private static int LOG_MAXLENGTH = 2000;

    /**
     * 设置日志打印级别
     *
     * @param level 为{@link #l_all}、
     *              {@link #l_v}
     *              {@link #l_d}
     *              {@link #l_i}
     *              {@link #l_w}
     *              {@link #l_e}
     *              {@link #l_no}
     */
    public static void setL(int level) {
        // No range check: any int is stored and applies to every later print call.
        LorasLogUtil.level = level;
    }

    /**
     * 打印INFO日志
     *
     * @param msg LOG信息
     */
    public static void i(String msg) {
        if (level <= l_i) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 打印DEBUG日志
     *
     * @param msg LOG信息
     */
    public static void d(String msg) {
        if (level <= l_d) {
            Log.d(TAG, msg);
        }
    }

    /**
     * 打印WARN日志
     *
     * @param msg LOG信息
     */
    public static void w(String msg) {
        if (level <= l_w) {
            Log.w(TAG, msg);
        }
    }

    /**
     * 打印ERROR日志
     *
     * @param msg LOG信息
     */
    public static void e(String msg) {
        if (level <= l_e) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 打印VERBOSE日志
     *
     * @param msg LOG信息
     */
    public static void v(String msg) {
        if (level <= l_v) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= l_i) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level <= l_d) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (level <= l_w) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= l_e) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (level <= l_v) {
            Log.v(tag, msg);
        }
    }

    // 长日志按LOG_MAXLENGTH分段以ERROR级别输出，最多1000段
    public static void le(String tag, String logStr) {
        // Passes only when the stored level is l_all, l_e or l_w; once it passes, a null logStr
        // throws NullPointerException at length().
        if (level <= l_w) {
            int len = logStr.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // Example: 4500 chars are written as [0,2000), [2000,4000) and [4000,4500); after 1000
            // chunks, which is 2,000,000 chars, any remaining text is not printed.
            for (int i = 0; i < 1000; i++) {
                // When the rest fits inside the current window, the last, possibly shorter chunk
                // is printed and the loop ends; an empty string prints one empty entry.
                if (len <= end) {
                    Log.e(tag, logStr.substring(start, len));
                    break;
                } else {
                    Log.e(tag, logStr.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                }
            }
        }
    }
}
