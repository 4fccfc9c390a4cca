package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

/**
 * LiveView flex-grid custom layout configuration model.
 * <p>
 * This model contains all custom layout attributes: padding, spacing, size, layout and ordering.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "padding" : {
 *       "top" : 50,
 *       "left" : 60,
 *       "right" : 20,
 *       "bottom" : 60
 *     },
 *     "spacing" : {
 *       "horizontal" : 15,
 *       "vertical" : 15
 *     },
 *     "size" : {
 *       "width" : 400,
 *       "height" : 300
 *     },
 *     "layout" : {
 *       "numRows" : 2,
 *       "numCols" : 2,
 *       "numElements" : 4,
 *       "alignmentPolicy" : "PRESERVE_ORDER"
 *     },
 *     "ordering" : [ "CAM-P-1234", "CAM-P-4567", "CAM-P-8910" ]
 * }</pre>
 * See also {@link LiveViewFlexGridPadding}, {@link LiveViewFlexGridSpacing},
 * {@link LiveViewFlexGridSize}, and {@link LiveViewFlexGridLayout}.
 */
public class LiveViewFlexGridConfiguration
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_PADDING     = "padding";
    private static final String PROP_SPACING     = "spacing";
    private static final String PROP_SIZE        = "size";
    private static final String PROP_LAYOUT      = "layout";
    private static final String PROP_ORDERING    = "ordering";

    /**
     * Flex-grid padding settings.
     */
    @JsonProperty(PROP_PADDING)
    private final LiveViewFlexGridPadding mPadding;

    /**
     * Flex-grid spacing settings.
     */
    @JsonProperty(PROP_SPACING)
    private final LiveViewFlexGridSpacing mSpacing;

    /**
     * Flex-grid size settings.
     */
    @JsonProperty(PROP_SIZE)
    private final LiveViewFlexGridSize mSize;

    /**
     * Flex-grid layout settings.
     */
    @JsonProperty(PROP_LAYOUT)
    private final LiveViewFlexGridLayout mLayout;

    /**
     * Flex-grid explicit ordering of cameras.
     */
    @JsonProperty(PROP_ORDERING)
    private final String[] mOrdering;

    /**
     * Constructs LiveViewFlexGridConfiguration object.
     *
     * @param padding        the padding settings. Encoded as {@link LiveViewFlexGridPadding}.
     * @param spacing        the spacing settings. Encoded as {@link LiveViewFlexGridSpacing}.
     * @param size           the size settings. Encoded as {@link LiveViewFlexGridSize}.
     * @param layout         the layout settings. Encoded as {@link LiveViewFlexGridLayout}.
     * @param ordering       the explicit ordering settings.
     */
    @JsonCreator
    public LiveViewFlexGridConfiguration(
            @JsonProperty(PROP_PADDING) final LiveViewFlexGridPadding padding,
            @JsonProperty(PROP_SPACING) final LiveViewFlexGridSpacing spacing,
            @JsonProperty(required = true, value = PROP_SIZE) final LiveViewFlexGridSize size,
            @JsonProperty(required = true, value = PROP_LAYOUT) final LiveViewFlexGridLayout layout,
            @JsonProperty(required = true, value = PROP_ORDERING) final String[] ordering)
    {
        super();
        // size, layout and ordering must be present. padding and spacing may be absent and then
        // stay null, so callers of getPadding and getSpacing must handle null.
        this.mPadding  = padding;
        this.mSpacing  = spacing;
        this.mSize     = size;
        // Nothing here ties the layout to the ordering. The number of ids need not match
        // numElements, as in the class example with three ids against four elements, and ids are
        // not checked for repeats.
        this.mLayout   = layout;
        // Copied so the caller's array cannot change this ordering afterwards; a null array stays
        // null.
        this.mOrdering = ordering == null ? null : ordering.clone();
    }

    /**
     * {@code padding} getter.
     *
     * @return the flex-grid padding settings.
     */
    @JsonProperty(PROP_PADDING)
    public LiveViewFlexGridPadding getPadding()
    {
        return mPadding;
    }

    /**
     * {@code spacing} getter.
     *
     * @return the flex-grid spacing settings.
     */
    @JsonProperty(PROP_SPACING)
    public LiveViewFlexGridSpacing getSpacing()
    {
        return mSpacing;
    }

    /**
     * {@code size} getter.
     *
     * @return the flex-grid size settings.
     */
    @JsonProperty(PROP_SIZE)
    public LiveViewFlexGridSize getSize()
    {
        return mSize;
    }

    /**
     * {@code layout} getter.
     *
     * @return the flex-grid layout settings.
     */
    @JsonProperty(PROP_LAYOUT)
    public LiveViewFlexGridLayout getLayout()
    {
        return mLayout;
    }

    /**
     * {@code ordering} getter.
     *
     * @return the flex-grid explicit ordering of cameras.
     */
    @JsonProperty(PROP_ORDERING)
    public String[] getOrdering()
    {
        // Returns a new copy on each call. The entries are Strings, so nothing in the stored
        // ordering can be changed through it.
        return mOrdering == null ? null : mOrdering.clone();
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the layout configuration object.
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
     * @return true if layout configuration objects are identical, false otherwise.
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
        final LiveViewFlexGridConfiguration that = (LiveViewFlexGridConfiguration) o;
        // Arrays.equals compares ordering element by element, so the same ids in a different order
        // give an unequal configuration.
        return Objects.equals(mPadding, that.mPadding) &&
               Objects.equals(mSpacing, that.mSpacing) && Objects.equals(mSize, that.mSize) &&
               Objects.equals(mLayout, that.mLayout) && Arrays.equals(mOrdering, that.mOrdering);
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // ordering is hashed by content outside Objects.hash, which would use the array's identity
        // hash. With a null ordering the result is just 31 * hash.
        final int hash = Objects.hash(mPadding, mSpacing, mSize, mLayout);
        return 31 * hash + Arrays.hashCode(mOrdering);
    }
}
