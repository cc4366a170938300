/*
 * Adds a device identifier, merchant and event list to AccountParam's request fields.
 */
package com.branorio.bury.protocol;

import java.util.List;

public class EventParam extends AccountParam {

    public String identifer; //设备标识
    public String merchatId; //商户
    public List<EventInfo> eventList;
}
