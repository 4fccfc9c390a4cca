/*
 * String constants shared by code that reads and writes media directive payloads: viewer context
 * types and property keys for titles and cameras.
 */
package com.amazon.media.directive.orchestrator;

public final class MediaDirectiveConstants {

    /**
     * The two viewer context values, one for a single view and one for several.
     */
    public static final String SINGLE_VIEW_CONTEXT_TYPE = "SINGLE_VIEW";
    public static final String MULTI_VIEW_CONTEXT_TYPE = "MULTI_VIEW";

    public static final String PROP_VIEWER_CONTEXT = "viewerContext";
    public static final String PROP_TITLE = "title";

    public static final String PROP_CAMERAS = "cameras";
    public static final String PROP_ENDPOINT_ID = "endpointId";
    public static final String PROP_SECURITY_CAMERA_NAME = "securityCameraName";
    public static final String PROP_SHOULD_HONOR_RENDERING_INFO = "shouldHonorRenderingInfo";
    public static final String PROP_APPLIANCE_GROUP_NAME = "applianceGroupName";
    public static final String PROP_SECURITY_CAMERA_MAKE = "securityCameraMake";
    public static final String PROP_SECURITY_CAMERA_MODEL = "securityCameraModel";
}
