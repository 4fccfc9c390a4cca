/*
 * Holds the settings for one media playback session: title and stream URLs, loading text, seek
 * step, audio focus and wake-lock codes, teardown behaviour, picture-in-picture and render mode,
 * camera PTZ instances, data channel config and multi-view camera data. Callers create a
 * Capabilities.Builder, whose fields start at fixed defaults, call only the setters they need in
 * any order, then call build(), which hands every builder field positionally to the private
 * constructor. Consumers read the values back through getters, and toString renders most of them
 * as a single log line. The two camera lists are kept by reference, so the builder, each instance
 * built from it and any getter caller can hold the same list object.
 */
package com.amazon.android.uamp.capabilities;

import android.text.TextUtils;

import com.amazon.android.uamp.communication.DataChannelConfig;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.ptz.physical.ParcelableCameraPtzInstance;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for the media playback capabilities, created through {@link Builder}.
 */
public class Capabilities {
    /**
     * Every field is filled once by the constructor from the builder's current value; the defaults
     * a caller gets without calling a setter live in the Builder field initialisers.
     */
    private final String mMediaControllerViewFQCN;
    private final String mTitle;
    private final String mSubTitle;
    private final String mUrl;
    private final String mCcUrl;
    private final String mLoadingString;
    private final String mLoadingIdentifier;
    private final String mLoadingImageUrl;
    private final boolean mShowBufferingBar;
    private final boolean mFinishUampOnError;
    private final long mMediaControllerHintFlags;
    private final long mRwdFfSeekConstantinMs;
    private final int mAudioFocusRequestType;
    private final int mAudioFocusGainBehavior;
    private final int mAudioFocusLossBehavior;
    private final int mAudioFocusLossTransientBehavior;
    private final int mAudioFocusLossTransientCanDuckBehavior;
    private final int mWakeLockControl;
    private final String mMediaID;
    private final String mMediaType;
    /**
     * May be null, because the builder default is null and nothing substitutes a value.
     */
    private final VideoControllerView.ZoomLevel mZoomLevel;
    private final boolean mTearDownDuringOnPauseBehavior;
    private final boolean mTearDownDuringOnStopBehavior;
    private final boolean mDeferCleanupWhileLockedBehavior;
    private final long mResumePosition;
    private final String mCommsAudioExperience;
    private final boolean mCommsHandsFreeMic;
    private final boolean mRecordedStream;
    private final String mUid;
    private final boolean mIsBlockedPlayback;
    private final boolean mShouldBeNearfieldExperience;
    private final boolean mShouldDisableLocalAudioStream;
    private final PipQuadrant mPipQuadrant;
    private final RenderMode mRenderMode;
    /**
     * Not final, unlike most fields, but nothing in this class assigns it after the constructor,
     * so it keeps the value given to build().
     */
    private String mEventType;
    private String mStreamTimeoutInSeconds;
    private String mPlayDirectiveId;
    private final boolean mUseSelectButtonForPtt;
    /**
     * The list object passed in by build(), not a copy; with the shown builder it is never null,
     * because both the default and the setter produce a new ArrayList.
     */
    private final List<ParcelableCameraPtzInstance> mCameraPtzInstances;
    private final DataChannelConfig mDataChannelConfig;
    private final boolean mDisableAlexaHintService;
    private String mSecurityCameraMake;
    private final boolean mIsPrewarmingEnabled;
    private final boolean mIsMultiViewCameraStream;
    private final boolean mHasAdditionalCameras;
    private final String mMultiViewSessionId;
    /**
     * The exact list given to Builder.setMultiViewCameras, or the builder's own empty list; it is
     * null only if null was passed to that setter.
     */
    private final List<ParcelableMultiViewCamera> mMultiViewCameras;
    private final boolean mShouldDisableSpeaker;

    /**
     * Private, so Builder.build() is the only way to make an instance. Arguments are matched
     * purely by position, and many neighbouring parameters share a type (String, boolean, int), so
     * swapping two of them in build() still compiles but stores each value in the wrong field;
     * keep this order and the build() call in step when adding a field.
     */
    private Capabilities(final String mediaControllerViewFQCN, final String title, final String subTitle,
                         final String url, final String ccUrl, final String loadingString,
                         final String loadingIdentifier, final String loadingImageUrl, final boolean showBufferingBar,
                         final boolean finishUampOnError, final long mediaControllerHintFlags,
                         final long rwdFfSeekConstantinMs, final int audioFocusRequestType,
                         final int audioFocusGainBehavior, final int audioFocusLossBehavior, final int audioFocusLossTransientBehavior,
                         final int audioFocusLossTransientCanDuckBehavior, final int wakeLockControl, final String mediaID,
                         final String mediaType, final VideoControllerView.ZoomLevel zoomLevel, final boolean tearDownDuringOnPause,
                         final boolean tearDownDuringOnStop, final boolean deferCleanupWhileLocked, final long resumePosition,
                         final String commsAudioExperience, final boolean commsHandsFreeMic, final boolean recordedStream,
                         final String uid, final boolean isBlockedPlayback, final boolean shouldBeNearfieldExperience,
                         final boolean shouldDisableLocalAudioStream, final PipQuadrant pipQuadrant,
                         final RenderMode renderMode, final String eventType,
                         final String streamTimeoutInSeconds, final String playDirectiveId,
                         final boolean useSelectButtonForPtt, final List<ParcelableCameraPtzInstance> cameraPtzInstances,
                         final DataChannelConfig dataChannelConfig, boolean disableAlexaHintService,
                         String securityCameraMake, boolean isPrewarmingEnabled, boolean isMultiViewCameraStream,
                         boolean hasAdditionalCameras, String multiViewSessionId,
                         List<ParcelableMultiViewCamera> multiViewCameras, boolean shouldDisableSpeaker) {
        mMediaControllerViewFQCN = mediaControllerViewFQCN;
        mTitle = title;
        mSubTitle = subTitle;
        mUrl = url;
        mCcUrl = ccUrl;
        mLoadingString = loadingString;
        mLoadingIdentifier = loadingIdentifier;
        mLoadingImageUrl = loadingImageUrl;
        mShowBufferingBar = showBufferingBar;
        mFinishUampOnError = finishUampOnError;
        mMediaControllerHintFlags = mediaControllerHintFlags;
        mRwdFfSeekConstantinMs = rwdFfSeekConstantinMs;
        mAudioFocusRequestType = audioFocusRequestType;
        mAudioFocusGainBehavior = audioFocusGainBehavior;
        mAudioFocusLossBehavior = audioFocusLossBehavior;
        mAudioFocusLossTransientBehavior = audioFocusLossTransientBehavior;
        mAudioFocusLossTransientCanDuckBehavior = audioFocusLossTransientCanDuckBehavior;
        mWakeLockControl = wakeLockControl;
        mMediaID = mediaID;
        mMediaType = mediaType;
        mZoomLevel = zoomLevel;
        mTearDownDuringOnPauseBehavior = tearDownDuringOnPause;
        mTearDownDuringOnStopBehavior = tearDownDuringOnStop;
        mDeferCleanupWhileLockedBehavior = deferCleanupWhileLocked;
        mResumePosition = resumePosition;
        mCommsAudioExperience = commsAudioExperience;
        mCommsHandsFreeMic = commsHandsFreeMic;
        mRecordedStream = recordedStream;
        mUid = uid;
        mIsBlockedPlayback = isBlockedPlayback;
        mShouldBeNearfieldExperience = shouldBeNearfieldExperience;
        mShouldDisableLocalAudioStream = shouldDisableLocalAudioStream;
        mPipQuadrant = pipQuadrant;
        mRenderMode = renderMode;
        mEventType = eventType;
        mStreamTimeoutInSeconds = streamTimeoutInSeconds;
        mPlayDirectiveId = playDirectiveId;
        mUseSelectButtonForPtt = useSelectButtonForPtt;
        mCameraPtzInstances = cameraPtzInstances;
        mDataChannelConfig = dataChannelConfig;
        mDisableAlexaHintService = disableAlexaHintService;
        mSecurityCameraMake = securityCameraMake;
        mIsPrewarmingEnabled = isPrewarmingEnabled;
        mIsMultiViewCameraStream = isMultiViewCameraStream;
        mHasAdditionalCameras = hasAdditionalCameras;
        mMultiViewSessionId = multiViewSessionId;
        mMultiViewCameras = multiViewCameras;
        mShouldDisableSpeaker = shouldDisableSpeaker;
    }

    @Override
    public String toString() {
        // With a builder that had no setters called, the output starts "Capabilities {media
        // controller view FQCN=null, subtitle=, url=, ccUrl=null" because those defaults are null,
        // "", "" and null.
        final StringBuilder builder = new StringBuilder("Capabilities {");
        builder.append("media controller view FQCN=");
        builder.append(mMediaControllerViewFQCN);
        builder.append(", subtitle=");
        builder.append(mSubTitle);
        builder.append(", url=");
        builder.append(mUrl);
        builder.append(", ccUrl=");
        builder.append(mCcUrl);
        builder.append(", loadingString=");
        builder.append(mLoadingString);
        builder.append(", loadingIdentifier=");
        builder.append(mLoadingIdentifier);
        builder.append(", loadingImageUrl=");
        builder.append(mLoadingImageUrl);
        builder.append(", show buffering bar=");
        builder.append(mShowBufferingBar);
        builder.append(", finish uamp on error=");
        builder.append(mFinishUampOnError);
        builder.append(", media controller hint flags=");
        builder.append(mMediaControllerHintFlags);
        builder.append(", rwd ff seek constant in ms=");
        // Printed as a raw long; with the builder default this shows 5000.
        builder.append(mRwdFfSeekConstantinMs);
        builder.append(", audio focus request=");
        // The audio focus codes are written as plain integers, labelled "request" and "response",
        // exactly as the builder supplied them.
        builder.append(mAudioFocusRequestType);
        builder.append(", audio focus gain response=");
        builder.append(mAudioFocusGainBehavior);
        builder.append(", audio focus loss response=");
        builder.append(mAudioFocusLossBehavior);
        builder.append(", audio focus loss transient response=");
        builder.append(mAudioFocusLossTransientBehavior);
        builder.append(", audio focus loss transient can duck response=");
        builder.append(mAudioFocusLossTransientCanDuckBehavior);
        builder.append(", wake lock control=");
        builder.append(mWakeLockControl);
        builder.append(", mediaID=");
        builder.append(mMediaID);
        builder.append(", mediaType=");
        builder.append(mMediaType);
        builder.append(", zoom level=");
        builder.append(mZoomLevel);
        builder.append(", tearDown during on pause behavior=");
        builder.append(mTearDownDuringOnPauseBehavior);
        builder.append(", tearDown during on stop behavior=");
        builder.append(mTearDownDuringOnStopBehavior);
        builder.append(", resume playback position=");
        builder.append(mResumePosition);
        builder.append(", commsAudioExperience=");
        builder.append(mCommsAudioExperience);
        builder.append(", commsHandsFreeMic=");
        builder.append(mCommsHandsFreeMic);
        builder.append(", recorded stream=");
        builder.append(mRecordedStream);
        builder.append(", uid available=");
        // TextUtils.isEmpty is true for both null and "", so this prints false for the builder
        // default of null and true for any non-empty uid, without exposing the value.
        builder.append(!TextUtils.isEmpty(mUid));
        builder.append(", isBlockedPlayback=");
        builder.append(mIsBlockedPlayback);
        builder.append(", shouldBeNearfieldExperience=");
        builder.append(mShouldBeNearfieldExperience);
        builder.append(", shouldDisableLocalAudioStream=");
        builder.append(mShouldDisableLocalAudioStream);
        builder.append(", pipQuadrant=");
        builder.append(mPipQuadrant);
        builder.append(", renderMode=");
        builder.append(mRenderMode);
        builder.append(", eventType=");
        builder.append(mEventType);
        builder.append(", streamTimeoutInSeconds=");
        builder.append(mStreamTimeoutInSeconds);
        builder.append(", playDirectiveId=");
        builder.append(mPlayDirectiveId);
        builder.append(", useSelectButtonForPtt=");
        builder.append(mUseSelectButtonForPtt);
        builder.append(", cameraPtzInstances=");
        // A List prints through its own toString, so the output depends on each
        // ParcelableCameraPtzInstance's toString; with no setter call it prints [].
        builder.append(mCameraPtzInstances);
        builder.append(", dataChannelConfig= ");
        // Appends null as the text "null" when no data channel config was set, which is the
        // builder default.
        builder.append(mDataChannelConfig);
        builder.append(", disableAlexaHintService= ");
        builder.append(mDisableAlexaHintService);
        // The make is written only when it is non-null and non-empty; with the builder default of
        // "" the whole ", securityCameraMake=" segment is left out, while the other fields always
        // appear.
        if (mSecurityCameraMake != null && mSecurityCameraMake.length() != 0){
            builder.append(", securityCameraMake=");
            builder.append(mSecurityCameraMake);
        }
        builder.append(", isPrewarmingEnabled= ");
        builder.append(mIsPrewarmingEnabled);
        builder.append(", isMultiViewCameraStream= ");
        builder.append(mIsMultiViewCameraStream);
        builder.append(", hasAdditionalCameras=");
        builder.append(mHasAdditionalCameras);
        builder.append(", multiViewSessionId= ");
        builder.append(mMultiViewSessionId);
        builder.append(", multiViewCameras=");
        // Prints [] for the default list, or "null" if null was passed to setMultiViewCameras.
        builder.append(mMultiViewCameras);
        builder.append(", shouldDisableSpeaker=");
        builder.append(mShouldDisableSpeaker);
        // Closes the brace opened by the "Capabilities {" prefix.
        builder.append("}");

        return builder.toString();
    }

    /**
     * Null unless the caller set a value, since the builder default is null.
     */
    public String getMediaControllerViewFQCN() {
        return mMediaControllerViewFQCN;
    }
    public String getTitle() {
        return mTitle;
    }
    /**
     * The subtitle, title and url getters return "" rather than null when the builder setters were
     * not called.
     */
    public String getSubTitle() {
        return mSubTitle;
    }
    public String getUrl() {
        return mUrl;
    }
    /**
     * Null by default, unlike the main url, so callers must check before use.
     */
    public String getCcUrl() {
        return mCcUrl;
    }
    public String getLoadingString() {
        return mLoadingString;
    }
    public String getLoadingIdentifier() {
        return mLoadingIdentifier;
    }
    /**
     * Always reflects the builder's initial value, because the Builder shown has no setter for it.
     */
    public String getLoadingImageUrl() {
        return mLoadingImageUrl;
    }
    public boolean getFinishUampOnError() {
        return mFinishUampOnError;
    }
    public boolean getShowBufferingBar() {
        return mShowBufferingBar;
    }
    public long getMediaControllerHintFlags() {
        return mMediaControllerHintFlags;
    }
    /**
     * Defaults to 5000 when the builder setter is not called.
     */
    public long getRwdFfSeekConstantinMs() {
        return mRwdFfSeekConstantinMs;
    }

    /**
     * Returns the integer code unchanged from the builder; the default is 14.
     */
    public int getWakeLockControl() {
        return mWakeLockControl;
    }

    /**
     * Defaults to "RANDOM_ASIN", with media type "ASIN", when not set on the builder.
     */
    public String getMediaID() {
        return mMediaID;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public VideoControllerView.ZoomLevel getZoomLevel() {
        return mZoomLevel;
    }

    public boolean getTearDownDuringOnPauseBehavior() {
        return mTearDownDuringOnPauseBehavior;
    }

    public boolean getTearDownDuringOnStopBehavior() {
        return mTearDownDuringOnStopBehavior;
    }

    public boolean getDeferCleanupWhileLockedBehavior() {
        return mDeferCleanupWhileLockedBehavior;
    }

    /**
     * Defaults to 0; the value is passed through as given, so a negative number is not rejected
     * here.
     */
    public long getResumePosition() {
        return mResumePosition;
    }

    public String getCommsAudioExperience() {
        return mCommsAudioExperience;
    }

    public boolean getCommsHandsFreeMic() {
        return mCommsHandsFreeMic;
    }

    public boolean getRecordedStream() {
        return mRecordedStream;
    }

    /**
     * Null for instances made with the builder default; check with TextUtils.isEmpty as toString
     * does.
     */
    public String getUid() {
        return mUid;
    }

    public boolean getIsBlockedPlayback() {
        return mIsBlockedPlayback;
    }

    public boolean getShouldBeNearfieldExperience() {
        return mShouldBeNearfieldExperience;
    }

    public boolean getShouldDisableLocalAudioStream() {
        return mShouldDisableLocalAudioStream;
    }

    public PipQuadrant getPipQuadrant() {
        return mPipQuadrant;
    }

    public RenderMode getRenderMode() {
        return mRenderMode;
    }

    public String getEventType() {
        return mEventType;
    }

    /**
     * Kept as a String, not a number, and null by default, so callers must both null-check and
     * parse it themselves.
     */
    public String getStreamTimeoutInSeconds() {
        return mStreamTimeoutInSeconds;
    }

    public String getPlayDirectiveId() {
        return mPlayDirectiveId;
    }

    public boolean getUseSelectButtonForPtt() {
        return mUseSelectButtonForPtt;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this instance and by the builder that made it.
     */
    public List<ParcelableCameraPtzInstance> getCameraPtzInstances() {
        return mCameraPtzInstances;
    }

    public DataChannelConfig getDataChannelConfig() {
        return mDataChannelConfig;
    }

    public boolean getDisableAlexaHintService() {
        return mDisableAlexaHintService;
    }

    /**
     * Defaults to "" rather than null; toString treats "" and null the same and omits the field.
     */
    public String getSecurityCameraMake() {
        return mSecurityCameraMake;
    }

    public boolean getIsPrewarmingEnabled() {
        return mIsPrewarmingEnabled;
    }

    public boolean getIsMultiViewCameraStream() {
        return mIsMultiViewCameraStream;
    }

    /**
     * Named without the get prefix used by the other boolean getters; it returns the value from
     * Builder.setHasAdditionalCameras.
     */
    public boolean hasAdditionalCameras() {
        return mHasAdditionalCameras;
    }

    public String getMultiViewSessionId() {
        return mMultiViewSessionId;
    }

    /**
     * Returns the caller's original list when one was set, so later edits to that list show up
     * here.
     */
    public List<ParcelableMultiViewCamera> getMultiViewCameras() {
        return mMultiViewCameras;
    }

    public boolean getShouldDisableSpeaker() {
        return mShouldDisableSpeaker;
    }

    /**
     * Mutable, reusable collector for a Capabilities. Each field starts at the default that
     * build() uses when its setter is never called, each setter overwrites the previous value (the
     * last call wins) and returns this for chaining, and nothing is validated, so passing null
     * replaces a non-null default with null.
     */
    public static final class Builder {
        /**
         * String defaults are mixed on purpose as written: some start as "" and others as null,
         * and getters return these values untouched.
         */
        private String mMediaControllerViewFQCN = null;
        private String mTitle = "";
        private String mSubTitle = "";
        private String mUrl = "";
        private String mCcUrl = null;
        private String mLoadingString = null;
        private String mLoadingIdentifier = null;
        private String mLoadingImageUrl = null;
        /**
         * Feeds the instance's mShowBufferingBar field despite the shorter name here; it starts
         * true.
         */
        private boolean mShowBufferbar = true;
        private boolean mFinishUampOnError = true;
        /**
         * Numeric defaults such as this 2L and the audio focus values below are passed through
         * unchanged; this class gives them no meaning beyond the number.
         */
        private long mMediaControllerHintFlags = 2L;
        private long mRwdFfSeekConstantinMs = 5000;
        /**
         * The five audio focus values are passed to the constructor in this order and are printed
         * by toString under "request" and "response" labels.
         */
        private int mAudioFocusRequestType = 1;
        private int mAudioFocusGainBehavior = 5;
        private int mAudioFocusLossBehavior = 3;
        private int mAudioFocusLossTransientBehavior = 1;
        private int mAudioFocusLossTransientCanDuckBehavior = 2;
        /**
         * Default wake lock code, overwritten only by setWakeLockControl.
         */
        private int mWakeLockControl = 14;
        /**
         * Placeholder id and type used when the caller does not set media identity.
         */
        private String mMediaID = "RANDOM_ASIN";
        private String mMediaType = "ASIN";
        private VideoControllerView.ZoomLevel mZoomLevel = null;
        private boolean mTearDownDuringOnPauseBehavior = false;
        private boolean mTearDownDuringOnStopBehavior = false;
        private boolean mDeferCleanupWhileLockedBehavior = false;
        /**
         * Zero means the resume position starts at 0 unless setResumePosition is called.
         */
        private long mResumePosition = 0;
        private String mCommsAudioExperience = "";
        private boolean mCommsHandsFreeMic = false;
        private boolean mRecordedStream = false;
        private String mUid = null;
        private boolean mIsBlockedPlayback = false;
        /**
         * The only behaviour flag here that starts true besides the buffering bar and
         * finish-on-error flags.
         */
        private boolean mShouldBeNearfieldExperience = true;
        private boolean mShouldDisableLocalAudioStream = false;
        /**
         * Non-null enum defaults, so getPipQuadrant and getRenderMode return a value unless null
         * is set explicitly.
         */
        private PipQuadrant mPipQuadrant = PipQuadrant.NONE;
        private RenderMode mRenderMode = RenderMode.FULL_SCREEN;
        private String mEventType = "";
        private String mStreamTimeoutInSeconds = null;
        private String mPlayDirectiveId = "";
        private boolean mUseSelectButtonForPtt = false;
        /**
         * A fresh empty list per builder, so separate builders never share this default list.
         */
        private List<ParcelableCameraPtzInstance> mCameraPtzInstances = new ArrayList<>();
        private DataChannelConfig mDataChannelConfig = null;
        private boolean mDisableAlexaHintService = false;
        /**
         * Starts as "" so toString omits the make until a non-empty value is set.
         */
        private String mSecurityCameraMake = "";
        private boolean mIsPrewarmingEnabled = false;
        private boolean mIsMultiViewCameraStream = false;
        private boolean mHasAdditionalCameras = false;
        private String mMultiViewSessionId = "";
        /**
         * A fresh empty list per builder; setMultiViewCameras replaces it with the caller's own
         * list.
         */
        private List<ParcelableMultiViewCamera> mMultiViewCameras = new ArrayList<>();
        private boolean mShouldDisableSpeaker = false;

        public Builder() { }

        /**
         * Wraps each CameraPtzInstance in a new ParcelableCameraPtzInstance, keeping the input
         * order, and returns a new list, so an empty input gives an empty list. A null input list
         * throws NullPointerException at the for-each, before any builder field changes.
         */
        private List<ParcelableCameraPtzInstance> getParcelableCameraPtzInstances(
                                        List<CameraPtzInstance> cameraPtzInstances) {
            List<ParcelableCameraPtzInstance> parcelableCameraPtzInstances = new ArrayList<>();
            for (CameraPtzInstance cameraPtzInstance : cameraPtzInstances) {
                parcelableCameraPtzInstances.add(new ParcelableCameraPtzInstance(cameraPtzInstance));
            }

            return parcelableCameraPtzInstances;
        }

        /**
         * Each one-line setter below stores its argument as is and returns this, so calls can be
         * chained as new Builder().setTitle(t).setUrl(u).build().
         */
        public Builder setMediaControllerViewFQCN(final String mediaControllerViewFQCN) { mMediaControllerViewFQCN = mediaControllerViewFQCN; return this; }
        public Builder setTitle(final String title) { mTitle = title; return this; }
        public Builder setSubTitle(final String subTitle) { mSubTitle = subTitle; return this; }
        public Builder setUrl(final String url) { mUrl = url; return this; }
        public Builder setCcUrl(final String ccUrl) { mCcUrl = ccUrl; return this; }
        public Builder setLoadingString(final String loadingString) { mLoadingString = loadingString; return this; }
        public Builder setLoadingIdentifier(final String loadingIdentifier) { mLoadingIdentifier = loadingIdentifier; return this; }

        public Builder setFinishUampOnError(final boolean finishUampOnError) { mFinishUampOnError = finishUampOnError; return this; }
        public Builder setMediaControllerHintFlags(final long mediaControllerHintFlags) { mMediaControllerHintFlags = mediaControllerHintFlags; return this; }
        public Builder setRwdFfSeekConstantinMs(final long rwdFfSeekConstantinMs) { mRwdFfSeekConstantinMs = rwdFfSeekConstantinMs; return this; }

        public Builder setWakeLockControl(final int wakeLockControl) { mWakeLockControl = wakeLockControl; return this; }

        /**
         * Overrides the "RANDOM_ASIN" placeholder; passing null stores null.
         */
        public Builder setMediaID(final String mediaID) { mMediaID = mediaID; return this; }
        public Builder setMediaType(final String mediaType) { mMediaType = mediaType; return this; }
        public Builder setZoomLevel(final VideoControllerView.ZoomLevel zoomLevel) { mZoomLevel = zoomLevel; return this; }

        public Builder setTearDownDuringOnPauseBehavior(final boolean tearDownDuringOnPause) { mTearDownDuringOnPauseBehavior = tearDownDuringOnPause; return this; }

        public Builder setTearDownDuringOnStopBehavior(final boolean tearDownDuringOnStop) { mTearDownDuringOnStopBehavior = tearDownDuringOnStop; return this; }

        public Builder setDeferCleanupWhileLockedBehavior(final boolean deferCleanupWhileLocked) { mDeferCleanupWhileLockedBehavior = deferCleanupWhileLocked; return this; }

        /**
         * Stored without range checks.
         */
        public Builder setResumePosition(final long resumePosition) { mResumePosition = resumePosition; return this; }

        public Builder setCommsAudioExperience(final String commsAudioExperience) { mCommsAudioExperience = commsAudioExperience; return this; }

        public Builder setCommsHandsFreeMic(final boolean commsHandsFreeMic) { mCommsHandsFreeMic = commsHandsFreeMic; return this; }

        public Builder setShouldBeNearfieldExperience(final boolean shouldBeNearfieldExperience) { mShouldBeNearfieldExperience = shouldBeNearfieldExperience; return this; }

        public Builder setShouldDisableLocalAudioStream(final boolean shouldDisableLocalAudioStream) { mShouldDisableLocalAudioStream = shouldDisableLocalAudioStream; return this; }

        /**
         * Passing null here replaces the PipQuadrant.NONE default with null.
         */
        public Builder setPipQuadrant(final PipQuadrant quadrant) { mPipQuadrant = quadrant; return this; }
        public Builder setRenderMode(final RenderMode renderMode) { mRenderMode = renderMode; return this; }

        public Builder setEventType(final String eventType) { mEventType = eventType; return this; }

        /**
         * Takes a String, not a number; it is stored without parsing or validation.
         */
        public Builder setStreamTimeoutInSeconds(final String streamTimeoutInSeconds) {
            mStreamTimeoutInSeconds = streamTimeoutInSeconds; return this;
        }

        public Builder setPlayDirectiveId(final String playDirectiveId) {
            mPlayDirectiveId = playDirectiveId; return this;
        }

        public Builder setUseSelectButtonForPtt(final boolean useSelectButtonForPtt) {
            mUseSelectButtonForPtt = useSelectButtonForPtt; return this; }

        /**
         * Converts eagerly through getParcelableCameraPtzInstances and replaces the previous list
         * rather than appending. Because a new list is built, later edits to the caller's
         * CameraPtzInstance list do not reach the builder; for example a caller list of two
         * instances gives a builder list of two wrappers in the same order.
         */
        public Builder setCameraPtzInstances(List<CameraPtzInstance> cameraPtzInstances) {
            mCameraPtzInstances = getParcelableCameraPtzInstances(cameraPtzInstances);
            return this;
        }

        /**
         * Null is allowed and is also the default.
         */
        public Builder setDataChannelConfig(DataChannelConfig dataChannelConfig) {
            mDataChannelConfig = dataChannelConfig;
            return this;
        }

        public Builder setDisableAlexaHintService(final boolean disableAlexaHintService) {
            mDisableAlexaHintService = disableAlexaHintService;
            return this;
        }

        /**
         * Setting "" or null has the same effect in toString: the make is omitted.
         */
        public Builder setSecurityCameraMake(final String cameraMake) {
            mSecurityCameraMake = cameraMake;
            return this;
        }

        public Builder setIsPrewarmingEnabled(boolean isPrewarmingEnabled) {
            mIsPrewarmingEnabled = isPrewarmingEnabled; return this;
        }

        public Builder setIsMultiViewCameraStream(final boolean isMultiViewCameraStream) {
            mIsMultiViewCameraStream = isMultiViewCameraStream;
            return this;
        }

        public Builder setHasAdditionalCameras(final boolean hasAdditionalCameras) {
            mHasAdditionalCameras = hasAdditionalCameras;
            return this;
        }

        public Builder setMultiViewSessionId(final String multiViewSessionId) {
            mMultiViewSessionId = multiViewSessionId;
            return this;
        }

        /**
         * Stores the caller's list reference without copying, unlike setCameraPtzInstances, so
         * changes made to that list after this call appear in every Capabilities built from it.
         */
        public Builder setMultiViewCameras(List<ParcelableMultiViewCamera> multiViewCameras) {
            mMultiViewCameras = multiViewCameras;
            return this;
        }

        public Builder setShouldDisableSpeaker(boolean shouldDisableSpeaker) {
            mShouldDisableSpeaker = shouldDisableSpeaker;
            return this;
        }

        /**
         * Creates a new Capabilities on every call from the builder's current values; the builder
         * is not reset, so it can be reused. Scalar values are fixed at build time, but the camera
         * lists are shared by reference: two build() calls with no setter in between give two
         * instances holding the same list objects, while a later setCameraPtzInstances gives the
         * builder a new list and leaves earlier instances on the old one.
         */
        public Capabilities build(){
            return new Capabilities(mMediaControllerViewFQCN, mTitle,
                                    mSubTitle, mUrl, mCcUrl, mLoadingString, mLoadingIdentifier,
                                    mLoadingImageUrl, mShowBufferbar, mFinishUampOnError,
                                    mMediaControllerHintFlags, mRwdFfSeekConstantinMs,
                                    mAudioFocusRequestType, mAudioFocusGainBehavior,
                                    mAudioFocusLossBehavior, mAudioFocusLossTransientBehavior,
                                    mAudioFocusLossTransientCanDuckBehavior, mWakeLockControl,
                                    mMediaID, mMediaType, mZoomLevel, mTearDownDuringOnPauseBehavior,
                                    mTearDownDuringOnStopBehavior, mDeferCleanupWhileLockedBehavior,
                                    mResumePosition, mCommsAudioExperience, mCommsHandsFreeMic,
                                    mRecordedStream, mUid, mIsBlockedPlayback, mShouldBeNearfieldExperience,
                                    mShouldDisableLocalAudioStream, mPipQuadrant, mRenderMode,
                                    mEventType, mStreamTimeoutInSeconds, mPlayDirectiveId,
                                    mUseSelectButtonForPtt, mCameraPtzInstances, mDataChannelConfig,
                                    mDisableAlexaHintService, mSecurityCameraMake,
                                    mIsPrewarmingEnabled, mIsMultiViewCameraStream,
                                    mHasAdditionalCameras, mMultiViewSessionId,
                                    mMultiViewCameras, mShouldDisableSpeaker);
        }
    }
}
