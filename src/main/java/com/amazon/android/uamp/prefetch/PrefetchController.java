package com.amazon.android.uamp.prefetch;

import android.content.Context;
import android.os.Bundle;

import com.amazon.android.logger.Logger;
import com.amazon.android.module.ModuleManager;
import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.validator.Uri;
import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.AMZNMediaPlayer.ContentMimeType;
import com.amazon.mediaplayer.AMZNMediaPlayer.ContentParameters;
import com.amazon.mediaplayer.AMZNMediaPlayer.OnErrorListener;
import com.amazon.mediaplayer.AMZNMediaPlayer.OnInfoListener;
import com.amazon.mediaplayer.AMZNMediaPlayer.OnStateChangeListener;
import com.amazon.mediaplayer.AMZNMediaPlayer.PlayerState;

import java.util.HashMap;
import java.util.Map;

/**
 * Supports prefetching upcoming element to make the switch seamless.
 */
public class PrefetchController {
    /**
     * Prefix keeps this class's log lines grouped under a shared "UAMP_" tag.
     */
    private static final String TAG = "UAMP_" + PrefetchController.class.getSimpleName();

    /**
     * Pool capacity; adding a fourth player evicts the oldest one.
     */
    private static final int mMaxPlayers = 3;
    private static final int mWindowSize = 2;
    public static boolean sIsPrefetchEnabled = false;

    private static PrefetchController sInstance = null;

    private Map<String, PlayerHelper> mPreparedPlayersMap;
    private Context mContext;

    private static PlayerHelper sPlayerPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0; //current size of the pool

    private int mPlayerId;

    /**
     * Reached only through getInstance, so one map and one id counter serve the whole process.
     */
    private PrefetchController(Context context) {
        mPlayerId = 0;
        mContext = context;
        // Initialize preparedPlayersMap currently 6 because Prefetch Window is
        // 2 hence 2 * 2 for Previous_elements/Current/Next_eleements = 6
        mPreparedPlayersMap = new HashMap<String, PlayerHelper>(
                (mWindowSize * 2 + 2), 1.0f);
    }

    public static void setIsPrefetchEnabled(boolean isPrefetchEnabled) {
        sIsPrefetchEnabled = isPrefetchEnabled;
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance and their context
     * is ignored.
     */
    public static PrefetchController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PrefetchController(context);
        }
        return sInstance;
    }

    /**
     * Opens and prepare the next element for prefetching that is within the Prefetch Window size.
     *
     * @param url of the element to prefetch.
     */
    public void preFetchElement(String url) {

        if (url == null) {
            return;
        }
        Logger.d(TAG, "Prefetch  element: " + url);

        //check for camera stream
        if (Uri.getInstance().hasCameraStreamingScheme(url)) {
           Logger.d(TAG, "Cannot prefetch element. Camera stream not supported");
           return;
        }

        //open player if not already opened
        if (!mPreparedPlayersMap.containsKey(url)) {
            // Opening must come first: preparePlayer only acts on urls that opening put in the
            // map.
            openAvailablePlayer(url);
            //prepare if opened
            preparePlayer(url);
        }
    }

    /**
     * The helper is mapped to the url before it is opened, so later lookups by url find it.
     */
    private void openAvailablePlayer(String url) {
        PlayerHelper phelper = getAvailablePlayer();
        if (phelper != null) {
            mPreparedPlayersMap.put(url, phelper);
            phelper.openPlayer(url);
        } else {
            Logger.i(TAG, "No Available player. So wont open/prepare. Playback is expected to go "
                    + "through no-prefetch route ");
        }
    }

    private void preparePlayer(String url) {
        if (mPreparedPlayersMap.containsKey(url)) {
            mPreparedPlayersMap.get(url).preparePlayer();
        } else {
            Logger.i(TAG, "Player preparation denied since no played instance was opened");
            Logger.d(TAG, "Player preparation url " + url);
        }
    }

    /**
     * Close player API. Closes the player.
     *
     * @param url of the player to close.
     */
    public void closePlayer(String url, boolean isCurrentElement) {

        // Check if there exists a player context instance for this url.
        // If yes close the player
        PlayerHelper helper = mPreparedPlayersMap.remove(url);
        if (helper != null) {
            //remove player from pool in all cases
            removePlayerFromPool(url);

            //Do not close if current element; a closed player is not reused, so release it
            if (!isCurrentElement) {
                helper.closePlayer();
                helper.recycle();
            }
        }
    }

    /**
     * Returns AMZN player instance for given URL.
     * @return AMZNMediaPlayer instance.
     */
    public AMZNMediaPlayer getPlayerInstance(String url) {
        // Null for urls never prefetched or already closed.
        PlayerHelper pHelper = mPreparedPlayersMap.get(url);
        return (pHelper != null) ? pHelper.getPlayer() : null;
    }

    public boolean isPlayerPrepared(String url) {
        return mPreparedPlayersMap.containsKey(url) ?
                mPreparedPlayersMap.get(url).isPlayerPrepared() : false;
    }

    /**
     * Add player to the pool.
     * If pool size is max remove least recently used player from pool.
     *
     * @param addPlayer - player to add
     * @return true on successful add
     */
    private boolean addPlayerToPool(PlayerHelper addPlayer) {
        // Java monitors are reentrant, so nested calls that lock sPoolSync again do not deadlock.
        synchronized (sPoolSync) {
            // Eviction happens before insertion, so the size never exceeds mMaxPlayers.
            if (sPoolSize == mMaxPlayers) {
                PlayerHelper prev = null;
                PlayerHelper toBeRemoved = sPlayerPool;
                // New players go in at the head, so walking mMaxPlayers - 1 = 2 links reaches the
                // third and oldest node.
                for (int i = 0;i < mMaxPlayers - 1; i++) {
                    prev = toBeRemoved;
                    toBeRemoved = toBeRemoved.mNext;
                }
                // The oldest node is unlinked here and sPoolSize decremented, which makes room for
                // the insert below; its url is unmapped only while it still maps to this node.
                prev.mNext = toBeRemoved.mNext;
                --sPoolSize;
                if (mPreparedPlayersMap.get(toBeRemoved.mUrl) == toBeRemoved) {
                    mPreparedPlayersMap.remove(toBeRemoved.mUrl);
                }
                Logger.d(TAG, "Player is maxsize. Removed: " + toBeRemoved.mUrl);
                toBeRemoved.closePlayer();
                toBeRemoved.recycle();
            }

            addPlayer.mNext = sPlayerPool;
            sPlayerPool = addPlayer;

            ++sPoolSize;
            Logger.d(TAG, "Added to Pool. PoolSize:  " + sPoolSize);
            return true;
        }
    }

    /**
     * Create a new Player.
     *
     * @return player
     */
    private PlayerHelper getAvailablePlayer() {
        // Every call builds a new player and gives it the next id, starting at 0. It is pooled
        // before openPlayer sets its url.
        synchronized (sPoolSync) {

            PlayerHelper player = new PlayerHelper(mContext, mPlayerId++);

            //Put this player into the pool
            addPlayerToPool(player);

            Logger.i(TAG, "Explicitly created a new player & added it to the pool");
            return player;
        }
    }

    /**
     * Unlinks the first node whose url matches, ignoring case, and then decrements the size; a
     * released node (null url) never matches. The head node is handled separately because it has
     * no predecessor.
     */
    private void removePlayerFromPool(String url) {
        synchronized (sPoolSync) {
            PlayerHelper prev = sPlayerPool;
            PlayerHelper cur = sPlayerPool;

            boolean found = true;
            //Remove from the pool singly linked list
            if (cur != null && url.equalsIgnoreCase(cur.mUrl)) {
                sPlayerPool = cur.mNext;
            } else {
                found = false;
                while (prev != null && prev.mNext != null) {
                    cur = prev.mNext;
                    if (url.equalsIgnoreCase(cur.mUrl)) {
                        prev.mNext = cur.mNext;
                        found = true;
                        break;
                    }
                    prev = cur;
                }
            }

            if (found) {
                --sPoolSize;
                Logger.d(TAG, "Removed from Pool. PoolSize: " + sPoolSize);
            }
        }
    }

    /**
     * Wraps a player instance used to prefetch an element.
     *      - 'open' and 'prepare' are issued ahead of playback
     *      - 'prepare' is deferred until the player reaches OPENED
     *      - the pool keeps at most 3 players
     */
    private class PlayerHelper implements OnErrorListener, OnInfoListener,
            OnStateChangeListener {

        private Context mContext;
        private AMZNMediaPlayer mPlayerInst;
        private PlayerState mOldState;
        private PlayerState mCurrentState;
        private String mUrl;
        private boolean mPlayerNeedsPrepare;
        private int mPlayerId;

        //MRU list
        private PlayerHelper mNext;

        public PlayerHelper(Context context, int id) {
            mContext = context;
            mOldState = PlayerState.IDLE;
            mCurrentState = PlayerState.IDLE;
            mPlayerInst = instantiateAMZNMediaPlayer();
            mPlayerNeedsPrepare = false;
            mNext = null;
            mPlayerId = id;
        }

        /**
         * Get AMZNMediaPlayer interface instance for playback.
         *
         * @return AMZNMediaPlayer interface instance for playback.
         */
        private UAMP instantiateAMZNMediaPlayer() {

            // Create a player instance by instantiating an implementation of the interface.
            final UAMP player = (UAMP) ModuleManager.getInstance().
                    getModule(UAMP.class.getSimpleName()).
                    createImpl("AMZNPlayer");

            Bundle initParams = new Bundle();
            player.init(mContext, null, initParams);
            player.setUserAgent(System.getProperty("http.agent"));

            // Add our event listeners
            player.addStateChangeListener(this);
            player.addErrorListener(this);
            player.addInfoListener(this);

            return player;
        }

        protected AMZNMediaPlayer getPlayer() {
            return mPlayerInst;
        }

        /**
         * Opens the playback asset for the current player instance.
         *
         * @param url of the media to open.
         */
        protected void openPlayer(String url) {

            Logger.i(TAG, "Opening Player with mPlayerId: " + mPlayerId);
            Logger.d(TAG, "and URL: " + url);

            mUrl = url;
            // A null url skips open but still flags a prepare.
            if (mUrl != null) {
                mPlayerInst.open(new ContentParameters(mUrl, ContentMimeType.CONTENT_TYPE_UNKNOWN));
            }

            // Indicate that this player needs to be prepared on OPENED.
            mPlayerNeedsPrepare = true;
        }

        /**
         * Prepares the playback asset for the current player instance.
         * Defers the request in case the player is not OPENED yet
         */
        protected void preparePlayer() {

            // Prepare is issued only from OPENED. From any other state, except READY or PREPARING,
            // the request waits for the OPENED callback.
            PlayerState curState = mPlayerInst.getPlayerState();
            //If it's already prepared or preparing, nothing to do
            if(curState == PlayerState.READY || curState == PlayerState.PREPARING) {
                Logger.i(TAG, "Player already prepared: "
                        + " mPlayerId " + mPlayerId);
            }
            //If it's opened, prepare now
            else if(curState == PlayerState.OPENED) {
                Logger.i(TAG, "Preparing player for"
                        + " mPlayerId " + mPlayerId);
                mPlayerInst.prepare();
                mPlayerNeedsPrepare = false;
            } else {
                Logger.i(TAG, "Prepare requested, but"
                        + " deferred. mPlayerId " + mPlayerId);
                // Indicate that this player needs to be prepared on OPENED
                mPlayerNeedsPrepare = true;
            }
        }

        /**
         * Callbacks are cleared on the OPENED to PREPARING transition, so mOldState stays OPENED
         * from then on. That is why this checks the old state rather than the current one.
         */
        private boolean isPlayerPrepared() {
            // We say its prepared only if the mOldState was in OPENED and not PREPARING
            return (mPlayerInst == null
                    || mOldState != PlayerState.OPENED || mPlayerNeedsPrepare)?false:true;
        }

        /**
         * Release open player context and resources.
         */
        private void releaseEverything() {
            // Also removes this url from the controller's map while it maps to this helper, so a
            // released player is no longer handed out.
            if (mPlayerInst != null) {
                mPlayerInst.release();
                mPlayerInst = null;

                if (mPreparedPlayersMap.get(mUrl) == this) {
                    mPreparedPlayersMap.remove(mUrl);
                }
                mUrl = null;
            }
        }

        /**
         * Release the Player in this Player helper once it has been closed; closed players are
         * not reused. Does nothing once released.
         */
        private void recycle() {
            Logger.i(TAG, "recycling player instance"
                    + " mPlayerId " + mPlayerId);

            //release, without adding this player back to the pool
            clearPlayerCallbacks();
            releaseEverything();
        }

        public void clearPlayerCallbacks() {
            if (mPlayerInst != null) {
                mPlayerInst.removeStateChangeListener(this);
                mPlayerInst.removeErrorListener(this);
                mPlayerInst.removeInfoListener(this);
            }
        }

        /**
         * Closes the playback asset for the current player instance.
         */
        protected boolean closePlayer() {
            // Returns whether close was actually issued; an IDLE player is left alone.
            if ((mPlayerInst != null) && (mPlayerInst.getPlayerState() != PlayerState.IDLE)) {
                Logger.i(TAG, "closing player instance");
                Logger.d(TAG, "with url: " + mUrl);

                mPlayerInst.close();

                return true;
            }

            return false;
        }

        /**
         * On state change events for player.
         *
         * @param oldState   old state of player.
         * @param newState   current state of player.
         * @param extras     extra info about state change.
         */
        @Override
        public void onPlayerStateChange(PlayerState oldState, PlayerState newState, Bundle extras) {
            mCurrentState = newState;
            mOldState = oldState;

            Logger.i(TAG, "state change for player "
                    +"oldState = " + mOldState
                    + " NewState = " + mCurrentState);
            Logger.d(TAG, " for url= " + mUrl);

            switch (mCurrentState) {
                case IDLE:
                    // PLayer is closed or released. Lets recycle,
                    // but don't recycle if oldState is already IDLE
                    if(mOldState != PlayerState.IDLE){
                        recycle();
                    }
                    break;
                case OPENED:
                    // Process a deferred prepare request.
                    if (mPlayerNeedsPrepare) {
                        Logger.i(TAG, "Processing deferred prepare."
                                + " mPlayerId " + mPlayerId);
                        mPlayerInst.prepare();
                        mPlayerNeedsPrepare = false;
                    }
                    break;
                case PREPARING:
                    Logger.i(TAG, "Preparing for"
                            +" mPlayerId "+mPlayerId);
                    // After prepare starts, the helper stops listening, leaving the last recorded
                    // state as OPENED to PREPARING.
                    if(mOldState == PlayerState.OPENED){
                        //clear all player callbacks
                        clearPlayerCallbacks();
                    }
                    break;
                case READY:
                    Logger.i(TAG, "Ready for"
                            +" mPlayerId "+mPlayerId);
                    //Nothing to really do here
                    break;
                case PLAYING:
                    Logger.i(TAG, "Playing for mPlayerId "+mPlayerId);
                    // Nothing to really do here
                    break;
                default:
                    break;
            }
        }

        /**
         * Event called whenever an error occurs.
         */
        @Override
        public void onError(com.amazon.mediaplayer.AMZNMediaPlayer.Error error) {
            Logger.e(TAG, "on Error reported");
        }

        /**
         * Event called when there is any information from the player.
         */
        @Override
        public void onInfo(com.amazon.mediaplayer.AMZNMediaPlayer.Info info) {
            Logger.d(TAG, "onInfo reported");
        }
    }
}
