package com.amazon.android.uamp.multiview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class that describes the constraints that need to be followed when creating the native
 * layout grid.
 */
public class MultiViewLayoutConstraints implements Parcelable {
    private final int mMaxRows;
    private final int mMaxCols;
    private final String mAlignmentPolicy;

    /**
     * Constructs a model object that holds the constraints that should be used in controlling
     * the native layout grid.
     *
     * @param rows Maximum number of rows.
     * @param columns Maximum number of columns.
     * @param alignmentPolicy Alignment policy to use when placing views in the grid.
     */
    private MultiViewLayoutConstraints(final int rows,
                                       final int columns,
                                       final String alignmentPolicy) {
        mMaxRows = rows;
        mMaxCols = columns;
        mAlignmentPolicy = alignmentPolicy;
    }

    /**
     * Constructs a model object given the contents in the parcel
     * @param in Parcel containing all the values needed to create the object
     */
    protected MultiViewLayoutConstraints(final Parcel in) {
        // Fields must be read in the order writeToParcel writes them (rows, cols, policy);
        // changing one side alone silently swaps the two ints.
        mMaxRows = in.readInt();
        mMaxCols = in.readInt();
        mAlignmentPolicy = in.readString();
    }

    /**
     * Returns the maximum number of rows allowed in the native view grid layout.
     *
     * @return Maximum number of rows allowed in native view grid.
     */
    public int getMaxRows() {
        return mMaxRows;
    }

    /**
     * Returns the maximum number of columns allowed in the native view grid layout.
     *
     * @return Maximum number of columns allowed in native view grid.
     */
    public int getMaxCols() {
        return mMaxCols;
    }

    /**
     * Returns the alignment policy to use in the native view grid layout.
     *
     * @return Alignment policy to be used in the native view grid.
     */
    public String getAlignmentPolicy() {
        return mAlignmentPolicy;
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor: rows, cols, then policy.
        out.writeInt(getMaxRows());
        out.writeInt(getMaxCols());
        out.writeString(getAlignmentPolicy());
    }

    public static final Parcelable.Creator<MultiViewLayoutConstraints> CREATOR =
            new Parcelable.Creator<MultiViewLayoutConstraints>() {
                public MultiViewLayoutConstraints createFromParcel(Parcel in) {
                    return new MultiViewLayoutConstraints(in);
                }

                public MultiViewLayoutConstraints[] newArray(int size) {
                    return new MultiViewLayoutConstraints[size];
                }
            };

    @Override
    public String toString() {
        return String.format("{maxRows: %d, maxCols: %d, alignmentPolicy: %s}",
                mMaxRows, mMaxCols, mAlignmentPolicy);
    }

    /**
     * Builder class for {@link MultiViewLayoutConstraints} objects.
     */
    public static final class Builder {
        /**
         * Unset dimensions stay -1. build() does no validation, so -1 reaches the model unless
         * maxRows or maxCols is called.
         */
        private int mMaxRows = -1;
        private int mMaxCols = -1;
        /**
         * Defaults to empty rather than null. getAlignmentPolicy returns null only if null is
         * passed to alignmentPolicy or read from a parcel.
         */
        private String mAlignmentPolicy = "";

        public Builder() {
        }

        public Builder maxRows(int rows) {
            mMaxRows = rows;
            return this;
        }

        public Builder maxCols(int columns) {
            mMaxCols = columns;
            return this;
        }

        public Builder alignmentPolicy(String alignmentPolicy) {
            mAlignmentPolicy = alignmentPolicy;
            return this;
        }

        public MultiViewLayoutConstraints build() {
            // Each call returns a new instance from the builder's current values, so one builder
            // can produce several objects.
            return new MultiViewLayoutConstraints(mMaxRows, mMaxCols, mAlignmentPolicy);
        }
    }
}
