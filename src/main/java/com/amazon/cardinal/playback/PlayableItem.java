/*
 * Holds the settings for one playback request in final fields, and these can only be filled
 * through the nested builder because the constructor is private. A caller gets a builder from
 * getBuilder or aPlayableItem, chains with-setters that each store one value and return the same
 * builder, then calls build, which passes the stored values positionally into the constructor. The
 * item assigns each value to a final field and derives one extra field, the local media item id,
 * by appending the current clock reading in milliseconds to the media item id. Getters return the
 * stored values unchanged, and toString lists most of them on one line for logging.
 */
package com.amazon.cardinal.playback;

import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import java.util.List;

/**
 * Represents media information required for playback
 */
public class PlayableItem {
    private final String mMediaCollectionId;
    private final String mMediaItemId;
    private final String mSource;
    private final String mSourceProtocol;
    private final String mTitle;
    private final String mSubtitle;
    /**
     * The attempt number is kept as text, not as a number, and the builder defaults it to the
     * empty string.
     */
    private final String mCurrentAttemptNumber;
    private final boolean mIsCameraStream;
    private final boolean mShouldDisableSpeaker;
    private final String mSecurityCameraName;
    private final String mSecurityCameraMake;
    private final String mSecurityCameraModel;
    private final String mMediaType;
    private final String mLoadingString;
    private final boolean mLaunchedFromAnotherActivity;
    private final String mEventType;
    /**
     * Whole seconds held as an int; it stays 0 when withPauseTimeoutSeconds is never called, and
     * nothing in this class checks for negative values.
     */
    private final int mPauseTimeoutSeconds;
    private final boolean mShouldStartFromBeginning;
    private final String mCommsAudioExperience;
    private final boolean mCommsHandsFreeMic;
    private final int mVideoEndTimeoutSeconds;
    private final boolean mShouldBeNearfieldExperience;
    private final PipQuadrant mPipQuadrant;
    private final RenderMode mRenderMode;
    private final boolean mIsLiveView;
    private final boolean mIsTriggeredFromSmartHomeDashboard;
    /**
     * Unlike the two int timeouts, this timeout is kept as a String and is not parsed or
     * range-checked in this class.
     */
    private final String mStreamTimeoutInSeconds;
    private final String mSpeechletClientIdentifier;
    /**
     * Holds whatever list reference the builder passed in; no copy is made here, so later changes
     * made through that list are visible through getCameraPtzInstances.
     */
    private final List<CameraPtzInstance> mCameraPtzInstances;
    /**
     * This is the only field the builder does not supply; the constructor computes it from the
     * media item id and the clock.
     */
    private final String mLocalMediaItemId;
    private final boolean mDisableAlexaHintsService;
    private final boolean mIsMultiViewItem;
    private final boolean mShouldHonorRenderingInfo;
    private final boolean mIsMomentsEnabled;

    /**
     * Its parameter order differs from the field declaration order: loadingString comes before
     * mediaType, and pauseTimeoutSeconds and videoEndTimeoutSeconds come before
     * shouldStartFromBeginning. Any reordering here must be mirrored in build, because neighbours
     * of the same type, such as the two Strings or the two ints, would swap silently without a
     * compile error.
     */
    private PlayableItem(String mediaCollectionId,
                         String mediaItemId,
                         String source,
                         String sourceProtocol,
                         String title,
                         String subtitle,
                         String currentAttemptNumber,
                         boolean isCameraStream,
                         boolean shouldDisableSpeaker,
                         String securityCameraName,
                         String securityCameraMake,
                         String securityCameraModel,
                         String loadingString,
                         String mediaType,
                         boolean launchedFromAnotherActivity,
                         String eventType,
                         int pauseTimeoutSeconds,
                         int videoEndTimeoutSeconds,
                         boolean shouldStartFromBeginning,
                         String commsAudioExperience,
                         boolean commsHandsFreeMic,
                         boolean isNearfieldExperience,
                         PipQuadrant pipQuadrant,
                         RenderMode renderMode,
                         boolean isLiveView,
                         boolean triggeredFromSmartHomeDashboard,
                         String streamTimeoutInSeconds,
                         String speechletClientIdentifier,
                         List<CameraPtzInstance> cameraPtzInstances,
                         boolean disableAlexaHintsService,
                         boolean isMultiViewItem,
                         boolean shouldHonorRenderingInfo,
                         boolean isMomentsEnabled) {
        // Each parameter is assigned straight to its field with no null or range checks, so
        // whatever the builder held, nulls included, is what the getters later return.
        mMediaCollectionId = mediaCollectionId;
        mMediaItemId = mediaItemId;
        mSource = source;
        mSourceProtocol = sourceProtocol;
        mTitle = title;
        mSubtitle = subtitle;
        mCurrentAttemptNumber = currentAttemptNumber;
        mIsCameraStream = isCameraStream;
        mShouldDisableSpeaker = shouldDisableSpeaker;
        mSecurityCameraName = securityCameraName;
        mSecurityCameraMake = securityCameraMake;
        mSecurityCameraModel = securityCameraModel;
        mMediaType = mediaType;
        mLoadingString = loadingString;
        mLaunchedFromAnotherActivity = launchedFromAnotherActivity;
        mEventType = eventType;
        mPauseTimeoutSeconds = pauseTimeoutSeconds;
        mShouldStartFromBeginning = shouldStartFromBeginning;
        mCommsAudioExperience = commsAudioExperience;
        mCommsHandsFreeMic = commsHandsFreeMic;
        mVideoEndTimeoutSeconds = videoEndTimeoutSeconds;
        mShouldBeNearfieldExperience = isNearfieldExperience;
        mPipQuadrant = pipQuadrant;
        mRenderMode = renderMode;
        mIsLiveView = isLiveView;
        mIsTriggeredFromSmartHomeDashboard = triggeredFromSmartHomeDashboard;
        mStreamTimeoutInSeconds = streamTimeoutInSeconds;
        mSpeechletClientIdentifier = speechletClientIdentifier;
        mCameraPtzInstances = cameraPtzInstances;
        // String concatenation appends the millisecond clock to the id, so an id "cam7" built at a
        // reading of 1500 gives "cam71500". A null id becomes the text "null" followed by the
        // digits. Two items built in the same millisecond with the same id get equal values, and
        // each build call takes a fresh reading.
        mLocalMediaItemId = mediaItemId + System.currentTimeMillis();
        mDisableAlexaHintsService = disableAlexaHintsService;
        mIsMultiViewItem = isMultiViewItem;
        mShouldHonorRenderingInfo = shouldHonorRenderingInfo;
        mIsMomentsEnabled = isMomentsEnabled;
    }

    /**
     * Does the same as PlayableItemBuilder.aPlayableItem; each call returns a fresh builder
     * holding default values, so settings from an earlier builder never carry over.
     */
    public static PlayableItemBuilder getBuilder() {
        return PlayableItemBuilder.aPlayableItem();
    }

    public String getMediaCollectionId() {
        return mMediaCollectionId;
    }

    /**
     * Returns the id exactly as it was given to the builder, without the clock suffix that
     * getLocalMediaItemId adds.
     */
    public String getMediaItemId() {
        return mMediaItemId;
    }

    /**
     * Differs from getMediaItemId by the millisecond suffix appended in the constructor, so two
     * items built from the same media item id at different times report different local ids.
     */
    public String getLocalMediaItemId() {
        return mLocalMediaItemId;
    }

    public String getSource() {
        return mSource;
    }

    public String getSourceProtocol() {
        return mSourceProtocol;
    }

    /**
     * Returns the empty string when the builder never set a title, unless withTitle was called
     * with null. The same default holds for getSubtitle and getCurrentAttemptNumber.
     */
    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getCurrentAttemptNumber() {
        return mCurrentAttemptNumber;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public String getLoadingString() {
        return mLoadingString;
    }

    public boolean isCameraStream() {
        return mIsCameraStream;
    }

    /**
     * Always false: the Play directive's payload carries no request for a playback finished event,
     * so no item asks for one.
     */
    public boolean requestPlaybackFinishedForLiveCameraStream() {
        return false;
    }

    public boolean shouldDisableSpeaker() {
        return mShouldDisableSpeaker;
    }

    public String getSecurityCameraName() {
        return mSecurityCameraName;
    }

    public String getSecurityCameraMake() {
        return mSecurityCameraMake;
    }

    public String getSecurityCameraModel() {
        return mSecurityCameraModel;
    }

    public boolean isLaunchedFromAnotherActivity() {
        return mLaunchedFromAnotherActivity;
    }

    public String getEventType() {
        return mEventType;
    }

    /**
     * Returns 0 when the builder never set a value, since the int builder field starts at Java's
     * default.
     */
    public int getPauseTimeoutSeconds() {
        return mPauseTimeoutSeconds;
    }

    public int getVideoEndTimeoutSeconds() {
        return mVideoEndTimeoutSeconds;
    }

    public boolean shouldStartFromBeginning() {
        return mShouldStartFromBeginning;
    }

    public String getCommsAudioExperience() {
        return mCommsAudioExperience;
    }

    public boolean getCommsHandsFreeMic() {
        return mCommsHandsFreeMic;
    }

    public boolean getShouldBeNearfieldExperience() {
        return mShouldBeNearfieldExperience;
    }

    /**
     * Returns null when withRenderMode was never called on the builder; getPipQuadrant behaves the
     * same way for withPipQuadrant.
     */
    public RenderMode getRenderMode() { return mRenderMode; }

    public PipQuadrant getPipQuadrant() { return mPipQuadrant; }

    public boolean isLiveView() {
        return mIsLiveView;
    }

    /**
     * This getter is protected rather than public, so code outside this package can read the flag
     * only from a subclass.
     */
    protected boolean isTriggeredFromSmartHomeDashboard() {
        return mIsTriggeredFromSmartHomeDashboard;
    }

    /**
     * Returns the raw String given to the builder, or null when it was never set, so callers must
     * parse and validate it themselves.
     */
    public String getStreamTimeoutInSeconds() {
        return mStreamTimeoutInSeconds;
    }

    public String getSpeechletClientIdentifier() {
        return mSpeechletClientIdentifier;
    }

    /**
     * Returns the stored reference itself, which is null when withCameraPtzInstances was never
     * called.
     */
    public List<CameraPtzInstance> getCameraPtzInstances() {
        return mCameraPtzInstances;
    }

    public boolean disableAlexaHintsService() {
        return mDisableAlexaHintsService;
    }

    public boolean isMultiViewItem() {
        return mIsMultiViewItem;
    }

    public boolean getShouldHonorRenderingInfo() {
        return mShouldHonorRenderingInfo;
    }

    public boolean isMomentsEnabled() {
        return mIsMomentsEnabled;
    }

    @Override
    public String toString() {
        // Builds one line by concatenation, in an order that differs from the field declarations.
        // It omits the live view flag, the smart home dashboard flag and the local media item id,
        // and it wraps several booleans and both enum values in single quotes just like the
        // Strings. Null fields print as the text null.
        return "PlayableItem{" +
                "mShouldStartFromBeginning=" + mShouldStartFromBeginning +
                ", mLaunchedFromAnotherActivity=" + mLaunchedFromAnotherActivity +
                ", mEventType='" + mEventType + '\'' +
                ", mCommsAudioExperience='" + mCommsAudioExperience + '\'' +
                ", mCommsHandsFreeMic=" + mCommsHandsFreeMic +
                ", mShouldDisableSpeaker=" + mShouldDisableSpeaker +
                ", mMediaCollectionId='" + mMediaCollectionId + '\'' +
                ", mMediaItemId='" + mMediaItemId + '\'' +
                ", mMediaType='" + mMediaType + '\'' +
                ", mSource='" + mSource + '\'' +
                ", mSourceProtocol='" + mSourceProtocol + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mSubtitle='" + mSubtitle + '\'' +
                ", mCurrentAttemptNumber='" + mCurrentAttemptNumber + '\'' +
                ", mSecurityCameraName='" + mSecurityCameraName + '\'' +
                ", mSecurityCameraMake='" + mSecurityCameraMake + '\'' +
                ", mSecurityCameraModel='" + mSecurityCameraModel + '\'' +
                ", mIsCameraStream=" + mIsCameraStream +
                ", mLoadingString='" + mLoadingString + '\'' +
                ", mPauseTimeoutSeconds=" + mPauseTimeoutSeconds +
                ", mVideoEndTimeoutSeconds=" + mVideoEndTimeoutSeconds +
                ", mShouldBeNearfieldExperience=" + mShouldBeNearfieldExperience +
                ", mPipQuadrant='" + mPipQuadrant+ '\'' +
                ", mRenderMode ='" + mRenderMode + '\'' +
                ", mStreamTimeoutInSeconds='" + mStreamTimeoutInSeconds + '\'' +
                ", mSpeechletClientIdentifier='" + mSpeechletClientIdentifier + '\'' +
                ", mCameraPtzInstances='" + mCameraPtzInstances + '\'' +
                ", mDisableAlexaHintsService='" + mDisableAlexaHintsService + '\'' +
                ", mIsMultiViewItem='" + mIsMultiViewItem + '\'' +
                ", mShouldHonorRenderingInfo='" + mShouldHonorRenderingInfo + '\'' +
                ", mIsMomentsEnabled='" + mIsMomentsEnabled + '\'' +
                '}';
    }

    /**
     * Builds a {@link PlayableItem}
     */
    public final static class PlayableItemBuilder {
        /**
         * Builder fields start at Java defaults: null for Strings, enums and the list, false for
         * booleans and 0 for ints. The three Strings below that have initialisers are the
         * exception.
         */
        private String mMediaCollectionId;
        private String mMediaItemId;
        private String mMediaType;
        private String mSource;
        private String mSourceProtocol;
        /**
         * Title, subtitle and attempt number start as the empty string, so an item built without
         * their setters does not return null for them.
         */
        private String mTitle = "";
        private String mSubtitle = "";
        private String mCurrentAttemptNumber = "";
        private String mSecurityCameraName;
        private String mSecurityCameraMake;
        private String mSecurityCameraModel;
        private boolean mIsCameraStream;
        private boolean mShouldPrefetch;
        private boolean mShouldDisableSpeaker;
        private String mLoadingString;
        private boolean mLaunchedFromAnotherActivity;
        private String mEventType;
        private int mPauseTimeoutSeconds;
        private boolean mShouldStartFromBeginning;
        private String mCommsAudioExperience;
        private boolean mCommsHandsFreeMic;
        private int mVideoEndTimeoutSeconds;
        private boolean mShouldBeNearfieldExperience;
        private PipQuadrant mPipQuadrant;
        private RenderMode mRenderMode;
        private boolean mIsLiveView;
        private boolean mIsTriggeredFromSmartHomeDashboard;
        private String mStreamTimeoutInSeconds;
        private String mSpeechletClientIdentifier;
        private List<CameraPtzInstance> mCameraPtzInstances;
        private boolean mDisableAlexaHintsService;
        private boolean mIsMultiViewItem;
        private boolean mShouldHonorRenderingInfo;
        private boolean mIsMomentsEnabled;

        /**
         * Private, so builders can only be obtained through aPlayableItem or
         * PlayableItem.getBuilder.
         */
        private PlayableItemBuilder() {
        }

        /**
         * Returns a new builder on each call, so two builders never share field values.
         */
        public static PlayableItemBuilder aPlayableItem() {
            return new PlayableItemBuilder();
        }

        /**
         * Each with-setter overwrites one field and returns this for chaining, and calling the
         * same setter twice keeps only the last value. A builder may be reused after build; later
         * changes then affect only items built afterwards, apart from a camera PTZ list, which is
         * shared by reference.
         */
        public PlayableItemBuilder withShouldStartFromBeginning(boolean shouldStartFromBeginning) {
            mShouldStartFromBeginning = shouldStartFromBeginning;
            return this;
        }

        public PlayableItemBuilder withLaunchedFromAnotherActivity(boolean launchedFromAnotherActivity) {
            mLaunchedFromAnotherActivity = launchedFromAnotherActivity;
            return this;
        }

        public PlayableItemBuilder withEventType(String eventType) {
            mEventType = eventType;
            return this;
        }

        public PlayableItemBuilder withCommsAudioExperience(String commsAudioExperience) {
            mCommsAudioExperience = commsAudioExperience;
            return this;
        }

        public PlayableItemBuilder withCommsHandsFreeMic(boolean commsHandsFreeMic) {
            mCommsHandsFreeMic = commsHandsFreeMic;
            return this;
        }

        public PlayableItemBuilder withShouldDisableSpeaker(boolean shouldDisableSpeaker) {
            mShouldDisableSpeaker = shouldDisableSpeaker;
            return this;
        }

        public PlayableItemBuilder withMediaCollectionId(String mediaCollectionId) {
            mMediaCollectionId = mediaCollectionId;
            return this;
        }

        public PlayableItemBuilder withMediaItemId(String mediaItemId) {
            mMediaItemId = mediaItemId;
            return this;
        }

        public PlayableItemBuilder withMediaType(String mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public PlayableItemBuilder withSource(String source) {
            mSource = source;
            return this;
        }

        public PlayableItemBuilder withSourceProtocol(String sourceProtocol) {
            mSourceProtocol = sourceProtocol;
            return this;
        }

        /**
         * Passing null here replaces the empty-string default, and the built item then returns
         * null from getTitle.
         */
        public PlayableItemBuilder withTitle(String title) {
            mTitle = title;
            return this;
        }

        public PlayableItemBuilder withSubtitle(String subtitle) {
            mSubtitle = subtitle;
            return this;
        }

        public PlayableItemBuilder withCurrentAttemptNumber(String currentAttemptNumber) {
            mCurrentAttemptNumber = currentAttemptNumber;
            return this;
        }

        public PlayableItemBuilder withSecurityCameraName(String securityCameraName) {
            mSecurityCameraName = securityCameraName;
            return this;
        }

        public PlayableItemBuilder withSecurityCameraMake(String securityCameraMake) {
            mSecurityCameraMake = securityCameraMake;
            return this;
        }

        public PlayableItemBuilder withSecurityCameraModel(String securityCameraModel) {
            mSecurityCameraModel = securityCameraModel;
            return this;
        }

        public PlayableItemBuilder withIsCameraStream(boolean isCameraStream) {
            mIsCameraStream = isCameraStream;
            return this;
        }

        public PlayableItemBuilder withShouldPrefetch(boolean shouldPrefetch) {
            mShouldPrefetch = shouldPrefetch;
            return this;
        }

        public PlayableItemBuilder withLoadingString(String loadingString) {
            mLoadingString = loadingString;
            return this;
        }

        /**
         * Accepts any int, including negative values, without validation.
         */
        public PlayableItemBuilder withPauseTimeoutSeconds(int pauseTimeoutSeconds) {
            mPauseTimeoutSeconds = pauseTimeoutSeconds;
            return this;
        }

        public PlayableItemBuilder withVideoEndTimeoutSeconds(int videoEndTimeoutSeconds) {
            mVideoEndTimeoutSeconds = videoEndTimeoutSeconds;
            return this;
        }

        public PlayableItemBuilder withShouldBeNearfieldExperience(boolean isNearfieldExperience) {
            mShouldBeNearfieldExperience = isNearfieldExperience;
            return this;
        }

        public PlayableItemBuilder withIsLiveView(boolean isLiveView) {
            mIsLiveView = isLiveView;
            return this;
        }

        public PlayableItemBuilder withIsTriggeredFromSmartHomeDashboard(boolean isTriggeredFromSmartHomeDashboard) {
            mIsTriggeredFromSmartHomeDashboard = isTriggeredFromSmartHomeDashboard;
            return this;
        }

        public PlayableItemBuilder withPipQuadrant(PipQuadrant pipQuadrant){
            mPipQuadrant = pipQuadrant;
            return this;
        }

        public PlayableItemBuilder withRenderMode(RenderMode renderMode) {
            mRenderMode = renderMode;
            return this;
        }

        /**
         * Stored as given with no numeric check, so a String that is not a number reaches the item
         * unchanged.
         */
        public PlayableItemBuilder withStreamTimeoutInSeconds(String streamTimeoutInSeconds) {
            mStreamTimeoutInSeconds = streamTimeoutInSeconds;
            return this;
        }

        public PlayableItemBuilder withSpeechletClientIdentifier(String speechletClientIdentifier) {
            mSpeechletClientIdentifier = speechletClientIdentifier;
            return this;
        }

        /**
         * The builder keeps this reference and build hands the same reference to each item, so one
         * list passed here is shared by every item this builder builds afterwards.
         */
        public PlayableItemBuilder withCameraPtzInstances(List<CameraPtzInstance> cameraPtzInstances) {
            mCameraPtzInstances = cameraPtzInstances;
            return this;
        }

        public PlayableItemBuilder withDisableAlexaHintsService(boolean disableAlexaHintsService) {
            mDisableAlexaHintsService = disableAlexaHintsService;
            return this;
        }

        public PlayableItemBuilder withIsMultiViewItem(boolean isMultiViewItem) {
            mIsMultiViewItem = isMultiViewItem;
            return this;
        }

        public PlayableItemBuilder withShouldHonorRenderingInfo(boolean shouldHonorRenderingInfo) {
            mShouldHonorRenderingInfo = shouldHonorRenderingInfo;
            return this;
        }

        public PlayableItemBuilder withMomentsEnabled(boolean isMomentsEnabled) {
            mIsMomentsEnabled = isMomentsEnabled;
            return this;
        }

        /**
         * Creates a new item on each call from the builder's current fields. Calling it twice
         * gives two items with the same settings, but their local media item ids come from
         * separate clock readings and may differ.
         */
        public PlayableItem build() {
            // The arguments must follow the constructor's parameter order, not the builder's field
            // order: the loading string goes before the media type, and the two int timeouts go
            // before the start-from-beginning flag.
            return new PlayableItem(mMediaCollectionId,
                    mMediaItemId,
                    mSource,
                    mSourceProtocol,
                    mTitle,
                    mSubtitle,
                    mCurrentAttemptNumber,
                    mIsCameraStream,
                    mShouldDisableSpeaker,
                    mSecurityCameraName,
                    mSecurityCameraMake,
                    mSecurityCameraModel,
                    mLoadingString,
                    mMediaType,
                    mLaunchedFromAnotherActivity,
                    mEventType,
                    mPauseTimeoutSeconds,
                    mVideoEndTimeoutSeconds,
                    mShouldStartFromBeginning,
                    mCommsAudioExperience,
                    mCommsHandsFreeMic,
                    mShouldBeNearfieldExperience,
                    mPipQuadrant,
                    mRenderMode,
                    mIsLiveView,
                    mIsTriggeredFromSmartHomeDashboard,
                    mStreamTimeoutInSeconds,
                    mSpeechletClientIdentifier,
                    mCameraPtzInstances,
                    mDisableAlexaHintsService,
                    mIsMultiViewItem,
                    mShouldHonorRenderingInfo,
                    mIsMomentsEnabled);
        }
    }
}
