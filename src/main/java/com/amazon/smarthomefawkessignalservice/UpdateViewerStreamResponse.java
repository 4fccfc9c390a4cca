/*
 * Response type with no fields; every instance equals every other, and all of them share one hash
 * derived only from the class name.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class UpdateViewerStreamResponse implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.UpdateViewerStreamResponse");

	@Override
	public int hashCode() {
		return Helper.hash(classNameHashCode);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UpdateViewerStreamResponse)) {
			return false;
		}
		// With no state to compare, any UpdateViewerStreamResponse, including a subclass instance,
		// counts as equal.
		return true;
	}
}
