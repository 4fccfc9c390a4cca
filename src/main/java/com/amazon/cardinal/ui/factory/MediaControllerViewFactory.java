/*
 * Picks which VideoControllerView subclass should drive playback, from the device family that
 * CardinalDeviceUtils reports and two flags describing what is playing. It returns a class rather
 * than an instance, so the caller does the construction, and its checks run in a fixed order where
 * the first match decides.
 */
package com.amazon.cardinal.ui.factory;

import androidx.annotation.NonNull;

import com.amazon.cardinal.ui.firetv.FireTVMediaControllerCameraView;
import com.amazon.cardinal.ui.firetv.FireTVMediaControllerView;
import com.amazon.cardinal.ui.knight.KnightMediaControllerView;
import com.amazon.cardinal.ui.knight.KnightPtzMediaControllerView;
import com.amazon.cardinal.ui.knight.MultiViewMediaControllerView;
import com.amazon.cardinal.ui.rook.RookCameraMediaControllerView;
import com.amazon.cardinal.ui.rook.RookMediaControllerView;
import com.amazon.cardinal.ui.tablets.TabletsMediaControllerView;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.custommediacontroller.VideoControllerView;

public class MediaControllerViewFactory {

    private final CardinalDeviceUtils mDeviceUtils;

    public MediaControllerViewFactory(@NonNull CardinalDeviceUtils deviceUtils) {
        mDeviceUtils = deviceUtils;
    }

    /**
     * This function dictates what VideoControllerView the app should use for the
     * current device and type.
     *
     * @param isCamera      whether the app is currently playing a camera
     * @param isMultiViewMode whether the app is currently playing multiple cameras
     */
    public Class<? extends VideoControllerView> getMediaControllerView(boolean isCamera,
                                                                       boolean isMultiViewMode) {

        // Multi-view is tested before any device family, so it applies on every device; a tablet
        // in multi-view mode still gets MultiViewMediaControllerView.
        if (isMultiViewMode) {
            return MultiViewMediaControllerView.class;
        } else if (mDeviceUtils.isTabletsFamily()) {
            // Tablets ignore isCamera; only multi-modal mode chooses between the Knight and tablet
            // views.
            if (mDeviceUtils.isMultiModalModeEnabled()) {
                return KnightMediaControllerView.class;
            } else {
                return TabletsMediaControllerView.class;
            }
        } else if (mDeviceUtils.isFireTvFamily()) {
            if (isCamera) {
                return FireTVMediaControllerCameraView.class;
            }
            return FireTVMediaControllerView.class;
        } else if (mDeviceUtils.isRookDevice()) {
            if (isCamera) {
                return RookCameraMediaControllerView.class;
            }
            return RookMediaControllerView.class;
        } else {
            // Any device matching none of the families above lands here, and cameras get the PTZ
            // variant.
            if (isCamera) {
                return KnightPtzMediaControllerView.class;
            } else {
                return KnightMediaControllerView.class;
            }
        }
    }
}
