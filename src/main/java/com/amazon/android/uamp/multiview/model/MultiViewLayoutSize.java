package com.amazon.android.uamp.multiview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class that describes the contents of the size (width and height) to be applied to
 * children of a layout (or grid).
 */
public class MultiViewLayoutSize implements Parcelable {

    /**
     * Immutable once built, since both fields are final and set only by the constructors.
     */
    private final int mWidth;
    private final int mHeight;

    /**
     * Constructs a MultiViewLayoutSize object given the width and height values.
     *
     * @param width Value to be applied for the width of the layout.
     * @param height Value to be applied for the height of the layout.
     */
    private MultiViewLayoutSize(final int width,
                               final int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Constructs a model object given the contents in the parcel
     * @param in Parcel containing all the values needed to create the object
     */
    protected MultiViewLayoutSize(final Parcel in) {
        // Width is read before height, matching writeToParcel; swapping either side alone
        // transposes the size.
        mWidth = in.readInt();
        mHeight = in.readInt();
    }

    /**
     * Returns the value to be used for width.
     *
     * @return Width of the MultiViewLayoutSize.
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Returns the value to be used for height.
     *
     * @return Height of the MultiViewLayoutSize.
     */
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must stay width then height to match the Parcel constructor.
        out.writeInt(getWidth());
        out.writeInt(getHeight());
    }

    public static final Parcelable.Creator<MultiViewLayoutSize> CREATOR =
            new Parcelable.Creator<MultiViewLayoutSize>() {
                public MultiViewLayoutSize createFromParcel(Parcel in) {
                    return new MultiViewLayoutSize(in);
                }

                public MultiViewLayoutSize[] newArray(int size) {
                    return new MultiViewLayoutSize[size];
                }
            };

    @Override
    public String toString() {
        return String.format("{width: %d, height: %d}", mWidth, mHeight);
    }

    /**
     * Builder class for {@link MultiViewLayoutSize} objects.
     */
    public static final class Builder {
        /**
         * Unset dimensions remain -1. build() passes them through unchecked.
         */
        private int mWidth = -1;
        private int mHeight = -1;

        public Builder() {
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public MultiViewLayoutSize build() {
            return new MultiViewLayoutSize(mWidth, mHeight);
        }
    }
}
