package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * LiveView flex-grid spacing settings.
 * <p>
 * This model contains all flex-grid spacing attributes: horizontal and vertical spacing.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "horizontal" : 12,
 *     "vertical" : 12
 * }</pre>
 */
public class LiveViewFlexGridSpacing
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_HORIZONTAL = "horizontal";
    private static final String PROP_VERTICAL   = "vertical";

    /**
     * Horizontal spacing between elements in the flex-grid layout.
     */
    @JsonProperty(PROP_HORIZONTAL)
    private final int mHorizontal;

    /**
     * Vertical spacing between elements in the flex-grid layout.
     */
    @JsonProperty(PROP_VERTICAL)
    private final int mVertical;

    /**
     * Constructs LiveViewFlexGridSpacing object.
     *
     * @param horizontal the horizontal spacing of the flex-grid system.
     * @param vertical   the vertical spacing of the flex-grid system.
     */
    @JsonCreator
    public LiveViewFlexGridSpacing(@JsonProperty(PROP_HORIZONTAL) final int horizontal,
                                   @JsonProperty(PROP_VERTICAL) final int vertical)
    {
        // Neither value is required. Under default Jackson settings an absent one arrives as 0,
        // indistinguishable from an explicit 0. Negative values are not rejected.
        super();
        this.mHorizontal = horizontal;
        this.mVertical   = vertical;
    }

    /**
     * {@code horizontal} getter.
     *
     * @return the horizontal spacing of the flex-grid system.
     */
    @JsonProperty(PROP_HORIZONTAL)
    public int getHorizontal()
    {
        return mHorizontal;
    }

    /**
     * {@code vertical} getter.
     *
     * @return the vertical spacing of the flex-grid system.
     */
    @JsonProperty(PROP_VERTICAL)
    public int getVertical()
    {
        return mVertical;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the spacing object.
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
     * @return true if spacing objects are identical, false otherwise.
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
        final LiveViewFlexGridSpacing that = (LiveViewFlexGridSpacing) o;
        // horizontal and vertical are not interchangeable: 12 and 0 against 0 and 12 are unequal.
        return mHorizontal == that.mHorizontal && mVertical == that.mVertical;
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // For the class example, Objects.hash(12, 12) is 31 * (31 + 12) + 12 = 1345.
        return Objects.hash(mHorizontal, mVertical);
    }
}
