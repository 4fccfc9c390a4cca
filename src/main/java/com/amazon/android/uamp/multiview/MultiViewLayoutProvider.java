/*
 * Turns the current orientation and screen width into one of four display size categories, then
 * derives the grid shape, spacing, padding and camera limits for the multi-view screen from that
 * category. The category, spacing and vertical padding are mutable state that
 * handleOrientationChange refreshes together; the constructors call it once, and every other
 * method reads that state. getMultiViewLayoutConfig packs the results into a
 * MultiViewLayoutConfig, while truncateCamerasListForDisplaySize and hasAdditionalCameras trim and
 * flag camera lists against the category's maximum.
 */
package com.amazon.android.uamp.multiview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.R;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutConstraints;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutPadding;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutSize;
import com.amazon.android.uamp.multiview.model.MultiViewLayoutSpacing;
import com.amazon.androidlogutil.nicelogger.NiceLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that do the heavy lifting for displaySize-specific calculations on MultiView sizes, paddings, spacing, etc.
 */
public class MultiViewLayoutProvider {
    private static final NiceLogger LOGGER = Logger.forClass(MultiViewLayoutProvider.class);
    private final int mHeaderHeight;
    private final int mFooterHeight;
    private int mVerticalPadding;
    private int mSpacingDP;
    private int mOrientation;
    private final Point mDisplaySize;
    private DisplaySizeType mDisplaySizeType;

    /**
     * Lets each DisplaySizeType constant supply its own row and column rule for a camera list.
     */
    private interface MultiViewGridCalculator {
        int getNumRows(List<ParcelableMultiViewCamera> cameras);
        int getNumCols(List<ParcelableMultiViewCamera> cameras);
    }

    /**
     * DisplaySizeType represents the device size categories that we use to slight tweaks to the
     * UI to ensure best display
     */
    private enum DisplaySizeType implements MultiViewGridCalculator {
        /**
         * Constructor arguments are nominal width, nominal height, spacing and maximum camera
         * count. Portrait gives one row per camera, so 3 cameras give 3 rows and an empty list
         * gives 0 rows.
         */
        LARGE_PORTRAIT(1080, 1920, 32, 4) {
            @Override
            public int getNumRows(final List<ParcelableMultiViewCamera> cameras) {
                // display a single column and limit to 4 rows
                return cameras.size();
            }

            @Override
            public int getNumCols(final List<ParcelableMultiViewCamera> cameras) {
                // display a single column and limit to 4 rows
                return 1;
            }
        },
        /**
         * Example: 2 cameras give 1 row by 2 columns, 3 give 1 by 3, and 4 give 2 by 2.
         */
        LARGE_LANDSCAPE(1920, 1080, 16, 4) {
            @Override
            public int getNumRows(final List<ParcelableMultiViewCamera> cameras) {
                // single row for 3 or fewer cameras, else 2 rows
                return (cameras.size() <= 3) ? 1 : 2;
            }

            @Override
            public int getNumCols(final List<ParcelableMultiViewCamera> cameras) {
                // 2 columns always except when there are exactly 3 cameras then 3 columns
                return (cameras.size() != 3) ? 2 : 3;
            }
        },
        /**
         * Always two columns, with a second row from 3 cameras on; for example, 2 cameras give 1
         * by 2 and 4 give 2 by 2.
         */
        MEDIUM(1280, 800, 12, 4) {
            @Override
            public int getNumRows(final List<ParcelableMultiViewCamera> cameras) {
                // single row for 2 or fewer cameras, else 2 rows
                return (cameras.size() <= 2) ? 1 : 2;
            }

            @Override
            public int getNumCols(final List<ParcelableMultiViewCamera> cameras) {
                return 2;
            }
        },
        /**
         * A fixed 1 by 2 grid whatever the list size, matching its maximum of 2 cameras.
         */
        SMALL(960, 480, 12, 2) {
            @Override
            public int getNumRows(final List<ParcelableMultiViewCamera> cameras) {
                return 1;
            }

            @Override
            public int getNumCols(final List<ParcelableMultiViewCamera> cameras) {
                return 2;
            }
        };

        private final int mWidth;
        private final int mHeight;
        private final int mSpacingDP;
        private final int mMaxCameras;

        DisplaySizeType(int width, int height, int spacingDP, int maxCameras) {
            mWidth = width;
            mHeight = height;
            mSpacingDP = spacingDP;
            mMaxCameras = maxCameras;
        }

        private int getWidth() {
            return mWidth;
        }

        private int getHeight() {
            return mHeight;
        }

        private int getSpacingDP() {
            return mSpacingDP;
        }

        private int getMaxCameras() {
            return mMaxCameras;
        }

        /**
         * Returns the display size type depending on the orientation and display size.
         * @param orientation Current orientation of the display.
         * @param displaySize Display size.
         * @return Display size type.
         */
        public static DisplaySizeType getDisplaySizeType(int orientation, Point displaySize) {
            DisplaySizeType displaySizeType;
            // Orientation wins over size. Any portrait display maps to LARGE_PORTRAIT, and any
            // other orientation value falls through to the width checks: a width of 1920 picks
            // LARGE_LANDSCAPE, exactly 1280 picks MEDIUM, and 960 picks SMALL. Height is never
            // consulted.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                displaySizeType = LARGE_PORTRAIT;
            } else if(displaySize.x > 1280) {
                displaySizeType = LARGE_LANDSCAPE;
            } else if(displaySize.x == 1280) {
                displaySizeType = MEDIUM;
            } else{
                displaySizeType = SMALL;
            }

            return displaySizeType;
        }
    }

    /**
     * Reads orientation and pixel size from the context's current resources and defers to the
     * four-argument constructor.
     */
    public MultiViewLayoutProvider(Context context) {
        this(
                context,
                context.getResources().getConfiguration().orientation,
                context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public MultiViewLayoutProvider(Context context, int orientation, int displayWidth, int displayHeight) {
        // The header height, footer height and Point must exist before handleOrientationChange
        // runs, since it writes into the Point and feeds both heights into the vertical padding.
        mHeaderHeight = (int)context.getResources().getDimension(R.dimen.mv_topSpace_height);
        mFooterHeight = (int)context.getResources().getDimension(R.dimen.mv_hintFooter_height);
        mDisplaySize = new Point();

        handleOrientationChange(orientation, displayWidth, displayHeight);

        LOGGER.d("Initialized MultiViewLayoutProvider with displaySizeType: " + getDisplaySizeType()
                + ", availableWidth: " + getAvailableWidth()
                + ", availableHeight: " + getAvailableHeight()
                + ", spacingDP: " + mSpacingDP);
    }

    /**
     * This is the main Api for getting MultiViewLayoutConfig for a list of cameras.
     * @param cameras - List of cameras to be displayed in MultiView.
     * @return MultiViewLayoutConfig object that contains the layout information for the given cameras.
     */
    public MultiViewLayoutConfig getMultiViewLayoutConfig(List<ParcelableMultiViewCamera> cameras) {
        // Rows and columns both come from the stored category, so the grid reflects the last
        // handleOrientationChange call.
        final int numRows = getNumRows(cameras);
        final int numCols = mDisplaySizeType.getNumCols(cameras);

        // Size is the measured display size in pixels, not the category's nominal size.
        final MultiViewLayoutSize size = new MultiViewLayoutSize.Builder().width(mDisplaySize.x).height(mDisplaySize.y).build();
        final MultiViewLayoutSpacing spacing = new MultiViewLayoutSpacing.Builder().horizontal(mSpacingDP).vertical(mSpacingDP).build();
        // Left and right padding are fixed at 32, which accounts for the 64 that getAvailableWidth
        // subtracts; top and bottom reuse the computed vertical padding.
        final MultiViewLayoutPadding padding =
                new MultiViewLayoutPadding.Builder().top(mVerticalPadding).left(32).right(32).bottom(mVerticalPadding).build();
        final MultiViewLayoutConstraints constraints =
            new MultiViewLayoutConstraints.Builder().
                    maxRows(numRows).
                    maxCols(numCols).
                    alignmentPolicy("CENTER_HORIZONTAL").
                    build();

        return new MultiViewLayoutConfig.Builder()
                .size(size)
                .spacing(spacing)
                .padding(padding)
                .constraints(constraints)
                .build();
    }

    public void handleOrientationChange(int orientation, int displayWidth, int displayHeight) {
        mOrientation = orientation;
        mDisplaySize.x = displayWidth;
        mDisplaySize.y = displayHeight;
        LOGGER.d("Got displaySize x=" + mDisplaySize.x + ", y=" + mDisplaySize.y + ", orientation=" + mOrientation);

        // The category must be chosen before spacing, and spacing before padding, because each
        // step reads the previous result.
        mDisplaySizeType = DisplaySizeType.getDisplaySizeType(mOrientation, mDisplaySize);
        mSpacingDP = mDisplaySizeType.getSpacingDP();
        mVerticalPadding = calculateVerticalPadding(mHeaderHeight, mFooterHeight, mSpacingDP);
    }

    public int getAvailableHeight() {
        // Uses the category's nominal height rather than the measured one; for example,
        // LARGE_LANDSCAPE with a vertical padding of 96 gives 1080 - 192 = 888.
        int height = mDisplaySizeType.getHeight();
        return height - mVerticalPadding * 2;
    }

    public int getAvailableWidth() {
        // Nominal category width less the 32 left and 32 right padding, for example 1920 - 64 =
        // 1856 for LARGE_LANDSCAPE.
        final int width = mDisplaySizeType.getWidth();
        return width - 64;
    }

    public int getNumRows(final List<ParcelableMultiViewCamera> cameras) {
        return mDisplaySizeType.getNumRows(cameras);
    }

    public int getSpacing() {
        return mSpacingDP;
    }

    public ArrayList<ParcelableMultiViewCamera> truncateCamerasListForDisplaySize(final ArrayList<ParcelableMultiViewCamera> cameras) {
        // Keeps the first entries in list order, up to the category maximum. Copying into a new
        // ArrayList detaches the result from the caller's list, of which subList is only a view.
        final int numCameras = Math.min(cameras.size(), mDisplaySizeType.getMaxCameras());
        return new ArrayList<ParcelableMultiViewCamera>(cameras.subList(0, numCameras));
    }

    private int calculateVerticalPadding(int headerHeight, int footerHeight, int spacingDP)  {
        // Integer division rounds down; for example, header 100, footer 60 and spacing 16 give
        // (100 + 60 + 32) / 2 = 96.
        return (headerHeight + footerHeight + spacingDP * 2) / 2;
    }

    public boolean hasAdditionalCameras(boolean hasAdditional, List<ParcelableMultiViewCamera> cameras) {
        // Only a category whose maximum is 2 (SMALL) can turn the flag on; the others return the
        // incoming flag unchanged. For example, SMALL with false and 3 cameras returns true, and
        // with 2 cameras returns false.
        if (mDisplaySizeType.getMaxCameras() == 2) {
            hasAdditional = hasAdditional || cameras.size() > mDisplaySizeType.getMaxCameras();
        }

        return hasAdditional;
    }

    public String getDisplaySizeType(){
        // Returns the enum constant name, such as "MEDIUM", which the constructor's log line uses.
        return mDisplaySizeType.name();
    }
}
