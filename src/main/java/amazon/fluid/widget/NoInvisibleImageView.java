/*
 * Hides this image view by collapsing it, so it gives up its layout space instead of holding an
 * empty gap.
 */
package amazon.fluid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NoInvisibleImageView extends ImageView {
    public NoInvisibleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            super.setVisibility(VISIBLE);
        } else if (visibility == INVISIBLE) {
            // INVISIBLE is turned into GONE; VISIBLE and GONE pass through unchanged.
            super.setVisibility(GONE);
        } else
            super.setVisibility(visibility);
    }
}
