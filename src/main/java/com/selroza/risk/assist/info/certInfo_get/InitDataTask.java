/*
 * Runs device-data collection as a Runnable, handing the collected DeviceInfo to the supplied
 * callback on the same thread once collection returns.
 */
package com.selroza.risk.assist.info.certInfo_get;

import android.content.Context;

import com.selroza.risk.assist.info.certInfo_get.InfoGetModel.DeviceInfo;

final class InitDataTask implements Runnable {

    final Context                            context;
    final DataCollectManager.InitDataSyncCallback callback;

    InitDataTask(Context context, DataCollectManager.InitDataSyncCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void run() {

        DeviceInfo deviceInfo = DataCollectManager.initData(context, true);

        // Reached only if initData returns normally; an exception there leaves the callback
        // uncalled.
        callback.onFinish(0, deviceInfo);
    }

}
