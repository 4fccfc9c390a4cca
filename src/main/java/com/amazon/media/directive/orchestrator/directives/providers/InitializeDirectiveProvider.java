/*
 * Holds the payload of an initialize directive as Jackson decodes it. The annotated constructor
 * takes named JSON properties plus a Directive that is injected from outside the payload. The
 * annotated getters expose the same keys whenever the instance is serialized, as
 * BaseDirectiveProvider.toString does. Only the initiator is marked required, so every other field
 * may be null when its key is absent.
 */
package com.amazon.media.directive.orchestrator.directives.providers;

import amazon.speech.simclient.directive.Directive;

import com.amazon.media.directive.orchestrator.items.ViewerContext;
import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Directive provider for a directive used to initialize Audio Player or Video App.
 */
public class InitializeDirectiveProvider extends BaseDirectiveProvider {
  public static final String NAMESPACE = "HomeAutomationMedia";
  public static final String NAME = "Initialize";

  public static final String PROP_MEDIA_ID = "mediaId";
  public static final String PROP_MANUFACTURER_NAME = "manufacturerName";
  /**
   * These two keys start with a capital letter, unlike mediaId and manufacturerName. The creator
   * and the getters must use this exact spelling to read and write the same key.
   */
  public static final String PROP_INITIATOR = "Initiator";
  public static final String PROP_RENDER_MODE = "RenderMode";

  private final String mMediaId;
  private final String mManufacturerName;
  private final String mInitiator;
  private final String mRenderMode;
  private final String mTitle;
  private final ViewerContext mViewerContext;

  /**
   * Constructor.
   *
   * @param directive        directive
   * @param mediaId          media id
   * @param manufacturerName manufacturer name
   * @param initiator        initiator
   * @param renderMode       render mode
   * @param title            title
   * @param viewerContext    viewer context
   */
  @JsonCreator
  public InitializeDirectiveProvider(@JacksonInject Directive directive,
      @JsonProperty(PROP_MEDIA_ID) String mediaId,
      @JsonProperty(PROP_MANUFACTURER_NAME) String manufacturerName,
      @JsonProperty(value = PROP_INITIATOR, required = true) String initiator,
      @JsonProperty(PROP_RENDER_MODE) String renderMode,
      @JsonProperty("title") String title,
      @JsonProperty("viewerContext") ViewerContext viewerContext) {
    // The Directive comes from @JacksonInject, not from the JSON body, so it must be supplied to
    // the mapper as an injectable value before deserializing.
    super(directive);
    mMediaId = mediaId;
    mManufacturerName = manufacturerName;
    mInitiator = initiator;
    mRenderMode = renderMode;
    // title and viewerContext use literal key names instead of constants. Renaming either one
    // means changing both the creator parameter and the matching getter annotation.
    mTitle = title;
    mViewerContext = viewerContext;
  }

  @JsonProperty(PROP_MEDIA_ID)
  public String getMediaId() {
    return mMediaId;
  }

  @JsonProperty(PROP_MANUFACTURER_NAME)
  public String getManufacturerName() {
    return mManufacturerName;
  }

  @JsonProperty(PROP_INITIATOR)
  public String getInitiator() {
    return mInitiator;
  }

  @JsonProperty(PROP_RENDER_MODE)
  public String getRenderMode() {
    return mRenderMode;
  }

  @JsonProperty("title")
  public String getTitle() {
    return mTitle;
  }

  @JsonProperty("viewerContext")
  public ViewerContext getViewerContext() {
    return mViewerContext;
  }
}
