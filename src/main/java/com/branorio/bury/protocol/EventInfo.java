package com.branorio.bury.protocol;

/**
 * One entry of EventParam.eventList. Every value, including the times, is a plain string.
 */
public class EventInfo {

    public String eventId; //事件Id

    public String pageName; //页面名称

    public String pageTime; //页面停留时间

    public String createTime;  //事件发生时间

    public String label;  //事件标签
}
