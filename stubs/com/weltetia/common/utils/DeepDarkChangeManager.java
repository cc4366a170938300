/*
 * STAND-IN for the host app's theme manager (com.weltetia.common.utils.DeepDarkChangeManager),
 * which can't be had here. It has only what com.obnelia.theme.ThemeBinder calls: the one
 * instance, the current UI mode (0, light, until the host says otherwise) and the listeners of
 * mode changes. A listener added twice is kept once.
 */
package com.weltetia.common.utils;

import java.util.concurrent.CopyOnWriteArraySet;

public class DeepDarkChangeManager {

    private static final DeepDarkChangeManager INSTANCE = new DeepDarkChangeManager();

    private final CopyOnWriteArraySet<OnUIModeChangeListener> listeners = new CopyOnWriteArraySet<>();

    private volatile int uiMode = 0;

    private DeepDarkChangeManager() {
    }

    public static DeepDarkChangeManager getInstance() {
        return INSTANCE;
    }

    public int getUIMode() {
        return uiMode;
    }

    public void addDeepDarkChangeListener(OnUIModeChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeDeepDarkChangeListener(OnUIModeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Listener of the host's UI mode changes. */
    public interface OnUIModeChangeListener {
        void onUIModeChanged(int mode);
    }
}
