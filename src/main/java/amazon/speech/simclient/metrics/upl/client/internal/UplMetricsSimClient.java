/*
 * Sends UPL metadata and processing points to a remote service that BaseClient binds through the
 * SIMBIND intent. Each record method follows the same steps: get the service through
 * safeGetService, return if it is unavailable, convert the argument to a Bundle and pass it over
 * the binder, and on RemoteException log the ids and count the failure. Failures are reported
 * through the MetricsClient as counters with a count of 1 under one of two names. Callers get no
 * exception for an unavailable service or a RemoteException, and no result from the service.
 */
package amazon.speech.simclient.metrics.upl.client.internal;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.ServiceConnectionManager;
import amazon.speech.simclient.metrics.MetricsClient;
import amazon.speech.simclient.metrics.upl.IUplMetricSimEventServer;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

class UplMetricsSimClient
        extends BaseClient<IUplMetricSimEventServer> {
    private final static String TAG = "SPCH-" + UplMetricsSimClient.class.getSimpleName();

    /**
     * Counter names used by recordErrorMetric: the first when the service cannot be obtained, the
     * second when a binder call throws.
     */
    private static final String REMOTE_UPL_SERVICE_UNAVAILABLE = "remoteUplSimServiceUnavailable";
    private static final String REMOTE_UPL_SERVICE_REMOTE_EXCEPTION = "remoteUplSimServiceRemoteException";

    /**
     * Action BaseClient uses to find and bind the remote service; it is one static instance shared
     * by every client.
     */
    static final Intent BIND_INTENT =
            new Intent("amazon.speech.simclient.metrics.upl.SIMBIND");

    private final MetricsClient mMetricsClient;
    private final Context mContext;

    UplMetricsSimClient(Context context,
                        MetricsClient metricsClient) {
        // Uses AsyncServiceConnectionManager by default; the other constructor lets a different
        // manager be supplied.
        this(context, new AsyncServiceConnectionManager(), metricsClient);
    }

    UplMetricsSimClient(Context context,
                        ServiceConnectionManager serviceConnectionManager,
                        MetricsClient metricsClient) {
        // Gives BaseClient the service interface, bind intent, permission string and connection
        // manager; BaseClient and the manager handle the binding.
        super(IUplMetricSimEventServer.class,
                context,
                BIND_INTENT,
                "amazon.speech.permission.SEND_DATA_TO_ALEXA",
                serviceConnectionManager);

        mContext = context;
        mMetricsClient = metricsClient;
    }
    
    @Override
    protected BaseClient<IUplMetricSimEventServer>.BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected IUplMetricSimEventServer convertIBinderToService(IBinder iBinder) {
                return IUplMetricSimEventServer.Stub.asInterface(iBinder);
            }
        };
    }

    void recordRequestUplMetadata(final SimRequestUplMetadata metadata) {
        // A null service drops this metadata with no retry; the unavailability counter has already
        // been recorded inside safeGetService.
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            // The bundle is built only after the service is obtained, so nothing is serialized
            // while the service is down.
            service.recordRequestUplMetadata(metadata.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException publishing RequestUplMetadata to UPL server in-proc service for directiveSequenceId => " + metadata.getDirectiveSequenceId(), e);
            // The failure is counted and not rethrown, so the caller goes on as if the send
            // succeeded.
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    void recordDirectiveUplMetadata(final SimDirectiveUplMetadata metadata) {
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordDirectiveUplMetadata(metadata.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, String.format("RemoteException publishing DirectiveUplMetadata to UPL server for directiveSequenceId => %s and directive => %s",
                    metadata.getDirectiveSequenceId(),
                    metadata.getDirectiveId()), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    /**
     * The three directive-point methods differ only in which remote entry they call, and each
     * sends the bundle layout from DirectiveProcessingPoint.toBundle.
     */
    void recordFirstByteProcessingPoint(final DirectiveProcessingPoint point) {
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordFirstByteProcessingPoint(point.toBundle());
        } catch (RemoteException e) {

            Log.e(TAG, String.format("RemoteException FirstByteProcessingPoint to UPL server for directiveSequenceId => %s and directive => %s",
                    point.getDirectiveSequenceId(),
                    point.getDirectiveId()), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }
    
    void recordParseCompleteProcessingPoint(final DirectiveProcessingPoint point) {
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordParseCompleteProcessingPoint(point.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, String.format("RemoteException ParseCompleteProcessingPoint to UPL server for directiveSequenceId => %s and directive => %s",
                    point.getDirectiveSequenceId(),
                    point.getDirectiveId()), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    void recordDispatchProcessingPoint(final DirectiveProcessingPoint point) {
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordDispatchProcessingPoint(point.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, String.format("RemoteException DispatchProcessingPoint to UPL server for directiveSequenceId => %s and directive => %s",
                    point.getDirectiveSequenceId(),
                    point.getDirectiveId()), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    /**
     * The four request-point methods send RequestProcessingPoint bundles, which have no directive
     * id, so their log messages name only the sequence id.
     */
    void recordUtteranceEndProcessingPoint(final RequestProcessingPoint point){
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordUtteranceEndProcessingPoint(point.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException publishing Speech Request UtteranceEndProcessingPoint to UPL server in-proc service for directiveSequenceId => " + point.getDirectiveSequenceId(), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    void recordStopCaptureProcessingPoint(final RequestProcessingPoint point){
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordStopCaptureProcessingPoint(point.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException publishing Speech Request StopCaptureProcessingPoint to UPL server in-proc service for directiveSequenceId => " + point.getDirectiveSequenceId(), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    void recordInteractionStartProcessingPoint(final RequestProcessingPoint point){
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordInteractionStartProcessingPoint(point.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException publishing Interaction Request InteractionStartProcessingPoint to UPL server in-proc service for directiveSequenceId => " + point.getDirectiveSequenceId(), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }

    void recordEventRequestProcessingPoint(final RequestProcessingPoint point){
        IUplMetricSimEventServer service = safeGetService();
        if (null == service) return;
        try {
            service.recordEventRequestProcessingPoint(point.toBundle());
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException publishing Interaction Request EventRequestProcessingPoint to UPL server in-proc service for directiveSequenceId => " + point.getDirectiveSequenceId(), e);
            recordErrorMetric(REMOTE_UPL_SERVICE_REMOTE_EXCEPTION);
        }
    }


    /**
     * Turns BaseClient's ServiceUnavailableException into a null result after logging and counting
     * it, so each record method needs only a null check.
     */
    private IUplMetricSimEventServer safeGetService() {
        try {
            return getService();
        } catch (ServiceUnavailableException e) {
            Log.e(TAG, "Could not access UPL Server", e);
            recordErrorMetric(REMOTE_UPL_SERVICE_UNAVAILABLE);
            return null;
        }
    }

    private void recordErrorMetric(final String metricName) {
        // Records one counter event with count 1 for each failure; this class keeps no running
        // total.
        mMetricsClient.obtainCounter(metricName)
                .setCount(1L)
                .record();
    }
}
