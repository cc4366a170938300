/*
 * Adapts the manager's mode-change callback to ThemeBinder by forwarding each new mode to the
 * binder passed to the constructor.
 */
package com.obnelia.theme;

import com.weltetia.common.utils.DeepDarkChangeManager;

class UiModeListener implements DeepDarkChangeManager.OnUIModeChangeListener {

    final ThemeBinder binder;

    UiModeListener(ThemeBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onUIModeChanged(int mode) {
        binder.onOutUiModeChange(mode);
    }
}
