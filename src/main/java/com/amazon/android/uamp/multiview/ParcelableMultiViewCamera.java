/*
 * Carries eight string attributes for one camera entry (name, make, model, endpoint id, appliance
 * group name, talk mode, microphone state and speaker state) and lets them cross component
 * boundaries as a Parcelable. Values are fixed at construction, either by the public constructor
 * or from a Parcel read in the same order that writeToParcel writes them.
 */
package com.amazon.android.uamp.multiview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class representing a single security camera.
 */
public class ParcelableMultiViewCamera implements Parcelable {
    private final String mSecurityCameraName;
    private final String mSecurityCameraMake;
    private final String mSecurityCameraModel;
    private final String mEndpointId;
    private final String mApplianceGroupName;
    private final String mTalkMode;
    private final String mMicrophoneState;
    private final String mSpeakerState;

    /**
     * Stores the arguments as given without checking them, so any field may be null.
     */
    public ParcelableMultiViewCamera(String securityCameraName, String securityCameraMake, String securityCameraModel,
                                     String endpointId, String applianceGroupName, String talkMode,
                                     String microphoneState, String speakerState) {
        mSecurityCameraName = securityCameraName;
        mSecurityCameraMake = securityCameraMake;
        mSecurityCameraModel = securityCameraModel;
        mEndpointId = endpointId;
        mApplianceGroupName = applianceGroupName;
        mTalkMode = talkMode;
        mMicrophoneState = microphoneState;
        mSpeakerState = speakerState;
    }

    /**
     * Reads the strings in the exact sequence writeToParcel emits them. Because every field has
     * the same type, a mismatch would raise no error and would instead swap values between fields.
     */
    protected ParcelableMultiViewCamera(Parcel in) {
        mSecurityCameraName = in.readString();
        mSecurityCameraMake = in.readString();
        mSecurityCameraModel = in.readString();
        mEndpointId = in.readString();
        mApplianceGroupName = in.readString();
        mTalkMode = in.readString();
        mMicrophoneState = in.readString();
        mSpeakerState = in.readString();
    }

    // Data field getter methods.
    public String getSecurityCameraName() {
        return mSecurityCameraName;
    }

    public String getSecurityCameraMake() {
        return mSecurityCameraMake;
    }

    public String getSecurityCameraModel() {
        return mSecurityCameraModel;
    }

    public String getEndpointId() {
        return mEndpointId;
    }

    public String getApplianceGroupName() {
        return mApplianceGroupName;
    }

    public String getTalkMode() {
        return mTalkMode;
    }

    public String getMicrophoneState() {
        return mMicrophoneState;
    }

    public String getSpeakerState() {
        return mSpeakerState;
    }

    // Parcelable implementation.
    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so null fields
        // survive a round trip.
        dest.writeString(this.getSecurityCameraName());
        dest.writeString(this.getSecurityCameraMake());
        dest.writeString(this.getSecurityCameraModel());
        dest.writeString(this.getEndpointId());
        dest.writeString(this.getApplianceGroupName());
        dest.writeString(this.getTalkMode());
        dest.writeString(this.getMicrophoneState());
        dest.writeString(this.getSpeakerState());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Null fields appear as the text null, since %s formats a null argument that way.
        return String.format("{securityCameraName: %s, securityCameraMake: %s, securityCameraModel: %s, " +
                    "endpointId: %s, applianceGroupName: %s, talkMode: %s, microphoneState: %s, speakerState: %s}",
                mSecurityCameraName, mSecurityCameraMake, mSecurityCameraModel, mEndpointId,
                mApplianceGroupName, mTalkMode, mMicrophoneState, mSpeakerState
                );
    }

    /**
     * Required by Parcelable so the platform can recreate instances and typed arrays of them.
     */
    public static final Creator<ParcelableMultiViewCamera> CREATOR
            = new Creator<ParcelableMultiViewCamera>() {
        @Override
        public ParcelableMultiViewCamera createFromParcel(Parcel in) {
            return new ParcelableMultiViewCamera(in);
        }

        @Override
        public ParcelableMultiViewCamera[] newArray(int size) {
            return new ParcelableMultiViewCamera[size];
        }
    };
}
