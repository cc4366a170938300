package com.branorio.bury;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.branorio.bury.utils.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 埋点入口: records pages, clicks, events and method outcomes of an SDK through BuryUtil, which
 * sends them on Wi-Fi and otherwise stores them for the next batch send.
 * <p>
 * Each event goes out as its id and a label, a JSON object with the kind of the event ("type":
 * page, click, event or method), what the caller gave with it, the SDK's build id, name and
 * version, and the values of the running session ("session"). There is one session per process:
 * startSession from any JPBury starts it for all of them, and stopSession ends it.
 * <p>
 * Nothing is recorded before init has given the bury a context, nor while
 * BuryUtil.setEnabled(false) is in force.
 */
public class JPBury {

    /**
     * Values of the running session, null when none runs.
     */
    private static Map<String, String> sSession;
    private static final Object sSessionLock = new Object();

    private final String mSdkBuildId;
    private final String mSdkName;
    private final String mSdkVersion;

    private JPBury(Builder builder) {
        mSdkBuildId = builder.mSdkBuildId;
        mSdkName = builder.mSdkName;
        mSdkVersion = builder.mSdkVersion;
    }

    /**
     * 初始化: (re)starts BuryUtil on the application of the context. Each call registers the bury
     * protocol at the current RunningContext.URL_BURY, reports the app as open and uploads the
     * events stored so far. A null context does nothing.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            BuryUtil.init((Application) appContext);
        }
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * Names the SDK whose events a JPBury records.
     */
    public static class Builder {

        private String mSdkBuildId;
        private String mSdkName;
        private String mSdkVersion;

        private Builder() {
        }

        public Builder sdkBuildId(String sdkBuildId) {
            mSdkBuildId = sdkBuildId;
            return this;
        }

        public Builder sdkName(String sdkName) {
            mSdkName = sdkName;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            mSdkVersion = sdkVersion;
            return this;
        }

        public JPBury build() {
            return new JPBury(this);
        }
    }

    /**
     * An empty pack for the values of the next session.
     */
    public SessionPack createSessionPack() {
        return new SessionPack();
    }

    /**
     * 开始会话: the pack's values go with every event recorded until stopSession. A session that
     * still runs is replaced. A null pack starts a session without values.
     */
    public void startSession(SessionPack sessionPack) {
        synchronized (sSessionLock) {
            sSession = new LinkedHashMap<String, String>();
            if (sessionPack != null) {
                sSession.putAll(sessionPack.values());
            }
        }
    }

    /**
     * 更新会话: sets one value of the running session for the events that follow. Without a
     * running session it does nothing.
     */
    public void updateSession(String key, String value) {
        synchronized (sSessionLock) {
            if (sSession != null && key != null) {
                sSession.put(key, value);
            }
        }
    }

    /**
     * 结束会话: events recorded from now on carry no session values.
     */
    public void stopSession() {
        synchronized (sSessionLock) {
            sSession = null;
        }
    }

    /**
     * 页面事件, e.g. "PAY_PAGE_OPEN".
     */
    public void onPage(String pageId) {
        onPage(pageId, null);
    }

    /**
     * 页面事件 of the given screen class (its simple name goes out as "page").
     */
    public void onPage(String pageId, Class<?> page) {
        record(pageId, "page", page, null);
    }

    /**
     * 点击事件 on the given screen class.
     */
    public void onClick(String clickId, Class<?> page) {
        onClick(clickId, null, page);
    }

    /**
     * 点击事件 with what was chosen (e.g. a coupon or a pay channel), which goes out as JSON in
     * "data".
     */
    public void onClick(String clickId, Object data, Class<?> page) {
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("data", data);
        record(clickId, "click", page, label);
    }

    /**
     * 普通事件.
     */
    public void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    /**
     * 普通事件 with a value, which goes out as "value".
     */
    public void onEvent(String eventId, String value) {
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("value", value);
        record(eventId, "event", null, label);
    }

    /**
     * 方法成功: the method (or step) named succeeded; desc says which one it was.
     */
    public void onMethodSuccess(String method, String desc) {
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("result", "success");
        label.put("desc", desc);
        record(method, "method", null, label);
    }

    /**
     * 方法失败, with the error code and message the method ended with.
     */
    public void onMethodFail(String method, String desc, String errorCode, String errorMsg) {
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("result", "fail");
        label.put("desc", desc);
        label.put("errorCode", errorCode);
        label.put("errorMsg", errorMsg);
        record(method, "method", null, label);
    }

    /**
     * Adds the kind, the screen, the SDK and a copy of the session values to the caller's part of
     * the label and hands the event to BuryUtil. Null values are left out of the JSON.
     */
    private void record(String eventId, String type, Class<?> page, Map<String, Object> details) {
        Context context = RunningContext.sAppContext;
        if (TextUtils.isEmpty(eventId) || context == null) {
            return;
        }
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("type", type);
        if (page != null) {
            label.put("page", page.getSimpleName());
        }
        if (details != null) {
            label.putAll(details);
        }
        label.put("sdkBuildId", mSdkBuildId);
        label.put("sdkName", mSdkName);
        label.put("sdkVersion", mSdkVersion);
        synchronized (sSessionLock) {
            if (sSession != null) {
                label.put("session", new LinkedHashMap<String, String>(sSession));
            }
        }
        String labelJson;
        try {
            labelJson = JsonUtil.ObjectToJson(label);
        } catch (RuntimeException e) {
            // Data that Gson can't write goes out as its text instead.
            label.put("data", String.valueOf(label.get("data")));
            labelJson = JsonUtil.ObjectToJson(label);
        }
        BuryUtil.onEvent(context, eventId, labelJson);
    }
}
