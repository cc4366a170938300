/*
 * Holds the SDK's current light/dark mode and passes each real change to the registered
 * IFeatureChange observers. A host links its own theme by overriding register/unRegister and
 * forwarding its changes to onOutUiModeChange, which goes through setMode. Because setMode drops
 * repeats, observers only hear actual changes. The observer list is guarded by this instance's
 * lock, but the callbacks run outside the lock on a snapshot of the list.
 */
package com.talrinor.payment.quanotor.util.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 与宿主App的主题绑定：保存当前的UI模式，并把模式变化通知给观察者。
 * 宿主有自己的主题管理时，继承本类，在register/unRegister中挂接宿主的监听，
 * 宿主模式变化时调用{@link #onOutUiModeChange(int)}。
 */
public class APPBinder {

    /** 浅色模式 */
    public static final int MODE_LIGHT = 0;
    /** 深色模式 */
    public static final int MODE_DARK = 1;

    /**
     * Guarded by this instance's lock; addObserver keeps null and duplicate entries out of it.
     */
    private final List<IFeatureChange> mObservers = new ArrayList<>();

    private int mMode = MODE_LIGHT;

    /**
     * 设置UI模式；模式变化时通知所有观察者
     */
    public void setMode(int mode) {
        // Setting the mode it already has, e.g. MODE_DARK while already dark, notifies nobody.
        if (mMode == mode) {
            return;
        }
        mMode = mode;
        notifyObservers(mode);
    }

    public int getUiMode() {
        return mMode;
    }

    /**
     * 添加观察者，同一个观察者只添加一次；添加后挂接宿主的模式监听
     */
    public void addObserver(IFeatureChange observer) {
        if (observer == null) {
            return;
        }
        synchronized (this) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
        // Runs even when the observer was already present, so an override must cope with being
        // called repeatedly.
        register();
    }

    public synchronized void deleteObserver(IFeatureChange observer) {
        mObservers.remove(observer);
    }

    /**
     * 挂接宿主的模式监听；默认没有宿主监听
     */
    public void register() {
    }

    /**
     * 取消宿主的模式监听
     */
    public void unRegister() {
    }

    /**
     * 宿主App的模式发生变化
     */
    public void onOutUiModeChange(int mode) {
        setMode(mode);
    }

    /**
     * 把模式通知给当前所有观察者。通知时复制一份列表，观察者可在回调中删除自己。
     */
    public void notifyObservers(int mode) {
        List<IFeatureChange> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        for (IFeatureChange observer : observers) {
            observer.onFeatureChange(mode);
        }
    }
}
