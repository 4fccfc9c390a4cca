/*
 * Shuts the app down in two steps. It first asks ActivityMonitor to stop every content renderer
 * and moments activity, then posts a process kill to the background handler. The delay between the
 * two gives stopped sessions time to wind down before the process dies.
 */
package com.amazon.cardinal.util;

import android.os.Handler;
import android.os.Process;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;

import javax.inject.Inject;

/**
 * This class is responsible for stopping media sessions
 * and terminating Cardinal
 */
public class CardinalTerminator {

    private static final NiceLogger LOGGER = Logger.forClass(CardinalTerminator.class);
    /**
     * 5000 ms, so the process is killed about five seconds after initiateCardinalTermination
     * returns.
     */
    private static final long CARDINAL_TERMINATION_DELAY_MILLIS = 5000l;

    private final UampMessenger mUampMessenger;
    private final Handler mHandler;
    private final ActivityMonitor mActivityMonitor;

    @Inject
    public CardinalTerminator(final UampMessenger uampMessenger,
                              final @Qualifiers.BackgroundThread Handler handler,
                              final ActivityMonitor activityMonitor) {
        mUampMessenger = uampMessenger;
        mHandler = handler;
        mActivityMonitor = activityMonitor;
    }

    /**
     * Stops all the media sessions and
     * Cardinal process
     */
    public void initiateCardinalTermination() {

        // Stopping comes first, so the sessions start ending before the kill is scheduled.
        stopAllActivities();
        scheduleCardinalTermination();
    }

    public void stopAllActivities() {
        LOGGER.i("Stopping all activities");
        mActivityMonitor.stopAllActivities();
    }

    /**
     * Schedules Cardinal Process termination
     * with CARDINAL_TERMINATION_DELAY_MILLIS delay
     */
    void scheduleCardinalTermination() {
        LOGGER.i("Scheduling self termination");
        mHandler.postDelayed(() -> {
            LOGGER.i("Killing App process now");
            // Kills the app's own process from the background thread. Nothing runs after this,
            // including any other work still pending on the handler.
            Process.killProcess(Process.myPid());
        }, CARDINAL_TERMINATION_DELAY_MILLIS);
    }

}
