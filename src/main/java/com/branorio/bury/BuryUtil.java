/*
 * Records analytics points: app lifecycle states, named events with optional data, and time spent
 * on pages, all sent through one shared BuryModule. Each public entry point checks the sEnable
 * switch first. The calls that send build the module from their own context when init has not run.
 * Events whose send fails are saved by the module, and batchSend later pushes the saved ones from
 * a pool thread. Page timing lives in a static map between pageBegin and pageEnd for the same
 * name.
 */
package com.branorio.bury;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.branorio.bury.module.BuryModule;
import com.branorio.bury.net.BuryResultNotifier;
import com.talrinor.maframe.ResultHandler;

import java.util.HashMap;

public class BuryUtil {

    /**
     * Start time in milliseconds per page name, written by pageBegin and removed by pageEnd.
     */
    private static HashMap<String, Long> sHashMap = new HashMap<>();
    static BuryModule mBurryModule = null;
    /**
     * When false, init sets nothing up and the other public calls do nothing.
     */
    private static boolean sEnable = true;

    /**
     * 初始化上下文
     *
     * @param application
     */
    public static void init(Application application) {
        if (sEnable) {
            // Must run first: the module and the lifecycle sends below use the sAppContext it
            // sets.
            RunningContext.init(application);
            mBurryModule = new BuryModule(RunningContext.sAppContext);
            BuryAccountInfo accountInfo = new BuryAccountInfo();
            mBurryModule.updateAccountInfo(accountInfo);
            // The open status is handed to the module before the resend of saved events is queued
            // on the pool.
            onAppStart(RunningContext.sAppContext);
            //批量发送上次未完成操作
            batchSend(RunningContext.sAppContext);
        }
    }

    /**
     * app启动
     *
     * @param context
     */
    public static void onAppStart(Context context) {
        if (sEnable) {
            sendAppStatus(context, "open");
        }
    }

    /**
     * app退出
     *
     * @param context
     */
    public static void onAppExit(Context context) {
        if (sEnable) {
            sendAppStatus(context, "close");
        }
    }

    /**
     * app回台
     *
     * @param context
     */
    public static void onAppBack(Context context) {
        if (sEnable) {
            sendAppStatus(context, "back");
        }
    }

    /**
     * app前台
     *
     * @param context
     */
    public static void onAppFront(Context context) {
        if (sEnable) {
            sendAppStatus(context, "front");
        }
    }

    /**
     * 打一个事件点
     */
    public static void onEvent(Context context, String eventName) {
        if (sEnable && !TextUtils.isEmpty(eventName)) {
            onEvent(context, eventName, null);
        }
    }

    /**
     * 打一个事件点
     */
    public static void onEvent(final Context context, final String eventName, final String eventData) {
        if (sEnable && !TextUtils.isEmpty(eventName)) {
            // Built lazily from the caller's context when init was skipped, as in the other
            // sending calls.
            if (mBurryModule == null) {
                mBurryModule = new BuryModule(context);
            }
            ResultHandler<BuryResultNotifier<Void>> resultHandler = new ResultHandler<BuryResultNotifier<Void>>() {

                @Override
                protected boolean onStart() {
                    return true;
                }

                @Override
                protected void onFinish() {
                }

                protected void onSuccess(Void response, String responseStatus) {
                }

                @Override
                protected void onFailure(int statusCode, String errorMsg) {
                    //保存发送失败的统计数据
                    mBurryModule.SaveEventlog(eventName, eventData);
                }
            };
            //打点，发送失败时保存
            mBurryModule.eventSend(eventName, eventData, resultHandler);
        }
    }

    /**
     * 设置页面起始
     */
    public static void pageBegin(Context context, final String pageName) {
        if (sEnable) {
            // A repeated pageBegin for the same name before pageEnd overwrites the start, so only
            // the latest counts.
            sHashMap.put(pageName, System.currentTimeMillis());
        }
    }

    /**
     * 设置页面结束，停留不足2秒的页面不上报
     */
    public static void pageEnd(Context context, final String pageName) {
        if (sEnable && sHashMap.containsKey(pageName)) {
            // Example: begin at 10000 ms and end at 11500 ms gives 1500, which is below 2000, so
            // nothing is sent; ending at 13500 sends "3500".
            long time = System.currentTimeMillis() - sHashMap.get(pageName);
            // Removed before the threshold test, so short visits leave no entry behind; a pageEnd
            // without a pageBegin does nothing.
            sHashMap.remove(pageName);
            if (time < 2000) {
                return;
            }
            if (mBurryModule == null) {
                mBurryModule = new BuryModule(context);
            }
            mBurryModule.pageSend(pageName, String.valueOf(time), null);
        }
    }

    /**
     * 批量发送事件点
     */
    public static void batchSend(final Context context) {
        if (sEnable) {
            // Queued on the shared pool so the caller does not wait for the resend.
            RunningContext.threadPool().execute(new Runnable() {
                @Override
                public void run() {
                    if (mBurryModule == null) {
                        mBurryModule = new BuryModule(context);
                    }
                    mBurryModule.eventBatchSend();
                }
            });
        }
    }


    /**
     * 发送状态
     *
     * @param type 执行动作
     */
    private static void sendAppStatus(Context context, final String type) {
        // No sEnable check here; each public caller makes it.
        if (mBurryModule == null) {
            mBurryModule = new BuryModule(context);
        }
        mBurryModule.appStatus(type, new BuryResultNotifier() {
            @Override
            public boolean notifyStart() {
                // The start hook answers with current connectivity, which is false when no context
                // has been set.
                return RunningContext.checkNetWork();
            }
        });
    }

    /**
     * 更新帐户信息
     */
    public static void setAccountInfo(Context context, BuryAccountInfo accountInfo) {
        if (sEnable) {
            if (mBurryModule == null) {
                mBurryModule = new BuryModule(context);
            }
            mBurryModule.updateAccountInfo(accountInfo);
        }
    }

    /**
     * 设置是否打点，默认是打开打点的
     *
     * @param enable true or false
     */
    public static void setEnabled(boolean enable) {
        sEnable = enable;
    }
}
