// Stand-in for the Minerva metrics client's com.amazon.minerva.client.api.MetricEvent: one event of
// a metric group and schema, with its values (in the order added) and the predefined device values
// the client is to add. It prints all of these.
package com.amazon.minerva.client.api;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MetricEvent {
    private static final int DEFAULT_SAMPLING_RATE = 100;

    private final String mGroupId;
    private final String mSchemaId;
    private final int mSamplingRate;
    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final Set<Predefined> mPredefined = new LinkedHashSet<>();

    public MetricEvent(String groupId, String schemaId) {
        this(groupId, schemaId, DEFAULT_SAMPLING_RATE);
    }

    public MetricEvent(String groupId, String schemaId, int samplingRate) {
        mGroupId = groupId;
        mSchemaId = schemaId;
        mSamplingRate = samplingRate;
    }

    public void addString(String key, String value) {
        mValues.put(key, value);
    }

    public void addLong(String key, long value) {
        mValues.put(key, value);
    }

    public void addDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void addPredefined(Predefined predefined) {
        mPredefined.add(predefined);
    }

    @Override
    public String toString() {
        return "MetricEvent{group=" + mGroupId + ", schema=" + mSchemaId + ", samplingRate=" + mSamplingRate
                + ", values=" + mValues + ", predefined=" + mPredefined + '}';
    }
}
