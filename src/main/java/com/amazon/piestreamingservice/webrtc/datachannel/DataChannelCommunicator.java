/*
 * Wraps one WebRTC data channel. initializeDataChannel creates the channel on a peer connection
 * from a context provider's settings and attaches an inner observer. sendMessage writes UTF-8 text
 * frames. Incoming text frames are decoded and passed to the listener set through setListener. The
 * channel and listener are mutable fields that the observer's callbacks read, so a message that
 * arrives before setListener, or after dispose, is dropped with a warning. After dispose,
 * sendMessage returns false until initializeDataChannel runs again.
 */
package com.amazon.piestreamingservice.webrtc.datachannel;

import com.amazon.piestreamingservice.webrtc.WebRTCListener;
import com.amazon.webrtcdevicemodel.streaminginterface.DataChannelContextProvider;
import com.amazon.webrtcdevicemodel.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.webrtc.DataChannel;
import org.webrtc.PeerConnection;

public class DataChannelCommunicator {
    private static final String TAG = LogUtils.getTag(DataChannelCommunicator.class);

    /**
     * Null until initializeDataChannel runs, and null again after dispose; sendMessage checks for
     * null before any other use.
     */
    private DataChannel dataChannel;
    private WebRTCListener listener;

    /**
     * Create a dataChannel on the given peer connection using the configuration
     * and channel name from the given context provider.
     */
    public void initializeDataChannel(final PeerConnection peerConnection, final DataChannelContextProvider dataChannelContextProvider) {
        DataChannel.Init init = new DataChannel.Init();
        init.ordered = dataChannelContextProvider.isOrdered();
        init.protocol = dataChannelContextProvider.getProtocol();
        init.id = dataChannelContextProvider.getChannelId();

        this.dataChannel = peerConnection.createDataChannel(dataChannelContextProvider.getChannelName(), init);
        // The observer is registered right after creation, so every later state change and
        // incoming message goes through DataChannelObserver.
        this.dataChannel.registerObserver(new DataChannelObserver());
    }

    public void setListener(final WebRTCListener listener) {
        this.listener = listener;
    }

    /**
     * Tries sending a message over the data channel.
     *
     * @return true if successfully initiated send operation
     */
    public boolean sendMessage(final String message) {
        if (dataChannel == null) {
            LogUtils.warning(TAG, "DataChannel is not initialized. Cannot send message.");
            return false;
        } else if (!dataChannel.state().equals(DataChannel.State.OPEN)) {
            LogUtils.warning(TAG, "DataChannel state=" + dataChannel.state() + ". Cannot send message.");
            return false;
        }

        LogUtils.info(TAG, "DataChannel is OPEN. Sending message...");
        // The second Buffer argument false marks the frame as text rather than binary, the only
        // kind the receiving onMessage path hands to a listener.
        DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(message.getBytes(StandardCharsets.UTF_8)), false);
        // TODO: Check the returned boolean value from send
        dataChannel.send(buffer);
        return true;
    }

    /**
     * Unregister observer, dispose the dataChannel object and invalidate the listener
     */
    public void dispose() {
        if (dataChannel != null) {
            // The observer is unregistered before dispose, so no callback reads the channel while
            // it is being released.
            dataChannel.unregisterObserver();
            dataChannel.dispose();
        }
        // Both fields are cleared even when the channel was already null, so repeated dispose
        // calls are harmless.
        dataChannel = null;
        listener = null;
    }

    private class DataChannelObserver implements DataChannel.Observer {

        @Override
        public void onBufferedAmountChange(long l) {
            LogUtils.debug(TAG, "DataChannel buffered amount changed to: " + l);
        }

        @Override
        public void onStateChange() {
            LogUtils.debug(TAG, "DataChannel state changed to: " + dataChannel.state());
        }

        @Override
        public void onMessage(final DataChannel.Buffer message) {
            LogUtils.debug(TAG, "Message received on DataChannel.");

            if (listener == null) {
                LogUtils.warning(TAG, "DataChannelListener is null. Received message cannot be processed.");
                return;
            }

            // Binary frames are checked after the listener, so with no listener even binary frames
            // log only the null-listener warning.
            if (message.binary) {
                LogUtils.info(TAG, "Received binary data over the channel. Handling of binary data not implemented. Ignoring the message!");
                return;
            }

            // Decoding reads the buffer's remaining bytes, from its current position to its limit,
            // as UTF-8.
            String receivedMessage = StandardCharsets.UTF_8.decode(message.data).toString();
            listener.onMessageReceived(receivedMessage);
        }
    }
}
