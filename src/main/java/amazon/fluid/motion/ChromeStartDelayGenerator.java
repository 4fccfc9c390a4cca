/*
 * Reads chrome start delays from an integer array resource; the level is shifted down by one and
 * clamped, so level 1 gives index 0 and level 3 gives index 2.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.content.Context;

class ChromeStartDelayGenerator {

    private final int[] mStartDelays;

    public ChromeStartDelayGenerator(Context context) {
        mStartDelays = context.getResources().getIntArray(R.array.f_motion_incoming_chrome_delays);
    }

    public int getStartDelay(int staggerLevel) {
        final int index = Math.min(Math.max(0, staggerLevel - 1), mStartDelays.length - 1);
        return mStartDelays[index];
    }
}
