package com.amazon.media.directive.orchestrator.events;

import android.text.TextUtils;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * {@link #NAMESPACE} event containing a {@link #NAME} message which sends notification
 * Live View reports a Security camera error event
 */
public class SecurityCameraErrorEvent extends CameraEvent {

  /**
   * Name of the {@link #NAMESPACE} event.
   */
  public static final String NAME = "securityCameraError";

  /**
   * Security camera make.
   */
  public static final String PROP_SECURITY_CAMERA_MAKE = "securityCameraMake";

  /**
   * Reported Error Type.
   */
  private static final String PROP_ERROR_TYPE = "errorType";

  /**
   * Error Attempt Number.
   */
  public static final String PROP_CURRENT_ATTEMPT_NUMBER = "currentAttemptNumber";

  /**
   * Nearfield experience setting.
   */
  public static final String PROP_SHOULD_BE_NEARFIELD_EXPERIENCE = "shouldBeNearfieldExperience";


  /**
   * Error Type.
   */
  private final String mErrorType;

/**
 * Camera Make.
 */
  private final String mSecurityCameraMake;

  /**
   * Attempt Number.
   */
  private final String mCurrentAttemptNumber;

  /**
   * Nearfield_experience.
   */
  private final String mShouldBeNearfieldExperience;

  /**
   * Required argument constructor.
   *
   * @param errorType                    the type of the reported error.
   * @param globalIdentifier             the globally unique id of the endpoint that {@link #NAMESPACE} directive was sent.
   * @param localIdentifier              the locally unique id of the endpoint that {@link #NAMESPACE} directive was sent.
   * @param currentAttemptNumber         the number of attemps for the error
   * @param sessionId                    the session id of the session that {@link #NAMESPACE} directive was sent.
   * @param sourceProtocol               the protocol that {@link #NAMESPACE} directive event used.
   * @param shouldBeNearfieldExperience  User controlled nearfield setting.
   * @param securityCameraMake           Camera make.
   */
  public SecurityCameraErrorEvent(@JsonProperty(PROP_ERROR_TYPE) String errorType,
                           @JsonProperty(PROP_GLOBAL_IDENTIFIER) String globalIdentifier,
                           @JsonProperty(PROP_LOCAL_IDENTIFIER) String localIdentifier,
                           @JsonProperty(PROP_CURRENT_ATTEMPT_NUMBER) String currentAttemptNumber,
                           @JsonProperty(PROP_SESSION_ID) String sessionId,
                           @JsonProperty(PROP_SOURCE_PROTOCOL) String sourceProtocol,
                           @JsonProperty(PROP_SHOULD_BE_NEARFIELD_EXPERIENCE) String shouldBeNearfieldExperience,
                           @JsonProperty(PROP_SECURITY_CAMERA_MAKE) String securityCameraMake) {
    // The base fields go to CameraEvent first. The attempt number and nearfield flag are kept as
    // Strings, so "2" and "02" differ in equals.
    super(globalIdentifier, localIdentifier, sessionId, sourceProtocol);
    mErrorType = errorType;
    mCurrentAttemptNumber = currentAttemptNumber;
    mShouldBeNearfieldExperience = shouldBeNearfieldExperience;
    mSecurityCameraMake = securityCameraMake;
  }

  /**
   * String description of Error TYpe.
   * @return mErrorType
   */
  @JsonProperty(PROP_ERROR_TYPE)
  public String getErrorType() {
    return mErrorType;
  }

  /**
   * Indicates Number os times the message has been sent.
   * @return mCurrentAttemptNumber
   */
  @JsonProperty(PROP_CURRENT_ATTEMPT_NUMBER)
  public String getCurrentAttemptNumber() {
    return mCurrentAttemptNumber;
  }

  /**
   * String Value.
   * @return mShouldBeNearfieldExperience
   */
  @JsonProperty(PROP_SHOULD_BE_NEARFIELD_EXPERIENCE)
  public String getShouldBeNearfieldExperience() {
    return mShouldBeNearfieldExperience;
  }

  /**
   * String Value.
   * @return mSecurityCameraMake
   */
  @JsonProperty(PROP_SECURITY_CAMERA_MAKE)
  public String getSecurityCameraMake() {
    return mSecurityCameraMake;
  }

  @Override
  public String toString() {
    return JsonProcessor.serializeQuietly(this);
  }

  @Override
  public boolean equals(Object other) {
    // instanceof returns false for null and accepts subclasses.
    if (!(other instanceof SecurityCameraErrorEvent)) {
      return false;
    }

    SecurityCameraErrorEvent securityCameraErrorEvent = (SecurityCameraErrorEvent) other;
    // Compares all eight fields, base and own, with TextUtils.equals, which treats two nulls as
    // equal.
    return
            TextUtils.equals(mErrorType, securityCameraErrorEvent.mErrorType)
                    && TextUtils.equals(mGlobalIdentifier, securityCameraErrorEvent.mGlobalIdentifier)
                    && TextUtils.equals(mCurrentAttemptNumber, securityCameraErrorEvent.mCurrentAttemptNumber)
                    && TextUtils.equals(mLocalIdentifier, securityCameraErrorEvent.mLocalIdentifier)
                    && TextUtils.equals(mSessionId, securityCameraErrorEvent.mSessionId)
                    && TextUtils.equals(mSourceProtocol, securityCameraErrorEvent.mSourceProtocol)
                    && TextUtils.equals(mShouldBeNearfieldExperience, securityCameraErrorEvent.mShouldBeNearfieldExperience)
                    && TextUtils.equals(mSecurityCameraMake, securityCameraErrorEvent.mSecurityCameraMake);
  }

  @Override
  public int hashCode() {
    // Hashes only four of the eight compared fields. This stays consistent with equals, but events
    // that differ only in session, protocol, nearfield flag or make share a hash.
    return Objects.hashCode(mErrorType) ^ 0x11 ^ Objects.hashCode(mGlobalIdentifier)
            ^ Objects.hashCode(mLocalIdentifier) ^ Objects.hashCode(mCurrentAttemptNumber);
  }
}
