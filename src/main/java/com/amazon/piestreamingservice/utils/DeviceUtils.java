package com.amazon.piestreamingservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.android.uamp.utils.SysPropPipFlag;

/**
 * Utility class used to determine current device type. The family, Rook and PiP checks are those
 * of UAMP's DeviceUtils, which reads the device family; this class adds the checks the streaming
 * service needs.
 */

public class DeviceUtils extends com.amazon.android.uamp.utils.DeviceUtils {
    private final PackageManager packageManager;

    /**
     * Constructor for device utils instance
     */
    public DeviceUtils(Context context) {
        this(context, new SysPropPipFlag());
    }

    /**
     * Constructor for device utils instance
     */
    public DeviceUtils(Context context, SysPropPipFlag sysPropPipFlag) {
        // context must not be null; it is used here right away.
        super(context, sysPropPipFlag);
        packageManager = context.getPackageManager();
    }

    /**
     * Returns if the currently running device are mm sdk family device.
     *
     * @return true for mm sdk family devices, false otherwise.
     */
    public boolean isMMSdkFamily() {
        return DeviceFamily.MMSDK.name().equals(getDeviceFamily());
    }

    public boolean isFireTvWithInternalSpeakerSupported() {
        // Leaves out embedded Fire TV, which is a FIRE_TV family device that also has the
        // tv_screen feature.
        return isFireTvFamily() && packageManager.hasSystemFeature("com.amazon.far_field.enabled") && !isEmbeddedFireTv();
    }

    /**
     * Software encoder/decoder is supported on Montoya (AFTM), on embedded Fire TV above API 23
     * and on Fire TV family devices with API 30 or higher.
     */
    public boolean isSoftwareEncoderDecoderSupported() {
        // && binds tighter than ||, so this means AFTM, or embedded Fire TV above API 23, or any
        // Fire TV on API 30+. A non-embedded, non-AFTM Fire TV on API 24-29 returns false.
        return isMontoyaDevice() || (isEmbeddedFireTv() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) || isFireTvFamily() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * The device combinations on which the default max pending frames count needs to be overridden.
     *
     * @return true if we need manually override
     */
    public boolean shouldOverrideMaxPendingFrames() {
        return isRookDevice() || isTabletsFamily();
    }

    /**
     * Returns if the currently running device are embedded fire tv.
     *
     * @return true for embedded fire tv, false otherwise.
     */

    private boolean isEmbeddedFireTv() {
        return isFireTvFamily() && packageManager.hasSystemFeature("com.amazon.hardware.tv_screen");
    }

    public boolean isBishopDevice() {
        return "AEOBP".equals(Build.MODEL) && isMultiModalFamily();
    }

    private boolean isMontoyaDevice() {
        return "AFTM".equals(Build.MODEL) && isFireTvFamily();
    }

    public boolean isRavenDevice() {
        return "AFTR".equals(Build.MODEL) && isFireTvFamily();
    }

    /**
     * Returns true if current device supports full duplex.
     *
     * @return true for Fire Tv, multimodal and Tablets family devices, false otherwise.
     */
    public boolean canSupportFullDuplex() {
        return isFireTvFamily() || isMultiModalFamily() || isTabletsFamily();
    }

    /**
     * Compared by name() to the device family, so renaming a constant changes which devices match.
     */
    enum DeviceFamily {
        FIRE_TV, KNIGHT, TABLETS, MMSDK
    }
}
