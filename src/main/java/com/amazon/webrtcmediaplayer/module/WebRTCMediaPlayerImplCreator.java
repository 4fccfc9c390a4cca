/*
 * Supplies the UAMP implementation through the IImplCreator contract: each call to createImpl
 * builds and returns a new WebRTCPlayer, so callers never share one player instance.
 */
package com.amazon.webrtcmediaplayer.module;

import com.amazon.android.module.IImplCreator;
import com.amazon.android.uamp.UAMP;
import com.amazon.webrtcmediaplayer.glue.WebRTCPlayer;

/**
 *  define implementation creator for UAMP implementation
 */
public class WebRTCMediaPlayerImplCreator implements IImplCreator<UAMP> {
    public WebRTCMediaPlayerImplCreator() {}

    @Override
    public UAMP createImpl() {
        return new WebRTCPlayer();
    }
}
