package com.amazon.cardinal.ui.hints;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.MediaPlaybackControl;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for providing a list of hints for fullscreen and picture
 * in picture (PIP) mode based on what is currently playing.
 */
public class RotatingPipFullScreenHintProvider
        extends RotatingHintProvider implements WakewordContentObserver.WakewordContentChangedListener {
    private static final NiceLogger LOGGER =
            Logger.forClass(RotatingPipFullScreenHintProvider.class);
    private int mLineHeightForPip;
    private int mLineHeightForFullScreen;
    private HintProvider mRotatingPipHints;
    private HintProvider mRotatingFullScreenHints;
    private MediaPlaybackControl mMediaPlaybackControl;
    private Context mContext;
    private CardinalDeviceUtils mDeviceUtils;
    private WakewordContentObserver mWakewordContentObserver;

    public RotatingPipFullScreenHintProvider(
            Context context,
            CardinalDeviceUtils deviceUtils,
            MediaPlaybackControl mediaPlaybackControl,
            int pipLineHeight,
            int fullScreenLineHeight) {
        mContext = context;
        mDeviceUtils = deviceUtils;
        mMediaPlaybackControl = mediaPlaybackControl;
        mLineHeightForPip = pipLineHeight;
        mLineHeightForFullScreen = fullScreenLineHeight;
        mWakewordContentObserver = new WakewordContentObserver(context);
        // The listener is registered before the lists are built. A wakeword change rebuilds both
        // lists through onWakewordChanged.
        mWakewordContentObserver.registerWakewordListener(this);
        mRotatingPipHints = new RotatingHintProvider(getHints(false));
        mRotatingFullScreenHints = new RotatingHintProvider(getHints(true));
    }

    /**
     * Unlike the public constructor, this one does not register with the observer. Wakeword
     * changes only rebuild the lists if the caller registers this provider.
     */
    RotatingPipFullScreenHintProvider(
            Context context,
            CardinalDeviceUtils deviceUtils,
            MediaPlaybackControl mediaPlaybackControl,
            int pipLineHeight,
            int fullScreenLineHeight,
            WakewordContentObserver wakewordContentObserver,
            RotatingHintProvider pipHints,
            RotatingHintProvider fullScreenHints) {
        mContext = context;
        mDeviceUtils = deviceUtils;
        mMediaPlaybackControl = mediaPlaybackControl;
        mLineHeightForPip = pipLineHeight;
        mLineHeightForFullScreen = fullScreenLineHeight;
        mWakewordContentObserver = wakewordContentObserver;
        mRotatingPipHints = pipHints;
        mRotatingFullScreenHints = fullScreenHints;
    }

    @Override
    public CharSequence next() {
        // The PIP state is checked on every call, so each mode keeps its own rotation position
        // across switches.
        return mMediaPlaybackControl.isInAospPictureInPictureMode()
                ? mRotatingPipHints.next()
                : mRotatingFullScreenHints.next();
    }

    @Override
    public void reset() {
        // While settled in PIP, reset the full screen hints; otherwise (full screen or
        // transitioning to PIP) reset the PIP hints.
        if (mMediaPlaybackControl.isInAospPictureInPictureMode()
                && !mMediaPlaybackControl.isTransitioningToAospPip()) {
            // Resets the list that is not being shown, so it starts from its first hint the next
            // time that mode is entered.
            mRotatingFullScreenHints.reset();
        } else {
            mRotatingPipHints.reset();
        }
    }

    /**
     * Builds a list of hints for either PIP or fullscreen mode.
     *
     * @param includeFullScreenHints True if including hints for fullscreen. False for PIP mode.
     * @return A new list containing the hint strings.
     */
    private List<CharSequence> getHints(final boolean includeFullScreenHints) {
        // A fresh list is built each time because RotatingHintProvider keeps a reference to the
        // list it is given.
        return getHints(new ArrayList<>(), includeFullScreenHints);
    }

    /**
     * Builds and adds a list of hints for either PIP or fullscreen mode to the supplied List.
     *
     * @param hints Mutable list of hints used to build the list of hints
     * @param includeFullScreenHints True if including hints for fullscreen. False for PIP mode.
     * @return A reference to the updated, mutable list supplied as a parameter.
     */
    List<CharSequence> getHints(List<CharSequence> hints, final boolean includeFullScreenHints) {
        // The title and wakeword are captured when the list is built. Later title changes do not
        // appear until the lists are rebuilt. The wakeword is never empty because the observer
        // falls back to a default.
        final String title = mMediaPlaybackControl.getContentTitle();
        final String wakeWord = mWakewordContentObserver.getLatestWakeword();

        // Hints are shown in the order they are added. The full screen list can end up empty, and
        // next() then returns an empty string.
        if (includeFullScreenHints) {
            // Fullscreen
            if (mDeviceUtils.isFarfieldEnabledFireTv()) {
                // Hints for Alexa
                if (mMediaPlaybackControl.isAospPipSupported()) {
                    // Fire TV Edition devices never get the switch hint, in either full screen or
                    // PIP mode.
                    if (!mDeviceUtils.isFireTvEdition()) {
                        hints.add(mContext.getString(R.string.hint_aosp_pip_switch, wakeWord));
                    }
                    hints.add(mContext.getString(R.string.hint_minimize, wakeWord));
                }
                hints.add(mContext.getString(R.string.hint_alexa_end, wakeWord));
            }

            // Experiments
            if (mMediaPlaybackControl.isNearfieldExperienceForCommsCamera()) {
                // The caret in this string is replaced by a mic icon sized to the full screen line
                // height.
                hints.add(
                        getControlHintString(
                                mContext.getString(R.string.hint_nearfield_talk),
                                mContext.getDrawable(R.drawable.f_ic_hint_lg_mic),
                                mLineHeightForFullScreen));
            }

            // Content specific hints
            if (mMediaPlaybackControl.isLocalAudioStreamDisabled()) {
                hints.add(mContext.getString(R.string.hint_mic_disabled, title));
            }
            // The talk hint is skipped when the title is empty, because the string needs a title.
            if (mDeviceUtils.isFarfieldEnabledFireTv()
                    && mMediaPlaybackControl.isCommsCameraSupported()
                    && !TextUtils.isEmpty(title)) {
                hints.add(mContext.getString(R.string.hint_farfield_talk, wakeWord, title));
            }
        } else {
            // PIP
            hints.add(mContext.getString(R.string.hint_dismiss_pip, wakeWord));
            if (!mDeviceUtils.isFireTvEdition()) {
                hints.add(mContext.getString(R.string.hint_switch_to_fullscreen, wakeWord));
            }
            hints.add(mContext.getString(R.string.hint_maximize, wakeWord));
            if (mDeviceUtils.isFarfieldEnabledFireTv()
                    && mMediaPlaybackControl.isCommsCameraSupported()
                    && !TextUtils.isEmpty(title)) {
                hints.add(mContext.getString(R.string.hint_farfield_talk, wakeWord, title));
            }
            // The PIP list always ends with this control hint and always has at least three
            // entries, so it is never empty.
            hints.add(
                    getControlHintString(
                            mContext.getString(R.string.hint_smp_control_pip),
                            mContext.getDrawable(R.drawable.ic_hint_lg_home_default),
                            mLineHeightForPip));
        }

        LOGGER.i("Created hint list of size: " + hints.size());
        return hints;
    }

    @Override
    public void onWakewordChanged() {
        LOGGER.d("Wakeword changed. Building list of hints again.");
        // Rebuilding drops both rotation positions, so both modes start again from their first
        // hint.
        mRotatingPipHints = new RotatingHintProvider(getHints(false));
        mRotatingFullScreenHints = new RotatingHintProvider(getHints(true));
    }
}
