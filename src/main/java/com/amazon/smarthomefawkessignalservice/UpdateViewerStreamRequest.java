/*
 * Request object for the viewer-stream update call, combining three strings with nested
 * MediaStreamInfoId and OperationParams values. Equality and hashing cover all five fields,
 * including both nested objects.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class UpdateViewerStreamRequest implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.UpdateViewerStreamRequest");

	private String endpointId;

	private MediaStreamInfoId mediaStreamInfoId;

	private OperationParams operationParams;

	private String operationType;

	private String sessionId;

	/**
	 * The nested object is stored by reference, so a later setEndpointId call on it also changes
	 * this request's equality and hash.
	 */
	public void setOperationParams(OperationParams operationParams) {
		this.operationParams = operationParams;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public int hashCode() {
		// The same five fields feed the hash that equals compares, which keeps the two consistent;
		// changing operationType alone gives a request that is no longer equal to the original.
		return Helper.hash(classNameHashCode, endpointId, mediaStreamInfoId, operationParams, operationType, sessionId);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UpdateViewerStreamRequest)) {
			return false;
		}
		UpdateViewerStreamRequest other = (UpdateViewerStreamRequest) o;
		return Helper.equals(this.endpointId, other.endpointId)
				&& Helper.equals(this.mediaStreamInfoId, other.mediaStreamInfoId)
				&& Helper.equals(this.operationParams, other.operationParams)
				&& Helper.equals(this.operationType, other.operationType)
				&& Helper.equals(this.sessionId, other.sessionId);
	}
}
