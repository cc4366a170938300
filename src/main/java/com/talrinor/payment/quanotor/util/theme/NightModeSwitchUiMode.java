/*
 * Applies a light/dark choice by rewriting only the night bits of the app Resources'
 * configuration. It does nothing before the app context exists or when the night bits already
 * match.
 */
package com.talrinor.payment.quanotor.util.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.talrinor.maframe.are.RunningEnvironment;

/**
 * 把模式写进应用资源配置的夜间模式位（同AppCompat的默认夜间模式），之后读取的资源按
 * values-night等限定符取值，RunningContext.isDarkMode()也随之变化。
 */
class NightModeSwitchUiMode implements ISwitchUiMode {

    @Override
    @SuppressWarnings("deprecation")
    public void switchUi(int mode) {
        Context context = RunningEnvironment.sAppContext;
        // Before the environment is initialised there is nothing to switch.
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration changes only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        int night = (mode == APPBinder.MODE_DARK) ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == night) {
            return;
        }
        // Clears the night bits and then ORs in the chosen value, so every other uiMode bit
        // survives.
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
