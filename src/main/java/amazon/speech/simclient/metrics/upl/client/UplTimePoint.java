package amazon.speech.simclient.metrics.upl.client;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Point in time captured both as up time and as unix time.
 */
public class UplTimePoint {

    /**
     * Creates a TimePoint obtained from SystemClock.elapsedRealtime() and
     * System.currentTimeMillis() called at the same time.
     *
     * @return A TimePoint representation of the current time.
     */
    public static UplTimePoint now() {
        // The two clocks are read one after the other, so both values describe nearly the same
        // moment.
        return new UplTimePoint(currentUpTimeMS(), currentUnixTimeMS());
    }

    /**
     * Returns TimePoint containing SystemClock.elapsedRealtime value. TimePoint's unix time is
     * translated from up time using translation coefficient, calculated as delta between System
     * clock values obtained simultaneously.
     *
     * @param upTimeMS {@code long} obtained from SystemClock.elapsedRealtime
     * @return TimePoint from supplied {@code long} value.
     * @deprecated use {@link #now()}
     */
    @Deprecated
    public static UplTimePoint withUpTimeMS(final long upTimeMS) throws InvalidTimeSource {
        // Rejects an input more than TOLERANCE_MS from the current up time. This catches a
        // unix-clock value passed where up time is expected.
        verifyInputTime(currentUpTimeMS(), upTimeMS);
        return new UplTimePoint(upTimeMS, upTimeToUnixTimeMS(upTimeMS));
    }

    /**
     * Returns TimePoint containing System.currentTimeMillis value. TimePoint's up time is
     * translated from unix time using translation coefficient, calculated as delta between System
     * clock values obtained simultaneously.
     *
     * @param unixTimeMS {@code long} obtained from System.currentTimeMillis
     * @return TimePoint from supplied {@code long} value.
     * @deprecated use {@link #now()}
     */
    @Deprecated
    public static UplTimePoint withUnixTimeMS(final long unixTimeMS) throws InvalidTimeSource {
        verifyInputTime(currentUnixTimeMS(), unixTimeMS);
        return new UplTimePoint(unixTimeToUpTimeMS(unixTimeMS), unixTimeMS);
    }

    // Maximum tolerance used to verify input time points accuracy.
    private static final long TOLERANCE_MS = TimeUnit.HOURS.toMillis(1);

    // Private field used to capture actual up time source value (SystemClock.elapsedRealtime)
    private final long mUpTimeMS;

    // Private field used to capture actual unix time source value (System.currentTimeMillis)
    private final long mUnixTimeMS;

    private UplTimePoint(final long upTime, final long unixTime) {
        mUpTimeMS = upTime;
        mUnixTimeMS = unixTime;
    }

    public long getUpTimeMS() {
        return mUpTimeMS;
    }

    /**
     * Package-private. It is only read for the DCM copy.
     */
    @Deprecated
    long getUnixTimeMS() {
        return mUnixTimeMS;
    }

    private static void verifyInputTime(final long expectedMS, final long actualMS)
            throws InvalidTimeSource {
        // The comparison is strict. With the clock at 10,000,000 ms, an input of 6,400,000
        // (3,600,000 apart) passes, while 6,399,999 throws.
        if (Math.abs(expectedMS - actualMS) > TOLERANCE_MS) {
            throw new InvalidTimeSource(String.format(
                    Locale.US,
                    "Input time point is invalid. Expected %d ms, actual %d ms, tolerance %d ms.",
                    expectedMS,
                    actualMS,
                    TOLERANCE_MS));
        }
    }

    private static long currentUpTimeMS() {
        return SystemClock.elapsedRealtime();
    }

    private static long currentUnixTimeMS() {
        return System.currentTimeMillis();
    }

    /**
     * The offset is unix minus up time at conversion time. With unix at 50,000 and up at 10,000,
     * up time 5,000 maps to 45,000. A wall-clock change between capture and conversion shifts the
     * result.
     */
    private static long upTimeToUnixTimeMS(final long upTimeMS) {
        return upTimeMS + (currentUnixTimeMS() - currentUpTimeMS());
    }

    /**
     * This is the inverse of upTimeToUnixTimeMS. With the same clocks, unix time 45,000 maps back
     * to up time 5,000.
     */
    private static long unixTimeToUpTimeMS(final long unixTimeMS) {
        return unixTimeMS - (currentUnixTimeMS() - currentUpTimeMS());
    }

    @Override
    public String toString() {
        return "UplTimePoint{" +
                "mUpTimeMS=" + mUpTimeMS +
                ", mUnixTimeMS=" + mUnixTimeMS +
                '}';
    }

    public static final class InvalidTimeSource extends RuntimeException {
        private InvalidTimeSource(String message) {
            super(message);
        }
    }

}
