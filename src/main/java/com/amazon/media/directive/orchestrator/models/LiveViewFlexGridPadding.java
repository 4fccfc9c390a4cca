package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * LiveView flex-grid padding settings.
 * <p>
 * This model contains all flex-grid padding attributes: top, left, right, and bottom padding.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "top" : 50,
 *     "left" : 60,
 *     "right" : 70,
 *     "bottom" : 80
 * }</pre>
 */
public class LiveViewFlexGridPadding
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_TOP      = "top";
    private static final String PROP_LEFT     = "left";
    private static final String PROP_RIGHT    = "right";
    private static final String PROP_BOTTOM   = "bottom";

    /**
     * Padding from top of canvas to flex grid.
     */
    @JsonProperty(PROP_TOP)
    private final int mTop;

    /**
     * Padding from left of canvas to flex grid.
     */
    @JsonProperty(PROP_LEFT)
    private final int mLeft;

    /**
     * Padding from right of canvas to flex grid.
     */
    @JsonProperty(PROP_RIGHT)
    private final int mRight;

    /**
     * Padding from bottom of canvas to flex grid.
     */
    @JsonProperty(PROP_BOTTOM)
    private final int mBottom;

    /**
     * Constructs LiveViewFlexGridPadding object.
     *
     * @param top       the top padding of the flex-grid system.
     * @param left      the left padding of the flex-grid system.
     * @param right     the right padding of the flex-grid system.
     * @param bottom    the bottom padding of the flex-grid system.
     */
    @JsonCreator
    public LiveViewFlexGridPadding(@JsonProperty(PROP_TOP) final int top,
                                   @JsonProperty(PROP_LEFT) final int left,
                                   @JsonProperty(PROP_RIGHT) final int right,
                                   @JsonProperty(PROP_BOTTOM) final int bottom)
    {
        // None of the four sides is marked required. Under default Jackson settings an absent side
        // arrives as 0, the same as an explicit 0, so the two cannot be told apart afterwards.
        // Values are not range-checked and may be negative.
        super();
        this.mTop     = top;
        this.mLeft    = left;
        this.mRight   = right;
        this.mBottom  = bottom;
    }

    /**
     * {@code top} getter.
     *
     * @return the top padding of the flex-grid system.
     */
    @JsonProperty(PROP_TOP)
    public int getTop()
    {
        return mTop;
    }

    /**
     * {@code left} getter.
     *
     * @return the left padding of the flex-grid system.
     */
    @JsonProperty(PROP_LEFT)
    public int getLeft()
    {
        return mLeft;
    }

    /**
     * {@code right} getter.
     *
     * @return the right padding of the flex-grid system.
     */
    @JsonProperty(PROP_RIGHT)
    public int getRight()
    {
        return mRight;
    }

    /**
     * {@code bottom} getter.
     *
     * @return the bottom padding of the flex-grid system.
     */
    @JsonProperty(PROP_BOTTOM)
    public int getBottom()
    {
        return mBottom;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the padding object.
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
     * @return true if padding objects are identical, false otherwise.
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
        final LiveViewFlexGridPadding that = (LiveViewFlexGridPadding) o;
        // Compares each side on its own. Paddings with the same sum but different sides, such as
        // top 10 / bottom 20 and top 20 / bottom 10, are unequal.
        return mTop == that.mTop && mLeft == that.mLeft && mRight == that.mRight &&
               mBottom == that.mBottom;
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // Hashes the same four sides that equals compares, so equal paddings hash alike.
        return Objects.hash(mTop, mLeft, mRight, mBottom);
    }
}
