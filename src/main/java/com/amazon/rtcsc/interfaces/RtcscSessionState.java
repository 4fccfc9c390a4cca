/*
 * Marshals the session state as its name string, and CREATOR resolves the name back with valueOf.
 * Processes exchanging it must declare the same names.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of an RTC session as the service reports it.
 */
public enum RtcscSessionState implements Parcelable {
    /**
     * Declaration order carries no meaning on the wire, since the name is written rather than the
     * ordinal.
     */
    CREATED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscSessionState> CREATOR
            = new Parcelable.Creator<RtcscSessionState>() {
        public RtcscSessionState createFromParcel(Parcel in) {
            // A name missing from this enum makes valueOf throw IllegalArgumentException.
            return RtcscSessionState.valueOf(in.readString());
        }

        public RtcscSessionState[] newArray(int size) {
            return new RtcscSessionState[size];
        }
    };
}
