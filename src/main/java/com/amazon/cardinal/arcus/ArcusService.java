/*
 * Keeps the device's remote configuration in sync through Android's JobScheduler.
 * scheduleArcusSync registers a one-time job and a periodic job for this service. Each time the
 * system starts the job, onStartJob queues an ArcusSyncRunnable on a single-thread executor. The
 * runnable adds the device serial number as the dsn attribute, starts a sync whose results go to
 * ArcusCallback, and then reports the job finished. The executor field is shared by the
 * synchronized start, stop and request methods.
 */
package com.amazon.cardinal.arcus;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.turbomodules.identity.MapAuthImplementation;
import com.amazon.cardinal.util.JobSchedulerUtils;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Job Scheduler Service responsible for syncing data from Arcus.
 */
public class ArcusService extends JobService {

    public static final String APP_CONFIG_ID = "arn:aws:remote-config:us-west-2:000000000000:appConfig:YOUR_APP_CONFIG_ID";
    /**
     * ArcusConfigRetriever sends the serial number under the same key, so the sync and the direct
     * read carry the same attribute.
     */
    public static final String ATTRIBUTE_DEVICE_SERIAL_NUMBER = "dsn";

    private final static NiceLogger LOGGER = Logger.forClass(ArcusService.class);
    /**
     * Six hours, which is 21,600,000 ms, passed as the period of the periodic job.
     */
    private final static long ARCUS_SYNC_INTERVAL = TimeUnit.HOURS.toMillis(6);
    /**
     * Up to 3 attempts to get a manager, sleeping 2,000 ms after every failed one including the
     * last, so a run that never gets one waits about 6 seconds in total.
     */
    private static final int ARCUS_SYNC_CONFIG_RETRY = 3;
    private static final long ARCUS_SYNC_CONFIG_RETRY_MS = 2 * 1000l;

    /**
     * Set by the injecting constructor or lazily by requestSync; onStopJob shuts it down and
     * clears it so the next start builds a new one.
     */
    private ExecutorService mSyncExecutor;

    /**
     * Constructor with a given sync executor
     */
    public ArcusService(ExecutorService syncExecutor) {
        mSyncExecutor = syncExecutor;
    }

    /**
     * Regular Constructor
     */
    public ArcusService() {

    }

    @Override
    public synchronized boolean onStartJob(final JobParameters params) {
        LOGGER.d("onStartJob");
        requestSync(params);
        // True keeps the job active after this returns, because the work continues on the executor
        // until the runnable calls jobFinished.
        return true;
    }

    @Override
    public synchronized boolean onStopJob(final JobParameters params) {
        LOGGER.d("onStopJob");
        if (mSyncExecutor != null) {
            mSyncExecutor.shutdownNow();
            mSyncExecutor = null;
        }
        // False asks the system not to reschedule the stopped run.
        return false;
    }


    private synchronized void requestSync(final JobParameters params) {
        if (mSyncExecutor == null) {
            mSyncExecutor = Executors.newSingleThreadExecutor();
        }
        mSyncExecutor.submit(new ArcusSyncRunnable(this, params));
    }


    /**
     * Sync Runnable of Arcus Service.
     */
    class ArcusSyncRunnable implements Runnable {
        private final JobParameters mParams;
        private final Context mContext;

        ArcusSyncRunnable(final Context context, final JobParameters params) {
            mContext = context;
            mParams = params;
        }

        @Override
        public void run() {
            LOGGER.i("ArcusService.ArcusSyncRunnable.run");
            syncArcus(mContext, new ArcusCallback(mContext));
            // Called after syncArcus returns, whether or not a manager was obtained; false means
            // this run is not rescheduled.
            jobFinished(mParams, false);
        }
    }

    /**
     * Schedule an Arcus sync job appropriately.
     *
     * @param appContext should be application context
     */
    public static synchronized void scheduleArcusSync(final Context appContext) {
        LOGGER.i("Starting initial sync and scheduling sync job.");

        // The one-time job id is the config id hash plus 1 and the periodic id is the hash itself,
        // so the two never share an id; a hash of Integer.MAX_VALUE wraps to Integer.MIN_VALUE and
        // is still distinct.
        final boolean startSyncJobResult = JobSchedulerUtils.scheduleJobWithLatency(appContext,
                ArcusService.class, getArcusAppConfigurationId().hashCode() + 1, 1L);
        if (startSyncJobResult) {
            LOGGER.i("Arcus one-time sync job was scheduled successfully.");
        } else {
            LOGGER.e("Failed to schedule Arcus one-time sync job. Result: " + startSyncJobResult);
        }

        final boolean jobResult = JobSchedulerUtils.schedulePeriodicJob(appContext,
                ArcusService.class, getArcusAppConfigurationId().hashCode(), ARCUS_SYNC_INTERVAL);
        if (jobResult) {
            LOGGER.i("Arcus periodic sync job was scheduled successfully.");
        } else {
            LOGGER.e("Failed to schedule Arcus sync job. Result: " + jobResult);
        }
    }

    /**
     * Arcus Sync Implementation.
     *
     * @param context
     * @param arcusCallback
     */
    private static void syncArcus(final Context context, final ArcusCallback arcusCallback) {
        LOGGER.d("syncArcus");
        int retryCount = 0;
        while (retryCount < ARCUS_SYNC_CONFIG_RETRY) {
            final RemoteConfigurationManager rcm = RemoteConfigurationManager.forAppId(context, getArcusAppConfigurationId()).createOrGet();
            final MapAuthImplementation mapAuthImplementation = MapAuthImplementation.getInstance(context);
            final String dsn = mapAuthImplementation.getDeviceSerialNumber();
            // A null manager counts as a failed attempt; otherwise the dsn attribute is set before
            // sync so the request carries it, and the loop ends after that single sync call.
            if (rcm != null) {
                rcm.openAttributes().addAttribute(ArcusService.ATTRIBUTE_DEVICE_SERIAL_NUMBER, dsn);
                rcm.sync(arcusCallback);
                break;
            }
            LOGGER.e("RemoteConfigManager is null, unable to get Arcus configuration. Retry time: " + retryCount);
            retryCount++;
            try {
                TimeUnit.MILLISECONDS.sleep(ARCUS_SYNC_CONFIG_RETRY_MS);
            } catch (InterruptedException e) {
                LOGGER.e("SyncArcus failed: InterruptedException", e);
            }
        }
    }

    /**
     * Return Cardinal Arcus App Config Id
     *
     * @return {@link String} ArcusAppConfig
     */
    private static String getArcusAppConfigurationId() {
        return APP_CONFIG_ID;
    }
}
