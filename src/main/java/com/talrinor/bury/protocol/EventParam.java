/*
 * Account and device parameters carrying a list of EventInfo records.
 */
package com.talrinor.bury.protocol;

import java.util.List;

public class EventParam extends AccountParam{
    public List<EventInfo> eventList;
}
