package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.LiveViewFlexGridAlignmentPolicy;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * LiveView flex-grid layout configuration.
 * <p>
 * This model contains all flex-grid layout attributes: rows, columns, elements, and alignment policy.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "numRows" : 2,
 *     "numCols" : 2,
 *     "numElements" : 2,
 *     "alignmentPolicy" : "PARTIALLY_REVERSED_BALANCED"
 * }</pre>
 * See also {@link LiveViewFlexGridAlignmentPolicy}.
 */
public class LiveViewFlexGridLayout
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_NUM_ROWS         = "numRows";
    private static final String PROP_NUM_COLS         = "numCols";
    private static final String PROP_NUM_ELEMENTS     = "numElements";
    private static final String PROP_ALIGNMENT_POLICY = "alignmentPolicy";

    /**
     * Rows in the flex-grid layout.
     */
    @JsonProperty(PROP_NUM_ROWS)
    private final int mNumRows;

    /**
     * Columns in the flex-grid layout.
     */
    @JsonProperty(PROP_NUM_COLS)
    private final int mNumCols;

    /**
     * Elements in the flex-grid layout.
     */
    @JsonProperty(PROP_NUM_ELEMENTS)
    private final int mNumElements;

    /**
     * Element alignment in the flex-grid.
     */
    @JsonProperty(PROP_ALIGNMENT_POLICY)
    private final LiveViewFlexGridAlignmentPolicy mAlignmentPolicy;

    /**
     * Constructs LiveViewFlexGridLayout object.
     *
     * @param numRows         the number of rows the layout is supposed to contain.
     * @param numCols         the number of columns the layout is supposed to contain.
     * @param numElements     the number of elements the layout is supposed to contain.
     * @param alignmentPolicy the alignment policy for elements in the layout.
     */
    @JsonCreator
    public LiveViewFlexGridLayout(@JsonProperty(required = true, value = PROP_NUM_ROWS) final int numRows,
                                  @JsonProperty(required = true, value = PROP_NUM_COLS) final int numCols,
                                  @JsonProperty(required = true, value = PROP_NUM_ELEMENTS) final int numElements,
                                  @JsonProperty(required = true, value = PROP_ALIGNMENT_POLICY)
                                  final LiveViewFlexGridAlignmentPolicy alignmentPolicy)
    {
        super();
        // All four properties must be present. The counts are primitive ints, so they are never
        // null, and they are stored as given. Nothing checks that they are positive or that
        // numElements equals numRows * numCols; the class example puts 2 elements in a 2 by 2 grid
        // of 4 cells.
        this.mNumRows         = numRows;
        this.mNumCols         = numCols;
        this.mNumElements     = numElements;
        this.mAlignmentPolicy = alignmentPolicy;
    }

    /**
     * {@code numRows} getter.
     *
     * @return the number of rows in the flex-grid layout.
     */
    @JsonProperty(PROP_NUM_ROWS)
    public int getNumRows()
    {
        return mNumRows;
    }

    /**
     * {@code numCols} getter.
     *
     * @return the number of columns in the flex-grid layout.
     */
    @JsonProperty(PROP_NUM_COLS)
    public int getNumCols()
    {
        return mNumCols;
    }

    /**
     * {@code numElements} getter.
     *
     * @return the number of elements in the flex-grid layout.
     */
    @JsonProperty(PROP_NUM_ELEMENTS)
    public int getNumElements()
    {
        return mNumElements;
    }

    /**
     * {@code alignmentPolicy} getter.
     *
     * @return the alignment policy for elements in the flex-grid layout.
     */
    @JsonProperty(PROP_ALIGNMENT_POLICY)
    public LiveViewFlexGridAlignmentPolicy getAlignmentPolicy()
    {
        return mAlignmentPolicy;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the layout object.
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
     * @return true if layout objects are identical, false otherwise.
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
        final LiveViewFlexGridLayout that = (LiveViewFlexGridLayout) o;
        // The ints compare with ==, and the enum policy compares by identity, which for enum
        // constants is value equality.
        return mNumRows == that.mNumRows && mNumCols == that.mNumCols &&
               mNumElements == that.mNumElements && mAlignmentPolicy == that.mAlignmentPolicy;
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // Objects.hash boxes the three ints. Since it covers the same four fields as equals, equal
        // layouts hash alike.
        return Objects.hash(mNumRows, mNumCols, mNumElements, mAlignmentPolicy);
    }
}
