/*
 * Sends the media connection state through a Parcel as the constant's name string. The receiving
 * side rebuilds it by name, so the ordinals never leave the process.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the media connection of an RTC session.
 */
public enum RtcscMediaConnectionState implements Parcelable {
    /**
     * Reordering these constants is harmless across processes, but renaming one breaks peers that
     * still send the old name.
     */
    MEDIA_CONNECTING,
    MEDIA_CONNECTED,
    MEDIA_DISCONNECTED;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    /**
     * Zero, since only a string is written and no file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscMediaConnectionState> CREATOR
            = new Parcelable.Creator<RtcscMediaConnectionState>() {
        public RtcscMediaConnectionState createFromParcel(Parcel in) {
            // A null or unknown string makes valueOf throw, so both ends need the same constant
            // set.
            return RtcscMediaConnectionState.valueOf(in.readString());
        }

        public RtcscMediaConnectionState[] newArray(int size) {
            return new RtcscMediaConnectionState[size];
        }
    };
}
