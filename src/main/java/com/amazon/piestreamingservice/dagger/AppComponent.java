/*
 * Declares one inject method per target class, covering the streaming service, the WebRTC client
 * and three signal channels; each takes an already-built instance and returns nothing.
 */
package com.amazon.piestreamingservice.dagger;

import com.amazon.piestreamingservice.service.PieStreamingService;
import com.amazon.piestreamingservice.webrtc.WebRTCClient;
import com.amazon.webrtcsignalinginterface.piefs.PieFSSignalChannel;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeMultiViewSignalChannel;
import com.amazon.webrtcsignalinginterface.smarthome.SmartHomeSingleViewSignalChannel;

public interface AppComponent {

    void inject(PieStreamingService pieStreamingService);
    void inject(WebRTCClient webRTCClient);

    /**
     * These three targets come from the imported signaling interface packages rather than this
     * service's own packages.
     */
    void inject(PieFSSignalChannel pieFSSignalChannel);
    void inject(SmartHomeMultiViewSignalChannel smartHomeMultiViewSignalChannel);
    void inject(SmartHomeSingleViewSignalChannel smartHomeSingleViewSignalChannel);
}
