/*
 * Holds one timestamp for a request, identified only by its directive sequence id, and converts it
 * to and from a Bundle for the remote metrics service. It has the same layout as the directive
 * processing point without the directive id. toBundle writes the version, the sequence id and the
 * uptime in milliseconds, and fromBundle reads them back through helpers that check the sequence
 * id and the timepoint. Equality and hashing cover the sequence id and the timepoint, not the
 * version.
 */
package amazon.speech.simclient.metrics.upl.client.internal;

import amazon.speech.simclient.metrics.upl.client.UplTimePoint;
import amazon.speech.simclient.metrics.upl.client.utils.Preconditions;

import android.os.Bundle;

public class RequestProcessingPoint extends SimApiVersionSupport
        implements BundleWrapper  {

    private String mDirectiveSequenceId;
    private UplTimePoint mTimepoint;

    /**
     * Keeps equals symmetric when a subclass narrows the set of objects it can equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RequestProcessingPoint;
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RequestProcessingPoint)) return false;
        RequestProcessingPoint other = (RequestProcessingPoint) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$directiveSequenceId = this.getDirectiveSequenceId();
        Object other$directiveSequenceId = other.getDirectiveSequenceId();
        if (this$directiveSequenceId == null ? other$directiveSequenceId != null : !this$directiveSequenceId.equals(other$directiveSequenceId))
            return false;
        Object this$timepoint = this.getTimepoint();
        Object other$timepoint = other.getTimepoint();
        if (this$timepoint == null ? other$timepoint != null : !this$timepoint.equals(other$timepoint))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061.
        final int PRIME = 59;
        int result = 1;
        Object $directiveSequenceId = this.getDirectiveSequenceId();
        result = result * PRIME + ($directiveSequenceId == null ? 43 : $directiveSequenceId.hashCode());
        Object $timepoint = this.getTimepoint();
        result = result * PRIME + ($timepoint == null ? 43 : $timepoint.hashCode());
        return result;
    }
    
    /**
     * The version comes from the caller so a decoded bundle keeps its own version; no argument is
     * checked here.
     */
    private RequestProcessingPoint(final String version,
                                  final String directiveSequenceId,
                                  final UplTimePoint timepoint) {
        super(version);
        mDirectiveSequenceId = directiveSequenceId;
        mTimepoint = timepoint;
    }
    RequestProcessingPoint(final String directiveSequenceId,
                           final UplTimePoint timepoint) {
        // Objects created in this process carry version "v1".
        this("v1", directiveSequenceId, timepoint);
    }

    @Override
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("version", getVersion());
        bundle.putString("directiveSequenceId", getDirectiveSequenceId());
        // Only the uptime in milliseconds crosses the boundary; a null timepoint throws
        // NullPointerException here.
        bundle.putLong("timepoint", getTimepoint().getUpTimeMS());
        return bundle;
    }

    public static RequestProcessingPoint fromBundle(final Bundle bundle) {
        // Reads the keys that toBundle writes; both must use the same strings for the round trip
        // to work.
        return new RequestProcessingPoint(getKeyVersion(bundle),
                getKeyDirectiveSequenceId(bundle),
                UplTimePoint.withUpTimeMS(getKeyTimepoint(bundle)));
    }

    protected static String getKeyDirectiveSequenceId(final Bundle bundle) {
        String directiveSequenceId = bundle.getString("directiveSequenceId");
        Preconditions.checkNotEmpty(directiveSequenceId, "directiveSequenceId");
        return directiveSequenceId;
    }

    protected static long getKeyTimepoint(final Bundle bundle) {
        // A missing key yields 0 from Bundle.getLong, which is then passed to checkPositiveNumber.
        long timepoint = bundle.getLong("timepoint");
        Preconditions.checkPositiveNumber(timepoint, "timepoint");
        return timepoint;
    }

    public String getDirectiveSequenceId() {
        return mDirectiveSequenceId;
    }

    public UplTimePoint getTimepoint() {
        return mTimepoint;
    }
}
