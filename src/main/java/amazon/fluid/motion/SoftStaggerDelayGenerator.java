/*
 * Reads per-level start delays for stagger items from an integer array resource; levels past the
 * end reuse the last entry, e.g. level 5 with three entries gives index 2.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.content.Context;

class SoftStaggerDelayGenerator implements DelayGenerator {

    private final int[] mDelays;

    public SoftStaggerDelayGenerator(Context context) {
        mDelays = context.getResources().getIntArray(R.array.f_motion_ss_incoming_item_delays);
    }

    @Override
    public int getStartDelay(int staggerLevel) {
        final int index = Math.min(staggerLevel, mDelays.length - 1);
        return mDelays[index];
    }
}
