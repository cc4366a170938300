package com.talrinor.payment.quanotor.core.ui;

import com.talrinor.maframe.ResultHandler;

/**
 * 结果处理抽象类，包装了{@link ResultProcessor}中的操作对象；
 * 
 * <pre>
 * resultHandler = new ResultHandlerAdapter<RetailCreateOrder>(mResultProcessor) {
 * 	&#064;Override
 * 	public boolean onStart() {
 * 		// 此方法开始调用一次
 * 		return false;
 * 	}
 * 
 * 	&#064;Override
 * 	public void onFinish() {
 * 		// 此方法最终调用一次
 * 	}
 * 
 * 	&#064;Override
 * 	public void onSuccess(RetailCreateOrder data, String msg) {
 * 		// 服务器返回成功，data为服务器返回的数据转换得到的对象
 * 	}
 * 
 * 	&#064;Override
 * 	public void onFailure(int code, String msg) {
 * 		// 服务器返回失败
 * 	}
 * 
 * 	&#064;Override
 * 	public void onSMS(RetailCreateOrder data, String msg) {
 * 		// 返回需要短信校验的状态，data为服务器返回的数据转换得到的对象，需要在此方法中弹出短信输入框
 * 	}
 * 
 * 	&#064;Override
 * 	public void onCancelled() {
 * 		// 此方法中，由于用户取消小键盘造成，在取消时被调用
 * 	}
 * };
 * 
 * </pre>
 */
public class ResultHandlerAdapter<DataType> extends ResultHandler<DataType> {

	/**
	 * May be null; every callback then does nothing.
	 */
	protected ResultProcessor mResultProcessor = null;

	/**
	 * 结果处理抽象类
	 */
	public ResultHandlerAdapter(ResultProcessor __processor) {
		mResultProcessor = __processor;
	}

	protected boolean onStart() {
		// With no processor, onStart returns true.
		return (mResultProcessor != null) ? mResultProcessor.onStart() : true;
	}

	protected void onFinish() {
		if (mResultProcessor != null) {
			mResultProcessor.onFinish();
		}
	}

	@Override
	protected void onSuccess(DataType data, String msg) {
		if (mResultProcessor != null) {
			// Only msg reaches the processor and data is dropped, so callers that need data must
			// override this.
			mResultProcessor.onSuccess(msg);
		}
	}

	@Override
	protected void onFailure(int code, String msg) {
		if (mResultProcessor != null) {
			mResultProcessor.onFailure(code, msg);
		}
	}

	protected void onSMS(DataType data, String msg) {
		if (mResultProcessor != null) {
			// As in onSuccess, data is not forwarded.
			mResultProcessor.onSMS(msg);
		}
	}
	
	@Override
	protected void onVerifyFailure(String msg) {
		if (mResultProcessor != null) {
			mResultProcessor.onVerifyFailure(msg);
		}
	}

	protected void onCancelled() {
		if (mResultProcessor != null) {
			mResultProcessor.onCancelled();
		}
	}
}
