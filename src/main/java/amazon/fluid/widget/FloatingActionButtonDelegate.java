package amazon.fluid.widget;

import android.graphics.drawable.Drawable;

/**
 * Holds the size, colour, elevation and background of a {@link FloatingActionButton}, which
 * forwards these to it.
 */
interface FloatingActionButtonDelegate {

    void setBackground(Drawable background);

    void setElevation(float elevation);

    float getElevation();

    void setDiameter(int diameter);

    int getDiameter();

    void setCircleColor(int color);

    int getCircleColor();

    float getMinWidth();

    float getMinHeight();

    float getShadowPadding();
}
