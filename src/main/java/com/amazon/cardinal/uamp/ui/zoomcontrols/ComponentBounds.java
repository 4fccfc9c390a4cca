package com.amazon.cardinal.uamp.ui.zoomcontrols;

/**
 * The rectangle a React component takes on the screen: its left and top edges and its far (right
 * and bottom) edges, in the coordinates of the view that receives the touches.
 */
public class ComponentBounds {
    private final String mComponentId;
    private final double mLeft;
    private final double mTop;
    private final double mRight;
    private final double mBottom;

    public ComponentBounds(String componentId, double left, double top, double right, double bottom) {
        mComponentId = componentId;
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public double getLeft() {
        return mLeft;
    }

    public double getTop() {
        return mTop;
    }

    public double getRight() {
        return mRight;
    }

    public double getBottom() {
        return mBottom;
    }

    @Override
    public String toString() {
        return "ComponentBounds{" + mComponentId + ": " + mLeft + ", " + mTop + ", " + mRight + ", " + mBottom + '}';
    }
}
