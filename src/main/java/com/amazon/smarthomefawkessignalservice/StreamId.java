/*
 * Wrapper around a single string that compares and hashes by that string alone, so two wrappers of
 * the same value are equal.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class StreamId implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.StreamId");

	private String streamId;

	@Override
	public int hashCode() {
		return Helper.hash(classNameHashCode, streamId);
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof test also covers null, which returns false.
		if (!(o instanceof StreamId)) {
			return false;
		}
		StreamId other = (StreamId) o;
		return Helper.equals(this.streamId, other.streamId);
	}
}
