package amazon.speech.simclient.common.queue.delay;

/**
 * Builds the {@link Delay}s that queue requests use.
 */
public final class DelayFactory {

    private DelayFactory() {
    }

    /**
     * The same wait every time.
     */
    public static Delay fixed(final long millis) {
        return new Delay() {
            @Override
            public long getDelayMillis(int retryCount) {
                return millis;
            }

            @Override
            public String toString() {
                return "fixed " + millis + " ms";
            }
        };
    }

    /**
     * A wait that doubles with each try: base, 2 * base, 4 * base ...
     */
    public static Delay exponential(final long baseMillis) {
        return new Delay() {
            @Override
            public long getDelayMillis(int retryCount) {
                return baseMillis << retryCount;
            }

            @Override
            public String toString() {
                return "exponential from " + baseMillis + " ms";
            }
        };
    }
}
