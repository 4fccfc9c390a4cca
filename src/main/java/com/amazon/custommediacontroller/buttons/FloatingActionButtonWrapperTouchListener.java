/*
 * Abstract base for touch listeners tied to one FloatingActionButtonWrapper subtype; it stores
 * that wrapper so that a subclass's onTouch can drive it.
 */
package com.amazon.custommediacontroller.buttons;

import android.view.View;

public abstract class FloatingActionButtonWrapperTouchListener<E extends FloatingActionButtonWrapper> implements View.OnTouchListener {
    protected E mButtonWrapper;

    public FloatingActionButtonWrapperTouchListener(final E buttonWrapper) {
        mButtonWrapper = buttonWrapper;
    }
}
