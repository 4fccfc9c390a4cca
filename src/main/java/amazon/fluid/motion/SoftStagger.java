/*
 * Builds entrance and exit animators for groups of views: titles, vertical and horizontal
 * separators, chrome, and stagger items grouped by level. Builder collects views into per-type
 * lists and a fixed-size list of levels whose size comes from a resource integer, then build
 * passes them to the protected constructor. enter inflates one animator per view, scales timings
 * by getDurationMultiplier, gives stagger items per-level timing from the generators and starts
 * chrome after the highest level, then plays everything together from alpha 0. exit plays one
 * direction animator on every view at once, with no timing changes.
 */
package amazon.fluid.motion;

import amazon.fluid.alexa.R;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SoftStagger {

    private final Context mContext;
    private final List<View> mTitles;
    private final List<View> mSeparatorsVertical;
    private final List<View> mSeparatorsHorizontal;
    private final List<View> mChromes;
    /**
     * Index is the stagger level; null entries are empty levels and are skipped everywhere.
     */
    private final List<List<View>> mStaggerItems;
    /**
     * Read only through getDurationMultiplier, so a subclass overriding that method rescales all
     * entrance timing.
     */
    private float mDurationMultipler = 1f;

    protected SoftStagger(Context context, List<View> titles, List<View> separatorsVertical, List<View> separatorsHorizontal,
                          List<View> chromes, List<List<View>> staggerItems) {
        mContext = context;
        mTitles = titles;
        mSeparatorsVertical = separatorsVertical;
        mSeparatorsHorizontal = separatorsHorizontal;
        mChromes = chromes;
        mStaggerItems = staggerItems;
    }

    public Animator enter(EnterDirection enterDirection) {
        // The direction picks only the stagger item animator; the other view types use fixed
        // animator resources.
        return softStagger(enterDirection.getStaggerAnimator());
    }

    public Animator exit(ExitDirection exitDirection) {
        // Unlike enter, no multiplier or per-level delay is applied; every view starts at the same
        // moment.
        return animateViewsTogether(getAllViews(), exitDirection.getExitAnimator());
    }

    protected List<View> getAllViews() {
        List<View> allViews = new LinkedList<>();
        // Views come out in ViewType declaration order; STAGGER_ROW maps to null and is skipped.
        for (ViewType viewType : ViewType.values()) {
            List<View> views = getViews(viewType);
            if (views != null) {
                allViews.addAll(views);
            }
        }
        return allViews;
    }

    protected List<View> getViews(ViewType viewType) {
        switch (viewType) {
            case TITLE:
                return mTitles;
            case SEPARATOR_VERTICAL:
                return mSeparatorsVertical;
            case SEPARATOR_HORIZONTAL:
                return mSeparatorsHorizontal;
            case CHROME:
                return mChromes;
            case STAGGER_ITEM:
                // Flattens the levels in level order, skipping empty levels.
                List<View> views = new LinkedList<>();
                for (List<View> staggerRow : mStaggerItems) {
                    if (staggerRow == null) continue;
                    for (View view : staggerRow) {
                        views.add(view);
                    }
                }
                return views;
        }
        // Reached only for STAGGER_ROW.
        return null;
    }

    private Animator softStagger(int staggerItemAnimator) {
        return softStagger(R.animator.f_animator_incoming_title, R.animator.f_animator_incoming_separator_vertical,
                R.animator.f_animator_incoming_separator_horizontal, staggerItemAnimator,
                R.animator.f_animator_incoming_chrome);
    }

    /**
     * Exposed to enable custom animators to override the default Soft-Stagger. If you're not
     * interested in overriding the Soft-Stagger, you probably want {@link #enter(SoftStagger.EnterDirection)}
     * and {@link #exit(SoftStagger.ExitDirection)}
     */
    protected Animator softStagger(int titleAnimator, int separatorVerticalAnimator,
                                   int separatorHorizontalAnimator, int staggerItemAnimator,
                                   int chromeAnimator) {
        AnimatorTrackingList animatorList = new AnimatorTrackingList();
        addAnimatorsForViews(animatorList, mTitles, titleAnimator);
        addAnimatorsForViews(animatorList, mSeparatorsVertical, separatorVerticalAnimator);
        addAnimatorsForViews(animatorList, mSeparatorsHorizontal, separatorHorizontalAnimator);
        addAnimatorsForStaggerItems(animatorList, mStaggerItems, staggerItemAnimator);
        addAnimatorsForChromes(animatorList, mChromes, chromeAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        // All animators start together; the stagger comes from each one's own start delay.
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Every view is set to alpha 0 when the set starts, so the inflated animators
                // begin from transparent views.
                for (View view : getAllViews()) {
                    view.setAlpha(0);
                }
            }
        });
        return animatorSet;
    }

    private void addAnimatorsForViews(List<Animator> animatorList, List<View> views, int animatorId) {
        for (View view : views) {
            Animator animator = getAnimatorForTarget(view, animatorId);
            applyDurationMultiplierToAnimator(animator, getDurationMultiplier());
            animatorList.add(animator);
        }
    }

    private void applyDurationMultiplierToAnimator(Animator animator, float durationMultiplier) {
        // Children are scaled first, then the animator itself.
        if (animator instanceof AnimatorSet) {
            AnimatorSet animatorSet = (AnimatorSet) animator;
            for (Animator childAnimator : animatorSet.getChildAnimations()) {
                applyDurationMultiplierToAnimator(childAnimator, durationMultiplier);
            }
        }
        long adjustedAnimatorDuration = Math.round(animator.getDuration() * durationMultiplier);
        // Negative results are skipped, so an unset duration or delay of -1 stays unset; with
        // multiplier 2 a 300 ms duration becomes 600 ms while -1 gives -2 and is left alone.
        if (adjustedAnimatorDuration > -1) {
            animator.setDuration(adjustedAnimatorDuration);
        }
        long adjustedAnimatorStartDelay = Math.round(animator.getStartDelay() * durationMultiplier);
        if (adjustedAnimatorStartDelay > -1) {
            animator.setStartDelay(adjustedAnimatorStartDelay);
        }
    }

    private void addAnimatorsForChromes(List<Animator> animatorList, List<View> views, int animatorId) {
        ChromeDurationGenerator durationGenerator = new ChromeDurationGenerator(mContext);
        // Both timings key off the highest occupied level: for level 2, the duration uses index 2,
        // and the delay generator receives 3, which it shifts back to index 2.
        int duration = Math.round(getDurationMultiplier() * durationGenerator.getDuration(getHighestStaggerLevel()));

        ChromeStartDelayGenerator startDelayGenerator = new ChromeStartDelayGenerator(mContext);
        int startDelay = Math.round(getDurationMultiplier() * startDelayGenerator.getStartDelay(getHighestStaggerLevel() + 1));

        for (View view : views) {
            Animator animator = getAnimatorForTarget(view, animatorId);
            // These overwrite whatever timing the chrome animator resource declares.
            animator.setStartDelay(startDelay);
            animator.setDuration(duration);
            animatorList.add(animator);
        }
    }

    private int getHighestStaggerLevel() {
        // Scans from the top down to index 1 only; if no level above 0 is filled, 0 is returned.
        // For levels [a, null, b, null] it returns 2.
        for (int i = mStaggerItems.size() - 1; i > 0; i--) {
            if (mStaggerItems.get(i) != null) {
                return i;
            }
        }
        return 0;
    }

    private void addAnimatorsForStaggerItems(List<Animator> animatorList, List<List<View>> list, int animatorId) {
        DurationGenerator durationGenerator = new SoftStaggerDurationGenerator(mContext);
        DelayGenerator delayGenerator = new SoftStaggerDelayGenerator(mContext);
        AnimatorSet.Builder builder = null;
        AnimatorSet animatorSet = new AnimatorSet();
        // Counts only non-empty levels, so for levels [a, null, b] the views of b get level 1
        // timing even though b sits at index 2.
        int level = 0;
        for (List<View> viewList : list) {
            if (viewList == null) continue;
            for (View view : viewList) {
                Animator animator = getAnimatorForTarget(view, animatorId);
                animator.setDuration(Math.round(getDurationMultiplier() * durationGenerator.getDuration(level)));
                animator.setStartDelay(Math.round(getDurationMultiplier() * delayGenerator.getStartDelay(level)));
                if (builder == null) {
                    builder = animatorSet.play(animator);
                } else {
                    builder.with(animator);
                }
            }
            level++;
        }

        // The set is added only when at least one stagger item was found.
        if (builder != null) {
            animatorList.add(animatorSet);
        }
    }

    private AnimatorSet animateViewsTogether(List<View> views, int animatorId) {
        AnimatorSet animatorSet = new AnimatorSet();
        // No views gives an empty set that ends as soon as it starts.
        if (views == null || views.size() == 0) {
            return animatorSet;
        }
        AnimatorSet.Builder animatorSetBuilder = animatorSet.play(getAnimatorForTarget(views.get(0), animatorId));
        for (int i = 1; i < views.size(); i++) {
            animatorSetBuilder.with(getAnimatorForTarget(views.get(i), animatorId));
        }
        return animatorSet;
    }

    private Animator getAnimatorForTarget(Object target, int animatorId) {
        // Each call inflates a fresh animator, so no two views share an animator instance.
        Animator animator = AnimatorInflater.loadAnimator(mContext, animatorId);
        animator.setTarget(target);
        return animator;
    }

    protected float getDurationMultiplier() {
        return mDurationMultipler;
    }

    /**
     * Maps each exit direction to the animator resource applied to every view.
     */
    public enum ExitDirection {
        FADE(R.animator.f_animator_exit_fade),
        TO_LEFT(R.animator.f_animator_outgoing_item_to_left),
        TO_RIGHT(R.animator.f_animator_outgoing_item_to_right);

        private final int mExitAnimatorId;

        ExitDirection(int exitAnimatorId) {
            mExitAnimatorId = exitAnimatorId;
        }

        private int getExitAnimator() {
            return mExitAnimatorId;
        }
    }

    /**
     * Maps each entrance direction to the animator resource used for stagger items only.
     */
    public enum EnterDirection {
        FROM_LEFT(R.animator.f_animator_incoming_item_from_left),
        FROM_RIGHT(R.animator.f_animator_incoming_item_from_right),
        FROM_BOTTOM(R.animator.f_animator_incoming_item_from_bottom);

        private final int mStaggerAnimatorId;

        EnterDirection(int staggerAnimatorId) {
            mStaggerAnimatorId = staggerAnimatorId;
        }

        private int getStaggerAnimator() {
            return mStaggerAnimatorId;
        }
    }

    public enum ViewType {
        TITLE,
        SEPARATOR_VERTICAL,
        SEPARATOR_HORIZONTAL,
        CHROME,
        STAGGER_ITEM,
        /**
         * Neither getViews nor Builder.addView handles this value: the first returns null and the
         * second throws.
         */
        STAGGER_ROW
    }

    /**
     * Collects views per type; each add call returns the builder for chaining.
     */
    public static class Builder {

        protected final List<View> mTitles = new LinkedList<>();
        protected final List<View> mSeparatorsVertical = new LinkedList<>();
        protected final List<View> mSeparatorsHorizontal = new LinkedList<>();
        protected final List<View> mChromes = new LinkedList<>();
        protected final List<List<View>> mStaggerItems;
        protected final Context mContext;
        protected final int mMaxStaggerLevel;

        public Builder(Context context) {
            mContext = context;
            mMaxStaggerLevel = context.getResources().getInteger(R.integer.f_motion_ss_max_stagger_levels);
            // Filled with nulls so set(level) works on every index and null marks an empty level.
            mStaggerItems = new ArrayList<>(mMaxStaggerLevel);
            for (int i = 0; i < mMaxStaggerLevel; i++) {
                mStaggerItems.add(null);
            }
        }

        public SoftStagger build() {
            return new SoftStagger(mContext, mTitles, mSeparatorsVertical, mSeparatorsHorizontal, mChromes, mStaggerItems);
        }

        public Builder addView(ViewType viewType, View view) {
            switch (viewType) {
                case TITLE:
                    mTitles.add(view);
                    break;
                case SEPARATOR_VERTICAL:
                    mSeparatorsVertical.add(view);
                    break;
                case SEPARATOR_HORIZONTAL:
                    mSeparatorsHorizontal.add(view);
                    break;
                case CHROME:
                    mChromes.add(view);
                    break;
                // Each stagger item added this way takes the first empty level of its own.
                case STAGGER_ITEM:
                    addToNextAvailablePosition(view);
                    break;
                default:
                    throw new IllegalArgumentException(String.format("ViewType '%s' not supported", viewType.toString()));
            }
            return this;
        }

        public Builder addStaggerItem(View view, int level) {
            // Levels above the top are clamped into it: with four levels, level 7 goes to index 3.
            level = Math.min(level, mMaxStaggerLevel - 1);
            List<View> levelList = mStaggerItems.get(level);
            if (levelList != null) {
                levelList.add(view);
            } else {
                levelList = new LinkedList<>();
                levelList.add(view);
                mStaggerItems.set(level, levelList);
            }
            return this;
        }

        private void addToNextAvailablePosition(View view) {
            // For levels [x, null, null, null] the view goes to index 1; once all levels are
            // filled, later views are appended to the last level.
            int i = 0;
            for (List<View> l : mStaggerItems) {
                if (l == null) {
                    l = new LinkedList<>();
                    l.add(view);
                    mStaggerItems.set(i, l);
                    return;
                }
                i++;
            }
            // No more place left, all on same level
            mStaggerItems.get(mStaggerItems.size() - 1).add(view);
        }
    }

    /**
     * Tracks, as animators are added, the latest end time among them.
     */
    private class AnimatorTrackingList extends LinkedList<Animator> {

        private long mMaxAnimationEndTime;

        @Override
        public boolean add(Animator object) {
            mMaxAnimationEndTime = Math.max(mMaxAnimationEndTime, getAnimationEndTime(object));
            return super.add(object);
        }

        private long getAnimationEndTime(Animator animator) {
            // End time is start delay plus duration, taken as the maximum over any children of a
            // set and floored at 0.
            long endTime = animator.getDuration() + animator.getStartDelay();
            if (animator instanceof AnimatorSet) {
                for (Animator a : ((AnimatorSet) animator).getChildAnimations()) {
                    endTime = Math.max(endTime, getAnimationEndTime(a));
                }
            }
            return Math.max(0, endTime);
        }
    }
}
