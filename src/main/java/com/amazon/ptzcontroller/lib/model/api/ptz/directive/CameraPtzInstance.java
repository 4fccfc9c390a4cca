package com.amazon.ptzcontroller.lib.model.api.ptz.directive;

/**
 * The physical pan, tilt and zoom controls a camera can offer, each a range controller instance
 * of the camera.
 */
public enum CameraPtzInstance {
    CAMERA_PAN,
    CAMERA_TILT,
    CAMERA_ZOOM
}
