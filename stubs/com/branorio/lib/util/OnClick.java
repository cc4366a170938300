/*
 * STAND-IN for the host library's click helper (com.branorio.lib.util.OnClick), which can't be
 * had here. It has only what the counter calls: a listener that lets one click through and drops
 * the clicks that follow within half a second (a double tap acts once).
 */
package com.branorio.lib.util;

import android.os.SystemClock;
import android.view.View;

public final class OnClick {

    private static final long INTERVAL = 500;

    private OnClick() {
    }

    public static View.OnClickListener create(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            private long mLast = -INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (now - mLast >= INTERVAL) {
                    mLast = now;
                    listener.onClick(v);
                }
            }
        };
    }
}
