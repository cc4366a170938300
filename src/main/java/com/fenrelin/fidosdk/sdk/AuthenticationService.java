/*
 * Reads the locally stored authentication entities, either on the caller's thread or on a
 * background thread. The async path captures the caller's Looper, runs the sync read on a new
 * thread, then posts the callback through a Handler bound to that looper.
 */
package com.fenrelin.fidosdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.dalrevex.fido.bean.db.AuthenticationEntity;
import cn.com.dalrevex.fido.db.AuthenticationManager;

import java.util.List;

/**
 * 此Service用来操作数据库存储的数据内容
 */
public class AuthenticationService {

    /**
     * 获取本地存储的所有的Authentication。异步方法。
     */
    public static void getAllAuthenticationsAsync(final Context context,
            final FidoService.IAuthenticationsCallback callback) {
        final Looper looper = Looper.myLooper();
        // If the calling thread has no looper, nothing is loaded and the callback is never
        // invoked.
        if (looper != null) {
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    List<AuthenticationEntity> authentications = getAllAuthenticationsSync(context);
                    new StringBuilder("----- getAllAuthenticationsAsync authentications = ").append(authentications);
                    replyAuthentications(looper, callback, authentications);
                }
            };
            Thread loadAuthenticationsFromDbThread = new Thread(mRunnable);
            loadAuthenticationsFromDbThread.start();
        }
    }

    /**
     * 获取本地存储的所有的Authentication。同步方法。
     */
    public static List<AuthenticationEntity> getAllAuthenticationsSync(final Context context) {
        // A null context yields null rather than an empty list, so the async callback may receive
        // null.
        if (context == null) {
            return null;
        }
        AuthenticationManager manager = new AuthenticationManager(context);
        return manager.getAll();
    }

    /**
     * 回调获取本地的存储的数据
     */
    static void replyAuthentications(final Looper looper, final FidoService.IAuthenticationsCallback callback,
                                     final List<AuthenticationEntity> authentications) {
        if (looper != null) {
            // Posting to the captured looper runs the callback on the thread that requested the
            // load, not on the worker thread.
            final Handler replyHandler = new Handler(looper);
            replyHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAuthenticationsCallback(authentications);
                }
            });
        }
    }

}
