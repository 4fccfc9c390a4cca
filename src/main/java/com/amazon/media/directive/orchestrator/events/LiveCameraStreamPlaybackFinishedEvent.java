package com.amazon.media.directive.orchestrator.events;

import android.text.TextUtils;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * {@link #NAMESPACE} event containing a {@link #NAME} message which sends notification
 * that the continuous camera stream playback has finished
 */
public class LiveCameraStreamPlaybackFinishedEvent extends CameraEvent {

  /**
   * Name of the {@link #NAMESPACE} event.
   */
  public static final String NAME = "liveCameraPlaybackFinished";

  /**
   * Required argument constructor.
   *
   * @param globalIdentifier  the globally unique id of the endpoint that {@link #NAMESPACE} directive was sent.
   * @param localIdentifier   the locally unique id of the endpoint that {@link #NAMESPACE} directive was sent.
   * @param sessionId         the session id of the session that {@link #NAMESPACE} directive was sent.
   * @param sourceProtocol    the protocol that {@link #NAMESPACE} directive event used.
   */
  public LiveCameraStreamPlaybackFinishedEvent(
          @JsonProperty(CameraEvent.PROP_GLOBAL_IDENTIFIER) String globalIdentifier,
          @JsonProperty(CameraEvent.PROP_LOCAL_IDENTIFIER) String localIdentifier,
          @JsonProperty(CameraEvent.PROP_SESSION_ID) String sessionId,
          @JsonProperty(CameraEvent.PROP_SOURCE_PROTOCOL) String sourceProtocol) {
      super(globalIdentifier, localIdentifier, sessionId, sourceProtocol);
  }

  @Override
  public String toString() {
    // Returns the JSON form of the event, so log output shows the four base keys.
    return JsonProcessor.serializeQuietly(this);
  }

  @Override
  public boolean equals(Object other) {
    // instanceof returns false for null and accepts subclasses of this event.
    if (!(other instanceof LiveCameraStreamPlaybackFinishedEvent)) {
      return false;
    }

    LiveCameraStreamPlaybackFinishedEvent liveCameraStreamPlaybackFinishedEvent = (LiveCameraStreamPlaybackFinishedEvent)other;
    // TextUtils.equals treats two nulls as equal, so events with the same missing fields compare
    // equal.
    return TextUtils.equals(mSessionId, liveCameraStreamPlaybackFinishedEvent.mSessionId)
            && TextUtils.equals(mGlobalIdentifier, liveCameraStreamPlaybackFinishedEvent.mGlobalIdentifier)
            && TextUtils.equals(mLocalIdentifier, liveCameraStreamPlaybackFinishedEvent.mLocalIdentifier)
            && TextUtils.equals(mSourceProtocol, liveCameraStreamPlaybackFinishedEvent.mSourceProtocol);
  }

  @Override
  public int hashCode() {
      // Hashes the same four fields that equals compares, so equal events hash alike. XOR ignores
      // field position: swapping the session and local id values gives the same hash even though
      // equals is false.
      return Objects.hashCode(mSessionId) ^ 0x11 ^ Objects.hashCode(mGlobalIdentifier)
              ^ Objects.hashCode(mLocalIdentifier)
              ^ Objects.hashCode(mSourceProtocol);
  }
}
