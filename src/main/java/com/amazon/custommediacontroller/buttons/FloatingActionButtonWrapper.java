/*
 * Base class for the controller's floating action buttons. The constructor resolves the state
 * colors, finds the button, label and descriptive text inside the given wrapper layout, and then
 * calls initButtonProperties. The setButtonAttributes overloads apply a background tint, an image
 * tint and an optional image. Subclasses implement the select, unselect, click and unclick hooks
 * that SelectableFloatingActionButtonList calls as focus moves and the current button is clicked.
 */
package com.amazon.custommediacontroller.buttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.custommediacontroller.R;
import com.amazon.custommediacontroller.VideoControllerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * E ties each subclass to its own listener type, so mListener needs no cast.
 */
public abstract class FloatingActionButtonWrapper<E extends FloatingActionButtonWrapper.OnButtonTriggerListener> {

    protected FloatingActionButton mButton;
    protected TextView mText;
    protected TextView mDescriptiveText;

    protected Context mContext;
    protected LinearLayout mWrapper;

    protected int mFabDisabledBackgroundColor;
    protected int mFabDisabledButtonColor;
    protected int mFabEnabledOffBackgroundColor;
    protected int mFabEnabledOffButtonColor;
    protected int mFabEnabledOnBackgroundColor;
    protected int mFabEnabledOnButtonColor;


    protected VideoControllerView mVideoControllerView;
    protected E mListener;

    /**
     * An empty marker interface; subclasses declare the callbacks their buttons need by extending
     * it.
     */
    public interface OnButtonTriggerListener {}

    protected FloatingActionButtonWrapper(final Context context,
                                          final LinearLayout wrapper,
                                          final VideoControllerView videoControllerView,
                                          final E listener) {
        mContext = context;
        mWrapper = wrapper;
        mVideoControllerView = videoControllerView;
        mListener = listener;

        // Colors are resolved once here, so each state change only applies ints that are already
        // loaded.
        mFabDisabledBackgroundColor = mContext.getResources().getColor(R.color.fab_disabled_background_color);
        mFabDisabledButtonColor = mContext.getResources().getColor(R.color.fab_disabled_button_color);
        mFabEnabledOffBackgroundColor = mContext.getResources().getColor(R.color.fab_enabled_off_background_color);
        mFabEnabledOffButtonColor = mContext.getResources().getColor(R.color.fab_enabled_off_button_color);
        mFabEnabledOnBackgroundColor = mContext.getResources().getColor(R.color.fab_enabled_on_background_color);
        mFabEnabledOnButtonColor = mContext.getResources().getColor(R.color.fab_enabled_on_button_color);

        // The wrapper layout must hold views with these ids; findViewById returns null for any id
        // it lacks, and later calls on that field would then fail.
        mDescriptiveText = mWrapper.findViewById(R.id.fab_descriptive_text);
        mButton = mWrapper.findViewById(R.id.fab_button);
        mText = mWrapper.findViewById(R.id.fab_text);

        // Called last, once colors and views are set. It runs from this constructor before any
        // subclass field initializers, so only the state set above is ready when it runs.
        initButtonProperties();
    }

    /**
     * Passes a null drawable, so only the tints change and the current image stays.
     */
    protected void setButtonAttributes(final int backgroundColor, final int buttonColor) {
        setButtonAttributes(backgroundColor, buttonColor, null);
    }

    protected void setButtonAttributes(final int backgroundColor, final int buttonColor, final Drawable drawable) {
        // ColorStateList.valueOf gives one color for every view state, so pressed and focused
        // states look the same.
        mButton.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
        mButton.setImageTintList(ColorStateList.valueOf(buttonColor));
        setButtonImage(drawable);
    }

    /**
     * A null drawable leaves the current image and scale type as they are.
     */
    protected void setButtonImage(final Drawable drawable) {
        if (drawable != null) {
            mButton.setImageDrawable(drawable);
            mButton.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    /**
     * Called once from the constructor to set the button's initial look.
     */
    protected abstract void initButtonProperties();
    /**
     * SelectableFloatingActionButtonList calls these as the selection moves, and calls
     * reactToClick and reactToUnClick on the button that is currently selected.
     */
    protected abstract void reactToSelect();
    protected abstract void reactToUnselect();
    protected abstract void reactToClick();
    protected abstract void reactToUnClick();
}
