package com.amazon.media.directive.orchestrator.events;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base event class for all camera specific events.
 */
public abstract class CameraEvent {

  /**
   * Namespace for HomeAutomationMedia Event.
   */
  public static final String NAMESPACE = "HomeAutomationMedia";

  /**
   * Identifies different Source Protocols
   * Real Time Connect Stream (RTC)
   * Real Time Streaming Protocol (RTSP)
   * Web Real time Communication (WebRTC).
   */
  public static final String RTC_PROTOCOL = "RTC";
  public static final String RTSP_PROTOCOL = "RTSP";
  public static final String WEBRTC_PROTOCOL = "WEBRTC";

  /**
   * Event parameter: {@link String}.
   */
  public static final String PROP_SESSION_ID = "sessionId";

  /**
   * Event parameter: {@link String}.
   */
  public static final String PROP_SOURCE_PROTOCOL = "sourceProtocol";

  /**
   * Event parameter: {@link String}.
   */
  public static final String PROP_GLOBAL_IDENTIFIER = "globalIdentifier";

  /**
   * Event parameter: {@link String}.
   */
  public static final String PROP_LOCAL_IDENTIFIER = "localIdentifier";

  /**
   * Session id of the continuous stream playback.
   */
  protected final String mSessionId;

  /**
   * Protocol used by the stream source.
   */
  protected final String mSourceProtocol;

  /**
   * Globally unique device identifier for the camera.
   */
  protected final String mGlobalIdentifier;

  /**
   * Locally unique device identifier for the camera.
   */
  protected final String mLocalIdentifier;

  /**
   * Required argument constructor.
   *
   * @param globalIdentifier  the globally unique id of the endpoint that {@link #NAMESPACE} directive was sent.
   * @param localIdentifier   the locally unique id of the endpoint that {@link #NAMESPACE} directive was sent.
   * @param sessionId         the session id of the session that {@link #NAMESPACE} directive was sent.
   * @param sourceProtocol    the protocol that {@link #NAMESPACE} directive event used.
   */
  public CameraEvent(
          @JsonProperty(CameraEvent.PROP_GLOBAL_IDENTIFIER) final String globalIdentifier,
          @JsonProperty(CameraEvent.PROP_LOCAL_IDENTIFIER) final String localIdentifier,
          @JsonProperty(CameraEvent.PROP_SESSION_ID) final String sessionId,
          @JsonProperty(CameraEvent.PROP_SOURCE_PROTOCOL) final String sourceProtocol) {
    // Values are stored as given with no checks, so any of the four may be null. Subclass equals
    // and hashCode read these fields directly.
    mGlobalIdentifier = globalIdentifier;
    mLocalIdentifier = localIdentifier;
    mSessionId = sessionId;
    mSourceProtocol = sourceProtocol;
  }

  /**
   * These getters are protected but annotated, so Jackson still writes them. The PROP_* strings
   * are the JSON keys and must match the constructor annotations for round-tripping.
   */
  @JsonProperty(CameraEvent.PROP_SESSION_ID)
  protected String getSessionId() {
    return mSessionId;
  }

  @JsonProperty(CameraEvent.PROP_SOURCE_PROTOCOL)
  protected String getSourceProtocol() {
    return mSourceProtocol;
  }

  @JsonProperty(CameraEvent.PROP_GLOBAL_IDENTIFIER)
  protected String getGlobalIdentifier() {
    return mGlobalIdentifier;
  }

  @JsonProperty(CameraEvent.PROP_LOCAL_IDENTIFIER)
  protected String getLocalIdentifier() {
    return mLocalIdentifier;
  }
}
