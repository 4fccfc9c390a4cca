/*
 * Publishes a NavigationState entry, keyed "NavigationManager"/"NavigationState", to the
 * DeviceContextManager. The entry is built from two fields: whether voice "go back" is on, and the
 * current zoom level. enableGoBack, disableGoBack and updateZoomLevel each change one field and
 * then republish both through updateDeviceContext. That method maps the flag to a navigation type
 * and the zoom level to a number, then serializes the result. The go-back calls republish only
 * when the flag actually changes, while updateZoomLevel republishes on every call.
 * clearNavigationState resets both fields and removes the entry instead of publishing the default
 * values.
 */
package com.amazon.cardinal.util;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.custommediacontroller.VideoControllerView.ZoomLevel;
import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.context.NavigationState;
import com.amazon.media.directive.orchestrator.csmclientmanagers.context.DeviceContextManager;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;
import com.google.common.annotations.VisibleForTesting;

/**
 * {@link NavigationManager} keeps the navigation state (voice "go back" and zoom level)
 * published in the device context.
 */
public class NavigationManager {
    private static final NiceLogger LOGGER = Logger.forClass(NavigationManager.class);
    private static final String SYSTRACE_TAG = "TRACE_NM";

    private final DeviceContextManager mContextManager;

    /**
     * Starts false, so the first enableGoBack call publishes and the first disableGoBack call does
     * nothing.
     */
    @VisibleForTesting
    boolean mIsGoBackEnabled = false;

    /**
     * Starts as NO_ZOOM_SUPPORT, which publishes as zoom unsupported with extent 0.
     */
    @VisibleForTesting
    ZoomLevel mZoomLevel = ZoomLevel.NO_ZOOM_SUPPORT;

    public NavigationManager(DeviceContextManager deviceContextManager) {
        mContextManager = deviceContextManager;
    }

    /**
     * Enable/disable the go_back Alexa directive
     */
    public void enableGoBack() {
        // Makes repeat calls no-ops: the context is not republished and no trace section is
        // opened.
        if (!mIsGoBackEnabled) {
            try {
                TraceUtils.traceBegin(SYSTRACE_TAG + ".enableGoBack", TraceUtils.LOG_LEVEL_MED);
                mIsGoBackEnabled = true;
                updateDeviceContext(true, mZoomLevel);
                LOGGER.d("Enabling 'go back' by voice");
            } finally {
                // Placed in finally so every traceBegin gets its traceEnd, even when publishing
                // throws.
                TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
            }
        }
    }

    public void disableGoBack() {
        if (mIsGoBackEnabled) {
            try {
                TraceUtils.traceBegin(SYSTRACE_TAG + ".disableGoBack", TraceUtils.LOG_LEVEL_MED);
                mIsGoBackEnabled = false;
                updateDeviceContext(false, mZoomLevel);
                LOGGER.d("Disabling 'go back' by voice");
            } finally {
                TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
            }
        }
    }

    /**
     * Has no change check, so passing the same level again republishes the same state. A null
     * level is stored first and then makes the switch in getZoomLevel throw NullPointerException.
     */
    public void updateZoomLevel(ZoomLevel newZoomLevel) {
        mZoomLevel = newZoomLevel;
        updateDeviceContext(mIsGoBackEnabled, mZoomLevel);
    }

    public void clearNavigationState() {
        mIsGoBackEnabled = false;
        mZoomLevel = ZoomLevel.NO_ZOOM_SUPPORT;
        // Removes the entry instead of publishing defaults. Because the flag is now false, a later
        // enableGoBack publishes again.
        mContextManager.removeDeviceContext("NavigationManager", "NavigationState");
    }

    private synchronized void updateDeviceContext(final boolean isGoBackEnabled,
                                                  final ZoomLevel zoomLevel) {
        final NavigationState.NavigationType navigationType =
                getNavigationType(isGoBackEnabled);

        // The support flag and the numeric extent both come from the same enum value; for example,
        // FILL_SCREEN gives supported true and extent 2.
        boolean isZoomSupported = zoomLevel != ZoomLevel.NO_ZOOM_SUPPORT;
        int zoomExtent = getZoomLevel(zoomLevel);

        final NavigationState navigationState =
                new NavigationState(navigationType, isZoomSupported, zoomExtent);

        final String contextJson = JsonProcessor.serializeQuietly(navigationState);

        mContextManager.updateDeviceContext(
                "NavigationManager", "NavigationState", contextJson);
    }

    private static NavigationState.NavigationType getNavigationType(final boolean isGoBackEnabled) {
        final NavigationState.NavigationType navigationType;
        if (isGoBackEnabled) {
            navigationType = NavigationState.NavigationType.GO_BACK;
        } else {
            navigationType = NavigationState.NavigationType.NONE;
        }
        return navigationType;
    }

    private static int getZoomLevel(final ZoomLevel zoomLevel) {
        final int zoom;
        // Maps NO_ZOOM_SUPPORT to 0, LETTERBOX_OR_PILLARBOX to 1 and FILL_SCREEN to 2; any other
        // constant falls into default and also gives 0.
        switch (zoomLevel) {
            case LETTERBOX_OR_PILLARBOX:
                zoom = 1;
                break;
            case FILL_SCREEN:
                zoom = 2;
                break;
            case NO_ZOOM_SUPPORT:
            default:
                zoom = 0;
                break;
        }
        return zoom;
    }
}
