package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public enum RtcscMediaDirection implements Parcelable {
    RTC_DIRECTION_UNSET,
    RTC_SEND_RECEIVE,          ///< Creating a member with send-receive capability
    RTC_RECEIVE_ONLY,          ///< Creating a member with receive-only capability
    RTC_SEND_ONLY,             ///< Creating a member with send-only capability
    RTC_INACTIVE,
    RTC_OFF;                   ///< Creating a member which does not capture audio, video or data from the local device

    public void writeToParcel(Parcel parcel, int flags) {
        // Sent by name, not ordinal, so reordering constants is harmless, but renaming one breaks
        // any reader still using the old name.
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscMediaDirection> CREATOR
            = new Parcelable.Creator<RtcscMediaDirection>() {
        public RtcscMediaDirection createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // if the string read is null.
            return RtcscMediaDirection.valueOf(in.readString());
        }

        public RtcscMediaDirection[] newArray(int size) {
            return new RtcscMediaDirection[size];
        }
    };
}
