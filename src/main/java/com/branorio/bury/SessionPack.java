package com.branorio.bury;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of a bury session (mode, order, app …), collected with with() and handed to
 * JPBury.startSession. From then on every event recorded goes out with them.
 */
public class SessionPack {

    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    SessionPack() {
    }

    /**
     * Adds a value; a later value for the same key replaces the earlier one. A null key is ignored.
     *
     * @return this pack, for the next with
     */
    public SessionPack with(String key, String value) {
        if (key != null) {
            mValues.put(key, value);
        }
        return this;
    }

    Map<String, String> values() {
        return mValues;
    }
}
