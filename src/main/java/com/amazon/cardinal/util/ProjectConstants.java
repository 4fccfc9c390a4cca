/*
 * Holds shared string constants: one name and three key names, with no other members.
 */
package com.amazon.cardinal.util;

public final class ProjectConstants {
    public static final String CARDINAL = "Cardinal";
    public static final String MEDIA_ID = "mediaId";
    public static final String MANUFACTURER_NAME = "manufacturerName";
    public static final String ZOOM_LEVEL = "zoomLevel";
}
