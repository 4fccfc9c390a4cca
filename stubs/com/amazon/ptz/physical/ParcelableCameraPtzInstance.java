/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.physical;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

/**
 * A CameraPtzInstance that can travel in a Bundle.
 */
public class ParcelableCameraPtzInstance implements Parcelable {

    public static final Creator<ParcelableCameraPtzInstance> CREATOR = new Creator<ParcelableCameraPtzInstance>() {
        @Override
        public ParcelableCameraPtzInstance createFromParcel(Parcel in) {
            return new ParcelableCameraPtzInstance(CameraPtzInstance.valueOf(in.readString()));
        }

        @Override
        public ParcelableCameraPtzInstance[] newArray(int size) {
            return new ParcelableCameraPtzInstance[size];
        }
    };

    private final CameraPtzInstance mPtzInstance;

    public ParcelableCameraPtzInstance(CameraPtzInstance ptzInstance) {
        mPtzInstance = ptzInstance;
    }

    public CameraPtzInstance getPtzInstance() {
        return mPtzInstance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPtzInstance.name());
    }

    @Override
    public String toString() {
        return String.valueOf(mPtzInstance);
    }
}
