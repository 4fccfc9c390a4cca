/*
 * Positions each visible child against one of three horizontal and three vertical anchors inside
 * this view's padding: the start edge, the center or the end edge, each offset by the child's
 * margins. onMeasure sizes the layout to its widest and tallest child, margins included, plus
 * padding. It then measures a second time any child that asks to match the parent on an axis the
 * parent left unspecified. onLayout reads each child's measured size and the alignment pair stored
 * in its AnchorLayout.LayoutParams to place it. The nested LayoutParams gets that pair from XML
 * attributes or from its constructor arguments.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import java.util.HashSet;

public class AnchorLayout
    extends ViewGroup
{
    /**
     * Children gathered during one onMeasure pass for a second, bounded measurement; being a set,
     * a child is held at most once however many axes qualify.
     */
    private HashSet<View> mReMeasure = new HashSet();

    public AnchorLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AnchorLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Children may draw into the padding area, which matters when negative margins or a
        // centered child push them past the padded edges.
        setClipToPadding(false);
        // The layout paints nothing of its own, so its own drawing step can be skipped.
        setWillNotDraw(true);
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        // Only AnchorLayout.LayoutParams passes; other params are converted through
        // generateLayoutParams, which is what lets onMeasure and onLayout cast without checking.
        return layoutParams instanceof LayoutParams;
    }

    protected AnchorLayout.LayoutParams generateDefaultLayoutParams()
    {
        // Children added without params wrap their content and sit at the top-left corner.
        return new AnchorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, AnchorLayout.LayoutParams.Horizontal.LEFT, AnchorLayout.LayoutParams.Vertical.TOP);
    }

    public AnchorLayout.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new AnchorLayout.LayoutParams(getContext(), attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams)
    {
        // Java picks the superclass constructor taking ViewGroup.LayoutParams here, so only width
        // and height come from the source and the alignment returns to LEFT and TOP.
        return new AnchorLayout.LayoutParams(layoutParams);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Coordinates are relative to this view, so the right and bottom limits are its width and
        // height minus padding.
        int childCount = getChildCount();
        int parentLeft = getPaddingLeft();
        int parentRight = right - left - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = bottom - top - getPaddingBottom();
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            // Only VISIBLE children are placed; INVISIBLE ones are still measured in onMeasure and
            // take space, but are not laid out here.
            if (child.getVisibility() == View.VISIBLE)
            {
                AnchorLayout.LayoutParams layoutParams = (AnchorLayout.LayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();

                AnchorLayout.LayoutParams.Horizontal horizontalAlign = layoutParams.mHorizontalAlign;
                int childLeft;
                int childRight;
                if (horizontalAlign == AnchorLayout.LayoutParams.Horizontal.LEFT) {
                    childLeft = parentLeft + layoutParams.leftMargin;
                    childRight = childLeft + childWidth;
                } else if (horizontalAlign == AnchorLayout.LayoutParams.Horizontal.MIDDLE) {
                    // Centering rounds half up: a 100-pixel space with a 30-pixel child gives 0.5
                    // + 35 = 35.5, truncated to 35; with left margin 0 and right margin 6 the
                    // right margin wins and the child moves left to 29.
                    int centeredLeft = (int)(0.5F + 0.5F * (parentRight - parentLeft - childWidth)) + parentLeft;
                    // The larger of the two margins shifts the centered child
                    if (Math.abs(layoutParams.leftMargin) >= Math.abs(layoutParams.rightMargin)) {
                        childLeft = centeredLeft + layoutParams.leftMargin;
                    } else {
                        childLeft = centeredLeft - layoutParams.rightMargin;
                    }
                    childRight = childLeft + childWidth;
                } else if (horizontalAlign == AnchorLayout.LayoutParams.Horizontal.RIGHT) {
                    // The child's left is derived from its measured width, so a child wider than
                    // the space extends past the left padding edge.
                    childRight = parentRight - layoutParams.rightMargin;
                    childLeft = childRight - childWidth;
                } else {
                    // Reached only when the alignment field is null, since each of the enum's
                    // three values has its own branch.
                    throw new IllegalArgumentException("No horizontal alignment was set");
                }

                AnchorLayout.LayoutParams.Vertical verticalAlign = layoutParams.mVerticalAlign;
                int childTop;
                int childBottom;
                if (verticalAlign == AnchorLayout.LayoutParams.Vertical.TOP) {
                    childTop = parentTop + layoutParams.topMargin;
                    childBottom = childTop + childHeight;
                } else if (verticalAlign == AnchorLayout.LayoutParams.Vertical.MIDDLE) {
                    // Same rounding and margin rule as the horizontal center: the margin of larger
                    // magnitude wins, a top margin moving the child down and a bottom margin
                    // moving it up.
                    int centeredTop = (int)(0.5F + 0.5F * (parentBottom - parentTop - childHeight)) + parentTop;
                    if (Math.abs(layoutParams.topMargin) >= Math.abs(layoutParams.bottomMargin)) {
                        childTop = centeredTop + layoutParams.topMargin;
                    } else {
                        childTop = centeredTop - layoutParams.bottomMargin;
                    }
                    childBottom = childTop + childHeight;
                } else if (verticalAlign == AnchorLayout.LayoutParams.Vertical.BOTTOM) {
                    childBottom = parentBottom - layoutParams.bottomMargin;
                    childTop = childBottom - childHeight;
                } else {
                    throw new IllegalArgumentException("No vertical alignment was set");
                }

                child.layout(childLeft, childTop, childRight, childBottom);
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childCount = getChildCount();
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            // GONE children take no space, unlike INVISIBLE ones.
            if (child.getVisibility() != View.GONE)
            {
                // The first measurement uses this view's own specs, with padding and margins
                // subtracted by measureChildWithMargins.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                AnchorLayout.LayoutParams layoutParams = (AnchorLayout.LayoutParams)child.getLayoutParams();
                int childWidth = layoutParams.leftMargin + child.getMeasuredWidth() + layoutParams.rightMargin;
                int childHeight = layoutParams.topMargin + child.getMeasuredHeight() + layoutParams.bottomMargin;
                maxWidth = Math.max(maxWidth, childWidth);
                maxHeight = Math.max(maxHeight, childHeight);
                childState = View.combineMeasuredStates(childState, child.getMeasuredState());
                // Children matching the parent on an unspecified axis are measured again once the parent size is known
                if (((widthMode == View.MeasureSpec.UNSPECIFIED) && (layoutParams.width == LayoutParams.MATCH_PARENT)) || ((heightMode == View.MeasureSpec.UNSPECIFIED) && (layoutParams.height == LayoutParams.MATCH_PARENT))) {
                    this.mReMeasure.add(child);
                }
            }
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Example: children 40 wide with 5 and 5 margins and 60 wide with none give maxWidth 60,
        // and 8 pixels of padding on each side make measuredWidth 76 unless the suggested minimum
        // is larger.
        int measuredWidth = Math.max(maxWidth + horizontalPadding, getSuggestedMinimumWidth());
        int measuredHeight = Math.max(maxHeight + verticalPadding, getSuggestedMinimumHeight());
        for (View child : this.mReMeasure)
        {
            AnchorLayout.LayoutParams layoutParams = (AnchorLayout.LayoutParams)child.getLayoutParams();
            // With AT_MOST, a match-parent child grows up to the size
            // just settled on. Its new size does not change measuredWidth or measuredHeight.
            measureChildWithMargins(child,
                    View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST), 0,
                    View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.AT_MOST), 0);
            childState = View.combineMeasuredStates(childState, child.getMeasuredState());
        }
        // getMeasuredState keeps width bits in place and height bits shifted down, so the height
        // call shifts them back up to carry any child's too-small flag to the right axis.
        setMeasuredDimension(View.resolveSizeAndState(measuredWidth, widthMeasureSpec, childState),
                View.resolveSizeAndState(measuredHeight, heightMeasureSpec, childState << View.MEASURED_HEIGHT_STATE_SHIFT));
        // Emptied on every pass so children collected now are not measured again in the next one.
        this.mReMeasure.clear();
    }

    public boolean shouldDelayChildPressedState()
    {
        // Pressed state shows at once on touch instead of after the delay used by scrolling
        // containers.
        return false;
    }

    /**
     * Margin params plus one horizontal and one vertical anchor, which default to LEFT and TOP
     * when not given.
     */
    public static class LayoutParams
        extends ViewGroup.MarginLayoutParams
    {
        private static final AnchorLayout.LayoutParams.Horizontal DEFAULT_HORIZONTAL_ALIGN = Horizontal.LEFT;
        private static final AnchorLayout.LayoutParams.Vertical DEFAULT_VERTICAL_ALIGN = Vertical.TOP;
        @ViewDebug.ExportedProperty(category="layout")
        public Horizontal mHorizontalAlign = DEFAULT_HORIZONTAL_ALIGN;
        @ViewDebug.ExportedProperty(category="layout")
        public Vertical mVerticalAlign = DEFAULT_VERTICAL_ALIGN;

        public LayoutParams(Context context, AttributeSet attrs)
        {
            // The superclass reads the standard width and height attributes, then loadFromStyle
            // reads them again together with margins and alignment from the library's own
            // styleable.
            super(context, attrs);
            loadFromStyle(context, attrs, 0);
        }

        public LayoutParams(Context context, AttributeSet attrs, int defStyleAttr)
        {
            // Starts from wrap-content on both axes so that loadFromStyle, which can apply
            // defStyleAttr, supplies every value.
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            loadFromStyle(context, attrs, defStyleAttr);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
            this.mHorizontalAlign = DEFAULT_HORIZONTAL_ALIGN;
            this.mVerticalAlign = DEFAULT_VERTICAL_ALIGN;
        }

        public LayoutParams(int width, int height, Horizontal horizontalAlign, Vertical verticalAlign)
        {
            super(width, height);
            this.mHorizontalAlign = horizontalAlign;
            this.mVerticalAlign = verticalAlign;
        }

        /**
         * setMarginStart and setMarginEnd came with API 17, hence the annotation; values read here
         * overwrite whatever the constructor set.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        private void loadFromStyle(Context context, AttributeSet attrs, int defStyleAttr)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.f_AnchorLayout, defStyleAttr, 0);
            try
            {
                this.width = typedArray.getLayoutDimension(R.styleable.f_AnchorLayout_android_layout_width, LayoutParams.WRAP_CONTENT);
                this.height = typedArray.getLayoutDimension(R.styleable.f_AnchorLayout_android_layout_height, LayoutParams.WRAP_CONTENT);
                this.leftMargin = typedArray.getDimensionPixelSize(R.styleable.f_AnchorLayout_android_layout_marginLeft, 0);
                this.topMargin = typedArray.getDimensionPixelSize(R.styleable.f_AnchorLayout_android_layout_marginTop, 0);
                this.rightMargin = typedArray.getDimensionPixelSize(R.styleable.f_AnchorLayout_android_layout_marginRight, 0);
                this.bottomMargin = typedArray.getDimensionPixelSize(R.styleable.f_AnchorLayout_android_layout_marginBottom, 0);
                Horizontal[] horizontalValues;
                // -1 marks an absent attribute, so start and end margins are applied only when
                // given and the left and right values otherwise stand.
                int marginStart = typedArray.getDimensionPixelSize(R.styleable.f_AnchorLayout_android_layout_marginStart, -1);
                if (marginStart != -1) {
                    setMarginStart(marginStart);
                }
                int marginEnd = typedArray.getDimensionPixelSize(R.styleable.f_AnchorLayout_android_layout_marginEnd, -1);
                if (marginEnd != -1) {
                    setMarginEnd(marginEnd);
                }

                horizontalValues = Horizontal.values();
                // The integer attribute is used as an enum ordinal: 0 gives LEFT, 1 MIDDLE, 2
                // RIGHT, and an absent attribute falls back to 0, matching the default.
                int horizontalIndex = typedArray.getInt(R.styleable.f_AnchorLayout_f_layout_horizontalAlignment, 0);
                this.mHorizontalAlign = horizontalValues[horizontalIndex];
                Vertical[] verticalValues = Vertical.values();
                // Same ordinal mapping: 0 TOP, 1 MIDDLE, 2 BOTTOM.
                int verticalIndex = typedArray.getInt(R.styleable.f_AnchorLayout_f_layout_verticalAlignment, 0);
                this.mVerticalAlign = verticalValues[verticalIndex];
                return;
            } finally {
                // Runs on the early return too, so the TypedArray is handed back in every case.
                typedArray.recycle();
            }
        }

        public static enum Vertical {
            TOP, MIDDLE, BOTTOM
        }
        public static enum Horizontal {
            LEFT, MIDDLE, RIGHT
        }
    }
}
