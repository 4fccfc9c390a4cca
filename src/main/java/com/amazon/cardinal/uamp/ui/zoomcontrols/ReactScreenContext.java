package com.amazon.cardinal.uamp.ui.zoomcontrols;

import android.content.Context;
import android.view.MotionEvent;

import com.amazon.cardinal.CardinalApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * ReactScreenContext manages the state of React components on the screen.
 * It tracks their bounds and determines if touch events should be handled.
 */
public class ReactScreenContext {

    // Map of React component IDs to their bounds on the screen
    private final Map<String, ComponentBounds> uiComponents;

    /**
     * Constructs a new ReactScreenContext.
     * Injects dependencies and initializes the UI components map.
     *
     * @param context The Android Context
     */
    public ReactScreenContext(Context context) {
        ((CardinalApplication) context.getApplicationContext()).getAppComponent().inject(this);
        uiComponents = new HashMap<>();
    }

    /**
     * Adds a React component to the context.
     *
     * @param reactComponentId The ID of the React component
     * @param bounds The bounds of the React component on the screen
     */
    public void addUIComponent(String reactComponentId, ComponentBounds bounds) {
        // An existing ID has its bounds replaced, so each ID holds one rectangle.
        uiComponents.put(reactComponentId, bounds);
    }

    /**
     * Determines if the given touch event should be handled.
     * A touch event should be handled if it's not within the bounds of any React component.
     *
     * @param event The MotionEvent to check
     * @return true if the event is outside the bounds of every React component, false otherwise
     */
    public boolean shouldHandleTouch(MotionEvent event) {
        // Coordinates are relative to the view receiving the event, so bounds must be in that same
        // coordinate space.
        float touchX = event.getX();
        float touchY = event.getY();

        // With no components registered the loop is skipped and every touch is handled. Edges are
        // inclusive, so a touch exactly on a border counts as inside.
        for (ComponentBounds bounds : uiComponents.values()) {
            if (touchX >= bounds.getLeft() && touchX <= bounds.getRight()
                    && touchY >= bounds.getTop() && touchY <= bounds.getBottom()) {
                // Touch is within React component bounds
                // Return false so the touch is not intercepted and keeps its default behaviour;
                // we are interested in only touches OUTSIDE of the React Bounds
                return false;
            }
        }
        // Touch is outside all React component bounds
        return true;
    }

    /**
     * Removes a React component from the context.
     *
     * @param reactComponentId The ID of the React component to remove
     */
    public void removeComponent(String reactComponentId) {
        // Removing an unknown ID does nothing.
        uiComponents.remove(reactComponentId);
    }

    /**
     * Clears all React components from the context.
     */
    public void clearComponents() {
        uiComponents.clear();
    }

}
