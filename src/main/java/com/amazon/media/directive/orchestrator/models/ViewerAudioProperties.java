/*
 * Immutable JSON model for a viewer's audio setup: a talk mode plus microphone and speaker states
 * of the same AudioState type. Jackson builds it through the constructor with all three properties
 * marked required and writes them through the getters under the same keys. ViewerExperience holds
 * one, and its equals and hashCode rely on the ones defined here.
 */
package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.AudioState;
import com.amazon.media.directive.orchestrator.enums.TalkMode;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class ViewerAudioProperties {
    private static final String PROP_TALK_MODE = "talkMode";
    private static final String PROP_MICROPHONE_STATE = "microphoneState";
    private static final String PROP_SPEAKER_STATE = "speakerState";

    @JsonProperty(PROP_TALK_MODE)
    private final TalkMode mTalkMode;
    @JsonProperty(PROP_MICROPHONE_STATE)
    private final AudioState mMicrophoneState;
    @JsonProperty(PROP_SPEAKER_STATE)
    private final AudioState mSpeakerState;

    @JsonCreator
    public ViewerAudioProperties(
            @JsonProperty(required = true, value = PROP_TALK_MODE) final TalkMode talkMode,
            @JsonProperty(required = true, value = PROP_MICROPHONE_STATE)
            final AudioState microphoneState,
            @JsonProperty(required = true, value = PROP_SPEAKER_STATE)
            final AudioState speakerState) {

        mTalkMode = talkMode;
        // Microphone and speaker share a type, so swapping these two constructor arguments still
        // compiles but silently changes meaning; keep the argument order as declared.
        mMicrophoneState = microphoneState;
        mSpeakerState = speakerState;
    }

    @JsonProperty(PROP_TALK_MODE)
    public TalkMode getTalkMode() {
        return mTalkMode;
    }

    @JsonProperty(PROP_MICROPHONE_STATE)
    public AudioState getMicrophoneState() {
        return mMicrophoneState;
    }

    @JsonProperty(PROP_SPEAKER_STATE)
    public AudioState getSpeakerState() {
        return mSpeakerState;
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

        final ViewerAudioProperties other = (ViewerAudioProperties) obj;
        // All three values are compared by reference with !=; no check rejects null here, and a
        // null value equals only another null.
        return (mTalkMode != other.mTalkMode || mMicrophoneState != other.mMicrophoneState
                || mSpeakerState != other.mSpeakerState) ? false : true;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two methods consistent.
        return Objects.hash(mTalkMode, mMicrophoneState, mSpeakerState);
    }
}
