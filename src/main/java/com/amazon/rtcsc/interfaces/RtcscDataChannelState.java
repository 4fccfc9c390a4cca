package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of a data channel of an RTC session. The names match
 * OnDataReceivedListener.DataChannelState, which RTCPlaybackManager maps them to by name.
 */
public enum RtcscDataChannelState implements Parcelable {
    CONNECTING,
    OPEN,
    CLOSING,
    CLOSED;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscDataChannelState> CREATOR
            = new Parcelable.Creator<RtcscDataChannelState>() {
        public RtcscDataChannelState createFromParcel(Parcel in) {
            return RtcscDataChannelState.valueOf(in.readString());
        }

        public RtcscDataChannelState[] newArray(int size) {
            return new RtcscDataChannelState[size];
        }
    };
}
