package com.talrinor.payment.quanotor.bury.trace;

import com.branorio.json.JsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talrinor.payment.quanotor.bury.BuryManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trace of one call into the SDK (e.g. "JDPay_pay"): what it was given (i), what made it stop
 * (e for errors, w for warnings) and a message. An entry that gives up uploads its trace, which
 * goes to the SDK's JPBury as one event named after the trace, with the trace as JSON for value:
 * <pre>{"level":"error","message":…,"info":{"param":…},"error":{"param.appId":null},"warn":{…}}</pre>
 * Values that are not strings go in as JSON of their fields.
 */
public class TraceBury {

    private static final String LEVEL_INFO = "info";
    private static final String LEVEL_WARN = "warn";
    private static final String LEVEL_ERROR = "error";

    /**
     * Writes null values too: a key noted with null (a missing value) is what an error trace is
     * about.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final String mName;
    private final Map<String, String> mInfo = new LinkedHashMap<String, String>();
    private final Map<String, String> mWarn = new LinkedHashMap<String, String>();
    private final Map<String, String> mError = new LinkedHashMap<String, String>();
    private String mLevel = LEVEL_INFO;
    private String mMessage;

    private TraceBury(String name) {
        mName = name;
    }

    public static TraceBury create(String name) {
        return new TraceBury(name);
    }

    /**
     * Notes something the call was given.
     */
    public TraceBury i(String key, Object value) {
        mInfo.put(key, text(value));
        return this;
    }

    /**
     * Notes the value that made the call fail (often null, a missing one) and marks the trace as
     * an error.
     */
    public TraceBury e(String key, Object value) {
        mError.put(key, text(value));
        return markError();
    }

    /**
     * Notes a value that stopped the call without an error of the caller's (such as no network);
     * the trace is a warning unless it is already an error.
     */
    public TraceBury w(String key, Object value) {
        mWarn.put(key, text(value));
        if (!LEVEL_ERROR.equals(mLevel)) {
            mLevel = LEVEL_WARN;
        }
        return this;
    }

    /**
     * Marks the trace as an error without naming a value.
     */
    public TraceBury markError() {
        mLevel = LEVEL_ERROR;
        return this;
    }

    /**
     * The call stopped because there is no network: the warning "net" = "无网".
     */
    public TraceBury noNet() {
        return w("net", "无网");
    }

    public TraceBury message(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Records the trace through BuryManager.getJPBury(): sent at once on Wi-Fi, otherwise stored
     * for the next batch send.
     */
    public void upload() {
        Map<String, Object> trace = new LinkedHashMap<String, Object>();
        trace.put("level", mLevel);
        trace.put("message", mMessage);
        trace.put("info", mInfo);
        trace.put(LEVEL_ERROR, mError);
        trace.put(LEVEL_WARN, mWarn);
        BuryManager.getJPBury().onEvent(mName, GSON.toJson(trace));
    }

    private static String text(Object value) {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return JsonAdapter.stringSafety(value);
    }
}
