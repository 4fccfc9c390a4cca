package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * LiveView flex-grid size configuration.
 * <p>
 * This model contains flex-grid size attributes: width, and height.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "width" : 720,
 *     "height" : 480
 * }</pre>
 */
public class LiveViewFlexGridSize
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_WIDTH  = "width";
    private static final String PROP_HEIGHT = "height";

    /**
     * Flex-grid system width.
     */
    @JsonProperty(PROP_WIDTH)
    private final int mWidth;

    /**
     * Flex-grid system height.
     */
    @JsonProperty(PROP_HEIGHT)
    private final int mHeight;

    /**
     * Constructs LiveViewFlexGridSize object.
     *
     * @param width       the width of the flex-grid system.
     * @param height      the height of the flex-grid system.
     */
    @JsonCreator
    public LiveViewFlexGridSize(@JsonProperty(required = true, value = PROP_WIDTH) final int width,
                                @JsonProperty(required = true, value = PROP_HEIGHT) final int height)
    {
        // Both width and height must be present. They are ints with no check for zero or negative
        // values, so a 0 by 480 size is accepted as is.
        super();
        this.mWidth  = width;
        this.mHeight = height;
    }

    /**
     * {@code width} getter.
     *
     * @return the width of the flex-grid system.
     */
    @JsonProperty(PROP_WIDTH)
    public int getWidth()
    {
        return mWidth;
    }

    /**
     * {@code height} getter.
     *
     * @return the height of the flex-grid system.
     */
    @JsonProperty(PROP_HEIGHT)
    public int getHeight()
    {
        return mHeight;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the size object.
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
     * @return true if size objects are identical, false otherwise.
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
        final LiveViewFlexGridSize that = (LiveViewFlexGridSize) o;
        // Equal only when both dimensions match, so 720 by 480 and 480 by 720 differ.
        return mWidth == that.mWidth && mHeight == that.mHeight;
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // Argument order matters in Objects.hash. (720, 480) gives 31 * (31 + 720) + 480 = 23761,
        // while (480, 720) gives 16561, matching equals.
        return Objects.hash(mWidth, mHeight);
    }
}
