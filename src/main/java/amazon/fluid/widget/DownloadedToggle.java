/*
 * A ToggleGroup holding exactly two inflated toggle buttons, all and downloaded, which init places
 * at indexes 0 and 1 during construction. Every add and remove override throws
 * UnsupportedOperationException, so children can only be added through super.addView inside init.
 * Accessibility events and node info report this class's name instead of the parent's.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ToggleButton;

/**
 * Composes a pair of toggle buttons: "all" and "downloaded". Views cannot be
 * added to or removed from this group.
 */
public class DownloadedToggle extends ToggleGroup {

    public interface OnToggleListener {

    }

    /**
     * Resource ids of the two buttons, exposed as public constants.
     */
    public static final int ALL_BUTTON_ID = R.id.f_downloaded_toggle_all;
    public static final int DOWNLOADED_BUTTON_ID = R.id.f_downloaded_toggle_downloaded;
    // Listens to checked changes on the buttons; no event is forwarded
    private OnCheckedChangeListener mOnCheckedChangedListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final ToggleGroup group, final int checkedId) {
        }
    };
    private ToggleButton mAllButton;
    private ToggleButton mDownloadedButton;

    public DownloadedToggle(final Context context, final AttributeSet attrs) {
        // Falls back to the theme's downloaded toggle style as the default style attribute.
        this(context, attrs, R.attr.f_downloadedToggleStyle);
    }

    public DownloadedToggle(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so the group exists before the buttons go in; this is the only path
        // that adds children.
        init();
    }

    public void setOnToggleListener(final OnToggleListener listener) {
    }

    @Override
    public void addView(final View child) {
        // Since every addView overload throws, XML children declared inside this view fail at
        // inflation, because LayoutInflater adds them through addView.
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final int index) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void addView(final View child, final int width, final int height) {
        throw new UnsupportedOperationException("DownloadedToggle does not support adding views.");
    }

    @Override
    public void removeAllViews() {
        // Removal is blocked as well, so the two buttons stay for the view's lifetime.
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeAllViewsInLayout() {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeView(final View view) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewAt(final int index) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewInLayout(final View view) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViews(final int start, final int count) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void removeViewsInLayout(final int start, final int count) {
        throw new UnsupportedOperationException("DownloadedToggle does not support removing views.");
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reporting this class name lets accessibility services identify the control by its own
        // type rather than as a generic group.
        event.setClassName(DownloadedToggle.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Matches the class name set on accessibility events, so node info and events name the
        // same type.
        info.setClassName(DownloadedToggle.class.getName());
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Cache references to the buttons
        mAllButton = (ToggleButton) inflater.inflate(R.layout.f_downloaded_toggle_all, this, false);
        // attachToRoot is false, so the inflater only uses this group to build layout params, and
        // the buttons are added explicitly below with those params.
        mDownloadedButton = (ToggleButton) inflater.inflate(R.layout.f_downloaded_toggle_downloaded, this, false);

        // Access the superclass's addView
        super.addView(mAllButton, 0, mAllButton.getLayoutParams());
        // Calls super.addView because this class's own overloads throw; indexes 0 and 1 place all
        // before downloaded.
        super.addView(mDownloadedButton, 1, mDownloadedButton.getLayoutParams());

        // Listen for changes on the buttons
        setOnCheckedChangeListener(mOnCheckedChangedListener);
    }
}
