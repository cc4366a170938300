/*
 * Connects the app-wide dark-mode manager to the payment theme observers. register adds a
 * UiModeListener to DeepDarkChangeManager, and its callbacks return through onOutUiModeChange to
 * notifyObservers. getUiMode reads the current mode straight from the manager.
 */
package com.obnelia.theme;

import com.weltetia.common.utils.DeepDarkChangeManager;
import com.talrinor.payment.quanotor.util.theme.APPBinder;
import com.talrinor.payment.quanotor.util.theme.IFeatureChange;

public class ThemeBinder extends APPBinder {

    /**
     * Each binder creates one listener with this field, so register and unRegister add and remove
     * the same object.
     */
    private final DeepDarkChangeManager.OnUIModeChangeListener uiModeListener = new UiModeListener(this);

    @Override
    public void addObserver(IFeatureChange observer) {
        super.addObserver(observer);
    }

    @Override
    public void register() {
        DeepDarkChangeManager.getInstance().addDeepDarkChangeListener(uiModeListener);
    }

    @Override
    public void unRegister() {
        if (uiModeListener != null) {
            DeepDarkChangeManager.getInstance().removeDeepDarkChangeListener(uiModeListener);
        }
    }

    @Override
    public void setMode(int mode) {}

    @Override
    public int getUiMode() {
        return DeepDarkChangeManager.getInstance().getUIMode();
    }

    @Override
    public synchronized void deleteObserver(IFeatureChange observer) {
        super.deleteObserver(observer);
    }

    @Override
    public void onOutUiModeChange(int mode) {
        // Passes the mode received from UiModeListener to the observers through the inherited
        // notifyObservers.
        notifyObservers(mode);
    }
}
