/*
 * Pairs an event type with an arbitrary payload for Gson serialization under the keys "eventType"
 * and "event"; the constructor checks both arguments against null through Preconditions before
 * storing them.
 */
package com.amazon.deviceevents.model;

import com.amazon.deviceevents.com.google.gson.annotations.SerializedName;
import com.amazon.deviceevents.utils.Preconditions;

public final class DeviceEvent {

    @SerializedName("eventType")
    private DeviceEventType mEventType;

    /**
     * Typed as Object so any payload class can be carried.
     */
    @SerializedName("event")
    private Object mEvent;

    public DeviceEvent(DeviceEventType deviceEventType, Object event) {
        Preconditions.checkNotNull(deviceEventType, "deviceEventType");
        Preconditions.checkNotNull(event, "event");

        mEventType = deviceEventType;
        mEvent = event;
    }

    public DeviceEventType getEventType() {
        return mEventType;
    }
}
