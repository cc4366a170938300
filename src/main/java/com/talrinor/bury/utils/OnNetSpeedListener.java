package com.talrinor.bury.utils;

public interface OnNetSpeedListener {

    void currentSpeed(long Bps);
}
