/*
 * Reads chrome animation durations from an integer array resource and returns the one for a
 * stagger level, clamped into the array's range, e.g. level 7 with four entries gives index 3.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.content.Context;

class ChromeDurationGenerator implements DurationGenerator {

    private final int[] mDurations;

    public ChromeDurationGenerator(Context context) {
        mDurations = context.getResources().getIntArray(R.array.f_motion_incoming_chrome_durations);
    }

    @Override
    public int getDuration(int staggerLevel) {
        final int index = Math.min(Math.max(0, staggerLevel), mDurations.length - 1);
        return mDurations[index];
    }
}
