/*
 * Carries the media kind (audio, video or data) through a Parcel by writing the constant name and
 * reading it back with valueOf.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public enum RtcscMediaType implements Parcelable {
    AUDIO, VIDEO, DATA;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    /**
     * Zero, because the parcel holds only a string and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscMediaType> CREATOR
            = new Parcelable.Creator<RtcscMediaType>() {
        public RtcscMediaType createFromParcel(Parcel in) {
            return RtcscMediaType.valueOf(in.readString());
        }

        public RtcscMediaType[] newArray(int size) {
            return new RtcscMediaType[size];
        }
    };
}
