/*
 * String values naming the app's state: foreground, background, opened or closed.
 */
package com.talrinor.bury.protocol;

public class AppStatus {
    public static final String FRONT = "front";   // 前台
    public static final String BACK = "back";   // 后台
    public static final String OPEN = "open";   // 打开
    public static final String CLOSE = "close";   // 关闭
}
