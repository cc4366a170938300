/*
 * Account and device parameters plus an event time and app state.
 */
package com.branorio.bury.protocol;

public class RealTimeParam extends AccountParam{
    public String createTime;  //	事件发生时间

    public String appStatus;  //	app状态
}
