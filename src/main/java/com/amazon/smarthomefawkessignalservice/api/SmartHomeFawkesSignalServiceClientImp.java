/*
 * Client for three remote operations. Each one is routed through ClientBase.invoke with a request
 * marshaller and a response unmarshaller, both built around one shared Gson instance. A call hands
 * the request and both converters to invoke, then casts what invoke returns to the matching
 * response type. The Gson passed at construction, or a default one, supplies the JSON settings for
 * all three operations.
 */
package com.amazon.smarthomefawkessignalservice.api;

import com.amazon.CoralAndroidClient.ClientBase.ClientBase;
import com.amazon.CoralAndroidClient.Exception.CoralException;
import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.smarthomefawkessignalservice.ConnectCallerRequest;
import com.amazon.smarthomefawkessignalservice.ConnectCallerResponse;
import com.amazon.smarthomefawkessignalservice.ConnectViewerRequest;
import com.amazon.smarthomefawkessignalservice.ConnectViewerResponse;
import com.amazon.smarthomefawkessignalservice.UpdateViewerStreamRequest;
import com.amazon.smarthomefawkessignalservice.UpdateViewerStreamResponse;
import com.amazon.smarthomefawkessignalservice.transform.ConnectCallerActivityUnmarshaller;
import com.amazon.smarthomefawkessignalservice.transform.ConnectCallerRequestMarshaller;
import com.amazon.smarthomefawkessignalservice.transform.ConnectViewerActivityUnmarshaller;
import com.amazon.smarthomefawkessignalservice.transform.ConnectViewerRequestMarshaller;
import com.amazon.smarthomefawkessignalservice.transform.UpdateViewerStreamActivityUnmarshaller;
import com.amazon.smarthomefawkessignalservice.transform.UpdateViewerStreamRequestMarshaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SmartHomeFawkesSignalServiceClientImp extends ClientBase {
	/**
	 * Every marshaller and unmarshaller this client creates shares this Gson, so its configuration
	 * governs JSON handling for all operations.
	 */
	private final Gson gson;

	public SmartHomeFawkesSignalServiceClientImp() {
		// Delegates with a Gson built from an unconfigured GsonBuilder, which means Gson's default
		// settings.
		this(new GsonBuilder().create());
	}

	public SmartHomeFawkesSignalServiceClientImp(Gson gson) {
		this.gson = gson;
	}

	public ConnectCallerResponse connectCaller(ConnectCallerRequest connectCallerRequest)
			throws NativeException, CoralException {
		// New converter objects are built for each call and dropped afterwards; only the Gson is
		// reused. The cast relies on the unmarshaller yielding a ConnectCallerResponse, otherwise
		// a ClassCastException follows.
		return (ConnectCallerResponse) invoke(connectCallerRequest,
				new ConnectCallerRequestMarshaller(gson),
				new ConnectCallerActivityUnmarshaller(gson),
				null);
	}

	public ConnectViewerResponse connectViewer(ConnectViewerRequest connectViewerRequest)
			throws NativeException, CoralException {
		// Follows the same pattern as connectCaller, using the viewer request's own marshaller and
		// unmarshaller pair.
		return (ConnectViewerResponse) invoke(connectViewerRequest,
				new ConnectViewerRequestMarshaller(gson),
				new ConnectViewerActivityUnmarshaller(gson),
				null);
	}

	public UpdateViewerStreamResponse updateViewerStream(UpdateViewerStreamRequest updateViewerStreamRequest)
			throws NativeException, CoralException {
		// The result is cast to UpdateViewerStreamResponse, so the unmarshaller chosen here must
		// produce that type.
		return (UpdateViewerStreamResponse) invoke(updateViewerStreamRequest,
				new UpdateViewerStreamRequestMarshaller(gson),
				new UpdateViewerStreamActivityUnmarshaller(gson),
				null);
	}
}
