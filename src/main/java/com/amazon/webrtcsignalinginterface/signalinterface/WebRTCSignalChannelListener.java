/*
 * Callbacks a channel's user receives: the SDP answer, an error with its kind and reason, device
 * offline, privacy mode on, and a restart request.
 */
package com.amazon.webrtcsignalinginterface.signalinterface;

import org.webrtc.SessionDescription;

public interface WebRTCSignalChannelListener {
    void onSignalChannelAnswer(SessionDescription answer);

    void onSignalChannelError(WebRTCSignalChannel.SignalChannelError error, String reason);

    void onDeviceOffline();

    void onSignalChannelPrivacyModeOn();

    void onSignalChannelRequestedRestart();

}
