package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.LayoutType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * LiveView layout configuration model.
 * <p>
 * This model defines the layout and its configuration in LiveView system.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "type" : "FLEX_GRID",
 *     "configuration" : {
 *         "size" : {
 *             "width" : 600,
 *             "height" : 600
 *         },
 *         "padding" : {
 *             "top" : 10,
 *             "left" : 10,
 *             "right" : 10,
 *             "bottom" : 10
 *         },
 *         "spacing" : {
 *             "horizontal" : 10,
 *             "vertical" : 10
 *         },
 *         "layout" : {
 *             "numRows" : 2,
 *             "numCols" : 2,
 *             "numElements" : 4,
 *             "alignmentPolicy" : "PARTIALLY_REVERSED_BALANCED"
 *         },
 *         "ordering" : [ "CAM-P-12345", "CAM-P-54321", "CAM-P-23451", "CAM-P-86251" ]
 *     }
 * }</pre>
 * See also {@link LayoutType} configuration.
 */
public class LiveViewLayout
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_TYPE          = "type";
    private static final String PROP_CONFIGURATION = "configuration";

    /**
     * LiveView layout system type.
     */
    @JsonProperty(PROP_TYPE)
    private final LayoutType mType;

    /**
     * LiveView layout system configuration.
     */
    @JsonProperty(PROP_CONFIGURATION)
    private final LiveViewFlexGridConfiguration mConfiguration;

    /**
     * Constructs LiveViewLayout object.
     *
     * @param type          the layout system type.
     * @param configuration the layout system configuration.
     */
    @JsonCreator
    public LiveViewLayout(@JsonProperty(required = true, value = PROP_TYPE) final LayoutType type,
                          @JsonProperty(PROP_CONFIGURATION)
                          final LiveViewFlexGridConfiguration configuration)
    {
        // Only type must be present. configuration may be absent and then stays null.
        super();
        this.mType          = type;
        // The configuration is always read as a flex-grid configuration, whatever type says, and
        // nothing here checks that the two agree.
        this.mConfiguration = configuration;
    }

    /**
     * {@code type} getter.
     *
     * @return the type of layout system.
     */
    @JsonProperty(PROP_TYPE)
    public LayoutType getType()
    {
        return mType;
    }

    /**
     * {@code configuration} getter.
     *
     * @return the configuration of the layout system.
     */
    @JsonProperty(PROP_CONFIGURATION)
    public LiveViewFlexGridConfiguration getConfiguration()
    {
        return mConfiguration;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the LiveView layout object.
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
     * @return true if LiveView layout objects are identical, false otherwise.
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        final LiveViewLayout that = (LiveViewLayout) o;
        // LayoutType compares by identity as an enum. The configuration uses its own equals, which
        // compares the ordering array by content.
        return mType == that.mType && Objects.equals(mConfiguration, that.mConfiguration);
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // Relies on the configuration's hashCode, which hashes ordering by content, so equal
        // layouts hash alike.
        return Objects.hash(mType, mConfiguration);
    }
}
