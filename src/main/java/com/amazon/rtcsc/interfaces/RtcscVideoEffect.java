/*
 * Passes the video effect through Binder by writing the constant's name. CREATOR maps the name
 * back with valueOf.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video effect the service applies to a session's video.
 */
public enum RtcscVideoEffect implements Parcelable {
    /**
     * Adding constants later needs no change to the Parcel code, but an older peer that lacks a
     * new name fails to read it.
     */
    NONE;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscVideoEffect> CREATOR
            = new Parcelable.Creator<RtcscVideoEffect>() {
        public RtcscVideoEffect createFromParcel(Parcel in) {
            // Throws from valueOf when the string matches no constant.
            return RtcscVideoEffect.valueOf(in.readString());
        }

        public RtcscVideoEffect[] newArray(int size) {
            return new RtcscVideoEffect[size];
        }
    };
}
