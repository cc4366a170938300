/*
 * Maps a switcher name to an ISwitchUiMode. Only SUPPORT_V7 is recognised, and each call builds a
 * new NightModeSwitchUiMode.
 */
package com.talrinor.payment.quanotor.util.theme;

/**
 * 按实现方式的名字创建{@link ISwitchUiMode}
 */
public class SwitchUiModeFactory {

    /** 按support库(AppCompat)的做法，改应用资源配置中的夜间模式 */
    public static final String SUPPORT_V7 = "support_v7";

    /**
     * @param type 实现方式，目前只有{@link #SUPPORT_V7}
     * @throws IllegalArgumentException 未知的实现方式
     */
    public static ISwitchUiMode create(String type) {
        // A null type fails this test and so is thrown as unknown.
        if (SUPPORT_V7.equals(type)) {
            return new NightModeSwitchUiMode();
        }
        throw new IllegalArgumentException("unknown ui mode switcher: " + type);
    }
}
