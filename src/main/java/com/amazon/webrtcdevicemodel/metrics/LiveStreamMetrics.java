/*
 * Collects live-stream metrics for one device stream and passes them to MetricsHelper, always
 * under the source "LiveStream". Timers are kept in timerMap by timer name. A start method creates
 * or reuses a MetricEvent and starts its timer. The matching stop or record method stops it, then
 * records or drops it, and removes the entry so the next start begins with a fresh event.
 * One-time, click and counter events are built and recorded at once. Each recorded event carries
 * the access and session tokens set at that moment, if they are non-empty.
 */
package com.amazon.webrtcdevicemodel.metrics;

import android.text.TextUtils;
import android.util.Pair;

import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LiveStreamMetrics {
    /**
     * Not final because the constructor appends a suffix taken from dsn.
     */
    private String TAG = LogUtils.getTag(LiveStreamMetrics.class);
    /**
     * One MetricEvent per running timer name; an entry lives from its first start until
     * recordAndRemoveTimer removes it.
     */
    private final Map<String, MetricEvent> timerMap = new HashMap<>();
    private String accessToken;
    private String sessionToken;
    private String dsn;
    @Inject
    MetricsHelper metricsHelper;

    /**
     * For example, dsn "device123" gives a TAG ending in "_123", while the placeholder "Unknown
     * DSN" leaves TAG unchanged.
     */
    public LiveStreamMetrics(String dsn) {
        this.dsn = dsn;
        if (!"Unknown DSN".equals(dsn)) {
            TAG = TAG + "_" + dsn.substring(dsn.length() - 3);
        }
        // Injection runs inside the constructor so metricsHelper is set before any timer or event
        // method uses it; CameraStreamingModel's app component must already exist at this point.
        CameraStreamingModel.getInstance().getAppComponent().inject(this);
    }

    public LiveStreamMetrics() {
        // The placeholder dsn also makes addCorrelationTokenToMetric return without adding a
        // token.
        this("Unknown DSN");
    }

    public void startTimeToGenerateSDPOffer() {
        startTimer("TimeToGenerateSDPOffer", false);
    }

    /**
     * With shouldRecord false the measurement is discarded, but the timer entry is still removed.
     */
    public void stopTimeToGenerateSDPOffer(boolean shouldRecord) {
        recordAndRemoveTimer("TimeToGenerateSDPOffer", false, shouldRecord);
    }

    public void startTimeToSessionRetryStatus() {
        startTimer("TimeToGetSessionRetryStatus", false);
    }

    public void stopTimeToSessionRetryStatus(boolean shouldRecord) {
        recordAndRemoveTimer("TimeToGetSessionRetryStatus", false, shouldRecord);
    }

    public void startLiveViewTimeToFirstFrameTimer() {
        startTimer("LiveViewTimeToFirstFrame", false);
    }

    public void stopLiveViewTimeToFirstFrameTimer(boolean shouldRecord) {
        recordAndRemoveTimer("LiveViewTimeToFirstFrame", false, shouldRecord);
    }

    public void startTimeFromConnectedToFirstFrameRenderedTimer() {
        startTimer("TimeFromConnectedToFirstFrameRendered", false);
    }

    public void stopTimeFromConnectedToFirstFrameRenderedTimer(boolean shouldRecord) {
        recordAndRemoveTimer("TimeFromConnectedToFirstFrameRendered", false, shouldRecord);
    }

    public void startTimeFromSdpAnswerSetToConnectedTimer() {
        startTimer("TimeFromSdpAnswerSetToConnected", false);
    }

    public void stopTimeFromSdpAnswerSetToConnectedTimer(boolean shouldRecord) {
        recordAndRemoveTimer("TimeFromSdpAnswerSetToConnected", false, shouldRecord);
    }

    public void startConnectClientSuccessResponseTimer() {
        startTimer("ConnectClientSuccessResponseTime", false);
    }

    public void stopConnectClientSuccessResponseTimer(boolean shouldRecord) {
        recordAndRemoveTimer("ConnectClientSuccessResponseTime", false, shouldRecord);
    }

    public void recordConnectClientFailed() {
        recordOneTimeEvent("ConnectClientFailed", true);
    }

    public void recordStreamStarted() {
        recordOneTimeEvent("LiveViewStreamStarted", true);
    }

    /**
     * Playback length is a business event, and its stop and record steps are split so the timer
     * can be stopped now and recorded later.
     */
    public void startLiveViewPlaybackTimer() {
        startTimer("LiveViewStreamLength", true);
    }

    public void stopLiveViewPlaybackTimer() {
        // Keeps the entry in timerMap; only recordLiveViewPlaybackTimer records and removes it.
        stopTimer("LiveViewStreamLength");
    }

    public void recordLiveViewPlaybackTimer() {
        recordAndRemoveTimer("LiveViewStreamLength", true, true);
    }

    public void microphoneActiveButton(boolean enabled) {
        recordClickEvent(enabled ? "MicrophoneToggledOn" : "MicrophoneToggledOff");
    }

    /**
     * Passing false without an earlier true does nothing, because no timer entry exists; two trues
     * in a row reuse the same event and start its timer again.
     */
    public void microphoneActive(boolean state) {
        if (state) {
            startTimer("MicrophoneUsageLength", true);
        } else {
            recordAndRemoveTimer("MicrophoneUsageLength", true, true);
        }
    }

    public void forceRemoteMicrophone(boolean requested) {
        recordClickEvent(requested ? "RemoteMicrophoneForcedOn" : "RemoteMicrophoneForcedOff");
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void recordLiveViewDidRetryConnection(String retryReason) {
        recordOneTimeEventWithExtraString(
                "LiveViewDidRetryConnection",
                true,
                new Pair<>("RetryReason", retryReason)
        );
    }

    /**
     * The count becomes the counter value, so 3 retries is recorded as 3.0.
     */
    public void recordLiveViewNumberOfRetriesToConnect(int retryCount) {
        recordCounterEvent("LiveViewNumberOfRetriesToConnect", retryCount, true);
    }

    /**
     * Only has an effect between startConnectClientSuccessResponseTimer and its stop, because the
     * token is attached to the event held in timerMap.
     */
    public void addCorrelationTokenToConnectClientSuccessResponseTime() {
        addCorrelationTokenToMetric("ConnectClientSuccessResponseTime");
    }

    private void addCorrelationTokenToMetric(String timerName) {
        MetricEvent metricEvent = timerMap.get(timerName);
        if (metricEvent != null) {
            if (dsn.equals("Unknown DSN")) {
                // skip adding correlationToken
                return;
            }

            String correlationToken = extractCorrelationToken(dsn);
            if (!correlationToken.equals("InvalidToken")) {
                metricEvent.addString("CorrelationToken", correlationToken);
            }
        }
    }

    /**
     * Example: "a;correlationToken:xyz" splits into "a" and "correlationToken:xyz", and the second
     * part yields "xyz"; a dsn with segments but no usable token returns "InvalidToken".
     */
    private String extractCorrelationToken(String dsn) {
        String invalidToken = "InvalidToken";
        String[] splitTokens;
        String[] dsnTokens = dsn.split(";");
        // A dsn with no ';' is used whole as the correlation token.
        if (dsnTokens.length == 1) {
            // default device token format
            return dsn;
        }

        for (String value : dsnTokens) {
            // The first matching segment that has a ':' wins, and only the text between the first
            // and second colon is returned, so "correlationToken:a:b" gives "a".
            if (value.contains("correlationToken")) {
                // extract the value of correlation token
                splitTokens = value.split(":");
                if (splitTokens.length >= 2) {
                    return splitTokens[1];
                }
            }
        }

        return invalidToken;
    }

    /**
     * The business flag only matters when no event exists yet; a repeated start reuses the
     * existing event whatever flag is passed.
     */
    private void startTimer(String timerName, boolean isBusinessEvent) {
        LogUtils.debug(TAG, String.format("%s | Starting %s timer", LogUtils.scrubDSN(dsn), timerName));

        MetricEvent metricEvent = timerMap.get(timerName);
        if (metricEvent == null) {
            if (isBusinessEvent) {
                metricEvent = metricsHelper.createBusinessEvent("LiveStream");
            } else {
                metricEvent = metricsHelper.createMetricEvent("LiveStream");
            }

            timerMap.put(timerName, metricEvent);
        }

        metricEvent.startTimer(timerName);
    }

    private void stopTimer(String timerName) {
        MetricEvent metricEvent = timerMap.get(timerName);
        if (metricEvent != null) {
            LogUtils.debug(TAG, String.format("%s | Stopping %s timer", LogUtils.scrubDSN(dsn), timerName));
            metricEvent.stopTimer(timerName);
        }
    }

    /**
     * Calling this for a timer that was never started does nothing.
     */
    private void recordAndRemoveTimer(String timerName, boolean isBusinessEvent, boolean shouldRecord) {
        MetricEvent metricEvent = timerMap.get(timerName);
        if (metricEvent == null) {
            return;
        }

        // The timer is stopped before recording so the recorded duration is final; the entry is
        // removed on both branches.
        metricEvent.stopTimer(timerName);
        if (shouldRecord) {
            LogUtils.debug(TAG, String.format("%s | Recording %s timer", LogUtils.scrubDSN(dsn), timerName));
            recordEvent(metricEvent, isBusinessEvent);
        } else {
            LogUtils.debug(TAG, String.format("%s | Removing %s timer", LogUtils.scrubDSN(dsn), timerName));
        }

        timerMap.remove(timerName);
    }

    /**
     * Click events are recorded as business one-time events and also logged as user clicks.
     */
    private void recordClickEvent(String clickEvent) {
        recordOneTimeEvent(clickEvent, true);
        LogUtils.userClick("LiveStream", clickEvent);
    }

    private void recordOneTimeEventWithExtraString(String counter, boolean isBusinessEvent, Pair<String, String> extraStringToken) {
        recordEvent(metricsHelper.createOneTimeEventWithExtraString("LiveStream", counter, extraStringToken, isBusinessEvent), isBusinessEvent);
    }


    private void recordCounterEvent(String counter, int value, boolean isBusinessEvent) {
        recordEvent(metricsHelper.createCounterEvent("LiveStream", counter, value, isBusinessEvent), isBusinessEvent);
    }

    private void recordOneTimeEvent(String counterName, boolean isBusinessEvent) {
        recordEvent(metricsHelper.createOneTimeEvent("LiveStream", counterName, isBusinessEvent), isBusinessEvent);
    }

    /**
     * Tokens are read at record time, so setAccessToken and setSessionToken must run before
     * recording for them to appear.
     */
    private void recordEvent(MetricEvent metricEvent, boolean isBusinessEvent) {
        if (!TextUtils.isEmpty(accessToken)) {
            metricEvent.addString("AccessToken", accessToken);
        }

        if (!TextUtils.isEmpty(sessionToken)) {
            metricEvent.addString("SessionToken", sessionToken);
        }

        if (isBusinessEvent) {
            // If it is business event, metricsHelper will handle if NonAnonymousCustomerId is set
            metricsHelper.recordBusinessEvent(metricEvent);
        } else {
            metricsHelper.recordEvent(metricEvent);
        }
    }
}
