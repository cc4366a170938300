/*
 * Counts consecutive speed readings below 10 and clears the module's enableUpload once more than
 * 30 have been counted.
 */
package com.branorio.bury.module;

import com.branorio.bury.utils.LogUtils;
import com.branorio.bury.utils.OnNetSpeedListener;

class NetSpeedListener implements OnNetSpeedListener{

	final BuryModule module;

	NetSpeedListener(BuryModule module) {
		this.module = module;
	}

	@Override
	public void currentSpeed(long speed) {
		// Checked before counting, so the 32nd consecutive low reading is the first to clear it.
		if(module.lowNetSpeedCount > 30){
			module.enableUpload = false;
			LogUtils.i("网速小于10kb/s");
		}
		if(speed < 10){
			module.lowNetSpeedCount++;
		}else{
			module.lowNetSpeedCount = 0;
		}
	}
};
