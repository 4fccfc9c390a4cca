package com.amazon.cardinal.playback;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.Utils;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a utility class that have the logic to support the directive information
 *
 */

public class PlayDirectiveUtils {
    private static final NiceLogger LOGGER = Logger.forClass(PlayDirectiveUtils.class);
    private static final String COMMS_AUDIO_EXPERIENCE_NONE = "NONE";
    private static final String MULTI_VIEW_CONTEXT_TYPE = "MULTI_VIEW";
    private static final String RTC_PROTOCOL = "RTC";
    private static final String MANUFACTURE_START_NAME_1P = "amazon";

    public boolean shouldDisableLocalAudio(String commsAudioExperience,
                                           CardinalDeviceUtils deviceUtils,
                                           boolean isPipAlive,
                                           boolean isMultiViewModeEnabled,
                                           String eventType) {
        // Local audio counts as disabled only for a non-empty comms audio experience other than
        // "NONE", compared case-insensitively. Null or empty leaves it enabled.
        boolean localAudioDisabled = !TextUtils.isEmpty(commsAudioExperience) &&
                !COMMS_AUDIO_EXPERIENCE_NONE.equalsIgnoreCase(commsAudioExperience);
        // Every condition must hold. Short-circuiting means the device checks are skipped when
        // local audio is not disabled. Example: a Fire TV device with PiP alive keeps local audio.
        return localAudioDisabled
                && deviceUtils.isFireTvFamily()
                && !deviceUtils.isFarfieldEnabledFireTv()
                && !isPipAlive
                && !isMultiViewModeEnabled
                && !shouldShowSmarthomeNotification(eventType, deviceUtils)
                && !Utils.isSmartHomeDashboardEvent(eventType);
    }

    public boolean shouldShowSmarthomeNotification(String eventType, CardinalDeviceUtils deviceUtils) {
        // Both conditions are required: the device must support the notification and the event
        // must be a smart-home event.
        return deviceUtils.isSmarthomeNotificationEnabledDevice() && Utils.isSmartHomeEvent(eventType);
    }

    /**
     * isMultiViewModeEnabled is unboxed in the first test, so it must not be null. Branches are
     * checked in order and the first match wins. The tablet branch returns true without logging.
     */
    public boolean shouldDisablePreWarming(String eventType, CardinalDeviceUtils deviceUtils, Boolean isMultiViewModeEnabled) {
        // Pre-warming is disabled for multiView, FireTV notification events, tablets and CoRo
        // devices; otherwise it stays enabled.
        if (isMultiViewModeEnabled) {
            LOGGER.i("shouldDisablePreWarming(): disabling prewarming of the webrtc APIs since MultiView");
            return true;
        } else if (shouldShowSmarthomeNotification(eventType, deviceUtils)) {
            LOGGER.i("shouldDisablePreWarming(): disabling prewarming of the webrtc APIs since FTV notifications");
            return true;
        } else if (deviceUtils.isTabletsFamily()) {
            return true;
        } else if (deviceUtils.isCoroDevice()) {
            LOGGER.i("shouldDisablePreWarming(): disabling prewarming of the webrtc APIs since CoRo Device");
            return true;
        } else {
            LOGGER.i("shouldDisablePreWarming(): Not disabling prewarming of the webrtc APIs");
            return false;
        }
    }

    /**
     * Reads the camera's supported range controller instances, named as {@link CameraPtzInstance}
     * ("CAMERA_PAN,CAMERA_TILT" or a JSON array of the names). Unknown names are skipped; null or
     * empty gives an empty list.
     */
    public List<CameraPtzInstance> getCameraPtzInstancesFromString(String rangeControllerInstances) {
        final List<CameraPtzInstance> cameraPtzInstances = new ArrayList<>();
        if (TextUtils.isEmpty(rangeControllerInstances)) {
            return cameraPtzInstances;
        }
        for (String name : rangeControllerInstances.split("[^A-Za-z_]+")) {
            for (CameraPtzInstance cameraPtzInstance : CameraPtzInstance.values()) {
                if (cameraPtzInstance.name().equals(name) && !cameraPtzInstances.contains(cameraPtzInstance)) {
                    cameraPtzInstances.add(cameraPtzInstance);
                }
            }
        }
        LOGGER.i("Camera PTZ instances: " + cameraPtzInstances);
        return cameraPtzInstances;
    }

    /**
     * The text shown while a camera stream loads, by the rule of the Initialize directive's loading
     * screen ({@link com.amazon.cardinal.ui.util.ProgressBarUtils#setManufacturerName}): the
     * default text without a camera make, the connecting text for a make starting with "amazon" in
     * any case, else the waiting text, each with the make. The source plays no part.
     */
    public String getLoadingString(Context context, String cameraMake, String source) {
        if (TextUtils.isEmpty(cameraMake)) {
            return context.getString(R.string.security_camera_waiting_default);
        }
        if (cameraMake.toLowerCase().startsWith(MANUFACTURE_START_NAME_1P)) {
            return context.getString(R.string.webrtc_camera_waiting, cameraMake);
        }
        return context.getString(R.string.security_camera_waiting, cameraMake);
    }
}
