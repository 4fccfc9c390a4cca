/*
 * Immutable sample time and uncertainty in milliseconds, parcelled as a string then a long and
 * compared by both values. The time stays an unparsed string.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The definition of EndpointStateMetadata.
 */
public class EndpointStateMetadata implements Parcelable {

    /**
     * Kept as given; nothing here parses or checks its format.
     */
    private final String mTimeOfSample;
    private final long mUncertaintyInMilliseconds;

    public EndpointStateMetadata(String timeOfSample,
                                 long uncertaintyInMilliseconds) {
        mTimeOfSample = timeOfSample;
        mUncertaintyInMilliseconds = uncertaintyInMilliseconds;
    }

    public String getTimeOfSample() {
        return mTimeOfSample;
    }

    public long getUncertaintyInMilliseconds() {
        return mUncertaintyInMilliseconds;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel reads the string and then the long; if the two orders drift apart, the
        // long is read from string data.
        out.writeString(mTimeOfSample);
        out.writeLong(mUncertaintyInMilliseconds);
    }


    public static final Creator<EndpointStateMetadata> CREATOR =
        new Creator<EndpointStateMetadata>() {
            public EndpointStateMetadata createFromParcel(Parcel in) {
                String timeOfSample = in.readString();
                long uncertaintyInMilliseconds = in.readLong();

                return new EndpointStateMetadata(timeOfSample, uncertaintyInMilliseconds);
            }

            public EndpointStateMetadata[] newArray(int size) {
                return new EndpointStateMetadata[size];
            }
        };

    @Override
    public int hashCode() {
        int hashcode = 17;

        // The cast keeps the low 32 bits. For example, uncertainty 250 and a time string with hash
        // h give (17*31+250)*31+h = 24087+h.
        hashcode = hashcode * 31 + (int) mUncertaintyInMilliseconds;
        hashcode = hashcode * 31 + mTimeOfSample.hashCode();

        return hashcode;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != this.getClass()) {
            return false;
        }
        if (other == this) {
            return true;
        }
        final EndpointStateMetadata rhs = (EndpointStateMetadata) other;

        // The long comparison runs first; when it differs, the strings are not compared.
        return mUncertaintyInMilliseconds == rhs.mUncertaintyInMilliseconds
                && mTimeOfSample.equals(rhs.mTimeOfSample);
    }

    @Override
    public String toString() {
        // %d prints the full long value of the uncertainty.
        return String.format("mUncertaintyInMilliseconds: %d, mTimeOfSample: %s",
                             mUncertaintyInMilliseconds, mTimeOfSample);
    }
}
