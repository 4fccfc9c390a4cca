package com.amazon.media.directive.orchestrator.items;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rendering information of an item.
 * <p>
 * Encapsulates information relevant to rendering schedules in terms of
 * UX interface to be used, or other rendering hints.
 * </p>
 * <pre>
 * "renderingInfo": {
 *  "renderMode": "PIP",
 *  "pipQuadrant": "topright",
 *  "streamTimeoutInSeconds": "600"
 *  }</pre>
 */
public class RenderingInfo
{
	/**
	 * Constants naming the properties of this class when it is deserialized from RenderingInfo JSON
	 * message.
	 */
	private static final String PROP_RENDER_MODE = "renderMode";
	private static final String PROP_PIP_QUADRANT = "pipQuadrant";
	/**
	 * Kept as a String, matching the quoted "600" of the wire form; nothing here parses it or
	 * checks its range.
	 */
	private static final String PROP_STREAM_TIMEOUT_IN_SECONDS = "streamTimeoutInSeconds";

	private final String mPipQuadrant;
	private final String mStreamTimeoutInSeconds;
	private final String mRenderMode;


	/**
	 * None of the three properties is required, so an absent key arrives as null. There is no
	 * equals or hashCode, so two instances with the same values still compare by identity.
	 */
	@JsonCreator
	public RenderingInfo(
			       @JsonProperty(PROP_RENDER_MODE) String renderMode,
	               @JsonProperty(PROP_PIP_QUADRANT)  String pipQuadrant,
				   @JsonProperty(PROP_STREAM_TIMEOUT_IN_SECONDS) String streamTimeoutInSeconds )
	{
		super();
		this.mPipQuadrant = pipQuadrant;
		this.mStreamTimeoutInSeconds = streamTimeoutInSeconds;
		this.mRenderMode = renderMode;
	}

	/**
	 * Returns the picture-in-picture quadrant in which the item is to be shown on the device's
	 * display.
	 */
	@JsonProperty(PROP_PIP_QUADRANT)
	public String getPipQuadrant()
	{
		return(mPipQuadrant);
	}

	@JsonProperty(PROP_STREAM_TIMEOUT_IN_SECONDS)
	public String getStreamTimeoutInSeconds()
	{
		return(mStreamTimeoutInSeconds);
	}

	@JsonProperty(PROP_RENDER_MODE)
	public String getRenderMode()
	{
		return(mRenderMode);
    }


}
