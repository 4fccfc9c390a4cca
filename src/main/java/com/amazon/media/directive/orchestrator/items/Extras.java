/*
 * Holds the optional per-item playback settings that travel with a media item as JSON, read and
 * written by Jackson under fixed property names. Jackson reads through the annotated constructor
 * and writes through the annotated getters, and most of them share the PROP_ constants, so a key
 * can be renamed in one place. Most settings are kept as raw strings for callers to interpret; the
 * constructor only normalizes shouldStartFromBeginning. Rendering info is stored as a JSON string
 * and can be parsed on demand into a RenderingInfo. All fields are final, instances compare by all
 * seventeen fields, and they print as their JSON form.
 */
package com.amazon.media.directive.orchestrator.items;

import android.text.TextUtils;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * NON_NULL drops every null field from serialized output, so a missing setting stays missing after
 * a round trip; the primitive shouldHonorRenderingInfo can never be null and is always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Extras {

    /**
     * Each key appears three times, on the field, the constructor parameter and the getter, so
     * changing a constant renames the key for reading and writing together and keeps round trips
     * intact; viewerContext and shouldHonorRenderingInfo use inline literals instead and must be
     * edited in all three places by hand.
     */
    private static final String PROP_CURRENT_ATTEMPT_NUMBER = "currentAttemptNumber";
    private static final String PROP_LAUNCHED_FROM_ANOTHER_ACTIVITY = "launchedFromAnotherActivity";
    private static final String PROP_EVENT_TYPE = "eventType";
    private static final String PROP_IS_CAMERA_STREAM = "isCameraStream";
    private static final String PROP_SOURCE_PROTOCOL = "sourceProtocol";
    private static final String PROP_RENDERING_INFO = "renderingInfo";
    private static final String PROP_SHOULD_PREFETCH = "shouldPrefetch";
    private static final String PROP_COMMS_AUDIO_EXPERIENCE = "commsAudioExperience";
    private static final String PROP_COMMS_HANDS_FREE_MIC = "commsHandsFreeMic";
    private static final String PROP_SHOULD_BE_NEARFIELD_EXPERIENCE = "shouldBeNearfieldExperience";
    private static final String PROP_SHOULD_START_FROM_BEGINNING = "shouldStartFromBeginning";
    private static final String PROP_AUTH_KEY_SCHEME = "authKeyScheme";
    private static final String PROP_AUTH_KEY = "authKey";
    /**
     * The JSON key supportedRangeControllerInstances differs from the Java field and getter names,
     * so raw JSON must be searched by the key, not the Java name.
     */
    private static final String PROP_RANGE_CONTROLLER_INSTANCES = "supportedRangeControllerInstances";
    private static final String PROP_DISABLE_ALEXA_HINT_SERVICE = "disableAlexaHintService";

    /**
     * mCurrentAttemptNumber
     */
    @JsonProperty(PROP_CURRENT_ATTEMPT_NUMBER)
    private final String mCurrentAttemptNumber;

    /**
     * mLaunchedFromAnotherActivity
     */
    @JsonProperty(PROP_LAUNCHED_FROM_ANOTHER_ACTIVITY)
    private final String mLaunchedFromAnotherActivity;

    /**
     * mEventType
     */
    @JsonProperty(PROP_EVENT_TYPE)
    private final EventType mEventType;

    /**
     * mIsCameraStream
     */
    @JsonProperty(PROP_IS_CAMERA_STREAM)
    private final String mIsCameraStream;

    /**
     * mSourceProtocol
     */
    @JsonProperty(PROP_SOURCE_PROTOCOL)
    private final String mSourceProtocol;

    /**
     * mRenderingInfo
     */
    @JsonProperty(PROP_RENDERING_INFO)
    private final String mRenderingInfo;

    /**
     * mShouldPrefetch
     */
    @JsonProperty(PROP_SHOULD_PREFETCH)
    private final String mShouldPrefetch;

    /**
     * mCommsAudioExperience
     */
    @JsonProperty(PROP_COMMS_AUDIO_EXPERIENCE)
    private final String mCommsAudioExperience;

    /**
     * mCommsHandsFreeMic
     */
    @JsonProperty(PROP_COMMS_HANDS_FREE_MIC)
    private final String mCommsHandsFreeMic;

    /**
     * mShouldBeNearfieldExperience
     */
    @JsonProperty(PROP_SHOULD_BE_NEARFIELD_EXPERIENCE)
    private final String mShouldBeNearfieldExperience;

    /**
     * mShouldStartFromBeginning
     */
    @JsonProperty(PROP_SHOULD_START_FROM_BEGINNING)
    private final String mShouldStartFromBeginning;

    /**
     * mAuthKeyScheme
     */
    @JsonProperty(PROP_AUTH_KEY_SCHEME)
    private final String mAuthKeyScheme;

    /**
     * mAuthKey
     */
    @JsonProperty(PROP_AUTH_KEY)
    private final String mAuthKey;

    /**
     * mRangeControllerInstances
     */
    @JsonProperty(PROP_RANGE_CONTROLLER_INSTANCES)
    private final String mRangeControllerInstances;

    /**
     * mDisableAlexaHintService
     */
    @JsonProperty(PROP_DISABLE_ALEXA_HINT_SERVICE)
    private final String mDisableAlexaHintService;

    /**
     * Nested object that Jackson converts into a ViewerContext; null when the key is absent, and
     * then left out of the output.
     */
    @JsonProperty("viewerContext")
    private final ViewerContext mViewerContext;

    /**
     * Primitive, so an absent key deserializes to false and the value is written out even when it
     * is false.
     */
    @JsonProperty("shouldHonorRenderingInfo")
    private final boolean mShouldHonorRenderingInfo;

    /**
     * Jackson reads and writes these constants by their names, so the JSON must carry the exact
     * constant text such as SMARTHOME_EVENT, and renaming a constant changes the accepted value.
     */
    public static enum EventType {
        SMARTHOME_EVENT,

        SMARTHOME_DASHBOARD_EVENT,

        NONE
    }

    /**
     * Constructs a {@link Extras} instance.
     * @param currentAttemptNumber currentAttemptNumber
     * @param launchedFromAnotherActivity launchedFromAnotherActivity
     * @param eventType eventType
     * @param isCameraStream isCameraStream
     * @param renderingInfo renderingInfo
     */
    public Extras(
            @JsonProperty(PROP_CURRENT_ATTEMPT_NUMBER) String currentAttemptNumber,
            @JsonProperty(PROP_LAUNCHED_FROM_ANOTHER_ACTIVITY) String launchedFromAnotherActivity,
            @JsonProperty(PROP_EVENT_TYPE) Extras.EventType eventType,
            @JsonProperty(PROP_IS_CAMERA_STREAM) String isCameraStream,
            @JsonProperty(PROP_SOURCE_PROTOCOL) String sourceProtocol,
            @JsonProperty(PROP_RENDERING_INFO) String renderingInfo,
            @JsonProperty(PROP_SHOULD_PREFETCH) String shouldPrefetch,
            @JsonProperty(PROP_COMMS_AUDIO_EXPERIENCE) String commsAudioExperience,
            @JsonProperty(PROP_COMMS_HANDS_FREE_MIC) String commsHandsFreeMic,
            @JsonProperty(PROP_SHOULD_BE_NEARFIELD_EXPERIENCE) String shouldBeNearfieldExperience,
            @JsonProperty(PROP_SHOULD_START_FROM_BEGINNING) String shouldStartFromBeginning,
            @JsonProperty(PROP_AUTH_KEY_SCHEME) String authKeyScheme,
            @JsonProperty(PROP_AUTH_KEY) String authKey,
            @JsonProperty(PROP_RANGE_CONTROLLER_INSTANCES) String rangeControllerInstances,
            @JsonProperty(PROP_DISABLE_ALEXA_HINT_SERVICE) String disableAlexaHintService,
            @JsonProperty("viewerContext") ViewerContext viewerContext,
            @JsonProperty("shouldHonorRenderingInfo") boolean shouldHonorRenderingInfo
    ) {
        // Jackson fills these parameters by matching the annotated keys, and any key missing from
        // the JSON arrives as null; every value is stored unchanged except
        // shouldStartFromBeginning below.
        this.mCurrentAttemptNumber = currentAttemptNumber;
        this.mLaunchedFromAnotherActivity = launchedFromAnotherActivity;
        this.mEventType = eventType;
        this.mIsCameraStream = isCameraStream;
        this.mSourceProtocol = sourceProtocol;
        this.mRenderingInfo = renderingInfo;
        this.mShouldPrefetch = shouldPrefetch;
        this.mCommsAudioExperience = commsAudioExperience;
        this.mCommsHandsFreeMic = commsHandsFreeMic;
        this.mShouldBeNearfieldExperience = shouldBeNearfieldExperience;
        // TextUtils.isEmpty treats null and the empty string alike, so both become "true", while
        // "false" or any other text is kept as given. Because of this default, an Extras built
        // with null here equals and hashes the same as one built with "true", and the key is
        // always present when serialized.
        this.mShouldStartFromBeginning = TextUtils.isEmpty(shouldStartFromBeginning) ?
                Boolean.TRUE.toString() : shouldStartFromBeginning;
        this.mAuthKeyScheme = authKeyScheme;
        this.mAuthKey = authKey;
        this.mRangeControllerInstances = rangeControllerInstances;
        this.mDisableAlexaHintService = disableAlexaHintService;
        this.mViewerContext = viewerContext;
        this.mShouldHonorRenderingInfo = shouldHonorRenderingInfo;
    }

    /**
     * currentAttemptNumber
     * @return the current attempt number
     */
    @JsonProperty(PROP_CURRENT_ATTEMPT_NUMBER)
    public String getCurrentAttemptNumber() {
        return mCurrentAttemptNumber;
    }

    /**
     * launchedFromAnotherActivity
     * @return how the stream launched from another activity
     */
    @JsonProperty(PROP_LAUNCHED_FROM_ANOTHER_ACTIVITY)
    public String getLaunchedFromAnotherActivity() {
        return mLaunchedFromAnotherActivity;
    }

    /**
     * eventType
     * @return the event type
     */
    @JsonProperty(PROP_EVENT_TYPE)
    public EventType getEventType() {
        return mEventType;
    }

    /**
     * isCameraStream
     * @return whether the security camera is a stream
     */
    @JsonProperty(PROP_IS_CAMERA_STREAM)
    public String getIsCameraStream() {
        return mIsCameraStream;
    }

    /**
     * sourceProtocol
     * @return the source protocol
     */
    @JsonProperty(PROP_SOURCE_PROTOCOL)
    public String getSourceProtocol() {
        return mSourceProtocol;
    }

    /**
     * renderingInfo
     * @return the rendering information
     */
    @JsonProperty(PROP_RENDERING_INFO)
    public String getRenderingInfo() {
        return mRenderingInfo;
    }

    /**
     * renderingInfo
     * @return the rendering information
     */
    @JsonIgnore
    public RenderingInfo getRenderingInfoAsObject() {
        // Parses the stored string on every call rather than caching it, so callers that need it
        // repeatedly can keep the result. A null string returns null without calling
        // JsonProcessor. The @JsonIgnore above keeps this derived view out of serialization, so
        // only the string form under renderingInfo is written.
        if (mRenderingInfo != null) {
            return JsonProcessor.deserializeQuietly(
                    mRenderingInfo, RenderingInfo.class);
        }

        return null;
    }

    /**
     * shouldPrefetch
     * @return whether should prefetch
     */
    @JsonProperty(PROP_SHOULD_PREFETCH)
    public String getShouldPrefetch() {
        return mShouldPrefetch;
    }

    /**
     * commsAudioExperience
     * @return the comms audio experience
     */
    @JsonProperty(PROP_COMMS_AUDIO_EXPERIENCE)
    public String getCommsAudioExperience() {
        return mCommsAudioExperience;
    }

    /**
     * commsHandsFreeMic
     * @return the comms hands free mic
     */
    @JsonProperty(PROP_COMMS_HANDS_FREE_MIC)
    public String getCommsHandsFreeMic() {
        return mCommsHandsFreeMic;
    }

    /**
     * shouldBeNearfieldExperience
     * @return whether this is near field experience
     */
    @JsonProperty(PROP_SHOULD_BE_NEARFIELD_EXPERIENCE)
    public String getShouldBeNearfieldExperience() { return mShouldBeNearfieldExperience; }

    /**
     * shouldStartFromBeginning
     * @return whether the video should start from the beginning
     */
    @JsonProperty(PROP_SHOULD_START_FROM_BEGINNING)
    public String getShouldStartFromBeginning() { return mShouldStartFromBeginning; }

    /**
     * authKeyScheme
     * @return the authorization scheme
     */
    @JsonProperty(PROP_AUTH_KEY_SCHEME)
    public String getAuthKeyScheme() {
        return mAuthKeyScheme;
    }

    /**
     * authKey
     * @return the authorization key
     */
    @JsonProperty(PROP_AUTH_KEY)
    public String getAuthKey() {
        return mAuthKey;
    }

    /**
     * rangeControllerInstances
     * @return the supported range controller instances
     */
    @JsonProperty(PROP_RANGE_CONTROLLER_INSTANCES)
    public String getRangeControllerInstances() {
        return mRangeControllerInstances;
    }

    /**
     * disableAlexaHintService
     * @return whether to disable alexa hint service
     */
    @JsonProperty(PROP_DISABLE_ALEXA_HINT_SERVICE)
    public String getDisableAlexaHintService() {
        return mDisableAlexaHintService;
    }

    /**
     * Serialized under the same literal key that the field and constructor use.
     */
    @JsonProperty("viewerContext")
    public ViewerContext getViewerContext() { return mViewerContext; }

    /**
     * Returns the primitive value, which is false when the key was absent from the JSON.
     */
    @JsonProperty("shouldHonorRenderingInfo")
    public boolean getShouldHonorRenderingInfo() { return mShouldHonorRenderingInfo; }

    /**
     * toString
     * @return serialized {@link Extras} instances
     */
    @Override
    public String toString() {
        // Produces JSON text with the same keys and null omission as serialization; how a
        // serialization failure is handled is left to serializeQuietly.
        return JsonProcessor.serializeQuietly(this);
    }

    /**
     * Compares for {@link Extras} instances equality
     * @param o - the object to compare.
     * @return {@link Boolean#TRUE} for equals, {@link Boolean#FALSE} otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals an Extras, in either
        // direction, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        Extras extras = (Extras) o;
        // Compares every field null-safely, with the boolean boxed by Objects.equals.
        // mRenderingInfo is compared as its raw string, so two JSON texts for the same rendering
        // info that differ in spacing or key order are not equal.
        return Objects.equals(mCurrentAttemptNumber, extras.mCurrentAttemptNumber) &&
                Objects.equals(mLaunchedFromAnotherActivity, extras.mLaunchedFromAnotherActivity) &&
                Objects.equals(mEventType, extras.mEventType) &&
                Objects.equals(mIsCameraStream, extras.mIsCameraStream) &&
                Objects.equals(mSourceProtocol, extras.mSourceProtocol) &&
                Objects.equals(mRenderingInfo, extras.mRenderingInfo) &&
                Objects.equals(mShouldPrefetch, extras.mShouldPrefetch) &&
                Objects.equals(mCommsAudioExperience, extras.mCommsAudioExperience) &&
                Objects.equals(mCommsHandsFreeMic, extras.mCommsHandsFreeMic) &&
                Objects.equals(mShouldBeNearfieldExperience, extras.mShouldBeNearfieldExperience) &&
                Objects.equals(mShouldStartFromBeginning, extras.mShouldStartFromBeginning) &&
                Objects.equals(mAuthKeyScheme, extras.mAuthKeyScheme) &&
                Objects.equals(mAuthKey, extras.mAuthKey) &&
                Objects.equals(mRangeControllerInstances, extras.mRangeControllerInstances) &&
                Objects.equals(mDisableAlexaHintService, extras.mDisableAlexaHintService) &&
                Objects.equals(mViewerContext, extras.mViewerContext) &&
                Objects.equals(mShouldHonorRenderingInfo, extras.mShouldHonorRenderingInfo);
    }

    /**
     * Retrieves the hash code of the current instance of {@link Extras}.
     * @return hash code of the current instance of {@link Extras}
     */
    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares, so equal instances share a hash
        // code; a field added to equals must be added here too.
        return Objects.hash(mCurrentAttemptNumber, mLaunchedFromAnotherActivity,
                mEventType, mIsCameraStream, mSourceProtocol, mRenderingInfo, mShouldPrefetch,
                mCommsAudioExperience, mCommsHandsFreeMic, mShouldBeNearfieldExperience,
                mShouldStartFromBeginning, mAuthKeyScheme, mAuthKey, mRangeControllerInstances,
                mDisableAlexaHintService, mViewerContext, mShouldHonorRenderingInfo);
    }
}
