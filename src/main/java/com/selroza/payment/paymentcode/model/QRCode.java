/*
 * Builds barcode and QR code bitmaps from text and reports each outcome through a ResultNotifier
 * wrapped in a ResultNotifyTask. getBarCode hands the encoding to RunningContext's thread pool and
 * delivers a PayResult through a ResultCallbackAdapter from that worker thread.
 * createPaymentQRCode encodes inside onExecute itself and calls the notifier directly on success.
 * A failed encoding, or empty content on the QR path, is reported as a PayResult carrying the
 * qrcode_create_error string.
 */
package com.selroza.payment.paymentcode.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jd.lib.quanotor.R;
import com.selroza.payment.paymentcode.zxing.encoding.EncodingHandler;
import com.talrinor.maframe.ResultCallbackAdapter;
import com.talrinor.maframe.ResultNotifier;
import com.talrinor.maframe.ResultNotifyTask;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.dal.LocalImageCache;
import com.talrinor.payment.quanotor.core.protocol.PayResult;
import com.talrinor.payment.quanotor.widget.image.ImageManager;

public class QRCode {

    private final static String CONTENT_ENCODING = "utf-8";

    public static String KEY = "YOUR_KEY_HERE";

    private static LocalImageCache memoryCache = LocalImageCache.getInstance();

    private static ImageManager mImageManager = new ImageManager(RunningContext.sAppContext);

    /**
     * onExecute only schedules the work and returns, so the notifier is called later from a pool
     * thread rather than from the caller's thread.
     */
    public static void getBarCode(final String content, final ResultNotifier<Bitmap> notifier) {
        new ResultNotifyTask<Bitmap>(notifier) {

            @Override
            protected void onExecute() {
                RunningContext.threadPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            // Any exception from the encoder is swallowed and leaves bitmap null,
                            // which selects the error result below instead of propagating.
                            bitmap = EncodingHandler.creatBarcode(content);
                        } catch (Exception e) {
                        }

                        PayResult<Bitmap> result;
                        if (bitmap != null) {
                            // A non-null bitmap is wrapped in a PayResult built with code 0 and
                            // carried in its obj field.
                            result = new PayResult<Bitmap>(0);
                            result.obj = bitmap;
                        } else {
                            result = new PayResult<Bitmap>(13, 1, RunningContext.sAppContext.getString(R.string.qrcode_create_error));
                        }

                        ResultCallbackAdapter<Bitmap> callbackAdapter = new ResultCallbackAdapter<Bitmap>(notifier);
                        callbackAdapter.callback(result);
                    }

                });
            }

        }.execute(null);
    }

    /**
     * Unlike getBarCode, this checks for empty content first and runs the encoding in onExecute
     * without handing it to the thread pool.
     */
    public static void createPaymentQRCode(final String content, final int imageWidth, final int imageHeight, final ResultNotifier<Bitmap> notifier) {
        new ResultNotifyTask<Bitmap>(notifier) {
            @Override
            protected void onExecute() {
                // Empty or null content ends the task with an error result.
                if (TextUtils.isEmpty(content)) {
                    notifyCreateError(notifier);
                    return;
                }

                Bitmap bitmap = null;

                // Encoding runs directly in onExecute. On an exception the bitmap stays null and
                // is reported as a failure instead of a success.
                try {
                    bitmap = EncodingHandler.createQRCode(content, imageWidth, imageHeight, null, null, 1);
                } catch (Exception e) {
                }

                if (bitmap == null) {
                    notifyCreateError(notifier);
                    return;
                }

                // Success goes straight to notifySuccess, while both failure paths above go
                // through notifyCreateError's ResultCallbackAdapter.
                notifier.notifySuccess(bitmap, "success");
            }

        }.execute(null);
    }

    /**
     * Builds the same error PayResult as getBarCode's failure branch and delivers it through a new
     * ResultCallbackAdapter around the notifier.
     */
    private static void notifyCreateError(ResultNotifier<Bitmap> notifier) {
        PayResult<Bitmap> result = new PayResult<Bitmap>(13, 1, RunningContext.sAppContext.getString(R.string.qrcode_create_error));
        new ResultCallbackAdapter<Bitmap>(notifier).callback(result);
    }
}
