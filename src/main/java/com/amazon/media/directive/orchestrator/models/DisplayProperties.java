package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.DisplayMode;
import com.amazon.media.directive.orchestrator.enums.OverlayPosition;
import com.amazon.media.directive.orchestrator.enums.OverlayType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Configuration for display properties of a top-level calendar event or a profile.
 * <p>
 * They are encoded as a JSON {@link DisplayProperties} object:
 * </p>
 * <pre>
 * "displayProperties": {
 *     "displayMode": "ONDEMAND",
 *     "overlayType": "INVISIBLE",
 *     "overlayPosition": "BOTTOM_EDGE"
 *   }</pre>
 * See also {@link DisplayMode}, {@link OverlayType}, {@link OverlayPosition}
 */
public class DisplayProperties
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_DISPLAY_MODE = "displayMode";
    private static final String PROP_OVERLAY_TYPE = "overlayType";
    private static final String PROP_OVERLAY_POSITION = "overlayPosition";

    /**
     * The display mode.
     */
    @JsonProperty(PROP_DISPLAY_MODE)
    private final DisplayMode mDisplayMode;

    /**
     * The overlay type.
     */
    @JsonProperty(PROP_OVERLAY_TYPE)
    private final OverlayType mOverlayType;

    /**
     * The overlay position.
     */
    @JsonProperty(PROP_OVERLAY_POSITION)
    private final OverlayPosition mOverlayPosition;


    /**
     * Constructs DisplayProperties object.
     *
     * @param displayMode     The display mode of the item.
     * @param overlayType     The overlay type of the item.
     * @param overlayPosition The overlay position of the item.
     */
    @JsonCreator
    public DisplayProperties(
            @JsonProperty(required = true, value = PROP_DISPLAY_MODE) final DisplayMode displayMode,
            @JsonProperty(PROP_OVERLAY_TYPE) final OverlayType overlayType,
            @JsonProperty(PROP_OVERLAY_POSITION) final OverlayPosition overlayPosition)
    {
        // Only displayMode must be present. overlayType and overlayPosition may be absent and then
        // stay null, and no defaults are filled in here.
        this.mDisplayMode    = displayMode;
        this.mOverlayType    = overlayType;
        this.mOverlayPosition = overlayPosition;
    }

    /**
     * {@code displayMode} getter.
     *
     * @return The display mode of the schedule.
     */
    @JsonProperty(PROP_DISPLAY_MODE)
    public DisplayMode getDisplayMode()
    {
        return mDisplayMode;
    }

    /**
     * {@code overlayType} getter.
     *
     * @return The overlay type of the schedule.
     */
    @JsonProperty(PROP_OVERLAY_TYPE)
    public OverlayType getOverlayType()
    {
        return mOverlayType;
    }

    /**
     * {@code overlayPosition} getter.
     *
     * @return The overlay position of the schedule.
     */
    @JsonProperty(PROP_OVERLAY_POSITION)
    public OverlayPosition getOverlayPosition()
    {
        return mOverlayPosition;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the display properties object.
     */
    @Override
    public String toString()
    {
        return JsonProcessor.serializeQuietly(this);
    }

    /**
     * {@code equals} override.
     *
     * @param o an Object to compare to.
     *
     * @return true if display properties objects are identical, false otherwise.
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // DisplayProperties.
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        final DisplayProperties that = (DisplayProperties) o;
        // Enum constants are singletons, so == compares them by value, and two null fields compare
        // equal.
        return mDisplayMode == that.mDisplayMode &&
               mOverlayType == that.mOverlayType &&
               mOverlayPosition == that.mOverlayPosition;
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal objects hash alike. A null
        // field counts as 0 inside Objects.hash.
        return Objects.hash(mDisplayMode, mOverlayType, mOverlayPosition);
    }
}
