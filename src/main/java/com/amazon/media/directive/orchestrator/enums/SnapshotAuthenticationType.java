package com.amazon.media.directive.orchestrator.enums;

/**
 * Enum to indicate the type of authentications used to access Snapshot URLs.
 */
public enum SnapshotAuthenticationType {
  /**
   * Used when accessing Snapshot URLs without any authentication.
   */
  ACCESS_NONE,

  /**
   * Used when accessing Snapshot URLs by using Access Token authentication.
   */
  ACCESS_TOKEN
}
