/*
 * STAND-IN for the risk SDK's UI mode manager (com.selroza.risk.jdcn.common.managers.JDCNUIModeManager),
 * which can't be had here. It has only what com.peltadex.adapter.CounterActivityAdapter calls: the
 * one instance and the switch to the dark or the light mode of the risk SDK's own screens, which it
 * keeps.
 */
package com.selroza.risk.jdcn.common.managers;

public class JDCNUIModeManager {

    private static final JDCNUIModeManager INSTANCE = new JDCNUIModeManager();

    private volatile boolean darkMode = false;

    private JDCNUIModeManager() {
    }

    public static JDCNUIModeManager getInstance() {
        return INSTANCE;
    }

    public void switch2DarkMode() {
        darkMode = true;
    }

    public void switch2LightMode() {
        darkMode = false;
    }
}
