package com.amazon.android.uamp.communication;

/**
 * Listener for receiving and processing data messages.
 */
public interface OnDataReceivedListener {

    /**
     * Enumeration to represent the state of the data channel.
     */
    enum DataChannelState {
        /**
         * Constants follow the channel lifecycle; reordering them changes their ordinal values.
         */
        CONNECTING,
        OPEN,
        CLOSING,
        CLOSED
    }

    /**
     * Called when the state of the data channel changes.
     *
     * @param state State of the channel.
     */
    void onDataChannelStateChange(DataChannelState state);

    /**
     * When a data channel message is received, this function is invoked.
     *
     * @param message Message received.
     */
    void onDataMessageReceived(String message);
}
