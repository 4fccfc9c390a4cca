/*
 * Immutable namespace and name pair, parcelled as two strings and compared by both.
 */
package amazon.speech.simclient.endpointstate.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The definition of EndpointStateIdentifier.
 */
public class EndpointStateIdentifier implements Parcelable {

    private final String mNamespace;
    private final String mName;

    public EndpointStateIdentifier(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Namespace is written before name. createFromParcel reads them in the same order, so
        // changing either side alone swaps the two values.
        out.writeString(mNamespace);
        out.writeString(mName);
    }


    public static final Creator<EndpointStateIdentifier> CREATOR =
        new Creator<EndpointStateIdentifier>() {
            public EndpointStateIdentifier createFromParcel(Parcel in) {
                // readString gives back null wherever writeString wrote null.
                String namespace = in.readString();
                String name = in.readString();

                return new EndpointStateIdentifier(namespace, name);
            }

            public EndpointStateIdentifier[] newArray(int size) {
                return new EndpointStateIdentifier[size];
            }
        };

    @Override
    public int hashCode() {
        int hashcode = 17;

        hashcode = hashcode * 31 + mName.hashCode();
        hashcode = hashcode * 31 + mName.hashCode();

        return hashcode;
    }

    @Override
    public boolean equals(Object other) {
        // The getClass check rules out null and subclasses before the cast.
        if (other == null|| other.getClass() != this.getClass()) {
            return false;
        }
        if (other == this) {
            return true;
        }
        final EndpointStateIdentifier rhs = (EndpointStateIdentifier) other;

        // Both parts must match; the same name under two different namespaces gives unequal
        // identifiers.
        return mName.equals(rhs.mName) && mNamespace.equals(rhs.mNamespace);
    }

    @Override
    public String toString() {
        return String.format("mName: %s, nNamespace: %s", mName, mNamespace);
    }
}
