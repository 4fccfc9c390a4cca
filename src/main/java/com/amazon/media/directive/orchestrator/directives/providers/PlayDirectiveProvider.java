/*
 * Carries a play directive's payload as decoded by Jackson. It holds a media collection, a map of
 * capability hints to booleans and a client identifier, all marked required, next to the injected
 * Directive. The getters reuse the same key constants, so serialization writes back the names that
 * deserialization reads.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.items.MediaCollection;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Directive provider for Play directive used to play a media collection from Audio Player or Video App.
 */
public class PlayDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "MediaPlayer";
  public static final String NAME = "Play";

  /**
   * These key constants are public and are shared by the creator and the getters. Changing one
   * renames the key in both directions at once.
   */
  public static final String PROP_MEDIA_COLLECTION = "mediaCollection";
  public static final String PROP_CAPABILITY_HINTS = "capabilityHints";
  public static final String PROP_CLIENT_IDENTIFIER = "clientIdentifier";

  private final MediaCollection mMediaCollection;
  private final Map<String, Boolean> mCapabilityHints;
  private final String mClientIdentifier;

  /**
   * Constructor.
   *
   * @param directive          directive
   * @param mediaCollection    media collection
   * @param capabilityHints    capability hints
   * @param clientIdentifier   client identifier
   */
  @JsonCreator
  public PlayDirectiveProvider(
      @JacksonInject Directive directive,
      @JsonProperty(value = PROP_MEDIA_COLLECTION, required = true) MediaCollection mediaCollection,
      @JsonProperty(value = PROP_CAPABILITY_HINTS, required = true) Map<String, Boolean> capabilityHints,
      @JsonProperty(value = PROP_CLIENT_IDENTIFIER, required = true) String clientIdentifier) {
    // The Directive is injected by Jackson rather than read from the JSON, so the mapper must have
    // it registered before it builds this object.
    super(directive);
    mMediaCollection = mediaCollection;
    // The map is stored as passed and is not copied. Any change made through the caller's
    // reference or through getCapabilityHints shows up in this instance.
    mCapabilityHints = capabilityHints;
    mClientIdentifier = clientIdentifier;
  }

  @JsonProperty(PROP_MEDIA_COLLECTION)
  public MediaCollection getMediaCollection() {
    return mMediaCollection;
  }

  @JsonProperty(PROP_CAPABILITY_HINTS)
  public Map<String, Boolean> getCapabilityHints() {
    return mCapabilityHints;
  }

  @JsonProperty(PROP_CLIENT_IDENTIFIER)
  public String getClientIdentifier() {
    return mClientIdentifier;
  }
}
