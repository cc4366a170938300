/*
 * Formats dates as text with three shared SimpleDateFormat patterns in the default time zone and
 * locale.
 */
package com.branorio.bury.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	private static SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm:ss");
	private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * SimpleDateFormat keeps internal state, so these static synchronized methods share the class
	 * lock to keep concurrent calls from corrupting one another.
	 */
	public static synchronized String format(Date date){
		return dateTimeFormat.format(date);
	}
	
	public static synchronized String formatTime(Date date){
		return timeFormat.format(date);
	}
	
	public static synchronized String formatDate(Date date){
		return dateFormat.format(date);
	}
	
	  public static String getCurrentTime() {
	        Date curDate = new Date(System
	                .currentTimeMillis());// 获取当前时间
	        return format(curDate);
	    }
}
