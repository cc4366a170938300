package com.talrinor.bury.utils;

public interface OnTrafficListener {
    void currentTraffic(long bytes);
}
