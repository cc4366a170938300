/*
 * STAND-IN for the host library's toast (com.branorio.widget.toast.JPToast), which can't be had
 * here. It has only what com.peltadex.adapter.CounterActivityAdapter calls: makeText(...).show(),
 * shown as a plain Android toast.
 */
package com.branorio.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class JPToast {

    private final Toast toast;

    private JPToast(Toast toast) {
        this.toast = toast;
    }

    public static JPToast makeText(Context context, CharSequence text, int duration) {
        return new JPToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
