/*
 * Holds one user-perceived-latency processing point (format version, directive id, time point and
 * type) and converts it to and from an Android Bundle. toBundle writes four entries under fixed
 * keys, storing the time only as up time and the type as its enum name. fromBundle reads them back
 * through the getKey helpers, which check each value; the protected constructor then checks again
 * and rebuilds the time point from the up time. The package-private constructor takes
 * already-built values without checks, and equality and hashing cover all four fields.
 */
package amazon.speech.simclient.metrics.upl.client;

import amazon.speech.simclient.metrics.upl.client.utils.Preconditions;

import android.os.Bundle;

/**
 * Default processing point used by UPL
 */
public class DefaultProcessingPoint {
    /**
     * Keys shared by toBundle and fromBundle; renaming one means bundles written under the old
     * name no longer read back.
     */
    private static final String KEY_VERSION = "version";
    private static final String KEY_DIRECTIVE_ID = "directiveId";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_UPL_TYPE = "uplType";

    /**
     * Version stamped by the package-private constructor; fromBundle instead keeps whatever
     * version the bundle carries, as long as it is non-empty.
     */
    public static final String VERSION = "v1";

    private final String mVersion;
    private final String mDirectiveId;
    private final UplTimePoint mTimePoint;
    private final UplMetricsRecorder.UplType mUplType;

    /**
     * The timestamp is taken as an elapsedRealtime up time. withUpTimeMS throws InvalidTimeSource
     * if it is more than one hour from the current up time. Otherwise it derives the unix time
     * from the clock offset at the moment of this call, not from when the point was recorded.
     */
    protected DefaultProcessingPoint(String version, String directiveId, long timestamp, String uplType) {
        Preconditions.checkNotEmpty(directiveId, KEY_DIRECTIVE_ID);
        Preconditions.checkPositiveNumber(timestamp, KEY_TIMESTAMP);
        // fromString matches enum names exactly, so "audio" or any unknown name gives null, which
        // the next check rejects.
        final UplMetricsRecorder.UplType type = UplMetricsRecorder.UplType.fromString(uplType);
        Preconditions.checkNotNull(type, KEY_UPL_TYPE);

        mVersion = version;
        mDirectiveId = directiveId;
        mTimePoint = UplTimePoint.withUpTimeMS(timestamp);
        mUplType = type;
    }

    /**
     * Does no checking of its own, so callers must pass valid values; the version is always
     * VERSION.
     */
    DefaultProcessingPoint(final String mDirectiveId,
                           final UplTimePoint timePoint,
                           final UplMetricsRecorder.UplType uplType) {
        this.mVersion = VERSION;
        this.mDirectiveId = mDirectiveId;
        this.mTimePoint = timePoint;
        this.mUplType = uplType;
    }

    /**
     * Only the up time is written, so a point rebuilt by fromBundle gets a freshly derived unix
     * time; the type goes out as name() so fromString can map it back.
     */
    Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_VERSION, getVersion());
        bundle.putString(KEY_DIRECTIVE_ID, getDirectiveId());
        bundle.putLong(KEY_TIMESTAMP, getLongTimePoint());
        bundle.putString(KEY_UPL_TYPE, getStringUplType());
        return bundle;
    }

    /**
     * Each getKey helper checks its entry before the constructor checks the same values again.
     */
    public static DefaultProcessingPoint fromBundle(Bundle bundle) {
        Preconditions.checkNotNull(bundle, "bundle");

        return new DefaultProcessingPoint(
                getKeyVersion(bundle),
                getKeyDirectiveId(bundle),
                getKeyTimestamp(bundle),
                getKeyUplType(bundle));
    }

    protected static String getKeyDirectiveId(final Bundle bundle) {
        final String directiveId = bundle.getString(KEY_DIRECTIVE_ID);
        Preconditions.checkNotEmpty(directiveId, KEY_DIRECTIVE_ID);
        return directiveId;
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so an absent timestamp arrives here as 0 and
     * meets the positive-number check.
     */
    protected static long getKeyTimestamp(final Bundle bundle) {
        final long timestamp = bundle.getLong(KEY_TIMESTAMP);
        Preconditions.checkPositiveNumber(timestamp, KEY_TIMESTAMP);
        return timestamp;
    }

    protected static String getKeyUplType(final Bundle bundle) {
        final String uplType = bundle.getString(KEY_UPL_TYPE);
        Preconditions.checkNotEmpty(uplType, KEY_UPL_TYPE);
        return uplType;
    }

    protected static String getKeyVersion(final Bundle bundle) {
        final String version = bundle.getString(KEY_VERSION);
        Preconditions.checkNotEmpty(version, KEY_VERSION);
        return version;
    }

    /**
     * @return processing point version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * @return the directiveId field associated with the processing point
     */
    public String getDirectiveId() {
        return mDirectiveId;
    }

    /**
     * The up time is the only clock value that toBundle serializes.
     */
    protected long getLongTimePoint() {
        return mTimePoint.getUpTimeMS();
    }

    /**
     * @return time point  for this UPL metric
     */
    public UplTimePoint getTimePoint() {
        return mTimePoint;
    }

    protected String getStringUplType() {
        return mUplType.name();
    }

    public UplMetricsRecorder.UplType getUplType() {
        return mUplType;
    }

    // Lombok equals and hashcode implementation
    protected boolean canEqual(Object other) {return other instanceof DefaultProcessingPoint;}

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DefaultProcessingPoint)) return false;
        final DefaultProcessingPoint other = (DefaultProcessingPoint) o;
        // canEqual is asked of the other object so that a subclass overriding it can refuse
        // equality with a plain instance, which keeps equals symmetric. The fields are then
        // compared in turn, with two nulls counting as equal.
        if (!other.canEqual((Object) this)) return false;
        final Object this$mVersion = this.getVersion();
        final Object other$mVersion = other.getVersion();
        if (this$mVersion == null ? other$mVersion != null : !this$mVersion.equals(other$mVersion)) return false;
        final Object this$mDirectiveId = this.getDirectiveId();
        final Object other$mDirectiveId = other.getDirectiveId();
        if (this$mDirectiveId == null ? other$mDirectiveId != null : !this$mDirectiveId.equals(other$mDirectiveId)) return false;
        final Object this$mTimePoint = this.getTimePoint();
        final Object other$mTimePoint = other.getTimePoint();
        if (this$mTimePoint == null ? other$mTimePoint != null : !this$mTimePoint.equals(other$mTimePoint)) return false;
        final Object this$mUplType = this.getUplType();
        final Object other$mUplType = other.getUplType();
        if (this$mUplType == null ? other$mUplType != null : !this$mUplType.equals(other$mUplType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $mVersion = this.getVersion();
        // Each field folds in as result * 59 plus its hash, with 43 used for null. After this line
        // result is 59 + version.hashCode(), so objects that are equal by equals always hash
        // alike.
        result = result * PRIME + ($mVersion == null ? 43 : $mVersion.hashCode());
        final Object $mDirectiveId = this.getDirectiveId();
        result = result * PRIME + ($mDirectiveId == null ? 43 : $mDirectiveId.hashCode());
        final Object $mTimePoint = this.getTimePoint();
        result = result * PRIME + ($mTimePoint == null ? 43 : $mTimePoint.hashCode());
        final Object $mUplType = this.getUplType();
        result = result * PRIME + ($mUplType == null ? 43 : $mUplType.hashCode());
        return result;
    }
}
