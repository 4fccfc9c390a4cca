/*
 * Draws an image button's image at its natural size, offset by a start and a top inset that are
 * read once from styled attributes. The constructor stores both insets, and each attach to a
 * window builds a fresh translation matrix from them and installs it as the image matrix. Because
 * the matrix only translates, the drawable is never scaled to fit the view.
 */
package amazon.fluid.widget;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton subclass that does NOT scale the underlying image. The image is shifted by the configured
 * start and top insets.
 */
public class NonscalingInsetImageButton extends ImageButton {
    /**
     * Pixel offsets read once in the constructor; both are 0 when the attribute is absent.
     */
    private final float mInsetStart, mInsetTop;

    public NonscalingInsetImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public NonscalingInsetImageButton(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.NonscalingInsetImageButton, defStyleAttr, defStyleRes);
        try {
            mInsetStart = typedArray.getDimension(R.styleable.NonscalingInsetImageButton_f_insetStart, 0);
            mInsetTop = typedArray.getDimension(R.styleable.NonscalingInsetImageButton_f_insetTop, 0);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if a lookup throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Matrix insetMatrix = new Matrix();
        // With a start inset of 8 and a top inset of 4, the two translations together move the
        // image to (8, 4).
        insetMatrix.setTranslate(mInsetStart, 0);
        insetMatrix.postTranslate(0, mInsetTop);
        setImageMatrix(insetMatrix);
    }
}
