/*
 * Multi-view signal channel. During initialize it turns the multi-view context into a layout, a
 * list of camera endpoint ids and a fixed channel spec, built once and reused by every request.
 * sendOffer posts the SDP offer in a ConnectViewer call and hands the returned SDP answer to the
 * listener. sendMessage asks the service to magnify one camera or clear magnification through an
 * UpdateViewerStream call. Both run on AsyncTask's thread pool and report failures through the
 * listener's error callback rather than by throwing.
 */
package com.amazon.webrtcsignalinginterface.smarthome;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.amazon.CoralAndroidClient.Exception.NativeException;
import com.amazon.android.logger.Logger;
import com.amazon.smarthomefawkessignalservice.ChannelSpec;
import com.amazon.smarthomefawkessignalservice.ConnectViewerRequest;
import com.amazon.smarthomefawkessignalservice.ConnectViewerResponse;
import com.amazon.smarthomefawkessignalservice.Constraints;
import com.amazon.smarthomefawkessignalservice.Layout;
import com.amazon.smarthomefawkessignalservice.OperationParams;
import com.amazon.smarthomefawkessignalservice.Padding;
import com.amazon.smarthomefawkessignalservice.Size;
import com.amazon.smarthomefawkessignalservice.Spacing;
import com.amazon.smarthomefawkessignalservice.UpdateViewerStreamRequest;
import com.amazon.smarthomefawkessignalservice.api.SmartHomeFawkesSignalServiceClientImp;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewCameraContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewConstraintsContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewLayoutContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewPaddingContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewSizeContextProvider;
import com.amazon.webrtcdevicemodel.streaminginterface.MultiViewSpacingContextProvider;
import com.amazon.webrtcsignalinginterface.signalinterface.SignalRequestContext;
import com.amazon.webrtcsignalinginterface.signalinterface.WebRTCSignalChannel;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.SessionDescription;

@SuppressLint("StaticFieldLeak")
public class SmartHomeMultiViewSignalChannel extends SmartHomeBaseSignalChannel {

    private static final String TAG = "SmartHomeMultiViewSignalChannel";

    /**
     * Hides the base class field of the same name; the requests below use this one, which member
     * injection fills in.
     */
    SmartHomeFawkesSignalServiceClientImp client;

    private ChannelSpec mChannelSpec;

    private Layout mLayout;

    private List<String> mCamerasOrder;

    private MultiViewContextProvider mMultiViewContext;

    public SmartHomeMultiViewSignalChannel(SignalRequestContext requestContext) {
        // The base constructor has already run this class's initialize, so layout, channel spec
        // and camera order are ready here.
        super(requestContext);
        Logger.d(TAG, " SmartHomeMultiViewSignalChannel:  ");
    }

    @Override
    public void initialize(SignalRequestContext requestContext) {
        Logger.d(TAG, " Initialize ");
        super.initialize(requestContext);

        mMultiViewContext = requestContext.getMultiViewContext();
        // mMultiViewContext must be set first because both transforms read it; this runs inside
        // the base constructor, so the context must be present at construction.
        mLayout = transformMultiViewLayout();
        mChannelSpec = new ChannelSpec();
        // Audio both ways, video on, no data channel; this same spec object goes into every
        // ConnectViewer request.
        mChannelSpec.setAudioDirection("sendrecv");
        mChannelSpec.setHasVideo(true);
        mChannelSpec.setHasData(false);
        mCamerasOrder = transformCamerasOrderList();
    }

    /**
     * Sends the SDP offer via ConnectViewer and passes the answer to the listener
     */
    @Override
    public void sendOffer(final SessionDescription sessionDescription) {
        Logger.d(TAG, "Send offer for multi-view path via ConnectViewerRequest");
        // Earlier offer and session-check tasks are cancelled before the new offer task takes
        // their place in mOfferTask.
        cancelTasks();
        mOfferTask = new AsyncTask<Void, Void, SessionDescription>() {
            @Override
            protected SessionDescription doInBackground(Void... voids) {
                SessionDescription answer;
                try {
                    final ConnectViewerRequest connectViewerRequest = buildConnectViewerRequest(sessionDescription);
                    // The timer starts after the request is built. Each exit stops it: false on
                    // any failure, true once the answer is parsed.
                    metrics.startConnectClientSuccessResponseTimer();
                    metrics.addCorrelationTokenToConnectClientSuccessResponseTime();
                    // Blocking network call; running it in doInBackground keeps it off the
                    // caller's thread.
                    ConnectViewerResponse connectViewerResponse = client.connectViewer(connectViewerRequest);
                    answer = new SessionDescription(SessionDescription.Type.ANSWER, connectViewerResponse.getSdpAnswer());
                } catch (Exception e) {
                    metrics.stopConnectClientSuccessResponseTimer(false);
                    Logger.e(TAG, "Error calling Smart Home Fawkes ConnectViewer for multi-view path", e);
                    // Any failure, including while building the request or reading the answer, is
                    // reported as an invalid session and yields null; the listener then gets no
                    // answer.
                    mListener.onSignalChannelError(WebRTCSignalChannel.SignalChannelError.INVALID_SESSION_ERROR, "Could not send offer");
                    return null;
                }
                // Success is recorded before the listener sees the answer.
                metrics.stopConnectClientSuccessResponseTimer(true);
                // answer received with success
                mListener.onSignalChannelAnswer(answer);
                return answer;
            }
        };

        this.mOfferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void sendMessage(final MessageType messageType, String endpointId) {
        // Stored in mOfferTask without calling cancelTasks first, replacing any earlier task held
        // there, so a later cancelTasks cancels this update.
        mOfferTask = new AsyncTask<Void, Void, SessionDescription>() {
            @Override
            protected SessionDescription doInBackground(Void... voids) {
                SessionDescription sessionDescription;
                // Update layout is required when user select a camera
                try {
                    UpdateViewerStreamRequest updateViewerRequest = buildUpdateViewerRequest(messageType, endpointId);
                    client.updateViewerStream(updateViewerRequest);
                } catch (NativeException e) {
                    Logger.e(TAG, "Error creating client for SmartHome Fawkes", e);
                    mListener.onSignalChannelError(WebRTCSignalChannel.SignalChannelError.GENERAL_ERROR, "Could not update viewer stream");
                    return null;
                }catch(Exception e) {
                    Logger.e(TAG, "Error creating client", e);
                    mListener.onSignalChannelError(WebRTCSignalChannel.SignalChannelError.GENERAL_ERROR, "Could not update viewer stream");
                    return null;
                }
                // Only a successful update is answered. This answer carries the message type name as
                // its description, not SDP.
                sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER,
                        messageType.toString());
                // Called from the pool thread inside doInBackground, as in sendOffer, so this
                // listener callback does not run on the signal looper.
                mListener.onSignalChannelAnswer(sessionDescription);
                return sessionDescription;
            }
        };

        this.mOfferTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Example: MESSAGE_UPDATE_TO_SINGLE_VIEW with endpoint id e becomes operation MAGNIFY_CAMERA
     * on e in the current session; any other message type leaves the operation type unset.
     */
    private UpdateViewerStreamRequest buildUpdateViewerRequest(final MessageType messageType, String endpointId) {
        final UpdateViewerStreamRequest updateViewerStreamRequest = new UpdateViewerStreamRequest();
        updateViewerStreamRequest.setSessionId(mMultiViewContext.getSessionId());
        final OperationParams operationParams = new OperationParams();
        operationParams.setEndpointId(endpointId);
        updateViewerStreamRequest.setOperationParams(operationParams);
        switch (messageType) {
            case MESSAGE_UPDATE_TO_SINGLE_VIEW:
                updateViewerStreamRequest.setOperationType("MAGNIFY_CAMERA");
                break;
            case MESSAGE_UPDATE_TO_MULTI_VIEW:
                updateViewerStreamRequest.setOperationType("CLEAR_MAGNIFICATION");
                break;
            default:
                break;
        }
        return updateViewerStreamRequest;
    }

    private ConnectViewerRequest buildConnectViewerRequest(SessionDescription sessionDescription) {
        final ConnectViewerRequest connectViewerRequest = new ConnectViewerRequest();
        connectViewerRequest.setChannelSpec(mChannelSpec);
        // Only the SDP text is sent, not the offer's type.
        connectViewerRequest.setSdpOffer(sessionDescription.description);
        connectViewerRequest.setSessionId(mMultiViewContext.getSessionId());
        connectViewerRequest.setLayout(mLayout);
        connectViewerRequest.setCamerasOrder(mCamerasOrder);
        return connectViewerRequest;
    }

    /**
     * The order follows the context's camera list, so the first camera there is first in the
     * request; an empty list gives an empty order.
     */
    private List<String> transformCamerasOrderList() {
        List<String> camerasOrder = new ArrayList<>();
        for (MultiViewCameraContextProvider cameraContextProvider : mMultiViewContext.getCamerasContext()) {
            camerasOrder.add(cameraContextProvider.getEndpointId());
        }
        return camerasOrder;
    }

    /**
     * Copies size, spacing, padding and constraints field by field into the service's layout
     * types; each nested context must be non-null or this throws during initialize.
     */
    private Layout transformMultiViewLayout() {
        MultiViewLayoutContextProvider layoutContext = this.mMultiViewContext.getLayoutContext();

        MultiViewSizeContextProvider sizeContext = layoutContext.getSizeContext();
        Size size = new Size();
        size.setWidth(sizeContext.getWidth());
        size.setHeight(sizeContext.getHeight());

        MultiViewSpacingContextProvider spacingContext = layoutContext.getSpacingContext();
        Spacing spacing = new Spacing();
        spacing.setHorizontal(spacingContext.getHorizontal());
        spacing.setVertical(spacingContext.getVertical());

        MultiViewPaddingContextProvider paddingContext = layoutContext.getPaddingContext();
        Padding padding = new Padding();
        padding.setTop(paddingContext.getTop());
        padding.setLeft(paddingContext.getLeft());
        padding.setRight(paddingContext.getRight());
        padding.setBottom(paddingContext.getBottom());

        MultiViewConstraintsContextProvider constraintsContext = layoutContext.getConstraintsContext();
        Constraints constraints = new Constraints();
        constraints.setMaxRows(constraintsContext.getMaxRows());
        constraints.setMaxCols(constraintsContext.getMaxCols());
        // The policy object is unwrapped through its getAlignmentPolicy accessor before being set.
        constraints.setAlignmentPolicy(constraintsContext.getAlignmentPolicy().getAlignmentPolicy());

        Layout layout = new Layout();
        layout.setSize(size);
        layout.setSpacing(spacing);
        layout.setPadding(padding);
        layout.setConstraints(constraints);

        return layout;
    }
}
