package com.talrinor.bury;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.talrinor.bury.module.BuryModule;
import com.talrinor.bury.net.BuryResultNotifier;

import java.util.HashMap;

/**
 * 埋点统计模块对外统一接口
 *
 *统计上抛接口的组成
 *１、交互事件统计
 *２、页面停留时间统计
 *３、应用状态（应用打开、关闭与前后台切换）
 */
public class BuryUtil {
	/**
	 * Created lazily by whichever entry point runs first, so every sender below checks it for null
	 * before use.
	 */
	static BuryModule sBuryModule = null;
	//用于页面处理
	private static HashMap<String, Long> sPageMap = new HashMap<String, Long>();//页面名称，开始时间
    /**
     * When false, every public entry point except setEnabled returns at once; statusSend has no
     * check of its own.
     */
    private static boolean mEnabled = true; //是否启用埋点


	/**
	 * Order matters: the running context must exist before the module is built, then an empty
	 * account is set, the open status is sent and stored events are batch sent.
	 */
	public static void init(Application application) {
		if (!mEnabled)
			return;

		RunningContext.init(application);
		sBuryModule = new BuryModule(RunningContext.sAppContext);

		BuryAccountInfo buryAccountInfo = new BuryAccountInfo();
		sBuryModule.updateAccountInfo(buryAccountInfo);

		onAppStart(RunningContext.sAppContext);
		batchSend(RunningContext.sAppContext);;
	}

   /**
    * app open event statistics
    * @param ctx
    */
	public static void onAppStart(Context ctx) {
		if (!mEnabled)
			return;

		statusSend(ctx, "open");
		
	}
	
   /**
    * app exit
    * @param ctx
    */
	public static void onAppExit(Context ctx) {
		if (!mEnabled)
			return;

		statusSend(ctx, "close");
		
	}
	
   /**
    * app back
    * @param ctx
    */
	public static void onAppBack(Context ctx) {
		if (!mEnabled)
			return;

		statusSend(ctx, "back");
		
	}
   /**
    * app at foreground
    * @param ctx
    */
	public static void onAppFront(Context ctx) {
		if (!mEnabled)
			return;

		statusSend(ctx, "front");
		
	}
	
   /**
    * record click event
    * @param ctx
    * @param eventName 
    */
	public static void onEvent(Context ctx, String eventName) {//click,from page

		if (!mEnabled)
			return;
		if (TextUtils.isEmpty(eventName))
			return;
		onEvent(ctx, eventName, null);
		
	}

   /**
    * record click event
    * @param ctx
    * @param eventName
    * @param from_page
    */
	public static void onEvent(Context ctx, String eventName, String from_page) {

		if (!mEnabled)
			return;

		if (TextUtils.isEmpty(eventName))
			return;

		if(sBuryModule == null){
			sBuryModule = new BuryModule(ctx);
		}
		sBuryModule.eventSend(eventName, from_page, null);

	}

    /**
     * 页面开始，提供手动页面停留时间统计
     * record PageCount at the start of page
     * @param ctx
     * @param pageName
     */
    public static void pageBegin(Context ctx, String pageName) {

		if (!mEnabled)
			return;

        // Maps page name to start time in milliseconds; a repeated begin for the same page
        // overwrites the earlier start.
        sPageMap.put(pageName, System.currentTimeMillis());
    }


    /**
     * 页面结束
     * record PageCount at the end of page
     * @param ctx
     * @param pageName
     */
    public static void pageEnd(Context ctx, String pageName) {

		if (!mEnabled)
			return;

		// An end without a matching begin is ignored, and the entry is removed so each begin is
		// reported at most once.
		if(sPageMap.containsKey(pageName)){
	    	long startTime = sPageMap.get(pageName);
	    	
	    	// Example: begin at 10000 ms and end at 13500 ms gives 3500, sent as the string
	    	// "3500"; 1500 would be dropped.
	    	long timSlap = System.currentTimeMillis() - startTime;
	    	sPageMap.remove(pageName);
	    	//only stays of at least 2s are reported
	    	if(timSlap >= 2000){
	    		if(sBuryModule == null){
	    			sBuryModule = new BuryModule(ctx);
	    		}
	    		sBuryModule.pageSend(pageName, String.valueOf(timSlap), null);
	    	}
	    	
		}
    }
	

	/**
	 * send event collection action
	 * @param ctx
	 */
	public static void batchSend(final Context ctx) {

		if (!mEnabled)
			return;

		// Runs on the shared pool so the batch send stays off the caller's thread.
		RunningContext.threadPool().execute(new Runnable() {
			@Override
			public void run() {
				if(sBuryModule == null){
					sBuryModule = new BuryModule(ctx);
				}
				sBuryModule.eventBatchSend();
			}
			
		});
	}

	private static void statusSend(Context ctx, final String action) {
		if(sBuryModule == null){
			sBuryModule = new BuryModule(ctx);
		}
		sBuryModule.appStatus(action, new BuryResultNotifier<Void>() {

			@Override
			public boolean notifyStart() {
				// Reports whether a network is available at the moment the status send starts.
				if(RunningContext.checkNetWork()){
					return true;
				}
				return false;
			}
		});
	}


	/**
	 * Builds the module on demand when init has not run, then replaces its account info.
	 */
	public static void setAccountInfo(Context ctx, BuryAccountInfo info) {
		if (!mEnabled)
			return;

		if(sBuryModule == null){
			sBuryModule = new BuryModule(ctx);
		}

		sBuryModule.updateAccountInfo(info);
	}

	/**
	 * set Enabled
	 * @param enable
	 */
	 public static void setEnabled(boolean enable)
	 {
	   mEnabled = enable;
	 }


	
}
