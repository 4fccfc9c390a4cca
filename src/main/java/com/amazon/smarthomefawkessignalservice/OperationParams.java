/*
 * Parameter object with a single settable string; equality and hashing depend on that field alone,
 * so two instances with the same value are interchangeable as keys.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class OperationParams implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.OperationParams");

	private String endpointId;

	public void setEndpointId(String endpointId) {
		this.endpointId = endpointId;
	}

	@Override
	public int hashCode() {
		return Helper.hash(classNameHashCode, endpointId);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof OperationParams)) {
			return false;
		}
		OperationParams other = (OperationParams) o;
		// Any field added to this class must go into both this comparison and the hash above, or
		// equal objects could hash differently.
		return Helper.equals(this.endpointId, other.endpointId);
	}
}
