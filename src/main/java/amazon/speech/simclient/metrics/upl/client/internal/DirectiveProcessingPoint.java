/*
 * Holds one timestamp for one directive, keyed by its directive sequence id and directive id, and
 * converts it to and from an Android Bundle so it can be passed to a remote service. toBundle
 * writes the version, both ids and the timepoint's uptime in milliseconds. fromBundle reads the
 * same keys back through the getKey helpers, which hand each value to Preconditions before the
 * private constructor runs. No method changes the fields after construction. Equality and hashing
 * use the two ids and the timepoint but not the version.
 */
package amazon.speech.simclient.metrics.upl.client.internal;

import amazon.speech.simclient.metrics.upl.client.UplTimePoint;
import amazon.speech.simclient.metrics.upl.client.utils.Preconditions;

import android.os.Bundle;

public class DirectiveProcessingPoint extends SimApiVersionSupport
        implements BundleWrapper {
    private String mDirectiveSequenceId;
    private String mDirectiveId;
    private UplTimePoint mTimepoint;

    /**
     * Lets equals stay symmetric with subclasses: a subclass that overrides this to require its
     * own type will not equal a plain instance, whichever object equals is called on.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DirectiveProcessingPoint;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DirectiveProcessingPoint)) return false;
        DirectiveProcessingPoint other = (DirectiveProcessingPoint) o;
        // Asks the other object as well, so a subclass that narrows canEqual cannot be equal to
        // this class in one call order only.
        if (!other.canEqual((Object) this)) return false;
        Object this$directiveSequenceId = this.getDirectiveSequenceId();
        Object other$directiveSequenceId = other.getDirectiveSequenceId();
        if (this$directiveSequenceId == null ? other$directiveSequenceId != null : !this$directiveSequenceId.equals(other$directiveSequenceId))
            return false;
        Object this$directiveId = this.getDirectiveId();
        Object other$directiveId = other.getDirectiveId();
        if (this$directiveId == null ? other$directiveId != null : !this$directiveId.equals(other$directiveId))
            return false;
        Object this$timepoint = this.getTimepoint();
        Object other$timepoint = other.getTimepoint();
        if (this$timepoint == null ? other$timepoint != null : !this$timepoint.equals(other$timepoint))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, with 43 used for null; with all
        // three fields null the result goes 1, 102, 6061, 357642.
        final int PRIME = 59;
        int result = 1;
        Object $directiveSequenceId = this.getDirectiveSequenceId();
        result = result * PRIME + ($directiveSequenceId == null ? 43 : $directiveSequenceId.hashCode());
        Object $directiveId = this.getDirectiveId();
        result = result * PRIME + ($directiveId == null ? 43 : $directiveId.hashCode());
        Object $timepoint = this.getTimepoint();
        result = result * PRIME + ($timepoint == null ? 43 : $timepoint.hashCode());
        return result;
    }

    /**
     * Takes the version explicitly so fromBundle can keep whatever version the bundle carried; the
     * arguments are stored without any checks.
     */
    private DirectiveProcessingPoint(final String version,
                                    final String directiveSequenceId,
                                    final String directiveId,
                                    final UplTimePoint timepoint) {
        super(version);
        mDirectiveSequenceId = directiveSequenceId;
        mDirectiveId = directiveId;
        mTimepoint = timepoint;
    }

    DirectiveProcessingPoint(final String directiveSequenceId,
                             final String directiveId,
                             final UplTimePoint timepoint) {
        // Objects created in this process carry version "v1".
        this("v1", directiveSequenceId, directiveId, timepoint);
    }
    @Override
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("version", getVersion());
        bundle.putString("directiveSequenceId", getDirectiveSequenceId());
        bundle.putString("directiveId", getDirectiveId());
        // Only the uptime in milliseconds is sent, and fromBundle rebuilds the timepoint with
        // UplTimePoint.withUpTimeMS; a null timepoint makes this line throw NullPointerException.
        bundle.putLong("timepoint", getTimepoint().getUpTimeMS());
        return bundle;
    }

    public static DirectiveProcessingPoint fromBundle(final Bundle bundle) {
        // Must read the same key strings that toBundle writes; renaming a key on one side only
        // breaks the round trip.
        return new DirectiveProcessingPoint(getKeyVersion(bundle),
                getKeyDirectiveSequenceId(bundle),
                getKeyDirectiveId(bundle),
                UplTimePoint.withUpTimeMS(getKeyTimepoint(bundle)));
    }

    protected static String getKeyDirectiveSequenceId(final Bundle bundle) {
        String directiveSequenceId = bundle.getString("directiveSequenceId");
        Preconditions.checkNotEmpty(directiveSequenceId, "directiveSequenceId");
        return directiveSequenceId;
    }

    protected static String getKeyDirectiveId(final Bundle bundle) {
        String directiveId = bundle.getString("directiveId");
        Preconditions.checkNotEmpty(directiveId, "directiveId");
        return directiveId;
    }

    protected static long getKeyTimepoint(final Bundle bundle) {
       // Bundle.getLong returns 0 when the key is absent, so a missing timepoint reaches
       // checkPositiveNumber as 0 rather than failing in the bundle.
       long timepoint = bundle.getLong("timepoint");
        Preconditions.checkPositiveNumber(timepoint, "timepoint");
        return timepoint;
    }


    public String getDirectiveSequenceId() {
        return mDirectiveSequenceId;
    }

    public String getDirectiveId() {
        return mDirectiveId;
    }

    public UplTimePoint getTimepoint() {
        return mTimepoint;
    }
}
