package com.talrinor.payment.quanotor.bury;

import com.talrinor.maframe.bury.BuryModule;

/**
 * 自动埋点: the screens report numbered events ("0020", "1830" …, or a server error code) and
 * the module they happen in is set once by the activity that hosts them.
 */
public class AutoBurier {

    /**
     * The module of the screens now showing, null until an activity sets one.
     */
    private static volatile BuryModule sCurrentModule;

    /**
     * The events that follow belong to this module (null: to none).
     */
    public static void setCurrentModule(BuryModule module) {
        sCurrentModule = module;
    }

    /**
     * Records the event through the SDK's JPBury. Its id is the module id and the event joined by
     * "_", e.g. "PAY_OPTION_0020", and its value the module name; without a module id the id is
     * the event itself. An empty event is ignored.
     */
    public static void onEvent(String event) {
        if (event == null || event.length() == 0) {
            return;
        }
        BuryModule module = sCurrentModule;
        String moduleId = module == null ? null : module.moduleId;
        String moduleName = module == null ? null : module.moduleName;
        String eventId = (moduleId == null || moduleId.length() == 0) ? event : moduleId + "_" + event;
        BuryManager.getJPBury().onEvent(eventId, moduleName);
    }
}
