/*
 * Sends processing points to a bound remote UPL event service through the IUplMetricEventServer
 * binder interface, using BaseClient with a fixed bind intent and permission. Each record call
 * fetches the service through safeGetService, serializes the point with toBundle and makes the
 * remote call. Neither an unavailable service nor a RemoteException reaches the caller. Each such
 * failure is logged and counted through the shared MetricsClient, and the point is dropped rather
 * than retried.
 */
package amazon.speech.simclient.metrics.upl.client;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.ServiceConnectionManager;
import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.metrics.upl.IUplMetricEventServer;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * {@code UplMetricsClient} is used as the client to the Upl Observer.
 */
class UplMetricsClient extends BaseClient<IUplMetricEventServer> {

    private static final String TAG = "SPCH-" + UplMetricsClient.class.getSimpleName();
    static final Intent BIND_INTENT =
            new Intent("amazon.speech.simclient.metrics.upl.BIND");

    /**
     * Counter names used by recordErrorMetric for the two failure paths: service unavailable, and
     * a remote call that threw.
     */
    private static final String REMOTE_UPL_SERVICE_UNAVAILABLE = "remoteUplServiceUnavailable";
    private static final String REMOTE_UPL_SERVICE_REMOTE_EXCEPTION = "remoteUplServiceRemoteException";

    private final Context mContext;
    private final MetricsClient mMetricsClient;

    /**
     * Uses an AsyncServiceConnectionManager; the other constructor lets a different
     * ServiceConnectionManager be supplied.
     */
    UplMetricsClient(Context context, MetricsClient metricsClient) {
        this(context, new AsyncServiceConnectionManager(), metricsClient);
    }

    UplMetricsClient(
            final Context context,
            final ServiceConnectionManager connectionManager,
            MetricsClient metricsClient) {
        super(
                IUplMetricEventServer.class,
                context,
                BIND_INTENT,
                "amazon.speech.permission.SEND_DATA_TO_ALEXA",
                connectionManager);
        mContext = context;
        mMetricsClient = metricsClient;
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        // Turns the bound IBinder into an IUplMetricEventServer through the generated
        // Stub.asInterface.
        return new BaseClientServiceConnection() {
            @Override
            protected IUplMetricEventServer convertIBinderToService(IBinder boundServiceObject) {
                return IUplMetricEventServer.Stub.asInterface(boundServiceObject);
            }
        };
    }
    void recordUserPerceivedLatency(DefaultProcessingPoint processingPoint) {
        IUplMetricEventServer uplMetricEventServer = safeGetService();
        // A null here means safeGetService has already logged and counted the failure, so the
        // point is dropped without a remote call.
        if (uplMetricEventServer == null) { return; }

        try {
            uplMetricEventServer.recordUserPerceivedLatency(processingPoint.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG,
                    "RemoteException publishing last processing point to UPL server " +
                            "in-proc service for directiveId/messageId => " +
                            processingPoint.getDirectiveId(), e);
            // The exception is not rethrown; the logged directive id is the only trace of which
            // point was lost.
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    void recordDeviceProcessingSegment(CustomProcessingPoint processingPoint) {
        IUplMetricEventServer uplMetricEventServer = safeGetService();
        if (uplMetricEventServer == null) { return; }

        try {
            uplMetricEventServer.recordDeviceProcessingSegment(processingPoint.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG,
                    "RemoteException publishing custom processing point to UPL server " +
                            "in-proc service for directiveId/messageId => " +
                            processingPoint.getDirectiveId(), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    /**
     * Returns null instead of throwing when getService reports ServiceUnavailableException,
     * turning that failure into a log line and an error counter that each caller checks for.
     */
    private IUplMetricEventServer safeGetService() {
        IUplMetricEventServer uplMetricEventServer = null;
        try {
            uplMetricEventServer = getService();
        } catch (ServiceUnavailableException e) {
            Log.e(TAG, "Could not access UPL Server", e);
            recordErrorMetric(REMOTE_UPL_SERVICE_UNAVAILABLE);
        }
        return uplMetricEventServer;
    }

    private void recordErrorMetric(String counterName) {
        // Every failure records its counter with a count of 1.
        mMetricsClient.obtainCounter(counterName).setCount(1L).record();
    }
}
