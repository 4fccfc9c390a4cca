/*
 * Parcelable holder of one string that may be null. writeToParcel and CREATOR write and read just
 * that string. Equality and the hash both go by it, null included.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The value of an endpoint state, as a JSON string.
 */
public class EndpointStatePayload implements Parcelable {

    private final String mPayload;

    public EndpointStatePayload(String payload) {
        mPayload = payload;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public int describeContents() {
        // 0 because only a string is written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mPayload);
    }

    public static final Creator<EndpointStatePayload> CREATOR = new Creator<EndpointStatePayload>() {
        @Override
        public EndpointStatePayload createFromParcel(Parcel in) {
            return new EndpointStatePayload(in.readString());
        }

        @Override
        public EndpointStatePayload[] newArray(int size) {
            return new EndpointStatePayload[size];
        }
    };

    @Override
    public int hashCode() {
        return Objects.hashCode(mPayload);
    }

    @Override
    public boolean equals(Object other) {
        // Needs the exact same class, so a subclass instance never equals one of this class, even
        // with the same payload.
        if (other == null || other.getClass() != this.getClass()) {
            return false;
        }
        // Objects.equals counts two null payloads as equal, which fits Objects.hashCode giving 0
        // for null.
        return Objects.equals(mPayload, ((EndpointStatePayload) other).mPayload);
    }

    @Override
    public String toString() {
        return String.format("mPayload: %s", mPayload);
    }
}
