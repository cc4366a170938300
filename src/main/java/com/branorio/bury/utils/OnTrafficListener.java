/*
 * Callback interface with one method that is handed a current traffic count as a long.
 */
package com.branorio.bury.utils;

public interface OnTrafficListener {
    void currentTraffic(long bytes);
}
