/*
 * Sends its one constant across a Parcel as the constant's name, so both sides must agree on names
 * rather than ordinals.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public enum RtcscAudioFocusConfig implements Parcelable {
    NONE;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscAudioFocusConfig> CREATOR
            = new Parcelable.Creator<RtcscAudioFocusConfig>() {
        public RtcscAudioFocusConfig createFromParcel(Parcel in) {
            // An unknown name makes valueOf throw IllegalArgumentException rather than return
            // null.
            return RtcscAudioFocusConfig.valueOf(in.readString());
        }

        public RtcscAudioFocusConfig[] newArray(int size) {
            return new RtcscAudioFocusConfig[size];
        }
    };
}
