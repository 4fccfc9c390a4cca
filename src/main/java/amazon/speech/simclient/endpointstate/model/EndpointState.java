/*
 * Immutable value made of an identifier, optional metadata and a payload, with two serialized
 * forms. The Parcel form (writeToParcel and CREATOR) is what IStateUpdatedCallback uses to carry
 * it. The Bundle form (toBundle and fromBundle) stores each part under a KEY_ constant plus a
 * version int. equals, hashCode and toString combine all three parts through null-tolerant
 * helpers, so a state built without metadata still compares, hashes and prints.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class EndpointState implements Parcelable {

    private static final int PARCEL_VERSION = 1;
    /**
     * toBundle and fromBundle must use the same keys; renaming one side breaks the round trip.
     */
    private static final String KEY_VERSION = "version";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_METADATA = "metadata";
    private static final String KEY_PAYLOAD = "payload";

    private final EndpointStateIdentifier mEndpointStateIdentifier;
    private final EndpointStateMetadata mEndpointStateMetadata;
    private final EndpointStatePayload mEndpointStatePayload;

    public EndpointState(
            EndpointStateIdentifier endpointStateIdentifier,
            EndpointStatePayload endpointStatePayload) {
        // Metadata becomes null; writeParcelable, Objects.equals, Objects.hashCode and
        // String.valueOf all accept that.
        this(endpointStateIdentifier, null, endpointStatePayload);
    }

    public EndpointState(final EndpointStateIdentifier endpointStateIdentifier,
                          final EndpointStateMetadata endpointStateMetadata,
                          final EndpointStatePayload endpointStatePayload) {
        // No checks are made, so any of the three parts may be null.
        mEndpointStateIdentifier = endpointStateIdentifier;
        mEndpointStateMetadata = endpointStateMetadata;
        mEndpointStatePayload = endpointStatePayload;
    }

    public EndpointStateIdentifier getEndpointStateIdentifier() {
        return mEndpointStateIdentifier;
    }

    public EndpointStateMetadata getEndpointStateMetadata() {
        return mEndpointStateMetadata;
    }

    public EndpointStatePayload getEndpointStatePayload() {
        return mEndpointStatePayload;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // writeParcelable writes the class name and then the contents, or a null marker. The order
        // identifier, metadata, payload must match createFromParcel.
        out.writeParcelable(mEndpointStateIdentifier, flags);
        out.writeParcelable(mEndpointStateMetadata, flags);
        out.writeParcelable(mEndpointStatePayload, flags);
    }


    public static final Creator<EndpointState> CREATOR = new Creator<EndpointState>() {
            public EndpointState createFromParcel(Parcel in) {
                // Each class's own loader resolves the class name written by writeParcelable; a
                // null marker reads back as null.
                EndpointStateIdentifier endpointStateIdentifier =
                        in.readParcelable(EndpointStateIdentifier.class.getClassLoader());
                EndpointStateMetadata endpointStateMetadata =
                        in.readParcelable(EndpointStateMetadata.class.getClassLoader());
                EndpointStatePayload endpointStatePayload =
                        in.readParcelable(EndpointStatePayload.class.getClassLoader());

                return new EndpointState(endpointStateIdentifier,
                                          endpointStateMetadata,
                                          endpointStatePayload);
            }

            public EndpointState[] newArray(int size) {
                return new EndpointState[size];
            }
        };

    @Override
    public int hashCode() {
        // Objects.hashCode maps null to 0; with all three parts null the result is ((17*31)*31)*31
        // = 506447.
        int hashcode = 17;

        hashcode = hashcode * 31 + Objects.hashCode(mEndpointStateIdentifier);
        hashcode = hashcode * 31 + Objects.hashCode(mEndpointStateMetadata);
        hashcode = hashcode * 31 + Objects.hashCode(mEndpointStatePayload);

        return hashcode;
    }

    @Override
    public boolean equals(Object other) {
        // Comparing getClass means a subclass instance is never equal to an EndpointState.
        if (other == null|| other.getClass() != this.getClass()) {
            return false;
        }
        if (other == this) {
            return true;
        }
        final EndpointState rhs = (EndpointState) other;
        // Objects.equals counts two nulls as equal, so two states without metadata can still
        // match.
        if (!Objects.equals(mEndpointStateIdentifier, rhs.mEndpointStateIdentifier)) {
            return false;
        }
        if (!Objects.equals(mEndpointStateMetadata, rhs.mEndpointStateMetadata)) {
            return false;
        }
        if (!Objects.equals(mEndpointStatePayload, rhs.mEndpointStatePayload)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("mEndpointStateIdentifier: %s, "
                             + "mEndpointStateMetadata: %s, "
                             + "mEndpointStatePayload: %s",
                             String.valueOf(mEndpointStateIdentifier),
                             String.valueOf(mEndpointStateMetadata),
                             String.valueOf(mEndpointStatePayload));
    }

    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt(KEY_VERSION, PARCEL_VERSION);
        // Parts are stored as Parcelables, so a null part is kept as a null entry.
        bundle.putParcelable(KEY_IDENTIFIER, mEndpointStateIdentifier);
        bundle.putParcelable(KEY_METADATA, mEndpointStateMetadata);
        bundle.putParcelable(KEY_PAYLOAD, mEndpointStatePayload);
        return bundle;
    }

    public static EndpointState fromBundle(final Bundle bundle) {
        // The version is read but not used.
        bundle.getInt(KEY_VERSION);

        // bundle must be non-null. A missing key yields null for that part; for example, a Bundle
        // without KEY_METADATA gives a state with null metadata.
        return new EndpointState(
            bundle.getParcelable(KEY_IDENTIFIER),
            bundle.getParcelable(KEY_METADATA),
            bundle.getParcelable(KEY_PAYLOAD));
    }
}
