/*
 * Callback interface with one method that is handed a current speed as a long.
 */
package com.branorio.bury.utils;

public interface OnNetSpeedListener {

    void currentSpeed(long Bps);
}
