/*
 * Sends protocol requests and loads images through static state shared by all instances: one
 * CPProtocolGroup builds requests and parses replies, one HTTP client sends them, and one memory
 * cache keeps decoded bitmaps. payExecute encrypts the param in place, builds, sends and turns the
 * reply into a TypedResult, returning it or passing it to a callback through TypedProtocolTask and
 * ProtocolResponseHandler. Errors while building, sending or parsing come back as results:
 * ERROR_SEND, ERROR_PARSE or ERROR_CANCEL.
 */
package com.branorio.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.branorio.network.http.AsyncHttpClient;
import com.branorio.network.http.AsyncHttpResponseHandler;
import com.branorio.network.http.SyncHttpClient;
import com.branorio.network.protocol.CPProtocol;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.branorio.network.protocol.Request;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.Result;
import com.talrinor.maframe.TypedResult;
import com.talrinor.maframe.are.RunningEnvironment;
import com.talrinor.maframe.cache.ImageMemoryCache;
import com.talrinor.maframe.concurrent.Callbackable;
import com.talrinor.maframe.concurrent.ThreadContext;

import java.io.UnsupportedEncodingException;

public class NetClient {

    /**
     * addProtocol registers actions here while holding this object's lock; buildRequest and
     * parseResult read from it.
     */
    protected static CPProtocolGroup payProtocol;
    /**
     * setSynchronizeMode can replace this; every send and cancel reads the field at call time.
     */
    protected static AsyncHttpClient asyncClient;
    /** images loaded by URL, an eighth of the heap at most */
    protected static final ImageMemoryCache imageCache = new ImageMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));

    protected Context mContext = null;

    static {
        payProtocol = new CPProtocolGroup();
        asyncClient = new AsyncHttpClient();
    }

    public NetClient() {
        this(RunningEnvironment.sAppContext);
    }

    public NetClient(Context context) {
        this.mContext = context;
    }

    /**
     * Swaps the shared client for a SyncHttpClient, affecting every instance and all later calls.
     */
    public static void setSynchronizeMode() {
        asyncClient = new SyncHttpClient();
    }

    public static void addProtocol(CPProtocol protocol) {
        synchronized (payProtocol) {
            protocol.load(payProtocol);
        }
    }

    public static void cancelExecute(Context context) {
        asyncClient.cancelRequests(context);
    }

    /**
     * False when no action matches the param, otherwise that action's retry flag.
     */
    public static boolean isRepeatableRequest(RequestParam requestParam) {
        CPProtocolAction protocolAction = CPProtocolGroup.getAction(requestParam);
        return null != protocolAction && protocolAction.retry;
    }

    /**
     * A null param skips encryption and is still handed to the task; errors from building or
     * starting the send reach the callback as ERROR_SEND, and the reply arrives later through
     * ProtocolResponseHandler.
     */
    public <DataType, MessageType, ControlType> void payExecute(
		RequestParam requestParam, Callbackable<Result<DataType>> responseCallback) {
        if (null != requestParam) {
            requestParam.encrypt();
        }
        new TypedProtocolTask<DataType, MessageType, ControlType>(mContext, requestParam, responseCallback).execute();
    }

    /**
     * Blocking variant: the three-argument send returns the body text, so this call waits for the
     * reply; MessageType and ControlType only shape the returned TypedResult.
     */
    public <DataType, MessageType, ControlType> TypedResult<DataType, MessageType, ControlType> payExecute(
        RequestParam requestParam) {
        TypedResult<DataType, MessageType, ControlType> result = null;
        if (null != requestParam) {
            requestParam.encrypt();
        }
        String content = null;
        try {
            Request protocolRequest = payProtocol.buildRequest(requestParam);
            content = asyncClient.send(mContext, protocolRequest.retry, protocolRequest.httpRequest);
            // A null or empty body counts as a send failure, so parseResult only ever sees
            // non-empty text.
            if (TextUtils.isEmpty(content)) {
                throw new Exception("content is null");
            }
        } catch (Exception e) {
            return new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_SEND, 1, e);
        }

        try {
            result = payProtocol.parseResult(requestParam, content);
        } catch (Exception e) {
            result = new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_PARSE, 1, e);
        }

        return result;
    }

    /**
     * Loads the image at the URL (the cached one if there is one); the result carries the bitmap,
     * or code 11 when it can't be had.
     */
    public void loadImage(final String url, final Callbackable<Result<Bitmap>> callback) {
        // A cache hit calls back at once on the caller's thread and skips the network.
        Bitmap cached = loadImageFromCache(url);
        if (cached != null) {
            Result<Bitmap> result = new Result<Bitmap>(Result.OK);
            result.obj = cached;
            callback.callback(result);
            return;
        }
        try {
            asyncClient.send(mContext, false, new okhttp3.Request.Builder().url(url).build(), new AsyncHttpResponseHandler() {
                @Override public void onSuccess(byte[] body) {
                    // A null body or bytes BitmapFactory can't decode give code 11; only decoded
                    // bitmaps are cached, so a failed URL is fetched again next time.
                    Bitmap bitmap = body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
                    if (bitmap == null) {
                        callback.callback(new Result<Bitmap>(11, "no image at " + url));
                        return;
                    }
                    imageCache.put(url, bitmap);
                    Result<Bitmap> result = new Result<Bitmap>(Result.OK);
                    result.obj = bitmap;
                    callback.callback(result);
                }

                @Override public void onFailure(Throwable error, String content) {
                    callback.callback(new Result<Bitmap>(Result.ERROR_SEND, error));
                }

                @Override public void onCancel() {
                    callback.callback(new Result<Bitmap>(Result.ERROR_CANCEL, "process cancelled"));
                }
            });
        } catch (IllegalArgumentException e) {
            // okhttp3's Request.Builder.url throws this for a malformed or non-HTTP URL, reported
            // as ERROR_SEND before anything is sent.
            callback.callback(new Result<Bitmap>(Result.ERROR_SEND, e));
        }
    }

    /**
     * Returns null on a miss, which loadImage takes as not cached.
     */
    public Bitmap loadImageFromCache(String url) {
        return imageCache.get(url);
    }

    /**
     * Binds a param and callback to one asynchronous send; the handler is made in the constructor
     * through getResponseHandler, so a subclass override runs before that subclass's own fields
     * are set.
     */
    protected static class TypedProtocolTask<DataType, MessageType, ControlType> {

        protected Context context;
        protected final RequestParam requestParam;
        protected final Callbackable<Result<DataType>> responseCallback;
        protected final ProtocolResponseHandler<DataType, MessageType, ControlType> responseHandler;

        public TypedProtocolTask(Context context, 
			RequestParam requestParam, Callbackable<Result<DataType>> responseCallback) {
            this.context = context;
            this.requestParam = requestParam;
            this.responseCallback = responseCallback;
            this.responseHandler = getResponseHandler();
        }

        /**
         * Exceptions from building or starting the send reach the callback synchronously as
         * ERROR_SEND; with a null callback they are dropped.
         */
        public void execute() {
            try {
                Request protocolRequest = buildRequest();
                asyncClient.send(context, protocolRequest.retry,
					protocolRequest.httpRequest, responseHandler);
            } catch (Exception e) {
                if (null != responseCallback) {
                    responseCallback.callback(new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_SEND, 1, e));
                }
            }
        }

        protected Request buildRequest() throws UnsupportedEncodingException {
            return payProtocol.buildRequest(requestParam);
        }

        protected ProtocolResponseHandler<DataType, MessageType, ControlType> getResponseHandler() {
            return new ProtocolResponseHandler<DataType, MessageType, ControlType>(requestParam,
                                                                                   responseCallback);
        }
    }

    /**
     * Turns HTTP outcomes into TypedResults for the callback; with a null callback nothing is
     * parsed or reported.
     */
    protected static class ProtocolResponseHandler<DataType, MessageType, ControlType> extends AsyncHttpResponseHandler {

        protected final RequestParam requestParam;
        protected final Callbackable<Result<DataType>> responseCallback;

        public ProtocolResponseHandler(
			RequestParam requestParam,
			Callbackable<Result<DataType>> responseCallback) {
            this.requestParam = requestParam;
            this.responseCallback = responseCallback;
        }

        @Override public void handleMessage(Message msg) {
            ThreadContext.check();
            super.handleMessage(msg);
        }

        @Override public void onSuccess(String content) {
            if (null != responseCallback) {
                TypedResult<DataType, MessageType, ControlType> result = null;
                // An empty body gives ERROR_SEND; otherwise the parsed result goes to the callback
                // unless onSuccess(result) returns true. An exception from parsing or from that
                // hook gives ERROR_PARSE.
                if (TextUtils.isEmpty(content)) {
                    result = new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_SEND, 1, new Exception("content is null"));
                } else {
                    try {
                        result = payProtocol.parseResult(requestParam, content);
                        if (onSuccess(result)) {
                            return;
                        }
                    } catch (Exception e) {
                        result = new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_PARSE, 1, e);
                    }
                }
                responseCallback.callback(result);
            }
        }

        /**
         * Subclass hook that sees each parsed result first; returning true keeps it from the
         * callback, so an override that does so must report it itself.
         */
        protected boolean onSuccess(TypedResult<DataType, MessageType, ControlType> result) {
            return false;
        }

        @Override public void onFailure(Throwable error, String content) {
            // The base handling runs before the callback hears of the failure.
            super.onFailure(error, content);
            if (null != responseCallback) {
                responseCallback.callback(new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_SEND, 1, error));
            }
        }

        @Override public void onCancel() {
            super.onCancel();
            if (null != responseCallback) {
                responseCallback.callback(new TypedResult<DataType, MessageType, ControlType>(Result.ERROR_CANCEL, 1,
                                                                                              new Exception("process cancelled")));
            }
        }
    }

}
