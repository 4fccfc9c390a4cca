/*
 * Wraps an Android MediaSession so that system transport controls reach the player and the
 * player's state reaches the system. The init method builds the extras bundles and stores the ids
 * and actions, then creates the session with the callback from getMediaSessionCallback. Each
 * transport callback posts a USER_ACTIVITY ButtonEvent, may call MediaPlaybackControl, then posts
 * a callback-specific ButtonEvent on the EventBus. The session field is shared by the synchronized
 * methods on this instance, which turn into no-ops when it is null. Activation is skipped while
 * the playback control is in, or moving into, picture-in-picture mode.
 */
package com.amazon.android.uamp.mediasession;

import android.content.Context;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import com.amazon.android.uamp.Logger;
import com.amazon.android.uamp.events.ButtonEvent;
import com.amazon.android.uamp.events.Event;
import com.amazon.android.uamp.events.EventTypes;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.custommediacontroller.MediaPlaybackControl;

import org.greenrobot.eventbus.EventBus;

/**
 * MediaSessionHelper mainly handles media session creation and callbacks
 * for onPlay/onPause/onStop etc. and it processes info for player states and
 * active status.
 */
public class MediaSessionHelper {
    private static final NiceLogger LOGGER = Logger.forClass(MediaSessionHelper.class);

    /**
     * Stays null until createMediaSession runs and becomes null again after release. Every
     * synchronized method that uses it checks for null first, so calls made before init or after
     * release do nothing.
     */
    private MediaSession mMediaSession;
    /**
     * Bitmask of PlaybackState actions, copied into every PlaybackState this class builds.
     */
    private long mActions;
    /**
     * Both ids are read only when a callback fires, so a later init changes the ids on all events
     * posted afterwards.
     */
    private String mMediaId;
    private String mPlayDirectiveId;
    private final MediaPlaybackControl mMediaPlaybackControl;
    private final Context mContext;
    private final EventBus mEventBus;

    /**
     * Set by init, where the capabilities bundle nests this prefs bundle under the PLAYER_PREFS
     * key.
     */
    private Bundle mPrefsPayload;
    /**
     * Sent as the session extras when the session is created and again on each setPlayerState.
     */
    private Bundle mCapabilitiesBundle;


    public MediaSessionHelper(
        final Context context,
        final MediaPlaybackControl mediaPlaybackControl,
        final EventBus eventBus) {
        // The constructor does not create the session; init (or createMediaSession) must run
        // before the other methods have any effect.
        mContext = context;
        mMediaPlaybackControl = mediaPlaybackControl;
        mEventBus = eventBus;
    }

    /**
     * Builds the player prefs and capabilities extras, stores the ids and actions
     * and creates the media session.
     */
    public void init(final String mediaId, final String mediaIdType,
                     final String playDirectiveId, final long actions) {
        LOGGER.d("init");

        // PREFS info
        mPrefsPayload = new Bundle();
        // xray not supported by now
        mPrefsPayload.putBoolean("com.amazon.media.XRAY_SUPPORTED", false);
        // captions are not supported
        mPrefsPayload.putBoolean("com.amazon.media.CAPTIONS", false);

        // Capabilities info in Bundle
        mCapabilitiesBundle = new Bundle();
        mCapabilitiesBundle.putString("com.amazon.media.MEDIA_ID", mediaId);
        mCapabilitiesBundle.putString("com.amazon.media.MEDIA_ID_TYPE", mediaIdType);
        mCapabilitiesBundle.putBundle("com.amazon.media.PLAYER_PREFS", mPrefsPayload);

        mMediaId = mediaId;
        mPlayDirectiveId = playDirectiveId;
        setAction(actions);
        // This call must stay last, because createMediaSession reads mCapabilitiesBundle and
        // mActions, which are set just above.
        createMediaSession(getMediaSessionCallback());
    }

    /**
     * Only the field changes, and the session does not see the new actions until the next
     * setPlayerState. Returns this so calls can be chained.
     */
    public MediaSessionHelper setAction(long actions) {
        mActions = actions;
        return this;
    }

    public synchronized void createMediaSession(MediaSession.Callback callback) {
        // On a repeat call the existing session and its first callback are kept and the passed
        // callback is ignored; the only effect is an attempt to reactivate the session.
        if (mMediaSession != null) {
            LOGGER.d("createMediaSession session is already there, setActive to true.");
            setActiveIfNotPip();
            return;
        }
        // init mMediaSession with new generated mediaSessionTag and PlaybackState.Builder,
        // mMediaSession will later be set with the other info before calling setActive(true)
        String mediaSessionTag = MediaSessionHelper.class.getSimpleName() + System.currentTimeMillis();
        mMediaSession = new MediaSession(mContext, mediaSessionTag);
        mMediaSession.setCallback(callback);

        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        // Starts at STATE_NONE, position 0 and playback speed 1 until the first setPlayerState.
        stateBuilder.setState(PlaybackState.STATE_NONE, 0, 1);
        stateBuilder.setActions(mActions);

        mMediaSession.setExtras(mCapabilitiesBundle);
        mMediaSession.setPlaybackState(stateBuilder.build());
        mMediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Activation comes after the extras, state and flags are set, so the session is fully set
        // up when it becomes active.
        setActiveIfNotPip();
        LOGGER.d("MediaSession created and active");
    }

    /**
     * Callers must make sure mMediaSession is non-null. This method can only turn the session on;
     * deactivation goes through setActive(false).
     */
    private synchronized void setActiveIfNotPip() {
        if (!mMediaPlaybackControl.isTransitioningToAospPip()
                && !mMediaPlaybackControl.isInAospPictureInPictureMode()) {
            mMediaSession.setActive(true);
        }
    }

    public synchronized void release() {
        if (mMediaSession == null)
            return;
        // Clearing the callback first stops any late transport command from reaching
        // mMediaPlaybackControl during teardown.
        mMediaSession.setCallback(null);
        mMediaSession.release();
        mMediaSession = null;
        LOGGER.d("Media session released");
    }

    public synchronized void setActive(boolean isActive) {
        if (mMediaSession == null) {
            return;
        }
        // Returns early when the session is already in the requested state, so no redundant
        // setActive call is made.
        if (mMediaSession.isActive() == isActive) {
            return;
        }
        LOGGER.d("MediaSession setActive:" + isActive);
        mMediaSession.setActive(isActive);
    }

    public void setPlayerStateAsPausedAndSessionAsInactive(long position) {
        // The paused state must be written before deactivating, because setPlayerState drops
        // updates while the session is inactive. In the reverse order the paused state would never
        // be published.
        setPlayerState(PlaybackState.STATE_PAUSED, position);
        // All applications that activate a media session are expected to set it inactive
        // when they are no longer playing.
        setActive(false);
    }

    public synchronized void setPlayerState(final int state, long position) {
        if (mMediaSession == null) {
            return;
        }
        // An inactive session gets no updates. For example, after
        // setPlayerStateAsPausedAndSessionAsInactive, every state is ignored until setActive(true)
        // is called.
        if (!mMediaSession.isActive()) {
            return;
        }
        PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
        stateBuilder.setState(state, position, 1);
        stateBuilder.setActions(mActions);
        mMediaSession.setExtras(mCapabilitiesBundle);
        mMediaSession.setPlaybackState(stateBuilder.build());
        LOGGER.d("Media session active false in setPlayerState, duration:" + position);
    }

    /**
     * Returns a new anonymous callback on each call. It reads the helper's fields when each
     * callback fires, not when the callback is created.
     */
    MediaSession.Callback getMediaSessionCallback() {
        return new MediaSession.Callback() {
            @Override
            public void onPlay() {
                LOGGER.i("Media session callback, play triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                mMediaPlaybackControl.play(true);
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_STARTED_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onPause() {
                LOGGER.i("Media session callback, pause triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                mMediaPlaybackControl.pause(true);
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_PAUSED_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onFastForward() {
                LOGGER.i("Media session callback, fast forward triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                mMediaPlaybackControl.fastForward();
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_FASTFORWARD_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onRewind() {
                LOGGER.i("Media session callback, rewind triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                mMediaPlaybackControl.rewind();
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_REWIND_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onStop() {
                LOGGER.i("Media session callback, stop triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                mMediaPlaybackControl.stop();
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_STOP_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onSeekTo(long pos) {
                LOGGER.i("Media session callback, onSeekTo triggered, pos:" + pos);
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                mMediaPlaybackControl.seekTo(pos);
                // After seeking, the callback calls play(false) on the playback control.
                mMediaPlaybackControl.play(false);
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SEEKTO_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onSkipToNext() {
                // Skip-to-next and skip-to-previous do not call mMediaPlaybackControl; they only
                // post events, so any action comes from EventBus subscribers.
                LOGGER.i("Media session callback, skip to next triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SKIPTONEXT_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }

            @Override
            public void onSkipToPrevious() {
                LOGGER.i("Media session callback, skip to prev triggered.");
                postEvent(new ButtonEvent(EventTypes.ButtonType.USER_ACTIVITY, mMediaId, mPlayDirectiveId));
                postEvent(new ButtonEvent(EventTypes.ButtonType.PLAYBACK_SKIPTOPREV_FROM_MEDIASESSION,
                    mMediaId, mPlayDirectiveId));
            }
        };
    }

    /**
     * Post event to EventBus
     *
     * @param event event object
     */
    private void postEvent(final Event event) {
        // If the bus or the event is null, the event is dropped without any error.
        if (mEventBus != null && event != null) {
            LOGGER.d("Sending event for " + event.getEventType());
            mEventBus.post(event);
        }
    }
}
