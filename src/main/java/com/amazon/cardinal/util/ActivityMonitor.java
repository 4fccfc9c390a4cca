/*
 * Registered as activity lifecycle callbacks, it records each created activity as a weak reference
 * and drops it on destroy, reporting to the metric helper's current transaction once none remain.
 * On resume it reads the activity's keyMap extra to decide whether voice GoBack applies; if so it
 * enables GoBack in NavigationManager and moves the single broadcast receiver to that activity. A
 * pause on other devices, or a stop on Fire TV family devices, undoes this through
 * disableNavigation. Other callers use the session id to look up, stop or finish content renderer
 * and moments activities, and CardinalTerminator calls stopAllActivities before killing the
 * process.
 */
package com.amazon.cardinal.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.android.uamp.ui.ContentRendererActivity;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.GoBackBroadcastReceiver;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.playback.CurrentVideoSourceInfoMap;
import com.amazon.cardinal.uamp.ui.MomentsActivity;
import com.amazon.cardinal.ui.ProgressBarActivity;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.context.NavigationState;
import com.fasterxml.jackson.databind.JsonNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Tracks the lifecycle of Cardinal activities and manages GoBack navigation for them.
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    private static final NiceLogger LOGGER = Logger.forClass(ActivityMonitor.class);


    /**
     * Weak references keep this list from holding destroyed activities in memory.
     * onActivityDestroyed prunes both the destroyed activity and any cleared entries.
     */
    private final List<WeakReference<Activity>> mCurrentActivities = new ArrayList<>();

    // Intent extra holding the Alexa Custom NavigationType
    private static final String KEY_MAP = "keyMap";

    // Received for AlexaCustomController GoBackSpeak Directive
    private static final IntentFilter INTENT_FILTER = new IntentFilter("com.amazon.NavigationManager.GoBack");

    // Permission for Alexa GoBack
    private static final String GO_BACK_PERMISSION = "amazon.speech.permission.SEND_ALEXA_DIRECTIVE";

    // Delay before trying again to check if ending the current session
    private static final int END_SESSION_WAIT_SLEEP_INTERVAL = 100;

    // Number of attempts to wait for ending current session
    private static final int MAX_END_SESSION_WAIT_RETRIES = 30;

    static {
        // A broadcast must carry the GoBack action plus both categories to match, because every
        // category in an intent has to be listed in the filter.
        INTENT_FILTER.addCategory("amazon.speech.MULTIMODAL_MODE");
        INTENT_FILTER.addCategory("amazon.speech.TABLET_MODE");
    }

    private final Context mContext;
    private final NavigationManager mNavigationManager;
    private GoBackBroadcastReceiver mGoBackBroadcastReceiver;
    /**
     * Records which activity the current receiver was created for, so that onActivityStopped can
     * tell whether the stopping activity still owns it.
     */
    private WeakReference<Activity> mGoBackActivity;
    private final MetricHelper mMetricHelper;
    private final CardinalDeviceUtils mDeviceUtils;

    @Inject
    public ActivityMonitor(final Context context,
                           final NavigationManager navigationManager,
                           final MetricHelper metricHelper,
                           final CardinalDeviceUtils deviceUtils) {
        mContext = context;
        mNavigationManager = navigationManager;
        mMetricHelper = metricHelper;
        mDeviceUtils = deviceUtils;
    }

    @Override
    public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {

        LOGGER.i("Activity created: " + activity);
        // Entries are added in creation order, so the session id lookups scan the oldest
        // activities first.
        mCurrentActivities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // A resumed activity without GoBack disables GoBack but leaves any registered receiver in
        // place until disableNavigation runs.
        if (supportsGoBack(activity)) {
            mNavigationManager.enableGoBack();
            if (mGoBackBroadcastReceiver != null) {
                // Only one receiver is registered at a time. The previous one is removed before
                // the next is created, so a GoBack broadcast is not delivered to an activity that
                // is no longer in front.
                mContext.unregisterReceiver(mGoBackBroadcastReceiver);
            }
            mGoBackBroadcastReceiver = new GoBackBroadcastReceiver(activity);
            mGoBackActivity = new WeakReference<>(activity);
            // Only senders holding GO_BACK_PERMISSION can deliver the broadcast to this receiver.
            mContext.registerReceiver(mGoBackBroadcastReceiver, INTENT_FILTER, GO_BACK_PERMISSION, null);
        } else {
            mNavigationManager.disableGoBack();
        }
    }

    /**
     * Un-registers {@link GoBackBroadcastReceiver} for devices other than Fire TV family.
     * @param activity Activity instance.
     */
    @Override
    public void onActivityPaused(final Activity activity) {
        // On Fire TV family devices the receiver stays registered through a pause and is released
        // in onActivityStopped instead.
        if (!mDeviceUtils.isFireTvFamily()) {
            disableNavigation();
        }
    }

    /**
     * Determines whether the activity's intent extras declare the "GoBack" NavigationType.
     * @param activity in a stack to check for GoBack
     * @return true if Activity GoBack is supported
     */
    private boolean supportsGoBack(Activity activity) {
        final Intent activityIntent = activity.getIntent();
        // Each step returns false on a missing piece: no intent, no extras, an empty keyMap, a
        // null parse result, or a navigationType that is absent or not textual. For example, a
        // navigationType given as the number 1 fails isTextual and gives false.
        final Bundle activityData = activityIntent == null ? null : activityIntent.getExtras();
        if (activityData != null) {
            // Check if Activity provides GoBack capability
            final String goBackKeyMap = activityData.getString(KEY_MAP);
            if (!TextUtils.isEmpty(goBackKeyMap)) {
                final JsonNode jsonNode = JsonProcessor.deserializeQuietly(goBackKeyMap, JsonNode.class);
                if (jsonNode != null) {
                    final JsonNode navigationType = jsonNode.get("navigationType");
                    if (navigationType != null && navigationType.isTextual()) {
                        // The match is exact and case-sensitive against the enum's toString value.
                        return TextUtils.equals(NavigationState.NavigationType.GO_BACK.toString(), navigationType.textValue());
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        LOGGER.i("Activity started: " + activity);
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        LOGGER.i("Activity stopped: " + activity);
        // Unregisters the GoBack receiver for Fire TV family devices, unless a later activity has
        // already resumed and registered its own.
        if(mDeviceUtils.isFireTvFamily()
                && (mGoBackBroadcastReceiver == null || mGoBackActivity.get() == activity)) {
            disableNavigation();
        }
    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {

    }

    @Override
    public synchronized void onActivityDestroyed(final Activity activity) {

        LOGGER.i("Activity destroyed: " + activity);
        final Iterator<WeakReference<Activity>> i = mCurrentActivities.iterator();
        while (i.hasNext()) {
            final Activity monitoredActivity = i.next().get();
            // Each cleared reference found during the scan is removed as well, so the list shrinks
            // even for activities destroyed without a match.
            if (monitoredActivity == null || monitoredActivity.equals(activity)) {
                i.remove();
            }
        }

        if (mCurrentActivities.isEmpty()) {
            // Runs only when the last tracked activity is gone. Together with
            // hasPendingActivities, it shares this object's lock.
            mMetricHelper.getCurrentTransaction().onCardinalFinished();
        }
    }

    public synchronized boolean hasPendingActivities() {
      return mCurrentActivities.size() > 0;
    }

    /**
     * A method to get activity by session id.
     * @param sessionId Session id to propagate with while creating activity.
     */
    public Activity getActivityBySessionId(final String sessionId) {
        // A null or empty id returns null without logging. Otherwise the first match in creation
        // order wins, checking content renderer activities before moments activities.
        if (sessionId != null && !sessionId.isEmpty()) {
            for (WeakReference<Activity> activityWeakReference : mCurrentActivities) {
                final Activity activity = activityWeakReference.get();
                if ((activity != null) && (ContentRendererActivity.class.isAssignableFrom(activity.getClass()))) {
                    final ContentRendererActivity contentRendererActivity = (ContentRendererActivity) activity;
                    if (sessionId.equals(contentRendererActivity.getSessionId())) {
                        // Only the id's hash code is logged, never the id itself.
                        LOGGER.i("Activity found for sessionId: %s", sessionId.hashCode());
                        return contentRendererActivity;
                    }
                } else if ((activity != null) && (MomentsActivity.class.isAssignableFrom(activity.getClass()))) {
                    final MomentsActivity momentsActivity = (MomentsActivity) activity;
                    if (sessionId.equals(momentsActivity.getSessionId())) {
                        LOGGER.i("Activity found for sessionId: %s", sessionId.hashCode());
                        return momentsActivity;
                    }
                }
            }
            LOGGER.e("Unable to find the activity for sessionId: %s", sessionId.hashCode());
        }
        return null;
    }

    public void finishAllActivities() {
        LOGGER.i("Attempting to finish content render activities from current activities size of " + mCurrentActivities.size());

        for (WeakReference<Activity> activityWeakReference : mCurrentActivities) {
            final Activity activity = activityWeakReference.get();
            if ((activity != null) && (ContentRendererActivity.class.isAssignableFrom(activity.getClass()))) {
                final ContentRendererActivity contentRendererActivity = (ContentRendererActivity) activity;
                LOGGER.i("Finishing activity with sessionId: %s", contentRendererActivity.getSessionId().hashCode());
                contentRendererActivity.finish();
            } else if ((activity != null) && (MomentsActivity.class.isAssignableFrom(activity.getClass()))) {
                final MomentsActivity momentsActivity = (MomentsActivity) activity;
                LOGGER.i("Finishing activity with sessionId: %s", momentsActivity.getSessionId().hashCode());
            }
        }
    }

    /**
     * Finishes every tracked progress bar activity, as when the initialize timeout runs out.
     */
    public void finishAllProgressBarActivities() {
        // Cleared references produce null, which fails the instanceof check, so they are skipped
        // without a separate null test.
        LOGGER.i("Attempting to finish progress bar activities from current activities size of " + mCurrentActivities.size());

        for (WeakReference<Activity> activityWeakReference : mCurrentActivities) {
            final Activity activity = activityWeakReference.get();
            if (activity instanceof ProgressBarActivity) {
                LOGGER.i("Finishing progress bar activity: " + activity);
                activity.finish();
            }
        }
    }

    /**
     * Stops but does not finish the content renderer and moments activities, so they stay in the
     * list until destroyed.
     */
    public void stopAllActivities() {
        LOGGER.i("Attempting to stop content render activities from current activities size of " + mCurrentActivities.size());

        for (WeakReference<Activity> activityWeakReference : mCurrentActivities) {
            final Activity activity = activityWeakReference.get();
            if ((activity != null) && (ContentRendererActivity.class.isAssignableFrom(activity.getClass()))) {
                final ContentRendererActivity contentRendererActivity = (ContentRendererActivity) activity;
                LOGGER.i("Stopping activity with sessionId: %s", contentRendererActivity.getSessionId().hashCode());
                contentRendererActivity.stop();
            } else if ((activity != null) && (MomentsActivity.class.isAssignableFrom(activity.getClass()))) {
                final MomentsActivity momentsActivity = (MomentsActivity) activity;
                LOGGER.i("Stopping activity with sessionId: %s", momentsActivity.getSessionId().hashCode());
                momentsActivity.stop();
            }
        }
    }

    public void finishActivityWithSessionId(final String sessionId) {
        final Activity activity = getActivityBySessionId(sessionId);
        if (activity != null) {
            LOGGER.i("Finishing activity with sessionId: %s", sessionId.hashCode());
            if (activity instanceof ContentRendererActivity) {
                final ContentRendererActivity contentRendererActivity = (ContentRendererActivity) activity;
                contentRendererActivity.finish();
            }
        } else {
            LOGGER.i("No activity found for sessionId: %s - No-op!", sessionId.hashCode());
        }
    }

    /**
     * Stops current activity with session id and waits until current session is ended.
     * @param sessionId Session id to propagate with while creating activity.
     */
    public boolean stopActivityWithSessionIdAndWait(final String sessionId, CurrentVideoSourceInfoMap currentVideoSourceInfoMap) {
        // Blocks the calling thread. After the stop request it polls the video source map until
        // the session has no media item id, for at most 30 tries 100 ms apart, which is roughly
        // three seconds.
        final Activity activity = getActivityBySessionId(sessionId);
        if (activity != null) {
            LOGGER.i("Stopping activity with sessionId: %s", sessionId.hashCode());
            if (activity instanceof ContentRendererActivity) {
                final ContentRendererActivity contentRendererActivity = (ContentRendererActivity) activity;
                contentRendererActivity.stop();
            } else if (activity instanceof MomentsActivity) {
                final MomentsActivity momentsActivity = (MomentsActivity) activity;
                momentsActivity.stop();
            }
            for (int i = 1; i <= MAX_END_SESSION_WAIT_RETRIES; i++) {
                LOGGER.i("Waiting for current session to stop, Attempt " + i + " out of " + MAX_END_SESSION_WAIT_RETRIES);
                final String currentMediaSource = currentVideoSourceInfoMap.getMediaItemIdBySessionId(sessionId);
                // A null media item id means the session has ended, so the method returns true at
                // once without further sleeps.
                if (currentMediaSource == null) {
                    LOGGER.i("Activity with sessionId [%s] successfully stopped!", sessionId.hashCode());
                    return true;
                }
                try {
                    LOGGER.i("Sleeping for " + END_SESSION_WAIT_SLEEP_INTERVAL + " milliseconds");
                    TimeUnit.MILLISECONDS.sleep(END_SESSION_WAIT_SLEEP_INTERVAL);
                } catch (Exception e) {
                    LOGGER.e("Couldn't block execution for stopActivityWithSessionIdAndWait", e);
                }
            }
            LOGGER.e("Failed to stop activity with sessionId: %s", sessionId.hashCode());
            return false;
        }
        LOGGER.i("No activity found for sessionId: %s - No-op!", sessionId.hashCode());
        // With no matching activity there is nothing to wait for, so the method reports success.
        return true;
    }

    /**
     * Un-registers {@link GoBackBroadcastReceiver} from the context.
     */
    private void disableNavigation() {
        // The navigation state is cleared even when no receiver is registered.
        mNavigationManager.clearNavigationState();
        if (mGoBackBroadcastReceiver != null) {
            mContext.unregisterReceiver(mGoBackBroadcastReceiver);
            // The field is cleared so that a later call does not unregister the same receiver
            // again, which would throw IllegalArgumentException.
            mGoBackBroadcastReceiver = null;
        }
    }
}
