/*
 * Lets the disconnect reason cross a Binder call as a Parcelable. writeToParcel stores the
 * constant's name, and CREATOR reads that name back and resolves it with valueOf.
 */
package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reason an app gives when it disconnects a session.
 */
public enum RtcscAppDisconnectCode implements Parcelable {
    /**
     * The name itself goes into the Parcel, so renaming this constant breaks reading between
     * processes that disagree.
     */
    USER_TERMINATED_SESSION;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscAppDisconnectCode> CREATOR
            = new Parcelable.Creator<RtcscAppDisconnectCode>() {
        public RtcscAppDisconnectCode createFromParcel(Parcel in) {
            // valueOf throws for a name not declared here.
            return RtcscAppDisconnectCode.valueOf(in.readString());
        }

        public RtcscAppDisconnectCode[] newArray(int size) {
            return new RtcscAppDisconnectCode[size];
        }
    };
}
