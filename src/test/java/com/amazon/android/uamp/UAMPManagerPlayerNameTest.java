package com.amazon.android.uamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.android.uamp.validator.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player name UAMPManager picks for a url (job M1) and the url schemes it rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UAMPManagerPlayerNameTest {

    @Test
    public void lvcRtcUrlGetsTheRtcPlayer() {
        assertEquals("RTCMediaPlayer", UAMPManager.getPlayerNameFromUrl("lvcrtc://session-42"));
        assertEquals("RTCMediaPlayer", UAMPManager.getPlayerNameFromUrl("LVCRTC://session-42"));
    }

    @Test
    public void otherUrlsGetTheDefaultPlayer() {
        assertEquals("RTCMediaPlayer", UAMPManager.getPlayerNameFromUrl("https://example.org/v.m3u8"));
    }

    @Test
    public void cameraStreamingSchemes() {
        final Uri uri = Uri.getInstance();
        assertTrue(uri.hasLvcRtcScheme("lvcrtc://abc"));
        assertFalse(uri.hasLvcRtcScheme("rtc://host:443/requestInfo"));
        assertTrue(uri.hasCameraStreamingScheme("lvcrtc://abc"));
        assertTrue(uri.hasCameraStreamingScheme("rtc://host:443/requestInfo"));
        assertTrue(uri.hasCameraStreamingScheme("WebRTC://host"));
        assertFalse(uri.hasCameraStreamingScheme("https://example.org/v.mp4"));
        assertFalse(uri.hasCameraStreamingScheme("no-scheme"));
        assertEquals("rtc", Uri.Scheme.RTC.getScheme());
        assertEquals("webrtc", Uri.Scheme.WEBRTC.getScheme());
    }
}
