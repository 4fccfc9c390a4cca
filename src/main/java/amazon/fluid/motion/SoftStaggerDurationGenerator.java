/*
 * Reads per-level durations for stagger items from an integer array resource; levels past the end
 * reuse the last entry, e.g. level 5 with three entries gives index 2.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.content.Context;

class SoftStaggerDurationGenerator implements DurationGenerator {

    private final int[] mDurations;

    public SoftStaggerDurationGenerator(Context context) {
        mDurations = context.getResources().getIntArray(R.array.f_motion_ss_incoming_item_durations);
    }

    @Override
    public int getDuration(int staggerLevel) {
        final int index = Math.min(staggerLevel, mDurations.length - 1);
        return mDurations[index];
    }
}
