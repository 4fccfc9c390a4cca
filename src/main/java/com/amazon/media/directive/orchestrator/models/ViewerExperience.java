/*
 * Immutable JSON model describing how a session is presented to a viewer: a suggested display, the
 * viewer's audio properties, what triggered the live view and a session timeout, plus optional
 * extras for additional cameras, a title and a list of session properties. Jackson builds it
 * through the constructor, where the first four are marked required, and writes every field back
 * through the getters under the same keys. The nested ViewerAudioProperties and SessionTimeout
 * objects take part in equality and hashing through their own equals and hashCode. Only the
 * session properties array is copied; the other references are stored as passed.
 */
package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.LiveViewTrigger;
import com.amazon.media.directive.orchestrator.enums.SessionProperty;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

public class ViewerExperience {
    private static final String PROP_SUGGESTED_DISPLAY = "suggestedDisplay";
    private static final String PROP_VIEWER_AUDIO_PROPERTIES = "viewerAudioProperties";
    private static final String PROP_LIVE_VIEW_TRIGGER = "liveViewTrigger";
    private static final String PROP_TIMEOUT = "timeout";
    private static final String PROP_HAS_ADDITIONAL_CAMERAS = "hasAdditionalCameras";
    private static final String PROP_SESSION_TITLE = "sessionTitle";
    private static final String PROP_SESSION_PROPERTIES = "sessionProperties";

    @JsonProperty(PROP_SUGGESTED_DISPLAY)
    private final DisplayProperties mSuggestedDisplay;
    @JsonProperty(PROP_VIEWER_AUDIO_PROPERTIES)
    private final ViewerAudioProperties mViewerAudioProperties;
    @JsonProperty(PROP_LIVE_VIEW_TRIGGER)
    private final LiveViewTrigger mLiveViewTrigger;
    @JsonProperty(PROP_TIMEOUT)
    private final SessionTimeout mTimeout;
    @JsonProperty(PROP_HAS_ADDITIONAL_CAMERAS)
    private final boolean mHasAdditionalCameras;
    @JsonProperty(PROP_SESSION_TITLE)
    private final String mSessionTitle;
    @JsonProperty(PROP_SESSION_PROPERTIES)
    private final SessionProperty[] mSessionProperties;

    @JsonCreator
    public ViewerExperience(
            @JsonProperty(required = true, value = PROP_SUGGESTED_DISPLAY)
            final DisplayProperties suggestedDisplay,
            @JsonProperty(required = true, value = PROP_VIEWER_AUDIO_PROPERTIES)
            final ViewerAudioProperties viewerAudioProperties,
            @JsonProperty(required = true, value = PROP_LIVE_VIEW_TRIGGER)
            final LiveViewTrigger liveViewTrigger,
            @JsonProperty(required = true, value = PROP_TIMEOUT) final SessionTimeout timeout,
            @JsonProperty(value = PROP_HAS_ADDITIONAL_CAMERAS) final boolean hasAdditionalCameras,
            @JsonProperty(value = PROP_SESSION_TITLE) final String sessionTitle,
            @JsonProperty(value = PROP_SESSION_PROPERTIES)
            final SessionProperty[] sessionProperties) {

        mSuggestedDisplay = suggestedDisplay;
        mViewerAudioProperties = viewerAudioProperties;
        mLiveViewTrigger = liveViewTrigger;
        mTimeout = timeout;
        // Optional in the JSON: under Jackson's default settings an absent hasAdditionalCameras
        // becomes false, while an absent sessionTitle or sessionProperties becomes null.
        mHasAdditionalCameras = hasAdditionalCameras;
        mSessionTitle = sessionTitle;
        // Copies the array so later changes to the caller's array do not alter this object; a null
        // array stays null and is not replaced by an empty one.
        mSessionProperties = (sessionProperties == null) ? null : sessionProperties.clone();
    }

    @JsonProperty(PROP_SUGGESTED_DISPLAY)
    public DisplayProperties getSuggestedDisplay() {
        return mSuggestedDisplay;
    }

    @JsonProperty(PROP_VIEWER_AUDIO_PROPERTIES)
    public ViewerAudioProperties getViewerAudioProperties() {
        return mViewerAudioProperties;
    }

    @JsonProperty(PROP_LIVE_VIEW_TRIGGER)
    public LiveViewTrigger getLiveViewTrigger() {
        return mLiveViewTrigger;
    }

    @JsonProperty(PROP_TIMEOUT)
    public SessionTimeout getTimeout() {
        return mTimeout;
    }

    @JsonProperty(PROP_HAS_ADDITIONAL_CAMERAS)
    public boolean getHasAdditionalCameras() {
        return mHasAdditionalCameras;
    }

    @JsonProperty(PROP_SESSION_TITLE)
    public String getSessionTitle() {
        return mSessionTitle;
    }

    @JsonProperty(PROP_SESSION_PROPERTIES)
    public SessionProperty[] getSessionProperties() {
        // Returns a fresh copy on each call, so a caller writing into the result cannot change
        // what equals, hashCode or serialization see.
        return (mSessionProperties == null) ? null : mSessionProperties.clone();
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final ViewerExperience other = (ViewerExperience) obj;
        // Arrays.equals compares the session properties element by element and treats two null
        // arrays as equal, but a null array and an empty array are not equal.
        return (mHasAdditionalCameras != other.mHasAdditionalCameras
                || !Objects.equals(mSuggestedDisplay, other.mSuggestedDisplay)
                || !Objects.equals(mViewerAudioProperties, other.mViewerAudioProperties)
                || mLiveViewTrigger != other.mLiveViewTrigger
                || !Objects.equals(mTimeout, other.mTimeout)
                || !Objects.equals(mSessionTitle, other.mSessionTitle)
                || !Arrays.equals(mSessionProperties, other.mSessionProperties)) ? false : true;
    }

    @Override
    public int hashCode() {
        // The array is left out of Objects.hash because it would be hashed by identity there,
        // giving two equal instances with distinct but matching arrays different hashes.
        int hashCode = Objects.hash(mSuggestedDisplay, mViewerAudioProperties, mLiveViewTrigger,
                mTimeout, mHasAdditionalCameras, mSessionTitle);
        // Folds in the content-based array hash the same way Objects.hash folds each field; a null
        // array contributes 0, so the result is then just 31 times the first hash.
        hashCode = 31 * hashCode + Arrays.hashCode(mSessionProperties);
        return hashCode;
    }
}
