/*
 * Builds MetricEvents through MetricsFactory and records them with common properties added. Each
 * event belongs to one of the two programs in MetricName: the create methods pick the plain or the
 * Bi program, and the one-time, extra-string and counter variants add a counter on top.
 * recordBusinessEvent moves a non-Bi event into the Bi program and uses the non-anonymous channel
 * when the account has a directed ID. Every recording path ends in the three-argument recordEvent,
 * which adds the common strings, logs the event with tokens masked and hands it to MetricsFactory.
 */
package com.amazon.webrtcdevicemodel.metrics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.amazon.client.metrics.common.Channel;
import com.amazon.client.metrics.common.DataPoint;
import com.amazon.client.metrics.common.DataPointType;
import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsException;
import com.amazon.client.metrics.common.MetricsFactory;
import com.amazon.client.metrics.common.Priority;
import com.amazon.webrtcdevicemodel.authentication.AccountManager;
import com.amazon.webrtcdevicemodel.utils.DeviceUtils;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.util.List;

public class MetricsHelper {

    private static final String TAG = LogUtils.getTag(MetricsHelper.class);

    private final Context context;
    private final MetricsFactory metricsFactory;
    private final MetricName mMetricName;
    private final AccountManager accountManager;

    public MetricsHelper(final Context context,
                         final MetricsFactory metricsFactory,
                         final AccountManager accountManager,
                         final MetricName metricName) {
        this.context = context;
        this.metricsFactory = metricsFactory;
        this.accountManager = accountManager;
        this.mMetricName = metricName;
    }

    public MetricEvent createMetricEvent(String source) {
        return metricsFactory.createMetricEvent(mMetricName.getMetricServerName(), source);
    }

    public MetricEvent createBusinessEvent(String source) {
        return metricsFactory.createMetricEvent(mMetricName.getMetricServerNameBi(), source);
    }

    public MetricEvent createOneTimeEvent(String source, String counter, boolean isBusinessEvent) {
        final MetricEvent metricEvent;
        if (isBusinessEvent) {
            metricEvent = createBusinessEvent(source);
        } else {
            metricEvent = createMetricEvent(source);
        }
        // A one-time event is a single counter with value 1.0.
        metricEvent.addCounter(counter, 1.0);
        return metricEvent;
    }

    public MetricEvent createOneTimeEventWithExtraString(String source, String counter, Pair<String, String> extraStringToken, boolean isBusinessEvent) {
        final MetricEvent metricEvent;
        if (isBusinessEvent) {
            metricEvent = createBusinessEvent(source);
        } else {
            metricEvent = createMetricEvent(source);
        }
        metricEvent.addCounter(counter, 1.0);
        metricEvent.addString(extraStringToken.first, extraStringToken.second);
        return metricEvent;
    }

    public MetricEvent createCounterEvent(String source, String counter, int value, boolean isBusinessEvent) {
        final MetricEvent metricEvent;
        if (isBusinessEvent) {
            metricEvent = createBusinessEvent(source);
        } else {
            metricEvent = createMetricEvent(source);
        }

        // The int count is widened to double, so 5 becomes 5.0.
        metricEvent.addCounter(counter, (double) value);
        return metricEvent;
    }

    public void recordBusinessEvent(MetricEvent event) {
        final String alexaMetricServerNameBi = mMetricName.getMetricServerNameBi();
        // An event made by createMetricEvent carries the plain program name, so its source and
        // data points are copied into a new Bi event; an event already in the Bi program is used
        // as is.
        if (!alexaMetricServerNameBi.equals(event.getProgram())) {
            try {
                MetricEvent newEvent = createBusinessEvent(event.getSource());
                newEvent.addDataPoints(event.getAsDataPoints());
                event = newEvent;
            } catch (MetricsException e) {
                LogUtils.error(
                        TAG,
                        "Failed to convert metric event to business event:" + convertMetricEventToString(event),
                        e
                );
                recordEvent(event);
                return;
            }
        }

        // A non-empty directed ID puts the event on the non-anonymous channel at normal priority;
        // a null or empty ID falls back to the anonymous channel.
        final String nac = accountManager.getDirectedID();
        if (!TextUtils.isEmpty(nac)) {
            event.setNonAnonymousCustomerId(nac);
            recordEvent(event, Priority.NORMAL, Channel.NON_ANONYMOUS);
        } else {
            recordEvent(event);
        }
    }

    public void recordEvent(MetricEvent event) {
        recordEvent(event, Priority.NORMAL);
    }

    public void recordEvent(MetricEvent event, Priority priority) {
        recordEvent(event, priority, Channel.ANONYMOUS);
    }

    public void recordEvent(MetricEvent event, Priority priority, Channel channel) {
        // The common properties are added at record time, so every recorded event and its log line
        // carry them.
        addSuperPropertiesToEvent(event);

        LogUtils.info(TAG, convertMetricEventToString(event));

        metricsFactory.record(event, priority, channel);
    }

    /**
     * Adds four strings: app version, a fixed "2.0", the OS release and the device model.
     */
    private void addSuperPropertiesToEvent(MetricEvent event) {
        String appVersion = DeviceUtils.getAppVersion(context);
        String fireOSVersion = Build.VERSION.RELEASE;

        event.addString("CardinalVersion", appVersion);
        event.addString("PSSVersion", "2.0");
        event.addString("FIREOSVersion", fireOSVersion);
        event.addString("AlexaDeviceeModelId", DeviceUtils.MANUFACTURER_AND_MODEL);
    }

    private String convertMetricEventToString(MetricEvent event) {
        final StringBuilder eventString = new StringBuilder(event.getSource());
        eventString.append(",  ");
        eventString.append("isBusinessEvent='");
        // The flag in the log comes from comparing program names, not from any caller's flag.
        eventString.append(mMetricName.getMetricServerNameBi().equals(event.getProgram()));
        eventString.append("', ");

        final List<DataPoint> dataPoints = event.getAsDataPoints();
        for (DataPoint dataPoint : dataPoints) {
            eventString.append(dataPoint.getName());
            eventString.append("='");
            // Token values are kept out of the log
            if ("AccessToken".equals(dataPoint.getName()) || "SessionToken".equals(dataPoint.getName())) {
                eventString.append("***");
            } else {
                eventString.append(dataPoint.getValue());
            }

            // Timer data points get a unit suffix, giving for example "Name='250 ms', ".
            if (dataPoint.getType().equals(DataPointType.TI)) {
                eventString.append(" ms");
            }
            eventString.append("', ");
        }

        return eventString.toString();
    }
}
