package com.amazon.android.uamp.multiview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class that describes the contents of the spacing to be applied to children views of a layout
 * (or grid).
 */
public class MultiViewLayoutSpacing implements Parcelable {

    /**
     * Immutable once built; values are set only through Builder or CREATOR.
     */
    private final int mHorizontal;
    private final int mVertical;

    /**
     * Constructs a MultiViewLayoutSpacing object given the horizontal and vertical values.
     *
     * @param horizontal Value to be used for horizontal spacing.
     * @param vertical Value to be used for vertical spacing.
     */
    private MultiViewLayoutSpacing(final int horizontal,
                                final int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    /**
     * Constructs a model object given the contents in the parcel
     * @param in Parcel containing all the values needed to create the object
     */
    protected MultiViewLayoutSpacing(final Parcel in) {
        // Horizontal is read before vertical, matching writeToParcel; a mismatch swaps the two
        // gaps without any error.
        mHorizontal = in.readInt();
        mVertical = in.readInt();
    }

    /**
     * Returns the value to be used for horizontal spacing.
     *
     * @return Horizontal spacing of the MultiViewLayoutSpacing.
     */
    public int getHorizontal() {
        return mHorizontal;
    }

    /**
     * Returns the value to be used for vertical spacing.
     *
     * @return Vertical spacing of the MultiViewLayoutSpacing.
     */
    public int getVertical() {
        return mVertical;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep horizontal then vertical to match the Parcel constructor.
        out.writeInt(getHorizontal());
        out.writeInt(getVertical());
    }

    public static final Parcelable.Creator<MultiViewLayoutSpacing> CREATOR =
            new Parcelable.Creator<MultiViewLayoutSpacing>() {
                public MultiViewLayoutSpacing createFromParcel(Parcel in) {
                    return new MultiViewLayoutSpacing(in);
                }

                public MultiViewLayoutSpacing[] newArray(int size) {
                    return new MultiViewLayoutSpacing[size];
                }
            };

    @Override
    public String toString() {
        return String.format("{horizontal: %d, vertical: %d}", mHorizontal, mVertical);
    }

    /**
     * Builder class for {@link MultiViewLayoutSpacing} objects.
     */
    public static final class Builder {
        /**
         * Unset spacing stays -1. build() performs no range check, so callers must set both
         * values.
         */
        private int mHorizontal = -1;
        private int mVertical = -1;

        public Builder() {
        }

        public Builder horizontal(int horizontal) {
            mHorizontal = horizontal;
            return this;
        }

        public Builder vertical(int vertical) {
            mVertical = vertical;
            return this;
        }

        public MultiViewLayoutSpacing build() {
            return new MultiViewLayoutSpacing(mHorizontal, mVertical);
        }
    }
}
