package com.talrinor.payment.quanotor.util.theme;

/**
 * 切换SDK页面的深色/浅色模式，由{@link SwitchUiModeFactory}创建
 */
public interface ISwitchUiMode {

    /**
     * @param mode {@link APPBinder#MODE_LIGHT}或{@link APPBinder#MODE_DARK}
     */
    void switchUi(int mode);
}
