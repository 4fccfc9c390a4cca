package amazon.fluid.util;

import amazon.fluid.alexa.R;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Chooses the library theme that fits the device's current UI mode.
 */
public class ThemeManager {

    private final Context mContext;

    public ThemeManager(Context context) {
        mContext = context;
    }

    /**
     * The light theme when the device is explicitly not in night mode, the dark theme otherwise.
     */
    public int getRecommendedTheme() {
        final int nightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_NO ? R.style.Theme_Fluid_Light : R.style.Theme_Fluid;
    }
}
