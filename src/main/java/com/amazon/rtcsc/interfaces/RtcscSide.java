/*
 * Marks local or remote and round-trips through a Parcel as its name string, so reordering
 * constants doesn't change the written form.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public enum RtcscSide implements Parcelable {
    LOCAL, REMOTE;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscSide> CREATOR
            = new Parcelable.Creator<RtcscSide>() {
        public RtcscSide createFromParcel(Parcel in) {
            return RtcscSide.valueOf(in.readString());
        }

        // Returns an array of nulls for Parcel to fill.
        public RtcscSide[] newArray(int size) {
            return new RtcscSide[size];
        }
    };
}
