/*
 * Answers device capability questions by combining system feature flags from the PackageManager,
 * Build.MODEL, the keyguard state, a tracked mode value and checks inherited from DeviceUtils. The
 * constructor captures the package and keyguard managers. When the mode-switch feature exists, it
 * also registers a callback and seeds the current mode, and the callback keeps that mode up to
 * date afterwards. The multimodal and locked-tablet checks feed the tablet notification decision.
 * The OS PiP check drives the display-mode, overlay-position and overlay-type lists, and the
 * doorbell and multiview checks build the feature list.
 */
package com.amazon.cardinal.ui.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.android.modeswitch.AlexaModeSwitchManager;
import com.amazon.android.uamp.utils.DeviceUtils;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.media.directive.orchestrator.enums.DisplayMode;
import com.amazon.media.directive.orchestrator.enums.Feature;
import com.amazon.media.directive.orchestrator.enums.OverlayPosition;
import com.amazon.media.directive.orchestrator.enums.OverlayType;
import com.amazon.media.directive.orchestrator.enums.TalkMode;
import com.amazon.media.directive.orchestrator.util.systemproperty.SystemPropertyUtils;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CardinalDeviceUtils extends DeviceUtils {
    private static final String MONTOYA_MODEL = "AFTM";
    private static final String BUELLER_MODEL = "AFTB";
    private static final NiceLogger LOGGER = Logger.forClass(CardinalDeviceUtils.class);
    static final String MODE_SWITCH_FEATURE = "amazon.alexa.modeswitch";
    static final String MEDIA_CODEC_LOGGER_FEATURE = "com.fireos.sdk.amazon_media_codec_logger";
    static final String CORO_CONSUMER_FEATURE = "coro.software.consumer";
    static final String CORO_SMB_FEATURE = "coro.software.smb";

    private PackageManager mPackageManager;
    private KeyguardManager mKeyguardManager;
    
    /**
     * Stays 0 when the mode-switch feature is absent, and any non-zero value counts as multimodal.
     * It is atomic so that readers see the values the callback sets.
     */
    private AtomicInteger mCurrentMode = new AtomicInteger(0);

    /**
     * Reads a raw resource into a UTF-8 string, sizing the buffer from available(); an IOException
     * on open, read or close yields null.
     */
    public static String resourceToString(Context context, int id) {
        try (InputStream inputStream = context.getResources().openRawResource(id)) {
            final byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            return null;
        }
    }

    public CardinalDeviceUtils(Context context) {
        super(context);
        mPackageManager = context.getPackageManager();

        // The callback field is already set here: instance initializers run right after super()
        // and before the rest of the constructor body, wherever the field is declared.
        if (mPackageManager.hasSystemFeature(MODE_SWITCH_FEATURE)) {
            AlexaModeSwitchManager modeSwitchManager =
                    (AlexaModeSwitchManager) context.getSystemService("alexa_modeswitch");
            modeSwitchManager.registerCallback(mAlexaModeSwitchCallback);
            // Seeds the mode so the checks are right before the first completion callback arrives.
            mCurrentMode.set(modeSwitchManager.getMode());
        }
        mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    final AlexaModeSwitchManager.AlexaModeSwitchCallback mAlexaModeSwitchCallback =
            new AlexaModeSwitchManager.AlexaModeSwitchCallback() {
        public void onModeSwitching(int newMode) {
            LOGGER.i("Switching to mode: " + newMode);
        }

        // Only a completed switch updates the mode; the switching and failure callbacks just log,
        // so the previous mode stays in effect.
        public void onModeSwitchComplete(int newMode) {
            LOGGER.i("Mode switched to: " + newMode); 
            mCurrentMode.set(newMode);
        }

        public void onModeSwitchFailure(int targetMode, int errorCode) {
            LOGGER.i("Error switching to mode: " + targetMode + ". Error code: " + errorCode);
        }
    };

    public boolean isMultiModalModeEnabled() {
        // For example, mode 2 on a tablet gives true, while mode 2 on another family, or mode 0
        // anywhere, gives false.
        return mCurrentMode.get() != 0 && isTabletsFamily();
    }

    public boolean isLockedTabletDevice() {
        return isTabletsFamily() && mKeyguardManager.isKeyguardLocked();
    }

    public boolean isLedControlSupported() {
        return mPackageManager.hasSystemFeature("com.amazon.led_controller.enabled");
    }

    public boolean isMediaCodecLoggerSupported() {
        return mPackageManager.hasSystemFeature(MEDIA_CODEC_LOGGER_FEATURE);
    }

    public boolean isFireTvEdition() {
        return mPackageManager.hasSystemFeature("com.amazon.hardware.tv_screen") && isFireTvFamily();
    }

    public boolean isFarfieldEnabledFireTv(){
        return isFireTvFamily() && mPackageManager.hasSystemFeature("com.amazon.far_field.enabled");
    }

    public boolean isSmarthomeNotificationEnabledDevice() {
        return isFireTvFamily() && !isOsPipSupportedDevice();
    }

    public boolean shouldShowSmarthomeNotificationForTabletDevice() {
        // True if any one condition holds. For example, an unlocked tablet in mode 0 that supports
        // OS PiP returns false, but the same tablet returns true once it is locked.
        return isLockedTabletDevice() || isMultiModalModeEnabled() || !isOsPipSupportedDevice();
    }

    public boolean supportsDoorbellPressExperience() {
        // Excluded for the whole tablet family and for the two listed Build.MODEL values; for
        // example, model "AFTM" returns false even outside the tablet family.
        return !isTabletsFamily() && !(MONTOYA_MODEL.equals(Build.MODEL) || BUELLER_MODEL.equals(Build.MODEL));
    }

    public boolean isMediaPlayerReportingEnabled() {
        return isFireTvFamily() && SystemPropertyUtils.isMediaPlayerReportingEnabled();
    }

    public boolean isCoroDevice() {
        return mPackageManager.hasSystemFeature(CORO_CONSUMER_FEATURE) ||
                mPackageManager.hasSystemFeature(CORO_SMB_FEATURE);
    }

    public List<String> getSupportedTalkModes() {
        // Returns a Guava immutable list, empty rather than null when the family check fails.
        return isMultiModalFamily() ?
                ImmutableList.of(TalkMode.PRESS.toString(), TalkMode.PRESS_AND_HOLD.toString()) : ImmutableList.of();
    }

    public List<String> getSupportedDisplayModes() {
        // Full screen is always listed; overlay is added ahead of it only on OS PiP devices.
        return isOsPipSupportedDevice() ?
                ImmutableList.of(DisplayMode.OVERLAY.toString(), DisplayMode.FULL_SCREEN.toString()) : ImmutableList.of(DisplayMode.FULL_SCREEN.toString());
    }

    public List<String> getSupportedOverlayPositions() {
        return isOsPipSupportedDevice() ?
                ImmutableList.of(OverlayPosition.BOTTOM_LEFT.toString(), OverlayPosition.BOTTOM_RIGHT.toString(), OverlayPosition.TOP_LEFT.toString(), OverlayPosition.TOP_RIGHT.toString())
                : ImmutableList.of();
    }

    public List<String> getSupportedOverlayTypes() {
        return isOsPipSupportedDevice() ?
                ImmutableList.of(OverlayType.PICTURE_IN_PICTURE.toString()) : ImmutableList.of();
    }

    public List<Feature> getSupportedFeatures() {
        // Mutable, unlike the other lists, and empty when neither check passes.
        List<Feature> supportedFeatures = new ArrayList<>();
        if (this.supportsDoorbellPressExperience()) {
            supportedFeatures.add(Feature.AUTO_LIVE_VIEW);
        }
        if (this.isMultiviewSupportedDevice()) {
            supportedFeatures.add(Feature.MULTIVIEW);
        }
        return supportedFeatures;
    }
}
