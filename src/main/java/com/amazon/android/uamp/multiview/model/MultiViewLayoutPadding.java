package com.amazon.android.uamp.multiview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class that describes the contents of the padding to be applied to children of a layout
 * (or grid).
 */

public class MultiViewLayoutPadding implements Parcelable {

    /**
     * Instances are immutable and come only from Builder or CREATOR, because the value constructor
     * is private.
     */
    private final int mTop;
    private final int mLeft;
    private final int mRight;
    private final int mBottom;

    /**
     * Constructs a model given the inset values for each direction.
     *
     * @param top Value to be applied for top inset.
     * @param left Value to be applied for left inset.
     * @param right Value to be applied for right inset.
     * @param bottom Value to be applied for bottom inset.
     */
    private MultiViewLayoutPadding(
            final int top,
            final int left,
            final int right,
            final int bottom) {
        mTop = top;
        mLeft = left;
        mRight = right;
        mBottom = bottom;
    }

    /**
     * Constructs a model object given the contents in the parcel
     * @param in Parcel containing all the values needed to create the object
     */
    protected MultiViewLayoutPadding(final Parcel in) {
        // Read order is top, left, right, bottom, which is not clockwise. It must match
        // writeToParcel exactly, or insets land on the wrong side with no error.
        mTop = in.readInt();
        mLeft = in.readInt();
        mRight = in.readInt();
        mBottom = in.readInt();
    }

    /**
     * Returns the value to be used for top inset.
     *
     * @return Inset value for the top region.
     */
    public int getTop() {
        return mTop;
    }

    /**
     * Returns the value to be used for left inset.
     *
     * @return Inset value for the left region.
     */
    public int getLeft() {
        return mLeft;
    }

    /**
     * Returns the value to be used for right inset.
     *
     * @return Inset value for the right region.
     */
    public int getRight() {
        return mRight;
    }

    /**
     * Returns the value to be used for bottom inset.
     *
     * @return Inset value for the bottom region.
     */
    public int getBottom() {
        return mBottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this order in step with the Parcel constructor: top, left, right, bottom.
        out.writeInt(getTop());
        out.writeInt(getLeft());
        out.writeInt(getRight());
        out.writeInt(getBottom());
    }

    public static final Parcelable.Creator<MultiViewLayoutPadding> CREATOR =
            new Parcelable.Creator<MultiViewLayoutPadding>() {
                public MultiViewLayoutPadding createFromParcel(Parcel in) {
                    return new MultiViewLayoutPadding(in);
                }

                public MultiViewLayoutPadding[] newArray(int size) {
                    return new MultiViewLayoutPadding[size];
                }
            };

    @Override
    public String toString() {
        return String.format("{top: %d, left: %d, right: %d, bottom: %d}",
                mTop, mLeft, mRight, mBottom);
    }

    /**
     * Builder class for {@link MultiViewLayoutPadding} objects.
     */
    public static final class Builder {
        /**
         * Any side not set stays -1. build() accepts it unchecked, so the caller must set all four
         * sides for real insets.
         */
        private int mTop = -1;
        private int mLeft = -1;
        private int mRight = -1;
        private int mBottom = -1;

        public Builder() {
        }

        public Builder top(int top) {
            mTop = top;
            return this;
        }

        public Builder left(int left) {
            mLeft = left;
            return this;
        }

        public Builder right(int right) {
            mRight = right;
            return this;
        }

        public Builder bottom(int bottom) {
            mBottom = bottom;
            return this;
        }

        public MultiViewLayoutPadding build() {
            // Constructor arguments follow the same top, left, right, bottom order as the fields.
            return new MultiViewLayoutPadding(mTop, mLeft, mRight, mBottom);
        }
    }
}
