/*
 * Receives traffic readings and clears the shared module's upload flag once a reading divided by
 * 1024 exceeds 10; nothing here sets it back.
 */
package com.branorio.bury.module;

import com.branorio.bury.utils.LogUtils;
import com.branorio.bury.utils.OnTrafficListener;

class TrafficListener implements OnTrafficListener{

	final BuryModule module;

	TrafficListener(BuryModule module) {
		this.module = module;
	}

	@Override
	public void currentTraffic(long traffic) {
		// Integer division: this trips only from 11264 upward, e.g. 11263/1024 is 10.
		if(traffic/1024 > 10){
			module.enableUpload = false;
			LogUtils.i("流量消耗10M");
		}
	}
};
