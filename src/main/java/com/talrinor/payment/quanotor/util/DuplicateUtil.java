package com.talrinor.payment.quanotor.util;

/**
 * Guards an entry against being started twice in quick succession, e.g. by a double tap. Each
 * instance keeps its own time of the last accepted call.
 */
public class DuplicateUtil {

    /** Calls closer together than this count as one. */
    private static final long INTERVAL_MS = 1000;

    /** System.nanoTime() of the last call that was let through; 0 before the first. */
    private long lastAcceptedNanos;

    private boolean hasAccepted;

    /**
     * True when the previous accepted call was less than a second ago. Otherwise the call is let
     * through (false) and becomes the one later calls are measured from. Rejected calls do not
     * extend the window, so steady tapping still gets through once a second.
     */
    public synchronized boolean isDuplicate() {
        long now = System.nanoTime();
        if (hasAccepted && now - lastAcceptedNanos < INTERVAL_MS * 1000000L) {
            return true;
        }
        hasAccepted = true;
        lastAcceptedNanos = now;
        return false;
    }
}
