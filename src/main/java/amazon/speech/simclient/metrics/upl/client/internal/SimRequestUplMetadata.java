/*
 * Describes one request for the remote metrics service by its directive sequence id and its
 * Initiator, plus the inherited version. Unlike the other bundle types in this package, the
 * constructor itself passes both values to Preconditions, so every way of building an instance
 * goes through those checks, including fromBundle. toBundle stores the initiator as its enum
 * constant name, and fromBundle converts it back with Initiator.valueOf. Equality and hashing use
 * the two fields, not the version.
 */
package amazon.speech.simclient.metrics.upl.client.internal;

import amazon.speech.simclient.metrics.upl.client.Initiator;
import amazon.speech.simclient.metrics.upl.client.utils.Preconditions;

import android.os.Bundle;

public class SimRequestUplMetadata extends SimApiVersionSupport
        implements BundleWrapper {

    private String mDirectiveSequenceId;
    private Initiator mInitiator;

    /**
     * Keeps equals symmetric if a subclass narrows which objects it can equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SimRequestUplMetadata;
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SimRequestUplMetadata)) return false;
        SimRequestUplMetadata other = (SimRequestUplMetadata) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$directiveSequenceId = this.getDirectiveSequenceId();
        Object other$directiveSequenceId = other.getDirectiveSequenceId();
        if (this$directiveSequenceId == null ? other$directiveSequenceId != null : !this$directiveSequenceId.equals(other$directiveSequenceId))
            return false;
        Object this$initiator = this.getInitiator();
        Object other$initiator = other.getInitiator();
        if (this$initiator == null ? other$initiator != null : !this$initiator.equals(other$initiator))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, or 43 for null; two null fields
        // would give 102 and then 6061.
        final int PRIME = 59;
        int result = 1;
        Object $directiveSequenceId = this.getDirectiveSequenceId();
        result = result * PRIME + ($directiveSequenceId == null ? 43 : $directiveSequenceId.hashCode());
        Object $initiator = this.getInitiator();
        result = result * PRIME + ($initiator == null ? 43 : $initiator.hashCode());
        return result;
    }

    private SimRequestUplMetadata(final String version,
                                   final String directiveSequenceId,
                                   final Initiator initiator) {
        super(version);
        // Running the checks here covers objects built directly with the package constructor, not
        // only decoded ones; KEY_INITIATOR can be used before its declaration because it is a
        // static constant.
        Preconditions.checkNotEmpty(directiveSequenceId, "directiveSequenceId");
        Preconditions.checkNotNull(initiator, KEY_INITIATOR);
        mDirectiveSequenceId = directiveSequenceId;
        mInitiator = initiator;
    }
    protected SimRequestUplMetadata(final String directiveSequenceId,
                                   final Initiator initiator) {
        // Objects created in this process carry version "v1"; the constructor is protected, so
        // subclasses can also use it.
        this("v1", directiveSequenceId, initiator);
    }
    private static final String KEY_INITIATOR = "initiator";

    protected static String getKeyDirectiveSequenceId(final Bundle bundle) {
        String directiveSquenceId = bundle.getString("directiveSequenceId");
        Preconditions.checkNotEmpty(directiveSquenceId, "directiveSequenceId");
        return directiveSquenceId;
    }

    protected static String getKeyInitiator(final Bundle bundle) {
        // Returns null when the key is absent, and Initiator.valueOf(null) then throws
        // NullPointerException before the constructor's null check runs.
        return bundle.getString(KEY_INITIATOR);
    }
    
    public static SimRequestUplMetadata fromBundle(final Bundle bundle) {
        // The bundle is checked before any key is read from it.
        Preconditions.checkNotNull(bundle, "bundle");
        return new SimRequestUplMetadata(getKeyVersion(bundle),
                getKeyDirectiveSequenceId(bundle),
                Initiator.valueOf(getKeyInitiator(bundle)));
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("version", getVersion());
        bundle.putString("directiveSequenceId", getDirectiveSequenceId());
        // Sends the constant's name, which is what Initiator.valueOf expects when the bundle is
        // decoded.
        bundle.putString(KEY_INITIATOR, getStringInitiator());
        return bundle;
    }

    public String getDirectiveSequenceId() {
        return mDirectiveSequenceId;
    }

    public String getStringInitiator() {
        return mInitiator.name();
    }

    public Initiator getInitiator() {
        return mInitiator;
    }

    @Override
    public String toString() {
        return "SimRequestUplMetadata{" +
                "mVersion='" + getVersion() + '\'' +
                ", mDirectiveSequenceId='" + mDirectiveSequenceId + '\'' +
                ", mInitiator='" + mInitiator.name() + '\'' +
                '}';
    }
}
