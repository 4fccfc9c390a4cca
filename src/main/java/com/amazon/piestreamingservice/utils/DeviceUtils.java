package com.amazon.piestreamingservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.piestreamingservice.R;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class used to determine current device type
 */

public class DeviceUtils {
    private static final String TAG = LogUtils.getTag(DeviceUtils.class);
    /**
     * Read once from the device_family resource. Every family check compares it to a DeviceFamily
     * constant name, so the resource must match exactly, e.g. "FIRE_TV".
     */
    private final String deviceFamily;
    private final PackageManager packageManager;

    // Fire TV embedded models on which PiP is supported
    private static final List<String> PIP_SUPPORTED_FTVE_DEVICES =
            Arrays.asList(
                    "AFTHA001",
                    "AFTHA003",
                    "AFTALMO",
                    "AFTTIFF43",
                    "AFTTI43",
                    "AFTDCT31"
            );

    private Context mContext;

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
        mContext = context;
        // context must not be null; it is used here right away.
        deviceFamily = context.getString(R.string.device_family);
        mSysPropPipFlag = sysPropPipFlag;
        LogUtils.info(TAG, "Device family set to: " + deviceFamily);
        packageManager = context.getPackageManager();
    }

    /**
     * Returns if the currently running device are Fire Tv family device.
     *
     * @return true for Fire Tv family devices, false otherwise.
     */
    public boolean isFireTvFamily() {
        return DeviceFamily.FIRE_TV.name().equals(deviceFamily);
    }

    /**
     * Returns if the currently running device are knight family device.
     *
     * @return true for knight family devices, false otherwise.
     */

    public boolean isMultiModalFamily() {
        return DeviceFamily.KNIGHT.name().equals(deviceFamily);
    }

    /**
     * Returns if the currently running device are Tablets family device.
     *
     * @return true for Tablets family devices, false otherwise.
     */
    public boolean isTabletsFamily() {
        return DeviceFamily.TABLETS.name().equals(deviceFamily);
    }

    /**
     * Returns if the currently running device are mm sdk family device.
     *
     * @return true for mm sdk family devices, false otherwise.
     */
    public boolean isMMSdkFamily() {
        return DeviceFamily.MMSDK.name().equals(deviceFamily);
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
        return isMontoyaDevice() || (isEmbeddedFireTv() && Build.VERSION.SDK_INT > 23) || isFireTvFamily() && Build.VERSION.SDK_INT >= 30;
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

    private boolean isRookDevice() {
        // Both the model string and the family must match.
        return "AEORK".equals(Build.MODEL) && isMultiModalFamily();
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
     * Returns if the currently running device support PictureInPicture or not.
     *
     * @return true, PiP is supported by the device
     */
    public boolean isOsPipSupportedDevice() {
        // Checked left to right and stops at the first true. getFlag() is unboxed, so a flag that
        // was never set (null) throws NullPointerException.
        return mSysPropPipFlag.getFlag()                                          // System property flag
                || mContext.getPackageManager().hasSystemFeature("com.amazon.feature.security.camera.pip.enabled") // PiP system feature
                || isPipSupportedOnTablets()                                      // Tablet families
                || isPipSupportedOnFTVE();                                        // Fire TV Embedded (FTVE)
    }

    private boolean isPipSupportedOnFTVE() {
        // Exact, case-sensitive match on Build.MODEL with no family check, so this list alone
        // decides.
        return PIP_SUPPORTED_FTVE_DEVICES.contains(Build.MODEL);
    }

    private boolean isPipSupportedOnTablets() {
        return isTabletsFamily() && mContext.getPackageManager().hasSystemFeature("android.software.picture_in_picture");
    }

    /**
     * Compared by name() to the device_family resource, so renaming a constant changes which
     * devices match.
     */
    enum DeviceFamily {
        FIRE_TV, KNIGHT, TABLETS, MMSDK
    }

    private SysPropPipFlag mSysPropPipFlag;
}
