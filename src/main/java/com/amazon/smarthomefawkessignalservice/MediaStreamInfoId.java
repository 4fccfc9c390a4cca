/*
 * Value object holding two strings, with equality and hashing both defined over the same pair of
 * fields so that equal instances hash alike.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class MediaStreamInfoId implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.MediaStreamInfoId");

	private String customerId;

	private String mediaStreamId;

	@Override
	public int hashCode() {
		// The class-name hash is mixed in first, so objects of other types holding the same field
		// values are not expected to share this hash.
		return Helper.hash(classNameHashCode, customerId, mediaStreamId);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MediaStreamInfoId)) {
			return false;
		}
		MediaStreamInfoId other = (MediaStreamInfoId) o;
		return Helper.equals(this.customerId, other.customerId)
				&& Helper.equals(this.mediaStreamId, other.mediaStreamId);
	}
}
