package com.amazon.rtcsc.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a call to the RTC service.
 */
public enum RtcscErrorCode implements Parcelable {
    SUCCESS,
    SERVICE_NOT_CONNECTED,        ///< The app client is not bound to the RTC service
    APP_NOT_REGISTERED,           ///< No listener is registered for the app
    SESSION_NOT_FOUND,            ///< The service holds no session with the given id
    MEDIA_NOT_CONNECTED,          ///< The session's media is not connected yet
    INVALID_ARGUMENT;             ///< A required argument is null or empty

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name());
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RtcscErrorCode> CREATOR
            = new Parcelable.Creator<RtcscErrorCode>() {
        public RtcscErrorCode createFromParcel(Parcel in) {
            return RtcscErrorCode.valueOf(in.readString());
        }

        public RtcscErrorCode[] newArray(int size) {
            return new RtcscErrorCode[size];
        }
    };
}
