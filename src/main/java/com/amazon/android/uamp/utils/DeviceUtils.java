package com.amazon.android.uamp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.R;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class used to determine the current device type. The device family is the build's
 * uamp_device_family string (the flavour's value, e.g. "KNIGHT"); single devices of a family are
 * told apart by their model.
 */
public class DeviceUtils {
    private static final NiceLogger LOGGER = Logger.forClass(DeviceUtils.class);

    private static final String ROOK_MODEL = "AEORK";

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

    /**
     * The multi-view layout (MultiViewLayoutProvider) shows two cameras on a landscape display
     * narrower than this, and four otherwise.
     */
    private static final int MULTIVIEW_SMALL_DISPLAY_WIDTH_LIMIT = 1280;
    private static final int MULTIVIEW_SMALL_DISPLAY_MAX_CAMERAS = 2;
    private static final int MULTIVIEW_MAX_CAMERAS = 4;

    /**
     * Read once from the uamp_device_family resource. Every family check compares it to a
     * DeviceFamily constant name.
     */
    private final String mDeviceFamily;
    private final Context mContext;
    private final SysPropPipFlag mSysPropPipFlag;

    public DeviceUtils(Context context) {
        this(context, new SysPropPipFlag());
    }

    public DeviceUtils(Context context, SysPropPipFlag sysPropPipFlag) {
        mContext = context;
        mDeviceFamily = context.getString(R.string.uamp_device_family);
        mSysPropPipFlag = sysPropPipFlag;
        LOGGER.i("Device family set to: " + mDeviceFamily);
    }

    /**
     * @return the device family as the build names it, e.g. "KNIGHT".
     */
    protected String getDeviceFamily() {
        return mDeviceFamily;
    }

    /**
     * @return true for Fire TV family devices, false otherwise.
     */
    public boolean isFireTvFamily() {
        return DeviceFamily.FIRE_TV.name().equals(mDeviceFamily);
    }

    /**
     * @return true for knight (multimodal) family devices, false otherwise.
     */
    public boolean isMultiModalFamily() {
        return DeviceFamily.KNIGHT.name().equals(mDeviceFamily);
    }

    /**
     * @return true for Tablets family devices, false otherwise.
     */
    public boolean isTabletsFamily() {
        return DeviceFamily.TABLETS.name().equals(mDeviceFamily);
    }

    /**
     * Both the model and the family must match.
     */
    public boolean isRookDevice() {
        return ROOK_MODEL.equals(Build.MODEL) && isMultiModalFamily();
    }

    /**
     * Returns if the currently running device supports PictureInPicture or not.
     *
     * @return true, PiP is supported by the device
     */
    public boolean isOsPipSupportedDevice() {
        // Checked left to right and stops at the first true.
        return mSysPropPipFlag.getFlag()                                          // System property flag
                || mContext.getPackageManager().hasSystemFeature("com.amazon.feature.security.camera.pip.enabled") // PiP system feature
                || isPipSupportedOnTablets()                                      // Tablet families
                || isPipSupportedOnFTVE();                                        // Fire TV Embedded (FTVE)
    }

    /**
     * PTZ controls on Fire TV are switched on by the amazon.uamp.enable_ftv_ptz property, which
     * only non-production builds read.
     */
    public boolean isFireTVPTZSupported() {
        return isFireTvFamily() && SystemPropertyUtils.isFtvPtzSupportEnabled();
    }

    /**
     * Multi-view (several cameras at once) is shown on the multimodal devices.
     */
    public boolean isMultiviewSupportedDevice() {
        return isMultiModalFamily();
    }

    /**
     * @return how many cameras the multi-view layout shows at once on this display.
     */
    public int getMaxNumberOfMultiviewCameras() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        final int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT
                && displayMetrics.widthPixels < MULTIVIEW_SMALL_DISPLAY_WIDTH_LIMIT) {
            return MULTIVIEW_SMALL_DISPLAY_MAX_CAMERAS;
        }
        return MULTIVIEW_MAX_CAMERAS;
    }

    private boolean isPipSupportedOnFTVE() {
        // Exact, case-sensitive match on Build.MODEL with no family check.
        return PIP_SUPPORTED_FTVE_DEVICES.contains(Build.MODEL);
    }

    private boolean isPipSupportedOnTablets() {
        return isTabletsFamily() && mContext.getPackageManager().hasSystemFeature("android.software.picture_in_picture");
    }

    /**
     * Compared by name() to the uamp_device_family resource.
     */
    enum DeviceFamily {
        FIRE_TV, KNIGHT, TABLETS
    }
}
