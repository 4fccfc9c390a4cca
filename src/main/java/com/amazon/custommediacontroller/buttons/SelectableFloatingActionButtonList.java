package com.amazon.custommediacontroller.buttons;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.Logger;
import com.amazon.custommediacontroller.buttons.microphone.FullDuplexMicButtonWrapper;
import com.amazon.custommediacontroller.buttons.microphone.HalfDuplexMicButtonWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered buttons with one selected at mCurrentIndex. Moving stops at either end and never wraps.
 */
public class SelectableFloatingActionButtonList {
    private static final NiceLogger LOGGER = Logger.forClass(SelectableFloatingActionButtonList.class);

    private List<FloatingActionButtonWrapper> mSelectableFabWrapperlist;
    /**
     * Package-private so code in this package can read or set the selection directly.
     */
    int mCurrentIndex;

    public SelectableFloatingActionButtonList() {
        // Starts empty with the first position selected.
        this(new ArrayList<>(), 0);
    }

    // Package private
    SelectableFloatingActionButtonList(final List<FloatingActionButtonWrapper> fabList, final int currentIndex) {
        mSelectableFabWrapperlist = fabList;
        mCurrentIndex = currentIndex;
    }

    public void clear() {
        LOGGER.i("Clearing");
        // mCurrentIndex is left as it is. reset() after registering again returns it to 0.
        mSelectableFabWrapperlist.clear();
    }

    /**
     * Resets the list.
     */
    public void reset() {
        if (mSelectableFabWrapperlist.isEmpty()) {
            LOGGER.i("Empty list. Nothing to reset.");
            return;
        }
        LOGGER.i("Resetting");
        // Every button is unselected first, so exactly one, the first, ends up selected.
        mCurrentIndex = 0;
        for (final FloatingActionButtonWrapper iter: mSelectableFabWrapperlist) {
            LOGGER.d("Unselecting for: " + iter);
            iter.reactToUnselect();
        }

        LOGGER.d("Selecting for: " + mSelectableFabWrapperlist.get(mCurrentIndex));
        mSelectableFabWrapperlist.get(mCurrentIndex).reactToSelect();
    }

    /**
     * Adds a button to the collection of items that can be selected.
     * @param fab the button to add; ignored when null
     */
    public void registerFloatingActionButton(final FloatingActionButtonWrapper fab) {
        if (fab != null) {
            LOGGER.i("Registering");
            // Order of registration is the order next and previous move through.
            mSelectableFabWrapperlist.add(fab);
        }
    }

    /**
     * Selects the next available button for view.
     * This function will first unselect the previously selected button and then select the next available button for view.
     */
    public void onSelectNext() {
        LOGGER.i("Selecting Next");
        // On the last button this does nothing. An empty list also does nothing, since 0 is not
        // below -1.
        if (mCurrentIndex < mSelectableFabWrapperlist.size() - 1) {
            LOGGER.d("Reacting to unselect for: " + mSelectableFabWrapperlist.get(mCurrentIndex));
            mSelectableFabWrapperlist.get(mCurrentIndex).reactToUnselect();
            mCurrentIndex++;
            LOGGER.d("Reacting to select for: " + mSelectableFabWrapperlist.get(mCurrentIndex));
            mSelectableFabWrapperlist.get(mCurrentIndex).reactToSelect();
        }
    }

    /**
     * Selects the previous available button for view.
     * This function will first unselect the previously selected button and then select the previous available button for view.
     */
    public void onSelectPrevious() {
        LOGGER.i("Selecting Previous");
        // On the first button this does nothing.
        if (mCurrentIndex > 0) {
            LOGGER.d("Reacting to unselect for: " + mSelectableFabWrapperlist.get(mCurrentIndex));
            mSelectableFabWrapperlist.get(mCurrentIndex).reactToUnselect();
            mCurrentIndex--;
            LOGGER.d("Reacting to select for: " + mSelectableFabWrapperlist.get(mCurrentIndex));
            mSelectableFabWrapperlist.get(mCurrentIndex).reactToSelect();
        }
    }

    /**
     * Invokes the click reaction of the currently selected button, if any.
     */
    public void onCurrentSelectedFabClicked() {
        // Guards get() on an empty list.
        if (mSelectableFabWrapperlist.isEmpty()) {
            LOGGER.i("Empty list. Nothing to click.");
            return;
        }
        LOGGER.i("Reacting to click");
        mSelectableFabWrapperlist.get(mCurrentIndex).reactToClick();
    }

    public void onCurrentSelectedFabUnClicked() {
        if (mSelectableFabWrapperlist.isEmpty()) {
            LOGGER.i("Empty list. Nothing to unclick.");
            return;
        }
        LOGGER.i("Reacting to unclick");
        mSelectableFabWrapperlist.get(mCurrentIndex).reactToUnClick();
    }

    public boolean isMicrophoneFabCurrentlySelected() {
        // False for an empty list; true only when the selected button is a half- or full-duplex
        // microphone wrapper.
        return !mSelectableFabWrapperlist.isEmpty()
                && (mSelectableFabWrapperlist.get(mCurrentIndex) instanceof HalfDuplexMicButtonWrapper || mSelectableFabWrapperlist.get(mCurrentIndex) instanceof FullDuplexMicButtonWrapper);
    }
}
