/*
 * Holds an immutable layout description for the multi-view screen, made of four parts: size,
 * spacing, padding and constraints. Instances are assembled through the nested Builder, which
 * collects each part and hands them to the private constructor, or rebuilt from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order, since the
 * parts are read back by position.
 */
package com.amazon.android.uamp.multiview;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.android.uamp.multiview.model.MultiViewLayoutConstraints;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutPadding;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutSize;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutSpacing;

/**
 * Class representing the MultiView layout configuration.
 */
public class MultiViewLayoutConfig implements Parcelable {
    private final MultiViewLayoutSize mSize;
    private final MultiViewLayoutSpacing mSpacing;
    private final MultiViewLayoutPadding mPadding;
    private final MultiViewLayoutConstraints mConstraints;

    /**
     * Private so that callers go through Builder; any part the builder left unset arrives here as
     * null.
     */
    private MultiViewLayoutConfig(MultiViewLayoutSize size,
                                  MultiViewLayoutSpacing spacing,
                                  MultiViewLayoutPadding padding,
                                  MultiViewLayoutConstraints constraints) {
        mSize = size;
        mSpacing = spacing;
        mPadding = padding;
        mConstraints = constraints;
    }

    /**
     * Reads the four parts in the exact order writeToParcel writes them, and reordering either
     * side would put parcelled values into the wrong fields. Each part's own class loader is
     * passed so that its CREATOR can be found.
     */
    protected MultiViewLayoutConfig(Parcel in) {
        mSize = in.readParcelable(MultiViewLayoutSize.class.getClassLoader());
        mSpacing = in.readParcelable(MultiViewLayoutSpacing.class.getClassLoader());
        mPadding = in.readParcelable(MultiViewLayoutPadding.class.getClassLoader());
        mConstraints = in.readParcelable(MultiViewLayoutConstraints.class.getClassLoader());
    }

    // Data field getter methods.
    public MultiViewLayoutSize getSize() {
        return mSize;
    }

    public MultiViewLayoutSpacing getSpacing() {
        return mSpacing;
    }

    public MultiViewLayoutPadding getPadding() {
        return mPadding;
    }

    public MultiViewLayoutConstraints getConstraints() {
        return mConstraints;
    }

    // Parcelable implementation.
    @Override
    public int describeContents() {
        // Returns 0 because none of the parts is flagged as holding a file descriptor.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.getSize(), flags);
        dest.writeParcelable(this.getSpacing(), flags);
        dest.writeParcelable(this.getPadding(), flags);
        dest.writeParcelable(this.getConstraints(), flags);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
         // Calls toString on each part directly, so formatting needs all four parts to be set.
         return String.format("{size: %s, spacing: %s, padding: %s, constraints: %s}",
                 mSize.toString(),
                 mSpacing.toString(),
                 mPadding.toString(),
                 mConstraints.toString()
                 );
    }

    /**
     * Required by Parcelable so the platform can rebuild instances; createFromParcel delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<MultiViewLayoutConfig> CREATOR
            = new Creator<MultiViewLayoutConfig>() {
        @Override
        public MultiViewLayoutConfig createFromParcel(Parcel in) {
            return new MultiViewLayoutConfig(in);
        }

        @Override
        public MultiViewLayoutConfig[] newArray(int size) {
            return new MultiViewLayoutConfig[size];
        }
    };

    /**
     * Builder class for {@link MultiViewLayoutConfig}.
     */
   public static final class Builder {
        /**
         * Each part starts as null, and build passes whatever is stored at that moment, whether it
         * was set or not.
         */
        private MultiViewLayoutSize mSize = null;
        private MultiViewLayoutSpacing mSpacing = null;
        private MultiViewLayoutPadding mPadding = null;
        private MultiViewLayoutConstraints mConstraints = null;

        /**
         * Setters return this so calls can be chained; calling one twice keeps the last value.
         */
        public Builder size(MultiViewLayoutSize size) {
            mSize = size;
            return this;
        }

        public Builder spacing(MultiViewLayoutSpacing spacing) {
            mSpacing = spacing;
            return this;
        }

        public Builder padding(MultiViewLayoutPadding padding) {
            mPadding = padding;
            return this;
        }

        public Builder constraints(MultiViewLayoutConstraints constraints) {
            mConstraints = constraints;
            return this;
        }

        /**
         * Can be called repeatedly, and each call creates a new config that shares the same part
         * objects.
         */
        public MultiViewLayoutConfig build() {
            return new MultiViewLayoutConfig(mSize, mSpacing, mPadding, mConstraints);
        }
   }
}
