package com.amazon.cardinal.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.multiview.MultiViewLayoutConfig;
import com.amazon.android.uamp.multiview.MultiViewLayoutProvider;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.utils.Helpers;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.media.directive.orchestrator.enums.LayoutType;
import com.amazon.media.directive.orchestrator.enums.LiveViewFlexGridAlignmentPolicy;
import com.amazon.media.directive.orchestrator.models.Camera;
import com.amazon.media.directive.orchestrator.models.LiveViewFlexGridConfiguration;
import com.amazon.media.directive.orchestrator.models.LiveViewFlexGridLayout;
import com.amazon.media.directive.orchestrator.models.LiveViewFlexGridPadding;
import com.amazon.media.directive.orchestrator.models.LiveViewFlexGridSize;
import com.amazon.media.directive.orchestrator.models.LiveViewFlexGridSpacing;
import com.amazon.media.directive.orchestrator.models.LiveViewLayout;
import com.google.common.collect.FluentIterable;

import java.util.Arrays;
import java.util.List;

public class Utils {
    private final static NiceLogger LOGGER = Logger.forClass(Utils.class);

    /**
     * Try to parse and return the attempt number from the provided string. If parsing failed,
     * return {@link Integer#MAX_VALUE} which represents an invalid attempt number.
     * @param attemptNumberString the string to parse.
     * @return the parsed attempt number, or {@link Integer#MAX_VALUE} when parsing failed.
     */
    public static int parseAttemptNumber(String attemptNumberString) {
        LOGGER.i("Attempting to parse attempt number");
        // Integer.MAX_VALUE is returned for any unparsable input, including null.
        return tryParseInt(attemptNumberString,Integer.MAX_VALUE);
    }

    /**
     * Returns the parsed value, or the given fallback unchanged on any failure. For example, "12"
     * gives 12, while "abc", null and "2147483648" (which overflows int) all give the fallback.
     */
    public static int tryParseInt(String value, int number) {
        try {
            number = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LOGGER.e("Error parsing number. Number is set to: " + number);
        } catch (Exception e) {
            LOGGER.e("Error parsing number: " + e.getMessage());
        }

        return number;
    }

    /**
     * Return whether the given event is a smart home event.
     * @param eventName event name to check
     * @return true if the given event is a smart home event, false otherwise.
     */
    public static boolean isSmartHomeEvent(final String eventName) {
        // The name is converted with tryParseEventType before the check, so the check gets the
        // parsed event type, not the raw string.
        return Helpers.isSmartHomeEvent(UAMPManager.EventType.tryParseEventType(eventName));
    }

    /**
     * Return whether the given event is a smart home dashboard event.
     * @param eventName event name to check
     * @return true if the given event is a smart home dashboard event, false otherwise.
     */
    public static boolean isSmartHomeDashboardEvent(final String eventName) {
        return Helpers.isSmartHomeDashboardEvent(UAMPManager.EventType.tryParseEventType(eventName));
    }

    /**
     * Return the app's current version. If there is an error, returns null.
     * @param context the context for package name and manager.
     * @return String representation of the app's current version, or null if there is an error.
     */
    public static String getAppVersion(final Context context) {
        final String appVersion;

        try {
            final PackageManager packageManager = context.getPackageManager();
            // Keeps the part of versionName before the first "-": "1.2.3-beta" gives "1.2.3", and
            // a name with no hyphen is returned whole. A null versionName throws inside the try,
            // so null is returned.
            appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName.split("-")[0];
        } catch (Exception e) {
            // A missing package is logged with wtf; every other failure is logged as an error.
            // Both return null.
            if (e instanceof PackageManager.NameNotFoundException) {
                LOGGER.wtf("Failed to getPackageInfo", e);
            } else {
                LOGGER.e("Failed to get version name", e);
            }

            return null;
        }

        return appVersion;
    }

    /**
     * Extracts LiveView layout info using {@link MultiViewLayoutProvider}
     * @param cameraArray cameras to display in LiveView
     * @return LiveView layout, or null if there are no cameras
     */
    public static LiveViewLayout getLiveViewLayout(Camera[] cameraArray) {
        // A null array and an empty array both give null, so callers must handle a missing layout.
        if (cameraArray == null) return null;

        if (cameraArray.length == 0) {
            return null;
        }

        // Cameras keep their input order. Each camera needs non-null audio properties and states,
        // because their enum names are read here.
        final List<ParcelableMultiViewCamera> parcelableCameraList =
                FluentIterable.from(Arrays.asList(cameraArray)).transform(camera -> new ParcelableMultiViewCamera(
                        camera.getName(),
                        camera.getMake(),
                        camera.getModel(),
                        camera.getEndpointId(),
                        // No stream name is passed.
                        null,
                        camera.getViewerAudioProperties().getTalkMode().name(),
                        camera.getViewerAudioProperties().getMicrophoneState().name(),
                        camera.getViewerAudioProperties().getSpeakerState().name()
                )).toList();

        // The config comes from the application context, not from a caller-supplied one.
        final MultiViewLayoutConfig multiViewLayoutConfig =
                new MultiViewLayoutProvider(CardinalApplication.getContext()).getMultiViewLayoutConfig(parcelableCameraList);

        // Construct data models for directive layout
        final LiveViewFlexGridPadding liveViewFlexGridPadding = new LiveViewFlexGridPadding(
                multiViewLayoutConfig.getPadding().getTop(),
                multiViewLayoutConfig.getPadding().getLeft(),
                multiViewLayoutConfig.getPadding().getRight(),
                multiViewLayoutConfig.getPadding().getBottom());

        final LiveViewFlexGridSpacing liveViewFlexGridSpacing = new LiveViewFlexGridSpacing(
                multiViewLayoutConfig.getSpacing().getHorizontal(),
                multiViewLayoutConfig.getSpacing().getVertical());

        final LiveViewFlexGridSize liveViewFlexGridSize = new LiveViewFlexGridSize(
                multiViewLayoutConfig.getSize().getWidth(),
                multiViewLayoutConfig.getSize().getHeight());

        // The alignment policy string must exactly match a LiveViewFlexGridAlignmentPolicy
        // constant name, or valueOf throws IllegalArgumentException.
        final LiveViewFlexGridLayout liveViewFlexGridLayout = new LiveViewFlexGridLayout(
                multiViewLayoutConfig.getConstraints().getMaxRows(),
                multiViewLayoutConfig.getConstraints().getMaxCols(),
                parcelableCameraList.size(),
                LiveViewFlexGridAlignmentPolicy.valueOf(multiViewLayoutConfig.getConstraints().getAlignmentPolicy()));

        // Endpoint IDs come out in the same order as the input cameras.
        final String[] cameraEndpointIds = FluentIterable.from(parcelableCameraList)
                .transform(ParcelableMultiViewCamera::getEndpointId)
                .toArray(String.class);

        final LiveViewFlexGridConfiguration liveViewFlexGridConfiguration = new LiveViewFlexGridConfiguration(
                liveViewFlexGridPadding,
                liveViewFlexGridSpacing,
                liveViewFlexGridSize,
                liveViewFlexGridLayout,
                cameraEndpointIds);

        return new LiveViewLayout(LayoutType.LIVE_VIEW_FLEX_GRID, liveViewFlexGridConfiguration);
    }
}
