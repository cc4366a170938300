/*
 * Loads the common coupon list from the server for the payment counter. A single lazily created
 * instance builds a new CounterModel for each request. It passes each ResultHandler callback
 * (start, failure, success, finish) on to the caller's CommonCallback.
 */
package com.talrinor.payment.quanotor.data.source;

import android.content.Context;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.counter.entity.CPOrderPayParam;
import com.talrinor.payment.quanotor.counter.entity.CommonCouponResult;
import com.talrinor.payment.quanotor.counter.model.CounterModel;

public class PayRemoteDataResource implements PayDataSource {
    private static PayRemoteDataResource INSTANCE;
    private Context mContext;

    private PayRemoteDataResource(Context context) {
        mContext = context;
    }

    /**
     * The Context from the first call is kept; later Context arguments are ignored once the
     * instance exists.
     */
    public static PayRemoteDataResource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PayRemoteDataResource(context);
        }
        return INSTANCE;
    }

    @Override
    public void selectCommonCoupon(String couponControl, String processType, String flag, CPOrderPayParam cpOrderPayParam, final CommonCallback callback) {
        CounterModel counterModel = new CounterModel(mContext);
        counterModel.getCommonCouponList(couponControl, processType, flag, cpOrderPayParam, new ResultHandler<CommonCouponResult>() {
            @Override
            protected boolean onStart() {
                // The caller's return value is handed back, so the callback decides what onStart's
                // boolean means to ResultHandler.
                return callback.onStart();
            }

            @Override
            protected void onFailure(int code, String msg) {
                // The base failure handling runs before the caller is told.
                super.onFailure(code, msg);
                callback.onFailure(code, msg);
            }

            @Override
            protected void onSuccess(CommonCouponResult commonCouponResult, String id) {
                callback.onSuccess(commonCouponResult, id);
            }

            @Override
            protected void onFinish() {
                callback.onFinish();
            }
        });
    }

}
