/*
 * Collects one metric's name, group id, schema id, long value and string dimensions, then turns
 * them into a Minerva MetricEvent. Callers set the value and add dimensions first, then call
 * buildEvent. buildEvent checks each dimension against the allowed list stored for this metric
 * name in Metrics.CardinalMinerva.DIMENSIONS_MAP. It writes the dimensions, the value under the
 * metric name, two predefined fields, the app version and the device family. Equality and hashing
 * use only the name and the two ids, so value and dimensions never affect them.
 */
package com.amazon.cardinal.metrics.minerva;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.metrics.Metrics;
import com.amazon.cardinal.ui.metrics.MetricUtils;
import com.amazon.cardinal.util.Utils;
import com.amazon.minerva.client.api.MetricEvent;
import com.amazon.minerva.client.api.Predefined;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MinervaMetric implements Metric {

    private static final NiceLogger LOGGER = Logger.forClass(MinervaMetric.class);
    private static final String DEVICE_FAMILY_KEY = "deviceFamily";

    private final String mMetricName;
    private final String mGroupId;
    private final String mSchemaId;
    private Map<String, String> mDimensionMap;
    /**
     * If setMetricValue is never called, the event records 0.
     */
    private long mMetricValue = 0;


    public MinervaMetric(String metricName, String groupId, String schemaId) {
        mMetricName = metricName;
        mGroupId = groupId;
        mSchemaId = schemaId;
        mDimensionMap = new HashMap<>();
    }

    @Override
    public String getMetricName() {
        return mMetricName;
    }

    @Override
    public Map<String, String> getMetricMetadata() {
        // Returns the live map, not a copy, so a caller's changes alter what buildEvent writes.
        return mDimensionMap;
    }

    public String getSchemaId() {
        return mSchemaId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setMetricValue(long value) {
        mMetricValue = value;
    }

    public long getMetricValue() {
        return mMetricValue;
    }

    public void addDimension(String dimName, String value) {
        // The first value for a name wins: adding "a" as "1" and then as "2" keeps "1" and logs
        // the second call.
        if (mDimensionMap.containsKey(dimName) == false) {
            mDimensionMap.put(dimName, value);
        }
        else {
            LOGGER.e("input dimension  " + dimName + " already exist");
        }
    }

    public MetricEvent buildEvent() {
        MetricEvent metricEvent = new MetricEvent(mGroupId, mSchemaId);
        // The allowed list is only consulted when at least one dimension has been added.
        List<String> allowedDims = Metrics.CardinalMinerva.DIMENSIONS_MAP.get(mMetricName);

        Set<Map.Entry<String, String>> set = mDimensionMap.entrySet();
        for (Map.Entry<String, String> entry: set) {
            String key = entry.getKey();
            // On the first key not in the list, the event is returned at once. It then holds only
            // the dimensions written so far, in HashMap order, and has no value, predefined fields
            // or common dimensions.
            if (allowedDims.contains(key) == false) {
                LOGGER.e("dimension: " + key + " is not mapped to metric: " + mMetricName + " please check schema");
                return metricEvent;
            }
            metricEvent.addString(entry.getKey(), entry.getValue());
        }
        LOGGER.d("Record value " + mMetricValue);
        // The metric name itself is the key under which the numeric value is stored.
        metricEvent.addLong(mMetricName, mMetricValue);
        recordPredefined(metricEvent);
        recordCommonDimension(metricEvent);
        LOGGER.d("Finish building event");
        return metricEvent;
    }

    private void recordPredefined(MetricEvent metricEvent){
        metricEvent.addPredefined(Predefined.PLATFORM);
        metricEvent.addPredefined(Predefined.OTA_GROUP_NAME);

    }

    private void recordCommonDimension(MetricEvent metricEvent) {
        // Reads the version through the application's static context; a null version leaves out
        // AppVersion rather than writing a null.
        String appVersion = Utils.getAppVersion(CardinalApplication.getContext());
        if (null == appVersion) {
            LOGGER.e("Not able to obtain app version");
        }
        else {
            LOGGER.d("Log app version " + appVersion);
            metricEvent.addString("AppVersion", appVersion);
        }

        LOGGER.d("Log device family " + MetricUtils.getMetricsMetadata().get(DEVICE_FAMILY_KEY));
        // The metadata is looked up with the lowercase key and written out as "DeviceFamily". Both
        // the log line and this line perform the lookup.
        metricEvent.addString("DeviceFamily", MetricUtils.getMetricsMetadata().get(DEVICE_FAMILY_KEY));

    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass means an instance of a subclass never equals a plain MinervaMetric.
        return (o != null) &&
                o.getClass() == getClass() &&
                Objects.equals(((MinervaMetric) o).mMetricName, mMetricName) &&
                Objects.equals(((MinervaMetric) o).mGroupId, mGroupId) &&
                Objects.equals(((MinervaMetric) o).mSchemaId, mSchemaId);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, each null counting as 0, so equal metrics always
        // hash alike.
        int result = 7;
        result = 31 * result + (mMetricName == null ? 0 : mMetricName.hashCode());
        result = 31 * result + (mGroupId == null ? 0 : mGroupId.hashCode());
        result = 31 * result + (mSchemaId == null ? 0 : mSchemaId.hashCode());
        return result;
    }

}
