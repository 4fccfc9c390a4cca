package com.amazon.media.directive.orchestrator.items;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class representing viewer context of an item.
 * <p>
 * Encapsulates information relevant to ViewerContext of a schedule configured for item's
 * Profile in terms of
 * UX interface to be used, or other rendering hints.
 * </p>
 * <pre>
 * "viewerContext": {
 *   "type": "PIP",
 *   "hasAdditionalCameras": true
 * }</pre>
 */
public class ViewerContext
{
	/**
	 * Constants naming the properties of this class when it is deserialized from ViewerContext JSON
	 * message.
	 */
	private static final String PROP_TYPE = "type";
	private static final String PROP_HAS_ADDITIONAL_CAMERAS = "hasAdditionalCameras";

	private final String mType;
	/**
	 * Boxed so that an absent key stays null rather than reading as false.
	 */
	private final Boolean mHasAdditionalCameras;

	@JsonCreator
	public ViewerContext(
			       @JsonProperty(PROP_TYPE) String type,
				   @JsonProperty(PROP_HAS_ADDITIONAL_CAMERAS) Boolean hasAdditionalCameras)
	{
		super();

		this.mType = type;
		this.mHasAdditionalCameras = hasAdditionalCameras;
	}

	@JsonProperty(PROP_TYPE)
	public String getType()
	{
		return(mType);
	}

	/**
	 * The getter has no get prefix, so this annotation is what makes Jackson write it under the
	 * "hasAdditionalCameras" key.
	 */
	@JsonProperty(PROP_HAS_ADDITIONAL_CAMERAS)
	public Boolean hasAdditionalCameras()
	{
		return(mHasAdditionalCameras);
	}

}
