/*
 * Database row for one saved analytics event: a numeric id, the id of the user it belongs to and
 * the event data string. The id is a boxed Long and may be null, as the no-argument constructor
 * leaves it.
 */
package com.branorio.bury.db;

public class Event {

    private Long mEventid;
    private String mUserId;
    private String mEventData;

    public Event() {
    }

    public Event(Long eventId) {
        mEventid = eventId;
    }

    public Event(Long eventId, String userId, String eventData) {
        this.mEventid = eventId;
        this.mUserId = userId;
        this.mEventData = eventData;
    }

    public Long getId() {
        return this.mEventid;
    }

    public void setId(Long id) {
        this.mEventid = id;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getEventData() {
        return this.mEventData;
    }

    public void setEventData(String eventData) {
        this.mEventData = eventData;
    }

}
