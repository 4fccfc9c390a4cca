/*
 * Publishes this device's LiveView capabilities to the speech service and retries with backoff
 * until the service answers. start resets the retry count and schedules a publish task on a
 * single-thread scheduler; the task builds the capability JSON and publishes it with this object
 * as callback. onResult then either shuts the scheduler down and broadcasts
 * CAPABILITY_PUBLISH_DONE, or raises the retry count and schedules another attempt. The retry
 * count, scheduler and pending future are shared by these paths, and the methods that change the
 * scheduler are synchronized on the instance.
 */
package com.amazon.cardinal.discovery;

import amazon.speech.simclient.capability.CapabilityClient;
import amazon.speech.simclient.capability.CapabilityPublishCallback;
import amazon.speech.simclient.capability.PublishResult;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.media.directive.orchestrator.enums.Feature;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public entry point for discovery-related operations.
 */
public final class DiscoveryManager implements CapabilityPublishCallback {
    private static final NiceLogger LOGGER = Logger.forClass(DiscoveryManager.class);
    /**
     * Retries 1 through 5 wait 2 to the power of the retry count seconds; later retries wait
     * MAX_RETRY_DELAY_IN_SECONDS, which is 900.
     */
    private static final int EXPONENTIAL_BACKOFF_RETRY_COUNT = 5;
    private static final long MAX_RETRY_DELAY_IN_SECONDS = TimeUnit.MINUTES.toSeconds(15);
    private static final long TERMINATION_WAIT_TIME_IN_SECONDS = 5;

    /**
     * CONFIGURATION is removed from the top capability object and reused inside the multiview
     * feature entry.
     */
    private static final String CONFIGURATION = "configuration";
    private static final String CONFIGURATIONS = "configurations";
    private static final String MAX_NUMBER_OF_CAMERAS = "maxNumberOfCameras";
    private static final String NAME = "name";
    private static final String SUPPORTED_DISPLAY_MODES = "supportedDisplayModes";
    private static final String SUPPORTED_FEATURES = "supportedFeatures";
    private static final String SUPPORTED_OVERLAY_POSITIONS = "supportedOverlayPositions";
    private static final String SUPPORTED_OVERLAY_TYPES = "supportedOverlayTypes";
    private static final String SUPPORTED_TALK_MODES = "supportedTalkModes";

    /**
     * Created lazily by publishCapabilities and nulled by shutdown, so a later start gets a fresh
     * scheduler.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Holds only the latest retry schedule; the first publish scheduled by start is not stored
     * here.
     */
    private ScheduledFuture<?> mScheduledFuture;
    private CapabilityClient mCapabilityClient;
    private final CardinalDeviceUtils mDeviceUtils;
    private Context mContext;

    /**
     * Zero means the next publish is the first; onResult increments it before each retry and start
     * resets it.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger();
    /**
     * Runs on the scheduler thread and reads the default capabilities resource, rewrites it and
     * publishes it; the outcome arrives later through onResult.
     */
    private final Runnable mDiscoveryTask = () -> {
        try {
            String capabilities = generateLiveViewCapabilities(CardinalDeviceUtils.resourceToString(mContext, R.raw.default_capabilities));
            mCapabilityClient.publishDeviceCapabilities(DiscoveryManager.class.getName(), capabilities, DiscoveryManager.this);
            LOGGER.d("Published the following LiveView capabilities: " + capabilities);
        } catch (IllegalArgumentException e) {
            // A ScheduledExecutorService keeps this exception in the task's future rather than
            // passing it to the caller of start.
            throw new RuntimeException("Unable to publish device capabilities!");
        }
    };

    public DiscoveryManager(Context context,
                            CapabilityClient capabilityClient,
                            CardinalDeviceUtils deviceUtils) {
        this.mContext = context;
        this.mCapabilityClient = capabilityClient;
        this.mDeviceUtils = deviceUtils;
    }

    /**
     * Starts the publishing of Cardinal's capabilities.
     * This is a thread-safe method, but for the best results, should be called from a single thread.
     */
    public synchronized void start() {
        LOGGER.i("DiscoveryManager::start");
        // Only an unfinished retry is cancelled, with interruption allowed.
        if (mScheduledFuture != null && !mScheduledFuture.isDone()) {
            LOGGER.w("Received new publish request, cancel previous pending retry request");
            mScheduledFuture.cancel(true);
        }

        LOGGER.i("Publishing Cardinal device capabilities!");
        // Resetting to zero makes publishCapabilities take the first-publish branch with its short
        // random delay.
        mRetryCount.set(0);
        publishCapabilities();
    }

    /**
     * Cancels any pending retry, stops the scheduler at once and waits up to five seconds for it
     * to end; a second call finds both references null and only logs.
     */
    public synchronized void shutdown() {
        LOGGER.d("DiscoveryManager::shutdown");
        if (mScheduledFuture != null) {
            LOGGER.i("Cancel pending retry request");
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            try {
                if (!mScheduledExecutorService.awaitTermination(TERMINATION_WAIT_TIME_IN_SECONDS, TimeUnit.SECONDS)) {
                    LOGGER.e("Failed to terminate scheduledExecutorService");
                } else {
                    LOGGER.i("Successfully terminated scheduledExecutorService");
                }
            } catch (InterruptedException e) {
                // If the wait is interrupted, shutdownNow is repeated and the thread's interrupt
                // flag is restored.
                mScheduledExecutorService.shutdownNow();
                Thread.currentThread().interrupt();
            } finally {
                // Cleared in finally so the next publishCapabilities builds a new scheduler even
                // if the wait failed.
                mScheduledExecutorService = null;
            }
        }
    }

    /**
     * Keeps the first object of the raw capability array, drops its configuration key and adds a
     * configurations object from the device's modes, overlays and features. Each list is added
     * only when non-empty, and configurations only when it holds a key; a device with only talk
     * modes gets configurations with just supportedTalkModes. Any JSONException, such as input
     * without an object at index 0, returns null.
     */
    String generateLiveViewCapabilities(final String rawCapabilities) {
        try {
            final JSONArray root = new JSONArray(rawCapabilities);
            final JSONObject config = root.getJSONObject(0);
            config.remove(CONFIGURATION);

            final JSONObject configurations = new JSONObject();

            if (!mDeviceUtils.getSupportedTalkModes().isEmpty()) {
                configurations.put(SUPPORTED_TALK_MODES, new JSONArray(mDeviceUtils.getSupportedTalkModes()));
            }

            if (!mDeviceUtils.getSupportedDisplayModes().isEmpty()) {
                configurations.put(SUPPORTED_DISPLAY_MODES, new JSONArray(mDeviceUtils.getSupportedDisplayModes()));
            }

            if (!mDeviceUtils.getSupportedOverlayTypes().isEmpty()) {
                configurations.put(SUPPORTED_OVERLAY_TYPES, new JSONArray(mDeviceUtils.getSupportedOverlayTypes()));
            }

            if (!mDeviceUtils.getSupportedOverlayPositions().isEmpty()) {
                configurations.put(SUPPORTED_OVERLAY_POSITIONS, new JSONArray(mDeviceUtils.getSupportedOverlayPositions()));
            }

            if (!mDeviceUtils.getSupportedFeatures().isEmpty()) {
                final JSONArray supportedFeatures = new JSONArray();
                // Only AUTO_LIVE_VIEW and MULTIVIEW produce entries; other features are skipped,
                // so the array can end up empty yet still be added.
                for (final Feature feature : mDeviceUtils.getSupportedFeatures()) {
                    if (feature == Feature.AUTO_LIVE_VIEW) {
                        supportedFeatures.put(new JSONObject().put(NAME, feature));
                    } else if (feature == Feature.MULTIVIEW) {
                        // Multiview also carries a nested configuration object holding
                        // maxNumberOfCameras from the device utils.
                        final JSONObject multiviewConfiguration = new JSONObject()
                                .put(NAME, feature)
                                .put(
                                        CONFIGURATION,
                                        new JSONObject().put(MAX_NUMBER_OF_CAMERAS, mDeviceUtils.getMaxNumberOfMultiviewCameras()));
                        supportedFeatures.put(multiviewConfiguration);
                    }
                }
                configurations.put(SUPPORTED_FEATURES, supportedFeatures);
            }

            if (configurations.length() != 0) {
                config.put(CONFIGURATIONS, configurations);
            }

            return root.toString();
        } catch (JSONException e) {
            LOGGER.e("Capabilities JSON not formatted correctly. Returning null: ", e);
            return null;
        }
    }

    /**
     * Recreates the scheduler if it is missing or shut down, then schedules the discovery task:
     * the first attempt after a random 0 to 499 ms, each retry after the backoff delay.
     */
    private synchronized void publishCapabilities() {
        if (mScheduledExecutorService == null || mScheduledExecutorService.isShutdown()) {
            LOGGER.i("Creating a new ScheduledExecutorService");
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        if (mRetryCount.get() == 0) {
            LOGGER.i("Publish capabilities for the first time!");
            final int randomInitialPublishDelayInMilliSecond = new Random().nextInt(500);
            mScheduledExecutorService.schedule(mDiscoveryTask, randomInitialPublishDelayInMilliSecond, TimeUnit.MILLISECONDS);
        } else {
            // Retry 1 waits 2 s, retry 3 waits 8 s, retry 5 waits 32 s, and retry 6 onward waits
            // 900 s.
            final long retryDelayInSeconds = mRetryCount.get() <= EXPONENTIAL_BACKOFF_RETRY_COUNT ? (long) Math.pow(2, mRetryCount.get()) : MAX_RETRY_DELAY_IN_SECONDS;
            LOGGER.i(String.format(Locale.US, "Retry count: %d - Retry publishing capabilities in %d sec", mRetryCount.get(), retryDelayInSeconds));
            mScheduledFuture = mScheduledExecutorService.schedule(mDiscoveryTask, retryDelayInSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Not synchronized itself, but every branch goes through the synchronized shutdown or
     * publishCapabilities.
     */
    @Override
    public void onResult(PublishResult publishResult) {
        switch (publishResult) {
            case SUCCESS:
            case SUCCESS_NOOP:
                LOGGER.i("Discovery Success: " + publishResult);
                shutdown();
                LocalBroadcastManager.getInstance(CardinalApplication.getContext()).sendBroadcast(new Intent("CAPABILITY_PUBLISH_DONE"));
                break;

            // These results are retried: the count goes up first so publishCapabilities takes the
            // backoff branch instead of the first-publish one.
            case ERROR_RUNTIME_EXCEPTION:
            case ERROR_SERVER_ERROR:
            case ERROR_REMOTE_EXCEPTION:
                LOGGER.e("V3 Cardinal Discovery Retry: " + publishResult);
                mRetryCount.incrementAndGet();
                publishCapabilities();
                break;

            // Any other result ends discovery without retrying and sends the same
            // CAPABILITY_PUBLISH_DONE broadcast as success, so listeners cannot tell the two
            // apart.
            default:
                LOGGER.e("V3 Cardinal Discovery Failure: " + publishResult);
                failDiscoveryPublish();
                break;
        }
    }

    private void failDiscoveryPublish() {
        shutdown();
        LocalBroadcastManager.getInstance(CardinalApplication.getContext()).sendBroadcast(new Intent("CAPABILITY_PUBLISH_DONE"));
    }
}
