// Stand-in for the device's voice service: its metrics client. Each counter and timer recorded through
// it is kept in VoiceServiceStandIn with the program and source the client was made for.
package amazon.speech.simclient.metrics;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricsClient {

    private final String mProgram;
    private final String mSource;

    /**
     * @param program the program the metrics are filed under (e.g. "KnightVideo")
     * @param source  the source within the program
     */
    public MetricsClient(Context context, String program, String source) {
        mProgram = program;
        mSource = source;
    }

    /**
     * A counter to fill in and record, e.g. obtainCounter("Errors").setCount(1L).record().
     */
    public Counter obtainCounter(String name) {
        return new Counter(name);
    }

    /**
     * A timer to fill in and record, e.g. obtainTimer("Latency").setDurationMillis(120L).record().
     */
    public Timer obtainTimer(String name) {
        return new Timer(name);
    }

    public final class Counter {
        private final String mName;
        private final Map<String, String> mMetadata = new LinkedHashMap<>();
        private long mCount;

        Counter(String name) {
            mName = name;
        }

        public Counter setCount(long count) {
            mCount = count;
            return this;
        }

        public Counter addMetadata(Map<String, String> metadata) {
            if (metadata != null) {
                mMetadata.putAll(metadata);
            }
            return this;
        }

        public void record() {
            VoiceServiceStandIn.record(VoiceServiceStandIn.METRIC_RECORDED,
                    "program", mProgram, "source", mSource, "metric", mName,
                    "count", mCount, "metadata", mMetadata);
        }
    }

    public final class Timer {
        private final String mName;
        private final Map<String, String> mMetadata = new LinkedHashMap<>();
        private long mDurationMillis;

        Timer(String name) {
            mName = name;
        }

        public Timer setDurationMillis(long durationMillis) {
            mDurationMillis = durationMillis;
            return this;
        }

        public Timer addMetadata(Map<String, String> metadata) {
            if (metadata != null) {
                mMetadata.putAll(metadata);
            }
            return this;
        }

        public void record() {
            VoiceServiceStandIn.record(VoiceServiceStandIn.METRIC_RECORDED,
                    "program", mProgram, "source", mSource, "metric", mName,
                    "durationMillis", mDurationMillis, "metadata", mMetadata);
        }
    }
}
